/*
 * Accepts text only when it holds a character other than whitespace; null, empty and blank strings
 * all fail.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.support.annotation.Nullable;

public class LocalChatValidation {
    public boolean isNotEmpty(@Nullable String content) {
        if (content == null) return false;
        if (content.isEmpty()) return false;
        return !content.trim().isEmpty();
    }
}
