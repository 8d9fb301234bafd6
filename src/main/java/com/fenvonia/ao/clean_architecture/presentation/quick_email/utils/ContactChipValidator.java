package com.fenvonia.ao.clean_architecture.presentation.quick_email.utils;

import android.support.annotation.NonNull;
import android.util.Patterns;

import com.fenvonia.ao.clean_architecture.presentation.quick_email.entities.ContactChipItem;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.Chip;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.ChipsInputLayout;

/**
 * A recipient chip is valid when a quick e-mail can be sent to it: a relation, a well-formed
 * e-mail address or a phone number. Typed text must be one of the last two.
 */
public class ContactChipValidator implements ChipsInputLayout.ChipValidator {

    @Override
    public boolean validate(@NonNull Chip chip) {
        if (chip instanceof ContactChipItem) {
            ContactChipItem item = (ContactChipItem) chip;
            if (item.getRelationId() != null && !item.getRelationId().isEmpty()) {
                return true;
            }
            if (item.getEmail() != null) {
                return isEmail(item.getEmail());
            }
            return item.getPhone() != null && isPhone(item.getPhone());
        }
        String text = chip.getTitle().trim();
        return isEmail(text) || isPhone(text);
    }

    private static boolean isEmail(@NonNull String text) {
        return text.matches(Patterns.EMAIL_ADDRESS.pattern());
    }

    private static boolean isPhone(@NonNull String text) {
        return text.matches(Patterns.PHONE.pattern());
    }
}
