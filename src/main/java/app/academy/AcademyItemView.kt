/*
 * Shows one AcademyItem as a card with its title, its description and a thumbnail loaded through
 * Glide, and passes card clicks to an AcademyItemListener. The child views are looked up once,
 * right after the layout is inflated. setItem fills the texts and starts the thumbnail request,
 * whose success callback stores the loaded drawable and reveals the thumbnail view. While attached
 * to a window without a loaded drawable, the image view shows an animated loading drawable, and
 * the click listener exists only between attach and detach.
 */
package app.academy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import co.lanvevio.lanvevio.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class AcademyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var item: AcademyItem? = null
    private var listener:AcademyItemListener? = null
    private var title:TextView? = null
    private var subtitle:TextView? = null
    private var card:CardView? = null
    private var image:ImageView? = null
    private var divider:View? = null
    private var thumbnail:ImageView? = null
    /**
     * Created once per view and can be null if the resource cannot be built, so every use goes
     * through a safe call.
     */
    private val loadingDrawable = AnimatedVectorDrawableCompat.create(context,R.drawable.loading_video)
    /**
     * Set only when Glide delivers the thumbnail; a non-null value tells onAttachedToWindow to
     * skip the loading animation.
     */
    private var drawable:Drawable? = null

    init {
        inflate(
            context,
            R.layout.layout_academy_item,
            this)
        title = findViewById(R.id.title)
        subtitle = findViewById(R.id.subtitle)
        card = findViewById(R.id.card)
        image = findViewById(R.id.image)
        divider = findViewById(R.id.divider)
        thumbnail = findViewById(R.id.thumbnail)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        card?.setOnClickListener(this)
        // show the loading animation until the image has been loaded
        if(drawable == null){
            image?.setImageDrawable(loadingDrawable)
            loadingDrawable?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        card?.setOnClickListener(null)
        // Stops the animation while detached; onAttachedToWindow starts it again if no thumbnail
        // has arrived yet.
        loadingDrawable?.stop()
    }

    fun getItem(): AcademyItem? = item

    fun setItem(item: AcademyItem?) {
        this.item = item
        title?.text = item?.title
        subtitle?.text = item?.description
        loadThumbnail()
    }

    fun getListener(): AcademyItemListener? = listener

    fun setListener(listener: AcademyItemListener?) {
        this.listener = listener
    }

    @SuppressLint("CheckResult")
    private fun loadThumbnail(){
        // Without an item no request is made.
        if (item == null)
            return
        if (image != null)
            image
                ?.also {
                    Glide.with(this)
                        .load(item?.thumb)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves the failure to Glide's default handling;
                                // drawable stays null, so the loading animation is shown again on
                                // the next attach.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                drawable = resource
                                thumbnail?.visibility = View.VISIBLE
                                // Returning false lets Glide still set the resource into the image
                                // view after this bookkeeping.
                                return false
                            }

                        })
                        .into(
                            it
                        )

                }
    }

    override fun onClick(view: View?) {
        // Both the view and the item may be null, and the listener receives them as they are.
        listener?.onItemClick(view,item)
    }

    fun setDividerVisible(flag:Boolean){
        divider?.apply {
            visibility = if(flag) View.GONE else View.VISIBLE
        }
    }


}
