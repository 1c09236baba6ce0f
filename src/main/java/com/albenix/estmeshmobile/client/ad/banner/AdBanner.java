package com.albenix.estmeshmobile.client.ad.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.messages2.GameState;
import com.albenix.estmeshmobile.client.messages2.LogInResponse;
import com.albenix.estmeshmobile.client.runtime.callback.ActionListener;
import com.albenix.estmeshmobile.client.runtime.callback.MenuListener;
import com.albenix.estmeshmobile.client.runtime.callback.TextListener;
import com.albenix.estmeshmobile.client.runtime.holder2.ActionHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.MenuHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.TextHolder;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.widget.FrameContainer;

import java.util.ArrayList;

/**
 * The Estimation room as a seated player sees it. It owns the room's engine: the engine is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class AdBanner extends FrameContainer implements ActionListener, TextListener, MenuListener {
    private final GameEngine engine = new GameEngine();

    public AdBanner(Context context) {
        super(context, new FrameLayout.LayoutParams(-1, -1));
        LogInResponse room = LobbyManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        engine.init(state.seedValue, room.request.roomId);
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            engine.restore(state.callRequests, state.playedCards);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LobbyManager.addActionListener(this);
        LobbyManager.addTextListener(this);
        LobbyManager.addMenuListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        LobbyManager.removeActionListener(this);
        LobbyManager.removeTextListener(this);
        LobbyManager.removeMenuListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void dispatch(ActionHolder holder) {
        engine.setSeed(holder.value.seedValue);
        engine.restore(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void dispatch(TextHolder holder) {
        engine.submitBid(holder.value.callMade);
    }

    @Override
    public void dispatch(MenuHolder holder) {
        engine.submitCard(holder.value.cardPlayed);
    }
}
