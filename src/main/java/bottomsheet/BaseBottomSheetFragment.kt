package bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the app's bottom sheets; the screens' own bases add injection on top of it. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()
