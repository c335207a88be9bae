/*
 * Hosts the editor screen: it builds the view from the state handler, steps through a precomputed
 * list of tools to open, and turns close, back and export actions into a result. Export starts in
 * startBackgroundWorker, which checks clip length, locks orientation and queues a runnable that
 * calls exportIfNeeded. That either returns the source unchanged or prepares output, may ask for
 * storage permission, and exports. Every finishing path builds an EditorSDKResult and passes it to
 * finishWithResult, which broadcasts it when configKey is set and otherwise sets the activity
 * result. The shared stateHandler is read by nearly every method, so onCreate initialises it
 * before orientation and view setup.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import co.lanvevio.lanvevio.R
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.ConfirmationDialog
import ly.img.android.pesdk.ui.widgets.InfoAlert
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeUtils
import java.util.concurrent.TimeUnit
import license.sdk.Feature
import license.sdk.EditorType
import app.media.ExportMode
import ly.img.android.pesdk.ui.activity.PermissionRequester
import saving.setupSaveStateHandler
import ly.img.android.pesdk.ui.panels.item.ToolItem
import video.VideoPartListener

/**
 * Default editor screen built on top of [BaseEditorActivity].
 */
open class EditorActivity : BaseEditorActivity() {
  /**
   * Index of the next entry in the tool name list for openNextTool; it only increases, so each
   * name is opened at most once.
   */
  private var toolIndex = 0
  private var contentLayoutId = R.layout.activity_editor

  /**
   * Assigned in setupEditorView and used as the anchor for every dialog and alert; reading it
   * before that assignment throws because it is lateinit.
   */
  private lateinit var rootView: View
  private lateinit var menuState: UiStateMenu

  protected open fun finishEditor() {
    finish()
  }

  /**
   * Computed once on first access, so later changes to trim, crop or menu settings do not alter
   * the list. Entries go in this order: the trim or composition tool, then transform, then the
   * configured initial tool. For example, with trim mode IF_NEEDED, a video longer than
   * maxDuration and crop mode SHOW_TOOL_ALWAYS, the list holds the trim name, then the transform
   * id, then the initial tool if one is set.
   */
  private val toolNamesLazy = lazy {
    val tools = arrayListOf<String>()

    // Each feature block catches NoClassDefFoundError, so a feature whose classes are absent at
    // runtime is skipped while the remaining tools are still collected.
    try {
      if (stateHandler.checkRequirement(Feature.TRIM)) {
        // With composition allowed, this prefers the composition tool's title, then the trim
        // tool's title, then the composition id itself; without composition it is just the trim
        // id.
        val trimName = lazy {
          val toolList = stateHandler[UiConfigMainMenu::class].toolList
          if (stateHandler.checkRequirement(Feature.COMPOSITION)) {
            (toolList.findById("imgly_tool_composition") as? ToolItem)?.title
              ?: (toolList.findById("imgly_tool_trim") as? ToolItem)?.title
              ?: "imgly_tool_composition"
          } else {
            "imgly_tool_trim"
          }
        }
        val trimSettings = stateHandler[TrimSettings::class]

        if (trimSettings.trimMode == TrimSettings.Mode.ALWAYS) {
          trimName.value?.also { tools.add(it) }
        } else if (trimSettings.trimMode == TrimSettings.Mode.IF_NEEDED) {
          // Added only when the loaded video's duration is strictly greater than maxDuration; a
          // video of exactly maxDuration does not qualify.
          trimName.value?.takeIf { stateHandler[VideoState::class].duration > trimSettings.maxDuration }
            ?.also { tools.add(it) }
        }
      }
    } catch (e: NoClassDefFoundError) {
    }
    try {
      if (stateHandler.checkRequirement(Feature.TRANSFORM)) {
        val cropAspect = stateHandler[UiConfigAspect::class]
        if (cropAspect.mode == UiConfigAspect.Mode.SHOW_TOOL_ALWAYS) {
          tools.add(UiConfigMainMenu.getToolTransformId())
        } else if (cropAspect.mode == UiConfigAspect.Mode.SHOW_TOOL_WHEN_CROP_UNMATCHED) {
          // In this mode the transform tool is queued only when hasUnmatchedCrop returns true for
          // the current transform settings.
          if (stateHandler.getState(TransformSettings::class.java).hasUnmatchedCrop()) {
            tools.add(UiConfigMainMenu.getToolTransformId())
          }
        }
      }
    } catch (e: NoClassDefFoundError) {
    }
    stateHandler[UiConfigMainMenu::class].getInitialTool()?.also { tools.add(it) }
    tools
  }

