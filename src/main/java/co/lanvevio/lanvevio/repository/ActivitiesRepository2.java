/*
 * Adapts UserRepository for the older Java screens. It converts the profile stream into User
 * objects and passes the sound setting straight through.
 */
package co.lanvevio.lanvevio.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import co.lanvevio.lanvevio.data.User;
import co.lanvevio.lanvevio.repositories.UserRepository;

/** The older menu's preferences: the sound setting and the signed-in user's profile. */
public class ActivitiesRepository2 {

  private final UserRepository userRepository;

  public ActivitiesRepository2(UserRepository userRepository) {
    this.userRepository = userRepository;
  }

  /** The loaded profile as the older screens show it; null while no one is signed in. */
  public LiveData<User> getUser() {
    // Transformations.map builds a new LiveData on each call, so a caller should keep the one it
    // gets. A null profile maps to a null User.
    return Transformations.map(userRepository.userProfile(), profile -> profile == null ? null
        : new User(profile.getFullName(), profile.getNickname(), profile.getEmail(), profile.getBirthday(), profile.getPhotoUrl()));
  }

  public void setSoundEnabled(boolean enabled) {
    userRepository.setStoredFlag(enabled);
  }

  public boolean isSoundEnabled() {
    return userRepository.isStoredFlag();
  }
}
