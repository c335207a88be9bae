package ly.img.android.pesdk.backend.model.state.manager;

/**
 * A callback when some thing is changed
 */
public interface ChangeListener {
  /**
   * Called with the event key after the StateHandler has dispatched it.
   */
  void onChange(String key);
}
