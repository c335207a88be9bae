/*
 * Holds fixed lookup data and arithmetic for scores made of a level and a cycle count. A table
 * keyed by sex string, then age-group string, gives ascending CycleData thresholds, and resultFor
 * returns the BeepTestResult constant whose ordinal is the index of the first threshold not below
 * the given score. levelAt reads a float per level number, convert turns a level and cycles into
 * one linear float, and scale multiplies points by 20. All data is built once in the static
 * initializer and only read afterwards.
 */
package app.gating;

import app.activity.UserProfile2;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ThresholdTable {
   public static final ThresholdTable INSTANCE = new ThresholdTable();
   /**
    * One value per level number, read by levelAt at position level minus one; 21 entries.
    */
   private static final List<Float> levels;
   /**
    * Sex ("Male" or "Female") to age-group string to CycleData entries sorted ascending by level,
    * then by cycles within a level; findIndex depends on that order to stop at the first entry not
    * below the score.
    */
   private static final Map<String, Map<String, List<CycleData>>> cycleTable;
   public static final int DEFAULT_LEVEL = 8;

   private ThresholdTable() {
   }

   // First entry at or above the given level and cycles, or the last entry if none is.
   private final int findIndex(List<CycleData> list, int level, int cycles) {
      // Trace with the male GROUP1 list: level 6, cycles 3 skips (3,4) and (5,2), then (6,5)
      // matches on equal level with 5 >= 3, giving 2; level 11 matches nothing and falls through
      // to index 5.
      int index = 0;

      for(Iterator<CycleData> iterator = list.iterator(); iterator.hasNext(); ++index) {
         Object item = iterator.next();
         // Guards against the int counter wrapping negative, which would take more than
         // Integer.MAX_VALUE items; throwIndexOverflow throws in that case.
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         CycleData data = (CycleData)item;
         // An entry on a higher level counts as at or above the score whatever its cycle count.
         if (data.getLevel() > level) {
            return index;
         }

         if (data.getLevel() == level && data.getCycles() >= cycles) {
            return index;
         }
      }

      // Score above every entry, so the last index is used, 5 for these six-entry lists.
      return list.size() - 1;
   }

   /**
    * Returns null when sex or group has no table entry; keys match exactly, so "male" finds
    * nothing. The list position becomes a BeepTestResult ordinal, so that enum's constant order
    * has to line up with the order of the threshold entries.
    */
   public final BeepTestResult resultFor(String group, String sex, int level, int cycles) {
      Map map = (Map)cycleTable.get(sex);
      if (map != null) {
         List list = (List)map.get(group);
         if (list != null) {
            int index = INSTANCE.findIndex(list, level, cycles);
            return BeepTestResult.values()[index];
         }
      }

      return null;
   }

   /**
    * Plain linear scaling with no clamping: 3 points give 60.
    */
   public final int scale(int points) {
      return points * 20;
   }

   /**
    * Level 1 reads index 0 (8.0), level 21 reads 18.5, and level 22 or above returns null through
    * the size check instead of throwing.
    */
   public final Float levelAt(int level) {
      int index = level - 1;
      List<Float> list = levels;
      return list.size() > index ? (Float)list.get(index) : null;
   }

   public final float convert(int level, int cycles) {
      // Cycles count as tenths of a level: level 5 with 4 cycles gives (5 + 0.4) * 3.46 + 12.2,
      // about 30.88.
      return ((float)level + (float)cycles / 10.0F) * 3.46F + 12.2F;
   }

   static {
      // Runs once at class load, before any method can read levels or cycleTable.
      List<Float> levelList = CollectionsKt.listOf(new Float[]{
         8.0F, 9.0F, 9.5F, 10.0F, 10.5F, 11.0F, 11.5F, 12.0F, 12.5F, 13.0F, 13.5F, 14.0F, 14.5F, 15.0F, 15.5F, 16.0F, 16.5F, 17.0F, 17.5F, 18.0F, 18.5F
      }
      );
      levels = levelList;
      // Two outer pairs, one per sex, each wrapping nine age-group pairs keyed by
      // UserProfile2.AgeGroup GROUP1 to GROUP9.
      Pair[] sexes = new Pair[2];
      Pair[] ageGroups = new Pair[9];
      String group = UserProfile2.AgeGroup.GROUP1.getGroup();
      // Six entries per group, so resultFor can only yield ordinals 0 to 5.
      CycleData[] thresholds = new CycleData[]{new CycleData(3, 4), new CycleData(5, 2), new CycleData(6, 5), new CycleData(7, 6), new CycleData(8, 9), new CycleData(10, 9)};
      ageGroups[0] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP2.getGroup();
      thresholds = new CycleData[]{new CycleData(4, 7), new CycleData(6, 2), new CycleData(7, 5), new CycleData(8, 10), new CycleData(9, 9), new CycleData(12, 2)};
      ageGroups[1] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP3.getGroup();
      thresholds = new CycleData[]{new CycleData(5, 1), new CycleData(6, 9), new CycleData(8, 3), new CycleData(9, 10), new CycleData(11, 4), new CycleData(13, 7)};
      ageGroups[2] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP4.getGroup();
      thresholds = new CycleData[]{new CycleData(5, 2), new CycleData(7, 2), new CycleData(8, 6), new CycleData(10, 2), new CycleData(11, 6), new CycleData(13, 10)};
      ageGroups[3] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP5.getGroup();
      thresholds = new CycleData[]{new CycleData(5, 2), new CycleData(6, 6), new CycleData(7, 10), new CycleData(8, 10), new CycleData(10, 7), new CycleData(12, 9)};
      ageGroups[4] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP6.getGroup();
      thresholds = new CycleData[]{new CycleData(3, 8), new CycleData(5, 4), new CycleData(6, 5), new CycleData(7, 8), new CycleData(8, 10), new CycleData(11, 3)};
      ageGroups[5] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP7.getGroup();
      thresholds = new CycleData[]{new CycleData(3, 6), new CycleData(4, 7), new CycleData(5, 6), new CycleData(6, 7), new CycleData(7, 8), new CycleData(9, 5)};
      ageGroups[6] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP8.getGroup();
      thresholds = new CycleData[]{new CycleData(2, 7), new CycleData(3, 7), new CycleData(4, 9), new CycleData(5, 7), new CycleData(6, 9), new CycleData(8, 4)};
      ageGroups[7] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP9.getGroup();
      thresholds = new CycleData[]{new CycleData(2, 2), new CycleData(2, 6), new CycleData(3, 8), new CycleData(4, 9), new CycleData(6, 2), new CycleData(7, 2)};
      ageGroups[8] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      // The group keys come from getGroup, so resultFor callers have to pass those same strings to
      // get a result.
      sexes[0] = TuplesKt.to("Male", MapsKt.mapOf(ageGroups));
      // A fresh nine-slot array collects the female groups, filled in the same GROUP1 to GROUP9
      // order.
      ageGroups = new Pair[9];
      group = UserProfile2.AgeGroup.GROUP1.getGroup();
      thresholds = new CycleData[]{new CycleData(2, 6), new CycleData(3, 6), new CycleData(5, 2), new CycleData(6, 2), new CycleData(7, 5), new CycleData(9, 3)};
      ageGroups[0] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP2.getGroup();
      thresholds = new CycleData[]{new CycleData(3, 4), new CycleData(5, 3), new CycleData(6, 5), new CycleData(7, 6), new CycleData(8, 8), new CycleData(10, 7)};
      ageGroups[1] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP3.getGroup();
      thresholds = new CycleData[]{new CycleData(4, 2), new CycleData(5, 7), new CycleData(7, 2), new CycleData(8, 5), new CycleData(9, 8), new CycleData(11, 11)};
      ageGroups[2] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP4.getGroup();
      thresholds = new CycleData[]{new CycleData(4, 5), new CycleData(5, 8), new CycleData(7, 3), new CycleData(8, 7), new CycleData(10, 2), new CycleData(12, 7)};
      ageGroups[3] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP5.getGroup();
      thresholds = new CycleData[]{new CycleData(3, 8), new CycleData(5, 3), new CycleData(6, 6), new CycleData(7, 8), new CycleData(9, 5), new CycleData(11, 5)};
      ageGroups[4] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP6.getGroup();
      thresholds = new CycleData[]{new CycleData(2, 7), new CycleData(3, 8), new CycleData(5, 4), new CycleData(6, 3), new CycleData(7, 5), new CycleData(9, 5)};
      ageGroups[5] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP7.getGroup();
      thresholds = new CycleData[]{new CycleData(2, 5), new CycleData(3, 6), new CycleData(4, 5), new CycleData(5, 4), new CycleData(6, 3), new CycleData(8, 1)};
      ageGroups[6] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP8.getGroup();
      thresholds = new CycleData[]{new CycleData(2, 2), new CycleData(2, 7), new CycleData(3, 6), new CycleData(4, 5), new CycleData(5, 7), new CycleData(7, 2)};
      ageGroups[7] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      group = UserProfile2.AgeGroup.GROUP9.getGroup();
      thresholds = new CycleData[]{new CycleData(1, 5), new CycleData(2, 2), new CycleData(2, 7), new CycleData(3, 5), new CycleData(4, 4), new CycleData(5, 7)};
      ageGroups[8] = TuplesKt.to(group, CollectionsKt.listOf(thresholds));
      sexes[1] = TuplesKt.to("Female", MapsKt.mapOf(ageGroups));
      // The top-level keys are the literal strings "Male" and "Female", matched exactly by
      // resultFor.
      cycleTable = MapsKt.mapOf(sexes);
   }
}
