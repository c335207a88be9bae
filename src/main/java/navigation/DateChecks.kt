package navigation

import dates.DateRangeHelper
import java.util.Date

/** This date falls on today, in the device's time zone. */
fun Date.isToday(): Boolean = DateRangeHelper.isToday(this)
