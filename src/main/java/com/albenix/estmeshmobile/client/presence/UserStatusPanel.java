/*
 * Builds a vertical panel with a top bar of three buttons over a suggestion list, and keeps the
 * user's status button in step with lobby, match and arena events. The audience popup writes the
 * static audienceFilter, and applyAudienceSelection then swaps the audience icon and reloads the
 * list from ResourceTracker or ChatSession. The status popup sends a code through
 * ResourceTracker.requestItem and shows the matching icon. The constructor loads drawables, builds
 * views, then registers with LobbyManager, MatchManager and ArenaManager, because the callbacks
 * and applyAudienceSelection use views that buildLayout creates. Each callback acts only when the
 * event's userName equals the session user's name ignoring case, and detaching from the window
 * removes every registration.
 */
package com.albenix.estmeshmobile.client.presence;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.callback.SceneListener;
import com.albenix.estmeshmobile.client.runtime.callback.PanelListener;
import com.albenix.estmeshmobile.client.runtime.callback.LayerListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.holder2.LayerHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.PanelHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.ProgressListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaLeaveListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.StatusListener;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.JoinEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.KickEvent;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.listener.MemberJoinedListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.match.MatchLeaveListener;
import com.albenix.estmeshmobile.client.runtime.listener.PlayerKickedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.PlayerKickedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ListPopup;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * Combined panel for selecting audience and viewing contacts with status updates
 * and audience-based suggestions.
 */