  /**
   * Returns false for a video source whose trimmed duration is below minDuration, which stops
   * startBackgroundWorker from exporting; any other source passes. The too-short alert is tried
   * first. Only when it is not shown does a confirmation dialog appear, and that dialog can jump
   * to the composition tool.
   */
  private fun validateVideoLength(): Boolean {
    if (stateHandler[LoadState::class].sourceType == LoadState.SourceType.VIDEO) {
      val trimSettings = stateHandler[TrimSettings::class]

      if (trimSettings.duration < trimSettings.minDuration) {
        if (!showVideoTooShortAlert(false)) {
          ConfirmationDialog(this)
            .onResult {
              if (it) {
                menuState.selectToolById("imgly_tool_composition")
              }
            }
            .show(rootView, getString(R.string.title_clipTooShortAlert), getString(R.string.text_clipTooShortAlert,
              TimeUtils.convertDurationInText(trimSettings.minDuration, TimeUnit.NANOSECONDS)), getString(R.string.button_clipTooShortAlert_accept), getString(R.string.button_clipTooShortAlert_cancel)
            )
        }
        return false
      }
    }
    return true
  }

  /**
   * Receives the built result in saveResultAsync. Returning false keeps the activity open and the
   * editor unmarked as finished, but the progress state is still stopped.
   */
  open fun canFinishWithResult(result: EditorSDKResult): Boolean {
    return true
  }

  /**
   * Called from exportIfNeeded only when configKey is null, and before the export mode is read, so
   * changes made to SaveSettings here affect that decision.
   */
  open fun onStateHandlerReady(stateHandler: StateHandler) {}

  private fun getToolNames() = toolNamesLazy.value

  /**
   * Runs once the output is prepared. setupSaveStateHandler is always called, but progress starts
   * and the export runs only when export is true. The export callback then finishes through
   * saveResultAsync with editorSaved set to true.
   */
  private fun saveEditorState(saveState: EditorSaveState, export: Boolean) {
    val stateHandler = stateHandler

    setupSaveStateHandler(this, stateHandler, configKey, configValue)
    if (export) {
      val progressState = this.stateHandler[ProgressState::class]

      progressState.start()
      saveState.export(this) { _, sourceUri, resultUri ->
        saveResultAsync(sourceUri, resultUri, true)
      }
    }
  }

