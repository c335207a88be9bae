// Stand-in for the result handler of the unknown image picker library (com.a.d); see com.a.b_2.
package com.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class d {

  private final b_2 picker;
  private int pendingRequest = -1;
  private boolean pendingCamera;

  d(b_2 picker) {
    this.picker = picker;
  }

  void expect(int requestCode, boolean camera) {
    pendingRequest = requestCode;
    pendingCamera = camera;
  }

  /** Starts the camera once its permission is granted. */
  public void a(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == pendingRequest && pendingCamera && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      picker.startCamera(requestCode);
    }
  }

  /**
   * Hands the picked image to the callback as the URI of a file in the cache: the gallery's
   * content copied there, the camera's picture (its thumbnail in the result) saved there as a JPEG.
   */
  public void a(int requestCode, int resultCode, Intent data) {
    if (requestCode != pendingRequest || resultCode != Activity.RESULT_OK || data == null) return;
    pendingRequest = -1;
    if (!pendingCamera) {
      if (data.getData() == null) return;
      File file = new File(picker.activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
      try (InputStream in = picker.activity.getContentResolver().openInputStream(data.getData());
           FileOutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
      } catch (IOException e) {
        throw new IllegalStateException("Could not copy the picked image", e);
      }
      picker.callback.onImagePicked(Uri.fromFile(file).toString());
      return;
    }
    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
    File file = new File(picker.activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      throw new IllegalStateException("Could not save the camera picture", e);
    }
    picker.callback.onImagePicked(Uri.fromFile(file).toString());
  }
}
