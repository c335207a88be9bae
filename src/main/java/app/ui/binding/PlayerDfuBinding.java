/*
 * Binds the player_dfu layout: a LinearLayout root holding a player container, a Media3
 * PlayerView, a DfuProgressView, an included panel and four TextViews. bind looks the ids up in a
 * fixed order, wraps the panel in a TopPodBinding once it is found, and throws a
 * NullPointerException naming the first id whose lookup returns null. inflate creates the layout
 * detached, attaches it only when asked, then calls bind. getRoot returns the root passed to bind.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import co.lanvevio.lanvevio.ui.views.DfuProgressView;

import support.ViewFinder;

public final class PlayerDfuBinding {

    private final LinearLayout rootView;

    public final ConstraintLayout playerContainer;

    public final DfuProgressView dfuProgress;

    public final PlayerView playerView;

    /**
     * Wraps the included view with id panel through TopPodBinding.bind.
     */
    public final TopPodBinding footerInclude;

    public final TextView detailText;

    public final TextView percentText;

    public final TextView statusText;

    public final TextView titleText;

    /**
     * statusText comes before titleText here, while the assignments below set titleText first; the
     * values are not affected.
     */
    private PlayerDfuBinding(LinearLayout rootView, ConstraintLayout playerContainer, PlayerView playerView, DfuProgressView dfuProgress, TopPodBinding footer, TextView statusText, TextView titleText, TextView percentText, TextView detailText) {
        this.rootView = rootView;
        this.playerContainer = playerContainer;
        this.playerView = playerView;
        this.dfuProgress = dfuProgress;
        footerInclude = footer;
        this.titleText = titleText;
        this.statusText = statusText;
        this.percentText = percentText;
        this.detailText = detailText;
    }

    /**
     * The LinearLayout cast is deferred to the constructor call, so a wrong root type surfaces
     * only after all lookups succeed.
     */
    public static PlayerDfuBinding bind(View view) {
        int id;
        id = R.id.player_container;
        ConstraintLayout playerContainer = ViewFinder.findChildViewById(view, R.id.player_container);
        if (playerContainer != null) {
            id = R.id.player_dfu_playerView;
            PlayerView playerView = ViewFinder.findChildViewById(view, R.id.player_dfu_playerView);
            if (playerView != null) {
                id = R.id.dfu_progress;
                DfuProgressView dfuProgress = ViewFinder.findChildViewById(view, R.id.dfu_progress);
                if (dfuProgress != null) {
                    id = R.id.panel;
                    // A null panel stops bind with id R.id.panel; otherwise TopPodBinding.bind
                    // runs before statusText is checked, and any failure inside it propagates from
                    // there.
                    View footer = ViewFinder.findChildViewById(view, R.id.panel);
                    if (footer != null) {
                        TopPodBinding topPodBinding = TopPodBinding.bind(footer);
                        id = R.id.statusText;
                        TextView statusText = ViewFinder.findChildViewById(view, R.id.statusText);
                        if (statusText != null) {
                            id = R.id.player_dfu_titleText;
                            TextView titleText = ViewFinder.findChildViewById(view, R.id.player_dfu_titleText);
                            if (titleText != null) {
                                id = R.id.percent_text;
                                // percentText comes from percent_text, while detailText below
                                // comes from dfu_info_detailText, the id DfuInfoBinding uses for
                                // its percentText.
                                TextView percentText = ViewFinder.findChildViewById(view, R.id.percent_text);
                                if (percentText != null) {
                                    id = R.id.dfu_info_detailText;
                                    TextView detailText = ViewFinder.findChildViewById(view, R.id.dfu_info_detailText);
                                    if (detailText != null) {
                                        return new PlayerDfuBinding((LinearLayout) view, playerContainer, playerView, dfuProgress, topPodBinding, statusText, titleText, percentText, detailText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root receives no layout params from a container at inflation time.
     */
    public static PlayerDfuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is allowed only when attachToParent is false; otherwise addView throws
     * NullPointerException.
     */
    public static PlayerDfuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.player_dfu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
