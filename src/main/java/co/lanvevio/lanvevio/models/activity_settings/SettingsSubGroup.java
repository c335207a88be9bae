package co.lanvevio.lanvevio.models.activity_settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A subgroup of settings.
 *
 * Settings subgroups also have a title.
 */
public class SettingsSubGroup {

    //----------------------------------------------------------------------------------------------
    // Member variables
    //----------------------------------------------------------------------------------------------

    /**
     * The title for this {@code SettingsSubGroup}
     */
    private String title;

    /**
     * A list of {@link co.lanvevio.lanvevio.models.activity_settings.SettingType}s
     * in their order
     */
    private List<SettingType> itemsTypesOrdered;

    /**
     * A map of the {@link NumericSetting}s in this {@code SettingsSubGroup} mapped to their
     * {@link SettingType}
     */
    private Map<SettingType, NumericSetting> numericSettings;

    /**
     * A map of the {@link EnumSetting}s in this {@code SettingsSubGroup} mapped to their
     * {@link SettingType}
     */
    private Map<SettingType, EnumSetting> enumSettings;

    /**
     * The child subgroups of this subgroup
     */
    private List<SettingsSubGroup> childSettingsSubGroups;

    /**
     * Lists of child subgroups of this subgroup
     */
    private List<List<SettingsSubGroup>> multipleChildSettingsSubGroups;

    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    /**
     * Creates a {@code SettingsSubGroup}
     */
    public SettingsSubGroup() {
        // Every collection starts empty rather than null, so callers can iterate or add at once;
        // title starts null.
        this.itemsTypesOrdered = new ArrayList<SettingType>();
        this.numericSettings = new HashMap<SettingType, NumericSetting>();
        this.enumSettings = new HashMap<SettingType, EnumSetting>();
        this.childSettingsSubGroups = new ArrayList<SettingsSubGroup>();
        this.multipleChildSettingsSubGroups = new ArrayList<List<SettingsSubGroup>>();
    }

    /**
     * Creates a {@code SettingsSubGroup} by deep copying another {@code SettingsSubGroup}
     */
    public SettingsSubGroup(SettingsSubGroup subgroup) {
        this.title = subgroup.title;
        // A new list holding the same enum constants, so reordering or adding here leaves the
        // source group's order untouched.
        this.itemsTypesOrdered = new ArrayList<SettingType>(subgroup.itemsTypesOrdered);

        this.numericSettings = new HashMap<SettingType, NumericSetting>();
        for (SettingType type : subgroup.numericSettings.keySet()) {
            // Each setting goes through its copy constructor instead of being shared, so editing a
            // value in the copy does not change the source.
            numericSettings.put(type, new NumericSetting(
                    subgroup.numericSettings.get(type)));
        }

        this.enumSettings = new HashMap<SettingType, EnumSetting>();
        for (SettingType type : subgroup.enumSettings.keySet()) {
            enumSettings.put(type, new EnumSetting(
                    subgroup.enumSettings.get(type)));
        }

        this.childSettingsSubGroups = new ArrayList<SettingsSubGroup>();
        for (SettingsSubGroup childSubgroup : subgroup.childSettingsSubGroups) {
            // Recursive copy. A group that contains itself, directly or further down, would
            // recurse until the stack overflows.
            childSettingsSubGroups.add(new SettingsSubGroup(childSubgroup));
        }

        // Both levels are rebuilt: each inner list is new and each group in it is copied, keeping
        // the grouping and order.
        this.multipleChildSettingsSubGroups = new ArrayList<List<SettingsSubGroup>>();
        for (List<SettingsSubGroup> childSubgroups : subgroup.multipleChildSettingsSubGroups) {
            List<SettingsSubGroup> copiedChildSubgroups = new ArrayList<SettingsSubGroup>();
            for(SettingsSubGroup childSubgroup : childSubgroups) {
                copiedChildSubgroups.add(new SettingsSubGroup(childSubgroup));
            }
            multipleChildSettingsSubGroups.add(copiedChildSubgroups);
        }
    }


    //----------------------------------------------------------------------------------------------
    // Exposed methods.
    //----------------------------------------------------------------------------------------------

    public void addItemType(SettingType settingType) {
        // No duplicate check, and nothing requires a matching entry in numericSettings or
        // enumSettings for this type.
        itemsTypesOrdered.add(settingType);
    }

    /**
     * The getters return the live collections, not copies; changes made through them alter this
     * group directly.
     */
    public List<SettingsSubGroup> getChildSettingsSubGroups() {
        return childSettingsSubGroups;
    }

    public Map<SettingType, EnumSetting> getEnumSettings() {
        return enumSettings;
    }

    public List<SettingType> getItemsTypesOrdered() {
        return itemsTypesOrdered;
    }

    public List<List<SettingsSubGroup>> getMultipleChildSettingsSubGroups() {
        return multipleChildSettingsSubGroups;
    }

    public Map<SettingType, NumericSetting> getNumericSettings() {
        return numericSettings;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
