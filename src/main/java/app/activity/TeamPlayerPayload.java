/*
 * Team document kept in the teams collection, using only the shared base fields plus a guest team
 * name.
 */
package app.activity;

public class TeamPlayerPayload extends BaseDocument {

    public static final String COLLECTION_PATH = "teams";

    public static final String GUEST_NAME = "Guest Team";

    public TeamPlayerPayload() {
    }

    @Override
    public String collectionPath() {
        return COLLECTION_PATH;
    }
}
