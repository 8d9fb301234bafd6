/*
 * A BaseListItem that carries only a non-null title string, set once in the constructor.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;

public class Section extends BaseListItem {
    private final String title;

    public Section(@NonNull String title) {
        this.title = title;
    }

    @NonNull
    public String getTitle() {
        return title;
    }
}
