/*
 * Lets the user pick photos and videos for an activity from the device gallery or the camera,
 * arrange the picks in six placeholder slots by drag and drop, trim or transform videos in the
 * image editor, and return the picks to the caller. The view model's mediaItems list is the
 * selection, and every change to it goes through refreshPlaceholders, which redraws the slots and
 * then rebinds their touch and drag listeners. GalleryMediaController shows the device media grid
 * and rebuilds its models after each change. Camera captures and editor sessions return through
 * onActivityResult under request codes 7, 8 and 9. Limit and path-change events arrive over
 * EventBus and become snackbars or URL rewrites.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import app.analytics.AppAnalytics
import android.content.ClipData
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.OneShotPreDrawListener
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import co.lanvevio.lanvevio.ui.views.ImageLoadOptions
import co.lanvevio.lanvevio.ui.views.UiView
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import databinding.ActivityAttachMediaBinding
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import dialogs.LoadingDialog
import events.MediaLimitEvent
import events.MediaPathChangedEvent
import events.SnackbarMessage
import extensions.SimpleTransitionListener
import app.navigation.avoidDoubleClick
import app.navigation.clearBackStack
import app.navigation.gone
import app.navigation.replaceFragment
import app.navigation.visible
import logging.Logger
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import app.media.ExportMode as OutputMode
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropResetItem
import ly.img.android.pesdk.ui.panels.item.ToolItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.gating.AnimationResHolder
import app.gating.AppUtils
import app.gating.ImageSaver
import app.gating.ImageSaver2 as GalleryUtils
import app.gating.MediaCompressor
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * The overrides onMediaChosen, onCancel, onItemSelected and onItemDeselected come from the two
 * listener interfaces, so the gallery grid and the detail fragment call back into this activity
 * through them.
 */
class AttachMediaActivity : InjectableActivity(), AttachMediaListener, MediaSelectionListener {

	companion object

	/**
	 * Activity-scoped view model whose mutable mediaItems list holds the current selection, and
	 * which updateSelectionViews reorders in place.
	 */
	private val viewModel: AttachMediaViewModel by viewModels()
	/**
	 * Assigned only in setupRecyclerView, which onCreate calls before anything that touches the
	 * controller.
	 */
	private lateinit var mediaController: GalleryMediaController
	/**
	 * Set by createMediaFile when a camera intent is built and read back in onActivityResult; only
	 * the video branch resets it to null.
	 */
	private var capturedFilePath: String? = null
	/**
	 * Created on first use and then reused; it is hidden rather than dismissed, so the same
	 * instance is shown again later.
	 */
	private var progressDialog: LoadingDialog? = null
	/**
	 * Read from the incoming bundle and used to look up cached files for "upload_pending" URLs; it
	 * is an empty string in that lookup when absent.
	 */
	private var activityGuid: String? = null
	/**
	 * Set to null in onDestroy, so callbacks arriving afterwards reach binding?. and do nothing.
	 */
	private var binding: ActivityAttachMediaBinding? = null
	/**
	 * Path of the last muted copy; openMediaEditor compares against it so a muted copy goes
	 * straight to the editor instead of being muted again in a loop.
	 */
	private var mutedVideoPath: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityAttachMediaBinding.inflate(layoutInflater)
		// Without a root view there is nothing to show, so the activity closes at once.
		binding?.root?.let { setContentView(it) } ?: finish()

		AppUtils.setLightStatusBarForActivity(this)
		bindClickListeners()
		// Device media loads only once permission is granted; a refusal shows a dialog that closes
		// the activity if the user opens settings.
		requestMediaPermissions { granted ->
			if (granted) {
				viewModel.loadDeviceMedia(contentResolver)
			} else {
				showSettingsDialogAndFinish()
			}
		}
		setupRecyclerView()
		// An empty list resets all six slots to their blank state before any restored selection is
		// drawn.
		updateSelectionViews(ArrayList())
		if (intent.hasExtra("key_bundle")) {
			val bundle = intent.getBundleExtra("key_bundle")
			activityGuid = bundle?.getString("activityGuid")
			bundle?.getSerializable("selectedMedia")?.let {
				if (it is ArrayList<*>) {
					@Suppress("UNCHECKED_CAST")
					val mediaItems = it as ArrayList<AttachMediaViewModel.MediaItem>
					viewModel.mediaItems.addAll(mediaItems)
					refreshPlaceholders()
				}
			}
		}

		// On an empty list only the empty view is shown, and the controller keeps whatever data it
		// had before.
		viewModel.mediaLiveData.observe(this) { mediaList ->
			if (mediaList.isEmpty()) {
				binding?.emptyView?.visibility = View.VISIBLE
			} else {
				binding?.emptyView?.visibility = View.GONE
				mediaController.setData(mediaList)
			}
		}

