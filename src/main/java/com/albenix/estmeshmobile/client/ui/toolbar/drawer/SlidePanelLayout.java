/*
 * Builds a two-part room screen: a narrow vertical button bar on the left and, beside it, a
 * container that stacks four side panels (settings, members, watchers, chat) and a centered stats
 * overlay. Every panel field is filled by createContentPanels, and the bar's click listeners read
 * those fields only when clicked, so the bar can be built first. Each side-panel button calls
 * slideView. slideView moves its target between x = 0 (shown) and x = -quarterWidth (hidden at the
 * container's left edge), and pushes any other shown side panel out first. The stats button
 * toggles the overlay's visibility directly, with no animation.
 */
package com.albenix.estmeshmobile.client.ui.toolbar.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.chat.ui.ChatView;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.layout.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.ui.room.members2.RoomMembersPanel;
import com.albenix.estmeshmobile.client.ui.room.settings2.RoomSettingsPanel;
import com.albenix.estmeshmobile.client.ui.room.watchers.WatchPermissionPanel;
import com.albenix.estmeshmobile.client.ui.stats.view.StatsPanel;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

/**
 * Holds the built panels so that the button listeners and slideView can reach them after
 * construction.
 */
public final class SlidePanelLayout extends LinearContainer {
    private final Drawable backIcon;
    private final Drawable filterIcon;
    private final Drawable sortIcon;
    private final Drawable gridIcon;
    private final Drawable infoIcon;
    private final Drawable listIcon;
    /**
     * Passed to the settings panel and to the stats overlay. This class does not call it itself.
     */
    private final GameTable callback;
    /**
     * The five panel fields stay null until createContentPanels runs inside the constructor.
     * slideView dereferences all four side panels, so it must not run before populate has
     * finished.
     */
    private StatsPanel overlayPanel;
    private RoomSettingsPanel cardPanel;
    private RoomMembersPanel listPanel;
    private WatchPermissionPanel mapPanel;
    private ChatView detailPanel;

    public SlidePanelLayout(Context context, ViewGroup.LayoutParams layoutParams, GameTable callback)
    {
        super(context, layoutParams);
        this.callback = callback;
        // fetch icons for various buttons
        backIcon = DrawableProvider.getRoomExitIcon(context);
        listIcon = DrawableProvider.getScoreboardIcon(context);
        filterIcon = DrawableProvider.getRoomSettingsIcon(context);
        sortIcon = DrawableProvider.getRoomMembersIcon(context);
        gridIcon = DrawableProvider.getAllowWatchersIcon(context);
        infoIcon = DrawableProvider.getRoomChatIcon(context);
        // build layout
        populate(context);
    }

    private void populate(Context context)
    {
        // The bar is added first so it sits at the start. The content container's zero width with
        // weight 1 makes it take all width left over after the bar.
        addView(createBottomBar(context));
        addView(createContentPanels(context));
    }

