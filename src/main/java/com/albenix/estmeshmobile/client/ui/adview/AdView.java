/*
 * Construction reads the current room from ArenaManager and starts a fresh engine with the room's
 * seed and id. It then attaches the menu view and the two reporters, and only then replays the
 * recorded calls and played cards. Once the view is on screen, it takes live events from
 * ArenaManager and turns each into one engine call. On detach, all live listeners are removed and
 * the reporters are detached from the engine.
 */
package com.albenix.estmeshmobile.client.ui.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.game.GameState;
import com.albenix.estmeshmobile.client.game.LogInResponse;
import com.albenix.estmeshmobile.client.overlay.drawer.DraggableMenuView;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.ResponseListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.SessionListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.UpdateListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdCampaignEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdLoadEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdShowEvent;
import com.albenix.estmeshmobile.client.ui.chart.sync.SelectionRecorder;
import com.albenix.estmeshmobile.client.ui.chart.sync.VisibilityTracker;
import com.albenix.estmeshmobile.client.widget.FrameContainer;

import java.util.ArrayList;

/**
 * The Tarneeb room as a seated player sees it. It owns the room's engine: the engine is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class AdView extends FrameContainer implements UpdateListener, ResponseListener, SessionListener {
    /**
     * A new engine per view; the menu and both reporters are given this one instance.
     */
    private final BridgeGameEngine engine = new BridgeGameEngine();
    private final SelectionRecorder recorder = new SelectionRecorder();
    private final VisibilityTracker tracker = new VisibilityTracker();

    public AdView(Context context) {
        // -1 is MATCH_PARENT in both directions, so the view fills its parent.
        super(context, new FrameLayout.LayoutParams(-1, -1));
        LogInResponse room = ArenaManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        engine.start(state.seedValue, room.request.roomId);
        // The table's parts and the reporters listen to the engine before it replays the room.
        addView(new DraggableMenuView(context, new FrameLayout.LayoutParams(-1, -1), engine));
        recorder.attach(engine);
        tracker.attach(engine);
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            engine.dealRound(state.callRequests, state.playedCards);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed on attach and removed on detach, so a view that is off screen gets no live
        // events.
        ArenaManager.addUpdateListener(this);
        ArenaManager.addResponseListener(this);
        ArenaManager.addSessionListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ArenaManager.removeUpdateListener(this);
        ArenaManager.removeResponseListener(this);
        ArenaManager.removeSessionListener(this);
        // The ArenaManager listeners are removed first, so no live event drives the engine while
        // the reporters are being detached.
        recorder.detach();
        tracker.detach();
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(AdLoadEvent event) {
        // A new seed sets the dealer, and the round is dealt with empty call and card lists
        // because nothing has happened in it yet.
        engine.setDealer(event.value.seedValue);
        engine.dealRound(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void onEvent(AdShowEvent event) {
        // One player's trump call, passed straight to the engine.
        engine.submitTrumpCall(event.value.callMade);
    }

    @Override
    public void onEvent(AdCampaignEvent event) {
        // One played card, passed straight to the engine.
        engine.playCard(event.value.cardPlayed);
    }
}
