/*
 * Builds the room-settings column: a header, a flexible gap, a password row and a Start Game
 * button, with the controls enabled for a local playerId of 0. Saving sends a NewPasswordMessage
 * with the typed text, or null when the field is empty, while starting disables the button and
 * sends an EmptyNotice. The panel listens for frames from the GameEngine passed in; each frame
 * re-enables the start button for player 0 and asks the engine to reset the game. The listener is
 * added in the constructor and removed on detach.
 */
package com.albenix.estmeshmobile.client.ui.room.settings;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards.FrameListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.messages2.EmptyNotice;
import com.albenix.estmeshmobile.client.messages2.NewPasswordMessage;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class SettingsPanel extends LinearContainer implements FrameListener {
    private InputField passwordField;
    /**
     * Engine supplied by the caller; the panel registers with it as a FrameListener and calls its
     * resetGame on each frame.
     */
    private final GameEngine presenter;
    private PaddedButton startButton;

    public SettingsPanel(Context context, ViewGroup.LayoutParams layoutParams, GameEngine presenter) {
        super(context, layoutParams, 1);
        this.presenter = presenter;
        buildViews(context);
        registerListeners();
    }

    /**
     * Disabling before sending keeps a second click from sending another EmptyNotice; only onFrame
     * turns the button back on.
     */
    private void startGame() {
        this.startButton.setEnabled(false);
        LobbyManager.sendEmptyNotice(new EmptyNotice());
    }

    private void buildViews(Context context) {
        addView(buildHeader(context));
        // A zero-height spacer with weight 1 takes the spare height, pushing the password and
        // start rows to the bottom.
        Space spacer = new Space(context);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        addView(spacer);
        addView(buildPasswordRow(context));
        addView(buildStartRow(context));
    }

    private LinearContainer buildPasswordRow(final Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, ScreenMetrics.toPixels(5.0d), 0, ScreenMetrics.toPixels(5.0d));
        LinearContainer container = new LinearContainer(context, layoutParams);
        this.passwordField = new InputField(context,
                new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48.0d), 1.0f),
                TextSizer.textSize + 2.0f, "Room Password");
        this.passwordField.setTransformationMethod(new PasswordTransformationMethod());
        this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.passwordField.setEnabled(LobbyManager.getCurrentRoom().request.playerId == 0);
        PaddedButton saveButton = new PaddedButton(context,
                new LinearLayout.LayoutParams(-2, ScreenMetrics.toPixels(48.0d)),
                TextSizer.textSize + 2.0f, "Save");
        saveButton.setEnabled(LobbyManager.getCurrentRoom().request.playerId == 0);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPasswordMessage passwordMessage = new NewPasswordMessage();
                // An empty field maps to null rather than an empty string, so clearing the text
                // and pressing Save sends newPassword = null.
                passwordMessage.newPassword = SettingsPanel.this.passwordField.getText().length() > 0 ?
                        SettingsPanel.this.passwordField.getText().toString() : null;
                LobbyManager.sendNewPassword(passwordMessage);
                // The soft keyboard is hidden only while the field still has focus; "input_method"
                // is the system service name for InputMethodManager.
                if (SettingsPanel.this.passwordField.hasFocus()) {
                    ((InputMethodManager) context.getSystemService("input_method"))
                            .hideSoftInputFromWindow(SettingsPanel.this.passwordField.getWindowToken(), 0);
                }
            }
        });
        container.addView(this.passwordField);
        container.addView(saveButton);
        return container;
    }

    private void registerListeners() {
        this.presenter.addFrameListener(this);
    }

    private LinearContainer buildStartRow(Context context) {
        LinearContainer row = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -2));
        row.setPadding(ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d),
                ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d));
        row.setBackgroundColor(ColorPalette.orange);
        row.getBackground().setAlpha(28);
        this.startButton = new PaddedButton(context,
                new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0d)),
                TextSizer.textSize + 2.0f, "Start Game");
        // Example: seedValue -1 with playerId 0 enables the button at creation; seedValue 5, or
        // playerId 1, leaves it disabled.
        this.startButton.setEnabled(LobbyManager.getCurrentRoom().currentRoomState.seedValue < 0 && LobbyManager.getCurrentRoom().request.playerId == 0);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsPanel.this.startGame();
            }
        });
        row.addView(this.startButton);
        return row;
    }

    private void unregisterListeners() {
        this.presenter.removeFrameListener(this);
    }

    private LinearContainer buildHeader(Context context) {
        LinearContainer row = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -2));
        row.setPadding(ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d),
                ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d));
        row.setBackgroundColor(ColorPalette.orange);
        row.getBackground().setAlpha(28);
        TextLabel label = new TextLabel(context,
                new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(28.0d)),
                TextSizer.textSize + 2.0f, "Room Settings");
        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        label.setTextColor(ColorPalette.gray);
        row.addView(label);
        return row;
    }

    /**
     * Unlike the initial check this ignores seedValue, so after any frame player 0 finds Start
     * enabled again; the engine is then reset.
     */
    @Override
    public void onFrame(FrameWrapper frameMsg) {
        this.startButton.setEnabled(LobbyManager.getCurrentRoom().request.playerId == 0);
        this.presenter.resetGame();
    }

    /**
     * Removing the listener on detach stops engine frames from reaching a panel that is no longer
     * shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
