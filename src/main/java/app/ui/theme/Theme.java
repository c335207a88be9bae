/*
 * Declares two themes, light and dark, plus a Kotlin entries list.
 */
package app.ui.theme;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Theme {
   LIGHT,
   DARK;

   private static final EnumEntries<Theme> lookup = EnumEntriesKt.enumEntries( values() );
}
