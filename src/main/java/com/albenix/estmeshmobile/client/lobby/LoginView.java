/*
 * Builds the sign-in screen as a vertical stack of a two-part banner, a centered form and a
 * footer, and drives login and registration through callbacks from ChatSession and
 * ResourceTracker. Login runs as a chain: attemptLogin validates the stripped name and asks for
 * the server time, onRequest sends the stored name and password as an account request, onInput
 * checks the suspension date and sends the user's stats, and onUpdate reports a rejected session.
 * Registration sends the credentials at once, and onStatus reports the outcome. The userName and
 * password fields carry the credentials between these steps. The inputs stay disabled from a
 * button tap until a validation failure or a callback re-enables them.
 */
package com.albenix.estmeshmobile.client.lobby;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.data.model.UserRequest;
import com.albenix.estmeshmobile.client.data.model.UserStats;
import com.albenix.estmeshmobile.client.messages.EmptySignal;
import com.albenix.estmeshmobile.client.messages.LoginRequest;
import com.albenix.estmeshmobile.client.messages.SessionRequest;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.events.UpdateListener;
import com.albenix.estmeshmobile.client.runtime.events.model.CommandHolder;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.events2.InputListener;
import com.albenix.estmeshmobile.client.runtime.events2.RequestListener;
import com.albenix.estmeshmobile.client.runtime.events2.StatusListener;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ResultEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.UserAccountEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ServerTimeEvent;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Implements four listener interfaces so that this one view receives every reply in the login and
 * registration chains and can update its own status label and inputs.
 */
