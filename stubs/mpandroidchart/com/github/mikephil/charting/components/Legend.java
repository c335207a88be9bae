package com.github.mikephil.charting.components;

/** Stands in for MPAndroidChart's Legend (not served here); the stand-in draws no legend. */
public class Legend extends ComponentBase {
}
