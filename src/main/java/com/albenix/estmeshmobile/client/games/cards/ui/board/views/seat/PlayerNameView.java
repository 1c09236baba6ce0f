package com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.listener.ActionListener;
import com.albenix.estmeshmobile.client.runtime.listener.FrameListener;
import com.albenix.estmeshmobile.client.runtime.listener.MenuListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.StateListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.EventLayerHolder;
import com.albenix.estmeshmobile.client.runtime.listener.event.EventNamedIntHolder;
import com.albenix.estmeshmobile.client.runtime.listener.event.EventPanelHolder;
import com.albenix.estmeshmobile.client.runtime.listener.event.EventSceneHolder;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * PlayerNameView
 *
 * A text view that displays the name of the player in one seat of the current room.
 * Updates when RoomManager reports a change that concerns this room (and, where the
 * event carries one, this seat).
 */
public final class PlayerNameView extends TextLabel implements StateListener, ActionListener, MenuListener, FrameListener {

    /**
     * Index into the current room's layout slots; it must be below the slot count or updateText
     * throws.
     */
    private final int seatIndex; // Index position of this player slot

    /**
     * Constructor for PlayerNameView.
     *
     * Initializes the view, registers for room event listeners, and displays the current player name.
     *
     * @param context Context - the application context
     * @param params ViewGroup.LayoutParams - layout parameters for sizing
     * @param textSize float - the text size
     * @param index int - the seat index this view represents
     */
    public PlayerNameView(Context context, ViewGroup.LayoutParams params, float textSize, int index) {
        super(context, params, textSize);

        this.seatIndex = index;

        registerListeners();
        // Called after registering so the name is shown at once instead of waiting for the first
        // matching event.
        updateText();
    }

    /**
     * Registers for room manager event listeners.
     */
    private void registerListeners() {
        MatchManager.addActionListener(this);
        MatchManager.addStateListener(this);
        MatchManager.addMenuListener(this);
        MatchManager.addFrameListener(this);
    }

    /**
     * Unregisters all room manager event listeners.
     *
     * Called when the view is detached from the window.
     */
    private void unregisterListeners() {
        MatchManager.removeActionListener(this);
        MatchManager.removeStateListener(this);
        MatchManager.removeMenuListener(this);
        MatchManager.removeFrameListener(this);
    }

    /**
     * Updates the displayed text with the current player name.
     *
     * Sets the text from the current room layout slot at the seat index.
     */
    private void updateText() {
        // The current room is looked up on every call, so after a room switch the next matching
        // event shows that room's slot.
        this.setText(MatchManager.getCurrentRoom().layout.slots[seatIndex].name);
    }

    // --- State Listeners ---

    /**
     * Updates the text if the event is for this room, this seat, and has kind 1.
     *
     * @param s EventLayerHolder - the holder containing the state event
     */
    @Override
    public void onState(EventLayerHolder s) {
        // Events for other rooms, other seats or any kind other than 1 are ignored; onAction and
        // onMenu apply the same filter.
        if (s.event.roomId == MatchManager.getCurrentRoom().info.roomId &&
                s.event.kind == 1 &&
                s.event.seat == seatIndex) {
            updateText();
        }
    }

    /**
     * Updates the text if the event is for this room, this seat, and has kind 1.
     *
     * @param a EventPanelHolder - the holder containing the action event
     */
    @Override
    public void onAction(EventPanelHolder a) {
        if (a.event.roomId == MatchManager.getCurrentRoom().info.roomId &&
                a.event.kind == 1 &&
                a.event.seat == seatIndex) {
            updateText();
        }
    }

    /**
     * Updates the text if the event is for this room, this seat, and has kind 1.
     *
     * @param m EventSceneHolder - the holder containing the menu event
     */
    @Override
    public void onMenu(EventSceneHolder m) {
        if (m.event.roomId == MatchManager.getCurrentRoom().info.roomId &&
                m.event.kind == 1 &&
                m.event.seat == seatIndex) {
            updateText();
        }
    }

    /**
     * Updates the text if the event is for this room.
     * Note: no seat/kind filter is applied here, so this updates on any frame event for the room.
     *
     * @param f EventNamedIntHolder - the holder containing the frame event
     */
    @Override
    public void onFrame(EventNamedIntHolder f) {
        if (f.roomId == MatchManager.getCurrentRoom().info.roomId) {
            updateText();
        }
    }

    /**
     * Lifecycle callback when the view is detached from the window.
     *
     * Unregisters all room manager listeners.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
