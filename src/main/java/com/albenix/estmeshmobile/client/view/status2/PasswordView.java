/*
 * Text label showing the current room's password, or "Room is open" when it is null. The
 * constructor reads the initial password from the current room state, then registers for password
 * events with ArenaManager; the registration is removed when the view leaves the window.
 */
package com.albenix.estmeshmobile.client.view.status2;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.SampleListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.PasswordEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class PasswordView extends TextLabel implements SampleListener {

    public PasswordView(Context context, ViewGroup.LayoutParams params, float textSize) {
        super(context, params, textSize);
        initView();
        showPassword(ArenaManager.getCurrentRoom().currentRoomState.roomPassword);
        register();
    }

    private void initView() {
        setTextIsSelectable(true);
        setText("Room is open");
    }

    private void showPassword(String password) {
        if (password == null) {
            setText("Room is open");
        } else {
            // No separator is added, so a password abc is shown as Password:abc.
            setText(String.format(Locale.US, "%s%s", "Password:", password));
        }
    }

    private void register() {
        ArenaManager.addSampleListener(this);
    }

    private void unregister() {
        ArenaManager.removeSampleListener(this);
    }

    @Override
    public void onEvent(PasswordEvent event) {
        // Events for other rooms are ignored; the current room is looked up again at each event,
        // and a null newPassword shows the open text.
        if (event.value.roomId == ArenaManager.getCurrentRoom().request.roomId) {
            showPassword(event.value.newPassword);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister();
    }
}
