/*
 * An avatar that shows the user's photo or a placeholder and tints its outline with the user's
 * colour. The child views are looked up once in init, and taps on the edit button or the image go
 * to listener. bindLifecycle observes the view model's profile LiveData and routes each
 * ProfileModel by its action, either to the stroke tint or to the picture branch. It also starts
 * the view model listening on ON_START and stops it on ON_STOP.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.profile_picture

import android.content.Context
import co.lanvevio.lanvevio.ui.custom.mvvm.MvvmView
import javax.inject.Inject
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.GlideOptions
import com.bumptech.glide.Glide
import app.gating.AppUtils
import avatar.AvatarStrokeStyle

class ProfilePictureCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseProfilePictureView(context, attrs, defStyle), MvvmView<ProfilePictureViewModel>, View.OnClickListener {

    /**
     * These are nullable because findViewById returns null when the layout lacks the id, and every
     * use goes through a safe call.
     */
    var ivEditPhotoBtn: ImageView? = null
    var ivUserImage: ImageView? = null
    var ivCameraIcon: ImageView? = null

    @Inject
    override lateinit var viewModel: ProfilePictureViewModel

    /**
     * Receives photo taps. While it is null, taps do nothing.
     */
    var listener: PhotoClickCallback? = null

    init {
        inflate(context, R.layout.custom_user_photo_upload, this)
        ivEditPhotoBtn = findViewById(R.id.edit_photo_button)
        ivUserImage = findViewById(R.id.user_image)
        ivCameraIcon = findViewById(R.id.camera_icon)
        ivEditPhotoBtn?.setOnClickListener(this)
        ivUserImage?.setOnClickListener(this)
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        viewModel.getProfileModel().observe(lifecycleOwner) {
            handleModel(it)
        }
    }

    private fun handleModel(model: ProfileModel) {
        updateModel(model)
    }

    private fun updateModel(model: ProfileModel) {
        when (model.getAction()) {
            ProfileAction.CHANGE_USER_COLOR -> {
                // The payload is untyped. Anything that is not an AvatarStrokeStyle, null
                // included, falls back to the default colour.
                val colorStroke =
                    model.getData() as? AvatarStrokeStyle ?: AvatarStrokeStyle.defaultColor()
                ivUserImage?.let { AppUtils.setBackgroundStrokeTint(it, colorStroke, 1) }
            }

            ProfileAction.CHANGE_USER_PICTURE -> {
                // For this action the payload must be a String or null. Any other type makes this
                // cast throw.
                val imageUri = model.getData() as String?
                if (!imageUri.isNullOrEmpty()) {
                    // INVISIBLE hides the camera icon but keeps its space in the layout. The photo
                    // is loaded with fit-center.
                    ivCameraIcon?.visibility = INVISIBLE
                    ivUserImage?.let {
                        Glide.with(it)
                            .load(imageUri)
                            .apply(GlideOptions.fitCenter)
                            .into(it)
                    }
                } else {
                    // A null or empty uri brings back the placeholder image and shows the camera
                    // icon again.
                    ivCameraIcon?.visibility = VISIBLE
                    ivUserImage?.setImageResource(R.drawable.ic_profile)
                }
            }
        }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        observeViewModel(lifecycleOwner)
        // Listening is tied to the started state, so each ON_START call is paired with an ON_STOP
        // call.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                viewModel.startListening()
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                viewModel.stopListening()
            }
        })
    }


    /**
     * Both ids lead to the same callback, and clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit_photo_button,
            R.id.user_image -> listener?.onPhotoClick()
        }
    }
}
