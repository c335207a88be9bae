/*
 * Holds the menu's data. It takes the preferences repository and the auth repository and captures
 * their auth-result and user LiveData once, at construction. Sound-setting reads and writes and
 * logout go straight through to those repositories. The getters return the same LiveData instances
 * on every call.
 */
package co.lanvevio.lanvevio.ui.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import co.lanvevio.lanvevio.data.User;
import co.lanvevio.lanvevio.repository.ActivitiesRepository2;
import co.lanvevio.lanvevio.data.AuthRepository;

public class MenuFragmentViewModel extends ViewModel {

  private ActivitiesRepository2 preferences;
  private AuthRepository podRepository;
  private LiveData<AuthRepository.AuthResult> podState;
  private LiveData<User> user;

  MenuFragmentViewModel(ActivitiesRepository2 preferences, AuthRepository podRepository) {
    this.preferences = preferences;
    this.podRepository = podRepository;
    // Capturing the LiveData once means observers attached in the fragment all follow one stream
    // for the view model's life.
    this.podState = podRepository.getAuthResult();
    this.user = preferences.getUser();
  }

  void setSoundEnabled(boolean enabled) {
    preferences.setSoundEnabled(enabled);
  }

  boolean isSoundEnabled() {
    return preferences.isSoundEnabled();
  }

  void logOut() {
    podRepository.logOut();
  }

  public LiveData<AuthRepository.AuthResult> getPodState() {
    return podState;
  }

  LiveData<User> getUser() {
    return user;
  }
}
