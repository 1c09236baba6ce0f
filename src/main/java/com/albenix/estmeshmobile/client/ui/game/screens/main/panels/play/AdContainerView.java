/*
 * Shows a spectator's view of an Estimation room, driven by one GameEngine that the view owns. On
 * construction it reads the current room from LobbyManager and initialises the engine with the
 * room's seed and id. It then builds the board, seats, last trick, HUD and drawer, each holding
 * the same engine. Only after that does it replay the room's recorded calls and cards. While
 * attached to a window it listens to LobbyManager: a new seed restarts the engine with nothing to
 * replay, and each call or played card is passed straight on.
 */
package com.albenix.estmeshmobile.client.ui.game.screens.main.panels.play;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albenix.estmeshmobile.client.cards.GameEngine;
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
import com.albenix.estmeshmobile.client.runtime.layout.base.LandscapeLayout;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.ui.grid.BoardView;
import com.albenix.estmeshmobile.client.ui.hud.IconView;
import com.albenix.estmeshmobile.client.ui.hud.PasswordView;
import com.albenix.estmeshmobile.client.ui.hud.RoundView;
import com.albenix.estmeshmobile.client.ui.hud.ScoreView;
import com.albenix.estmeshmobile.client.ui.info.InfoPanel;
import com.albenix.estmeshmobile.client.ui.overlay.DrawerPanel;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;

import java.util.ArrayList;

/**
 * The Estimation room as a spectator sees it. It owns the room's engine: the engine is rebuilt
 * from the room's seed, calls and cards, and then follows the seeds, calls and cards the manager
 * reports from the other players.
 */
public final class AdContainerView extends FrameContainer implements ActionListener, TextListener, MenuListener {
    /**
     * One engine per view: every child built in buildLayout holds this same instance, so a seed,
     * call or card given to it reaches all of them.
     */
    private final GameEngine engine = new GameEngine();

    public AdContainerView(Context context) {
        super(context, new FrameLayout.LayoutParams(-1, -1));
        // The room is read once, here; later changes arrive only through the dispatch methods.
        LogInResponse room = LobbyManager.getCurrentRoom();
        GameState state = room.currentRoomState;
        // The engine gets the seed even when it is negative; only the replay below depends on its
        // sign.
        engine.init(state.seedValue, room.request.roomId);
        // The parts listen to the engine before it replays the room.
        buildLayout(context);
        // A negative seed means the game has not started, so there is nothing to deal yet.
        if (state.seedValue >= 0) {
            engine.restore(state.callRequests, state.playedCards);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on attach rather than in the constructor, so a view that is built
        // but never attached gets no updates.
        LobbyManager.addActionListener(this);
        LobbyManager.addTextListener(this);
        LobbyManager.addMenuListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super.onDetachedFromWindow, so no update reaches the engine once the view
        // leaves the window.
        LobbyManager.removeActionListener(this);
        LobbyManager.removeTextListener(this);
        LobbyManager.removeMenuListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * The board in the middle with the seats around it as the trick layers place them (seat 0
     * below, 1 right, 2 above, 3 left), the last trick and the HUD in the upper corners, and the
     * side menu over all of it.
     */
    private void buildLayout(Context context) {
        setBackgroundColor(LandscapeLayout.primaryColor);
        setClickable(true);

        FrameContainer column = new FrameContainer(context, new FrameLayout.LayoutParams(-1, -1));
        // The side menu's strip is topOffset wide.
        column.setPadding((int) LandscapeLayout.topOffset, 0, 0, 0);
        // The table has a fixed size from LandscapeLayout and is centred in the space the padding
        // leaves.
        FrameLayout.LayoutParams tableLp = new FrameLayout.LayoutParams((int) LandscapeLayout.sidebarWidth, (int) LandscapeLayout.sidebarHeight);
        tableLp.gravity = Gravity.CENTER;
        RelativeContainer table = new RelativeContainer(context, tableLp);

        // Each call to createBoardParams builds a new params object, so the two trick layouts
        // never share one.
        SlotLayout currentTrick = new SlotLayout(context, createBoardParams(), engine);
        AnimatedSlotLayout fadingTrick = new AnimatedSlotLayout(context, createBoardParams(), engine);
        // Seat numbers are fixed to their sides here: seat 0 always sits below the board, whoever
        // is in the room.
        InfoPanel seat0 = createSeat(context, 0, RelativeLayout.BELOW, currentTrick.getId());
        InfoPanel seat1 = createSeat(context, 1, RelativeLayout.END_OF, currentTrick.getId());
        InfoPanel seat2 = createSeat(context, 2, RelativeLayout.ABOVE, currentTrick.getId());
        InfoPanel seat3 = createSeat(context, 3, RelativeLayout.START_OF, currentTrick.getId());

        // The last trick sits in the upper-left corner, above the left seat and before the top
        // seat.
        RelativeLayout.LayoutParams lastLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.listWidth, (int) LandscapeLayout.listHeight);
        lastLp.addRule(RelativeLayout.ABOVE, seat3.getId());
        lastLp.addRule(RelativeLayout.START_OF, seat2.getId());

        table.addView(currentTrick);
        // Same size and rules as the current trick, drawn over it.
        table.addView(fadingTrick);
        table.addView(seat0);
        table.addView(seat1);
        table.addView(seat2);
        table.addView(seat3);
        table.addView(new BoardView(context, lastLp, engine));
        // The HUD takes the top seat's id so that it lines up with that seat's top, on its end
        // side.
        table.addView(createHud(context, seat2.getId()));
        column.addView(table);
        addView(column);
        // Added to this frame after the column, the drawer panel fills the whole screen and draws
        // over the table.
        addView(new DrawerPanel(context, new FrameLayout.LayoutParams(-1, -1), engine));
    }

    private RelativeLayout.LayoutParams createBoardParams() {
        // The board's size comes from LandscapeLayout.bodyWidth and bodyHeight, and it is centred
        // in the table.
        RelativeLayout.LayoutParams boardLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.bodyWidth, (int) LandscapeLayout.bodyHeight);
        boardLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return boardLp;
    }

