/*
 * Shows the player name held in one slot of the current room's state, read through the static
 * ArenaManager. The name is read once in the constructor and read again whenever a kick, join,
 * leave or disconnect event concerns this room. Every handler first compares the event's room id
 * with the current room's request roomId. Nothing is cached, so each refresh reflects the room
 * state at the time of the event.
 */
package com.albenix.estmeshmobile.client.ui.betting.display;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.callbacks.ProgressListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaLeaveListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.ResultListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.StatusListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.DisconnectEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.JoinEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.KickEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class LabelTextView extends TextLabel
        implements StatusListener, ProgressListener, ArenaLeaveListener, ResultListener {

    /**
     * Index into the current room's playerStates array; it must be within bounds or showLabel()
     * throws.
     */
    private final int slot;

    /**
     * Registers before the first showLabel. ArenaManager must already have a current room with
     * state, because showLabel reads it at once.
     */
    public LabelTextView(Context context, ViewGroup.LayoutParams params, float fontSize, int slot) {
        super(context, params, fontSize);
        this.slot = slot;
        registerListeners();
        showLabel();
    }

    private void registerListeners() {
        ArenaManager.addProgressListener(this);
        ArenaManager.addStatusListener(this);
        ArenaManager.addListener(this);
        ArenaManager.addResultListener(this);
    }

    private void unregisterListeners() {
        ArenaManager.removeProgressListener(this);
        ArenaManager.removeStatusListener(this);
        ArenaManager.removeListener(this);
        ArenaManager.removeResultListener(this);
    }

    /**
     * Looks the room up on every call rather than holding a reference, so a change of current room
     * is picked up on the next refresh.
     */
    private void showLabel() {
        setText(ArenaManager.getCurrentRoom().currentRoomState.playerStates[slot].playerName);
    }

    /**
     * Refreshes only when the event is for the current room, has roomMemberType 1 and names this
     * slot as playerId. Any other kick is ignored.
     */
    @Override
    public void dispatch(KickEvent ke) {
        if (ke.value.roomId == ArenaManager.getCurrentRoom().request.roomId
                && ke.value.roomMemberType == 1) {
            if (ke.value.playerId == slot) {
                showLabel();
            }
        }
    }

    /**
     * Applies the same three checks as a kick, using the join event's value.
     */
    @Override
    public void onFrame(JoinEvent je) {
        if (je.value.roomId == ArenaManager.getCurrentRoom().request.roomId
                && je.value.roomMemberType == 1) {
            if (je.value.playerId == slot) {
                showLabel();
            }
        }
    }

    /**
     * Reads room id, member type and player id from the event's room field instead of a value
     * field.
     */
    @Override
    public void onArenaLeft(ArenaLeftEvent ai) {
        if (ai.room.roomId == ArenaManager.getCurrentRoom().request.roomId
                && ai.room.roomMemberType == 1) {
            if (ai.room.playerId == slot) {
                showLabel();
            }
        }
    }

    /**
     * A disconnect in the current room refreshes every slot, with no member-type or player check.
     */
    @Override
    public void onEvent(DisconnectEvent de) {
        if (de.roomId == ArenaManager.getCurrentRoom().request.roomId) {
            showLabel();
        }
    }

    /**
     * Undoes the four static registrations made in the constructor.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
