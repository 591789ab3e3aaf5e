/*
 * Mutable holder for the reader's progress value and title, with plain getters and setters and no
 * range or null checks.
 */
package com.syritra.cartoon.model;

public class ReaderState {
    private float progress;

    private String title;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
