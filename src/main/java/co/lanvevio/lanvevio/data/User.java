/*
 * Holds a user profile's five fields, which the constructor sets and no method changes. It also
 * builds display initials from the full name. getInitials works on a trimmed copy of that name, so
 * the stored value stays as given.
 */
package co.lanvevio.lanvevio.data;

import java.util.Date;

/** The signed-in user's profile as the older profile screen shows it. */
public class User {
  private String fullName;
  private String nickname;
  private String email;
  private Date birthday;
  private String photoUrl;

  public User(String fullName, String nickname, String email, Date birthday, String photoUrl) {
    this.fullName = fullName;
    this.nickname = nickname;
    this.email = email;
    this.birthday = birthday;
    this.photoUrl = photoUrl;
  }

  public String getFullName() {
    return fullName;
  }

  public String getNickname() {
    return nickname;
  }

  public String getEmail() {
    return email;
  }

  public Date getBirthday() {
    return birthday;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  /** The first letters of the first and last words of the full name, upper case. */
  public String getInitials() {
    if (fullName == null || fullName.trim().isEmpty()) return "";
    // Trimming before the split keeps the first word non-empty. For example, "  first middle last
    // " gives "FL" and a single word gives one letter, while a null or blank name gives an empty
    // string.
    String[] words = fullName.trim().split("\\s+");
    String initials = words[0].substring(0, 1);
    if (words.length > 1) initials += words[words.length - 1].substring(0, 1);
    return initials.toUpperCase();
  }
}
