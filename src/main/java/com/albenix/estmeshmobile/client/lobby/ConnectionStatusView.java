/*
 * Shows a logo, a status message and a Connect button that starts hidden, and rewrites them from
 * SocketClient connect and disconnect callbacks. The constructor builds the views, adds this
 * instance to SocketClient's static connect and disconnect lists, then calls
 * RuntimeManager.trackEvent. onDisconnected shows and enables the button. Its click runs
 * retryConnection, which disables it and repeats the constructor's trackEvent call. onConnected
 * hides the button again. Detaching from the window takes the instance out of both lists, so a
 * detached view gets no more callbacks.
 */
package com.albenix.estmeshmobile.client.lobby;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.R;
import com.albenix.estmeshmobile.client.network.ConnectListener;
import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * Displays the connection status with an option to reconnect.
 */
public final class ConnectionStatusView extends LinearContainer
        implements ConnectListener, DisconnectListener {

    private TextLabel statusText;

    private PaddedButton connectButton;

    public ConnectionStatusView(Context context) {
        // Wraps content in both directions and is centred inside a FrameLayout parent.
        super(context, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER), 1);
        buildViews(context);
        // Registration comes after buildViews because both callbacks dereference statusText and
        // connectButton, which exist only once the views are built.
        registerListeners();
        RuntimeManager.trackEvent("gameserver.example", 17100);
    }

    private void buildViews(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(ColorPalette.white);

        // The logo is a third of the screen width in pixels, e.g. 1080 / 3 = 360 on a
        // 1080-pixel-wide display, and its height wraps; CENTER_INSIDE keeps the drawable inside
        // that box.
        ScaledImageView bannerView = new ScaledImageView(
                context,
                new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 3,
                        -2),
                context.getResources().getDrawable(R.drawable.mobile_logo));
        bannerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        statusText = new TextLabel(
                context,
                new LinearLayout.LayoutParams(-2, -2),
                TextSizer.textSize + 2.0f,
                "Connecting to server, please wait...");
        statusText.setSingleLine(false);
        statusText.setPadding(
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0));

        connectButton = new PaddedButton(
                context,
                new LinearLayout.LayoutParams(-1, -2),
                TextSizer.textSize + 2.0f,
                "Connect");
        connectButton.setPadding(
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0));
        // Starting disabled and GONE means the button takes no space and ignores taps until
        // onDisconnected shows it.
        connectButton.setEnabled(false);
        connectButton.setVisibility(View.GONE);
        connectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                retryConnection();
            }

        });

        addView(bannerView);
        addView(statusText);
        addView(connectButton);
    }

    /**
     * The button stays visible but disabled, so a second tap cannot repeat the call while a retry
     * is pending; it becomes clickable again only through onDisconnected.
     */
    private void retryConnection() {
        connectButton.setEnabled(false);
        statusText.setText("Connecting to server, please wait...");
        RuntimeManager.trackEvent("gameserver.example", 17100);
    }

    private void registerListeners() {
        // These lists are static and shared by every instance, so this view stays in them until
        // unregisterListeners removes it on detach.
        SocketClient.connectListeners.add(this);
        SocketClient.disconnectListeners.add(this);
    }

    private void unregisterListeners() {
        SocketClient.connectListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
    }

    @Override
    public void onConnected() {
        statusText.setText("Connection Successful, please wait...");
        connectButton.setEnabled(false);
        connectButton.setVisibility(View.GONE);
    }

    @Override
    public void onDisconnected() {
        statusText.setText("Disonnected from server, try again?");
        connectButton.setEnabled(true);
        connectButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the static lists from keeping this view and its context
        // alive, and stops callbacks from updating views that are off screen.
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
