/*
 * Declares the base classes of the firmware update screens; the activity's base is HiltActivity,
 * and each fragment base adds nothing to Fragment.
 */
package co.lanvevio.lanvevio.ui.dfu

import androidx.fragment.app.Fragment
import app.auth.HiltActivity

/** Base of DfuActivity: its view model is made by the app's component. */
abstract class DfuActivityBase : HiltActivity()

/** Bases of the DFU screens, which share the activity's DfuViewModel. */
abstract class DfuFragmentBaseA : Fragment()

abstract class DfuFragmentBaseB : Fragment()

abstract class DfuFragmentBaseC : Fragment()

abstract class DfuScanFragmentBase : Fragment()

abstract class PodListFragmentBase : Fragment()
