/*
 * Serializable name, uid and pid triple, built empty, from explicit values or from a string map.
 */
package app.activity;

import java.io.Serializable;
import java.util.Map;

public class PlayerUserData implements Serializable {

    private String uid;
    private String pid;
    private String name;

    public PlayerUserData(){

    }

    /**
     * Arguments come in the order name, uid, pid, which differs from the order the fields are
     * declared in.
     */
    public PlayerUserData(String name, String uid, String pid) {
        this.name = name;
        this.uid = uid;
        this.pid = pid;
    }

    /**
     * Reads the keys name, uid and pid; a missing key leaves that field null, and a null map
     * throws NullPointerException.
     */
    public PlayerUserData(Map<String, String> playerUserData) {
        this.name = playerUserData.get("name");
        this.uid = playerUserData.get("uid");
        this.pid = playerUserData.get("pid");
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
