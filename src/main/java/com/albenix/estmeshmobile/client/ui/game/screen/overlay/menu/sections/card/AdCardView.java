/*
 * Builds a small vertical status card from three views that share the bridge engine and the common
 * text size: a 24 dp level token, then the round line, then the password line, all centred. It
 * keeps no state of its own once built.
 */
package com.albenix.estmeshmobile.client.ui.game.screen.overlay.menu.sections.card;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.view.status2.LevelImageView;
import com.albenix.estmeshmobile.client.view.status2.PasswordView;
import com.albenix.estmeshmobile.client.view.status2.RoundView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

/**
 * The room's status card, top to bottom: the level token of the last call, the round number and
 * the room password.
 */
public final class AdCardView extends LinearContainer {

    public AdCardView(Context context, ViewGroup.LayoutParams params, BridgeGameEngine engine) {
        super(context, params, LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Children are added only after the container's orientation and gravity are set, so the
        // card is complete when the constructor returns.
        buildLayout(context, engine);
    }

    private void buildLayout(Context context, BridgeGameEngine engine) {
        // ScreenMetrics.toPixels turns 24 density units into pixels for both sides, so the token
        // stays square on any screen.
        LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24));
        levelParams.gravity = Gravity.CENTER;
        LevelImageView level = new LevelImageView(context, levelParams, engine);

        RoundView round = new RoundView(context, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
                TextSizer.textSize, engine);
        round.setGravity(Gravity.CENTER);

        // Unlike the other two views, the password view is given no engine, so it never reads game
        // state from it.
        PasswordView password = new PasswordView(context, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
                TextSizer.textSize);
        password.setGravity(Gravity.CENTER);

        addView(level);
        addView(round);
        addView(password);
    }
}
