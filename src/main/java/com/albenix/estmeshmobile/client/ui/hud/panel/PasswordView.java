/*
 * Shows the current room's password in a selectable label and updates it when a password change
 * arrives for the same room.
 */
package com.albenix.estmeshmobile.client.ui.hud.panel;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.PasswordChangedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.PasswordChangedEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class PasswordView extends TextLabel implements PasswordChangedListener {

    public PasswordView(Context context, ViewGroup.LayoutParams params, float rotation) {
        super(context, params, rotation);
        setup();
        // Replaces the placeholder set by setup with the room's current password before the view
        // starts listening for changes.
        showPassword(MatchManager.getCurrentRoom().currentRoomState.roomPassword);
        register();
    }

    private void register() {
        MatchManager.addPasswordChangedListener(this);
    }

    private void showPassword(String value) {
        if (value == null) {
            setText("Room is open");
        } else {
            // No separator is added, so a password of abc shows as Password:abc.
            setText(String.format(Locale.US, "%s%s", "Password:", value));
        }
    }

    private void unregister() {
        MatchManager.removePasswordChangedListener(this);
    }

    private void setup() {
        // Selectable text lets the user copy the password.
        setTextIsSelectable(true);
        setText("Room is open");
    }

    @Override
    public void onPasswordChanged(PasswordChangedEvent data) {
        // Changes for other rooms are ignored; only an id that matches the current room's request
        // updates the text.
        if (data.room.roomId == MatchManager.getCurrentRoom().request.roomId) {
            showPassword(data.room.newPassword);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregister();
    }
}
