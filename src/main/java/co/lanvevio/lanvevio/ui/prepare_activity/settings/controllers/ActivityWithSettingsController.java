package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.os.Handler;
import android.text.TextUtils;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import co.lanvevio.lanvevio.activities.engines.ActivityDefaults;
import app.workout.engine.EngineType;
import co.lanvevio.lanvevio.activities.models.PodsPerStationCalculator;
import avatar.AvatarStrokeStyle;
import co.lanvevio.lanvevio.tracking.analytics.Analytics;
import co.lanvevio.lanvevio.ble.BleManager;
import app.activity2.ActivityItem;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings;
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;
import co.lanvevio.lanvevio.models.activity_settings.SettingType;
import co.lanvevio.lanvevio.models.activity_settings.SettingsSubGroup;
import app.activity.Multiplier;
import co.lanvevio.lanvevio.data.config.SettingsOrder;
import co.lanvevio.lanvevio.repositories.ContentRepository;
import co.lanvevio.lanvevio.ui.Events;
import logging.Logger;

/**
 * This controller builds a list of models, based on a given {@link Activity} properties. The
 * interceptors registered on it adjust the built models before they are rendered.
 */
public class ActivityWithSettingsController extends EpoxyController
        implements ColorModel.ColorSelectionListener, NumericChangeListener {

    /**
     * Combined length of the setting name and its value texts below which a
     * {@link ShortEnumModel} is used instead of a {@link LongEnumModel}.
     */
    private static final int NUM_CHARACTERS_FOR_TWO_LINES = 46;
    /**
     * Activity being shown; while it is null, buildModels adds no header row.
     */
    private ActivityItem activity;
    /**
     * Receives onPodsIndicationChanged after an applied change to stations, pods, players,
     * colorsPerPlayer or steps, or after a pod color selection.
     */
    private PodsIndicationListener podsIndicationDispatcher;
    /**
     * Raised by any interceptor whose update reported a change during the current pass; the
     * runnable posted in buildModels reads it once the pass is over, requests another build and
     * resets it to false.
     */
    private boolean requestModelBuildFromInterceptor = false;
    /**
     * Holds the type-key lists for each section; it is read from the repository once in the
     * constructor, so later reassigning that repository field does not reach this controller.
     */
    private SettingsOrder settingsOrder;
    private boolean isCustomActivity;
    /**
     * Running index given to PodColorSlot.fromIndex to pick each pod color row's automatic color;
     * it is reset to 0 at the start of every settings build, so rows get the same slots on every
     * pass as long as their order is unchanged.
     */
    private int podColorModelsCounter = 0;
    /**
     * Passed as-is to every enum and pod selector row; it stays null until setEnumClickInterface
     * is called.
     */
    private EnumModel.EnumSettingListener enumClickInterface;
    /**
     * Passed as-is to every pod color row and grouped color row as their touch handler.
     */
    private ColorModel.PodColorTouchHandler colorSelectorOperator;
    /**
     * Settings of the current activity; while this is null, buildModels adds no setting rows at
     * all.
     */
    private ActivitySettings settings;
    /**
     * Resolves the item keys of multiplied sub-groups into numeric or enum setting templates in
     * makeGroupWithItems.
     */
    private ContentRepository contentRepository;

    /**
     * Interceptors run in the order they are added here, and several read settings whose limits an
     * earlier one may just have changed: stations are capped from the fixed or minimal pods, pods
     * from the stations, players from the pods. CompetitionModeInterceptor and
     * CycleDelayInterceptor can also remove rows before later interceptors see the list.
     */
    public ActivityWithSettingsController(PodsIndicationListener podsIndicationDispatcher,
                                          ContentRepository contentRepository) {
        this.podsIndicationDispatcher = podsIndicationDispatcher;
        settingsOrder = contentRepository.settingsOrder;
        this.contentRepository = contentRepository;

        // Do not modify interceptors order, since their order matters
        addInterceptor(new LimitStationsInterceptor());
        addInterceptor(new LimitPodsInterceptor());
        addInterceptor(new AdjustPlayersToPodsInterceptor());
        addInterceptor(new HitCountInterceptor());
        addInterceptor(new CompetitionModeInterceptor());
        addInterceptor(new CycleDelayInterceptor());
        addInterceptor(new LimitColorsPerPlayerInterceptor());
        addInterceptor(new PlayersRandomColorInterceptor());
        addInterceptor(new LimitDistractingPodsInterceptor());
        addInterceptor(new LimitPodsPerPlayerInterceptor());
        addInterceptor(new PodSelectorInterceptor());
    }

    public void setEnumClickInterface(EnumModel.EnumSettingListener enumClickInterface) {
        this.enumClickInterface = enumClickInterface;
    }

//region Communication listeners ---
    public void setColorSelectorOperator(
            ColorModel.PodColorTouchHandler colorSelectorOperator) {
        this.colorSelectorOperator = colorSelectorOperator;
    }

    /**
     * Stores the activity, its custom flag and its settings, then requests a build; the activity
     * must be non-null here because getSettings and getEngineType are called on it right away.
     */
    public void setActivity(ActivityItem activity, boolean isCustomActivity) {
        this.activity = activity;
        this.isCustomActivity = isCustomActivity;
        this.settings = activity.getSettings();

        // Registered only for RANDOM engines; being added after the constructor's interceptors, it
        // runs last in each pass.
        if (activity.getEngineType() == EngineType.RANDOM) {
            // Runs after the interceptors added in the constructor
            addInterceptor(new LightDelayInterceptor());
        }
        requestModelBuild();
    }
//endregion

//region Model construction methods ---

    /**
     * Adds the activity header and the settings models. The interceptors then adjust the models
     * according to the following rules:
     * <ul>
     * <li> Limit stations to the detected amount of pods divided by the fixed or minimal pods
     * value</li>
     * <li> Limit pods to the detected amount of pods divided by the amount of stations</li>
     * <li> Do not allow more players than pods</li>
     * <li> If lights out is set to timeout, disable hit count as activity length</li>
     * <li> If there is only 1 player, do not present competition mode. If there are as many pods
     * as players, disable regular competition mode</li>
     * <li> If there are less than 2 cycles, do not present cycle delay</li>
     * <li> Limit colors per player to the amount of available colors divided by the amount of
     * players, but at least 1</li>
     * <li> Allow a random pod color only for a single player</li>
     * <li> Limit amount of distracting pods to be not more than pods - 1</li>
     * <li> Limit number of pods per player to pods divided by players</li>
     * <li> In sequence mode, set the pods per station on the pod selectors and adjust their
     * selected pod</li>
     * <li> In random mode, if there is only 1 player AND only 1 pod, disable light delay ==
     * None</li>
     * </ul>
     */
    @Override
    protected void buildModels() {
        // The header row's id is the activity key, so the same activity keeps the same header row
        // across rebuilds.
        if (activity != null) {
            new ActivityHeaderModel()
                    .id((CharSequence) activity.getKey())
                    .displayName(activity.getProperties().getDisplayName())
                    .tags(activity.getProperties().getTags())
                    .description(activity.getProperties().getDescription())
                    .customActivity(isCustomActivity)
                    .activityKey(activity.getKey())
                    .addTo(this);
        }

        // Setting rows are only built once setActivity has supplied settings.
        if (settings != null) {
            addActivitySettings();
        }

        ActivityWithSettingsController self = this;
        // A Handler created without a looper argument uses the looper of the current thread, so
        // the posted runnable runs only after this build and the interceptor pass that follows it
        // have returned, when the flag reflects that whole pass.
        Handler handler = new Handler();
        handler.post(() -> {
            // Only interceptor changes trigger this extra build; once a pass changes no limit or
            // option, the flag stays false and the cycle of rebuilds stops.
            if (requestModelBuildFromInterceptor) {
                self.requestModelBuild();
                requestModelBuildFromInterceptor = false;
            }
        });
    }

    private void addActivitySettings() {
        // Resetting here makes automatic color slots start from the first slot in every build
        // rather than continuing from the previous pass.
        podColorModelsCounter = 0;
        // Sections are always added in this fixed order; each shows a header and rows only if at
        // least one of its keys matches a setting.
        this.addSettingsGroup(settingsOrder.general, "General");
        this.addSettingsGroup(settingsOrder.players, "Players");
        // Steps is a global header that does not contain the actual Step header
        this.addSettingsGroup(settingsOrder.steps, "");
        this.addSettingsGroup(settingsOrder.activity, "Activity settings");
    }

    /**
     * For each key, in order, looks the type up first in the numeric settings, then in the enum
     * settings, and finally among the engine multipliers whose first item is that type. A key that
     * matches nothing adds no row.
     */
    private void addSettingsGroup(ArrayList<String> listToSearch, String prefixTitle) {
        // A null list means the settings order data is unusable. The error is logged, a toast
        // event is posted on the default EventBus and only this section is skipped, while the
        // other sections still build.
        if (listToSearch == null) {
            Logger.e("Invalid settings order data, group type is null");
            EventBus.getDefault().post(
                    new Events.ToastEvent(
                            "Invalid settings data, please check your internet connection")
            );
            return;
        }
        // The section header is added lazily before the first matching row, so a section with no
        // matching keys shows no header; with an empty title no header is added at all.
        boolean headerAdded = false;
        // The string key is converted to a SettingType once; all three lookups below match on this
        // type.
        for (String typeKey : listToSearch) { SettingType type = SettingType.fromStringType(typeKey);
            // First search for model in numeric settings list.
            if (this.settings.getNumericSettings().containsKey(type)) {
                if (!headerAdded) {
                    if (!TextUtils.isEmpty(prefixTitle)) {
                        new SettingsHeaderModel()
                                .id((CharSequence) prefixTitle)
                                .title(prefixTitle)
                                .addTo(this);
                    }
                    headerAdded = true;
                }
                this.addNumericModel(this.settings.getNumericSettings().get(type));

                // If wasn't found in numeric settings, it should be in enum settings
            } else if (this.settings.getEnumSettings().containsKey(type)) {
                if (!headerAdded) {
                    if (!TextUtils.isEmpty(prefixTitle)) {
                        new SettingsHeaderModel()
                                .id((CharSequence) prefixTitle)
                                .title(prefixTitle)
                                .addTo(this);
                    }
                    headerAdded = true;
                }
                this.addEnumModel(this.settings.getEnumSettings().get(type));

                // If wasn't found in enum settings, it should be in engine settings
            } else {
                // Unlike the numeric and enum branches, this loop does not stop at the first
                // match: every multiplier whose first item is this type adds its own sub-groups.
                for (Multiplier tmpSetting : this.settings.getEngineSettings().getMultiplyModels()) {
                    if (tmpSetting.containsTypeAsFirstItem(type)) {
                        if (!headerAdded) {
                            if (!TextUtils.isEmpty(prefixTitle)) {
                                new SettingsHeaderModel()
                                        .id((CharSequence) prefixTitle)
                                        .title(prefixTitle)
                                        .addTo(this);
                            }
                            headerAdded = true;
                        }
                        // The stored sub-group list is looked up by the multiplier's own type and
                        // handed over for filling, starting at group index 0.
                        this.addSettingsMultiply(
                                tmpSetting,
                                this.settings.getSettingsSubGroupMap().get(tmpSetting.getType()), 0);
                    }
                }
            }
        }
    }

    /**
     * Works out how many copies of a multiplier to show and grows the stored sub-group list to
     * that size. It then adds rows for the first numSettingsToCreate entries only. Nested
     * multipliers recurse into each copy's child lists, receiving that copy's index.
     */
    private void addSettingsMultiply(Multiplier settings, List<SettingsSubGroup> groupToAdd,
                                     int groupIndex) {
        if (settings == null) {
            return;
        }

        // The count is taken from the first of these that applies: a positive times value, the
        // fixed settings entry for the multiplyBy type, or the current value of that numeric
        // setting. Example: times 0, no fixed entry and a players setting at 3 gives 3 copies.
        int numSettingsToCreate = 0;
        // If there is a finite amount of settings to create, use it.
        if (settings.getTimes() > 0) {
            numSettingsToCreate = settings.getTimes();
        } else {
            // If possible, get the number of settings from the fixed settings
            Object fixedCount = this.settings.getFixed().get(settings.getMultiplyBy().getStringType());
            if (fixedCount != null) {
                numSettingsToCreate = ((Number) fixedCount).intValue();
            } else {
                // If the count wasn't found in fixed settings, look for it in numeric settings
                NumericSetting countNumeric = this.settings.getNumericSettings().get(settings.getMultiplyBy());
                if (countNumeric != null) {
                    numSettingsToCreate = countNumeric.getCurrentValue();
                }
            }
        }

        // A count of 0 adds nothing, for example when none of the three sources gives a value.
        if (numSettingsToCreate == 0) {
            return;
        }

        // Create sub-groups if needed according to required size
        for (int i = groupToAdd.size(); i < numSettingsToCreate; i++) {
            SettingsSubGroup tmpSubGroup = makeGroupWithItems(settings, i);
            groupToAdd.add(i, tmpSubGroup);
            // One empty child list per extra multiplier is created with the group, so index k of
            // getMultipleChildSettingsSubGroups lines up with multiplies.get(k) in the recursive
            // calls below.
            if (settings.multiplies != null) {
                for (int j = 0; j < settings.multiplies.size(); j++) {
                    tmpSubGroup.getMultipleChildSettingsSubGroups().add(new ArrayList<>());
                }
            }
        }

        // Same-cell multipliers are shown as a single grouped color row whose title is the name
        // format filled with groupIndex + 1, so a top-level call, which has groupIndex 0, is
        // titled with 1.
        if (settings.isSameCellItems()) {
            addSettingsSubGroupsModelsTogether(
                    String.format(Locale.US, settings.getNameFormat(), groupIndex + 1),
                    numSettingsToCreate,
                    groupToAdd);
        } else {
            // Otherwise each copy gets its own header and rows, followed directly by the rows of
            // its nested multipliers, so children appear under their parent copy.
            for (int i = 0; i < numSettingsToCreate; i++) {
                addSettingsSubGroupModels(groupToAdd.get(i));
                this.addSettingsMultiply(settings.getMultiply(),
                        groupToAdd.get(i).getChildSettingsSubGroups(), i);
                if (settings.multiplies != null) {
                    for (int k = 0; k < settings.multiplies.size(); k++) {
                        this.addSettingsMultiply(settings.multiplies.get(k),
                                groupToAdd.get(i).getMultipleChildSettingsSubGroups().get(k),
                                i);
                    }
                }
            }
        }
    }

    /**
     * Collects the "podOnColor" enum setting of each shown sub-group and renders them together as
     * one PodColorGroupModel; sub-groups without that setting are left out, so count can be lower
     * than numSettingsToCreate.
     */
    private void addSettingsSubGroupsModelsTogether(String title,
                                                    int numSettingsToCreate,
                                                    List<SettingsSubGroup> groupToAdd) {
        List<EnumSetting> podColorsEnumSettings = new ArrayList<>();
        for (int i = 0; i < numSettingsToCreate; i++) {
            EnumSetting tmp = groupToAdd.get(i).getEnumSettings().get("podOnColor");
            if (tmp != null) {
                podColorsEnumSettings.add(tmp);
            }
        }

        List<AvatarStrokeStyle> selectedColors = new ArrayList<>();
        List<AvatarStrokeStyle> offsetColors = new ArrayList<>();
        // Each color setting takes the next automatic slot from the shared counter, so slot
        // numbering continues across every color row of the build, grouped or single.
        for (EnumSetting currentSettings : podColorsEnumSettings) {
            PodColorSlot.setAutomaticPodColor(currentSettings,
                    PodColorSlot.fromIndex(podColorModelsCounter));
            podColorModelsCounter++;
            selectedColors.add(PodColorSlot.getSelectedPodColor(currentSettings));
            offsetColors.add(PodColorSlot.getOffsetColor(currentSettings));
        }

        // The id is derived from the first sub-group's hashCode; groupToAdd holds at least
        // numSettingsToCreate entries at this point, so index 0 exists whenever the count is
        // positive.
        new PodColorGroupModel()
                .id((long) groupToAdd.get(0).hashCode())
                .title(title)
                .enumSettings(podColorsEnumSettings)
                .selectedColors(selectedColors)
                .offsetColors(offsetColors)
                .count(podColorsEnumSettings.size())
                .touchHandler(this.colorSelectorOperator)
                .selectionListener((ColorModel.ColorSelectionListener) this)
                .addTo(this);
    }

    /**
     * Adds an optional title header, styled for sequence mode when the engine is SEQUENCE, then
     * one row per item type in the order the types were recorded; a type found in neither map adds
     * nothing.
     */
    private void addSettingsSubGroupModels(SettingsSubGroup settings) {
        if (!TextUtils.isEmpty(settings.getTitle())) {
            new SettingsHeaderModel()
                    .id((CharSequence) settings.getTitle())
                    .title(settings.getTitle())
                    .sequenceMode((this.activity.getEngineType() == EngineType.SEQUENCE))
                    .addTo(this);
        }

        for (SettingType type : settings.getItemsTypesOrdered()) {
            if (settings.getNumericSettings().containsKey(type)) {
                this.addNumericModel(settings.getNumericSettings().get(type));
            } else {
                if (settings.getEnumSettings().containsKey(type)) {
                    this.addEnumModel(settings.getEnumSettings().get(type));
                }
            }
        }
    }

    /**
     * Builds a fresh sub-group for copy number groupIndex from the multiplier's item keys. Each
     * key is resolved first as a numeric setting and then as an enum setting from the repository,
     * and a new setting object is built from that template for this copy. Keys found in neither
     * are logged and skipped.
     */
    private SettingsSubGroup makeGroupWithItems(Multiplier settings, int groupIndex) {
        SettingsSubGroup group = new SettingsSubGroup();
        // The title uses the 1-based index, so groupIndex 0 with a "%d" format gives 1.
        if (!TextUtils.isEmpty(settings.getTitleFormat())) {
            group.setTitle(
                    String.format(settings.getTitleFormat(), groupIndex + 1));
        }
        if (settings.getItems() != null) {
            for (String item : settings.getItems()) {
                NumericSetting numericSetting = this.contentRepository.getNumericSetting(item);
                // Numeric lookup wins: a key that exists as both a numeric and an enum setting
                // becomes numeric.
                if (numericSetting != null) {
                    group.getNumericSettings()
                            .put(numericSetting.getType(), new NumericSetting(numericSetting));
                    group.addItemType(numericSetting.getType());
                } else {
                    EnumSetting enumSetting = this.contentRepository.getEnumSetting(item);
                    if (enumSetting != null) {
                        EnumSetting cloneEnum = new EnumSetting(enumSetting,
                                groupIndex);
                        group.getEnumSettings().put(enumSetting.getType(), cloneEnum);
                        group.addItemType(enumSetting.getType());
                    } else {
                        Logger.log("Unknown settings item " + item +
                                " in activity settings multiply");
                    }
                }

            }
        }

        return group;
    }

    /**
     * The row's id comes from the setting's hashCode, and the row holds the setting itself, so
     * onPlusPressed and onMinusPressed act on this same object.
     */
    private void addNumericModel(NumericSetting settingDependent) {
        new NumericSettingModel()
                .id(settingDependent.hashCode())
                .name(settingDependent.getName())
                .displayValue(settingDependent.getDisplayValue())
                .units(settingDependent.getUnitsDisplay())
                .plusPossible(settingDependent.isPlusPossible())
                .minusPossible(settingDependent.isMinusPossible())
                .numericSetting(settingDependent)
                .listener((NumericChangeListener) this)
                .addTo(this);
    }

    /**
     * Chooses one of four row types: a pod color row for pod color settings, a pod selector row
     * for the "podSelector" type, and otherwise a short or long enum row chosen by text length.
     */
    private void addEnumModel(EnumSetting modelToAdd) {
        if (PodColorSlot.isPodColorType(modelToAdd)) {
            // The automatic color comes from the current counter value, before the counter is
            // advanced below.
            PodColorSlot.setAutomaticPodColor(modelToAdd, PodColorSlot.fromIndex(podColorModelsCounter));

            ColorModel colorModel = new PodColorModel()
                    .id(modelToAdd.hashCode())
                    .name(modelToAdd.getName())
                    .selectedColor(PodColorSlot.getSelectedPodColor(modelToAdd))
                    .offsetColor(PodColorSlot.getOffsetColor(modelToAdd))
                    .withRandom(modelToAdd.isWithRandom())
                    .sequenceMode(this.activity.getEngineType() == EngineType.SEQUENCE)
                    .enumSetting(modelToAdd)
                    .touchHandler(this.colorSelectorOperator)
                    .selectionListener((ColorModel.ColorSelectionListener) this);
            colorModel.addTo(this);

            // In SEQUENCE mode the counter is not advanced here, so successive single pod color
            // rows in that mode all receive the same slot index.
            if (this.activity.getEngineType() != EngineType.SEQUENCE) {
                podColorModelsCounter++;
            }
        } else {
            if (modelToAdd.getType().getStringType().equals("podSelector")) {
                String shownVal;
                // Shows "Pod #n" with the 1-based selected number (stored 0 shows "Pod #1") only
                // while a positive pods-per-station value is set on the setting, which
                // PodSelectorInterceptor maintains; otherwise it shows "None".
                if (modelToAdd.getPodsPerStationForSelectedPod() > 0) {
                    shownVal = String.format(Locale.US, "Pod #%d",
                            (PodColorSlot.getSelectedPodNumber(modelToAdd) + 1));
                } else {
                    shownVal = "None";
                }
                new PodSelectorModel2()
                        .id(modelToAdd.hashCode())
                        .name(modelToAdd.getName())
                        .value(shownVal)
                        .enumSetting(modelToAdd)
                        .listener(this.enumClickInterface)
                        .addTo(this);
            } else {
                // The first three parts of this array are read below, both for the length check
                // and as the start, middle and end value texts.
                String[] strValues = EnumModel.buildValueParts(modelToAdd);

                // Example: a name of 20 characters plus parts of 10, 5 and 10 sums to 45, below
                // 46, so a ShortEnumModel is used; one more character gives 46 and a
                // LongEnumModel. The enum-based interceptors only match ShortEnumModel, so they do
                // not adjust rows built as LongEnumModel.
                if ((modelToAdd.getName().length() +
                        strValues[0].length() +
                        strValues[1].length() +
                        strValues[2].length()) < NUM_CHARACTERS_FOR_TWO_LINES) {
                    new ShortEnumModel()
                            .id(modelToAdd.hashCode())
                            .name(modelToAdd.getName())
                            .valueStart(strValues[0])
                            .valueMiddle(strValues[1])
                            .valueEnd(strValues[2])
                            .enumSetting(modelToAdd)
                            .listener(this.enumClickInterface)
                            .addTo(this);
                } else {
                    new LongEnumModel()
                            .id(modelToAdd.hashCode())
                            .name(modelToAdd.getName())
                            .valueStart(strValues[0])
                            .valueMiddle(strValues[1])
                            .valueEnd(strValues[2])
                            .enumSetting(modelToAdd)
                            .listener(this.enumClickInterface)
                            .addTo(this);
                }
            }
        }
    }
//endregion

//region User events methods ---

    /**
     * Called on pod color selection completed. Builds the models again and forwards the pods
     * indication change.
     */
    @Override
    public void onColorSelected(EnumSetting colorModelAffected, AvatarStrokeStyle newCycle) {
        // The color is stored before the rebuild so the new row shows it; the listener is then
        // notified only if the setting is a pod color type.
        PodColorSlot.setPodColor(colorModelAffected, newCycle);
        this.requestModelBuild();
        this.forwardPodsIndication(colorModelAffected);

        //analytics
        Analytics.logSettingChange(activity.getKey(), "POD_COLOR");
    }
//endregion

//region Interface methods ---

    @Override
    public void onMinusPressed(NumericSetting affectedModel) {
        // minus reports whether the value actually changed. The list is rebuilt either way, and
        // when the change is refused the setting itself toasts the reason instead of notifying the
        // listener or logging analytics.
        boolean changed = affectedModel.minus();
        this.requestModelBuild();
        if (changed) {
            this.forwardPodsIndication(affectedModel);

            //analytics
            Analytics.logSettingChange(activity.getKey(), affectedModel.getType());
        } else { // Give feedback to user
            affectedModel.toastMinusNotPossibleReason();
        }
    }

    @Override
    public void onPlusPressed(NumericSetting affectedModel) {
        // Mirrors onMinusPressed using plus; the pods indication and analytics fire only when the
        // value changed.
        boolean changed = affectedModel.plus();
        this.requestModelBuild();
        if (changed) {
            this.forwardPodsIndication(affectedModel);
            //analytics
            Analytics.logSettingChange(activity.getKey(), affectedModel.getType());
        } else { // Give feedback to user
            affectedModel.toastPlusNotPossibleReason();
        }
    }

    //endregion

//region Private methods ---
    private void forwardPodsIndication(NumericSetting affectedModel) {
        // Only these setting types affect the pods indication; changes to any other numeric
        // setting notify no one.
        switch (affectedModel.getType().getStringType()) {
            case "stations":
            case "pods":
            case "players":
            case "colorsPerPlayer":
            case "steps":
                this.podsIndicationDispatcher.onPodsIndicationChanged();
                break;
        }
    }

    private void forwardPodsIndication(EnumSetting affectedModel) {
        // Enum changes notify the listener only for pod color settings.
        if (PodColorSlot.isPodColorType(affectedModel)) {
            this.podsIndicationDispatcher.onPodsIndicationChanged();
        }
    }

    /**
     * Resolves a setting's effective value: a fixed entry wins, otherwise the current value of the
     * first NumericModel whose setting has that type, otherwise the engine default from
     * ActivityDefaults. A fixed or found value of -1 also falls back to the default, and
     * interceptors treat a final -1 as unknown.
     */
    private int getItemValue(List<EpoxyModel<?>> models, String settingType) {
        int value = -1;
        // Use fixed entry if exists
        if (this.settings.getFixed() != null && this.settings.getFixed().containsKey(settingType)) {
            value =
                    ((Number) this.settings.getFixed().get(settingType)).intValue();
        } else {
            // Search user configured value
            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof NumericModel) {
                    NumericSetting tmp = ((NumericModel) tmpModel).dependent;
                    if (tmp.getType().getStringType().equals(settingType)) {
                        value = tmp.getCurrentValue();
                        break;
                    }
                }
            }
        }

        if (value == -1) {
            value = ActivityDefaults.getDefaultValue(this.activity.getEngineType(), settingType);
        }

        return value;
    }

    /**
     * Same lookup order as getItemValue, except that a matching model in the list yields the
     * setting's minimum instead of its current value; the fixed entry and default fallback behave
     * the same.
     */
    private int getItemFixedOrMinValue(List<EpoxyModel<?>> models, String settingType) {
        int value = -1;
        // Use fixed entry if exists
        if (this.settings.getFixed() != null && this.settings.getFixed().containsKey(settingType)) {
            value =
                    ((Number) this.settings.getFixed().get(settingType)).intValue();
        } else {
            // Search user configured value
            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof NumericModel) {
                    NumericSetting tmp = ((NumericModel) tmpModel).dependent;
                    if (tmp.getType().getStringType().equals(settingType)) {
                        // We take min because it is the lower limit
                        value = (int) tmp.getMinValue();
                        break;
                    }
                }
            }
        }

        if (value == -1) {
            value = ActivityDefaults.getDefaultValue(this.activity.getEngineType(), settingType);
        }

        return value;
    }
