/*
 * Plain mappable content record holding a single key string.
 */
package app.activity;

public class SmContent {
    public String key;

    public SmContent () {
    }
}
