/*
 * Editor activity whose fixed VESDK type makes BaseEditorActivity construct its StateHandler with
 * that editor type.
 */
package ly.img.android.pesdk.ui.activity;

import license.sdk.EditorType;

public class VideoEditorActivity
  extends EditorActivity
{
  @Override
  protected final EditorType getEditorType()
  {
    return EditorType.VESDK;
  }
}
