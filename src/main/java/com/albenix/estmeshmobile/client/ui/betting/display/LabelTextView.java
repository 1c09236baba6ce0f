package com.albenix.estmeshmobile.client.ui.betting.display;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.callbacks.ProgressListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.RequestListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.RoomManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.RoomResultListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.StatusListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.event.DisconnectEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.event.ErrorInfo;
import com.albenix.estmeshmobile.client.runtime.callbacks.event.JoinEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.event.KickEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * Shows the name held for one seat slot of the current room. It is refreshed when an event
 * concerns that slot or the room disconnects.
 */
public final class LabelTextView extends TextLabel
        implements StatusListener, ProgressListener, RequestListener, RoomResultListener {

    /**
     * Index into the current room's seats.slots array; it must be within bounds or showLabel()
     * throws.
     */
    private final int slot;

    public LabelTextView(Context context, ViewGroup.LayoutParams params, float fontSize, int slot) {
        super(context, params, fontSize);
        this.slot = slot;
        registerListeners();
        // Drawn once at construction, after the listeners are added.
        showLabel();
    }

    private void registerListeners() {
        RoomManager.addProgressListener(this);
        RoomManager.addStatusListener(this);
        RoomManager.addRequestListener(this);
        RoomManager.addResultListener(this);
    }

    private void unregisterListeners() {
        RoomManager.removeProgressListener(this);
        RoomManager.removeStatusListener(this);
        RoomManager.removeRequestListener(this);
        RoomManager.removeResultListener(this);
    }

    private void showLabel() {
        // Looks up the current room on each call, so the name comes from whichever room is current
        // when the event arrives.
        setText(RoomManager.getCurrentRoom().seats.slots[slot].name);
    }

    @Override
    public void dispatch(KickEvent ke) {
        // The label is redrawn only for events from the current room that have type 1 and name
        // this slot.
        if (ke.info.roomId == RoomManager.getCurrentRoom().info.roomId
                && ke.info.type == 1) {
            if (ke.info.seat == slot) {
                showLabel();
            }
        }
    }

    @Override
    public void onFrame(JoinEvent je) {
        if (je.info.roomId == RoomManager.getCurrentRoom().info.roomId
                && je.info.type == 1) {
            if (je.info.seat == slot) {
                showLabel();
            }
        }
    }

    @Override
    public void dispatch(ErrorInfo ai) {
        if (ai.info.roomId == RoomManager.getCurrentRoom().info.roomId
                && ai.info.type == 1) {
            if (ai.info.seat == slot) {
                showLabel();
            }
        }
    }

    @Override
    public void onEvent(DisconnectEvent de) {
        // A disconnect from the current room redraws every slot's label, whatever seat it names.
        if (de.roomId == RoomManager.getCurrentRoom().info.roomId) {
            showLabel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
