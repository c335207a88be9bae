/*
 * Wraps one engine player and reads every result from it on demand, holding no counts itself. The
 * constructor fixes the row type once, from the station and the player. It also hooks the engine
 * player's change listener, so each change reaches the earlier listener first and then every
 * PlayerListener added here.
 */
package co.lanvevio.lanvevio.activities.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.gating.AppUtils;
import app.workout.engine.SessionEngine;
import avatar.AvatarStrokeStyle;

/**
 * A player of a running station as the legacy results list (PlayerAdapter) reads it: the pods engine's
 * player (app.workout.engine.Player) with the kind of results its station gives and change listeners.
 */
public class Player {

    /** The results a player's row shows, by what the station counts. */
    public enum PlayerType {
        HITS_REACTION_TIME,
        HITS_MISS_HITS_REACTION_TIME,
        VISUAL_CUES_ONLY
    }

    public interface PlayerListener {
        void refresh();
    }

    private final app.workout.engine.Player player;
    private final PlayerType type;
    /**
     * Notified in the order added; a listener added twice is told twice.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();

    /**
     * A station whose pods cannot be hit only shows cues; one with distracting colors also counts the
     * wrong hits. The engine player's listener is chained, so a listener set before keeps being told.
     */
    public Player(app.workout.engine.Player player, SessionEngine station) {
        this.player = player;
        // A null hit type counts as allowing hits, so the choice falls through to the distracting
        // colours check. A hit type whose allowsHit is false wins even when the player has
        // distracting colours.
        if (station.getHitType() != null && !station.getHitType().allowsHit()) {
            type = PlayerType.VISUAL_CUES_ONLY;
        } else if (!player.getDistractingColors().isEmpty()) {
            type = PlayerType.HITS_MISS_HITS_REACTION_TIME;
        } else {
            type = PlayerType.HITS_REACTION_TIME;
        }
        // Captured once here. Wrapping the same engine player again chains the new wrapper after
        // this one, so both keep being notified.
        final app.workout.engine.Player.Listener previous = player.listener;
        player.setListener(() -> {
            if (previous != null) previous.onChange();
            for (PlayerListener l : listeners) l.refresh();
        });
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public PlayerType getType() {
        return type;
    }

    /** The theme color of the player's (first) pod color. */
    public int getColor(Context context) {
        List<AvatarStrokeStyle> colors = getColors();
        // Falls back to the engine player's default choice when no colour is set; with [RED, BLUE]
        // it uses RED.
        return AppUtils.getThemeColor(context, colors.isEmpty() ? player.getDefaultChoice() : colors.get(0));
    }

    public String getName() {
        return player.getName();
    }

    public boolean isMultiColor() {
        // True only for two or more colours; one colour or none gives false.
        return getColors().size() > 1;
    }

    public List<AvatarStrokeStyle> getColors() {
        // A null colour list becomes a new empty list, so callers never see null, and adding to it
        // leaves the engine player untouched.
        return player.getColors() != null ? player.getColors() : new ArrayList<>();
    }

    public int getHits() {
        return player.getHits();
    }

    public int getMissHits() {
        return player.getMissCount();
    }

    /** Average reaction time, in ms. */
    public int getReactionTime() {
        return player.getAvgTime();
    }

    public List<Long> getReactionTimes() {
        return player.getReactionTimes();
    }

    public int getCues() {
        return player.getCues();
    }

    /** Average repetition time, in ms. */
    public int getRepTime() {
        return player.getRepsAvgTime();
    }

    public int getRepCount() {
        return player.getReps();
    }

    public int getLightsOutCount() {
        return player.getLightOuts();
    }

    public int getStrikes() {
        return player.getStrikes();
    }
}
