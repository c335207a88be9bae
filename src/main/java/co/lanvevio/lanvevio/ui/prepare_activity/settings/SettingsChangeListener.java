package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import java.util.List;

public interface SettingsChangeListener {

  /**
   * Takes a raw List, so the element type is not checked at compile time.
   */
  public void setItems(List items);
}
