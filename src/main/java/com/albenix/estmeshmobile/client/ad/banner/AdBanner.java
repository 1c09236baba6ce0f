/*
 * Builds the seated player's room screen for LobbyManager's current room and keeps one GameEngine
 * in step with it. The constructor seeds the engine, builds every part around that same engine,
 * attaches the state reporter and rank tracker, and only then replays the stored calls and cards.
 * While the view is in a window, it is registered with LobbyManager for three kinds of event. An
 * action reseeds the engine and restores it from empty lists, a text event submits a bid, and a
 * menu event submits a card. Detaching removes all three registrations and detaches both
 * reporters.
 */
package com.albenix.estmeshmobile.client.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.ad.banner.slot.Sidebar;
import com.albenix.estmeshmobile.client.callwindow.CallWindowView;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.game.sync.RankTracker;
import com.albenix.estmeshmobile.client.game.sync.StateReporter;
import com.albenix.estmeshmobile.client.game.table.views.board.slots.animated.AnimatedSlotLayout;
import com.albenix.estmeshmobile.client.game.table.views.board.slots.current.SlotLayout;
import com.albenix.estmeshmobile.client.messages2.GameState;
import com.albenix.estmeshmobile.client.messages2.LogInResponse;
import com.albenix.estmeshmobile.client.runtime.callback.ActionListener;
import com.albenix.estmeshmobile.client.runtime.callback.MenuListener;
import com.albenix.estmeshmobile.client.runtime.callback.TextListener;
import com.albenix.estmeshmobile.client.runtime.holder2.ActionHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.MenuHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.TextHolder;
import com.albenix.estmeshmobile.client.runtime.layout.base.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.ui.grid.BoardView;
import com.albenix.estmeshmobile.client.ui.headerrow.ColumnCellLayout;
import com.albenix.estmeshmobile.client.ui.headerrow.HeaderRowLayout;
import com.albenix.estmeshmobile.client.ui.hud.IconView;
import com.albenix.estmeshmobile.client.ui.hud.PasswordView;
import com.albenix.estmeshmobile.client.ui.hud.RoundView;
import com.albenix.estmeshmobile.client.ui.hud.ScoreView;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;

import java.util.ArrayList;