    /**
     * Toggles one side panel. A panel counts as shown whenever it is VISIBLE and not exactly at
     * the hidden x, including mid-animation. A panel that has been slid out stays VISIBLE at the
     * hidden x, so the next call takes the slide-in branch.
     */
    private void slideView(View targetView)
    {
        // slide out animation
        if (targetView.getVisibility() == View.VISIBLE && targetView.getX() != (int)PortraitLayout.quarterWidth * -1) {
            targetView.animate().x((int)PortraitLayout.quarterWidth * -1).setDuration(200).start();
        }
        else {
            // slide in animation
            ViewPropertyAnimator targetViewAnimator;
            // The panel starts out GONE with x 0, so on first use it must be made visible and
            // snapped to the hidden edge. Otherwise it would appear at 0 with nothing to animate.
            targetView.setVisibility(View.VISIBLE);
            targetView.setX((int)PortraitLayout.quarterWidth * -1);
            // Only built here, not started. Its start call is deferred to the end action below, or
            // made directly when no other panel is shown.
            targetViewAnimator = targetView
                    .animate()
                    .x(0)
                    .setDuration(200);
            // slide out any other visible panels
            ViewPropertyAnimator animator = null;
            // The target is skipped so it is not sent back out. Each check repeats the shown test
            // from the top of the method for one other panel.
            if (targetView != cardPanel) {
                if (cardPanel.getVisibility() == View.VISIBLE && cardPanel.getX() != (int) PortraitLayout.quarterWidth * -1) {
                    animator = cardPanel.animate().x((int) PortraitLayout.quarterWidth * -1).setDuration(200);
                }
            }
            // The checks run in the order settings, members, watchers, chat, and each match
            // overwrites animator. So if more than one other panel is shown, the end action is
            // attached only to the last matched panel's animator.
            if (targetView != listPanel) {
                if (listPanel.getVisibility() == View.VISIBLE && listPanel.getX() != (int) PortraitLayout.quarterWidth * -1) {
                    animator = listPanel.animate().x((int) PortraitLayout.quarterWidth * -1).setDuration(200);
                }
            }
            if (targetView != mapPanel) {
                if (mapPanel.getVisibility() == View.VISIBLE && mapPanel.getX() != (int) PortraitLayout.quarterWidth * -1) {
                    animator = mapPanel.animate().x((int) PortraitLayout.quarterWidth * -1).setDuration(200);
                }
            }
            if (targetView != detailPanel) {
                if (detailPanel.getVisibility() == View.VISIBLE && detailPanel.getX() != (int) PortraitLayout.quarterWidth * -1) {
                    animator = detailPanel.animate().x((int) PortraitLayout.quarterWidth * -1).setDuration(200);
                }
            }
            // remove panels and then slide in our target view
            if (animator != null) {
                // withEndAction runs the Runnable once this slide-out animation ends, and that is
                // where start is called on the target's animator.
                animator
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                targetViewAnimator.start();
                            }
                        })
                        .start();
            }
            else {
                targetViewAnimator.start();
            }
        }
    }

    // create the vertical navigation bar holding the side panel and the status button
    private LinearContainer createBottomBar(Context context)
    {
        // create bar
        LinearContainer bottomBar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams((int)PortraitLayout.actionBarHeight, ViewGroup.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL);
        // Children are stacked vertically: top spacer weight 0.1, nav panel weight 0.9, bottom
        // spacer contentHeight minus 48dp, and the 48dp status button. The fixed parts sum to
        // contentHeight, and the weights split the rest 1:9. Example: a 1000 px bar with
        // contentHeight 400 leaves 600 px, giving 60 px of top spacing and 540 px for the nav
        // panel.
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setBackgroundColor(ColorPalette.amberAccent);
        // create the bar elements
        // top spacing
        FrameContainer topSpacing = new FrameContainer(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.1f));
        topSpacing.setBackgroundColor(ColorPalette.amberAccent);
        // navigation panel
        LinearContainer navLinearLayout = createSidePanel(context);
        // bottom spacing
        FrameContainer bottomSpacing = new FrameContainer(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(PortraitLayout.contentHeight - ScreenMetrics.toPixels(48.0))));
        // status button
        StatusButton statusButton = new StatusButton(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)));
        // attach widgets to our linear bar
        bottomBar.addView(topSpacing);
        // The order of these addView calls is the top-to-bottom order of the bar.
        bottomBar.addView(navLinearLayout);
        bottomBar.addView(bottomSpacing);
        bottomBar.addView(statusButton);
        return bottomBar;
    }

    // create side navigation panel for switching between slide panels
    private LinearContainer createSidePanel(Context context)
    {
        // create navigation panel
        LinearContainer sidePanel = new LinearContainer(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.9f), LinearLayout.VERTICAL);
        // Holds a header group with weight 1 over a wrap-content footer of five 58dp buttons. The
        // header therefore gets whatever height is left after about 290dp of footer.
        sidePanel.setBackgroundColor(ColorPalette.whiteSmoke);
        // create the navigation elements
        // header group
        LinearContainer headerGroup = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f), LinearLayout.VERTICAL);
        headerGroup.setBackgroundColor(ColorPalette.whiteSmoke);
        // Inside the header, the 48dp home button comes first and the weight-1 Space after it
        // fills the remaining height, pinning the button to the top.
        headerGroup.setGravity(Gravity.CENTER);
        // home button
        FrameContainer homeButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)));
        // The button with the room exit icon does not touch any panel. It calls
        // MatchManager.refreshRoom on click.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchManager.refreshRoom();
            }
        });
        ScaledImageView homeIcon =
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(38.0),ScreenMetrics.toPixels(38.0), Gravity.CENTER),
                        backIcon
                );
        homeButton.addView(homeIcon);
        // filler space below the home button
        Space timeController = new Space(context);
        // A zero height with weight 1 lets this Space absorb the leftover header height.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        timeController.setLayoutParams(spaceParams);
        headerGroup.addView(homeButton);
        headerGroup.addView(timeController);
        // footer group
        LinearContainer footerGroup = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
        footerGroup.setBackgroundColor(ColorPalette.whiteSmoke);
        footerGroup.setGravity(Gravity.CENTER);
        // buttons
        // button to toggle the stats overlay
        FrameContainer scoreboardButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(58.0)));
        scoreboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE becomes VISIBLE, and any other state (VISIBLE or INVISIBLE) becomes GONE.
                // The side panels are left as they are.
                overlayPanel.setVisibility(overlayPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        ScaledImageView scoreboardIconView =
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0),ScreenMetrics.toPixels(28.0), Gravity.CENTER),
                        listIcon
                );
        scoreboardButton.addView(scoreboardIconView);
        // button to slide in the settings panel
        FrameContainer filterButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(58.0)));
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cardPanel is read at click time, after createContentPanels has assigned it.
                slideView(cardPanel);
            }
        });
        ScaledImageView filterIconView =
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0),ScreenMetrics.toPixels(28.0), Gravity.CENTER),
                        filterIcon
                );
        filterButton.addView(filterIconView);
        // button to slide in the members panel
        FrameContainer sortButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(58.0)));
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides in the members panel, pushing out any other shown side panel.
                slideView(listPanel);
            }
        });
        ScaledImageView sortIconView =
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0),ScreenMetrics.toPixels(28.0), Gravity.CENTER),
                        sortIcon
                );
        sortButton.addView(sortIconView);
        // button to slide in the watcher settings panel
        FrameContainer showWatcherButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(58.0)));
        showWatcherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides in the watcher permission panel, pushing out any other shown side panel.
                slideView(mapPanel);
            }
        });
        ScaledImageView showWatcherIconView =
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0),ScreenMetrics.toPixels(28.0), Gravity.CENTER),
                        gridIcon
                );
        showWatcherButton.addView(showWatcherIconView);
        // button to slide in the chat panel
        FrameContainer showInfoButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(58.0)));
        showInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides in the chat panel, pushing out any other shown side panel.
                slideView(detailPanel);
            }
        });
        ScaledImageView showInfoIconView =
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0),ScreenMetrics.toPixels(28.0), Gravity.CENTER),
                        infoIcon
                );
        showInfoButton.addView(showInfoIconView);
        // attach buttons and groups to the panel
        footerGroup.addView(scoreboardButton);
        footerGroup.addView(filterButton);
        footerGroup.addView(sortButton);
        footerGroup.addView(showWatcherButton);
        footerGroup.addView(showInfoButton);
        sidePanel.addView(headerGroup);
        sidePanel.addView(footerGroup);
        return sidePanel;
    }

    // create the content panels we want to display, used by slide view controller
    private RelativeContainer createContentPanels(Context context)
    {
        // container we will add panels to
        RelativeContainer contentContainer = new RelativeContainer(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        // -- settings panel
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams((int)PortraitLayout.quarterWidth, (int)(ScreenMetrics.screenHeight - PortraitLayout.contentHeight));
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // create the view
        cardPanel = new RoomSettingsPanel(context, panelParams, callback);
        cardPanel.setBackgroundColor(ColorPalette.white);
        // An alpha of 128 out of 255 makes the white background roughly half transparent, so the
        // table remains visible behind the panel.
        cardPanel.getBackground().setAlpha(128);
        // Starting GONE makes the first slideView call on this panel take the slide-in branch.
        cardPanel.setVisibility(View.GONE);
        // -- members panel
        panelParams = new RelativeLayout.LayoutParams((int)PortraitLayout.quarterWidth, (int)(ScreenMetrics.screenHeight - PortraitLayout.contentHeight));
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // create the view
        listPanel = new RoomMembersPanel(context, panelParams);
        listPanel.setBackgroundColor(ColorPalette.white);
        listPanel.getBackground().setAlpha(128);
        listPanel.setVisibility(View.GONE);
        // -- watchers panel
        panelParams = new RelativeLayout.LayoutParams((int)PortraitLayout.quarterWidth, (int)(ScreenMetrics.screenHeight - PortraitLayout.contentHeight));
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // create the view
        mapPanel = new WatchPermissionPanel(context, panelParams);
        mapPanel.setBackgroundColor(ColorPalette.white);
        mapPanel.getBackground().setAlpha(128);
        // Hidden until the watchers button slides it in.
        mapPanel.setVisibility(View.GONE);
        // -- chat panel
        panelParams = new RelativeLayout.LayoutParams((int)PortraitLayout.quarterWidth, (int)(ScreenMetrics.screenHeight - PortraitLayout.contentHeight));
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // create the view
        detailPanel = new ChatView(context, panelParams);
        detailPanel.setBackgroundColor(ColorPalette.white);
        detailPanel.getBackground().setAlpha(128);
        // Hidden until the chat button slides it in.
        detailPanel.setVisibility(View.GONE);
        // -- centered overlay panel
        panelParams = new RelativeLayout.LayoutParams((int)(ScreenMetrics.screenWidth * 0.90), (int)(ScreenMetrics.screenHeight * 0.90));
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayPanel = new StatsPanel(context, panelParams, callback);
        // No background colour is set here, so the alpha applies to whatever background StatsPanel
        // gives itself.
        overlayPanel.getBackground().setAlpha(128);
        overlayPanel.setVisibility(View.GONE);
        // add the panels to the layout view
        contentContainer.addView(overlayPanel);
        contentContainer.addView(cardPanel);
        contentContainer.addView(listPanel);
        contentContainer.addView(mapPanel);
        contentContainer.addView(detailPanel);
        // return completed layout view
        return contentContainer;
    }
}
