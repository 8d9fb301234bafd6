package com.fenvonia.ao.clean_architecture.presentation.quick_email.view;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The chips of a ChipsInputLayout: the filterable chips that can be offered, and the selected
 * ones, in the order they were selected. A selected chip is not offered again. Selection
 * observers hear about each chip the user selects or removes.
 */
public class ChipDataSource {

    public interface SelectionObserver {
        void onChipSelected(Chip chip);

        void onChipDeselected(Chip chip);
    }

    private final List<Chip> filterableChips = new ArrayList<>();
    private final List<Chip> selectedChips = new ArrayList<>();
    private final List<SelectionObserver> selectionObservers = new ArrayList<>();

    public void addSelectionObserver(@NonNull SelectionObserver observer) {
        selectionObservers.add(observer);
    }

    /**
     * Replaces the chips that can be offered; each is marked filterable.
     */
    public void setFilterableChips(@NonNull List<? extends Chip> chips) {
        filterableChips.clear();
        for (Chip chip : chips) {
            chip.setFilterable(true);
            filterableChips.add(chip);
        }
    }

    /**
     * The filterable chips not yet selected whose title or subtitle contains the query, ignoring
     * case. An empty query gives no chips.
     */
    @NonNull
    public List<Chip> getFilteredChips(@NonNull String query) {
        List<Chip> result = new ArrayList<>();
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        if (lowerQuery.isEmpty()) {
            return result;
        }
        for (Chip chip : filterableChips) {
            if (selectedChips.contains(chip)) {
                continue;
            }
            if (contains(chip.getTitle(), lowerQuery) || contains(chip.getSubtitle(), lowerQuery)) {
                result.add(chip);
            }
        }
        return result;
    }

    private static boolean contains(String text, String lowerQuery) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(lowerQuery);
    }

    @NonNull
    public List<Chip> getSelectedChips() {
        return selectedChips;
    }

    /**
     * Selects the chip and tells the observers.
     */
    public void selectChip(@NonNull Chip chip) {
        selectedChips.add(chip);
        for (SelectionObserver observer : new ArrayList<>(selectionObservers)) {
            observer.onChipSelected(chip);
        }
    }

    /**
     * Removes the chip from the selection and tells the observers.
     */
    public void deselectChip(@NonNull Chip chip) {
        if (selectedChips.remove(chip)) {
            for (SelectionObserver observer : new ArrayList<>(selectionObservers)) {
                observer.onChipDeselected(chip);
            }
        }
    }

    /**
     * Replaces the selection without telling the observers, for restoring a selection they
     * already know.
     */
    public void setSelectedChips(@NonNull List<? extends Chip> chips) {
        selectedChips.clear();
        selectedChips.addAll(chips);
    }
}
