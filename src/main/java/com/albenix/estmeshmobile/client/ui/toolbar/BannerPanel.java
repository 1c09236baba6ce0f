/*
 * Shows an Estimation-C room to the seated player, built around one GameTable that the view owns
 * together with a score controller and a seat controller. Construction reads the current room from
 * MatchManager and configures the table with the room's seed and id. It then builds the views and
 * attaches both controllers, and only then replays the recorded calls and cards. Seat positions
 * are rotated from the player's own seat, so the other three players appear right, above and left.
 * While attached, the view hands each seed, call and card event from MatchManager to the table; on
 * detach it unregisters and detaches the controllers.
 */
package com.albenix.estmeshmobile.client.ui.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.callwindow2.CallWindowView;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.game.table.fading.FadeRow;
import com.albenix.estmeshmobile.client.game.table.played.SlotRow;
import com.albenix.estmeshmobile.client.protocol.messages.GameState;
import com.albenix.estmeshmobile.client.protocol.messages.LogInResponse;
import com.albenix.estmeshmobile.client.runtime.listener.CallMadeListener;
import com.albenix.estmeshmobile.client.runtime.listener.CardPlayedListener;
import com.albenix.estmeshmobile.client.runtime.listener.RoomSeedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.CallMadeEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.CardPlayedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.RoomSeedEvent;
import com.albenix.estmeshmobile.client.runtime.layout.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.ui.controllers.ScoreController;
import com.albenix.estmeshmobile.client.ui.controllers.SeatController;
import com.albenix.estmeshmobile.client.ui.hud.grid.BoardLayout;
import com.albenix.estmeshmobile.client.ui.hud.panel.IconView;
import com.albenix.estmeshmobile.client.ui.hud.panel.PasswordView;
import com.albenix.estmeshmobile.client.ui.hud.panel.RoundView;
import com.albenix.estmeshmobile.client.ui.hud.panel.ScoreView;
import com.albenix.estmeshmobile.client.ui.table.rows.HeaderRow;
import com.albenix.estmeshmobile.client.ui.table.rows.TableRowView;
import com.albenix.estmeshmobile.client.ui.toolbar.drawer.SlidePanelLayout;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;

import java.util.ArrayList;

