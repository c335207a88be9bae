/*
 * Feature switch that currently always reports enabled.
 */
package co.lanvevio.lanvevio.ui.tests;

public abstract class Defaults {
    public static boolean isEnabled() {
        return true;
    }
}
