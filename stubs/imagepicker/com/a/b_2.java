// Stand-in for the image picker library that the older profile screen (EditProfileActivity) uses under the
// obfuscated names com.a.b_2 (the picker) and com.a.d (its result handler); the library itself is not known.
// It picks an image from the gallery or takes one with the camera through the system's intents and hands the
// image's URI to the callback. The two flags of each pick call are taken as the callers pass them and not used.
package com.a;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class b_2 {

  /** Gets the URI of the picked or taken image. */
  public interface Callback {
    void onImagePicked(String imageUri);
  }

  final Activity activity;
  final Callback callback;
  private final d resultHandler = new d(this);

  public b_2(Activity activity, Callback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  /** The handler the activity passes its permission and activity results to. */
  public d a() {
    return resultHandler;
  }

  /** Picks an image from the gallery; the result comes back with [requestCode]. */
  public void a(int requestCode, boolean flag1, boolean flag2) {
    resultHandler.expect(requestCode, false);
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    activity.startActivityForResult(intent, requestCode);
  }

  /** Takes a photo with the camera, asking for the camera permission first when needed. */
  public void b(int requestCode, boolean flag1, boolean flag2) {
    resultHandler.expect(requestCode, true);
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED) {
      startCamera(requestCode);
    } else {
      ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA}, requestCode);
    }
  }

  void startCamera(int requestCode) {
    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
  }
}
