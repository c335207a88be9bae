/*
 * Connects RunningActivity to its layout. The constructor assigns the activity's view fields by ID
 * and wires three floating buttons to bigFabClick, stop and replay. The end and replay buttons get
 * only listeners, with no field on the activity. unbind clears every field and removes all three
 * listeners, using the view references kept here.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.TabStripDotsView;

public class RunningActivity_ViewBinding implements Unbinder {
    private RunningActivity target;

    private View fabPlayView;
    private View fabEndView;
    private View fabReplayView;

    public RunningActivity_ViewBinding(RunningActivity target, View source) {
        this.target = target;


        // The play button is found once as a plain View to carry the listener, then cast for the
        // typed field, so both refer to the same view.
        fabPlayView = Utils.findRequiredView(source, R.id.fab_play, "field 'fabPlay' and method 'bigFabClick'");
        target.fabPlay = Utils.castView(fabPlayView, R.id.fab_play, "field 'fabPlay'", FloatingActionButton.class);
        fabPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bigFabClick();
            }
        });

        target.tvFabPlay = Utils.findRequiredViewAsType(source, R.id.tv_fab_play, "field 'tvFabPlay'", TextView.class);
        target.layoutReplay = Utils.findRequiredView(source, R.id.layout_replay, "field 'layoutReplay'");
        target.tvFabReplay = Utils.findRequiredViewAsType(source, R.id.tv_fab_replay, "field 'tvFabReplay'", TextView.class);
        target.layoutEnd = Utils.findRequiredView(source, R.id.layout_end, "field 'layoutEnd'");
        target.tvFabEnd = Utils.findRequiredViewAsType(source, R.id.tv_fab_end, "field 'tvFabEnd'", TextView.class);
        // Each required lookup throws, quoting its description, if the ID is missing from source
        // or the view has the wrong type.
        target.fabsOverlay = Utils.findRequiredView(source, R.id.fabs_overlay, "field 'fabsOverlay'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
        target.mTabStripDotsView = Utils.findRequiredViewAsType(source, R.id.dotsView, "field 'mTabStripDotsView'",TabStripDotsView.class);
        target.layoutDotsView = Utils.findRequiredView(source, R.id.layout_dots, "field 'layoutDotsView'");
        target.layoutCountdown = Utils.findRequiredView(source, R.id.layout_countdown, "field 'layoutCountdown'");
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        target.ivStartOnHit = Utils.findRequiredViewAsType(source, R.id.iv_start_on_hit, "field 'ivStartOnHit'", ImageView.class);

        // Only a click handler is bound for this button, so this local reference is the only one
        // unbind can use to remove it.
        fabEndView = Utils.findRequiredView(source, R.id.fab_end, "method 'stop'");
        fabEndView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.stop();
            }
        });

        fabReplayView = Utils.findRequiredView(source, R.id.fab_replay, "method 'replay'");
        fabReplayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.replay();
            }
        });
    }

    @Override
    public void unbind() {
        // Takes a local copy, then clears the stored target before nulling the activity's fields
        // through that copy.
        RunningActivity target = this.target;
        this.target = null;

        target.fabPlay = null;
        target.tvFabPlay = null;
        target.layoutReplay = null;
        target.tvFabReplay = null;
        target.layoutEnd = null;
        target.tvFabEnd = null;
        target.fabsOverlay = null;
        target.mViewPager = null;
        target.mTabStripDotsView = null;
        target.layoutDotsView = null;
        target.layoutCountdown = null;
        target.tvCountdown = null;
        target.ivStartOnHit = null;

        // Removing each listener drops the anonymous class's reference to the activity, so the
        // buttons no longer keep it reachable.
        fabPlayView.setOnClickListener(null);
        fabPlayView = null;
        fabEndView.setOnClickListener(null);
        fabEndView = null;
        fabReplayView.setOnClickListener(null);
        fabReplayView = null;
    }
}
