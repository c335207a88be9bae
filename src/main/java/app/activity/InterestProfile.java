/*
 * Serializable interest described by category, profession and field.
 */
package app.activity;

import android.text.TextUtils;

import java.io.Serializable;

public class InterestProfile implements Serializable {
    public String category;
    public String profession;
    public String field;

    public InterestProfile() {
    }

    /**
     * True only when all three strings are non-null and non-empty.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(category) || TextUtils.isEmpty(profession) || TextUtils.isEmpty(field));
    }
}
