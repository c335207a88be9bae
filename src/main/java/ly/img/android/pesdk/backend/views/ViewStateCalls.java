/*
 * Connects named state events to update methods on a BaseEditorPreview, which is passed in as the
 * untyped subject. Keys have the form "Model.EVENT". They sit in three static maps: one for
 * handlers run synchronously, one for handlers run on the main thread, and one for worker-thread
 * handlers, which stays empty here. The maps and the init call are exposed through the
 * AccessorConfig getters. The init call checks which events the StateAccessor already holds and
 * runs the matching handlers once. Main-thread work is wrapped in the nested runnables and posted
 * through ThreadUtils.runOnMainThread.
 */
package ly.img.android.pesdk.backend.views;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import accessor.AccessorConfig;
import accessor.StateAccessor;

@SuppressWarnings({"unused", "CodeBlock2Expr"})
public class ViewStateCalls implements AccessorConfig {
    // Raw TreeMaps keyed by event name, so entries stay sorted by key; each value is a Call lambda
    // that forwards to one private handler.
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    // No entries are added to this map, so getWorkerThreadCalls returns an empty map.
    private static final TreeMap workerThreadCalls = new TreeMap();

    // Assigned once in the static block; it handles events that were already present when the
    // subject is first bound.
    private static Call initCall;

