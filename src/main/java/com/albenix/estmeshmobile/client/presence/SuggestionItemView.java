/*
 * Renders one suggestion row: a narrow colour bar showing a user's status, the user's name, and a
 * small corner badge built from the tracker's code maps. The constructor builds the child views
 * once, then bind fills them, and bind can be called again to reuse the row for another name.
 * Tapping the row passes the bound name to whichever PlayerListener is currently stored in
 * ListenerHolder.
 */
package com.albenix.estmeshmobile.client.presence;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.data.model.UserStats;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.widget.UserNameTextView;

import java.util.Locale;

final class SuggestionItemView
        extends LinearContainer {

    private UserNameTextView nameView;

    private TextLabel badgeView;

    private FrameContainer colorBar;

    /**
     * Holds the name from the last bind; the click handler reads it, so a tap always reports the
     * name the row currently shows.
     */
    private String userName = null;

    SuggestionItemView(Context context, String value) {
        super(context, android.R.attr.buttonBarButtonStyle);
        // Must run before bind, since bind writes into nameView, badgeView and colorBar, which
        // initViews creates.
        initViews(context);
        bind(value);
    }

    private void initViews(Context context) {
        setLayoutParams(new AbsListView.LayoutParams(-1, ScreenMetrics.toPixels(48)));
        setPadding(ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1),
                ScreenMetrics.toPixels(1));
        setBackgroundColor(ColorPalette.whiteSmoke);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener may be registered, for example after the owning SuggestionView is
                // detached, so the tap is then ignored.
                if (ListenerHolder.listener != null) {
                    ListenerHolder.listener.onPlayerChanged(userName);
                }
            }
        });

        colorBar = new FrameContainer(context,
                new LinearLayout.LayoutParams(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(48)));

        // Width 0 with weight 1 makes this wrapper take whatever row width is left after the fixed
        // 8-pixel-unit colour bar.
        FrameContainer labelsWrapper = new FrameContainer(context,
                new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1));

        nameView = new UserNameTextView(context, new FrameLayout.LayoutParams(-1, ScreenMetrics.toPixels(48)),
                TextSizer.textSize + 2);
        nameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        nameView.setPadding(ScreenMetrics.toPixels(10), 0, 0, 0);

        // WRAP_CONTENT size with END|TOP gravity lets the badge overlap the name's top-end corner
        // inside the same FrameContainer.
        badgeView = new TextLabel(context, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP),
                TextSizer.textSize);
        badgeView.setTextColor(ColorPalette.lightGray);

        labelsWrapper.addView(nameView);
        labelsWrapper.addView(badgeView);

        addView(colorBar);
        addView(labelsWrapper);
    }

    void bind(String value) {
        userName = value;

        // A name that is missing from the item map gets the gray bar and no badge in the else
        // branch below.
        UserStats userStats = ResourceTracker.getItemMap().get(userName);

        nameView.setUserName(userName);

        if (userStats != null) {

            // Only status codes 6 and 7 carry a badge
            if (userStats.userStatusType == 6 ||
                    userStats.userStatusType == 7) {
                // The maps are checked in a fixed order (state, mode, kind, flag), so the first
                // map containing the name decides the badge; the stored code is shown plus one,
                // e.g. a state code of 0 gives "E-1". Locale.US keeps the digits ASCII.
                if (ResourceTracker.getStateCodes().containsKey(userName)) {
                    badgeView.setText(String.format(Locale.US, "E-%d", ResourceTracker.getStateCodes().get(userName) + 1));
                } else if (ResourceTracker.getModeCodes().containsKey(userName)) {
                    badgeView.setText(String.format(Locale.US, "EC-%d", ResourceTracker.getModeCodes().get(userName) + 1));
                } else if (ResourceTracker.getKindCodes().containsKey(userName)) {
                    badgeView.setText(String.format(Locale.US, "T-%d", ResourceTracker.getKindCodes().get(userName) + 1));
                } else if (ResourceTracker.getFlagCodes().containsKey(userName)) {
                    badgeView.setText(String.format(Locale.US, "J-%d", ResourceTracker.getFlagCodes().get(userName) + 1));
                } else {
                    // Text is cleared explicitly in every non-badge path so a reused row never
                    // keeps a badge from an earlier bind.
                    badgeView.setText(null);
                }
            } else {
                badgeView.setText(null);
            }

            switch (userStats.userStatusType) {
                case 1:
                    colorBar.setBackgroundColor(ColorPalette.green);
                    break;
                case 2:
                case 4:
                    colorBar.setBackgroundColor(ColorPalette.orange);
                    break;
                case 3:
                case 5:
                    colorBar.setBackgroundColor(ColorPalette.red);
                    break;
                case 6:
                    colorBar.setBackgroundColor(ColorPalette.navy);
                    break;
                case 7:
                    colorBar.setBackgroundColor(ColorPalette.steelBlue);
                    break;
                // Any status value not listed above falls back to the same green as status 1.
                default:
                    colorBar.setBackgroundColor(ColorPalette.green);
                    break;
            }
        } else {
            colorBar.setBackgroundColor(ColorPalette.gray);
            badgeView.setText(null);
        }
    }

}
