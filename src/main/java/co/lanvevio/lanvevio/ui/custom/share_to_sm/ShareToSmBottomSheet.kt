/*
 * Bottom sheet that previews a saved score image and offers to share it. newInstance packs the
 * arguments into a Bundle, and onCreate reads them back, dismissing the sheet if none were given.
 * onViewCreated loads the bitmap by file name into the icon and wires the share and dismiss texts.
 * The share click hands everything to ShareToSmHelper and starts the Intent it supplies.
 * shareClicked links the share path to onDismiss, so the exit event is logged only when the sheet
 * closes without a share click.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.activity2.ActivityItem
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.BaseBottomSheetDialogFragment
import app.gating.AppUtils
import app.gating.ImageSaver
import app.navigation.BottomSheetUtils
import app.ui.binding.RowItemBinding
import co.lanvevio.lanvevio.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareToSmBottomSheet : BaseBottomSheetDialogFragment() {

    companion object Factory {
        val TAG = ShareToSmBottomSheet::class.simpleName.toString()

        fun tag(): String {
            return TAG
        }

        /**
         * Every key written here must match the key read in onCreate; the activity id goes under
         * "activity_key_key".
         */
        fun newInstance(
            bitmapFileName: String,
            activityId: String,
            activityName: String,
            activityType: ActivityItem.ActivityType?,
            hasStoragePermission: Boolean,
            numberOfPlayers: Int,
            isFirstTime: Boolean
        ): ShareToSmBottomSheet {
            val fragment = ShareToSmBottomSheet()
            val bundle = Bundle()
            bundle.putBoolean("is_first_time_key", isFirstTime)
            bundle.putString("bitmap_name_key", bitmapFileName)
            bundle.putString("activity_name_key", activityName)
            bundle.putString("activity_key_key", activityId)
            // A null activityType is stored as null and comes back as null through the nullable
            // cast in onCreate.
            bundle.putSerializable("activity_type_key", activityType)
            bundle.putBoolean("has_storage_permission", hasStoragePermission)
            bundle.putInt("number_of_players_key", numberOfPlayers)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView and null before then, which is why every use goes through a safe call.
     */
    private var binding: RowItemBinding? = null
    private var bitmap: Bitmap? = null
    private var isFirstTime: Boolean = false
    /**
     * Set by onShareClick before it dismisses, so that onDismiss skips the exit analytics event.
     */
    private var shareClicked: Boolean = false
    private var activityType: ActivityItem.ActivityType? = null
    private var numberOfPlayers: Int? = null
    private var bitmapName: String = ""
    private var hasStoragePermission: Boolean = true
    private var activityName: String = ""
    private var activityId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismissAllowingStateLoss does not throw if the fragment's state has already been saved.
        arguments?.let { bundle ->
            isFirstTime = bundle.getBoolean("is_first_time_key", false)
            bitmapName = bundle.getString("bitmap_name_key", "")
            activityName = bundle.getString("activity_name_key", "")
            activityId = bundle.getString("activity_key_key", "")
            activityType =
                bundle.getSerializable("activity_type_key") as ActivityItem.ActivityType?
            numberOfPlayers = bundle.getInt("number_of_players_key")
            hasStoragePermission = bundle.getBoolean("has_storage_permission", true)
        } ?: dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return with(BottomSheetDialog(requireContext(), theme)) {
            // use onDialogShow as listener
            setOnShowListener {
                onDialogShow(it)
            }
            return@with this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the dialog fragment places the root view inside the bottom
        // sheet.
        binding = RowItemBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!shareClicked) {
            AppAnalytics.logShareScorePopupExit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { ctx ->
            bitmap = ImageSaver.loadBitmap(ctx, bitmapName)
        }
        var set = false
        bitmap?.let { bitmap ->
            val maxValue = resources.getDimensionPixelSize(R.dimen.avatar_size)
            if (bitmap.height > maxValue) {
                val scaledBitmap =
                    AppUtils.scaleBitmap(bitmap, maxValue, maxValue)

                // setImageBitmap returns Unit, so the result is non-null exactly when binding and
                // icon both exist; if neither is reached, the sheet dismisses.
                set = binding?.icon?.setImageBitmap(scaledBitmap) != null
            } else {
                set = binding?.icon?.setImageBitmap(bitmap) != null
            }
            if (!set) {
                dismiss()
            }
        } ?: run {
            dismiss()
        }

        // On the first time, a different headline string replaces the default text.
        if (isFirstTime) {
            binding?.valueText?.setText(R.string.title_sound_mazeltov)
        }
        // The subtitle text acts as the share button and the title text as the dismiss button.
        binding?.subtitleText?.setOnClickListener {
            onShareClick(it)
        }
        binding?.titleText?.setOnClickListener {
            onDismissClick(it)
        }
    }

    private fun onDialogShow(dialogInterface: DialogInterface) {
        // The cast holds because onCreateDialog always builds a BottomSheetDialog.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // A null height, when binding is gone, is passed on unchanged to
            // BottomSheetUtils.peekHeight.
            val height = binding?.container?.height
            behavior.peekHeight = BottomSheetUtils.peekHeight(height)
        }
    }

    private fun onShareClick(view: View) {
        // Set before dismiss() below triggers onDismiss. The share event is logged even if the
        // context is null and no share happens.
        shareClicked = true
        context?.let { ctx ->
            ShareToSmHelper.shareBitmap(
                ctx,
                bitmap,
                bitmapName,
                activityId,
                activityType,
                activityName,
                numberOfPlayers,
                hasStoragePermission
            ) { shareIntent ->
                startChooser(shareIntent)
            }
            dismiss()
        }
        AppAnalytics.logShareScorePopupShare()
    }

    private fun startChooser(chooser: Intent) {
        // Started from the fragment, so any result is delivered to this fragment's
        // onActivityResult with request code 159.
        startActivityForResult(
            chooser,
            159
        )
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }
}