  /**
   * Without configKey, the export mode decides whether to render. EXPORT_IF_NECESSARY renders only
   * when hasRenderableSettings(false) is true, EXPORT_ALWAYS always renders, and
   * EXPORT_ONLY_SETTINGS_LIST never does. A non-rendering run finishes at once, with the loaded
   * source as both source and result URI. With configKey set, or when rendering, the output is
   * prepared, and the first callback passed to prepareOutput posts requestStoragePermission to the
   * main thread.
   */
  private fun exportIfNeeded(stateHandler: StateHandler) {
    val saveState = stateHandler[EditorSaveState::class]
    var export = false

    val action = configKey

    if (action == null) {
      onStateHandlerReady(stateHandler)

      val settings = stateHandler[SaveSettings::class]
      export = when (settings.exportMode) {
        ExportMode.EXPORT_IF_NECESSARY -> saveState.hasRenderableSettings(false)
        ExportMode.EXPORT_ALWAYS -> true
        ExportMode.EXPORT_ONLY_SETTINGS_LIST -> false
      }

      if (!export) {
        val source = stateHandler[LoadSettings::class].source
        saveResultAsync(source, source, export)
      }
    }

    if (action != null || export) {
      saveState.prepareOutput(this, { ThreadUtils.runOnMainThread { requestStoragePermission() } }) {
        // on API 33 and newer, ask for the needed permissions first when required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && VideoPartListener.check()) {
          PermissionRequester.requestPermissions(PermissionRequester.ActivityHost(this@EditorActivity),
            PermissionRequester.PERMISSION_STORAGE, object : PermissionRequester.PermissionResultCallback {
            // Granted and denied both continue to saveEditorState, so the save proceeds whatever
            // the user answers.
            override fun permissionGranted() {
              saveEditorState(saveState, export)
            }

            override fun permissionDenied() {
              saveEditorState(saveState, export)
            }
          })
        } else {
          saveEditorState(saveState, export)
        }
      }
    }
  }

  /**
   * Overrides [BaseEditorActivity.showToolMenu]
   *
   * @see BaseEditorActivity.showToolMenu
   */
  override fun showToolMenu() {
    menuState.setVisible(true)
  }

  /**
   * Overrides [BaseEditorActivity.hideToolMenu]
   *
   * @see BaseEditorActivity.hideToolMenu
   */
  override fun hideToolMenu() {
    menuState.setVisible(false)
  }

  /**
   * Overrides [BaseEditorActivity.requestStoragePermission]
   *
   * @see BaseEditorActivity.requestStoragePermission
   */
  override fun requestStoragePermission() {
    // Orientation is first reapplied from the settings, which replaces the
    // SCREEN_ORIENTATION_LOCKED set by startBackgroundWorker. When the system says a rationale
    // should be shown, only a toast appears. Otherwise a dialog offers to open this app's details
    // page in system settings.
    applyScreenOrientation()
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      Toast.makeText(this, getString(R.string.text_permissionRationale),
        Toast.LENGTH_LONG).show()
    } else {
      ConfirmationDialog(this)
        .onResult {
          if (it) {
            startActivity(android.content.Intent().apply {
              action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
              data = Uri.fromParts("package", packageName, null)
            })
          }
        }
        .show(rootView, getString(R.string.title_permissionDeniedAlert), getString(R.string.text_permissionDeniedAlert), getString(R.string.button_permissionDeniedAlert_settings), getString(R.string.button_permissionDeniedAlert_cancel))
    }
  }

  /**
   * Overrides [BaseEditorActivity.getContentLayoutId]
   *
   * @see BaseEditorActivity.getContentLayoutId
   */
  override fun getContentLayoutId(): Int {
    return contentLayoutId
  }

  /**
   * The theme is set before setContentView so that inflated views use it. rootView falls back to
   * the window's decor view when the layout has no editor_root.
   */
  open fun setupEditorView(): Unit {
    val stateHandler = stateHandler

    setTheme(stateHandler[UiConfigTheme::class].theme)

    stateHandler[LayerListSettings::class].reset()

    setContentView(getContentLayoutId())
    rootView = findViewById<View>(R.id.editor_root) ?: window.decorView
    menuState = stateHandler[UiStateMenu::class]

    stateHandler.attachTo(this)
  }

  /**
   * Asks before closing only when showConfirmCloseDialog is on and hasState returns true for its
   * argument, which is 1 in single tool mode and 0 otherwise. Declining the dialog leaves the
   * editor open.
   */
  protected open fun confirmAndExit() {
    val stateHandler = stateHandler
    val state = stateHandler[UiConfigMainMenu::class]

    if (state.showConfirmCloseDialog && stateHandler.hasState(if (state.isSingleToolMode) 1 else 0)) {
      ConfirmationDialog(this)
        .onResult {
          if (it) {
            cancelAndFinish()
          }
        }
        .show(rootView, message = getString(if (editorType == EditorType.VESDK) R.string.text_closeVideoEditorAlert else R.string.text_closePhotoEditorAlert))
    } else {
      cancelAndFinish()
    }
  }

  /**
   * The settings dump is taken before stateHandler.reset, so the cancelled result still carries
   * the settings that were in use.
   */
  private fun cancelAndFinish() {
    val stateHandler = stateHandler
    val loadSettings = stateHandler[LoadSettings::class]

    val intent = EditorSDKResult.Builder(EditorSDKResult.ResultType.CANCELED)
    intent.setEditorType(stateHandler.product)
    intent.setSourceUri(loadSettings.source)
    intent.settingsList = stateHandler.createSettingsListDump()
    stateHandler.reset()

    finishWithResult(intent)
    finish()
  }

  /**
   * Locks orientation so that a rotation does not recreate the activity during export, then queues
   * the export on the shared worker. A NoClassDefFoundError here is swallowed, and then nothing is
   * queued.
   */
  protected open fun startBackgroundWorker() {
    try {
      if (validateVideoLength()) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        ThreadUtils.getWorker().addTask(startExportRunnable)
      }
    } catch (e: NoClassDefFoundError) {
    }
  }

  /**
   * Runs on the worker thread. A second start while the save state is still exporting is logged
   * and dropped, so two exports never run in parallel from here.
   */
  private val startExportRunnable = object : ThreadUtils.SequencedThreadRunnable("startExport" + (System.identityHashCode(null))) {
    override fun run() {
      val stateHandler = stateHandler
      val exportState = stateHandler[EditorSaveState::class]

      if (exportState.isExporting) {
        Log.e("EditorSdk", "Still in export")
        return
      }

      exportIfNeeded(stateHandler)
    }
  }

  /**
   * Builds an EXPORT_DONE result when the editor rendered and DONE_WITHOUT_EXPORT otherwise, with
   * the current settings dump and both URIs. canFinishWithResult decides whether the editor is
   * marked finished. Stopping progress and finishing the activity are posted to the main thread.
   */
  open fun saveResultAsync(sourceUri: Uri?, resultUri: Uri?, editorSaved: Boolean) {
    val id = System.identityHashCode(null)
    object : ThreadUtils.SequencedThreadRunnable("OnResultSaving$id") {
      override fun run() {
        val result = EditorSDKResult.Builder(
          if (editorSaved) EditorSDKResult.ResultType.EXPORT_DONE
          else EditorSDKResult.ResultType.DONE_WITHOUT_EXPORT)

        val settingsList = stateHandler.createSettingsListDump()
        result.settingsList = settingsList

        result.setSourceUri(sourceUri)
        result.setResultUri(resultUri)
        val canFinish = canFinishWithResult(result.build())
        if (canFinish) {
          val showState = stateHandler[EditorShowState::class]
          showState.markFinished()
        }

        val threadUtils = ThreadUtils
        val finishResultRunnable = {
          stateHandler[ProgressState::class].stop()
          if (canFinish) {
            finishWithResult(result)
            finish()
          }
        }
        threadUtils.postToMainThread(finishResultRunnable)
      }
    }.invoke()
  }

  /**
   * Overrides [BaseEditorActivity.showTrimAlert]
   *
   * @see BaseEditorActivity.showTrimAlert
   */
  override fun showTrimAlert() {
    showVideoTooShortAlert(true)
  }

  /**
   * Does nothing in single tool mode. Otherwise it opens the name at toolIndex and advances the
   * index; once the list is used up, calls do nothing. With a list of trim then transform, the
   * first call opens trim, the second transform and the third nothing.
   */
  protected open fun openNextTool() {
    if (stateHandler[UiConfigMainMenu::class].isSingleToolMode) {
      return
    }
    getToolNames().getOrNull(toolIndex)?.also {
      menuState.selectToolById(it)
      toolIndex++
    }
  }

  /**
   * Calls setExtern(null) on the given settings, except in single tool mode, where the settings
   * are left untouched.
   */
  protected open fun clearLayerList(layerListSettings: LayerListSettings) {
    val mainMenuState = stateHandler[UiConfigMainMenu::class]

    if (mainMenuState.isSingleToolMode) {
      return
    }

    layerListSettings.setExtern(null)
  }

  /**
   * With configKey set, the result is sent as a broadcast whose action is configKey, with
   * configValue as the required receiver permission. Otherwise it becomes the activity result:
   * RESULT_CANCELED for a cancel, RESULT_OK for both done types, and no result for any other type.
   */
  open fun finishWithResult(result: EditorSDKResult.Builder) {
    val action = configKey

    if (action != null) {
      val intent = result.toIntent()
        .apply { this.action = action }
      sendBroadcast(intent, configValue)
    } else {
      when (result.resultType) {
        EditorSDKResult.ResultType.CANCELED -> setResult(Activity.RESULT_CANCELED, result.toIntent())
        EditorSDKResult.ResultType.DONE_WITHOUT_EXPORT,
        EditorSDKResult.ResultType.EXPORT_DONE ->
          setResult(Activity.RESULT_OK, result.toIntent())
        else -> Unit
      }
    }
  }

  /**
   * The first call records the current requestedOrientation as manifestValue, and later calls
   * reuse that value. A recorded orientation other than UNSPECIFIED throws if the mode is not
   * MANIFEST and the two values differ. MANIFEST mode restores the recorded value and any other
   * mode uses its own value. requestedOrientation is written only when it differs.
   */
  protected open fun applyScreenOrientation() {
    val screenSettings = stateHandler[UIConfigScreenOrientation::class]
    val mode = screenSettings.mode
    if (screenSettings.manifestValue == null) {
      screenSettings.manifestValue = requestedOrientation
      if (screenSettings.manifestValue != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
        mode != UIConfigScreenOrientation.Mode.MANIFEST) {
        if (mode.getValue() != screenSettings.manifestValue) {
          throw RuntimeException("You have specified an orientation in the manifest, " +
            "that differs the value in the settings. Please remove the orientation from the manifest")
        }
      }
    }

    val orientation = when (mode) {
      UIConfigScreenOrientation.Mode.MANIFEST -> screenSettings.manifestValue ?: requestedOrientation
      else -> mode.getValue()
    }

    if (orientation != requestedOrientation) {
      requestedOrientation = orientation
    }
  }

  /**
   * Applies only to the video editor with a supported source whose loaded duration is under
   * minDuration. It returns true when it showed the alert, and confirming that alert cancels the
   * editor. It returns false without an alert when composition is licensed and adding clips is
   * allowed; validateVideoLength then shows its own dialog.
   */
  open fun showVideoTooShortAlert(showStayOrCancelAlert: Boolean): Boolean {
    if (editorType != EditorType.VESDK) {
      return false
    }

    val isUnsupportedSource = stateHandler[LoadState::class].isUnsupportedSource
    if (!isUnsupportedSource) {
      val trimSettings = stateHandler[TrimSettings::class]
      val duration = stateHandler[VideoState::class].duration

      if (duration < trimSettings.minDuration) {
        try {
          val compositionSettings = stateHandler[UiConfigComposition::class]

          val multipleClipAllowed = stateHandler.checkRequirement(Feature.COMPOSITION) &&
            compositionSettings.allowAddVideoClips

          if (multipleClipAllowed) {
            return false
          }
        } catch (e: NoClassDefFoundError) {
        }

        InfoAlert(this)
          .onResult {
            if (it) {
              cancelAndFinish()
            }
          }
          .show(getString(R.string.title_videoTooShortAlert), getString(R.string.text_videoTooShortAlert,
            TimeUtils.convertDurationInText(trimSettings.minDuration, TimeUnit.NANOSECONDS)),
            rootView
          )
        return true
      }
    }

    return false
  }

  /**
   * Confirming cancels the editor through cancelAndFinish, so the caller receives a CANCELED
   * result.
   */
  open fun showSomethingWentWrongAlert() {
    InfoAlert(this)
      .onResult {
        if (it) {
          cancelAndFinish()
        }
      }
      .show(getString(R.string.title_somethingWentWrongAlert), getString(R.string.text_somethingWentWrongAlert),
        rootView)
  }

  /**
   * When no dialog consumed the back press, the main tool gets a close click, a cancelable panel
   * gets a cancel, and any other panel gets an accept. A panel that cannot be cancelled therefore
   * keeps its changes.
   */
  override fun onBackPressed() {
    // let an open dialog consume the back press first
    if (!ConfirmationDialog.handleBackPress(rootView)) {
      val currentToolId = menuState.currentToolData.id
      if (currentToolId == menuState.toolIdOrDefault) {
        menuState.notifyCloseClicked()
      } else {
        if (menuState.currentToolPanel.isCancelable) {
          menuState.notifyCancelClicked()
        } else {
          menuState.notifyAcceptClicked()
        }
      }
    }
  }

  /**
   * The state handler is initialised and orientation applied before super.onCreate, so the
   * recorded manifest orientation is read before the base class runs. markStarted is called only
   * on a fresh start, not when a configuration change passes along a retained instance.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    initStateHandler(savedInstanceState)
    applyScreenOrientation()

    super.onCreate(savedInstanceState)

    setupEditorView()

    if (lastCustomNonConfigurationInstance == null) {
      stateHandler[EditorShowState::class]
        .markStarted()
    }
  }

  /**
   * Detaches before the base teardown so that the handler stops referring to this activity.
   */
  override fun onDestroy() {
    stateHandler.detach(this)
    super.onDestroy()
  }

  /**
   * Stops the smart sticker provider while paused. Missing classes or any exception from it are
   * ignored, so RoxSaveOperation.onPause is always reached.
   */
  override fun onPause() {
    super.onPause()

    try {
      stateHandler[SmartStickerConfig::class]
        .stopProvider()
    } catch (e: NoClassDefFoundError) {
    } catch (e: Exception) {
    }

    RoxSaveOperation.onPause()
  }

  /**
   * Forwards every permission result to PermissionRequester, the helper exportIfNeeded uses to
   * request storage access.
   */
  override fun onRequestPermissionsResult(requestCode: Int,
                                          permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    PermissionRequester.onResult(requestCode, permissions, grantResults)
  }

  /**
   * The reverse of onPause: save operations resume first, then the sticker provider restarts with
   * the same error handling.
   */
  override fun onResume() {
    super.onResume()
    RoxSaveOperation.onResume()

    try {
      stateHandler[SmartStickerConfig::class].startProvider()
    } catch (e: NoClassDefFoundError) {
    } catch (e: Exception) {
    }
  }
}
