/*
 * Mappable wrapper holding a firmware version record under fwVersion.
 */
package app.activity;

public class UserManagementSm {
    public FwVersionSm fwVersion;

    public UserManagementSm() {
    }
}
