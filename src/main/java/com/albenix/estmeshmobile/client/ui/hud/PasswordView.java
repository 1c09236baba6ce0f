/*
 * Selectable text label showing the current lobby room's password, or "Room is open" when it is
 * null. It shows the password held in the room state at construction. It then follows password
 * changes in LobbyManager control events for the same room id, and unregisters when detached.
 */
package com.albenix.estmeshmobile.client.ui.hud;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.callback.ControlListener;
import com.albenix.estmeshmobile.client.runtime.holder2.ControlHolder;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class PasswordView extends TextLabel implements ControlListener
{
    public PasswordView(final Context context,
                        final ViewGroup.LayoutParams layoutParameters,
                        final float scale)
    {
        super(context,
              layoutParameters,
              scale);

        // The default text is set first, then replaced from the room state, and only then is the
        // listener registered, so later events override the initial value.
        setup();
        showPassword(LobbyManager.getCurrentRoom().currentRoomState.roomPassword);
        register();
    }

    private void register()
    {
        LobbyManager.addControlListener(this);
    }

    private void showPassword(String password)
    {
        // Label and password are joined without a space, so a password abc shows as Password:abc.
        if (password == null)
            setText("Room is open");
        else
            setText(String.format(Locale.US,
                                  "%s%s",
                                  "Password:",
                                  password));
    }

    private void unregister()
    {
        LobbyManager.removeControlListener(this);
    }

    private void setup()
    {
        setTextIsSelectable(true);
        setText("Room is open");
    }

    @Override
    public void dispatch(final ControlHolder controlHolder)
    {
        // Events for other room ids are ignored; a null newPassword shows the room as open.
        if (controlHolder.value.roomId == LobbyManager.getCurrentRoom().request.roomId)
            showPassword(controlHolder.value.newPassword);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        unregister();
    }

}
