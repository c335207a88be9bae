/*
 * Feeds a ViewPager one full-size ImageView per BPMedia item and loads each item's url into it
 * with Glide. The pager calls instantiateItem to build a page, destroyItem to drop it and
 * isViewFromObject to match the two. The page view is itself the key object, so the three methods
 * agree by identity.
 */
package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lanvevio.blazepodnetwork.model.BPMedia;

import java.util.List;

/**
 * Pages of an activity's media for the older prepare screen's pager: each item's picture loaded
 * from its url, a page click going to the optional listener.
 */
public class MediaPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BPMedia> media;
    private final View.OnClickListener clickListener;
    private final boolean fitInside;

    /** fitInside shows the whole picture; otherwise it fills the page, cropped. */
    public MediaPagerAdapter(Context context, List<BPMedia> media, View.OnClickListener clickListener,
                             boolean fitInside) {
        this.context = context;
        this.media = media;
        this.clickListener = clickListener;
        this.fitInside = fitInside;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager asks for no pages.
        return media != null ? media.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_CENTER shrinks the picture until it fits whole, which can leave bars, while
        // CENTER_CROP scales it to cover the page and trims the overflow.
        image.setScaleType(fitInside ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // Every page shares this one listener, and a null listener leaves taps unhandled.
        image.setOnClickListener(clickListener);
        Glide.with(context).load(media.get(position).getUrl()).into(image);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