/**
 * The Estimation-C room as a seated player sees it. It owns the room's table: the table is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class BannerPanel extends FrameContainer implements RoomSeedListener, CallMadeListener, CardPlayedListener {
    /**
     * Shared by every child view, both controllers and the three event handlers; all game updates
     * pass through it.
     */
    private final GameTable table = new GameTable();
    /**
     * Attached to the table in the constructor and detached when the view leaves the window.
     */
    private final ScoreController scoreController = new ScoreController();
    private final SeatController seatController = new SeatController();

    public BannerPanel(Context context) {
        super(context, new FrameLayout.LayoutParams(-1, -1));
        LogInResponse room = MatchManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        // Configured before any child is built, since the children are handed this table in
        // buildLayout.
        table.configure(state.seedValue, room.request.roomId);
        // The parts and the reporters listen to the table before it replays the room.
        buildLayout(context);
        scoreController.attach(table);
        seatController.attach(table);
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            table.restoreGame(state.callRequests, state.playedCards);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on attach rather than in the constructor, so a view that is never
        // attached receives no events.
        MatchManager.addRoomSeedListener(this);
        MatchManager.addCallMadeListener(this);
        MatchManager.addCardPlayedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MatchManager.removeRoomSeedListener(this);
        MatchManager.removeCallMadeListener(this);
        MatchManager.removeCardPlayedListener(this);
        // The controllers are detached only after the manager listeners are removed, so no event
        // arrives while they are being taken off the table.
        scoreController.detach();
        seatController.detach();
        super.onDetachedFromWindow();
    }

    // Seat after the given one in play order.
    private static int nextSeat(int seat) {
        // Wraps from 3 back to 0: seat 2 gives 3, and seat 3 gives 0.
        return (seat + 1) % 4;
    }

    /**
     * Laid out as DraggableMenuView lays out Tarneeb's table: the board column (current and fading
     * trick, the other three seats around it, the last trick, the HUD and the draggable call
     * window), a gap, the own seat's row with the hand, and the side menu over all of it.
     */
    private void buildLayout(Context context) {
        setBackgroundColor(PortraitLayout.primaryTextSize);
        setClickable(true);

        // Orientation 1 is LinearLayout.VERTICAL, so the board column, the spacer and the hand row
        // stack from top to bottom.
        LinearContainer topBar = new LinearContainer(context, new FrameLayout.LayoutParams(-1, -1), 1);
        // The side menu's strip is actionBarHeight wide.
        topBar.setPadding((int) PortraitLayout.actionBarHeight, 0, 0, 0);
        // A height of 0 with weight 1 makes the board column take all the height that the spacer
        // and the hand row leave.
        LinearLayout.LayoutParams baseLp = new LinearLayout.LayoutParams((int) PortraitLayout.bodyWidth, 0, 1.0f);
        baseLp.gravity = Gravity.CENTER;
        RelativeContainer basePanel = new RelativeContainer(context, baseLp);

        SlotRow currentTrick = new SlotRow(context, createBoardParams(), table);
        FadeRow fadingTrick = new FadeRow(context, createBoardParams(), table);
        // Seats after the own seat go right of the board, above it and left of it.
        int seat = nextSeat(MatchManager.getCurrentRoom().request.playerId);
        HeaderRow rightSeat = createSideSeat(context, 1, currentTrick.getId(), seat);
        seat = nextSeat(seat);
        HeaderRow topSeat = createSideSeat(context, 2, currentTrick.getId(), seat);
        seat = nextSeat(seat);
        HeaderRow leftSeat = createSideSeat(context, 3, currentTrick.getId(), seat);

        basePanel.addView(currentTrick);
        // Same size and rules as the current trick, drawn over it.
        basePanel.addView(fadingTrick);
        basePanel.addView(rightSeat);
        basePanel.addView(topSeat);
        basePanel.addView(leftSeat);
        // Passing the left and top seats' ids places the last trick in the corner between them.
        basePanel.addView(createLastTrick(context, leftSeat.getId(), topSeat.getId()));
        basePanel.addView(createHud(context, topSeat.getId()));
        // Added last so the draggable window draws above the board and the seats.
        basePanel.addView(createCallWindow(context));

        // The hand row wraps its content and is centred across the column.
        LinearLayout.LayoutParams ownLp = new LinearLayout.LayoutParams(-2, -2);
        ownLp.gravity = Gravity.CENTER;
        Space spacer = new Space(context);
        // A fixed gap of 10 density units between the board column and the hand row.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(10.0d)));
        topBar.addView(basePanel);
        topBar.addView(spacer);
        topBar.addView(new TableRowView(context, ownLp, table));
        addView(topBar);
        // Added to the frame after the column, the slide panel fills the whole screen and draws
        // over the room.
        addView(new SlidePanelLayout(context, new FrameLayout.LayoutParams(-1, -1), table));
    }

    private RelativeLayout.LayoutParams createBoardParams() {
        RelativeLayout.LayoutParams boardLp = new RelativeLayout.LayoutParams((int) PortraitLayout.panelWidth, (int) PortraitLayout.panelHeight);
        // The board sits at the bottom of its column, next to the hand row, and is centred across
        // it.
        boardLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        boardLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return boardLp;
    }

    // side: 1 = right of the board, 2 = above it, 3 = left of it.
    private HeaderRow createSideSeat(Context context, int side, int boardId, int seat) {
        RelativeLayout.LayoutParams seatLp = new RelativeLayout.LayoutParams((int) PortraitLayout.leftPad, (int) PortraitLayout.halfPanelHeight);
        // This top margin centres a side seat against the board. With a 300 px board and a 150 px
        // seat it is (300 - 150) / 2 = 75 px; the cast drops any half pixel.
        int centred = (int) ((PortraitLayout.panelHeight - PortraitLayout.halfPanelHeight) / 2.0d);
        // Any side other than 1 or 2 falls to the last branch and is placed left of the board.
        if (side == 1) {
            seatLp.addRule(RelativeLayout.ALIGN_TOP, boardId);
            seatLp.addRule(RelativeLayout.END_OF, boardId);
            seatLp.setMargins(ScreenMetrics.toPixels(10.0d), centred, 0, 0);
        } else if (side == 2) {
            seatLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            seatLp.addRule(RelativeLayout.ABOVE, boardId);
            // The top seat keeps a 10 dp gap below it to the board, and the side seats keep the
            // same gap on their board side.
            seatLp.setMargins(0, 0, 0, ScreenMetrics.toPixels(10.0d));
        } else {
            seatLp.addRule(RelativeLayout.ALIGN_TOP, boardId);
            seatLp.addRule(RelativeLayout.START_OF, boardId);
            seatLp.setMargins(0, centred, ScreenMetrics.toPixels(10.0d), 0);
        }
        // The HeaderRow receives the real seat number, so it shows that seat's player, while side
        // only decides where it goes.
        return new HeaderRow(context, seatLp, seat, table);
    }

    // Above the left seat and before the top seat.
    private BoardLayout createLastTrick(Context context, int leftId, int topId) {
        RelativeLayout.LayoutParams lastLp = new RelativeLayout.LayoutParams((int) PortraitLayout.rightPad, (int) PortraitLayout.halfRightHeight);
        lastLp.addRule(RelativeLayout.ABOVE, leftId);
        lastLp.addRule(RelativeLayout.START_OF, topId);
        return new BoardLayout(context, lastLp, table);
    }

    // The token, the round, the score and the password, after the top seat.
    private LinearContainer createHud(Context context, int topId) {
        RelativeLayout.LayoutParams hudLp = new RelativeLayout.LayoutParams((int) PortraitLayout.innerWidth, (int) PortraitLayout.innerHalfHeight);
        hudLp.addRule(RelativeLayout.ALIGN_TOP, topId);
        hudLp.addRule(RelativeLayout.END_OF, topId);
        // Start and bottom margins of 10 dp keep the HUD apart from the top seat and from the
        // board.
        hudLp.setMargins(ScreenMetrics.toPixels(10.0d), 0, 0, ScreenMetrics.toPixels(10.0d));
        LinearContainer hud = new LinearContainer(context, hudLp, LinearLayout.VERTICAL);
        hud.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24));
        iconLp.gravity = Gravity.CENTER;
        hud.addView(new IconView(context, iconLp, table));
        hud.addView(new RoundView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, table));
        hud.addView(new ScoreView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, table));
        hud.addView(new PasswordView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize));
        return hud;
    }

    private CallWindowView createCallWindow(Context context) {
        // The window wraps its content and starts at the bottom centre of the board column, over
        // the board.
        RelativeLayout.LayoutParams windowLp = new RelativeLayout.LayoutParams(-2, -2);
        windowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        windowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        CallWindowView callWindow = new CallWindowView(context, windowLp, table);
        // MainActivity, which hosts the room, drags the window as it drags the chat panel.
        callWindow.setOnTouchListener((View.OnTouchListener) context);
        return callWindow;
    }

    @Override
    public void onRoomSeed(RoomSeedEvent event) {
        // The seed is set before the restore, and the empty lists mean nothing from the previous
        // seed is replayed.
        table.setSeed(event.room.seedValue);
        table.restoreGame(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void onCallMade(CallMadeEvent event) {
        // Each reported call is passed to the table unchanged.
        table.submitBid(event.room.callMade);
    }

    @Override
    public void onCardPlayed(CardPlayedEvent event) {
        // Each reported card is passed to the table unchanged.
        table.playCard(event.room.cardPlayed);
    }
}
