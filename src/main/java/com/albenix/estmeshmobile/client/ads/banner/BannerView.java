/*
 * Builds the spectator's room screen for MatchManager's current room and keeps one GameTable in
 * step with it. The constructor configures the table with the seed and room id, builds every part
 * around that table, and replays the stored calls and cards only when the seed is non-negative.
 * While attached, the view listens to MatchManager. A room seed resets the table from empty lists,
 * a made call is submitted as a bid and a played card is played. Detaching removes the three
 * registrations.
 */
package com.albenix.estmeshmobile.client.ads.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albenix.estmeshmobile.client.ads.banner.grid.Drawer;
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
import com.albenix.estmeshmobile.client.runtime.layout.LandscapeLayout;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.ui.hud.grid.BoardLayout;
import com.albenix.estmeshmobile.client.ui.hud.panel.IconView;
import com.albenix.estmeshmobile.client.ui.hud.panel.PasswordView;
import com.albenix.estmeshmobile.client.ui.hud.panel.RoundView;
import com.albenix.estmeshmobile.client.ui.hud.panel.ScoreView;
import com.albenix.estmeshmobile.client.ui.strip.PageStrip;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;

import java.util.ArrayList;

/**
 * The Estimation-C room as a spectator sees it. It owns the room's table: the table is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class BannerView extends FrameContainer implements RoomSeedListener, CallMadeListener, CardPlayedListener {
    /**
     * The single table handed to every part; in this class only the constructor and the three
     * listener methods change it.
     */
    private final GameTable table = new GameTable();

    public BannerView(Context context) {
        super(context, new FrameLayout.LayoutParams(-1, -1));
        // MatchManager must already hold a current room, since room and currentRoomState are used
        // without a null check.
        LogInResponse room = MatchManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        // The seed and room id are set before any part exists, even when the seed is negative.
        table.configure(state.seedValue, room.request.roomId);
        // The parts listen to the table before it replays the room.
        buildLayout(context);
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            // Replays the lists as they are at construction; later changes arrive only through the
            // listener methods.
            table.restoreGame(state.callRequests, state.playedCards);
        }
    }

    /**
     * Registration lasts only while the view is attached, so events outside that time never reach
     * this table.
     */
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

    /**
     * The board in the middle with the seats around it as the trick layers place them (seat 0
     * below, 1 right, 2 above, 3 left), the last trick and the HUD in the upper corners, and the
     * side menu over all of it.
     */
    private void buildLayout(Context context) {
        setBackgroundColor(LandscapeLayout.primaryColumns);
        // Clickable, so touches that no child takes stop here instead of reaching views beneath
        // the room.
        setClickable(true);

        // A full-size frame whose only child is the board, centred in the space left after the
        // padding.
        FrameContainer column = new FrameContainer(context, new FrameLayout.LayoutParams(-1, -1));
        // The side menu's strip is actionBarHeight wide.
        column.setPadding((int) LandscapeLayout.actionBarHeight, 0, 0, 0);
        // The board has a fixed innerWidth by innerHeight size and Gravity.CENTER, so it sits in
        // the middle of the padded column.
        FrameLayout.LayoutParams tableLp = new FrameLayout.LayoutParams((int) LandscapeLayout.innerWidth, (int) LandscapeLayout.innerHeight);
        tableLp.gravity = Gravity.CENTER;
        RelativeContainer board = new RelativeContainer(context, tableLp);

        // Separate params with identical size and CENTER_IN_PARENT make the two trick layers
        // overlap exactly; the seats are anchored to currentTrick's id.
        SlotRow currentTrick = new SlotRow(context, createBoardParams(), table);
        FadeRow fadingTrick = new FadeRow(context, createBoardParams(), table);
        // Seat numbers here are fixed positions on the table, not counted from any own seat.
        PageStrip seat0 = createSeat(context, 0, RelativeLayout.BELOW, currentTrick.getId());
        PageStrip seat1 = createSeat(context, 1, RelativeLayout.END_OF, currentTrick.getId());
        PageStrip seat2 = createSeat(context, 2, RelativeLayout.ABOVE, currentTrick.getId());
        PageStrip seat3 = createSeat(context, 3, RelativeLayout.START_OF, currentTrick.getId());

        // The last-trick box is leftPad by halfPanelHeight, above seat 3 and before seat 2, so it
        // fills the corner between them.
        RelativeLayout.LayoutParams lastLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.leftPad, (int) LandscapeLayout.halfPanelHeight);
        lastLp.addRule(RelativeLayout.ABOVE, seat3.getId());
        lastLp.addRule(RelativeLayout.START_OF, seat2.getId());

        board.addView(currentTrick);
        // Same size and rules as the current trick, drawn over it.
        board.addView(fadingTrick);
        board.addView(seat0);
        board.addView(seat1);
        board.addView(seat2);
        board.addView(seat3);
        board.addView(new BoardLayout(context, lastLp, table));
        board.addView(createHud(context, seat2.getId()));
        column.addView(board);
        addView(column);
        // Added after the column, so the FrameLayout draws the drawer on top and offers it touches
        // first.
        addView(new Drawer(context, new FrameLayout.LayoutParams(-1, -1), table));
    }

    private RelativeLayout.LayoutParams createBoardParams() {
        // A new panelWidth by panelHeight object on every call, centred in the board, so each
        // trick layer owns its own params.
        RelativeLayout.LayoutParams boardLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.panelWidth, (int) LandscapeLayout.panelHeight);
        boardLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return boardLp;
    }

    // side is the RelativeLayout rule that puts the seat beside the board.
    private PageStrip createSeat(Context context, int seat, int side, int boardId) {
        // All four seats share one contentWidth by contentHeight size, whatever their side.
        RelativeLayout.LayoutParams seatLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.contentWidth, (int) LandscapeLayout.contentHeight);
        seatLp.addRule(side, boardId);
        // The second rule centres the seat along the board edge it touches: BELOW or ABOVE adds
        // CENTER_HORIZONTAL, while START_OF or END_OF adds CENTER_VERTICAL, e.g. seat 1 with
        // END_OF gets CENTER_VERTICAL.
        seatLp.addRule(side == RelativeLayout.BELOW || side == RelativeLayout.ABOVE ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.CENTER_VERTICAL);
        return new PageStrip(context, seatLp, seat, table);
    }

    // The token, the round, the score and the password, after the top seat.
    private LinearContainer createHud(Context context, int topId) {
        // A rightPad by halfRightHeight box, top-aligned with the top seat and placed after it,
        // with no margins.
        RelativeLayout.LayoutParams hudLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.rightPad, (int) LandscapeLayout.halfRightHeight);
        hudLp.addRule(RelativeLayout.ALIGN_TOP, topId);
        hudLp.addRule(RelativeLayout.END_OF, topId);
        LinearContainer hud = new LinearContainer(context, hudLp, LinearLayout.VERTICAL);
        hud.setGravity(Gravity.CENTER);
        // A 24 by 24 icon centred above full-width round, score and password lines.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24));
        iconLp.gravity = Gravity.CENTER;
        hud.addView(new IconView(context, iconLp, table));
        hud.addView(new RoundView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, table));
        hud.addView(new ScoreView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, table));
        // The password line is the only HUD part that is not given the table.
        hud.addView(new PasswordView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize));
        return hud;
    }

    @Override
    public void onRoomSeed(RoomSeedEvent event) {
        // A seed resets the table: setSeed, then restoreGame from two empty lists, so nothing from
        // the previous round is replayed.
        table.setSeed(event.room.seedValue);
        table.restoreGame(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void onCallMade(CallMadeEvent event) {
        // The call is forwarded with no room or seat check in this class.
        table.submitBid(event.room.callMade);
    }

    @Override
    public void onCardPlayed(CardPlayedEvent event) {
        // The card is played on the table with no filtering here.
        table.playCard(event.room.cardPlayed);
    }
}
