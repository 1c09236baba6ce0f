package com.albenix.estmeshmobile.client.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.protocol.messages.GameState;
import com.albenix.estmeshmobile.client.protocol.messages.LogInResponse;
import com.albenix.estmeshmobile.client.runtime.listener.CallMadeListener;
import com.albenix.estmeshmobile.client.runtime.listener.CardPlayedListener;
import com.albenix.estmeshmobile.client.runtime.listener.RoomSeedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.CallMadeEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.CardPlayedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.RoomSeedEvent;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.widget.FrameContainer;

import java.util.ArrayList;

/**
 * The Estimation-C room as a spectator sees it. It owns the room's table: the table is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class BannerView extends FrameContainer implements RoomSeedListener, CallMadeListener, CardPlayedListener {
    private final GameTable table = new GameTable();

    public BannerView(Context context) {
        super(context, new FrameLayout.LayoutParams(-1, -1));
        LogInResponse room = MatchManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        table.configure(state.seedValue, room.request.roomId);
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            table.restoreGame(state.callRequests, state.playedCards);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MatchManager.addRoomSeedListener(this);
        MatchManager.addCallMadeListener(this);
        MatchManager.addCardPlayedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MatchManager.removeRoomSeedListener(this);
        MatchManager.removeCallMadeListener(this);
        MatchManager.removeCardPlayedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onRoomSeed(RoomSeedEvent event) {
        table.setSeed(event.room.seedValue);
        table.restoreGame(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void onCallMade(CallMadeEvent event) {
        table.submitBid(event.room.callMade);
    }

    @Override
    public void onCardPlayed(CardPlayedEvent event) {
        table.playCard(event.room.cardPlayed);
    }
}
