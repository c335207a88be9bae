/*
 * Profile-picture editor that inflates a picture with camera, gallery, folder-select, take and
 * delete controls, and forwards each click to a ControlsListener. showEmptyState and
 * showPhotoState switch which controls are visible, and showPhotoState also removes the current
 * image. setPhotoWithUrl loads the picture through Glide using ImageLoadOptions.userPicture, and
 * setPlayerColor tints the stroke around the picture.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ImageTextBinding2
import co.lanvevio.lanvevio.R
import com.bumptech.glide.Glide
import app.navigation.ViewUtils
import avatar.AvatarStrokeStyle
import app.gating.AppUtils

class UserEditPictureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ImageTextBinding2 = ImageTextBinding2.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The click lambdas read this field when a click happens, so it can be set at any time. While
     * it is null, clicks do nothing.
     */
    var listener: ControlsListener? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Two separate controls lead to the camera callback, and two lead to the gallery callback.
        binding.ivGetToKnow2TakeBtn.setOnClickListener { listener?.onCameraClicked() }
        binding.tvSelectFromFolder.setOnClickListener { listener?.onGalleryClicked() }
        binding.ivCamera.setOnClickListener { listener?.onCameraClicked() }
        binding.ivGallery.setOnClickListener { listener?.onGalleryClicked() }
        binding.ivDeletePicture.setOnClickListener { listener?.onReset() }
    }

    /**
     * The default stroke width is the dimension resource, truncated to whole pixels.
     */
    fun setPlayerColor(playerColor: AvatarStrokeStyle, stroke: Int = resources.getDimension(R.dimen.avatar_selected_stroke).toInt()) {
        AppUtils.setBackgroundStrokeTint(binding.ivUserPicture, playerColor, stroke)
    }

    fun showEmptyState() {
        ViewUtils.setVisible(binding.ivGallery)
        ViewUtils.setVisible(binding.ivCamera)
        ViewUtils.setVisible(binding.ivUserPicture)

        ViewUtils.setGone(binding.tvSelectFromFolder)
        // Invisible, unlike gone, keeps the button's space in the layout.
        ViewUtils.setInvisible(binding.ivGetToKnow2TakeBtn)
        ViewUtils.setVisible(binding.ivDeletePicture)
    }

    fun showPhotoState() {
        ViewUtils.setGone(binding.ivGallery)
        ViewUtils.setGone(binding.ivCamera)
        ViewUtils.setVisible(binding.ivUserPicture)

        ViewUtils.setVisible(binding.tvSelectFromFolder)
        ViewUtils.setVisible(binding.ivGetToKnow2TakeBtn)
        ViewUtils.setGone(binding.ivDeletePicture)
        binding.ivUserPicture.setImageDrawable(null)
    }

    fun setPhotoWithUrl(url: String?) {
        val requestOptions = ImageLoadOptions.userPicture
        // Passing the view ties the Glide request to the lifecycle of the screen that hosts it.
        Glide.with(this)
            .load(url)
            .apply(requestOptions)
            .into(binding.ivUserPicture)
    }
}