public final class LoginView extends LinearContainer implements
        UpdateListener, StatusListener, InputListener, RequestListener {

    /**
     * Input and button fields are assigned while the view is built in the constructor, and are
     * used afterwards by the enable and disable helpers and by the callbacks.
     */
    private InputField userNameField;
    private InputField passwordField;
    private TextLabel statusLabel;
    private PaddedButton registerButton;
    private PaddedButton loginButton;
    /**
     * Lowercased, stripped name from the latest attempt, which onRequest and onInput read later
     * because the reply events do not carry it.
     */
    private String userName;
    /**
     * Stripped password from the latest attempt, which is kept only until onRequest puts it into
     * the account request.
     */
    private String password;

    /**
     * Builds the layout before registering listeners, so the labels and fields that the callbacks
     * write to already exist when this view joins the listener lists.
     */
    public LoginView(Context context) {
        super(context);
        initView(context);
        registerListeners();
    }

    /**
     * Each registration here has a matching removal in unregisterListeners, which runs when the
     * view is detached.
     */
    private void registerListeners() {
        ChatSession.addProfileListener(this);
        ChatSession.addRosterListener(this);
        ChatSession.addMessageListener(this);
        ResourceTracker.addUpdateListener(this);
    }

    private void initView(Context context) {
        applyRootStyle();
        addSections(context);
    }

    /**
     * Parses the ban end date and compares it with ChatSession's server time. A date still in the
     * future shows the suspension message with the raw string and returns true. A past date
     * returns false and shows nothing.
     */
    private boolean handleSuspension(String suspendedUntil) {
        if(new Date(Date.parse(suspendedUntil)).after(ChatSession.getServerTime())) {
            statusLabel.setText(String.format(Locale.US,"%s %s", "Your account is suspended and will be resumed on:",
                    suspendedUntil));
            return true;
        }
        return false;
    }

    /**
     * Removes every character except ASCII letters, digits, '.', '@' and '-'. For example, "jo_hn
     * doe!" becomes "johndoe". The pattern is compiled again on each call.
     */
    private static String stripInvalidChars(String value) {
        return Pattern.compile("[^a-zA-Z0-9\\.@-]").matcher(value).replaceAll("");
    }

    private void unregisterListeners() {
        ChatSession.removeProfileListener(this);
        ChatSession.removeRosterListener(this);
        ChatSession.removeMessageListener(this);
        ResourceTracker.removeUpdateListener(this);
    }

    private void addSections(Context context) {
        addView(buildHeader(context));
        addView(buildForm(context));
        addView(buildFooter(context));
    }

    /**
     * Banner row: the left label wraps its text, and the right label has zero width and weight 1,
     * so it takes all remaining width and aligns its text to the end.
     */
    private LinearContainer buildHeader(Context context) {

        LinearContainer header = new LinearContainer(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                LinearLayout.HORIZONTAL);
        header.setBackgroundColor(ColorPalette.lightGray);

        TextLabel leftLargeText = new TextLabel(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                TextSizer.textSize + 4f, "C A R D H A L L");
        leftLargeText.setPadding(ScreenMetrics.toPixels(30), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(30), ScreenMetrics.toPixels(10));
        leftLargeText.setTypeface(leftLargeText.getTypeface(), Typeface.BOLD);
        leftLargeText.setBackgroundColor(ColorPalette.gray);
        leftLargeText.setTextColor(ColorPalette.whiteSmoke);

        TextLabel rightLargeText = new TextLabel(context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1),
                TextSizer.textSize + 4f, "E L I T E   E D I T I O N");
        rightLargeText.setPadding(ScreenMetrics.toPixels(30), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(30), ScreenMetrics.toPixels(10));
        rightLargeText.setGravity(Gravity.END);
        rightLargeText.setTypeface(rightLargeText.getTypeface(), Typeface.BOLD);
        rightLargeText.setBackgroundColor(ColorPalette.amberAccent);
        rightLargeText.setTextColor(ColorPalette.whiteSmoke);

        header.addView(leftLargeText);
        header.addView(rightLargeText);

        return header;
    }

    /**
     * Starts the login chain. It only validates locally and asks for the server time, and the
     * credentials go out later from onRequest.
     */
    private void attemptLogin() {

        // The inputs stay disabled until a rejection below or a later callback calls enableInputs.
        disableInputs();

        // The name is lowercased before stripping, so "Bob_1" becomes "bob1". The password keeps
        // its case but loses disallowed characters.
        userName = stripInvalidChars(userNameField.getText().toString()
                .toLowerCase());
        password = stripInvalidChars(passwordField.getText().toString());

        // A name that is empty after stripping, such as "___", re-enables the form without showing
        // any message.
        if (userName == null || userName.equalsIgnoreCase("")) {
            enableInputs();
            return;
        } else if (userName.equalsIgnoreCase("empty")
                || userName.equalsIgnoreCase("system")) {
            statusLabel.setText("(empty) and (system) are reserved words.");
            enableInputs();
            return;
        }

        disableInputs();
        statusLabel.setText("Please Wait..");
        // The server-time reply arrives at onRequest, which continues the login.
        ChatSession.sendServerTimeRequest(new EmptySignal());
    }

    /**
     * The form has zero height and weight 1, so it fills the space between the banner and the
     * footer and centers its content vertically.
     */
    private LinearContainer buildForm(Context context) {
        LinearContainer form = new LinearContainer(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1),
                LinearLayout.VERTICAL);
        form.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        form.setGravity(Gravity.CENTER);

        LinearContainer credentialsForm = buildCredentials(context);
        LinearContainer actions = buildActions(context);

        form.addView(credentialsForm);
        form.addView(actions);

        LinearLayout.LayoutParams statusLabelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLabelParams.setMargins(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));

        // The status label allows several lines so that longer messages, such as the suspension
        // notice with its date, can wrap.
        statusLabel = new TextLabel(context, statusLabelParams, TextSizer.textSize + 2f);
        statusLabel.setGravity(Gravity.CENTER);
        statusLabel.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        statusLabel.setSingleLine(false);

        form.addView(statusLabel);

        return form;
    }

    /**
     * Registration uses the same stripping and reserved-name checks as attemptLogin but skips the
     * server-time step and sends the credentials at once. The reply comes back to onStatus.
     */
    private void attemptRegister() {

        disableInputs();

        userName = stripInvalidChars(userNameField.getText().toString()
                .toLowerCase());
        password = stripInvalidChars(passwordField.getText().toString());

        if (userName == null || userName.equalsIgnoreCase("")) {
            enableInputs();
            return;
        } else if (userName.equalsIgnoreCase("empty")
                || userName.equalsIgnoreCase("system")) {
            statusLabel.setText("(empty) and (system) are reserved words.");
            enableInputs();
            return;
        }

        disableInputs();
        statusLabel.setText("Please Wait..");

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.userName = userName;
        loginRequest.password = password;

        ChatSession.sendRegistration(loginRequest);
    }

    /**
     * The credentials column is one third of the display width. For example, a display 1920 pixels
     * wide gives a column 640 pixels wide.
     */
    private LinearContainer buildCredentials(Context context) {

        LinearContainer credentialsForm = new LinearContainer(context,
                new LinearLayout.LayoutParams(context.getResources()
                        .getDisplayMetrics().widthPixels / 3,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                LinearLayout.VERTICAL);

        LinearLayout.LayoutParams userNameFieldParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(48));
        userNameFieldParams.setMargins(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        userNameField = new InputField(context, userNameFieldParams, TextSizer.textSize + 2f, "User Name");
        // The 15-character limit applies to the typed text before stripping, so the name that is
        // sent can be shorter than 15 characters.
        userNameField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                15) });
        userNameField
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        userNameField.requestFocus();

        LinearLayout.LayoutParams passwordFieldParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(48));
        passwordFieldParams.setMargins(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        passwordField = new InputField(context, passwordFieldParams, TextSizer.textSize + 2f, "Password");
        passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                15) });
        // Masks the typed characters, and the input type below also turns off suggestions for the
        // password field.
        passwordField
                .setTransformationMethod(new PasswordTransformationMethod());
        passwordField
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        credentialsForm.addView(userNameField);
        credentialsForm.addView(passwordField);

        return credentialsForm;
    }

    /**
     * Turns both fields and both buttons back on together, and is called on every rejection or
     * failure path.
     */
    private void enableInputs() {
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);
        loginButton.setEnabled(true);
        registerButton.setEnabled(true);
    }

    /**
     * The actions row uses the same one-third width as the credentials column, so the buttons line
     * up under the fields. Each button has zero width and weight 1, so the two split the row
     * equally.
     */
    private LinearContainer buildActions(Context context) {

        LinearLayout.LayoutParams actionsLP = new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionsLP.setMargins(0, ScreenMetrics.toPixels(10), 0, 0);
        LinearContainer actions = new LinearContainer(context, actionsLP,
                LinearLayout.HORIZONTAL);

        registerButton = new PaddedButton(context, new LinearLayout.LayoutParams(
                0, ScreenMetrics.toPixels(48), 1),
                TextSizer.textSize + 2f, "Register");
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });

        loginButton = new PaddedButton(context, new LinearLayout.LayoutParams(0,
                ScreenMetrics.toPixels(48), 1),
                TextSizer.textSize + 2f, "Log In");
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        actions.addView(registerButton);
        actions.addView(loginButton);

        return actions;
    }

    /**
     * Disables both fields and both buttons while a request is being checked or is waiting for a
     * reply.
     */
    private void disableInputs() {
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        loginButton.setEnabled(false);
        registerButton.setEnabled(false);
    }

    /**
     * Footer strip with centered gray text under the form.
     */
    private TextLabel buildFooter(Context context) {
        TextLabel footer = new TextLabel(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT), TextSizer.textSize + 2f,
                "Copyright 2006-2017 Cardhall.example, All rights reserved.");
        footer.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        footer.setGravity(Gravity.CENTER);

        footer.setBackgroundColor(ColorPalette.gray);
        footer.setTextColor(ColorPalette.darkGray);
        return footer;
    }

    /**
     * Sets the vertical orientation that stacks the banner, form and footer added by addSections.
     */
    private void applyRootStyle() {
        setOrientation(VERTICAL);
        setBackgroundColor(ColorPalette.white);
    }

    /**
     * Final step of the login chain, reached after onInput sends the user request. The status is
     * always cleared. Only a false result shows the message, resets the session and re-enables the
     * form. A true result leaves the inputs disabled.
     */
    @Override
    public void onUpdate(CommandHolder commandHolder) {

        statusLabel.setText(null);

        if (!commandHolder.command.result) {

            statusLabel.setText("You Are Already Logged In.");
            ChatSession.reset();
            enableInputs();

        }
    }

    /**
     * Registration reply: a true result reports success and a false result reports a taken name.
     * Both paths re-enable the form.
     */
    @Override
    public void onStatus(ResultEvent holder) {

        if (holder.value.result) {
            statusLabel.setText("Registered Successfully, You Can Log In Now.");
            enableInputs();
        } else {
            statusLabel.setText("User Name Taken, Please Choose Another User Name.");
            enableInputs();
        }

    }

    /**
     * Account reply to the request sent in onRequest. A null account means the credentials were
     * rejected.
     */
    @Override
    public void onInput(UserAccountEvent holder) {

        if (holder.value.userAccount != null) {
            // A suspended account keeps the form disabled, and the suspension message has already
            // been set by handleSuspension.
            if (handleSuspension(holder.value.userAccount.userData.banEndDate))
                disableInputs();
            else {
                // Builds the stats from the stored name, the session readiness flag and the
                // per-game round counts and scores copied from the account data.
                UserStats info = new UserStats();
                info.userName = userName;
                info.isMember = ChatSession.isReady();
                info.userStatusType = 1;
                // profile
                info.estimationPlayedRounds = holder.value.userAccount.userData.estimationPlayedRounds;
                info.estimationScore = holder.value.userAccount.userData.estimationScore;
                info.estimationCplsPlayedRounds = holder.value.userAccount.userData.estimationCplsPlayedRounds;
                info.estimationCplsScore = holder.value.userAccount.userData.estimationCplsScore;
                info.tarneebPlayedRounds = holder.value.userAccount.userData.tarneebPlayedRounds;
                info.tarneebScore = holder.value.userAccount.userData.tarneebScore;
                info.jacksPlayedRounds = holder.value.userAccount.userData.jacksPlayedRounds;
                info.jacksScore = holder.value.userAccount.userData.jacksScore;

                // The request carries the stored name, a fixed version string and the stats, and
                // is sent through ResourceTracker. Its reply is delivered to onUpdate.
                UserRequest userRequest = new UserRequest();
                userRequest.userName = userName;
                userRequest.version = "2017v06";
                userRequest.info = info;

                ResourceTracker.sendUserRequest(userRequest);
            }
        } else {
            statusLabel.setText("Invalid User Name Or Password.");
            enableInputs();
        }
    }

    @Override
    public void onRequest(ServerTimeEvent holder) {

        // This continues the login started in attemptLogin with the stored stripped credentials.
        // Null data sends nothing, clears the status and re-enables the form.
        if (holder.value.serverTime != null) {
            // Follow up with the entered credentials.
            SessionRequest sessionRequest = new SessionRequest();
            sessionRequest.userName = userName;
            sessionRequest.password = password;

            // The reply to this request arrives at onInput.
            ChatSession.sendUserAccountRequest(sessionRequest);
        } else {
            statusLabel.setText(null);
            enableInputs();
        }
    }

    /**
     * Removes this view from all four listener lists when it leaves the window, so no further
     * replies reach it after detachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
