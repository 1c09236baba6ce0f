/*
 * Shows a chip image for one seat during bidding, driven by game-engine events that it registers
 * for in the constructor and drops on detach. Each handler works out a level and passes it to
 * showLevel, which either picks a drawable or hides the view. A reset event pauses drawing: levels
 * are still recorded in level, and the next state-change event clears the pause and redraws the
 * last one. The doubled flag lets a double outlast a rotation in which this seat's cell is
 * unlocked.
 */
package com.albenix.estmeshmobile.client.ui.betting.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.DoubleListener;
import com.albenix.estmeshmobile.client.bridge.engine.MessageListener;
import com.albenix.estmeshmobile.client.bridge.engine.PassListener;
import com.albenix.estmeshmobile.client.bridge.engine.RedoubleListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.RotateListener;
import com.albenix.estmeshmobile.client.bridge.engine.RoundStartListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.EventWithConfig;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

public final class ChipImageView extends ScaledImageView
        implements StateChangeListener, RotateListener, MessageListener, DealListener, RoundStartListener,
        RedoubleListener, PassListener, ClaimListener, DoubleListener, ResetListener {

    /**
     * Used as the key to look up this seat's cell on rotation, and compared with each event's
     * playerId.
     */
    private final int seat;
    private final BridgeGameEngine registry;

    /**
     * Keys 0 to 4 serve levels 1 to 5. A missing key makes HashMap.get return null, which would
     * leave the view visible with no image.
     */
    private final HashMap<Integer, Drawable> chipDrawables;
    private int level = 0;
    // while paused, changes are stored but only shown on resume
    private boolean paused = false;
    /**
     * Set only by onDouble and cleared only in resetLevel. While it is true, onRotate keeps the
     * chip even when the seat's cell is unlocked.
     */
    private boolean doubled = false;

    public ChipImageView(Context context, ViewGroup.LayoutParams params, int seat,
            BridgeGameEngine registry) {
        super(context, params);
        this.seat = seat;
        this.registry = registry;
        this.chipDrawables = DrawableProvider.getTokenDrawables(context);
        registerListeners();
    }

    /**
     * The level is stored before the pause check, so a paused view can redraw it on resume. Levels
     * 1 to 5 pick the drawable keyed level minus one, so 3 shows key 2. Zero, negative values and
     * anything above 5 fall to the default branch, which clears the image and uses GONE so the
     * view takes no layout space.
     */
    private void showLevel(int level) {
        this.level = level;
        if (!paused) {
            switch (level) {
                case 1:
                    setImageDrawable(chipDrawables.get(0));
                    setVisibility(VISIBLE);
                    break;
                case 2:
                    setImageDrawable(chipDrawables.get(1));
                    setVisibility(VISIBLE);
                    break;
                case 3:
                    setImageDrawable(chipDrawables.get(2));
                    setVisibility(VISIBLE);
                    break;
                case 4:
                    setImageDrawable(chipDrawables.get(3));
                    setVisibility(VISIBLE);
                    break;
                case 5:
                    setImageDrawable(chipDrawables.get(4));
                    setVisibility(VISIBLE);
                    break;
                default:
                    setImageDrawable(null);
                    setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Runs from the constructor, so the view gets events as soon as it exists. unregisterListeners
     * must remove the same ten listener kinds.
     */
    private void registerListeners() {
        registry.addResetListener(this);
        registry.addStateListener(this);
        registry.addDealListener(this);
        registry.addStartListener(this);
        registry.addRotateListener(this);
        registry.addMessageListener(this);
        registry.addDoubleListener(this);
        registry.addRedoubleListener(this);
        registry.addPassListener(this);
        registry.addClaimListener(this);
    }

    private void unregisterListeners() {
        registry.removeResetListener(this);
        registry.removeStateListener(this);
        registry.removeDealListener(this);
        registry.removeStartListener(this);
        registry.removeRotateListener(this);
        registry.removeMessageListener(this);
        registry.removeDoubleListener(this);
        registry.removeRedoubleListener(this);
        registry.removePassListener(this);
        registry.removeClaimListener(this);
    }

    /**
     * Clears doubled as well as the level. After a deal, round start or claim, the next unlocked
     * rotation will therefore hide the chip again.
     */
    private void resetLevel() {
        level = 0;
        doubled = false;
        if (!paused) {
            setImageDrawable(null);
            setVisibility(GONE);
        }
    }

    /**
     * Resume point after onReset. It clears the pause and redraws the level stored meanwhile,
     * which hides the view if that level is 0.
     */
    @Override
    public void onStateChange() {
        paused = false;
        showLevel(level);
    }

    /**
     * A seat with no cell entry is left untouched. A locked cell shows its length as the level, so
     * length 2 shows drawable key 1. An unlocked cell clears the chip unless this seat has
     * doubled.
     */
    @Override
    public void onRotate(PlayerStateHolder holder) {
        CellInfo cell = holder.state.cells.get(seat);
        if (cell != null) {
            if (cell.locked) {
                showLevel(cell.length);
            } else if (!doubled) {
                resetLevel();
            }
        }
    }

    @Override
    public void onMessage(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            showLevel(mc.event.trumpType);
        }
    }

    @Override
    public void onDeal(TrackListHolder th) {
        resetLevel();
    }

    @Override
    public void onStart(TrackListWrapper people) {
        resetLevel();
    }

    @Override
    public void onClaim(ChannelTracks c) {
        resetLevel();
    }

    @Override
    public void onReset() {
        paused = true;
    }

    /**
     * Sets doubled after drawing. Later unlocked rotations then keep this chip until a deal, round
     * start or claim resets it.
     */
    @Override
    public void onDouble(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            // A double takes its level from mc.config, while message and redouble events use
            // mc.event.trumpType.
            showLevel(mc.config.columns);
            doubled = true;
        }
    }

    @Override
    public void onRedouble(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            showLevel(mc.event.trumpType);
        }
    }

    /**
     * Level 0 hides the chip but leaves doubled unchanged.
     */
    @Override
    public void onPass(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            showLevel(0);
        }
    }

    /**
     * Drops every engine registration, so a detached view stops reacting to game events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
