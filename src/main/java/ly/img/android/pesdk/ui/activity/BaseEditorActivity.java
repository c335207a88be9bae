/*
 * Base activity for the editor screens. It owns one StateHandler per editing session, plus the
 * themed LayoutInflater and context wrappers through which views reach that handler. onCreate
 * installs a disk HTTP response cache and builds the default-theme inflater and wrapper, and
 * setTheme rebuilds them for a given theme resource. The StateHandler is created lazily under a
 * lock, then handed to the next instance through onRetainCustomNonConfigurationInstance or written
 * to the saved bundle as a snapshot. The static helpers let any Context reach these objects when
 * it is an ImgLyContext, and fall back to plain Android inflaters otherwise.
 */
package ly.img.android.pesdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import license.sdk.AppContext;
import license.sdk.EditorType;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateSnapshot;
import ly.img.android.pesdk.backend.views.EditorPreview;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.utils.ThreadUtils;

import theming.ThemedContext;

/**
 * Subclasses supply the layout, tool-menu, permission and trim-alert behaviour, and may override
 * getEditorType to pick which StateHandler constructor is used.
 */
public abstract class BaseEditorActivity
  extends AppCompatActivity
  implements ImgLyContext
{
  /**
   * Bundle key under which onSaveInstanceState stores the state snapshot and initStateHandler
   * reads it back.
   */
  private static String SETTINGS_LIST_KEY = "settingsList";
  /**
   * Size in megabytes; installHttpCache multiplies it by 1024 * 1024, so 12 gives a cache of
   * 12,582,912 bytes.
   */
  public static int CACHE_SIZE_MB = 12;
  private LayoutInflater layoutInflater;
  private ThemedContext themeWrapper;
  private EditorContextWrapper contextWrapper;
  private EditorPreview preview;
  private int defaultTheme = 0;
  /**
   * Keyed by Integer request code; onActivityResult removes the entry for a finished request, and
   * onDestroy clears the whole map when the activity is finishing.
   */
  private final HashMap activityResultCallbacks = new HashMap();
  /**
   * Parsed from the launch intent on first use by getActivityConfig and cached until onDestroy
   * clears it on finish.
   */
  private ActivityConfig activityConfig = null;
  private StateHandler stateHandler = null;
  protected String configKey = null;
  protected String configValue = null;
  /**
   * A fair lock, so waiting threads acquire it in arrival order; it guards the null check and the
   * assignment in initStateHandler so that only one handler gets built.
   */
  private Lock stateLock = new ReentrantLock(true);
  
  /**
   * For an ImgLyContext the work is delegated, and theme 0 then returns the shared default
   * inflater; any other Context gets a fresh inflater over a ContextThemeWrapper.
   */
  public static LayoutInflater inflaterForTheme(Context paramContext, int paramInt)
  {
    if ((paramContext instanceof ImgLyContext)) {
      return ((ImgLyContext)paramContext).getThemedInflater(paramInt);
    }
    return LayoutInflater.from(new ContextThemeWrapper(paramContext, paramInt));
  }
  
  public static LayoutInflater inflaterFor(Context paramContext)
  {
    if ((paramContext instanceof ImgLyContext)) {
      return ((ImgLyContext)paramContext).getInflater();
    }
    return LayoutInflater.from(paramContext);
  }
  
  /**
   * Always asks for theme 0, the wrapper built in onCreate; a Context that is not an ImgLyContext
   * is rejected with an exception.
   */
  public static EditorContextWrapper contextWrapperOf(Context paramContext)
  {
    if ((paramContext instanceof ImgLyContext)) {
      return ((ImgLyContext)paramContext).getContextWrapper(0);
    }
    throw new IllegalArgumentException("Context needs to be an ImgLyContext");
  }
  
  protected void installHttpCache()
  {
    try
    {
      // Prefers the external cache directory and falls back to the internal one when external
      // storage returns null or the directory does not exist.
      File localFile = AppContext.getContext().getExternalCacheDir();
      if ((localFile == null) || (!localFile.exists())) {
        localFile = AppContext.getContext().getCacheDir();
      }
      // Responses are stored under an "http" subdirectory; an IOException is only printed, so the
      // activity still starts, just without an installed cache.
      HttpResponseCache.install(new File(localFile, "http"), CACHE_SIZE_MB * 1024 * 1024);
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
  
  /**
   * Returns true only when this call created the handler, and false when one already existed; the
   * lock makes concurrent callers agree on a single instance.
   */
  public boolean initStateHandler(Bundle paramBundle)
  {
    stateLock.lock();
    boolean bool;
    if (stateHandler == null)
    {
      // Restore from a retained instance, the saved bundle or the activity config, in that order.
      StateHandler localStateHandler = (StateHandler)getLastCustomNonConfigurationInstance();
      if (localStateHandler == null)
      {
        StateSnapshot localStateSnapshot;
        if (paramBundle == null) {
          localStateSnapshot = null;
        } else {
          localStateSnapshot = (StateSnapshot)paramBundle.getParcelable(SETTINGS_LIST_KEY);
        }
        if (localStateSnapshot != null) {
          localStateHandler = new StateHandler(this, localStateSnapshot);
        }
        // Reached when the bundle was null or held no snapshot; the launch intent's settings list
        // is then the source.
        if (localStateHandler == null)
        {
          localStateSnapshot = getActivityConfig().getSettingsList();
          // The base class returns null here, which selects the two-argument constructor;
          // subclasses such as VideoEditorActivity return a type and get the three-argument one.
          EditorType localEditorType = getEditorType();
          if (localEditorType == null) {
            localStateHandler = new StateHandler(this, localStateSnapshot);
          } else {
            localStateHandler = new StateHandler(this, localEditorType, localStateSnapshot);
          }
        }
        // Releases whichever snapshot the new handler was built from, bundle or config; a retained
        // handler skips this block entirely.
        localStateSnapshot.release();
      }
      // Rebinds the handler to this activity, which matters when it was retained from an instance
      // destroyed by a configuration change.
      localStateHandler.bindContext(this);
      stateHandler = localStateHandler;
      bool = true;
    }
    else
    {
      bool = false;
    }
    stateLock.unlock();
    return bool;
  }
  
  protected void flushHttpCache()
  {
    HttpResponseCache localHttpResponseCache = HttpResponseCache.getInstalled();
    if (localHttpResponseCache != null) {
      localHttpResponseCache.flush();
    }
  }
  
  @Override
  public LayoutInflater getInflater()
  {
    return layoutInflater;
  }
  
  @Override
  public LayoutInflater getThemedInflater(int paramInt)
  {
    // Theme 0 shares the cached inflater; any other id builds a new wrapper and inflater on every
    // call.
    if (paramInt == 0) {
      return layoutInflater;
    }
    return LayoutInflater.from(new EditorContextWrapper(this, paramInt));
  }
  
  @Override
  public EditorContextWrapper getContextWrapper(int paramInt)
  {
    if (paramInt == 0) {
      return contextWrapper;
    }
    return new EditorContextWrapper(this, paramInt);
  }
  
  @Override
  public AssetConfig getConfig()
  {
    return (AssetConfig)getStateHandler().getStateModel(AssetConfig.class);
  }
  
  @Override
  public Intent getIntent()
  {
    return super.getIntent();
  }
  
  @Override
  public StateHandler getStateHandler()
  {
    if (stateHandler == null) {
      // Passing no bundle means a lazy first access restores only from a retained instance or from
      // the activity config.
      initStateHandler(null);
    }
    return stateHandler;
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    activityResultCallbacks.remove(Integer.valueOf(paramInt1));
    Log.e("IMGLY", "OnActivityResult callback is null");
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    installHttpCache();
    layoutInflater = LayoutInflater.from(this);
    themeWrapper = new ThemedContext(this);
    contextWrapper = new EditorContextWrapper(this, 0);
    configKey = getActivityConfig().getBroadcastName();
    configValue = getActivityConfig().getBroadcastPermission();
    // A retained instance means this is a re-creation after a configuration change, so the GL
    // render is acquired only on a fresh start; it is released in onDestroy when finishing.
    if (getLastCustomNonConfigurationInstance() == null) {
      ThreadUtils.acquireGlRender();
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // The theme comes from the UiConfigTheme state and is wrapped around the application context,
    // so ImageSource keeps no reference to this activity.
    int i = ((UiConfigTheme)stateHandler.getStateModel(UiConfigTheme.class)).getTheme();
    ImageSource.setContextThemeWrapper(new ContextThemeWrapper(AppContext.getContext(), i));
    // Teardown happens only on a real finish; a destroy for re-creation keeps the GL render and
    // lets the state handler pass to the next instance.
    if (isFinishing())
    {
      EditorPreview localEditorPreview = getPreview();
      if (localEditorPreview != null) {
        localEditorPreview.zoomToFit();
      }
      flushHttpCache();
      ThreadUtils.saveReleaseGlRender();
      activityResultCallbacks.clear();
      activityConfig = null;
      stateHandler = null;
      contextWrapper = null;
      layoutInflater = null;
      themeWrapper = null;
    }
    super.onDestroy();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    EditorPreview localEditorPreview = getPreview();
    if (localEditorPreview != null) {
      localEditorPreview.zoomIn();
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    EditorPreview localEditorPreview = getPreview();
    if (localEditorPreview != null) {
      localEditorPreview.zoomOut();
    }
  }
  
  @Override
  public Object onRetainCustomNonConfigurationInstance()
  {
    // The handler is prepared and then handed over; the next instance picks it up in
    // initStateHandler through getLastCustomNonConfigurationInstance.
    stateHandler.prepareForRetain();
    return stateHandler;
  }
  
  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // During a configuration change the retained handler already carries the state, so a parcelled
    // snapshot is written only for other saves.
    if (!isChangingConfigurations()) {
      paramBundle.putParcelable(SETTINGS_LIST_KEY, getStateHandler().createSnapshot());
    }
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  @Override
  public void setTheme(int paramInt)
  {
    super.setTheme(paramInt);
    // Each of the inflater, themed context, context wrapper and ImageSource wrapper is rebuilt for
    // the new theme resource.
    layoutInflater = LayoutInflater.from(new EditorContextWrapper(this, paramInt));
    themeWrapper = new ThemedContext(new EditorContextWrapper(this, paramInt));
    contextWrapper = new EditorContextWrapper(this, paramInt);
    ImageSource.setContextThemeWrapper(new EditorContextWrapper(this, paramInt));
  }
  
  /**
   * Depth-first search in child order: a nested group is searched completely before its later
   * siblings, the first EditorPreview found wins, and null means none was found.
   */
  public EditorPreview findPreview(ViewGroup paramViewGroup)
  {
    int i = 0;
    while (i < paramViewGroup.getChildCount())
    {
      View localView = paramViewGroup.getChildAt(i);
      if ((localView instanceof EditorPreview)) {
        return (EditorPreview)localView;
      }
      if ((localView instanceof ViewGroup))
      {
        EditorPreview localEditorPreview = findPreview((ViewGroup)localView);
        if (localEditorPreview != null) {
          return localEditorPreview;
        }
      }
      i += 1;
    }
    return null;
  }
  
  public EditorPreview getPreview()
  {
    // Only a found preview is cached; a null result is not stored, so the tree is searched again
    // on the next call.
    if (preview == null) {
      preview = findPreview((ViewGroup)getWindow().getDecorView().getRootView());
    }
    return preview;
  }
  
  public ActivityConfig getActivityConfig()
  {
    if (activityConfig != null) {
      return activityConfig;
    }
    activityConfig = ActivityConfig.fromIntent(super.getIntent());
    return activityConfig;
  }
  
  /**
   * Null by default, which makes initStateHandler use the StateHandler constructor without an
   * editor type.
   */
  protected EditorType getEditorType()
  {
    return null;
  }

  public abstract void showToolMenu();

  public abstract void hideToolMenu();

  public abstract void requestStoragePermission();

  public abstract int getContentLayoutId();

  public abstract void showTrimAlert();
  
  /**
   * A ContextThemeWrapper that forwards every ImgLyContext call to the activity through a weak
   * reference, so views holding the wrapper do not keep the activity alive; the activity must
   * still be reachable when these methods run.
   */
  public static class EditorContextWrapper
    extends ContextThemeWrapper
    implements ImgLyContext
  {
    private final WeakReference<BaseEditorActivity> activityRef;
    
    public EditorContextWrapper(BaseEditorActivity paramBaseEditorActivity, int paramInt)
    {
      super(paramBaseEditorActivity, paramInt);
      activityRef = new WeakReference(paramBaseEditorActivity);
    }
    
    @Override
    public LayoutInflater getInflater()
    {
      // Reads the field directly, so it returns whatever inflater the activity currently holds,
      // including one replaced by setTheme.
      return ((BaseEditorActivity)activityRef.get()).layoutInflater;
    }
    
    @Override
    public LayoutInflater getThemedInflater(int paramInt)
    {
      return ((BaseEditorActivity)activityRef.get()).getThemedInflater(paramInt);
    }
    
    @Override
    public BaseEditorActivity.EditorContextWrapper getContextWrapper(int paramInt)
    {
      return ((BaseEditorActivity)activityRef.get()).getContextWrapper(paramInt);
    }
    
    @Override
    public AssetConfig getConfig()
    {
      return ((BaseEditorActivity)activityRef.get()).getConfig();
    }
    
    @Override
    public StateHandler getStateHandler()
    {
      return ((BaseEditorActivity)activityRef.get()).getStateHandler();
    }
  }
}
