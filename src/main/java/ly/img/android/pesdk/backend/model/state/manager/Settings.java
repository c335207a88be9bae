/*
 * Base class for editor settings that can be snapshotted and reverted. At construction and on each
 * attach it reflects over the runtime class's declared fields to find those carrying the
 * revertible annotation. A SaveState captures those fields, each by its annotated strategy, and
 * for ImglySettings also an indexed value dump. A snapshot can later be written back, compared
 * with another snapshot, or written to and read from a Parcel. notifyChange records keys prefixed
 * with the class's simple name, so that a revert can re-fire them as rebuild events and then fire
 * a revert event. copy makes a frozen clone through a Parcel round trip, and a frozen instance
 * ignores reverts and emits no change events.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import errors.UnknownStrategyException;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import geometry.ValueComparable;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.MathUtils;

public abstract class Settings<EventEnum extends Enum<?>> extends StateObservable implements Cloneable, Parcelable {

  /**
   * Taken from the runtime class, so a subclass tracks keys under its own simple name.
   */
  private String simpleClassName = getClass().getSimpleName();

  /**
   * Event key fired after a revert. notifyChange excludes it from changedKeys, so a revert never
   * re-fires its own marker.
   */
  private String revertedStateName = simpleClassName + ".STATE_REVERTED";

  /**
   * Filled by scanRevertibleFields. A rescan on attach puts the same Field keys again, so entries
   * are overwritten rather than duplicated.
   */
  protected Map<Field, RevertibleField> revertibleFields = new ConcurrentHashMap<>();

  /**
   * Set only on clones returned by copy. isFrozen reports it, revert returns early on it, and the
   * base notifyChange then dispatches nothing.
   */
  private boolean frozen = false;
  /**
   * True when at least one annotated field exists, or when an ImglySettings instance reports
   * itself reversible. It is recomputed on attach.
   */
  private boolean revertible;

  /**
   * Last snapshot made by saveStateToHistory.
   */
  SaveState saveState = null;

  /**
   * Fair lock guarding changedKeys between notifyChange and revertChanges.
   */
  private Lock lock = new ReentrantLock(true);
  /**
   * Keys of this class's own events seen so far. They are written to and read from the Parcel, so
   * they survive a round trip.
   */
  private HashSet<String> changedKeys = new HashSet<>();

  public Settings() {
    revertible = scanRevertibleFields();
  }

  public Settings(Class clazz) {
    super(clazz);
    revertible = scanRevertibleFields();
  }

  /**
   * The order must mirror writeToParcel: base data first, then a count followed by that many key
   * strings. A null parcel skips all reading.
   */
  protected Settings(Parcel in) {
    super(in);
    if (in != null) {
      int c = in.readInt();
      for (int i = 0; i < c; i++) {
        changedKeys.add(in.readString());
      }
    }
    revertible = scanRevertibleFields();
  }

  /**
   * Copies the keys under the lock, so the lock is not held while listeners run, and keys they add
   * do not disturb the loop.
   */
  private void revertChanges() {
    lock.lock();
    HashSet<String> changedKeysClone = new HashSet<>(changedKeys);
    lock.unlock();
    for (String key : changedKeysClone) {
      // Each recorded key is re-sent with rebuild set to true, and is tracked again by the
      // override below.
      notifyChange(key, true);
    }
    notifyChange(revertedStateName);
  }

  @SuppressWarnings("ResultOfMethodCallIgnored")
  private boolean scanRevertibleFields() {
    RevertibleField revertibleFieldAnnotation;
    Field[] fields = this.getClass().getDeclaredFields();
    for (Field field : fields) {
      try {
        boolean revertableField = false;
        revertibleFieldAnnotation = null;
        for (Annotation annotation : field.getDeclaredAnnotations()) {
          if (annotation.annotationType() == RevertibleField.class) {
            revertibleFieldAnnotation = (RevertibleField) annotation;
            revertableField = true;
            break;
          }
        }
        if (revertableField) {
          // Made accessible so SaveState can read and write private fields. A failure here is
          // logged and the field is left out.
          field.setAccessible(true);
          revertibleFields.put(field, revertibleFieldAnnotation);
        }
      } catch (Exception e) {
        Log.w("Settings", "ValueField \"" + field.getName() + "\" is not revertible.", e);
      }
    }

    // && binds tighter than ||, so the result is true with any annotated field, or for an
    // ImglySettings whose getReversible is true.
    return revertibleFields.size() > 0 || this instanceof ImglySettings && ((ImglySettings) this).getReversible();
  }


  /**
   * Yields null for non-revertible settings, and SettingsListItem stores that null as 'no
   * snapshot'.
   */
  public SaveState createSaveState2() {
    return revertible ? new SaveState(this) : null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  protected void notifyChange(String key) {
    notifyChange(key, false);
  }

  @Override
  protected void notifyChange(String key, boolean rebuild) {
    // For a class named Foo, "Foo.X" and "Foo_x" are recorded. "Foo" alone (no extra character),
    // "FooBar.X" (next character 'B'), and "Foo.STATE_REVERTED" are not.
    if (key.startsWith(simpleClassName) &&
        key.length() > simpleClassName.length() &&
        !key.equals(revertedStateName) &&
        (key.charAt(simpleClassName.length()) == '.'
            || key.charAt(simpleClassName.length()) == '_')) {
      lock.lock();
      changedKeys.add(key);
      lock.unlock();
    }
    // Tracking happens even when frozen or detached. The base method then decides whether anything
    // is dispatched.
    super.notifyChange(key, rebuild);
  }

  public Settings findSettings(Class clazz) {
    return (Settings) super.getStateOfClass(clazz);
  }

  @Override
  public boolean isFrozen() {
    return frozen;
  }

  @Override
  protected void attachTo(StateHandler stateHandler) {
    super.attachTo(stateHandler);
    // Recomputes the flag after the base attach has set the parent and run the hooks.
    revertible = scanRevertibleFields();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Base data first, then the changed-key count and keys, in the order the Parcel constructor
    // reads them.
    super.writeToParcel(dest, flags);

    dest.writeInt(changedKeys.size());
    for (String changedKey : changedKeys) {
      dest.writeString(changedKey);
    }
  }

  public abstract boolean hasChangesToRevert();

  /** Settings without values a licence can lock have nothing to refresh. */
  public void refreshLocks() {
  }

  public Settings copy() {
    try {
      // The clone comes from writing this object to a Parcel and reading it back, so the subclass
      // must supply a working Parcelable creator.
      Parcel p = Parcel.obtain();
      p.writeParcelable(this, 0);
      p.setDataPosition(0);
      Settings clone = p.readParcelable(this.getClass().getClassLoader());
      p.recycle();
      // readParcelable may return null, and that null is passed on. On any exception the method
      // returns this same instance, unfrozen.
      if (clone != null) clone.frozen = true;
      return clone;
    } catch (Exception e) {
      return this;
    }
  }

  public boolean isRevertible2() {
    return revertible;
  }

  public void onReverted() {
  }

  /**
   * A frozen instance is silently skipped, a non-revertible one throws, and a null snapshot is
   * only logged. Change events fire only when revertTo reports at least one difference.
   */
  public void revert(SaveState saveState) {
    if (frozen) return;
    if (!revertible) {
      throw new RuntimeException("\n The Settings class \"" + this.getClass()
          + "\" is not revertible please check #isRevertible()");
    }
    if (saveState == null) {
      Log.w("Settings", "A revert without a saveState are ignored.");
    } else if (saveState.revertTo(this)) {
      revertChanges();
    }
  }

  public void saveStateToHistory() {
    // Runs only while attached is false; in the shown code only attachToContainer sets it.
    // getStateOfClass throws StateUnboundedException if this state was never bound.
    if (!attached && revertible) {
      saveState = new SaveState(this);
      HistoryState state = (HistoryState) getStateOfClass(HistoryState.class);
      // The snapshot is pushed under the runtime class, so history entries are grouped per
      // settings type.
      state.pushSaveState(this.getClass(), saveState);
    }
  }

  /**
   * Map from field name to snapshot value. For ImglySettings it also holds an indexed value array
   * and per-index flags that select which indices differsFrom compares.
   */
  public static class SaveState extends HashMap<String, Object> {
    @SuppressWarnings("WeakerAccess")
    private HashSet<String> ignoredKeys = new HashSet<>();

    private Object[] indexedValues = null;
    private Boolean[] indexedChanged = null;

    private String className;

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    SaveState(Settings settings) {
      super();
      className = settings.getClass().toString();
      captureFields(settings);
      if (settings instanceof ImglySettings) {
        indexedValues = ((ImglySettings) settings).createDumpValues();
        indexedChanged = ((ImglySettings) settings).getRevertibleFlags();
      }
    }

    @SuppressWarnings("unchecked")
    public SaveState(Parcel in) {
      className = in.readString();
      ignoredKeys = (HashSet<String>) in.readSerializable();
      indexedChanged = (Boolean[]) in.readSerializable();
      int size = in.readInt();
      for (int i = 0; i < size; i++) {
        String key = in.readString();
        put(key, readValue(in));
      }
      size = in.readInt();
      // -1 means the source had no indexed values, so indexedValues stays null.
      if (size != -1) {
        indexedValues = new Object[size];
        for (int i = 0; i < indexedValues.length; i++) {
          indexedValues[i] = readValue(in);
        }
      }
    }

    /**
     * Deep copy through Parcel.writeValue and readValue, so only types Parcel can write are
     * accepted. null maps to null.
     */
    public static Object cloneValue(Object item) {
      if (item != null) {
        Parcel mParcel = Parcel.obtain();
        mParcel.writeValue(item);
        mParcel.setDataPosition(0);
        Object currentCopy = mParcel.readValue(item.getClass().getClassLoader());
        mParcel.recycle();
        return currentCopy;
      }
      return null;
    }

    /**
     * A null result means 'do not store': both a null item and the NONE strategy give null.
     * PRIMITIVE keeps the same reference. REVERTIBLE_INTERFACE needs the item to implement
     * Revertible, or the cast throws.
     */
    protected static Object createSnapshot(Object item, RevertStrategy revertStrategy) {
      if (item == null) return null;

      switch (revertStrategy) {
        case NONE:
          return null;
        case REVERTIBLE_INTERFACE:
          return ((Revertible) item).createSaveState();
        case SETTINGS_LIST_REVERT:
          return snapshotList(item);
        case CLONE_REVERT:
          return cloneValue(item);
        case PRIMITIVE:
          return item;
      }

      // Reached only for a strategy constant the switch does not handle.
      throw new UnknownStrategyException("Strategy: " + revertStrategy.name());
    }

    /**
     * Keeps only layers whose isRevertibleLayer is true, each wrapped with its own snapshot.
     * Elements must be AbsLayerSettings, or the loop's cast fails.
     */
    public static Object snapshotList(Object item) {
      if (item == null) return null;
      if (!(item instanceof List)) {
        throw new RuntimeException("SETTINGS_LIST_REVERT Strategy for type " +
            item.getClass() + " is not possible");
      }
      List list = (List) item;
      List<SettingsListItem> mList = new ArrayList<>(list.size());
      for (AbsLayerSettings layerSettings : (List<AbsLayerSettings>) list) {
        if (layerSettings.isRevertibleLayer()) {
          mList.add(new SettingsListItem(layerSettings));
        }
      }
      return mList;
    }

    /**
     * Detection looks at the first element only, and an empty list never counts as a snapshot
     * list.
     */
    private boolean containsListItems(Object item) {
      return item instanceof List && !((List) item).isEmpty() && ((List) item)
          .get(0) instanceof SettingsListItem;
    }

    @SuppressWarnings("unchecked")
    private void captureFields(Settings settings) {
      for (Map.Entry<Field, RevertibleField> fieldRevertibleFieldEntry
          : (Set<Map.Entry<Field, RevertibleField>>) settings.revertibleFields.entrySet()) {
        Field field = fieldRevertibleFieldEntry.getKey();
        RevertibleField annotation = fieldRevertibleFieldEntry.getValue();

        try {
          Object item = field.get(settings);
          item = createSnapshot(item, annotation.strategy());
          if (item != null) {
            // The marker flag is recorded only when a snapshot was actually stored.
            if (annotation.isNonHasChangesMarker()) {
              ignoredKeys.add(field.getName());
            }
            put(field.getName(), item);
          }
        } catch (IllegalAccessException e) {
          Log.w("Settings", "Value \"" + field.getName() + "\" is not readable.", e);
        }
      }
    }

    /**
     * Mirror of writeValue. Byte 0 means null. Otherwise the value's class comes next and selects
     * how the body is read.
     */
    private Object readValue(Parcel in) {
      Class clazz;
      byte mode = in.readByte();
      if (mode == 0) return null;
      clazz = (Class) in.readSerializable();
      if (StateResult.class.isAssignableFrom(clazz)) {
        // No body was written for a StateResult, so every one, including a ValueState, comes back
        // as the EmptyState instance.
        return StateResult.EmptyState.INSTANCE;
      }
      if (List.class.isAssignableFrom(clazz)) {
        List<Object> mList;
        try {
          int size = in.readInt();
          // Creates the recorded concrete list class, which needs an accessible no-argument
          // constructor. The items are read recursively in their written order.
          mList = (List<Object>) clazz.newInstance();
          for (int i = 0; i < size; i++) {
            mList.add(readValue(in));
          }
        } catch (IllegalAccessException | InstantiationException e) {
          throw new IllegalStateException(
              "List implementation must have a default constructor!", e);
        }
        return mList;
      }
      if (SettingsListItem.class.isAssignableFrom(clazz)) {
        return new SettingsListItem(in);
      }
      if (Parcelable.class.isAssignableFrom(clazz)) {
        return in.readParcelable(clazz.getClassLoader());
      }
      // Fallback matching writeValue's Serializable branch.
      return in.readSerializable();
    }

    @SuppressWarnings({"StringBufferReplaceableByString", "unchecked"})
    private boolean restoreFields(Settings settings) {
      boolean hasChanges = false;
      for (Map.Entry<Field, RevertibleField> fieldRevertibleFieldEntry
          : (Set<Map.Entry<Field, RevertibleField>>) settings.revertibleFields.entrySet()) {
        Field field = fieldRevertibleFieldEntry.getKey();
        RevertibleField annotation = fieldRevertibleFieldEntry.getValue();
        if (annotation.isOnlyHasChangesMarker()) {
          continue;
        }

        try {
          String propertyName = field.getName();
          // null when no snapshot was stored for this field, either because it was null at capture
          // or because its strategy is NONE.
          Object current = get(propertyName);
          Object currentValue = field.get(settings);
          boolean currentNull = current == null;
          boolean notEquals = valuesDiffer(currentValue, current, propertyName);
          // Example: a PRIMITIVE int field captured as 5 and now 7 differs, reaches the last
          // branch and is set back to 5. With no snapshot it is left alone, because a primitive
          // cannot take null.
          boolean revertField = notEquals;
          if (revertField) {

            hasChanges = true;
            if (annotation.strategy() == RevertStrategy.CLONE_REVERT) {
              // Stores a fresh copy, so later edits do not alter the snapshot, and the snapshot
              // can be reverted to again.
              field.set(settings, cloneValue(current));
            } else if (annotation.strategy() == RevertStrategy.REVERTIBLE_INTERFACE) {
              Revertible revertible = (Revertible) currentValue;
              if (currentValue != null) {
                // The object restores itself, and the field keeps the same instance.
                revertible.revertState(current);
              }
            } else if (annotation.strategy() == RevertStrategy.SETTINGS_LIST_REVERT) {
              // The existing list is changed in place: it is cleared, then refilled with the
              // snapshot's layers, each after it reverts itself. Entries that are not
              // SettingsListItem are dropped, and a null field list is left untouched.
              if (current instanceof List) {
                List<AbsLayerSettings> list = (List) field.get(settings);
                if (list != null) {
                  list.clear();
                  for (Object listEntry : (List) current) {
                    if (listEntry instanceof SettingsListItem) {
                      SettingsListItem listItem = (SettingsListItem) listEntry;
                      listItem.revert();
                      list.add(listItem.layerSettings);
                    }
                  }
                }
              }
            } else if (!(field.getType().isPrimitive() && currentNull)) {
              field.set(settings, current);
            }
          }
        } catch (IllegalAccessException e) {
          Log.w("Settings", "Value \"" + field.getName() + "\" is not revertible.", e);
        }
      }
      return hasChanges;
    }

    protected static Object cloneIfNeeded(Object item, RevertStrategy revertStrategy) {
      // Only CLONE_REVERT copies. Every other strategy returns the same reference.
      if (revertStrategy == RevertStrategy.CLONE_REVERT) {
        item = cloneValue(item);
      }
      return item;
    }

    @SuppressWarnings("unchecked")
    private boolean valuesDiffer(Object currentValue, Object current, String key) {
      boolean notEquals = true;
      if ((currentValue != null && current != null) || currentValue == current) {
        if (currentValue instanceof List && current instanceof List) {
          List currentList = (List) currentValue;
          List selfCurrentList = (List) current;
          if (currentList.size() != selfCurrentList.size()) {
            return true;
          }
          for (int i = 0, size = currentList.size(); i < size; i++) {
            if (valuesDiffer(currentList.get(i), selfCurrentList.get(i), key)) return true;
          }
          return false;
        }
        if (currentValue instanceof Map && current instanceof Map) {
          Map currentMap = (Map) currentValue;
          Map selfCurrentMap = (Map) current;
          if (currentMap.size() != selfCurrentMap.size()) {
            return true;
          }
          Set keySet = currentMap.keySet();
          for (Object aKeySet : keySet) {
            if (valuesDiffer(currentMap.get(aKeySet), selfCurrentMap.get(aKeySet), key)) {
              return true;
            }
          }
          return false;
        }
        if (currentValue instanceof Set && current instanceof Set) {
          Set currentSet = (Set) currentValue;
          Set selfCurrentSet = (Set) current;
          if (currentSet.size() != selfCurrentSet.size()) {
            return true;
          }
          for (Object item : currentSet) {
            if (!selfCurrentSet.contains(item)) return true;
          }
          return false;
        }
        // Two layers of the same class count as equal here whatever their contents. Layers of
        // different classes fall through to the checks below.
        if (currentValue instanceof AbsLayerSettings
            && current instanceof AbsLayerSettings) {
          if ((currentValue).getClass() == current.getClass()) {
            return false;
          }
        }
        if (currentValue instanceof Settings && current instanceof Settings) {
          notEquals = (currentValue).getClass() != current.getClass()
              || new SaveState((Settings) currentValue).differsFrom(new SaveState((Settings) current));
        } else if (currentValue instanceof StateResult && current instanceof StateResult) {
          // Only two ValueStates are compared by equals. Any other pair of StateResults, including
          // the EmptyState read back from a Parcel, counts as equal.
          if (currentValue instanceof StateResult.ValueState
              && current instanceof StateResult.ValueState) {
            notEquals = !currentValue.equals(current);
          } else {
            notEquals = false;
          }
        } else {
          // Tried in order: identity, equals, near-equal numbers, then ValueComparable. If none of
          // them applies, notEquals stays true.
          if (currentValue == current) {
            notEquals = false;
          } else if (currentValue.equals(current)) {
            notEquals = false;
          } else if (MathUtils.numbersAlmostEqual(currentValue, current)) {
            notEquals = false;
          } else if (currentValue instanceof ValueComparable &&
              current instanceof ValueComparable) {
            notEquals
                = !(((ValueComparable) currentValue).isValueEqual(current));
          }
        }
      }
      return notEquals;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean differsFrom(SaveState saveState) {
      if (saveState == null) {
        return true;
      }
      if (entrySet().size() != saveState.entrySet().size()) {
        return true;
      }
      for (Map.Entry<String, Object> entry : entrySet()) {
        String key = entry.getKey();
        // Only this snapshot's ignored keys are consulted.
        if (ignoredKeys.contains(key)) continue;

        Object currentValue = entry.getValue();
        Object current = saveState.get(key);
        if (valuesDiffer(currentValue, current, entry.getKey())) {
          return true;
        }
      }

      // Compares only the indices flagged in this snapshot. The other snapshot must carry an
      // indexed array at least as long.
      for (int i = 0; indexedValues != null && i < indexedValues.length; i++) {
        if (!indexedChanged[i]) continue;
        Object currentValue = indexedValues[i];
        Object current = saveState.indexedValues[i];
        if (valuesDiffer(currentValue, current, "Value at index:" + i)) {
          return true;
        }
      }
      return false;
    }

    @SuppressWarnings("unchecked")
    public boolean revertTo(Settings settings) {
      // Fields are restored first. For ImglySettings, hasChangesSince is then called regardless of
      // that result, and either one reporting true makes the revert count.
      boolean hasChanges = restoreFields(settings);
      if (settings instanceof ImglySettings) {
        boolean valuesChanged = ((ImglySettings) settings).hasChangesSince(indexedValues);
        hasChanges = hasChanges || valuesChanged;
      }
      return hasChanges;
    }

    @Override
    public int size() {
      // Reports the indexed count when present, which is why writeSnapshot calls super.size() for
      // the real map count.
      return indexedValues != null ? indexedValues.length : super.size();
    }

    public void writeSnapshot(Parcel dest, int flags) {
      dest.writeString(className);
      dest.writeSerializable(ignoredKeys);
      dest.writeSerializable(indexedChanged);

      // super.size() gives the true entry count that the Parcel constructor loops over.
      dest.writeInt(super.size());
      for (Map.Entry<String, Object> entry : entrySet()) {
        dest.writeString(entry.getKey());
        writeValue(dest, flags, entry.getValue());
      }

      if (indexedValues != null) {
        dest.writeInt(indexedValues.length);
        for (Object indexedValue : indexedValues) {
          writeValue(dest, flags, indexedValue);
        }
      } else {
        dest.writeInt(-1);
      }
    }

    /**
     * Layout: a byte 0 for null; otherwise a byte 1, the class, then a body chosen by type. A
     * StateResult has no body, and a list writes its count and then each item recursively. Any
     * other value must be Parcelable or Serializable, or this throws.
     */
    private void writeValue(Parcel dest, int flags, Object value) {
      if (value == null) {
        dest.writeByte((byte) 0);
        return;
      }
      dest.writeByte((byte) 1);
      dest.writeSerializable(value.getClass());
      if (value instanceof StateResult) {
        return;
      }
      if (value instanceof List) {
        List list = (List) value;
        dest.writeInt(list.size());
        for (Object item : list) {
          writeValue(dest, flags, item);
        }
      } else if (value instanceof SettingsListItem) {
        ((SettingsListItem) value).writeItem(dest, flags);
      } else if (value instanceof Parcelable) {
        dest.writeParcelable((Parcelable) value, flags);
      } else if (value instanceof Serializable) {
        dest.writeSerializable((Serializable) value);
      } else {
        throw new IllegalStateException(
            "Unsupported type in parcel. "
                + "Value dump item should be either serializable, parcelable or persistent = false: "
                + "type = "
                + value.getClass());
      }
    }

    @SuppressWarnings("unchecked")
    public void attachItems(StateHandler stateHandler) {
      final Collection<Object> values = values();
      for (Object list : values) {
        if (containsListItems(list)) {
          for (SettingsListItem item : ((List<SettingsListItem>) list)) {
            item.attach(stateHandler);
          }
        }
      }
    }

    /**
     * Pairs a layer with its snapshot. layerSettings can be null after a Parcel read until attach
     * looks it up by class.
     */
    protected final static class SettingsListItem {
      private final Class layerClass;
      private final SaveState saveState;
      protected AbsLayerSettings layerSettings;

      public SettingsListItem(AbsLayerSettings aLayer) {
        layerClass = aLayer.getClass();
        layerSettings = aLayer;
        // Temporary or released layers get no snapshot, so revert skips them.
        saveState = aLayer.isTemporary() || aLayer.isReleased() ?
            null : aLayer.createSaveState2();
      }

      private SettingsListItem(Parcel in) {
        layerClass = (Class) in.readSerializable();
        layerSettings = in.readParcelable(AbsLayerSettings.class.getClassLoader());
        saveState = in.readByte() == 1 ? new SaveState(in) : null;
      }

      public void attach(StateHandler stateHandler) {
        if (layerSettings == null) {
          // A layer that was written as null is found on the handler by its recorded class. An
          // existing layer is attached instead.
          layerSettings = (AbsLayerSettings) stateHandler.findSettings(layerClass);
        } else {
          layerSettings.attachTo(stateHandler);
        }
      }

      public void revert() {
        if (saveState != null) {
          layerSettings.revert(saveState);
        }
      }

      public void writeItem(Parcel dest, int flags) {
        dest.writeSerializable(layerClass);
        // Released or temporary layers are written as null and resolved later through attach.
        if (layerSettings == null || layerSettings.isReleased() || layerSettings
            .isTemporary()) {
          dest.writeParcelable(null, flags);
        } else {
          dest.writeParcelable(layerSettings, flags);
        }
        if (saveState != null) {
          dest.writeByte((byte) 1);
          saveState.writeSnapshot(dest, flags);
        } else {
          dest.writeByte((byte) 0);
        }


      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingsListItem that = (SettingsListItem) o;

        // Equality depends only on the layer class and the snapshots, compared with differsFrom,
        // or on both having none. The layer instances are not compared.
        return layerClass == that.layerClass
            && (saveState != null ? !saveState.differsFrom(that.saveState)
            : that.saveState == null);

      }

      @Override
      public int hashCode() {
        int result = layerSettings.hashCode();
        result = 31 * result + (saveState != null ? saveState.hashCode() : 0);
        return result;
      }

      @Override
      public String toString() {
        return "SettingsListHistoryItem{" +
            "layerSettings=" + layerClass +
            ", saveState=" + saveState +
            '}';
      }
    }
  }

}
