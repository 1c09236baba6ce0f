package com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.BidListener;
import com.albenix.estmeshmobile.client.cards2.CardEventClearListener;
import com.albenix.estmeshmobile.client.cards2.CardEventDropListener;
import com.albenix.estmeshmobile.client.cards2.CardEventEndListener;
import com.albenix.estmeshmobile.client.cards2.CardEventResetListener;
import com.albenix.estmeshmobile.client.cards2.ClearNotifier;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.ScoreListener;
import com.albenix.estmeshmobile.client.cards2.ScoreResetListener;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;
import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

/**
 * PlayerSlotView
 *
 * An image view that shows a status icon for one seat, switching the icon
 * as the GameTable reports game events for that seat.
 *
 * Event flow:
 * - onReset() - pauses icon updates
 * - onStart() - resumes icon updates and shows the current state
 * - onHand() / onCardEvent() / onCardEventClear() / onCardEventDrop() - hide the icon for this seat
 * - onHandReset() / onCardEventReset() / onCardEventEnd() - show the icon given by the event
 * - onTricksWon() / onScore() / onScoreReset() / onSlot() / onClear() - reset the icon state
 */
public final class PlayerSlotView extends ScaledImageView implements StartListener, HandListener, BidListener, TricksListener, ScoreListener,
        ScoreResetListener, HandResetListener, CardEventResetListener, CardEventClearListener, CardEventDropListener, CardEventEndListener, SlotListener, ResetNotifier, ClearNotifier {

    /**
     * Used both as the key into the board and to match the seat of a card play; events for other
     * seats are ignored.
     */
    private final int seatIndex;
    private final GameTable dispatcher;
    /**
     * Keys 0 to 4 hold the five icons; showIcon maps state code n to key n - 1.
     */
    private final HashMap<Integer, Drawable> icons;

    /**
     * Last state code received, kept even while paused so onStart can redraw it; 0 means hidden.
     */
    private int state = 0;

    // While paused, state changes are recorded but not shown
    private boolean paused = false;

    /**
     * Constructor for PlayerSlotView.
     *
     * Initializes the view, loads the icon drawables, and registers the event listeners.
     *
     * @param context Context - the application context
     * @param params ViewGroup.LayoutParams - layout parameters for sizing
     * @param index int - the seat index this view represents
     * @param dispatcher GameTable - the source of game events
     */
    public PlayerSlotView(Context context, ViewGroup.LayoutParams params, int index, GameTable dispatcher) {
        super(context, params);

        this.seatIndex = index;
        this.dispatcher = dispatcher;

        // Load drawable icons for each state
        this.icons = DrawableProvider.getTokenDrawables(context);

        // Listeners are added once, from the constructor; onDetachedFromWindow removes them.
        registerListeners();
    }

    /**
     * Records the state and, unless paused, displays the matching icon.
     *
     * States 1-5 select one of the loaded icons; any other value hides the view.
     *
     * @param p int - the state code
     */
    private void showIcon(int p) {
        // State is stored before the paused check so that onStart shows the latest code received
        // during a pause, not the one shown before it.
        state = p;

        if (!paused) {
            // Example: state 3 shows icons.get(2). Each visible case sets both drawable and
            // visibility because an earlier hide left the view GONE.
            switch (p) {
                case 1:
                    this.setImageDrawable(icons.get(0));
                    this.setVisibility(VISIBLE);
                    break;
                case 2:
                    this.setImageDrawable(icons.get(1));
                    this.setVisibility(VISIBLE);
                    break;
                case 3:
                    this.setImageDrawable(icons.get(2));
                    this.setVisibility(VISIBLE);
                    break;
                case 4:
                    this.setImageDrawable(icons.get(3));
                    this.setVisibility(VISIBLE);
                    break;
                case 5:
                    this.setImageDrawable(icons.get(4));
                    this.setVisibility(VISIBLE);
                    break;
                // Covers 0, which every hide handler passes, and any code outside 1 to 5; GONE
                // also frees the view's layout space.
                default:
                    this.setImageDrawable(null);
                    this.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Registers for all game event listeners.
     */
    private void registerListeners() {
        dispatcher.addResetNotifier(this);
        dispatcher.addTickListener(this);
        dispatcher.addTricksListener(this);
        dispatcher.addScoreListener(this);
        dispatcher.addScoreResetListener(this);
        dispatcher.addHandListener(this);
        dispatcher.addHandResetListener(this);
        dispatcher.addClearNotifier(this);
        dispatcher.addCardEventResetListener(this);
        dispatcher.addCardEventEndListener(this);
        dispatcher.addBidListener(this);
        dispatcher.addCardEventDropListener(this);
        dispatcher.addCardEventClearListener(this);
        dispatcher.addSlotListener(this);
    }

    /**
     * Unregisters all event listeners.
     *
     * Called when the view is detached from the window.
     */
    private void unregisterListeners() {
        dispatcher.removeResetNotifier(this);
        dispatcher.removeTickListener(this);
        dispatcher.removeTricksListener(this);
        dispatcher.removeScoreListener(this);
        dispatcher.removeScoreResetListener(this);
        dispatcher.removeHandListener(this);
        dispatcher.removeHandResetListener(this);
        dispatcher.removeClearNotifier(this);
        dispatcher.removeCardEventResetListener(this);
        dispatcher.removeCardEventEndListener(this);
        dispatcher.removeBidListener(this);
        dispatcher.removeCardEventDropListener(this);
        dispatcher.removeCardEventClearListener(this);
        dispatcher.removeSlotListener(this);
    }

    /**
     * Resets the icon state to default (hidden).
     *
     * The view is only changed if not currently paused.
     */
    private void resetState() {
        // Same effect as showIcon(0): the code is cleared even while paused, so onStart then keeps
        // the icon hidden.
        state = 0;
        if (!paused) {
            this.setImageDrawable(null);
            this.setVisibility(GONE);
        }
    }

    // --- State Listeners ---

    /**
     * Resumes icon updates and shows the current state icon.
     */
    @Override
    public void onStart() {
        // Must be cleared before showIcon, otherwise showIcon would only record the state and
        // leave the view as it was.
        paused = false;
        showIcon(state);
    }

    /**
     * Hides the icon if this seat is present on the board.
     *
     * @param e HandEvent - the hand event containing state
     */
    @Override
    public void onHand(HandEvent e) {
        // A seat missing from the board, with a null entry, leaves the icon and its state
        // unchanged.
        SeatState seatData = e.state.cells.get(seatIndex);
        if (seatData != null) {
            showIcon(0);
        }
    }

    /**
     * Hides the icon if the event is for this seat.
     *
     * @param c CardPlayEvent - the card play event
     */
    @Override
    public void onCardEvent(CardPlayEvent c) {
        if (seatIndex == c.play.playerId) {
            showIcon(0);
        }
    }

    /**
     * Resets the icon state.
     *
     * @param t TricksEvent - the tricks event
     */
    @Override
    public void onTricksWon(TricksEvent t) {
        resetState();
    }

    /**
     * Resets the icon state.
     *
     * @param l BidsEvent - the bids event
     */
    @Override
    public void onScore(BidsEvent l) {
        resetState();
    }

    /**
     * Resets the icon state.
     *
     * @param s SlotEvent - the slot event
     */
    @Override
    public void onSlot(SlotEvent s) {
        resetState();
    }

    // --- Reset and Clear Listeners ---

    /**
     * Pauses icon updates until onStart().
     */
    @Override
    public void onReset() {
        // Only sets the flag; later events still update state, and the view keeps whatever it
        // showed until onStart.
        paused = true;
    }

    /**
     * If this seat is on the board, shows the board's wall value as icon state
     * when the seat is active, otherwise hides the icon.
     *
     * @param e HandEvent - the hand reset event
     */
    @Override
    public void onHandReset(HandEvent e) {
        SeatState seatData = e.state.cells.get(seatIndex);
        if (seatData != null) {
            // An inactive seat is hidden; an active one uses the board's wall value as its state
            // code, so a wall value outside 1 to 5 also hides the icon.
            showIcon(seatData.made ? e.state.width : 0);
        }
    }

    /**
     * Shows the icon given by the play if the event is for this seat.
     *
     * @param c CardPlayEvent - the card play event
     */
    @Override
    public void onCardEventReset(CardPlayEvent c) {
        if (seatIndex == c.play.playerId) {
            // The play's icon value is used directly as the state code, with the same 1 to 5 range
            // as showIcon.
            showIcon(c.play.trumpType);
        }
    }

    /**
     * Resets the icon state.
     *
     * @param l BidsEvent - the bids event
     */
    @Override
    public void onScoreReset(BidsEvent l) {
        resetState();
    }

    /**
     * Resets the icon state.
     */
    @Override
    public void onClear() {
        resetState();
    }

    /**
     * Hides the icon if the event is for this seat.
     *
     * @param c CardPlayEvent - the card play event
     */
    @Override
    public void onCardEventClear(CardPlayEvent c) {
        if (seatIndex == c.play.playerId) {
            showIcon(0);
        }
    }

    /**
     * Hides the icon if the event is for this seat.
     *
     * @param c CardPlayEvent - the card play event
     */
    @Override
    public void onCardEventDrop(CardPlayEvent c) {
        if (seatIndex == c.play.playerId) {
            showIcon(0);
        }
    }

    /**
     * Shows the icon given by the play if the event is for this seat.
     *
     * @param c CardPlayEvent - the card play event
     */
    @Override
    public void onCardEventEnd(CardPlayEvent c) {
        if (seatIndex == c.play.playerId) {
            showIcon(c.play.trumpType);
        }
    }

    /**
     * Lifecycle callback when the view is detached from the window.
     *
     * Unregisters all event listeners.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops this view from receiving table events once it leaves the window.
        unregisterListeners();
    }
}
