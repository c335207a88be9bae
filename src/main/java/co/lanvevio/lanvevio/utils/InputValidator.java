/*
 * Checks sign-up fields: the password and name rules come from AppVersionProvider, and the
 * nickname rule is a length range kept here.
 */
package co.lanvevio.lanvevio.utils;

import app.gating.AppVersionProvider;

/** Checks of the sign-up fields, with the app's rules for names and passwords. */
public final class InputValidator {

  private InputValidator() {
  }

  public static boolean isValidPassword(CharSequence password) {
    return AppVersionProvider.INSTANCE.isValidPassword(password);
  }

  public static boolean isValidName(String name) {
    return AppVersionProvider.INSTANCE.isValidName(name);
  }

  /** 4 to 20 characters, as the app's nickname screen asks. */
  public static boolean isValidNickname(CharSequence nickname) {
    // Both bounds are inclusive and count UTF-16 chars: 3 fails, 4 and 20 pass, and 21 fails.
    return nickname.length() >= 4 && nickname.length() <= 20;
  }
}
