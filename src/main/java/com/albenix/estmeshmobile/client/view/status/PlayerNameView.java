/*
 * Shows the player name at one seat of the current room, read from LobbyManager's room state. The
 * view subscribes to four LobbyManager event types at construction and rereads the name whenever
 * an event concerns this seat or this room. It unsubscribes on detach.
 */
package com.albenix.estmeshmobile.client.view.status;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.callback.LayerListener;
import com.albenix.estmeshmobile.client.runtime.callback.NamedIntListener;
import com.albenix.estmeshmobile.client.runtime.callback.PanelListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.callback.SceneListener;
import com.albenix.estmeshmobile.client.runtime.holder2.LayerHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.NamedIntHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.PanelHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class PlayerNameView extends TextLabel implements LayerListener,
        PanelListener,
        SceneListener,
        NamedIntListener {
    /**
     * Index into the room's playerStates array; it must be in range on every refresh.
     */
    private final int seat;

    public PlayerNameView(Context context,
                          ViewGroup.LayoutParams layoutParams,
                          float textSize,
                          int slot) {
        super(context, layoutParams, textSize);
        this.seat = slot;
        bindBus();
        // Sets the name at once instead of waiting for the first event.
        refreshName();
    }

    private void bindBus() {
        LobbyManager.addPanelListener(this);
        LobbyManager.addLayerListener(this);
        LobbyManager.addSceneListener(this);
        LobbyManager.addNamedIntListener(this);
    }

    private void unbindBus() {
        LobbyManager.removePanelListener(this);
        LobbyManager.removeLayerListener(this);
        LobbyManager.removeSceneListener(this);
        LobbyManager.removeNamedIntListener(this);
    }

    private void refreshName() {
        // Reads through the current room on each call, so the name follows whichever room is
        // current at that moment.
        setText(LobbyManager.getCurrentRoom().currentRoomState.playerStates[seat].playerName);
    }

    @Override
    public void dispatch(LayerHolder holder) {
        // Refreshes only when the event is in the local user's room, for a player (type 1), at this view's
        // seat.
        if ((holder.value.roomId == LobbyManager.getCurrentRoom().request.roomId) && (holder.value.roomMemberType == 1) && (holder.value.playerId == seat))
            refreshName();
    }

    @Override
    public void onFrame(PanelHolder holder) {
        // Same room, member-type and seat filter as the layer handler.
        if ((holder.value.roomId == LobbyManager.getCurrentRoom().request.roomId) && (holder.value.roomMemberType == 1) && (holder.value.playerId == seat))
            refreshName();
    }

    @Override
    public void dispatch(SceneHolder holder) {
        if ((holder.value.roomId == LobbyManager.getCurrentRoom().request.roomId) && (holder.value.roomMemberType == 1) && (holder.value.playerId == seat))
            refreshName();
    }

    @Override
    public void dispatch(NamedIntHolder holder) {
        // Here the holder's count is matched against the local user's room id; slot and type are not
        // checked.
        if (holder.count == LobbyManager.getCurrentRoom().request.roomId)
            refreshName();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes all four subscriptions made in bindBus.
        unbindBus();
    }
}
