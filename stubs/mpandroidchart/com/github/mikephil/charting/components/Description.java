package com.github.mikephil.charting.components;

/** Stands in for MPAndroidChart's Description (not served here): a text drawn in a corner. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