		// When the selection limit is already reached on entry, the overlay is scheduled once,
		// before the container's first draw.
		if (viewModel.isLimitReached()) {
			binding?.frameContainer?.let { frameContainer ->
				OneShotPreDrawListener.add(frameContainer, PostLayoutRunnable(frameContainer, this))
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		binding = null
	}

	@Subscribe
	fun onMediaPathChangedEvent(event: MediaPathChangedEvent) {
		viewModel.mediaItems.forEach { mediaItem ->
			if (mediaItem.url == event.oldPath) {
				mediaItem.url = event.newPath
			}
		}
	}

	@Subscribe
	fun warnIfExceededSelectionLimits(event: MediaLimitEvent) {
		val reason = event.reason
		if (reason == MediaLimitEvent.Reason.VIDEO) {
			EventBus.getDefault().post(SnackbarMessage(R.string.video_selection_warning))
		} else if (reason == MediaLimitEvent.Reason.TOTAL) {
			EventBus.getDefault().post(SnackbarMessage(R.string.video_warning_error))
		}
	}

	private fun setupRecyclerView() {
		mediaController = GalleryMediaController(viewModel, this)
		binding?.recyclerView?.apply {
			setHasFixedSize(true)
			adapter = mediaController.adapter
			// Spacing is 2 dp converted to pixels for the grid decoration.
			addItemDecoration(
				GridSpacingItemDecoration(
					AppUtils.dpToPx(2f),
					4
				)
			)
		}
	}

	/**
	 * Runs once before the first draw of the frame container, then posts the overlay 100 ms later
	 * so it appears after layout has settled.
	 */
	class PostLayoutRunnable(private val view: View, private val activity: AttachMediaActivity) : Runnable {
		override fun run() {
			val viewGroup = (view as ViewGroup)
			viewGroup.postDelayed(OverlayRunnable(viewGroup, activity), 100)
		}
	}

	class OverlayRunnable(private val group: ViewGroup, private val activity: AttachMediaActivity) : Runnable {
		/**
		 * Makes the container visible, adds a UiView playing the fade animation, and makes a tap
		 * anywhere on the container dismiss it.
		 */
		override fun run() {
			group.visible()
			val uiView = UiView(activity)
			group.addView(uiView)
			val viewAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_out) as AnimationSet
			viewAnimation.interpolator = AccelerateInterpolator()
			uiView.startAnimation(viewAnimation)
			group.setOnClickListener(OverlayClickListener(activity, group))
		}

		/**
		 * Dismissing the overlay also clears the whole selection in the view model, then fades the
		 * container out.
		 */
		class OverlayClickListener(private val activity: AttachMediaActivity, private val group: ViewGroup) : View.OnClickListener {
			override fun onClick(v: View?) {
				activity.viewModel.clearAll()
				// If the transition cannot be inflated, beginDelayedTransition falls back to its
				// default transition and no end listener hides the group.
				val transition = TransitionInflater.from(activity).inflateTransition(R.transition.transition_fade)?.apply {
					addListener(OverlayTransitionListener(group))
				}
				TransitionManager.beginDelayedTransition(group, transition)
				// The frame container's children are removed inside the delayed transition, so
				// their removal is animated.
				activity.binding?.frameContainer?.removeAllViews()
			}

			/**
			 * Hides the container only after the fade ends, so it does not vanish before the
			 * animation finishes.
			 */
			class OverlayTransitionListener(private val group: ViewGroup) : SimpleTransitionListener() {
				override fun onTransitionEnd(transition: Transition) {
					group.gone()
				}
			}
		}
	}

	private fun onPlaceholderTouch(
		tag: String,
		placeholder: View,
		mediaItem: AttachMediaViewModel.MediaItem,
		v: View,
		event: MotionEvent
	): Boolean {
		// Only ACTION_DOWN starts a drag and is consumed; other actions return false. The slot
		// index goes in as clip text and the placeholder view as local state, which
		// onPlaceholderDrag reads back.
		if (event.action == MotionEvent.ACTION_DOWN) {
			val data = ClipData.newPlainText("text/plain", tag)
			// The shadow box is the bounding box of the scaled placeholder turned by 30 degrees: a
			// 100 by 100 view gives 100·0.866 + 100·0.5 ≈ 136 pixels each way.
			val radians = Math.toRadians(30.0)
			val width = (placeholder.width * placeholder.scaleX).toInt()
			val height = (placeholder.height * placeholder.scaleY).toInt()
			val sin = abs(sin(radians))
			val cos = abs(cos(radians))
			val shadow = PlaceholderDragShadow(placeholder, (width * cos + height * sin).toInt(), (width * sin + height * cos).toInt())
			// A dragged video slot shows its video icon while it is moving.
			if (AttachMediaViewModel.MediaItem.isVideo(mediaItem))
				v.findViewById<ImageView>(R.id.iconV)?.visible()
			v.startDragAndDrop(data, shadow, placeholder, 0)
			return true
		}
		return false
	}

