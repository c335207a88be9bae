/*
 * Firestore-mappable user profile holding identity, body measurements, consent and app-usage
 * flags, and links to player documents. Two nested values are kept as well: a main interest and a
 * list of other interests. The string constants give the stored field names, so code can update
 * single fields by name. An excluded emptiness check looks only at the identity fields.
 */
package app.activity;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;

public class UserProfile {
    /**
     * Each constant's text equals the public field it names, so an update by key writes the same
     * property that object mapping reads.
     */
    public static final String FIELD_FIRST_NAME = "firstName";
    public static final String FIELD_NICKNAME = "nickname";
    public static final String FIELD_LAST_NAME = "lastName";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_BIRTHDAY = "birthday";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_PHOTO_URL = "photoUrl";
    public static final String FIELD_UPDATED_AT = "updatedAt";
    public static final String FIELD_WEIGHT = "weight";
    public static final String FIELD_HEIGHT = "height";
    public static final String FIELD_MEASUREMENT_SYSTEM = "measurementSystem";

    public static final String FIELD_PROMOTIONAL_CONTENT = "promotionalContentAgreed";

    public static final String FIELD_BUSINESS_NAME = "businessName";

    /**
     * These keys also match their fields; the four player keys hold document ids as plain strings,
     * not references.
     */
    public static final String DEFAULT_PLAYER_FIELD_KEY = "defaultPlayer";
    public static final String GUEST_USER_PLAYER_FIELD_KEY = "guestPlayer";
    public static final String GUEST_TEAM_PLAYER_FIELD_KEY = "guestTeam";
    public static final String MAIN_PLAYER_FIELD_KEY = "mainPlayer";
    public static final String MAIN_INTEREST = "mainInterest";
    public static final String OTHER_INTERESTS = "otherInterests";
    public static final String MAIN_BUSINESS_PROFESSION = "mainBusinessProfession";

    public static final String CONNECTED_TO_PODS = "connectedToPods";

    public static final String ADMIN_PIN = "adminPIN";

    public String firstName;
    public String lastName;
    public String fullName;
    public String email;
    public String photoUrl;
    public String nickname;

    /**
     * Kept as a Date, which Firestore converts to and from its timestamp type.
     */
    public Date birthday;

    public Integer gender;
    public Object updatedAt;
    public Object createdAt;
    public Float weight;
    public Float height;
    public Integer measurementSystem;
    public Boolean promotionalContentAgreed;
    public String registeredVersion;
    public Boolean connectedToPods;
    public Integer sessionsCount;
    public Integer rateAppShownCount;
    public Boolean ratedApp;
    public String adminPIN;

    /**
     * Stored and read like any other field; nothing shown here computes it.
     */
    public Boolean isNameValid;

    public String defaultPlayer;
    public String guestPlayer;
    public String guestTeam;
    public String mainPlayer;
    public String businessName;
    public String mainBusinessProfession;
    /**
     * Maps to a nested map in the stored document; otherInterests maps to an array of strings.
     */
    public InterestProfile mainInterest;
    public List<String> otherInterests;

    public UserProfile() {
    }

    /**
     * Without Exclude, Firestore would treat this boolean getter as a property named empty and
     * write it to the document.
     */
    @com.google.firebase.firestore.Exclude
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for null or zero-length text, so a profile is empty only when
        // all five strings are like that and birthday is null. Weight, flags and player links are
        // ignored, so a profile with only weight set still counts as empty.
        return TextUtils.isEmpty(firstName)
            && TextUtils.isEmpty(lastName)
            && TextUtils.isEmpty(nickname)
            && TextUtils.isEmpty(email)
            && TextUtils.isEmpty(photoUrl)
            && birthday == null;
    }
}
