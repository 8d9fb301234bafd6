package com.fenvonia.ao.clean_architecture.presentation.quick_email.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One recipient shown as a chip in ChipsInputLayout. A filterable chip stands for a known contact
 * (it was offered in the filter list or handed in as a contact); a chip made from typed text is
 * not filterable. The valid flag is set by the layout's validator when the chip is selected.
 */
public abstract class Chip {
    private boolean filterable;
    private boolean valid = true;

    @NonNull
    public abstract String getTitle();

    @Nullable
    public abstract String getSubtitle();

    public boolean isFilterable() {
        return filterable;
    }

    public void setFilterable(boolean filterable) {
        this.filterable = filterable;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
