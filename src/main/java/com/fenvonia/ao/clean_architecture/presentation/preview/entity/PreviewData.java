package com.fenvonia.ao.clean_architecture.presentation.preview.entity;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * What the preview screen is opened with: the items to page through and the index of the chosen
 * one, as text (the screen parses it back into a number).
 */
public class PreviewData {
    @NonNull
    private final ArrayList<PreviewItem> items;
    @NonNull
    private final String positionOfChosenFile;

    public PreviewData(@NonNull List<PreviewItem> items, @NonNull String positionOfChosenFile) {
        // Kept as an ArrayList, the serializable list the screens put into their bundles.
        this.items = new ArrayList<>(items);
        this.positionOfChosenFile = positionOfChosenFile;
    }

    @NonNull
    public ArrayList<PreviewItem> getItems() {
        return items;
    }

    @NonNull
    public String getPositionOfChosenFile() {
        return positionOfChosenFile;
    }
}
