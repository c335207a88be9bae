/*
 * Sets the list's top padding to the header's height and keeps the other sides unchanged. Run it
 * after the header is laid out, because before that its height reads 0.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.view.View
import app.ui.binding.MediaDetailBinding

class ListPaddingRunnable(private val view: View, private val binding: MediaDetailBinding) : Runnable {

    override fun run() {
        binding.rvActivity.setPadding(
            binding.rvActivity.paddingLeft, binding.scoreRow.header.height,
            binding.rvActivity.paddingRight, binding.rvActivity.paddingBottom
        )
        binding.rvActivity.u1(0)
    }
}
