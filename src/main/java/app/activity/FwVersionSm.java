/*
 * Plain mappable record pairing a firmware version name with a permission string.
 */
package app.activity;

public class FwVersionSm {
    public String versionName;
    public String permission;

    public FwVersionSm() {
    }
}