    static {
        // Synchronous handlers: each lambda forwards its three arguments unchanged to the named
        // static method.
        synchronyCalls.put("EditorShowState.PAUSE", (Call) (stateAccessor, subject, sendBySelf) -> {
            onPauseState(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", (Call) (stateAccessor, subject, sendBySelf) -> {
            onPreviewDirty(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("EditorShowState.RESUME", (Call) (stateAccessor, subject, sendBySelf) -> {
            onResumeState(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("EditorShowState.TRANSFORMATION", (Call) (stateAccessor, subject, sendBySelf) -> {
            onTransformation(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("LayerListSettings.BACKGROUND_COLOR", (Call) (stateAccessor, subject, sendBySelf) -> {
            onBackgroundColor(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("LayerListSettings.LAYER_LIST", (Call) (stateAccessor, subject, sendBySelf) -> {
            onLayerList(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", (Call) (stateAccessor, subject, sendBySelf) -> {
            onLayerPreviewDirty(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("LoadState.SOURCE_INFO", (Call) (stateAccessor, subject, sendBySelf) -> {
            onSourceInfo(stateAccessor, subject, sendBySelf);
        });
        synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", (Call) (stateAccessor, subject, sendBySelf) -> {
            onCropRectTranslate(stateAccessor, subject, sendBySelf);
        });
        // Main-thread handlers. EditorShowState.TRANSFORMATION has an entry in both maps: the
        // synchronous side refreshes the preview, and the main-thread side applies the show state.
        mainThreadCalls.put("EditorShowState.PREVIEW_IS_READY", (Call) (stateAccessor, subject, sendBySelf) -> {
            onPreviewReady(stateAccessor, subject, sendBySelf);
        });
        mainThreadCalls.put("EditorShowState.STAGE_OVERLAP", (Call) (stateAccessor, subject, sendBySelf) -> {
            onStageOverlap(stateAccessor, subject, sendBySelf);
        });
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", (Call) (stateAccessor, subject, sendBySelf) -> {
            onTransformationMain(stateAccessor, subject, sendBySelf);
        });
        mainThreadCalls.put("EditorShowState.UI_OVERLAY_INVALID", (Call) (stateAccessor, subject, sendBySelf) -> {
            onUiOverlayInvalid(stateAccessor, subject, sendBySelf);
        });

        // Unlike the map entries, the init call is not keyed; a single lambda covers every event
        // the accessor reports.
        initCall = (stateAccessor, subject, sendBySelf) -> {
            onInitState(stateAccessor, subject, sendBySelf);
        };

    }

    // Replays handlers for the events the accessor already holds. Synchronous work is called
    // directly, and main-thread work is posted as a runnable. PAUSE and RESUME are not replayed
    // here.
    private static void onInitState(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;

        if (stateAccessor.hasEvent("EditorShowState.UI_OVERLAY_INVALID")) {
            ThreadUtils.runOnMainThread(new InvalidateRunnable(preview));
        }
        if (stateAccessor.hasEvent("LayerListSettings.BACKGROUND_COLOR")) {
            preview.applyBackgroundColor(stateAccessor.getStateModel(LayerListSettings.class));
        }
        if (stateAccessor.hasEvent("LoadState.SOURCE_INFO")) {
            preview.applyVideoFrameRate(stateAccessor.getStateModel(LoadState.class));
        }
        if (stateAccessor.hasEvent("EditorShowState.TRANSFORMATION")) {
            ThreadUtils.runOnMainThread(new TransformationRunnable(preview, stateAccessor));
        }
        // updateLayerSizes runs before the refreshPreview below, the same order onLayerList uses.
        if (stateAccessor.hasEvent("LayerListSettings.LAYER_LIST")) {
            preview.updateLayerSizes();
        }
        if (stateAccessor.hasEvent("EditorShowState.STAGE_OVERLAP")) {
            ThreadUtils.runOnMainThread(new StageOverlapRunnable(preview));
        }
        // Five events share one refreshPreview, so it runs once even when several are present. For
        // example, with TRANSFORMATION and LAYER_LIST both set, there is one refresh here instead
        // of one per handler.
        if (stateAccessor.hasEvent("EditorShowState.TRANSFORMATION") || stateAccessor.hasEvent("EditorShowState.PREVIEW_DIRTY")
                || stateAccessor.hasEvent("LayerListSettings.LAYER_LIST") || stateAccessor.hasEvent("LayerListSettings.PREVIEW_DIRTY") || stateAccessor.hasEvent("TransformSettings.CROP_RECT_TRANSLATE")) {
            preview.refreshPreview();
        }
        // Posted last, after any earlier main-thread runnables from this call.
        if (stateAccessor.hasEvent("EditorShowState.PREVIEW_IS_READY")) {
            ThreadUtils.runOnMainThread(new PreviewReadyRunnable(preview));
        }
    }

    private static void onCropRectTranslate(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.refreshPreview();
    }

    // Events the subject sent itself are ignored; only a resume from elsewhere triggers
    // onStageChanged.
    private static void onResumeState(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        if (sendBySelf) {
            return;
        }
        preview.onStageChanged();
    }

    // Same self-sent filter as the resume handler; a pause from elsewhere causes a redraw.
    private static void onPauseState(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        if (sendBySelf) {
            return;
        }
        preview.redraw();
    }

    private static void onTransformation(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.refreshPreview();
    }

    // Reads the current EditorShowState from the accessor at call time and hands it to the
    // preview.
    private static void onTransformationMain(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.applyShowState(stateAccessor.getStateModel(EditorShowState.class));
    }

    private static void onPreviewDirty(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.refreshPreview();
    }

    private static void onPreviewReady(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.invalidateView();
    }

    private static void onBackgroundColor(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.applyBackgroundColor(stateAccessor.getStateModel(LayerListSettings.class));
    }

    // Layer sizes are updated before the refresh, so the refresh sees the new sizes.
    private static void onLayerList(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.updateLayerSizes();
        preview.refreshPreview();
    }

    private static void onLayerPreviewDirty(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.refreshPreview();
    }

    private static void onStageOverlap(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.ensureMinZoom();
    }

    private static void onUiOverlayInvalid(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.invalidate();
    }

    private static void onSourceInfo(StateAccessor stateAccessor, Object subject, boolean sendBySelf) {
        BaseEditorPreview preview = (BaseEditorPreview) subject;
        preview.applyVideoFrameRate(stateAccessor.getStateModel(LoadState.class));
    }

    // Each getter returns the shared static map itself, so every instance of this config sees the
    // same entries.
    @Override
    public Map getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public Call getInitCall() {
        return initCall;
    }

    // Carries the preview into the main-thread post made by onInitState and calls invalidate
    // there.
    static class InvalidateRunnable extends ThreadUtils.MainThreadRunnable {
        final BaseEditorPreview val$preview;

        InvalidateRunnable(BaseEditorPreview preview) {
            val$preview = preview;
        }

        @Override
        public void run() {
            val$preview.invalidate();
        }
    }

    // The EditorShowState is fetched inside run, so the posted task applies the state as it is
    // when it runs on the main thread, not when it was posted.
    static class TransformationRunnable extends ThreadUtils.MainThreadRunnable {
        final BaseEditorPreview val$preview;
        final StateAccessor val$accessor;

        TransformationRunnable(BaseEditorPreview preview, StateAccessor accessor) {
            val$preview = preview;
            val$accessor = accessor;
        }

        @Override
        public void run() {
            val$preview.applyShowState(val$accessor.getStateModel(EditorShowState.class));
        }
    }

    // Main-thread counterpart of onStageOverlap for the init replay.
    static class StageOverlapRunnable extends ThreadUtils.MainThreadRunnable {
        final BaseEditorPreview val$preview;

        StageOverlapRunnable(BaseEditorPreview preview) {
            val$preview = preview;
        }

        @Override
        public void run() {
            val$preview.ensureMinZoom();
        }
    }

    // Main-thread counterpart of onPreviewReady for the init replay.
    static class PreviewReadyRunnable extends ThreadUtils.MainThreadRunnable {
        final BaseEditorPreview val$preview;

        PreviewReadyRunnable(BaseEditorPreview preview) {
            val$preview = preview;
        }

        @Override
        public void run() {
            val$preview.invalidateView();
        }
    }
}
