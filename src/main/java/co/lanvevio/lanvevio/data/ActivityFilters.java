/*
 * Changes is a plain holder of public mutable fields with no checks; the outer class holds nothing
 * else.
 */
package co.lanvevio.lanvevio.data;

import java.util.Date;

public class ActivityFilters {

  /** The edited profile fields to save; a field left null is not changed. */
  public static class Changes {
    public String fullName;
    public String nickname;
    public String email;
    public String photoUrl;
    public Date birthday;
  }
}