/**
 * The Estimation room as a seated player sees it. It owns the room's engine: the engine is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class AdBanner extends FrameContainer implements ActionListener, TextListener, MenuListener {
    /**
     * Every part built in buildLayout is handed this one instance, so the board, the seats, the
     * HUD, the call window, the own row and the sidebar all work on a single game state.
     */
    private final GameEngine engine = new GameEngine();
    /**
     * Attached once, in the constructor, and detached in onDetachedFromWindow; onAttachedToWindow
     * does not attach it again.
     */
    private final StateReporter stateReporter = new StateReporter();
    private final RankTracker rankTracker = new RankTracker();

    public AdBanner(Context context) {
        // The -1, -1 sizes are MATCH_PARENT both ways, so the room fills whatever parent the
        // fragment places it in.
        super(context, new FrameLayout.LayoutParams(-1, -1));
        // LobbyManager must already hold a current room here, because room and its
        // currentRoomState are used without a null check.
        LogInResponse room = LobbyManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        // The seed and room id reach the engine before any part is built, and a negative seed is
        // passed through unchanged.
        engine.init(state.seedValue, room.request.roomId);
        // The parts and the reporters listen to the engine before it replays the room.
        buildLayout(context);
        stateReporter.attach(engine);
        rankTracker.attach(engine);
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            // Replays the call and card lists as they stand when this view is built; anything
            // reported later reaches the engine only through the dispatch methods below.
            engine.restore(state.callRequests, state.playedCards);
        }
    }

    /**
     * Registration is tied to the window rather than to construction, so seeds, calls and cards
     * reported before attach or after detach never reach this engine.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LobbyManager.addActionListener(this);
        LobbyManager.addTextListener(this);
        LobbyManager.addMenuListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The LobbyManager listeners are removed before the reporters detach, so no late event is
        // fed to the engine after its reporters are gone.
        LobbyManager.removeActionListener(this);
        LobbyManager.removeTextListener(this);
        LobbyManager.removeMenuListener(this);
        stateReporter.detach();
        rankTracker.detach();
        super.onDetachedFromWindow();
    }

    // Seat after the given one in play order.
    private static int nextSeat(int seat) {
        // Wraps after the last seat, e.g. nextSeat(3) = (3 + 1) % 4 = 0, so the four seats cycle
        // 0, 1, 2, 3, 0.
        return (seat + 1) % 4;
    }

    /**
     * Laid out as DraggableMenuView lays out Tarneeb's table: the board column (current and fading
     * trick, the other three seats around it, the last trick, the HUD and the draggable call
     * window), a gap, the own seat's row with the hand, and the side menu over all of it.
     */
    private void buildLayout(Context context) {
        setBackgroundColor(PortraitLayout.primaryColor);
        // A clickable view consumes touches that no child takes, so taps on empty parts of the
        // room do not fall through to views beneath it.
        setClickable(true);

        // Orientation 1 is LinearLayout.VERTICAL, so the board panel, the spacer and the own
        // seat's row stack from top to bottom.
        LinearContainer topBar = new LinearContainer(context, new FrameLayout.LayoutParams(-1, -1), 1);
        // The side menu's strip is topOffset wide.
        topBar.setPadding((int) PortraitLayout.topOffset, 0, 0, 0);
        // With a height of 0 and a weight of 1, the board panel takes all the height that the
        // spacer and the own row leave, while its width stays fixed at panelWidth.
        LinearLayout.LayoutParams baseLp = new LinearLayout.LayoutParams((int) PortraitLayout.panelWidth, 0, 1.0f);
        baseLp.gravity = Gravity.CENTER;
        RelativeContainer basePanel = new RelativeContainer(context, baseLp);

        // Each trick layer gets its own params object from createBoardParams. The seats below are
        // anchored to currentTrick's id, so that id must already be set when they are created.
        SlotLayout currentTrick = new SlotLayout(context, createBoardParams(), engine);
        AnimatedSlotLayout fadingTrick = new AnimatedSlotLayout(context, createBoardParams(), engine);
        // Seats after the own seat go right of the board, above it and left of it.
        int seat = nextSeat(LobbyManager.getCurrentRoom().request.playerId);
        HeaderRowLayout rightSeat = createSideSeat(context, 1, currentTrick.getId(), seat);
        seat = nextSeat(seat);
        HeaderRowLayout topSeat = createSideSeat(context, 2, currentTrick.getId(), seat);
        seat = nextSeat(seat);
        HeaderRowLayout leftSeat = createSideSeat(context, 3, currentTrick.getId(), seat);

        basePanel.addView(currentTrick);
        // Same size and rules as the current trick, drawn over it.
        basePanel.addView(fadingTrick);
        basePanel.addView(rightSeat);
        basePanel.addView(topSeat);
        basePanel.addView(leftSeat);
        basePanel.addView(createLastTrick(context, leftSeat.getId(), topSeat.getId()));
        basePanel.addView(createHud(context, topSeat.getId()));
        // Added last so the draggable window draws above the board and the seats.
        basePanel.addView(createCallWindow(context));

        // Wrap-content in both directions with CENTER gravity, so the own row is only as wide as
        // its content and sits centred under the board.
        LinearLayout.LayoutParams ownLp = new LinearLayout.LayoutParams(-2, -2);
        ownLp.gravity = Gravity.CENTER;
        Space spacer = new Space(context);
        // A 10-unit gap, converted by ScreenMetrics.toPixels, between the board panel and the own
        // row.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(10.0d)));
        topBar.addView(basePanel);
        topBar.addView(spacer);
        topBar.addView(new ColumnCellLayout(context, ownLp, engine));
        addView(topBar);
        // Added after topBar, so the FrameLayout draws the sidebar on top and offers it touches
        // first.
        addView(new Sidebar(context, new FrameLayout.LayoutParams(-1, -1), engine));
    }

    private RelativeLayout.LayoutParams createBoardParams() {
        // A new object on every call, bodyWidth by bodyHeight, centred horizontally and pinned to
        // the bottom of basePanel.
        RelativeLayout.LayoutParams boardLp = new RelativeLayout.LayoutParams((int) PortraitLayout.bodyWidth, (int) PortraitLayout.bodyHeight);
        boardLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        boardLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return boardLp;
    }

    // side: 1 = right of the board, 2 = above it, 3 = left of it.
    private HeaderRowLayout createSideSeat(Context context, int side, int boardId, int seat) {
        // All three side seats share one bodyLeft by bodyCenterY box; only their anchor rules and
        // margins differ.
        RelativeLayout.LayoutParams seatLp = new RelativeLayout.LayoutParams((int) PortraitLayout.bodyLeft, (int) PortraitLayout.bodyCenterY);
        // Top margin that centres a side seat against the board. For example, a 300 px board with
        // a 200 px seat gives (300 - 200) / 2 = 50, so the seat spans 50 to 250 of the board's 0
        // to 300.
        int centred = (int) ((PortraitLayout.bodyHeight - PortraitLayout.bodyCenterY) / 2.0d);
        // Any side value other than 1 or 2 is placed on the left.
        if (side == 1) {
            seatLp.addRule(RelativeLayout.ALIGN_TOP, boardId);
            seatLp.addRule(RelativeLayout.END_OF, boardId);
            seatLp.setMargins(ScreenMetrics.toPixels(10.0d), centred, 0, 0);
        } else if (side == 2) {
            seatLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            seatLp.addRule(RelativeLayout.ABOVE, boardId);
            seatLp.setMargins(0, 0, 0, ScreenMetrics.toPixels(10.0d));
        } else {
            seatLp.addRule(RelativeLayout.ALIGN_TOP, boardId);
            seatLp.addRule(RelativeLayout.START_OF, boardId);
            seatLp.setMargins(0, centred, ScreenMetrics.toPixels(10.0d), 0);
        }
        // The seat argument is the player index that the row is given; side only decides where it
        // is placed.
        return new HeaderRowLayout(context, seatLp, seat, engine);
    }

    // Above the left seat and before the top seat.
    private BoardView createLastTrick(Context context, int leftId, int topId) {
        RelativeLayout.LayoutParams lastLp = new RelativeLayout.LayoutParams((int) PortraitLayout.footerWidth, (int) PortraitLayout.footerHeight);
        lastLp.addRule(RelativeLayout.ABOVE, leftId);
        lastLp.addRule(RelativeLayout.START_OF, topId);
        return new BoardView(context, lastLp, engine);
    }

    // The token, the round, the score and the password, after the top seat.
    private LinearContainer createHud(Context context, int topId) {
        // Top-aligned with the top seat and placed after it, in a sidebarWidth by sidebarCenterY
        // box with 10-unit start and bottom margins.
        RelativeLayout.LayoutParams hudLp = new RelativeLayout.LayoutParams((int) PortraitLayout.sidebarWidth, (int) PortraitLayout.sidebarCenterY);
        hudLp.addRule(RelativeLayout.ALIGN_TOP, topId);
        hudLp.addRule(RelativeLayout.END_OF, topId);
        hudLp.setMargins(ScreenMetrics.toPixels(10.0d), 0, 0, ScreenMetrics.toPixels(10.0d));
        LinearContainer hud = new LinearContainer(context, hudLp, LinearLayout.VERTICAL);
        hud.setGravity(Gravity.CENTER);
        // A 24 by 24 icon centred above the round, score and password lines, which take the full
        // HUD width.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24));
        iconLp.gravity = Gravity.CENTER;
        hud.addView(new IconView(context, iconLp, engine));
        hud.addView(new RoundView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, engine));
        hud.addView(new ScoreView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, engine));
        // The password line is the only HUD part that is not given the engine.
        hud.addView(new PasswordView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize));
        return hud;
    }

    private CallWindowView createCallWindow(Context context) {
        // Wrap-content and pinned bottom-centre, the same anchor as the board, so the call window
        // starts over the board's lower edge.
        RelativeLayout.LayoutParams windowLp = new RelativeLayout.LayoutParams(-2, -2);
        windowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        windowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        CallWindowView callWindow = new CallWindowView(context, windowLp, engine);
        // MainActivity, which hosts the room, drags the window as it drags the chat panel.
        callWindow.setOnTouchListener((View.OnTouchListener) context);
        return callWindow;
    }

    @Override
    public void dispatch(ActionHolder holder) {
        // A new seed starts a round. The engine takes the seed and is then restored from two empty
        // lists, so no earlier call or card is replayed.
        engine.setSeed(holder.value.seedValue);
        engine.restore(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void dispatch(TextHolder holder) {
        // Each reported call goes straight to the engine; this view makes no room or seat check of
        // its own.
        engine.submitBid(holder.value.callMade);
    }

    @Override
    public void dispatch(MenuHolder holder) {
        // Each reported card goes straight to the engine, with no filtering here either.
        engine.submitCard(holder.value.cardPlayed);
    }
}