public final class UserStatusPanel extends LinearContainer
        implements LayerListener, PanelListener, SceneListener,
        MatchLeaveListener, PlayerKickedListener, MemberJoinedListener, StatusListener, ProgressListener, ArenaLeaveListener {

    /**
     * Static, so the chosen audience is shared by every instance and carries over when the panel
     * is rebuilt. Values 0, 1 and 2 match the audience popup positions, and the default 0 means
     * all users on first use; any other value makes applyAudienceSelection change nothing.
     */
    private static int audienceFilter;
    /**
     * Its enabled state decides whether the status popup can open: it is disabled at build time
     * for userStatusType 6 or 7 and by the join-style callbacks, and enabled again by the leave
     * and kick callbacks.
     */
    private FrameContainer statusButton;
    private SuggestionView contactList;
    private ListPopup audiencePopup;
    private ListPopup statusPopup;
    private ScaledImageView audienceIcon;
    private ScaledImageView statusIcon;
    /**
     * These drawables are loaded once in the constructor and reused by the click handlers and
     * event callbacks instead of being fetched on every event.
     */
    private final Drawable allUsersDrawable;
    private final Drawable friendsDrawable;
    private final Drawable enemiesDrawable;
    private final Drawable freeDrawable;
    private final Drawable busyDrawable;
    private final Drawable awayDrawable;
    /**
     * offlineDrawable holds the status player menu item and invisibleDrawable the status watcher
     * menu item, the same images createTopBar shows for userStatusType 6 and 7.
     */
    private final Drawable offlineDrawable;
    private final Drawable invisibleDrawable;

    /**
     * Constructs the panel and wires UI events
     */
    public UserStatusPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        // Vertical orientation stacks the top bar above the contact panel.
        super(context, layoutParams, LinearLayout.VERTICAL);

        allUsersDrawable = DrawableProvider.getUsersMenu(context);
        friendsDrawable = DrawableProvider.getFriendsMenu(context);
        enemiesDrawable = DrawableProvider.getEnemiesMenu(context);
        freeDrawable = DrawableProvider.getStatusFreeMenuItem(context);
        busyDrawable = DrawableProvider.getStatusBusyMenuItem(context);
        awayDrawable = DrawableProvider.getStatusAwayMenuItem(context);
        offlineDrawable = DrawableProvider.getStatusPlayerMenuItem(getContext());
        invisibleDrawable = DrawableProvider.getStatusWatcherMenuItem(getContext());

        // Must run before applyAudienceSelection and before any callback can fire, since both
        // dereference audienceIcon, contactList, statusButton and statusIcon, which only exist
        // after this call.
        buildLayout(context);
        registerListeners();
        // Applies whatever audienceFilter already holds, which may be a choice made in an earlier
        // instance, replacing the all-users list loaded by createContactPanel when it differs.
        applyAudienceSelection(context);
    }

    /**
     * Builds the popup for choosing whose names the suggestion list shows, anchored to the given
     * view and sized to the given width in pixels.
     */
    private ListPopup createAudiencePopup(final Context context, final View anchor, int width) {
        final String[] options = {
                "All Users", "Friends", "Enemies",
        };
        final ArrayAdapter<String> adp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, options) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so a new row is built on each call; each row is a 48dp
                // icon with 10dp padding followed by a label whose weight of 1 fills the rest of
                // the width.
                final LinearContainer ll = new LinearContainer(context, android.R.attr.buttonBarStyle);

                final ScaledImageView image = new ScaledImageView(context, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)));
                image.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));

                // The label size is TextSizer.textSize plus 2, the same size createTopBar uses to
                // measure the popup width.
                final TextLabel tv = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1), TextSizer.textSize + 2, this.getItem(position));
                tv.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(5));
                tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                // Rows use the menu-item drawables, not the allUsers, friends and enemies
                // drawables shown in audienceIcon; the default case reuses the users icon for any
                // position past the three options.
                switch (position) {
                    case 0: {
                        image.setImageDrawable(DrawableProvider.getUsersMenuItem(context));
                        break;
                    }
                    case 1: {
                        image.setImageDrawable(DrawableProvider.getFriendsMenuItem(context));
                        break;
                    }
                    case 2: {
                        image.setImageDrawable(DrawableProvider.getEnemiesMenuItem(context));
                        break;
                    }
                    default: {
                        image.setImageDrawable(DrawableProvider.getUsersMenuItem(context));
                        break;
                    }
                }
                ll.addView(image);
                ll.addView(tv);
                return ll;
            }
        };

        final ListPopup lp = new ListPopup(context, adp, anchor, width);
        // Modal, so a touch outside dismisses the popup rather than reaching the views beneath it.
        lp.setModal(true);
        lp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                // The position becomes the filter directly: tapping "Friends" at position 1 sets
                // audienceFilter to 1, and applyAudienceSelection shows friendsDrawable and loads
                // ChatSession.getFriendNames(). Any other position only dismisses the popup.
                switch (position) {
                    case 0: {
                        audienceFilter = 0;
                        applyAudienceSelection(context);
                        lp.dismiss();
                        break;
                    }
                    case 1: {
                        audienceFilter = 1;
                        applyAudienceSelection(context);
                        lp.dismiss();
                        break;
                    }
                    case 2: {
                        audienceFilter = 2;
                        applyAudienceSelection(context);
                        lp.dismiss();
                        break;
                    }
                    default: {
                        lp.dismiss();
                        break;
                    }
                }
            }
        });

        return lp;
    }

    /**
     * Registers for nine kinds of callback across three managers; each add here has a matching
     * remove in unregisterListeners, and the two must be kept in step.
     */
    private void registerListeners() {
        LobbyManager.addLayerListener(this);
        LobbyManager.addPanelListener(this);
        LobbyManager.addSceneListener(this);

        MatchManager.addPlayerKickedListener(this);
        MatchManager.addMemberJoinedListener(this);
        MatchManager.addListener(this);

        ArenaManager.addStatusListener(this);
        ArenaManager.addProgressListener(this);

        ArenaManager.addListener(this);
    }

    /**
     * Switches the top-bar icon and the suggestion source together for audienceFilter 0, 1 or 2;
     * requires buildLayout to have run first.
     */
    private void applyAudienceSelection(Context context) {
        switch (audienceFilter) {
            case 0: {
                audienceIcon.setImageDrawable(allUsersDrawable);
                // The all-users case reads ResourceTracker.getItemIds(), the same source
                // createContactPanel loads before any filter is applied.
                contactList.setSuggestions(context, ResourceTracker.getItemIds());
                break;
            }
            case 1: {
                audienceIcon.setImageDrawable(friendsDrawable);
                contactList.setSuggestions(context, ChatSession.getFriendNames());
                break;
            }
            case 2: {
                audienceIcon.setImageDrawable(enemiesDrawable);
                contactList.setSuggestions(context, ChatSession.getEnemyNames());
                break;
            }
        }
    }

    /**
     * Builds the popup for choosing the user's own status, with the same row layout as the
     * audience popup but the free, busy and away images.
     */
    private ListPopup createStatusPopup(final Context context, final View anchor, int width) {
        final String[] options = {
                "Free", "Busy", "Away",
        };
        final ArrayAdapter<String> adp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final LinearContainer ll = new LinearContainer(context, android.R.attr.buttonBarStyle);
                final ScaledImageView image = new ScaledImageView(context, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)));
                image.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));

                final TextLabel tv = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1), TextSizer.textSize + 2, this.getItem(position));
                tv.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(5));
                tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                switch (position) {
                    case 0: {
                        image.setImageDrawable(DrawableProvider.getStatusFreeMenuItem(context));
                        break;
                    }
                    case 1: {
                        image.setImageDrawable(DrawableProvider.getStatusBusyMenuItem(context));
                        break;
                    }
                    case 2: {
                        image.setImageDrawable(DrawableProvider.getStatusAwayMenuItem(context));
                        break;
                    }
                    default: {
                        image.setImageDrawable(DrawableProvider.getStatusFreeMenuItem(context));
                        break;
                    }
                }
                ll.addView(image);
                ll.addView(tv);
                return ll;
            }
        };

        final ListPopup lp = new ListPopup(context, adp, anchor, width);
        lp.setModal(true);
        lp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Free sends code 1, Busy sends 5 and Away sends 4; createTopBar maps 1 to the
                // free icon, 5 to busy and 4 to away, so the icon set here matches what a rebuild
                // shows for the same code. The icon changes at once, without waiting for any reply
                // to the request.
                switch (position) {
                    case 0: {
                        ResourceTracker.requestItem(1);
                        statusIcon.setImageDrawable(freeDrawable);
                        lp.dismiss();
                        break;
                    }
                    case 1: {
                        ResourceTracker.requestItem(5);
                        statusIcon.setImageDrawable(busyDrawable);
                        lp.dismiss();
                        break;
                    }
                    case 2: {
                        ResourceTracker.requestItem(4);
                        statusIcon.setImageDrawable(awayDrawable);
                        lp.dismiss();
                        break;
                    }
                    default: {
                        lp.dismiss();
                        break;
                    }
                }
            }
        });

        return lp;
    }

    /**
     * Removes exactly the nine registrations made in registerListeners, so the managers stop
     * calling into this panel.
     */
    private void unregisterListeners() {
        LobbyManager.removeLayerListener(this);
        LobbyManager.removePanelListener(this);
        LobbyManager.removeSceneListener(this);
        MatchManager.removePlayerKickedListener(this);
        MatchManager.removeMemberJoinedListener(this);
        MatchManager.removeListener(this);
        ArenaManager.removeStatusListener(this);
        ArenaManager.removeProgressListener(this);
        ArenaManager.removeListener(this);
    }

    /**
     * The top bar is added first so it sits above the contact panel; their weights of 0.1 and 0.9
     * split the height roughly one tenth to nine tenths.
     */
    private void buildLayout(Context context) {
        this.addView(createTopBar(context));
        this.addView(createContactPanel(context));
    }

    private LinearContainer createTopBar(Context context) {
        // Zero height with weight 0.1 lets the parent's weights set the bar's height rather than
        // its content.
        final LinearContainer ll = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.1f), LinearLayout.HORIZONTAL);
        ll.setBackgroundColor(ColorPalette.gray);
        ll.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5));

        // All three buttons use width 0 with weight 1, so they share the bar equally in thirds.
        final FrameContainer audienceButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        audienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View av) {
                // audiencePopup is assigned further down in this method, before the bar is
                // attached, so it exists by the time a click can happen.
                audiencePopup.show();
            }
        });

        audienceIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(
                ScreenMetrics.toPixels(30),
                ScreenMetrics.toPixels(30),
                Gravity.CENTER));
        audienceButton.addView(audienceIcon);
        // The popup is three times the measured width of "All Users" at the label text size; if
        // that text measures 80 pixels, the popup is 240 pixels wide. The status popup reuses the
        // same width.
        audiencePopup = createAudiencePopup(context, audienceButton, ScreenMetrics.measureWidth(context, TextSizer.textSize + 2, "All Users") * 3);

        // Gets no click handler or icon here; what it shows comes from StatusButton itself.
        final StatusButton destinationButton = new StatusButton(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        statusButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Roles 6 and 7 cannot be changed from the status popup
        if (ResourceTracker.getCurrent().request.info.userStatusType == 6
                || ResourceTracker.getCurrent().request.info.userStatusType == 7) {
            // Once disabled here, the button stays disabled until one of the leave or kick
            // callbacks enables it.
            statusButton.setEnabled(false);
        }
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View av) {
                statusPopup.show();
            }
        });

        statusIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(
                ScreenMetrics.toPixels(30),
                ScreenMetrics.toPixels(30),
                Gravity.CENTER));
        // The starting icon comes from userStatusType: 1 gives free, 2 and 4 away, 3 and 5 busy, 6
        // the player image and 7 the watcher image; any other value leaves the icon empty until a
        // popup choice or callback sets one.
        switch (ResourceTracker.getCurrent().request.info.userStatusType) {
            case 1: {
                statusIcon.setImageDrawable(DrawableProvider.getStatusFreeMenuItem(context));
                break;
            }
            case 2:
            case 4: {
                statusIcon.setImageDrawable(DrawableProvider.getStatusAwayMenuItem(context));
                break;
            }
            case 3:
            case 5: {
                statusIcon.setImageDrawable(DrawableProvider.getStatusBusyMenuItem(context));
                break;
            }
            case 6: {
                statusIcon.setImageDrawable(DrawableProvider.getStatusPlayerMenuItem(context));
                break;
            }
            case 7: {
                statusIcon.setImageDrawable(DrawableProvider.getStatusWatcherMenuItem(context));
                break;
            }
            default: {
                break;
            }
        }
        statusButton.addView(statusIcon);
        // Anchored to statusButton so the popup opens from the button that shows it.
        statusPopup = createStatusPopup(context, statusButton, ScreenMetrics.measureWidth(context, TextSizer.textSize + 2, "All Users") * 3);

        ll.addView(audienceButton);
        ll.addView(destinationButton);
        ll.addView(statusButton);

        return ll;
    }

    /**
     * The list area takes the remaining 0.9 of the height, and a one-unit right inset from
     * ScreenMetrics.toPixels leaves a thin gray edge beside the list.
     */
    private FrameContainer createContactPanel(Context context) {
        final FrameContainer fl = new FrameContainer(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.9f));
        fl.setBackgroundColor(ColorPalette.gray);
        fl.setPadding(0, 0, ScreenMetrics.toPixels(1), 0);
        contactList = new SuggestionView(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Always starts with the all-users list whatever audienceFilter holds; the constructor's
        // later applyAudienceSelection replaces it when another filter is stored.
        contactList.setSuggestions(context, ResourceTracker.getItemIds());
        fl.addView(contactList);
        return fl;
    }

    @Override
    public void dispatch(LayerHolder layer) {
        // Names are compared ignoring case, so "Ana" and "ana" match; events about other users
        // leave the panel unchanged. On a match the user may pick a status again, and the icon
        // resets to free.
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(layer.value.userName)) {
            statusButton.setEnabled(true);
            statusIcon.setImageDrawable(freeDrawable);
        }
    }

    @Override
    public void onFrame(PanelHolder panel) {
        // For the session user the status popup is locked, and the icon reflects roomMemberType: 1
        // shows offlineDrawable, the player image, and any other value shows invisibleDrawable,
        // the watcher image.
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(panel.value.userName)) {
            statusButton.setEnabled(false);
            if (panel.value.roomMemberType == 1) {
                statusIcon.setImageDrawable(offlineDrawable);
            } else {
                statusIcon.setImageDrawable(invisibleDrawable);
            }
        }
    }

    /**
     * Same reset as the LayerHolder callback: a matching user gets the button enabled and the free
     * icon.
     */
    @Override
    public void dispatch(SceneHolder scene) {
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(scene.value.userName)) {
            statusButton.setEnabled(true);
            statusIcon.setImageDrawable(freeDrawable);
        }
    }

    /**
     * A kick of the session user unlocks the status button and shows the free icon.
     */
    @Override
    public void onPlayerKicked(PlayerKickedEvent layer) {
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(layer.room.userName)) {
            statusButton.setEnabled(true);
            statusIcon.setImageDrawable(freeDrawable);
        }
    }

    @Override
    public void onMemberJoined(MemberJoinedEvent panel) {
        // Mirrors onFrame for PanelHolder, reading the name and roomMemberType from the event's
        // room.
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(panel.room.userName)) {
            statusButton.setEnabled(false);
            if (panel.room.roomMemberType == 1) {
                statusIcon.setImageDrawable(offlineDrawable);
            } else {
                statusIcon.setImageDrawable(invisibleDrawable);
            }
        }
    }

    @Override
    public void onMatchLeft(MatchLeftEvent scene) {
        // Leaving a match unlocks the status button and restores the free icon for the session
        // user.
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(scene.room.userName)) {
            statusButton.setEnabled(true);
            statusIcon.setImageDrawable(freeDrawable);
        }
    }

    @Override
    public void dispatch(KickEvent event) {
        // Same enable-and-free reset as the other leave and kick callbacks, keyed on the event's
        // value.
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(event.value.userName)) {
            statusButton.setEnabled(true);
            statusIcon.setImageDrawable(freeDrawable);
        }
    }

    @Override
    public void onFrame(JoinEvent event) {
        // Same lock-and-member-type icon rule as the other join-style callbacks: roomMemberType 1
        // shows the player image, anything else the watcher image.
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(event.value.userName)) {
            statusButton.setEnabled(false);
            if (event.value.roomMemberType == 1) {
                statusIcon.setImageDrawable(offlineDrawable);
            } else {
                statusIcon.setImageDrawable(invisibleDrawable);
            }
        }
    }

    @Override
    public void onArenaLeft(ArenaLeftEvent error) {
        // Leaving an arena unlocks the status button and restores the free icon for the session
        // user.
        if (ChatSession.getSession().userData.userName.equalsIgnoreCase(error.room.userName)) {
            statusButton.setEnabled(true);
            statusIcon.setImageDrawable(freeDrawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass handles detachment first, then the panel drops its manager registrations
        // so no further events reach its views.
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
