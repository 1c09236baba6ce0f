/*
 * Construction paints a background, starts a fresh engine from the current room's seed and id, and
 * builds the board and the side drawer so that each part subscribes to that engine. Only then does
 * it replay the stored calls and cards. The board is a vertical stack of three rows whose sizes
 * come from SecondaryScreenLayout and are read once at build time. While on screen, the view takes
 * ArenaManager's live events and turns each into one engine call; unlike AdView, it keeps no
 * reporters.
 */
package com.albenix.estmeshmobile.client.ui.chart.screen.view.section.adcontainer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.game.GameState;
import com.albenix.estmeshmobile.client.game.LogInResponse;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.layout2.PrimaryScreenLayout;
import com.albenix.estmeshmobile.client.runtime.layout2.SecondaryScreenLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.callbacks.ResponseListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.SessionListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.UpdateListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdCampaignEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdLoadEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdShowEvent;
import com.albenix.estmeshmobile.client.ui.adgrid.AdSlotGrid;
import com.albenix.estmeshmobile.client.ui.chart.bar.cell.row.RowPanel;
import com.albenix.estmeshmobile.client.ui.game.screen.overlay.menu.sections.card.AdCardView;
import com.albenix.estmeshmobile.client.ui.score.grid.SlotBoard;
import com.albenix.estmeshmobile.client.view.grid.GridView2;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

import java.util.ArrayList;

/**
 * The Tarneeb room as a spectator sees it. It owns the room's engine: the engine is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class AdContainer extends FrameContainer implements UpdateListener, ResponseListener, SessionListener {
    /**
     * One engine per view, handed to every seat, both trick views, the status card and the drawer.
     */
    private final BridgeGameEngine engine = new BridgeGameEngine();

    public AdContainer(Context context) {
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        super(context, new FrameLayout.LayoutParams(-1, -1));
        // Covers the lobby underneath; clickable, so touches stop here.
        setBackgroundColor(PrimaryScreenLayout.listSizeIndex2);
        setClickable(true);
        LogInResponse room = ArenaManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        engine.start(state.seedValue, room.request.roomId);
        // The parts subscribe to the engine when they are built, so they must exist before the
        // engine replays the room. The menu is added last so it lies over the board.
        addView(buildBoard(context));
        addView(new SpectatorDrawer(context, new FrameLayout.LayoutParams(-1, -1), engine));
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            // dealRound replays the stored calls and played cards in one step.
            engine.dealRound(state.callRequests, state.playedCards);
        }
    }

    /**
     * Seats 0 to 3 in fixed places: seat 2 above the trick, seat 3 to its left, seat 1 to its
     * right and seat 0 below it. The last trick and the status card take the top corners.
     */
    private LinearContainer buildBoard(Context context) {
        // A vertical stack of three rows, centred in the full-screen frame.
        LinearContainer board = new LinearContainer(context, new FrameLayout.LayoutParams(-1, -1), LinearLayout.VERTICAL);
        board.setGravity(Gravity.CENTER);
        // Keeps the board clear of the menu bar on the start edge.
        board.setPadding((int) SecondaryScreenLayout.headerOffset, 0, 0, 0);

        // The top row is sized to its content: a corner cell, seat 2, then another corner cell.
        LinearContainer top = new LinearContainer(context, new LinearLayout.LayoutParams(-2, -2));
        FrameContainer lastTrickCell = createCornerCell(context);
        // GridView2 is centred in its cell at rightColumnX by rightColumnY.
        lastTrickCell.addView(new GridView2(context, new FrameLayout.LayoutParams((int) SecondaryScreenLayout.rightColumnX, (int) SecondaryScreenLayout.rightColumnY, Gravity.CENTER), engine));
        FrameContainer statusCell = createCornerCell(context);
        // AdCardView is centred in the other corner at topColumnWidth by topColumnHeight.
        statusCell.addView(new AdCardView(context, new FrameLayout.LayoutParams((int) SecondaryScreenLayout.topColumnWidth, (int) SecondaryScreenLayout.topColumnHeight, Gravity.CENTER), engine));
        top.addView(lastTrickCell);
        top.addView(createSeat(context, 2));
        top.addView(statusCell);

        // 20 dp above and below the middle row separate it from seat 2 and seat 0.
        LinearLayout.LayoutParams middleLp = new LinearLayout.LayoutParams(-2, -2);
        middleLp.setMargins(0, ScreenMetrics.toPixels(20), 0, ScreenMetrics.toPixels(20));
        LinearContainer middle = new LinearContainer(context, middleLp);
        // The side seats are centred vertically against the trick frame.
        middle.setGravity(Gravity.CENTER_VERTICAL);
        // The trick frame is leftColumnWidth wide, the same width as the corner cells in the top
        // row.
        FrameContainer trick = new FrameContainer(context, new LinearLayout.LayoutParams((int) SecondaryScreenLayout.leftColumnWidth, (int) SecondaryScreenLayout.leftColumnHeight));
        trick.addView(new SlotBoard(context, new FrameLayout.LayoutParams(-1, -1), engine));
        // Same size and place as the current trick; added later, so it draws on top.
        trick.addView(new AdSlotGrid(context, new FrameLayout.LayoutParams(-1, -1), engine));
        middle.addView(createSeat(context, 3));
        middle.addView(trick);
        middle.addView(createSeat(context, 1));

        board.addView(top);
        board.addView(middle);
        // Seat 0 alone forms the bottom row.
        board.addView(createSeat(context, 0));
        return board;
    }

    /**
     * Every seat is innerWidth by topBarHeight, so the side seats and the top and bottom seats are
     * all one size.
     */
    private RowPanel createSeat(Context context, int seat) {
        return new RowPanel(context, new LinearLayout.LayoutParams((int) SecondaryScreenLayout.innerWidth, (int) SecondaryScreenLayout.topBarHeight), seat, engine);
    }

    /**
     * Corner cells share the seats' height, topBarHeight, so the top row is one seat high.
     */
    private FrameContainer createCornerCell(Context context) {
        return new FrameContainer(context, new LinearLayout.LayoutParams((int) SecondaryScreenLayout.leftColumnWidth, (int) SecondaryScreenLayout.topBarHeight));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Live events are taken only while the view is attached.
        ArenaManager.addUpdateListener(this);
        ArenaManager.addResponseListener(this);
        ArenaManager.addSessionListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the three ArenaManager listeners are removed here; this view has no reporters to
        // detach.
        ArenaManager.removeUpdateListener(this);
        ArenaManager.removeResponseListener(this);
        ArenaManager.removeSessionListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(AdLoadEvent event) {
        // A new seed sets the dealer, and a round is dealt with no calls or cards yet.
        engine.setDealer(event.value.seedValue);
        engine.dealRound(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void onEvent(AdShowEvent event) {
        // A player's trump call, passed straight to the engine.
        engine.submitTrumpCall(event.value.callMade);
    }

    @Override
    public void onEvent(AdCampaignEvent event) {
        // A played card, passed straight to the engine.
        engine.playCard(event.value.cardPlayed);
    }
}
