/*
 * Builds the room settings column: a header, a flexible gap, a password row and a start-game bar.
 * The Save button sends a PasswordChangeRequest and the Start Game button sends an EmptyPing
 * through MatchManager; the password field, Save and Start Game are enabled only when the current
 * room request's playerId is 0. The panel registers as a DealListener on the GameTable passed in,
 * and on a winner it re-enables Start Game and resets that table. Detaching from the window
 * removes the listener.
 */
package com.albenix.estmeshmobile.client.ui.room.settings2;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.protocol.messages.EmptyPing;
import com.albenix.estmeshmobile.client.protocol.messages.PasswordChangeRequest;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.cards2.DealListener;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * Lets the room owner manage password and game start options.
 */
public final class RoomSettingsPanel
        extends LinearContainer
        implements DealListener {

    /**
     * Table supplied by the caller; the panel registers on it in the constructor, removes itself
     * on detach, and calls reset after each winner.
     */
    private final GameTable controller;

    /**
     * Read by the Save button's click handler when it builds the request.
     */
    private InputField passwordInput;
    /**
     * Kept as a field so submitStart and onWinner can toggle it after construction.
     */
    private PaddedButton startButton;

    /**
     * Creates the panel and starts listening to the table.
     */
    public RoomSettingsPanel(Context context,
                             ViewGroup.LayoutParams params,
                             GameTable controller) {
        super(context, params, LinearLayout.VERTICAL);

        this.controller = controller;

        // buildLayout runs before the listener is added, so onWinner always finds startButton
        // already created.
        buildLayout(context);
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the table from calling onWinner on a panel that has left the window.
        unregisterListeners();
    }

    private void buildLayout(Context context) {
        addView(createHeader(context));

        Space space =
                new Space(context);

        // Height 0 with weight 1 lets this empty space absorb the spare height, pushing the
        // password and start sections to the bottom.
        space.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1.f
                )
        );

        addView(space);

        addView(createPasswordSection(context));
        addView(createStartSection(context));
    }

    private void registerListeners() {
        controller.addDealListener(this);
    }

    private void unregisterListeners() {
        controller.removeDealListener(this);
    }

    private LinearContainer createHeader(Context context) {
        LinearContainer rack =
                new LinearContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        rack.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        rack.setBackgroundColor(ColorPalette.orange);
        // Alpha 28 of 255 keeps the orange tint about 11% opaque.
        rack.getBackground().setAlpha(28);

        TextLabel label =
                new TextLabel(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenMetrics.toPixels(28)
                        ),
                        TextSizer.textSize + 2,
                        "Room Settings"
                );

        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        label.setTextColor(ColorPalette.gray);

        rack.addView(label);

        return rack;
    }

    /**
     * context is final because the Save button's anonymous click listener reads it to reach the
     * input method service.
     */
    private LinearContainer createPasswordSection(final Context context) {
        LinearLayout.LayoutParams p =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        // Vertical margins of ScreenMetrics.toPixels(5) separate this row from its neighbours;
        // unlike the header and start bar it gets no background.
        p.setMargins(
                0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5)
        );

        LinearContainer rack =
                new LinearContainer(
                        context,
                        p
                );

        passwordInput =
                new InputField(
                        context,
                        new LinearLayout.LayoutParams(
                                0,
                                ScreenMetrics.toPixels(48),
                                1.f
                        ),
                        TextSizer.textSize + 2,
                        "Room Password"
                );

        // The transformation method masks typed characters on screen; the input type below also
        // marks the field as a password and turns off suggestions.
        passwordInput.setTransformationMethod(
                new PasswordTransformationMethod()
        );

        passwordInput.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
        );

        // Field and Save button share the same playerId == 0 check, read once at construction and
        // not updated afterwards.
        passwordInput.setEnabled(
                MatchManager.getCurrentRoom().request.playerId == 0
        );

        PaddedButton button =
                new PaddedButton(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ScreenMetrics.toPixels(48)
                        ),
                        TextSizer.textSize + 2,
                        "Save"
                );

        button.setEnabled(
                MatchManager.getCurrentRoom().request.playerId == 0
        );

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordChangeRequest message =
                        new PasswordChangeRequest();

                // An empty field clears the password
                message.newPassword =
                        passwordInput.getText().length() > 0 ?
                                passwordInput.getText().toString() :
                                null;

                MatchManager.sendRoomPassword(message);

                // The keyboard is hidden only when the field holds focus, using the field's window
                // token to identify the window.
                if (passwordInput.hasFocus()) {
                    ((InputMethodManager) context.getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            passwordInput.getWindowToken(),
                            0
                    );
                }
            }
        });

        rack.addView(passwordInput);
        rack.addView(button);

        return rack;
    }

    private LinearContainer createStartSection(Context context) {
        LinearContainer rack =
                new LinearContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        rack.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        rack.setBackgroundColor(ColorPalette.orange);
        rack.getBackground().setAlpha(28);

        startButton =
                new PaddedButton(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenMetrics.toPixels(48)
                        ),
                        TextSizer.textSize + 2,
                        "Start Game"
                );

        // Start is enabled only if both hold: seedValue is negative and playerId is 0. For
        // example, a seedValue of 0 disables it even for playerId 0.
        startButton.setEnabled(
                MatchManager.getCurrentRoom().currentRoomState.seedValue < 0 &&
                        MatchManager.getCurrentRoom().request.playerId == 0
        );

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitStart();
            }
        });

        rack.addView(startButton);

        return rack;
    }

    private void submitStart() {
        // Disabling first means repeated taps send only one EmptyPing; the button stays off until
        // onWinner turns it back on.
        startButton.setEnabled(false);

        EmptyPing message = new EmptyPing();

        MatchManager.sendPing(message);
    }

    @Override
    public void onWinner(WinnerInfo winner) {
        // Unlike the initial setup, this re-enable checks only playerId, not seedValue.
        startButton.setEnabled(
                MatchManager.getCurrentRoom().request.playerId == 0
        );

        // Resetting the table after re-enabling the button leaves it ready for the next start.
        controller.reset();
    }
}