    // side is the RelativeLayout rule that puts the seat beside the board.
    private InfoPanel createSeat(Context context, int seat, int side, int boardId) {
        RelativeLayout.LayoutParams seatLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.tabWidth, (int) LandscapeLayout.tabHeight);
        seatLp.addRule(side, boardId);
        // Seats above or below the board are centred horizontally, and seats beside it are centred
        // vertically. For example, seat 1 with END_OF gets CENTER_VERTICAL.
        seatLp.addRule(side == RelativeLayout.BELOW || side == RelativeLayout.ABOVE ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.CENTER_VERTICAL);
        return new InfoPanel(context, seatLp, seat, engine);
    }

    // The token, the round, the score and the password, after the top seat.
    private LinearContainer createHud(Context context, int topId) {
        RelativeLayout.LayoutParams hudLp = new RelativeLayout.LayoutParams((int) LandscapeLayout.searchWidth, (int) LandscapeLayout.searchHeight);
        hudLp.addRule(RelativeLayout.ALIGN_TOP, topId);
        hudLp.addRule(RelativeLayout.END_OF, topId);
        LinearContainer hud = new LinearContainer(context, hudLp, LinearLayout.VERTICAL);
        hud.setGravity(Gravity.CENTER);
        // 24 density units square, the same token size the status card uses.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24));
        iconLp.gravity = Gravity.CENTER;
        hud.addView(new IconView(context, iconLp, engine));
        hud.addView(new RoundView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, engine));
        hud.addView(new ScoreView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize, engine));
        hud.addView(new PasswordView(context, new LinearLayout.LayoutParams(-1, -2), TextSizer.textSize));
        return hud;
    }

    @Override
    public void dispatch(ActionHolder holder) {
        // The seed is set first, then the restore gets empty call and card lists, so nothing
        // recorded under the previous seed is replayed.
        engine.setSeed(holder.value.seedValue);
        engine.restore(new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void dispatch(TextHolder holder) {
        // Each call the manager reports goes to the engine as it arrives; this view keeps no copy
        // of it.
        engine.submitBid(holder.value.callMade);
    }

    @Override
    public void dispatch(MenuHolder holder) {
        // Played cards are forwarded the same way, with no checking done in this view.
        engine.submitCard(holder.value.cardPlayed);
    }
}
