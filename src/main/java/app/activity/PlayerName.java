/*
 * Player document kept in the players collection, adding personal details and a structure version
 * to the shared base fields.
 */
package app.activity;

public class PlayerName extends BaseDocument {
    public static final String COLLECTION_PATH = "players";

    /**
     * Each constant equals the name of the public field it refers to.
     */
    public static final String FIELD_IS_UNDERAGE = "isUnderage";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_INTEREST = "interest";
    public static final String FIELD_YEAR_OF_BIRTH = "yearOfBirth";
    public static final String FIELD_VERSION = "version";

    public static final String GUEST_NAME = "Guest";
    public static final int CURRENT_STRUCTURE_VERSION = 3;

    public String lastName;
    public String firstName;
    /**
     * Boxed types let a field missing from a stored document stay null rather than becoming false
     * or zero.
     */
    public Boolean isUnderage;
    public String interest;
    public Integer gender;
    public Integer yearOfBirth;
    public Integer version;

    public PlayerName() {
    }

    @Override
    public String collectionPath() {
        return COLLECTION_PATH;
    }
}
