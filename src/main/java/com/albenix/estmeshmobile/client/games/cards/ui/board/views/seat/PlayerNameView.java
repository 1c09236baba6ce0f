package com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.listener.MemberJoinedListener;
import com.albenix.estmeshmobile.client.runtime.listener.UserDisconnectedListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchLeaveListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.PlayerKickedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.PlayerKickedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.UserDisconnectedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * PlayerNameView
 *
 * A text view that displays the name of the player in one seat of the current room.
 * Updates when RoomManager reports a change that concerns this room (and, where the
 * event carries one, this seat).
 */
public final class PlayerNameView extends TextLabel implements PlayerKickedListener, MemberJoinedListener, MatchLeaveListener, UserDisconnectedListener {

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
        MatchManager.addMemberJoinedListener(this);
        MatchManager.addPlayerKickedListener(this);
        MatchManager.addListener(this);
        MatchManager.addUserDisconnectedListener(this);
    }

    /**
     * Unregisters all room manager event listeners.
     *
     * Called when the view is detached from the window.
     */
    private void unregisterListeners() {
        MatchManager.removeMemberJoinedListener(this);
        MatchManager.removePlayerKickedListener(this);
        MatchManager.removeListener(this);
        MatchManager.removeUserDisconnectedListener(this);
    }

    /**
     * Updates the displayed text with the current player name.
     *
     * Sets the text from the current room layout slot at the seat index.
     */
    private void updateText() {
        // The current room is looked up on every call, so after a room switch the next matching
        // event shows that room's slot.
        this.setText(MatchManager.getCurrentRoom().currentRoomState.playerStates[seatIndex].playerName);
    }

    // --- State Listeners ---

    /**
     * Updates the text if the event is for this room, this seat, and has kind 1.
     *
     * @param s PlayerKickedEvent - the kick event
     */
    @Override
    public void onPlayerKicked(PlayerKickedEvent s) {
        // Events for other rooms, other seats or any kind other than 1 are ignored; onAction and
        // onMenu apply the same filter.
        if (s.room.roomId == MatchManager.getCurrentRoom().request.roomId &&
                s.room.roomMemberType == 1 &&
                s.room.playerId == seatIndex) {
            updateText();
        }
    }

    /**
     * Updates the text if the event is for this room, this seat, and has kind 1.
     *
     * @param a MemberJoinedEvent - the join event
     */
    @Override
    public void onMemberJoined(MemberJoinedEvent a) {
        if (a.room.roomId == MatchManager.getCurrentRoom().request.roomId &&
                a.room.roomMemberType == 1 &&
                a.room.playerId == seatIndex) {
            updateText();
        }
    }

    /**
     * Updates the text if the event is for this room, this seat, and has kind 1.
     *
     * @param m MatchLeftEvent - the leave event
     */
    @Override
    public void onMatchLeft(MatchLeftEvent m) {
        if (m.room.roomId == MatchManager.getCurrentRoom().request.roomId &&
                m.room.roomMemberType == 1 &&
                m.room.playerId == seatIndex) {
            updateText();
        }
    }

    /**
     * Updates the text if the event is for this room.
     * Note: no seat/kind filter is applied here, so this updates on any frame event for the room.
     *
     * @param f UserDisconnectedEvent - the disconnect event
     */
    @Override
    public void onUserDisconnected(UserDisconnectedEvent f) {
        if (f.roomId == MatchManager.getCurrentRoom().request.roomId) {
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