//endregion

//region Interfaces --

    /**
     * Notified when a setting change affects the pods indication.
     */
    public interface PodsIndicationListener {
        void onPodsIndicationChanged();
    }
//endregion

//region Interceptors implementation --

    private class LimitStationsInterceptor implements Interceptor {
        /**
         * Caps stations at the connected pod count divided by the fixed or minimal pods value.
         * Example: 12 connected pods and a minimum of 3 allow at most 4 stations. The division is
         * between ints, so 13 pods with a minimum of 3 also allow 4.
         */
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int pods =
                    getItemFixedOrMinValue(models, "pods");
            if (pods == -1) {
                return;
            }
            // A pods value of 0 would make the division below fail, so it is logged and the pass
            // skips this rule.
            if (pods == 0) {
                Logger.e("LimitStationsInterceptor, found pods model, but got value of 0");
                return;
            }

            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof NumericSettingModel) {
                    NumericSetting tmpSettingDependent =
                            ((NumericSettingModel) tmpModel).numericSetting();
                    if (tmpSettingDependent.getType().getStringType().equals("stations")) {
                        int maxValue = (int) Math.floor(BleManager.getInstance().getPodsCount() / pods);
                        // updateRestrictedMaxValue returning true means the limit changed, which
                        // schedules another pass; the loop stops at the first stations row.
                        if (tmpSettingDependent.updateRestrictedMaxValue(maxValue)) {
                            requestModelBuildFromInterceptor = true;
                        }
                        break;
                    }
                }
            }
        }
    }// end of class LimitStationsInterceptor

    /**
     * Caps pods at the connected pod count divided by the effective stations value. Example: 12
     * connected pods and 3 stations allow at most 4; 14 and 3 also give 4 because the division
     * truncates.
     */
    private class LimitPodsInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int stations =
                    getItemValue(models, "stations");
            if (stations == -1) {
                return;
            }
            if (stations == 0) {
                Logger.e("LimitPodsInterceptor, found stations model, but got value of 0");
                return;
            }

            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof NumericSettingModel) {
                    NumericSetting tmpSettingDependent =
                            ((NumericSettingModel) tmpModel).numericSetting();
                    if (tmpSettingDependent.getType().getStringType().equals("pods")) {
                        int maxValue =
                                BleManager.getInstance().getPodsCount() / stations;
                        if (tmpSettingDependent.updateRestrictedMaxValue(maxValue)) {
                            requestModelBuildFromInterceptor = true;
                        }
                        break;
                    }
                }
            }
        }
    }// end of class LimitPodsInterceptor

    /**
     * Uses the effective pods value directly as the players maximum, so 4 pods allow at most 4
     * players.
     */
    private class AdjustPlayersToPodsInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int tmpMaxValueToSet = getItemValue(models, "pods");
            // Set value according selected amount of pods, search models for players and adjust
            // its max value.
            // If selected value is failed back to default, restore max value as well.
            if (tmpMaxValueToSet == -1) {
                return;
            }
            if (tmpMaxValueToSet == 0) {
                Logger.e("AdjustPlayersToPodsInterceptor, found pods model, but got value of 0");
                return;
            }

            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof NumericSettingModel) {
                    NumericSetting tmpSettingDependent =
                            ((NumericSettingModel) tmpModel).numericSetting();
                    if (tmpSettingDependent.getType().getStringType().equals("players")) {
                        if (tmpSettingDependent.updateRestrictedMaxValue(tmpMaxValueToSet)) {
                            requestModelBuildFromInterceptor = true;
                        }
                        break;
                    }
                }
            }
        }
    }// end of class AdjustPlayersToPodsInterceptor

    /**
     * Offers a random pod color only when exactly one player is configured. With more players the
     * random option is hidden, and any color already set to RANDOM is cleared to null, which
     * schedules another pass so the cleared setting is built into a new row.
     */
    private class PlayersRandomColorInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int players =
                    getItemValue(models, "players");
            if (players == -1) {
                return;
            }
            EnumSetting playerColor;
            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof PodColorModel) {
                    playerColor = ((PodColorModel) tmpModel).enumSetting();
                    // With a single player, the row's random option follows whether the setting
                    // itself allows random.
                    if (players == 1) {
                        ((PodColorModel) tmpModel).withRandom(playerColor.isWithRandom());
                    } else {
                        ((PodColorModel) tmpModel).withRandom(false);
                        if (((PodColorModel) tmpModel).selectedColor() == AvatarStrokeStyle.RANDOM) {
                            // This will cause intercept to be invoked again.
                            PodColorSlot.setPodColor(playerColor, null);
                            requestModelBuildFromInterceptor = true;
                        }
                    }
                }
                // A grouped color row keeps random only for one player, one color setting in the
                // group, and a first setting that allows random.
                if (tmpModel instanceof PodColorGroupModel) {
                    List<EnumSetting> playersColor;
                    playersColor = ((PodColorGroupModel) tmpModel).enumSettings();
                    boolean hasRandom = players == 1 &&
                            ((PodColorGroupModel) tmpModel).count() == 1 &&
                            playersColor.get(0).isWithRandom();
                    ((PodColorGroupModel) tmpModel).withRandom(hasRandom);
                    if (!hasRandom) {
                        for (int i = 0; i < playersColor.size(); i++) {
                            if (PodColorSlot.getPodColor(playersColor.get(i)) == AvatarStrokeStyle.RANDOM) {
                                // This will cause intercept to be invoked again.
                                PodColorSlot.setPodColor(playersColor.get(i), null);
                                requestModelBuildFromInterceptor = true;
                            }
                        }
                    }
                }
            }
        }
    }// end of class PlayersRandomColorInterceptor

    /**
     * In SEQUENCE mode, stores the pods-per-station count for the current stations on every pod
     * selector and keeps each selector's pod within range. Selectors the user has not set are
     * assigned in rotation by their position among active selectors: with 3 pods per station they
     * get 0, 1, 2, 0, 1, shown as Pod #1, #2, #3, #1, #2.
     */
    private class PodSelectorInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            if (activity.getEngineType() != EngineType.SEQUENCE) {
                return; // Interceptor only needed for Sequence mode
            }

            int stations =
                    getItemValue(models, "stations");
            if (stations == -1) {
                return;
            }
            if (stations == 0) {
                Logger.e("SetDataToPodSelectorInterceptor, found stations model, but got value of 0");
                return;
            }

            int podsPerStation = PodsPerStationCalculator.calculate(stations);
            int modelsFound = 0;
            for (int i = 0; i < models.size(); i++) {
                EpoxyModel<?> tmpModel = models.get(i);
                if (tmpModel instanceof PodSelectorModel2) {
                    PodSelectorModel2 selector = ((PodSelectorModel2) tmpModel);
                    // A change in the stored count alters the selector's shown value, so another
                    // pass is scheduled.
                    if (selector.enumSetting().getPodsPerStationForSelectedPod() != podsPerStation) {
                        requestModelBuildFromInterceptor = true;
                    }
                    selector.enumSetting().setPodsPerStationForSelectedPod(podsPerStation);

                    // With 0 pods per station no pod is assigned and the selector shows "None";
                    // such selectors also do not advance the rotation position.
                    if (podsPerStation != 0) {
                        // An automatic selection that differs from the rotation position is
                        // reassigned, while a user selection is kept unless it is at or beyond
                        // podsPerStation. Example: a user-chosen pod 3 with 3 pods per station is
                        // reset to the rotation position.
                        boolean shouldDeselectPod =
                                !PodColorSlot.isUserSelectedPodNumber(selector.enumSetting()) && PodColorSlot.getSelectedPodNumber(selector.enumSetting()) != (modelsFound % podsPerStation);
                        boolean shouldLimitSelectedPodNumber =
                                PodColorSlot.getSelectedPodNumber(selector.enumSetting()) < podsPerStation;
                        if (shouldDeselectPod || !shouldLimitSelectedPodNumber) {
                            PodColorSlot.setAutoSelectedPodNumber(selector.enumSetting(), modelsFound % podsPerStation);
                            requestModelBuildFromInterceptor = true;
                        }

                        modelsFound++;
                    }
                }
            }
        }
    }// end of class PodSelectorInterceptor

    /**
     * Needs the lightsOutType row to appear before the activityLengthType row in the list, because
     * its value is captured on the way down. "hit" and "hitOrTimeout" enable the hitCount option,
     * "timeout" disables it with a reason, and any other value leaves it unchanged.
     */
    private class HitCountInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            String lightsOutValue = null;
            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof ShortEnumModel) {
                    EnumSetting lightsOutType =
                            ((ShortEnumModel) tmpModel).enumSetting();
                    if (lightsOutType.getType().getStringType().equals("lightsOutType")) {
                        lightsOutValue = lightsOutType.getCurrentSelectionKey();
                    } else {
                        if (!TextUtils.isEmpty(lightsOutValue) && lightsOutType.getType().getStringType().equals("activityLengthType")) {
                            switch (lightsOutValue) {
                                case "hit":
                                case "hitOrTimeout":
                                    if (((ShortEnumModel) tmpModel).enableOption("hitCount"
                                    )) {
                                        requestModelBuildFromInterceptor = true;
                                    }
                                    break;
                                case "timeout":
                                    String reason =
                                            "Hit Count is disabled when Lights Out is set to Timeout";
                                    if (((ShortEnumModel) tmpModel).disableOption("hitCount",
                                            reason)) {
                                        requestModelBuildFromInterceptor = true;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }// end of class HitCountInterceptor

    /**
     * With one player the competitionMode row is removed through the iterator, which keeps the
     * loop valid while the list shrinks; later interceptors no longer see that row. With more
     * players, "regular" is disabled when players equal pods, for example 4 and 4, and is enabled
     * again otherwise.
     */
    private class CompetitionModeInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int players =
                    getItemValue(models, "players");
            int pods = getItemValue(models, "pods");
            if (players == -1 || pods == -1) {
                return;
            }
            if (players == 1) { // Remove competition mode option completely from screen
                for (Iterator<EpoxyModel<?>> i = models.iterator(); i.hasNext(); ) {
                    EpoxyModel<?> tmpModel = i.next();
                    if (tmpModel instanceof ShortEnumModel) {
                        if (((ShortEnumModel) tmpModel).enumSetting().getType().getStringType().equals("competitionMode")) {
                            i.remove();
                        }
                    }
                }
            } else {
                for (EpoxyModel<?> tmpModel : models) {
                    if (tmpModel instanceof ShortEnumModel) {
                        EnumSetting competitionMode =
                                ((ShortEnumModel) tmpModel).enumSetting();
                        if (competitionMode.getType().getStringType().equals("competitionMode")) {
                            if (players == pods) { // Can't select regular competition mode
                                String reason =
                                        "Regular is disabled if same amount of Pods as amount of Players";
                                if (((ShortEnumModel) tmpModel).disableOption("regular",
                                        reason)) {
                                    requestModelBuildFromInterceptor = true;
                                }
                            } else { // No reason for restriction, just enable it again if
                                     // was disabled
                                if (((ShortEnumModel) tmpModel).enableOption("regular")) {
                                    requestModelBuildFromInterceptor = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }// end of class CompetitionModeInterceptor

    /**
     * Static, so it uses no controller state and never schedules another pass. The cycles row must
     * come before delayCycles: cycles starts at 0, so if that row is missing or comes later,
     * delayCycles is removed. Example: 1 cycle removes the delay row; 3 cycles keep it and mark
     * the cycles row as not last in its group.
     */
    private static class CycleDelayInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int cycles = 0;
            for (Iterator<EpoxyModel<?>> i = models.iterator(); i.hasNext(); ) {
                EpoxyModel<?> tmpModel = i.next();

                if (tmpModel instanceof NumericSettingModel) {
                    NumericSettingModel tmpCyclesModel = ((NumericSettingModel) tmpModel);
                    if (tmpCyclesModel.numericSetting().getType().getStringType().equals(
                            "cycles")) {
                        cycles = tmpCyclesModel.numericSetting().getCurrentValue();
                        if (cycles > 1) {
                            tmpCyclesModel.lastInGroup(false);

                        }
                    } else {
                        if (cycles < 2 && tmpCyclesModel.numericSetting().getType().getStringType().equals("delayCycles")) {
                            i.remove();
                        }
                    }
                }
            }
        }
    }// end of class CycleDelayInterceptor

    private class LimitColorsPerPlayerInterceptor implements Interceptor {
        /**
         * Number of available colors, computed once when the interceptor is created.
         */
        private int colorCount = AvatarStrokeStyle.Companion.allColors().size();

        /**
         * The colors-per-player cap is the color count divided by players, but at least 1. Example
         * with 8 colors: 3 players give 2, 5 players give 1 because 8 / 5 is 1, which is not above
         * 1, and 10 players give 0, raised to 1.
         */
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int players =
                    getItemValue(models, "players");
            if (players == -1) {
                return;
            }
            if (players == 0) {
                Logger.e("LimitColorsPerPlayerInterceptor, found players model, but got value of 0");
                return;
            }

            for (EpoxyModel<?> itemModel : models) {
                if (itemModel instanceof NumericSettingModel) {
                    NumericSetting tmpModel =
                            ((NumericSettingModel) itemModel).numericSetting();
                    if (tmpModel.getType().getStringType().equals("colorsPerPlayer")) {
                        int maxValue = (colorCount / players > 1) ? colorCount / players : 1;
                        if (tmpModel.updateRestrictedMaxValue(maxValue)) {
                            requestModelBuildFromInterceptor = true;
                        }
                        break;
                    }
                }
            }
        }
    }// end of class LimitColorsPerPlayerInterceptor

    /**
     * Needs no -1 check, since only the exact values of 1 player and 1 pod disable "none"; every
     * other combination, including unknown values, enables it again.
     */
    private class LightDelayInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            int players =
                    getItemValue(models, "players");
            int pods = getItemValue(models, "pods");

            for (EpoxyModel<?> tmpModel : models) {
                if (tmpModel instanceof ShortEnumModel) {
                    EnumSetting enumSetting =
                            ((ShortEnumModel) tmpModel).enumSetting();
                    if (enumSetting.getType().getStringType().equals("lightDelayTimeType")) {
                        if (players == 1 && pods == 1) {
                            String reason =
                                    "Light Delay None is disabled for a single " +
                                            "player - single pod activity";
                            if (((ShortEnumModel) tmpModel).disableOption("none",
                                    reason)) {
                                requestModelBuildFromInterceptor = true;
                            }
                        } else { // No reason for restriction, just enable it again if
                            // was disabled
                            if (((ShortEnumModel) tmpModel).enableOption("none")) {
                                requestModelBuildFromInterceptor = true;
                            }
                        }
                    }
                }
            }
        }
    }// end of class LightDelayInterceptor

    /**
     * Applies only to the FOCUS engine: distracting pods are capped at pods - 1, so 5 pods allow 4
     * and a single pod allows 0.
     */
    private class LimitDistractingPodsInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            if (activity.getEngineType() != EngineType.FOCUS) {
                return; // Interceptor only needed for FOCUS engine,
            }

            int pods =
                    getItemValue(models, "pods");
            if (pods == -1) {
                return;
            }
            if (pods == 0) {
                Logger.e("LimitDistractingPodsInterceptor, found pods model, but got value of 0");
                return;
            }

            for (EpoxyModel<?> itemModel : models) {
                if (itemModel instanceof NumericSettingModel) {
                    NumericSetting tmpModel =
                            ((NumericSettingModel) itemModel).numericSetting();
                    if (tmpModel.getType().getStringType().equals("distractingPods")) {
                        if (tmpModel.updateRestrictedMaxValue(pods - 1)) {
                            requestModelBuildFromInterceptor = true;
                        }
                        break;
                    }
                }
            }
        }
    }// end of class LimitDistractingPodsInterceptor

    /**
     * Applies only to the ALL_AT_ONCE engine: the pods-per-player cap is pods divided by players,
     * truncated, so 7 pods and 2 players allow 3 pods each.
     */
    private class LimitPodsPerPlayerInterceptor implements Interceptor {
        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            if (activity.getEngineType() != EngineType.ALL_AT_ONCE) {
                return; // Interceptor only needed for all at once engine
            }

            int pods =
                    getItemValue(models, "pods");
            int players =
                    getItemValue(models, "players");
            if (pods == -1 || players == -1) {
                return;
            }
            if (pods == 0 || players == 0) {
                Logger.e("LimitPodsPerPlayerInterceptor, found pods model, but got value of 0");
                return;
            }

            for (EpoxyModel<?> itemModel : models) {
                if (itemModel instanceof NumericSettingModel) {
                    NumericSetting tmpModel =
                            ((NumericSettingModel) itemModel).numericSetting();
                    if (tmpModel.getType().getStringType().equals("podsPerPlayer")) {
                        int maxValue = pods / players;
                        if (tmpModel.updateRestrictedMaxValue(maxValue)) {
                            requestModelBuildFromInterceptor = true;
                        }
                        break;
                    }
                }
            }
        }
    }// end of class LimitPodsPerPlayerInterceptor
//endregion

}// end of class
