/*
 * Builds the room settings panel: a header, a flexible spacer, a password row and a Start Game
 * row. The password field and Save button are enabled only when the current room's
 * request.playerId is 0, and Save sends a PasswordChange. Start is enabled at build time only when
 * currentRoomState.seedValue is negative and playerId is 0; clicking it disables the button and
 * sends an EmptyNotice. The view registers with the presenter's score listeners on construction,
 * re-enables Start and resets the presenter on each score frame, and unregisters when detached.
 */
package com.albenix.estmeshmobile.client.ui.room.settings3;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.game.EmptyNotice;
import com.albenix.estmeshmobile.client.game.PasswordChange;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ScoreListener;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class RoomSettingsView extends LinearContainer implements ScoreListener {
    /**
     * Source of the onFrame score callbacks. It is registered in the constructor and released in
     * onDetachedFromWindow, so it must be non-null.
     */
    private final BridgeGameEngine presenter;
    private PaddedButton startButton;
    private InputField passwordField;

    public RoomSettingsView(Context context, ViewGroup.LayoutParams params, BridgeGameEngine presenter) {
        super(context, params, LinearLayout.VERTICAL);
        this.presenter = presenter;
        buildLayout(context);
        registerListeners();
    }

    /**
     * Disabling before sending stops a second tap from sending another notice; only onFrame
     * enables the button again.
     */
    private void onStartClicked() {
        startButton.setEnabled(false);
        ArenaManager.sendEmptyNotice(new EmptyNotice());
    }

    private void buildLayout(Context context) {
        addView(buildHeader(context));

        Space space = new Space(context);

        // A weight-1 spacer with zero height takes up the free vertical space and pushes the
        // password and start rows to the bottom.
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearContainer.LayoutParams.MATCH_PARENT, 0, 1.0f));

        addView(space);

        addView(buildPasswordRow(context));

        addView(buildStartRow(context));
    }

    private LinearContainer buildPasswordRow(Context context) {
        LinearLayout.LayoutParams lyRoomName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lyRoomName.setMargins(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));

        LinearContainer ly = new LinearContainer(context, lyRoomName);

        // Width 0 with weight 1 lets the field fill whatever width the wrap-content Save button
        // leaves.
        passwordField = new InputField(context, new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48.0), 1), TextSizer.textSize + 2, "Room Password");

        // Masks the shown characters as dots, independently of the keyboard type set below.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());

        // password variation without suggestions
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Read once at build time. Nothing later updates the enabled state of this field or the
        // Save button.
        passwordField.setEnabled(ArenaManager.getCurrentRoom().request.playerId == 0);

        ly.addView(passwordField);

        PaddedButton saveButton = new PaddedButton(context, new LinearLayout.LayoutParams(LinearContainer.LayoutParams.WRAP_CONTENT, ScreenMetrics.toPixels(48.0)), TextSizer.textSize + 2, "Save");

        saveButton.setEnabled(ArenaManager.getCurrentRoom().request.playerId == 0);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordChange passwordChange = new PasswordChange();

                // an empty field clears the password
                passwordChange.newPassword = passwordField.getText().length() > 0 ? passwordField.getText().toString() : null;

                ArenaManager.sendPasswordChange(passwordChange);

                // The keyboard is hidden only if the field holds focus, using its window token to
                // identify the window.
                if (passwordField.hasFocus()) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                }
            }
        });

        ly.addView(saveButton);

        return ly;
    }

    private void registerListeners() {
        presenter.addScoreListener(this);
    }

    private LinearContainer buildStartRow(Context context) {
        LinearContainer ly = new LinearContainer(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ly.setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));

        ly.setBackgroundColor(ColorPalette.orange);

        ly.getBackground().setAlpha(28);

        startButton = new PaddedButton(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)), TextSizer.textSize + 2, "Start Game");

        // Example: a seedValue of -1 with playerId 0 enables Start, while a seedValue of 0 or
        // more, or any other playerId, disables it.
        startButton.setEnabled(ArenaManager.getCurrentRoom().currentRoomState.seedValue < 0 && ArenaManager.getCurrentRoom().request.playerId == 0);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClicked();
            }
        });

        ly.addView(startButton);

        return ly;
    }

    private void unregisterListeners() {
        presenter.removeScoreListener(this);
    }

    private LinearContainer buildHeader(Context context) {
        LinearContainer ly = new LinearContainer(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ly.setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));

        ly.setBackgroundColor(ColorPalette.orange);

        ly.getBackground().setAlpha(28);

        TextLabel label = new TextLabel(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(28.0)), TextSizer.textSize + 2, "Room Settings");

        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        label.setTextColor(ColorPalette.gray);

        ly.addView(label);

        return ly;
    }


    @Override
    public void onFrame(ChannelHolder channelHolder) {
        // On each score frame, only playerId decides here, without checking seedValue, and the
        // presenter is then reset.
        startButton.setEnabled(ArenaManager.getCurrentRoom().request.playerId == 0);
        presenter.reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops the presenter from calling onFrame on a detached view.
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
