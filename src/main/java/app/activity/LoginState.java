/*
 * Serializable login state whose type is fixed when the static factory creates it; the uid is set
 * later through a setter that returns this for chaining.
 */
package app.activity;

import java.io.Serializable;

public class LoginState implements Serializable {

    private final int type;

    private String UID;

    public static LoginState create(int type) {
        return new LoginState(type);
    }

    private LoginState(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return UID;
    }

    public LoginState setUid(String uid) {
        UID = uid;
        return this;
    }
}
