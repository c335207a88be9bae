/*
 * Contract for receiving state events and value changes and registering settings objects.
 */
package ly.img.android.pesdk.backend.model.state.manager;

public interface StateEventListener {
  void onStateChanged(String event, boolean rebuild);

  void onValueChanged(Object what);

  void register(Object stateSettings);
}
