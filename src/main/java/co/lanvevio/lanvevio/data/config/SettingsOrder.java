/*
 * Holds four public, mutable lists of setting-type strings, one per group. Each list stays null
 * until something assigns it.
 */
package co.lanvevio.lanvevio.data.config;

import java.util.ArrayList;

/**
 * The setting types the older prepare screen lists under each of its groups, in their order. A
 * group without a list is skipped by the screen, which then reports the settings data invalid.
 */
public class SettingsOrder {
    public ArrayList<String> general;
    public ArrayList<String> players;
    public ArrayList<String> steps;
    public ArrayList<String> activity;
}