	class PlaceholderDragShadow(
		private val view: View,
		private val width: Int,
		private val height: Int
	) : View.DragShadowBuilder(view) {

		/**
		 * Draws the view scaled and turned by -15 degrees about the centre of the enlarged box,
		 * then shifts it so its own bounds sit centred inside that box.
		 */
		override fun onDrawShadow(canvas: Canvas) {
			canvas.scale(view.scaleX, view.scaleY, width / 2.0f, height / 2.0f)
			canvas.rotate(-15f, width / 2.0f, height / 2.0f)
			// The offset is half the growth: a box 136 wide around a view 100 wide moves the
			// drawing 18 pixels right.
			canvas.translate((width - view.width) / 2.0f, (height - view.height) / 2.0f)
			super.onDrawShadow(canvas)
		}

		override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point) {
			shadowSize.set(width, height)
			// Puts the touch point in the middle of the shadow, so the shadow stays centred under
			// the finger.
			shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2)
		}
	}

	/**
	 * Each filled slot is both a drag source and a drop target; the hidden_tag on each view is the
	 * slot index set in bindPlaceholders.
	 */
	private fun onPlaceholderDrag(targetView: View, event: DragEvent): Boolean {
		when (event.action) {
			DragEvent.ACTION_DRAG_ENTERED -> {
				val draggedView = event.localState as View
				// The slot being dragged is never highlighted as its own target.
				if (targetView !== draggedView) {
					// A video target shows its video icon and gets no grey tint; any other target
					// hides the icon and is lightened with grey.
					if (viewModel.isVideoAt(targetView.getTag(R.id.hidden_tag) as Int))
						targetView.findViewById<ImageView>(R.id.iconV)?.visible()
					else {
						targetView.findViewById<ImageView>(R.id.iconV)?.gone()
						targetView.findViewById<ImageView>(R.id.frameIV).setColorFilter(Color.GRAY, PorterDuff.Mode.LIGHTEN)
					}
				}
				return true
			}

			DragEvent.ACTION_DRAG_ENDED -> {
				// ENDED is delivered to every listening slot, so each one hides both its own icon
				// and the dragged slot's icon.
				val draggedView = event.localState as View
				draggedView.findViewById<ImageView>(R.id.iconV)?.gone()
				targetView.findViewById<ImageView>(R.id.iconV)?.gone()
				return true
			}

			DragEvent.ACTION_DRAG_EXITED -> {
				targetView.findViewById<ImageView>(R.id.frameIV).clearColorFilter()
				return true
			}

			DragEvent.ACTION_DROP -> {
				val draggedView = event.localState as View
				// The view model swaps or moves items between the two slot indices, and the slots
				// are redrawn only when it reports a change.
				if (viewModel.moveMedia(targetView.getTag(R.id.hidden_tag) as Int, draggedView.getTag(R.id.hidden_tag) as Int))
					refreshPlaceholders()
				targetView.findViewById<ImageView>(R.id.frameIV).clearColorFilter()
				targetView.findViewById<ImageView>(R.id.iconV)?.gone()
				draggedView.findViewById<ImageView>(R.id.frameIV).clearColorFilter()
				draggedView.findViewById<ImageView>(R.id.iconV)?.gone()
				// Returning false makes the ENDED event report the drop as unhandled; nothing here
				// reads that result.
				return false
			}
		}
		// Other actions, STARTED among them, return true, which keeps this slot receiving events
		// for the current drag.
		return true
	}

	private fun refreshPlaceholders() {
		// Order matters: updateSelectionViews may reorder the view model's list in place, and
		// bindPlaceholders must capture items at their new indices.
		updateSelectionViews(viewModel.mediaItems)
		bindPlaceholders()
	}

	private fun bindPlaceholders() {
		binding?.emptyState?.apply {
			val placeholders = mutableListOf<View>(
				contentLayout,
				rowA.container,
				rowB.container,
				rowC.container,
				rowD.container,
				rowE.container
			)
			// All six slots are first tagged with their index and stripped of listeners, so slots
			// left empty can be neither dragged nor dropped on.
			placeholders.forEachIndexed { i, view ->
				view.setTag(R.id.hidden_tag, i)
				view.setOnTouchListener(null)
				view.setOnDragListener(null)
			}
			// Slot i is bound to mediaItems[i]; the touch listener captures this item, so it is
			// rebound on every refresh.
			viewModel.mediaItems.forEachIndexed { i, mediaItem ->
				placeholders[i].setOnTouchListener { v, event ->
					onPlaceholderTouch(i.toString(), placeholders[i], mediaItem, v, event)
				}
				placeholders[i].setOnDragListener { targetView, event ->
					onPlaceholderDrag(targetView, event)
				}
			}
		}
	}

	private fun bindClickListeners() {
		binding?.apply {
			// Tapping the toolbar closes the activity without setting a result.
			toolbar.setOnClickListener { finish() }
			nextButton.setOnClickListener { finishWithSelection() }
			// The capture chooser is shown here; tapping its background or either option hides it
			// again.
			switchBtn.setOnClickListener {
				clCaptureVideoPhotoLayout.visible()
			}
			clCaptureVideoPhotoLayout.setOnClickListener {
				clCaptureVideoPhotoLayout.gone()
			}
			cameraImageContainer.setOnClickListener {
				requestPhotoCapture()
				clCaptureVideoPhotoLayout.gone()
			}
			cameraVideoContainer.setOnClickListener {
				requestVideoCapture()
				clCaptureVideoPhotoLayout.gone()
			}
			// The order label clears the whole selection.
			emptyState.orderLabel.setOnClickListener {
				clearSelection()
			}
		}
	}

	/**
	 * Resets all six slots, reorders mediaItems in place so a video sits in slot 1 behind a cover
	 * in slot 0, then draws each item and starts a duration check for the video.
	 */
	private fun updateSelectionViews(mediaItems: MutableList<AttachMediaViewModel.MediaItem>) {
		binding?.emptyState?.apply {
			val placeholderViews = mutableListOf<View>(
				contentLayout,
				rowA.container,
				rowB.container,
				rowC.container,
				rowD.container,
				rowE.container
			)
			val thumbnails = mutableListOf<ImageView>(
				placeholderViews[0].findViewById(R.id.photoIV),
				placeholderViews[1].findViewById(R.id.photoIV),
				placeholderViews[2].findViewById(R.id.photoIV),
				placeholderViews[3].findViewById(R.id.photoIV),
				placeholderViews[4].findViewById(R.id.photoIV),
				placeholderViews[5].findViewById(R.id.photoIV)
			)
			// Slot 0 has no container entry, so duration, trim and warning controls exist only in
			// slots 1 to 5.
			val containers = mutableListOf<View?>(
				null,
				rowA.container,
				rowB.container,
				rowC.container,
				rowD.container,
				rowE.container
			)
			placeholderViews.indices.forEach { i ->
				Glide.with(this@AttachMediaActivity)
					.clear(placeholderViews[i].findViewById<View>(R.id.frameIV) as ImageView)
				thumbnails[i].visibility = View.GONE
				thumbnails[i].setOnClickListener(null)
				containers[i]?.let { container ->
					container.findViewById<View?>(R.id.orderSegContainer)?.gone()
					container.findViewById<View?>(R.id.durationEditBtn)?.gone()
					container.findViewById<View?>(R.id.frameContainer)?.gone()
				}

				// Next is enabled again on every redraw; only the asynchronous duration check
				// below disables it.
				binding?.nextButton?.isEnabled = true
			}

			// With nothing selected the cover badge and the too-long warning are hidden and no
			// reordering happens.
			if (mediaItems.isEmpty()) {
				tvCoverSelected.gone()
				vSelectedBg.gone()
				ivVideoToLong.gone()
				return
			}

			// The video is kept in slot 1. [V] becomes [empty, V]; [V, A, B] becomes [B, V, A] by
			// moving the last item to the front; [empty, V, A] drops the empty item and becomes
			// [A, V]; [A, B, V] becomes [A, V, B].
			val currentFirstItem = mediaItems[0]
			if (viewModel.containsVideo()) {
				val video = mediaItems.firstOrNull { AttachMediaViewModel.MediaItem.isVideo(it) }
				if (currentFirstItem == video) {
					if (mediaItems.size == 1)
						mediaItems.add(0, AttachMediaViewModel.MediaItem.createEmpty())
					else
						moveItemToFront(mediaItems)
				} else if (video != null && mediaItems.indexOf(video) == 1 && currentFirstItem.type == null && mediaItems.size > 2) {
					mediaItems.remove(currentFirstItem)
					moveItemToFront(mediaItems)
				} else if (video != null && mediaItems.indexOf(video) != 1 && mediaItems.size > 2) {
					mediaItems.remove(video)
					mediaItems.add(1, video)
				}
			} else {
				ivVideoToLong.gone()
			}

			mediaItems.forEachIndexed { i, mediaItem ->
				if (mediaItem.type == null) {
					tvCoverSelected.gone()
					vSelectedBg.gone()
				} else {
					if (i == 0) {
						tvCoverSelected.visible()
						vSelectedBg.visible()
					}
					val container = containers[i]
					if (AttachMediaViewModel.MediaItem.isVideo(mediaItem)) {
						container?.findViewById<ImageView?>(R.id.durationEditBtn)?.visible()
						container?.findViewById<ImageView?>(R.id.durationEditBtn)
							?.setOnClickListener {
								it.avoidDoubleClick()
								openMediaEditor(mediaItem)
							}

						container?.findViewById<View?>(R.id.frameContainer)?.visible()
						container?.findViewById<View?>(R.id.colorContainer)?.visible()
						container?.findViewById<View?>(R.id.durationText)?.gone()
						container?.findViewById<View?>(R.id.durationIndicator)?.visible()

						// Videos longer than 21 seconds cannot be attached
						val duration = mediaItem.duration
						// First check against the stored duration, so the warning shows before the
						// upload task reports back; anything above 20999 counts as too long.
						if (duration != null && duration > 20999L) {
							container?.findViewById<View?>(R.id.orderSegContainer)?.visible()
							ivVideoToLong.visible()
						} else {
							container?.findViewById<View?>(R.id.orderSegContainer)?.gone()
							ivVideoToLong.gone()
						}
						// The task yields a formatted duration and a measured length. Its listener
						// runs on the main executor, so it can touch views, and it swaps the
						// spinner for the text and repeats the length check.
						viewModel.createUploadTask(mediaItem)
							.addOnCompleteListener(ContextCompat.getMainExecutor(this@AttachMediaActivity), { result ->
								if (result.isSuccessful) {
									val (durationStr, videoDuration) = result.result
									container?.let {
										it.findViewById<TextView?>(R.id.durationText)?.text = durationStr
										it.findViewById<TextView?>(R.id.durationText)?.visible()

										it.findViewById<View?>(R.id.durationIndicator)?.gone()
									}

									if (videoDuration != null && videoDuration > 20999L) {
										container?.findViewById<View?>(R.id.orderSegContainer)?.visible()
										ivVideoToLong.visible()
										// Only a measured over-length video disables Next; the
										// check on the stored duration shows the warning but
										// leaves Next enabled.
										binding?.nextButton?.isEnabled = false
										AppAnalytics.logUnpermittedVideoSelected(videoDuration)
									} else {
										container?.findViewById<View?>(R.id.orderSegContainer)?.gone()
										ivVideoToLong.gone()
									}
								}
							})
					} else {
						container?.findViewById<ImageView?>(R.id.durationEditBtn)?.let {
							it.gone()
							it.setOnClickListener(null)
						}
						container?.findViewById<View?>(R.id.frameContainer)?.gone()
					}

					// Pending-upload URLs are resolved to a cached file under activityGuid; if
					// none is found, Glide is given an empty path.
					val realPath = if (mediaItem.url.contains("upload_pending")) {
						MediaTypeDetector.findCachedFile(this@AttachMediaActivity, activityGuid ?: "", mediaItem.url)?.absolutePath ?: ""
					} else mediaItem.url

					Glide.with(this@AttachMediaActivity)
						.load(realPath)
						.apply(ImageLoadOptions.roundedCenterCrop)
						.transition(DrawableTransitionOptions.withCrossFade())
						.into(placeholderViews[i].findViewById<ImageView>(R.id.frameIV))
					thumbnails[i].visibility = View.VISIBLE
					// Tapping the thumbnail passes the item to addMediaItem again; what that does
					// with an already selected item is up to viewModel.addMedia.
					thumbnails[i].setOnClickListener {
						addMediaItem(mediaItem)
					}
				}
			}
		}
	}

	// Moves the last item of the list to the front
	private fun moveItemToFront(viewModelList: MutableList<AttachMediaViewModel.MediaItem>) {
		// Needs a non-empty list, since last() throws on an empty one; callers reach this only
		// with at least two items. remove() drops the first equal element, so with duplicates an
		// earlier copy moves instead.
		val last = viewModelList.last()
		viewModelList.remove(last)
		viewModelList.add(0, last)
	}

	private fun requestPhotoCapture() {
		// When isUserReady reports true, a TOTAL limit warning is posted and the camera is not
		// opened.
		if (viewModel.isUserReady()) {
			EventBus.getDefault().post(MediaLimitEvent(MediaLimitEvent.Reason.TOTAL))
		} else {
			requestCameraPermissions { granted ->
				if (granted) {
					launchImageCapture()
				} else {
					showSettingsDialog()
				}
			}
		}
	}

	private fun launchImageCapture() {
		val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
			// createMediaUri also records capturedFilePath, which onActivityResult reads under
			// request code 7; if file creation fails, the output extra is null.
			putExtra(MediaStore.EXTRA_OUTPUT, createMediaUri(BPMediaItemType.IMAGE))
			addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
		}
		startActivityForResult(intent, 7)
	}

	private fun requestVideoCapture() {
		// The existing-video check runs before the total check, so a second video always gets the
		// VIDEO warning.
		if (viewModel.hasVideoItem()) {
			EventBus.getDefault().post(MediaLimitEvent(MediaLimitEvent.Reason.VIDEO))
		} else if (viewModel.isUserReady()) {
			EventBus.getDefault().post(MediaLimitEvent(MediaLimitEvent.Reason.TOTAL))
		} else {
			requestCameraPermissions { granted ->
				if (granted) {
					launchVideoCapture()
				} else {
					showSettingsDialog()
				}
			}
		}
	}

	override fun onMediaChosen(mediaItem: AttachMediaViewModel.MediaItem) {
		openMediaEditor(mediaItem)
	}

	override fun onCancel() {
		// Pops the fragment back stack, such as the AttachMediaFragment that onItemDeselected
		// pushes.
		clearBackStack()
	}

	private fun launchVideoCapture() {
		val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
			// Per MediaStore, quality 1 asks for high quality and the duration limit is in
			// seconds; output goes to a new file and the result returns under request code 8.
			putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
			putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20)
			putExtra(MediaStore.EXTRA_OUTPUT, createMediaUri(BPMediaItemType.VIDEO))
			addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
		}
		startActivityForResult(intent, 8)
	}

	override fun finish() {
		// Every close, including those started from dialogs and the toolbar, plays the slide-up
		// and fade-out pair.
		super.finish()
		overridePendingTransition(R.anim.slide_up, R.anim.fade_out)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == 7 && resultCode == RESULT_OK) {
			// A new photo is offered to the gallery, put at the top of the grid and selected, and
			// the grid scrolls to it.
			GalleryUtils.addToGallery(this, hasMediaPermission(), BPMediaItemType.IMAGE,
				capturedFilePath ?: "")

			capturedFilePath?.let {
				val mediaItem = AttachMediaViewModel.MediaItem(it, BPMediaItemType.IMAGE)
				mediaController.mediaList.add(0, mediaItem)
				addMediaItem(mediaItem, shouldScroll = true)
			}
		} else if (requestCode == 8 && resultCode == RESULT_OK) {
			// A captured video is selected and sent straight to the editor; capturedFilePath is
			// cleared first, so a repeat result cannot add the same file twice.
			capturedFilePath?.let {
				val mediaItem = AttachMediaViewModel.MediaItem(it, BPMediaItemType.VIDEO)
				mediaController.mediaList.add(0, mediaItem)
				mediaController.requestModelBuild()
				addMediaItem(mediaItem, shouldScroll = true)
				capturedFilePath = null
				openMediaEditor(mediaItem)
			}
		} else if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
			hideProgressDialog()

			// Editor result: the exported file becomes a new video item, and the loading dialog
			// shown before downloading or muting is hidden.
			val result = EditorSDKResult(data)

			val resultSource = result.sourceUri
			val resultDestination = result.resultUri

			if (resultDestination != null) {
				Logger.info("VESDK Source video is located here " + resultSource?.path + " size: " + ImageSaver.formatFileSize(File(resultSource?.path)))
				Logger.info("VESDK Result video is located here " + (resultDestination.path) + " size: " + ImageSaver.formatFileSize(
					File(resultDestination.path)))

				// A network source keeps its full URL string; a local one keeps only its path,
				// matching how openMediaEditor stored url and tempLocalCopy.
				val currentRecommendedPath = if (URLUtil.isNetworkUrl(resultSource.toString()))
					resultSource.toString() else resultSource?.path

				resultDestination.path?.let { resultDestinationPath ->

					val mediaItem = AttachMediaViewModel.MediaItem(
						resultDestinationPath,
						BPMediaItemType.VIDEO,
						originalUrl = currentRecommendedPath,
						galleryUrl = viewModel.mediaItems
							.firstOrNull { it.url == currentRecommendedPath || it.tempLocalCopy == currentRecommendedPath }?.galleryUrl
					)

					addMediaItem(mediaItem = mediaItem, shouldScroll = false)
				}
			}
		}
	}

	override fun onItemSelected(mediaItem: AttachMediaViewModel.MediaItem) {
		// Already selected items go back to addMediaItem; a second video is refused with a VIDEO
		// warning; anything else is added.
		if (viewModel.isSelected(mediaItem)) {
			addMediaItem(mediaItem, shouldScroll = false)
		} else if (AttachMediaViewModel.MediaItem.isVideo(mediaItem)) {
			if (viewModel.hasVideoItem()) {
				EventBus.getDefault().post(MediaLimitEvent(MediaLimitEvent.Reason.VIDEO))
			} else {
				addMediaItem(mediaItem, shouldScroll = false)
			}
		} else {
			addMediaItem(mediaItem, shouldScroll = false)
		}
	}

	override fun onItemDeselected(mediaItem: AttachMediaViewModel.MediaItem) {
		// Shows the item's detail fragment in the panel container, added to the back stack with
		// fade animations in both directions.
		replaceFragment(R.id.panelContainer,
			AttachMediaFragment.newInstance(mediaItem), true,
			animations = AnimationResHolder(co.lanvevio.lanvevio.R.anim.fade_in, co.lanvevio.lanvevio.R.anim.fade_out, co.lanvevio.lanvevio.R.anim.fade_in, co.lanvevio.lanvevio.R.anim.fade_out))
		binding?.contentLayout?.visible()
	}

	private fun addMediaItem(mediaItem: AttachMediaViewModel.MediaItem, shouldScroll: Boolean = false) {
		// The view model changes first, then the grid models are rebuilt and the slots redrawn
		// from the new selection.
		viewModel.addMedia(mediaItem)
		mediaController.requestModelBuild()

		refreshPlaceholders()

		if (shouldScroll) {
			// A one-shot listener scrolls to the top after the next model build and then removes
			// itself, so later builds do not scroll.
			mediaController.addModelBuildListener(object : OnModelBuildFinishedListener {
				override fun onModelBuildFinished(result: DiffResult) {
					binding?.recyclerView?.scrollToPosition(0)
					mediaController.removeModelBuildListener(this)
				}
			})
		}
	}

	private fun finishWithSelection() {
		// Drops empty placeholders, such as the one inserted in front of a lone video, before the
		// selection is returned.
		viewModel.mediaItems.removeAll { it.url.isEmpty() || it.type == null }
		val firstVideo = viewModel.mediaItems.firstOrNull { it.type == BPMediaItemType.VIDEO }
		// Only a local file is copied to the gallery; network URLs and pending uploads are
		// skipped.
		if (firstVideo != null && !URLUtil.isNetworkUrl(firstVideo.url) && !firstVideo.url.contains("upload_pending")) {
			GalleryUtils.addToGallery(this, hasMediaPermission(),
				BPMediaItemType.VIDEO, firstVideo.url)
		}
		val resultIntent = Intent()
		val bundle = Bundle()
		// Uses the same "key_bundle" and "selectedMedia" keys that onCreate reads, so the
		// selection can be passed back in later.
		bundle.putSerializable("selectedMedia", viewModel.mediaItems)
		resultIntent.putExtra("key_bundle", bundle)
		setResult(RESULT_OK, resultIntent)
		finish()
	}

	/**
	 * Offers to open this app's system settings page; the activity stays open whichever button is
	 * pressed.
	 */
	private fun showSettingsDialog() {
		val config = DialogConfig(
			getString(R.string.grant_media_permission),
			getString(R.string.update_media_permission_in_settings),
			getString(R.string.cancel),
			getString(R.string.ok),
			null
		)
		val dialog = AlertDialogFragment.newInstance(config)
		dialog.setListener(object : ConfirmDialogListener {
			override fun onPositiveClick() {
				val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:co.lanvevio.lanvevio"))
				startActivity(intent)
			}

			override fun onNegativeClick() {
			}
		})
		dialog.show(supportFragmentManager, null)
	}

	/**
	 * Shown when media permission is refused; choosing OK opens settings and closes the activity,
	 * while Cancel leaves it open with no media loaded.
	 */
	private fun showSettingsDialogAndFinish() {
		val config = DialogConfig(
			getString(R.string.storage_access_permission_required),
			getString(R.string.storage_access_permission_required_message),
			getString(R.string.cancel),
			getString(R.string.ok),
			null
		)
		val dialog = AlertDialogFragment.newInstance(config)
		dialog.setListener(object : ConfirmDialogListener {
			override fun onPositiveClick() {
				val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:co.lanvevio.lanvevio"))
				startActivity(intent)
				finish()
			}

			override fun onNegativeClick() {
			}
		})
		dialog.show(supportFragmentManager, null)
	}

	private fun clearSelection() {
		// Clears the list in place, rebuilds the grid models, and redraws every slot as empty.
		viewModel.mediaItems.clear()
		mediaController.requestModelBuild()
		refreshPlaceholders()
	}

	/**
	 * Images get a .jpg name and videos an .mp4 name; a file error is logged and yields null. The
	 * authority must match a FileProvider declared with that name.
	 */
	private fun createMediaUri(type: BPMediaItemType): Uri? {
		val (prefix, extension) = if (type == BPMediaItemType.IMAGE)
			"image" to ".jpg"
		else "video" to ".mp4"
		val mediaFile: File
		try {
			mediaFile = createMediaFile(type, prefix, extension)
		} catch (e: IOException) {
			Logger.error("Error occurred while creating the File", e)
			return null
		}
		return FileProvider.getUriForFile(this, "co.lanvevio.lanvevio.provider", mediaFile)
	}

	@Throws(IOException::class)
	private fun createMediaFile(type: BPMediaItemType, prefix: String, extension: String): File {
		val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
		val dateStr = simpleDateFormat.format(Date())
		val storageDir = getExternalFilesDir(
			if (type == BPMediaItemType.IMAGE)
				Environment.DIRECTORY_PICTURES
			else Environment.DIRECTORY_MOVIES
		)
		storageDir?.mkdirs()
		val file = File.createTempFile("${prefix}_${dateStr}_", extension, storageDir)
		capturedFilePath = file.absolutePath
		return file
	}

	private fun openMediaEditor(mediaItem: AttachMediaViewModel.MediaItem) {
		// Without media permission only a snackbar is shown and no editor opens.
		if (!hasMediaPermission()) {
			EventBus.getDefault().post(SnackbarMessage(R.string.mediaDontHavePermission))
			return
		}
		Logger.debug("openVideoEditor: ${mediaItem.url}")
		// Three paths: a network video is downloaded and re-entered as a local copy; a local video
		// that is not yet muted is muted and re-entered; anything else opens the editor directly.
		if (URLUtil.isNetworkUrl(mediaItem.url)) {
			showLoadingDialog()

			val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
			val dateStr = simpleDateFormat.format(Date())
			val tmpFile: File = File.createTempFile(dateStr, ".mp4", cacheDir)
			viewModel.downloadToTempFile(mediaItem, tmpFile)
				.addOnCompleteListener {
					hideProgressDialog()
					if (!it.isSuccessful) {
						Logger.error("remote video download error", it.exception)
						EventBus.getDefault().post(SnackbarMessage(R.string.mediaSaveError))
					} else {
						// The downloaded copy is recorded on the original item so the editor
						// result can later be matched back to it.
						mediaItem.tempLocalCopy = tmpFile.path
						openMediaEditor(
							AttachMediaViewModel.MediaItem(tmpFile.path,
								BPMediaItemType.VIDEO,
								originalUrl = mediaItem.url))
					}
				}
		} else if (mediaItem.url != mutedVideoPath && viewModel.isVideoFile(mediaItem.url) == true) {
			showLoadingDialog()

			val sourceFile = File(mediaItem.url)
			// File.createTempFile needs a prefix of at least three characters, here taken from the
			// source file name.
			val outFilePath = File.createTempFile(sourceFile.nameWithoutExtension, ".mp4", cacheDir)

			// Copies the video without its audio track before opening it in the editor
			MediaCompressor.copyVideoFlowable(sourceFile, outFilePath)
				.doOnNext { path ->
					Logger.debug("video muted success $path")
					val newItem = AttachMediaViewModel.MediaItem(path,
						BPMediaItemType.VIDEO,
						originalUrl = mediaItem.url, galleryUrl = mediaItem.url)
					// Recording the muted path before re-entering openMediaEditor makes the
					// recursive call take the editor branch.
					mutedVideoPath = newItem.url
					addMediaItem(newItem)
					openMediaEditor(newItem)
					hideProgressDialog()
				}
				.doOnError {
					Logger.error("video mute error", it)
					EventBus.getDefault().post(SnackbarMessage(R.string.mediaSaveError))
					hideProgressDialog()
				}
				.subscribe({ }, { })
		} else {
			val launchUri = mediaItem.url.toUri()
			val settingsList = createEditorSettings(mediaItem)
			settingsList[LoadSettings::class].source = launchUri

			val mainMenuConfig = settingsList.getSettingsModel(UiConfigMainMenu::class.java)
			// The editor offers only the trim and transform tools.
			mainMenuConfig.setTools(
				ToolItem("imgly_tool_trim", R.string.pesdk_trimExport_title_name, ImageSource.create(R.drawable.imgly_icon_tool_trim)),
				ToolItem("imgly_tool_transform", R.string.pesdk_transformsTool_name, ImageSource.create(R.drawable.imgly_icon_tool_transform))
			)

			settingsList.setEventTracker(LyImgEventTracker(launchUri))

			// Crop choices are limited to reset and a single 3:4 aspect, and the crop tool is
			// never forced open; the result returns under request code 9.
			settingsList.config.getAssetMap(CropAspectAsset::class.java).clear().add(
				CropAspectAsset("my_crop_3_4", 3, 4, false)
			)

			settingsList.getSettingsModel(UiConfigAspect::class.java).apply {
				setAspectList(CropResetItem(), CropAspectItem("my_crop_3_4"))
				setForceCropMode(UiConfigAspect.Mode.SHOW_TOOL_NEVER)
			}

			VideoEditorBuilder(this)
				.setSettingsList(settingsList)
				.startActivityForResult(this, 9)
		}
	}

	private fun createEditorSettings(
		mediaItem: AttachMediaViewModel.MediaItem
	): VideoEditorSettingsList {
		// Exports only when an edit requires it and writes the output to a temporary file, whose
		// path comes back in EditorSDKResult.
		return VideoEditorSettingsList(true).apply {
			getSettingsModel(VideoEditorSaveSettings::class.java).apply {
				exportMode = OutputMode.EXPORT_IF_NECESSARY
				setOutputToTemp()
			}
		}
	}

	private fun showLoadingDialog() {
		// Reuses the single dialog instance and creates it only on first use.
		if (progressDialog == null)
			progressDialog = LoadingDialog(this)
		progressDialog?.show()
	}

	private fun hideProgressDialog() {
		// Hides the dialog without dismissing it, and does nothing if it was never created.
		progressDialog?.hide()
	}
}
