/*
 * Mappable deep link pairing a content record with a screen type.
 */
package app.activity;

public class SmDeepLink {
    public SmContent content;
    public String screenType;

    public SmDeepLink() {
    }
}
