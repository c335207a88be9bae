/*
 * Binds named state events to EditorActivity handlers for the AccessorConfig contract of the event
 * system. The three static tables sort handlers by where they run: synchronously, on the main
 * thread, or on a worker thread, and the last table is left empty. Every Call casts the target
 * object to EditorActivity and invokes one handler, ignoring the boolean argument. INIT_CALL
 * covers events that are already set on the accessor when it starts up: it queues the matching
 * main-thread handlers through ThreadUtils and calls the save handler directly.
 */
package ly.img.android.pesdk.ui.activity;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.AccessorConfig;
import events.StateAccessor;

public class EditorCallbacks
  implements AccessorConfig
{
  /**
   * Static tables, so every EditorCallbacks instance hands out the same maps; a TreeMap keeps the
   * event names in sorted order.
   */
  private static final TreeMap<String, AccessorConfig.Call> SYNCHRONY_CALLS = new TreeMap();
  private static final TreeMap<String, AccessorConfig.Call> MAIN_THREAD_CALLS = new TreeMap();
  private static final TreeMap<String, AccessorConfig.Call> WORKER_THREAD_CALLS = new TreeMap();
  private static AccessorConfig.Call INIT_CALL;
  
  static
  {
    // SAVE_CLICKED is the only event in the synchronous table, so its handler runs on whichever
    // thread raised the event.
    SYNCHRONY_CALLS.put("UiStateMenu.SAVE_CLICKED", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onSaveClicked();
      }
    });
    MAIN_THREAD_CALLS.put("EditorSaveState.EXPORT_START_IN_BACKGROUND", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onExportStartInBackground();
      }
    });
    MAIN_THREAD_CALLS.put("EditorShowState.IMAGE_RECT", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onImageRectOrToolChanged();
      }
    });
    MAIN_THREAD_CALLS.put("LoadState.IS_READY", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onSourceReady();
      }
    });
    // A broken source and an unsupported source both end in the same onSourceError handler.
    MAIN_THREAD_CALLS.put("LoadState.SOURCE_IS_BROKEN", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onSourceError();
      }
    });
    MAIN_THREAD_CALLS.put("LoadState.SOURCE_IS_UNSUPPORTED", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onSourceError();
      }
    });
    MAIN_THREAD_CALLS.put("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onOrientationModeChanged();
      }
    });
    MAIN_THREAD_CALLS.put("UiStateMenu.ACCEPT_CLICKED", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onAcceptClicked();
      }
    });
    MAIN_THREAD_CALLS.put("UiStateMenu.CANCEL_CLICKED", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onCancelClicked();
      }
    });
    MAIN_THREAD_CALLS.put("UiStateMenu.CLOSE_CLICKED", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onCloseClicked();
      }
    });
    MAIN_THREAD_CALLS.put("UiStateMenu.ENTER_GROUND", new AccessorConfig.Call()
    {
      // The handler needs the layer list, so this Call reads LayerListSettings from the accessor
      // before forwarding it.
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onEnterGround((LayerListSettings)paramAnonymousStateAccessor.getStateModel(LayerListSettings.class));
      }
    });
    // LEAVE_TOOL shares its handler with IMAGE_RECT, since both change what the activity must lay
    // out.
    MAIN_THREAD_CALLS.put("UiStateMenu.LEAVE_TOOL", new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        ((EditorActivity)paramAnonymousObject).onImageRectOrToolChanged();
      }
    });
    INIT_CALL = new AccessorConfig.Call()
    {
      public void call(StateAccessor paramAnonymousStateAccessor, Object paramAnonymousObject, boolean paramAnonymousBoolean)
      {
        EditorCallbacks.dispatchInit(paramAnonymousStateAccessor, paramAnonymousObject, paramAnonymousBoolean);
      }
    };
  }
  
  /**
   * Replays the tables for events already present. The main-thread handlers are posted in this
   * order: error, ready, rect or tool, export. Each merged pair queues its handler once; for
   * example, with both IMAGE_RECT and LEAVE_TOOL set, onImageRectOrToolChanged is posted a single
   * time.
   */
  private static void dispatchInit(StateAccessor paramStateAccessor, Object paramObject, boolean paramBoolean)
  {
    // Declared final so that the anonymous runnables below can capture it.
    final EditorActivity localEditorActivity = (EditorActivity)paramObject;
    if ((paramStateAccessor.hasEvent("LoadState.SOURCE_IS_BROKEN")) || (paramStateAccessor.hasEvent("LoadState.SOURCE_IS_UNSUPPORTED"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
      {
        @Override
        public void run()
        {
          localEditorActivity.onSourceError();
        }
      });
    }
    if (paramStateAccessor.hasEvent("LoadState.IS_READY")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
      {
        @Override
        public void run()
        {
          localEditorActivity.onSourceReady();
        }
      });
    }
    if ((paramStateAccessor.hasEvent("EditorShowState.IMAGE_RECT")) || (paramStateAccessor.hasEvent("UiStateMenu.LEAVE_TOOL"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
      {
        @Override
        public void run()
        {
          localEditorActivity.onImageRectOrToolChanged();
        }
      });
    }
    if (paramStateAccessor.hasEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
      {
        @Override
        public void run()
        {
          localEditorActivity.onExportStartInBackground();
        }
      });
    }
    if (paramStateAccessor.hasEvent("UiStateMenu.SAVE_CLICKED")) {
      // Not posted, which matches the synchronous table: the save handler runs on the thread that
      // performs the initialisation.
      localEditorActivity.onSaveClicked();
    }
  }
  
  /**
   * Returns the live static map rather than a copy, so it is shared by all instances.
   */
  @Override
  public Map getMainThreadCalls()
  {
    return MAIN_THREAD_CALLS;
  }
  
  @Override
  public Map getSynchronyCalls()
  {
    return SYNCHRONY_CALLS;
  }
  
  @Override
  public Map getWorkerThreadCalls()
  {
    return WORKER_THREAD_CALLS;
  }
  
  @Override
  public AccessorConfig.Call getInitCall()
  {
    return INIT_CALL;
  }
}
