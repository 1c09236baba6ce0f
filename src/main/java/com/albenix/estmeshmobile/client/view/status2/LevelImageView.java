/*
 * Shows a token image for the level carried by engine messages, or hides itself when there is
 * none. onMessage takes trumpType as the level; levels 1 to 5 show drawables keyed 0 to 4 and make
 * the view visible, anything else clears the image and sets it GONE. Deal, round start and claim
 * events all return the level to 0, hiding the view. onReset pauses drawing until the next
 * onStateChange, while the level keeps changing underneath. All six listeners are registered in
 * the constructor and removed when the view leaves the window.
 */
package com.albenix.estmeshmobile.client.view.status2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.MessageListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.RoundStartListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.EventWithConfig;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

public final class LevelImageView extends ScaledImageView implements
        StateChangeListener, MessageListener, DealListener,
        RoundStartListener, ClaimListener, ResetListener {

    private final BridgeGameEngine controller;
    private final HashMap<Integer, Drawable> drawables;
    /**
     * 0 means nothing shown; set only from trumpType or reset to 0.
     */
    private int level = 0;
    /**
     * Set by onReset and cleared by onStateChange; while true neither the image nor the visibility
     * changes.
     */
    private boolean paused = false;

    public LevelImageView(Context context, ViewGroup.LayoutParams params, BridgeGameEngine controller) {
        super(context, params);
        this.controller = controller;
        drawables = DrawableProvider.getTokenDrawables(context);
        attachListeners();
    }

    private void attachListeners() {
        controller.addResetListener(this);
        controller.addStateListener(this);
        controller.addDealListener(this);
        controller.addClaimListener(this);
        controller.addStartListener(this);
        controller.addMessageListener(this);
    }

    private void detachListeners() {
        controller.removeResetListener(this);
        controller.removeStateListener(this);
        controller.removeDealListener(this);
        controller.removeClaimListener(this);
        controller.removeStartListener(this);
        controller.removeMessageListener(this);
    }

    private void resetLevel() {
        level = 0;
        updateImage();
    }

    /**
     * For example level 3 shows drawables.get(2); a missing key makes get return null, which
     * clears the image but still sets VISIBLE.
     */
    private void updateImage() {
        if (!paused) {
            switch (level) {
                case 1:
                    setImageDrawable(drawables.get(0));
                    setVisibility(VISIBLE);
                    break;
                case 2:
                    setImageDrawable(drawables.get(1));
                    setVisibility(VISIBLE);
                    break;
                case 3:
                    setImageDrawable(drawables.get(2));
                    setVisibility(VISIBLE);
                    break;
                case 4:
                    setImageDrawable(drawables.get(3));
                    setVisibility(VISIBLE);
                    break;
                case 5:
                    setImageDrawable(drawables.get(4));
                    setVisibility(VISIBLE);
                    break;
                // Covers 0, negative values and anything above 5.
                default:
                    setImageDrawable(null);
                    setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public void onStateChange() {
        // Unpause first so updateImage can apply the level stored during the pause.
        paused = false;
        updateImage();
    }

    @Override
    public void onMessage(EventWithConfig message) {
        // Taken without a range check; out-of-range values fall to the hidden default case.
        level = message.event.trumpType;
        updateImage();
    }

    @Override
    public void onDeal(TrackListHolder holder) {
        resetLevel();
    }

    @Override
    public void onStart(TrackListWrapper wrapper) {
        resetLevel();
    }

    @Override
    public void onClaim(ChannelTracks channelTracks) {
        resetLevel();
    }

    @Override
    public void onReset() {
        // Later changes to the level still run while paused but do not reach the screen until
        // onStateChange.
        paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachListeners();
    }
}
