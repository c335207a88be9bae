// Stands in for uCrop's com.yalantis.ucrop.UCropActivity (the served uCrop 2.2.0 is built on the old
// support library and cannot run with androidx). It has no crop screen: it crops the centre of the image
// to the requested aspect ratio, scales it down to the maximum size and writes it to the output Uri.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import kotlin.math.min

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val output: Uri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)!!
            val source = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)
                .use { BitmapFactory.decodeStream(it) } ?: throw IllegalArgumentException("The image could not be decoded")
            val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, source.width.toFloat())
            val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, source.height.toFloat())
            val width = min(source.width.toFloat(), source.height * ratioX / ratioY).toInt()
            val height = min(source.height.toFloat(), source.width * ratioY / ratioX).toInt()
            var cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
            val scale = min(1f, min(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, width).toFloat() / width,
                intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, height).toFloat() / height))
            if (scale < 1f) cropped = Bitmap.createScaledBitmap(cropped, (width * scale).toInt(), (height * scale).toInt(), true)
            contentResolver.openOutputStream(output)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The result carries only the output Uri, while uCrop also adds the crop's aspect
            // ratio, size and offsets.
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    companion object {
        const val SCALE = 1
    }
}
