/*
 * Interface through which views reach the editor's inflaters, theme-specific context wrappers and
 * AssetConfig; BaseEditorActivity and its EditorContextWrapper implement it.
 */
package ly.img.android.pesdk.ui.activity;

import license.sdk.ComponentBase;

import android.view.LayoutInflater;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

public abstract interface ImgLyContext
  extends ComponentBase
{
  public abstract LayoutInflater getInflater();
  
  public abstract LayoutInflater getThemedInflater(int paramInt);
  
  public abstract BaseEditorActivity.EditorContextWrapper getContextWrapper(int paramInt);
  
  public abstract AssetConfig getConfig();
}
