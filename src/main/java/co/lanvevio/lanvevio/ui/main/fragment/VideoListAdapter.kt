/*
 * Adapter for a fixed list of VideoItem rows. Each row inflates item_video and binds its item
 * together with the lifecycle owner. A row's player is released when its view is recycled.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R

class VideoListAdapter(
    private var videoItems: List<VideoItem>,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<VideoViewHolder>() {

    /**
     * Cleared after the first bind of any position.
     */
    private var isFirstBind = true

    override fun onViewAttachedToWindow(holder: VideoViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // Each holder's player is released when its view is recycled.
        holder.releasePlayer(lifecycleOwner)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bindVideo(videoItems[position], lifecycleOwner)
        // Only the very first bind can start playback, and only when that bind is row 0. For
        // example, if row 2 binds first, no row ever auto-resumes.
        if (isFirstBind && position == 0) {
            holder.resumePlayback()
        }
        isFirstBind = false
    }

    override fun getItemCount(): Int = videoItems.size
}
