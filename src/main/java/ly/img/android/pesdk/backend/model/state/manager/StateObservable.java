/*
 * Base class for state objects held under a SettingsHolder, which is kept only through a weak
 * reference. Attaching records the parent, sets the editor type (rejecting a different one already
 * set) and runs the onAttaching and onAttached hooks. Lookups such as getStateOfClass then go
 * through the parent, and notifyChange forwards keys to the StateHandler and then to the
 * registered ChangeListeners. Lookups on a state that was never bound and has no parent throw
 * StateUnboundedException. The class tag and editor type are written to and read from a Parcel in
 * matching order.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import reflection.ClassResolver;
import keys.StateKey;
import parceling.ParcelClassHelper;
import license.sdk.EditorType;
import license.sdk.Feature;
import ly.img.android.pesdk.utils.WeakCallSet;

public abstract class StateObservable {

  /**
   * Empty until attached. isDetached is true before attaching and again once the parent has been
   * collected.
   */
  private WeakReference<SettingsHolder> handlerRef = new WeakReference<>(null);
  /**
   * Stays true after the parent is collected, so lookups use their fallbacks instead of throwing.
   * rebind clears it.
   */
  private boolean bound = false;
  private CallbackSet callbacks = new CallbackSet();
  /**
   * Set only by attachToContainer; attachTo leaves it unchanged.
   */
  protected boolean attached = false;
  /**
   * UNKNOWN means the type is taken from the parent in getConfigType.
   */
  private EditorType configType = EditorType.UNKNOWN;

  /**
   * Reads the class tag, then the editor type, matching writeToParcel. A null parcel leaves the
   * defaults.
   */
  protected StateObservable(Parcel in) {
    if (in != null) {
      ParcelClassHelper.read(getClass(), in);
      configType = (EditorType) in.readSerializable();
    }
  }

  public StateObservable() {
  }

  public StateObservable(Class clazz) {
  }

  /**
   * Walks up through parents until a known type is found. A detached state whose type is UNKNOWN
   * has no parent to ask, and the call then throws a NullPointerException.
   */
  public final EditorType getConfigType() {
    if (configType != EditorType.UNKNOWN) {
      return configType;
    }
    return this.getParentState().getConfigType();
  }

  /**
   * @param observer add an callback to listen if the State has a change
   */
  synchronized public void addCallback(ChangeListener observer) {
    // A frozen state only logs here and ignores the listener, whereas removeCallback throws.
    if (isFrozen()) {
      Log.w("Settings", getClass().getName()
          + " Object is frozen and can not have an callback");
      return;
    }
    callbacks.add(observer);
  }

  protected void onAttached() {
  }

  protected void notifyChange(String key) {
    notifyChange(key, false);
  }

  /**
   * Nothing is dispatched unless the parent is a StateHandler, so states under other holders stay
   * silent. The handler sees the event before the local listeners.
   */
  protected void notifyChange(String key, boolean rebuild) {
    if (isFrozen()) return;
    StateHandler holder = getHandler();
    if (holder != null) {
      holder.dispatchEvent(key, rebuild);
      callbacks.dispatchChange(key);
    }
  }

  public StateHandler getHandler() {
    SettingsHolder holder = getParentState();
    return holder instanceof StateHandler ? (StateHandler) holder : null;
  }

  protected SettingsHolder getParentState() {
    return handlerRef.get();
  }


  /**
   * Get a StateObservable by its key connected with this StateObservable's
   * {@link StateHandler}
   *
   * @param clazz the key of the needed {@link StateObservable}
   * @return the found {@link StateObservable}
   */
  public StateObservable getState(StateKey clazz) {
    return getStateOfClass(ClassResolver.resolve(clazz));
  }


  /**
   * Get a StateObservable by {@link Class} connected with this StateObservable's
   * {@link StateHandler}
   *
   * @param clazz the class of the needed {@link StateObservable}
   * @return the found {@link StateObservable}
   */
  @SuppressWarnings("unchecked")
  public <T extends StateObservable> T getStateOfClass(Class<T> clazz) {

    // Lookup order: the handler's model, then Settings via the parent's findSettings, then a
    // SettingsList parent, then a fresh unattached instance.
    SettingsHolder parent = handlerRef.get();

    if (parent == null && !bound) {
      throw new StateUnboundedException();
    }

    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).getStateModel(clazz);
    }

    if (Settings.class.isAssignableFrom(clazz)) {
      return (T) parent.findSettings(clazz);
    }

    if (parent instanceof SettingsList) {
      return (T) ((SettingsList) parent).getStateOfClass(clazz);
    }

    try {
      // The fresh instance needs an accessible no-argument constructor.
      return clazz.newInstance();
    } catch (IllegalAccessException | InstantiationException e) {
      throw new RuntimeException(e);
    }
  }


  /**
   * Get a StateObservable by {@link Class#getName()} connected with this StateObservable's
   * State Manager
   *
   * @param name the name on the needed {@link Class}
   * @return the found {@link StateObservable}
   */
  public StateObservable getStateByName(String name) {
    SettingsHolder parent = handlerRef.get();
    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).getStateModelByName(name);
    }

    if (!bound) {
      throw new StateUnboundedException();
    }

    try {
      // The new instance is not attached anywhere. A class that is not a StateObservable fails on
      // the cast.
      return (StateObservable) Class.forName(name).newInstance();
    } catch (IllegalAccessException | InstantiationException e) {
      throw new RuntimeException(e);
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  protected boolean hasState(Class clazz) {
    SettingsHolder parent = handlerRef.get();
    if (parent == null && !bound) {
      throw new StateUnboundedException();
    }
    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).hasStateModel(clazz);
    }

    // Any non-handler parent, or a bound state whose parent was collected, reports false.
    return false;
  }

  protected boolean hasStateNamed(String name) {
    SettingsHolder parent = handlerRef.get();
    if (parent == null && !bound) {
      throw new StateUnboundedException();
    }
    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).hasStateModelNamed(name);
    }

    return false;
  }

  protected boolean hasHandler() {
    return getParentState() instanceof StateHandler;
  }

  protected final boolean checkRequirement(Feature feature) {
    return getConfigType().supports(feature);
  }

  public boolean isFrozen() {
    return false;
  }

  public boolean isDetached() {
    return handlerRef.get() == null;
  }

  /**
   * Unlike attachTo, this sets attached and does not notify a handler.
   */
  protected void attachToContainer(SettingsHolder parent) {
    EditorType lastConfigType = configType;
    configType = parent.getConfigType();

    // UNKNOWN accepts any parent type, but a state already typed one way cannot join a parent of a
    // different type.
    if (!(lastConfigType == EditorType.UNKNOWN || configType == lastConfigType)) {
      throw new IllegalArgumentException(
          "Mixed Settings, found " + lastConfigType + " Settings in " + configType +
              " config");
    }

    attached = true;
    // The reference and bound are set before the hooks run, so the hooks can already look up
    // states.
    handlerRef = new WeakReference<>(parent);
    bound = true;
    onAttaching();
    onAttached();
  }

  protected void attachTo(StateHandler stateHandler) {
    EditorType lastConfigType = configType;
    configType = stateHandler.getConfigType();

    if (!(lastConfigType == EditorType.UNKNOWN || configType == lastConfigType)) {
      throw new IllegalArgumentException(
          "Mixed Settings, found " + lastConfigType + " Settings in " + configType +
              " config");
    }

    handlerRef = new WeakReference<>(stateHandler);
    bound = true;
    onAttaching();
    onAttached();
    // The handler is told last, after both hooks have run.
    stateHandler.onStateAttached(this);
  }

  protected void onAttaching() {
  }

  public void writeToParcel(Parcel dest, int flags) {
    ParcelClassHelper.write(getClass(), dest);
    dest.writeSerializable(configType);
  }

  /**
   * Detaches from a different previous handler, then points at the new one with bound cleared.
   * Hooks are not run and the editor type is kept.
   */
  protected void rebind(StateHandler stateHandler) {
    SettingsHolder holder = handlerRef.get();
    if (holder instanceof StateHandler && holder != stateHandler) {
      ((StateHandler) holder).removeStateModel(this);
    }
    bound = false;
    handlerRef = new WeakReference<>(stateHandler);
  }

  public synchronized void removeCallback(ChangeListener listener) {
    if (isFrozen()) {
      throw new RuntimeException(
          getClass().getName() + " is frozen and can not have an callback");
    }
    callbacks.remove(listener);
  }

  @Deprecated
  public static class StateUnbindedException extends RuntimeException {
    StateUnbindedException() {
      super("This stateClass model must be attached to a StateHandler " +
          "before you can call this action");
    }
  }

  /**
   * The subclass that lookups actually throw. Catching the deprecated parent type also catches it.
   */
  public static class StateUnboundedException extends StateUnbindedException {
  }

  private static final class CallbackSet extends WeakCallSet {
    /**
     * Calls each registered listener in the set's iteration order.
     */
    public void dispatchChange(String key) {
      Iterator iterator = iterator();
      while (iterator.hasNext()) {
        ((ChangeListener) iterator.next()).onChange(key);
      }
    }
  }

}
