/*
 * Carries a VaultFile together with its list position, two float coordinates, a height and an
 * added flag, all supplied by the caller in one constructor call.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;

public class VaultFileClickInfo {
    private boolean isFileAdded;
    private float xPosition;
    private float yPosition;
    private int height;
    private int position;
    @NonNull
    private VaultFile file;


    public VaultFileClickInfo(boolean isFileAdded, float xPosition, float yPosition, int height, int position, @NonNull VaultFile file) {
        this.isFileAdded = isFileAdded;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.height = height;
        this.file = file;
        this.position = position;
    }

    public boolean isFileAdded() {
        return isFileAdded;
    }

    public float getXPosition() {
        return xPosition;
    }

    public float getYPosition() {
        return yPosition;
    }

    public int getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The only mutator; every other field is fixed once the constructor runs.
     */
    public void setFileAdded(boolean fileAdded) {
        isFileAdded = fileAdded;
    }

    @NonNull
    public VaultFile getFile() {
        return file;
    }
}
