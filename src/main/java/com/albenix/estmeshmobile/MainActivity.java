/*
 * Hosts the app's single screen: a root frame holds a fragment container with an overlay above it,
 * and the overlay carries a draggable chat panel and a "Please Wait..." banner. onCreate builds
 * the views, registers this activity with every static listener list, and posts ad setup and a
 * boot-permission check to the main looper; onDestroy removes the same registrations. Connection,
 * login and room events from the static managers swap the fragments. Lobby, match and arena
 * screens are added on the back stack under tags "3", "5" and "4", as a player when roomMemberType
 * is 1 and as a spectator otherwise, and are removed by tag when the room is left or closed. Save
 * and share requests pass through the write-storage permission, and the bitmap waits in
 * pendingBitmap until the permission reply.
 */
package com.albenix.estmeshmobile;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.albenix.estmeshmobile.client.games.arena.ui.fragment.ArenaPlayerFragment;
import com.albenix.estmeshmobile.client.games.arena.ui.fragment.ArenaSpectatorFragment;
import com.albenix.estmeshmobile.client.games.lobby.ui.fragment.LobbyPlayerFragment;
import com.albenix.estmeshmobile.client.games.lobby.ui.fragment.LobbySpectatorFragment;
import com.albenix.estmeshmobile.client.games.match.ui.fragment.MatchPlayerFragment;
import com.albenix.estmeshmobile.client.games.match.ui.fragment.MatchSpectatorFragment;
import com.albenix.estmeshmobile.client.fragment.AlternateContentFragment;
import com.albenix.estmeshmobile.client.fragment.ContentFragment;
import com.albenix.estmeshmobile.client.fragment.ThirdContentFragment;
import com.albenix.estmeshmobile.client.network.ConnectListener;
import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaCloseListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaJoinListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaLeaveListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaRestoreListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaRoomListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaSaveImageListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaSeatListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaShareImageListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaSpectateListener;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaCloseEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSaveImageEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSeatRequestEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaShareImageEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSpectateRequestEvent;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.events.AddListener;
import com.albenix.estmeshmobile.client.runtime.events.RemoveListener;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.events.UpdateListener;
import com.albenix.estmeshmobile.client.runtime.events.model.CommandHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.ConnectHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.DisconnectHolder;
import com.albenix.estmeshmobile.client.runtime.layout.base.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.callback.PairListener;
import com.albenix.estmeshmobile.client.runtime.callback.ViewListener;
import com.albenix.estmeshmobile.client.runtime.callback.SceneListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyRestoreListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyRoomListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbySaveImageListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbySeatListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyShareImageListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbySpectateListener;
import com.albenix.estmeshmobile.client.runtime.callback.event.PairHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ViewHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySaveImageEvent;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySeatRequestEvent;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbyShareImageEvent;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySpectateRequestEvent;
import com.albenix.estmeshmobile.client.runtime.match.MatchCloseListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchJoinListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchLeaveListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.match.MatchRestoreListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchRoomListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchSaveImageListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchSeatListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchShareImageListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchSpectateListener;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchCloseEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchSaveImageEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchSeatRequestEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchShareImageEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchSpectateRequestEvent;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.events2.ErrorListener;
import com.albenix.estmeshmobile.client.runtime.events2.ResultListener;
import com.albenix.estmeshmobile.client.runtime.events2.SaveListener;
import com.albenix.estmeshmobile.client.runtime.events2.SyncListener;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.view.ChatPanel;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing every listener interface lets one object sit in all the managers' lists. Because
 * several interfaces share overloaded add and remove methods, the registration code casts this to
 * pick each overload.
 */
public class MainActivity extends Activity implements View.OnTouchListener, ConnectListener, DisconnectListener, AddListener, UpdateListener, RemoveListener, ErrorListener, ResultListener, SaveListener, SyncListener, ViewListener, SceneListener, LobbySeatListener, PairListener, LobbySaveImageListener, LobbyShareImageListener, LobbySpectateListener, LobbyRestoreListener, LobbyRoomListener, MatchJoinListener, MatchLeaveListener, MatchSeatListener, MatchCloseListener, MatchSaveImageListener, MatchShareImageListener, MatchSpectateListener, MatchRestoreListener, MatchRoomListener, ArenaJoinListener, ArenaLeaveListener, ArenaSeatListener, ArenaCloseListener, ArenaSaveImageListener, ArenaShareImageListener, ArenaSpectateListener, ArenaRestoreListener, ArenaRoomListener {
    /**
     * At ACTION_DOWN this holds the gap between the panel's left edge and the finger's raw screen
     * x; later moves add it back so the panel keeps the point where it was grabbed. Example: panel
     * x 100 and raw x 250 give -150, so a move to raw x 300 places the panel at 150.
     */
    float touchOffsetX;
    float touchOffsetY;
    /**
     * Content view of the activity; it holds only fragmentContainer and overlayLayout, in that
     * order.
     */
    private FrameContainer rootLayout = null;
    /**
     * Every fragment transaction targets this container's id, so it must exist before any show or
     * remove method runs.
     */
    private FrameContainer fragmentContainer = null;
    /**
     * Full-screen layer drawn above the fragments; its clickable flag decides whether touches
     * reach the fragments beneath.
     */
    private RelativeContainer overlayLayout = null;
    /**
     * Stays null until addLoadingView runs from initAds, and showLoading and hideLoading
     * dereference it directly.
     */
    private TextLabel loadingView = null;
    /**
     * Single slot for a bitmap waiting on a storage-permission reply. A second request made before
     * the reply replaces the first bitmap, and every reply clears the slot.
     */
    private Bitmap pendingBitmap = null;
    /**
     * Null until initAds creates it, which is why loadAd and scheduleAdShow check for null first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Static so posted tasks and refreshScreen can reach the latest instance. Being weak, it does
     * not keep a destroyed activity alive, and get() returns null once that activity has been
     * collected.
     */
    private static WeakReference<MainActivity> activityRef = null;

    /**
     * The chat panel covers half the screen in each direction. For example, 1080 by 1920 pixels
     * gives 540 by 960, anchored to the bottom end corner and lifted by the header height. This
     * activity is its touch listener, so onTouch drags it.
     */
    private void addFloatingView() {
        // The casts truncate, so an odd dimension loses its half pixel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 2.0), (int) (ScreenMetrics.screenHeight / 2.0));
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) PortraitLayout.headerHeight;

        ChatPanel floatingView = new ChatPanel(this, params);
        floatingView.setOnTouchListener(this);

        overlayLayout.addView(floatingView);
    }

    private void addLoadingView() {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the banner spans the full width and is
        // only as tall as its text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The banner text is 12 units larger than the shared base text size.
        loadingView = new TextLabel(this, params, TextSizer.textSize + 12.0F, "Please Wait...");
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setPadding(ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0));
        loadingView.setTextColor(ColorPalette.gray);
        loadingView.setBackgroundColor(ColorPalette.amberAccent);
        // An alpha of 150 out of 255 makes the background partly see-through, so the screen
        // underneath stays faintly visible.
        loadingView.getBackground().setAlpha(150);
        // Starts hidden; only showLoading reveals it.
        loadingView.setVisibility(View.INVISIBLE);

        // Added after the chat panel, so it draws above the panel inside the overlay.
        overlayLayout.addView(loadingView);
    }

    /**
     * Requests a new ad only when one has been created; any exception is swallowed so ad problems
     * never reach the caller. The ad listener set in initAds also calls this method.
     */
    private void loadAd() {
        try {
            if (interstitialAd != null) {
                AdRequest adRequest = new AdRequest.Builder().a();
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the ad only when it exists and passes the check on interstitialAd. The show is delayed
     * by 2000 ms on the main looper, and failures at either stage are ignored.
     */
    private void scheduleAdShow() {
        try {
            if (interstitialAd != null && interstitialAd.a()) {
                // Called after each join reply, successful or not, so the delay lets the newly
                // added room screen come up before the ad.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            interstitialAd.b();
                        } catch (Exception e) {
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Request code 2 marks this request for onRequestPermissionsResult. When the permission is
     * already granted the runtime starts at once; otherwise it starts only if the reply grants it,
     * so a denial leaves the job unscheduled.
     */
    private void requestBootPermission() {
        try {
            // A list is built even for one permission so that further permissions could share a
            // single request.
            List<String> permissions = new ArrayList<String>();
            if (checkSelfPermission("android.permission.RECEIVE_BOOT_COMPLETED") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 2);
            } else {
                startRuntime();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passing the application context, not the activity, means the scheduled job does not hold on
     * to this screen. Scheduling failures are swallowed.
     */
    private void startRuntime() {
        try {
            RuntimeManager.scheduleJob(getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Each entry here must be matched in unregisterListeners. The lists are static and keep this
     * activity reachable until it is removed.
     */
    private void registerListeners() {
        SocketClient.connectListeners.add(this);
        SocketClient.disconnectListeners.add(this);
        // After this point, account and session events can arrive and change the fragments, so
        // setupViews must already have run.
        ResourceTracker.addUpdateListener(this);
        ResourceTracker.addAddListener(this);
        ResourceTracker.addRemoveListener(this);
        // The casts pick the overload for each listener interface; without them the call would be
        // ambiguous.
        LobbyManager.addListener((LobbySeatListener) this);
        LobbyManager.addPairListener(this);
        LobbyManager.addListener((LobbyRestoreListener) this);
        LobbyManager.addListener((LobbyRoomListener) this);
        LobbyManager.addSceneListener(this);
        LobbyManager.addViewListener(this);
        LobbyManager.addListener((LobbySaveImageListener) this);
        LobbyManager.addListener((LobbyShareImageListener) this);
        LobbyManager.addListener((LobbySpectateListener) this);
        MatchManager.addListener((MatchSeatListener) this);
        MatchManager.addListener((MatchCloseListener) this);
        MatchManager.addListener((MatchRestoreListener) this);
        MatchManager.addListener((MatchRoomListener) this);
        MatchManager.addListener((MatchLeaveListener) this);
        MatchManager.addListener((MatchJoinListener) this);
        MatchManager.addListener((MatchSaveImageListener) this);
        MatchManager.addListener((MatchShareImageListener) this);
        MatchManager.addListener((MatchSpectateListener) this);
        ArenaManager.addListener((ArenaSeatListener) this);
        ArenaManager.addListener((ArenaCloseListener) this);
        ArenaManager.addListener((ArenaRestoreListener) this);
        ArenaManager.addListener((ArenaRoomListener) this);
        ArenaManager.addListener((ArenaLeaveListener) this);
        ArenaManager.addListener((ArenaJoinListener) this);
        ArenaManager.addListener((ArenaSaveImageListener) this);
        ArenaManager.addListener((ArenaShareImageListener) this);
        ArenaManager.addListener((ArenaSpectateListener) this);
        ChatSession.addGroupListener(this);
        ChatSession.addReadListener(this);
        ChatSession.addContactListener(this);
        ChatSession.addPresenceListener(this);
    }

    /**
     * Mirrors registerListeners one for one. A missed removal would leave a destroyed activity in
     * a static list, where it would still receive callbacks.
     */
    private void unregisterListeners() {
        SocketClient.connectListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
        ResourceTracker.removeUpdateListener(this);
        ResourceTracker.removeAddListener(this);
        ResourceTracker.removeRemoveListener(this);
        LobbyManager.removeListener((LobbySeatListener) this);
        LobbyManager.removePairListener(this);
        LobbyManager.removeListener((LobbyRestoreListener) this);
        LobbyManager.removeListener((LobbyRoomListener) this);
        LobbyManager.removeSceneListener(this);
        LobbyManager.removeViewListener(this);
        LobbyManager.removeListener((LobbySaveImageListener) this);
        LobbyManager.removeListener((LobbyShareImageListener) this);
        LobbyManager.removeListener((LobbySpectateListener) this);
        MatchManager.removeListener((MatchSeatListener) this);
        MatchManager.removeListener((MatchCloseListener) this);
        MatchManager.removeListener((MatchRestoreListener) this);
        MatchManager.removeListener((MatchRoomListener) this);
        MatchManager.removeListener((MatchLeaveListener) this);
        MatchManager.removeListener((MatchJoinListener) this);
        MatchManager.removeListener((MatchSaveImageListener) this);
        MatchManager.removeListener((MatchShareImageListener) this);
        MatchManager.removeListener((MatchSpectateListener) this);
        ArenaManager.removeListener((ArenaSeatListener) this);
        ArenaManager.removeListener((ArenaCloseListener) this);
        ArenaManager.removeListener((ArenaRestoreListener) this);
        ArenaManager.removeListener((ArenaRoomListener) this);
        ArenaManager.removeListener((ArenaLeaveListener) this);
        ArenaManager.removeListener((ArenaJoinListener) this);
        ArenaManager.removeListener((ArenaSaveImageListener) this);
        ArenaManager.removeListener((ArenaShareImageListener) this);
        ArenaManager.removeListener((ArenaSpectateListener) this);
        ChatSession.removeGroupListener(this);
        ChatSession.removeReadListener(this);
        ChatSession.removeContactListener(this);
        ChatSession.removePresenceListener(this);
    }

    /**
     * The bitmap is first stored in the media store to obtain a content URI string. A null return
     * means the insert failed, and the method then returns without showing the chooser.
     */
    private void shareBitmap(Bitmap bitmap) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Demo Screenshot", "Demo Screenshot");
        if (imagePath == null) {
            return;
        }
        Uri imageUri = Uri.parse(imagePath);
        // setType clears data set by setData, so receivers get the image through EXTRA_STREAM.
        shareIntent.setData(imageUri);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Wrapping the intent in a chooser lets the user pick a target app each time instead of
        // using a default.
        startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
    }

    /**
     * Writes the bitmap to the media store under a fixed title and description. The returned path
     * is not checked, so the toast appears whenever insertImage returns.
     */
    private void saveBitmap(Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Demo Scoreboard", "Demo Scoreboard");
        Toast.makeText(this, "Image saved successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after onRestart to rebuild the screen from the managers' state. A stopped socket gives
     * the home screen, no current account entry gives the login screen, and otherwise the splash
     * screen is shown. When the runtime is ready, the first room found is reopened, checking
     * lobby, then match, then arena.
     */
    private void refreshScreen() {
        // The task is posted, so the activity may be finishing or destroyed by the time it runs;
        // in that case it does nothing.
        MainActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (SocketClient.isStopped()) {
            showHomeFragment();
        } else if (ResourceTracker.getCurrent() == null) {
            showLoginFragment();
        } else {
            showSplashFragment();
            // Room screens are restored only while RuntimeManager reports ready; otherwise the
            // splash screen stays.
            if (RuntimeManager.isReady()) {
                // member type 1 is a seated player, anything else a spectator
                if (LobbyManager.getCurrentRoom() != null) {
                    showLoading();
                    if (LobbyManager.getCurrentRoom().request.roomMemberType == 1) {
                        showLobbyFragmentHost();
                    } else {
                        showLobbyFragmentGuest();
                    }
                    hideLoading();
                } else if (MatchManager.getCurrentRoom() != null) {
                    showLoading();
                    if (MatchManager.getCurrentRoom().request.roomMemberType == 1) {
                        showMatchFragmentHost();
                    } else {
                        showMatchFragmentGuest();
                    }
                    hideLoading();
                } else if (ArenaManager.getCurrentRoom() != null) {
                    showLoading();
                    if (ArenaManager.getCurrentRoom().request.roomMemberType == 1) {
                        showArenaFragmentHost();
                    } else {
                        showArenaFragmentGuest();
                    }
                    hideLoading();
                }
            }
        }
    }

    /**
     * Despite its name, this also starts the runtime, shows the home fragment and builds both
     * overlay views before creating the ad. Because the views are added first, an ad failure,
     * which is swallowed, still leaves a working screen.
     */
    private void initAds() {
        MainActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        initRuntime();
        showHomeFragment();
        // The chat panel is added before the loading banner so the banner stacks on top of it.
        addFloatingView();
        addLoadingView();
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // When the ad listener fires, it calls loadAd so another ad is requested.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void a() {
                    loadAd();
                }
            });
            loadAd();
        } catch (Exception e) {
        }
    }

    private void initRuntime() {
        RuntimeManager.init(getApplicationContext());
    }

    /**
     * Uses replace, so whatever sits in the container gives way to the home screen. Tags "0", "1"
     * and "2" name the home, login and splash screens; room screens use add instead.
     */
    private void showHomeFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // Committing on a destroyed FragmentManager throws IllegalStateException, so every
        // transaction method checks first.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        ContentFragment fragment = ContentFragment.newInstance();
        fragmentManager.beginTransaction().replace(fragmentContainer.getId(), fragment, "0").commit();
    }

    private void showLoginFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        ThirdContentFragment fragment = ThirdContentFragment.newInstance();
        fragmentManager.beginTransaction().replace(fragmentContainer.getId(), fragment, "1").commit();
    }

    private void showSplashFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        AlternateContentFragment fragment = AlternateContentFragment.newInstance();
        fragmentManager.beginTransaction().replace(fragmentContainer.getId(), fragment, "2").commit();
    }

    /**
     * add layers the room screen over the splash screen, and addToBackStack lets Back pop it. The
     * player and spectator versions share tag "3", so removeLobbyFragment finds either one.
     */
    private void showLobbyFragmentHost() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        LobbyPlayerFragment fragment = LobbyPlayerFragment.newInstance();
        fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "3").addToBackStack("3").commit();
    }

    private void showLobbyFragmentGuest() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        LobbySpectatorFragment fragment = LobbySpectatorFragment.newInstance();
        fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "3").addToBackStack("3").commit();
    }

    /**
     * Removes whichever lobby screen holds tag "3"; when none is present, findFragmentByTag
     * returns null and nothing happens.
     */
    private void removeLobbyFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("3");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Same pattern as the lobby screen, with tag "5" for match screens.
     */
    private void showMatchFragmentHost() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        MatchPlayerFragment fragment = MatchPlayerFragment.newInstance();
        fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "5").addToBackStack("5").commit();
    }

    private void showMatchFragmentGuest() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        MatchSpectatorFragment fragment = MatchSpectatorFragment.newInstance();
        fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "5").addToBackStack("5").commit();
    }

    /**
     * Does nothing when no fragment has tag "5".
     */
    private void removeMatchFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("5");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Arena screens use tag "4", and their removal works the same way.
     */
    private void showArenaFragmentHost() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        ArenaPlayerFragment fragment = ArenaPlayerFragment.newInstance();
        fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "4").addToBackStack("4").commit();
    }

    private void showArenaFragmentGuest() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        ArenaSpectatorFragment fragment = ArenaSpectatorFragment.newInstance();
        fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "4").addToBackStack("4").commit();
    }

    /**
     * Does nothing when no fragment has tag "4".
     */
    private void removeArenaFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("4");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Making the full-screen overlay clickable makes it consume touches, so the fragments below
     * cannot be tapped while a request is pending.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        overlayLayout.setClickable(true);
    }

    /**
     * Turning clickability off lets touches fall through the overlay again to the fragments.
     */
    private void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
        overlayLayout.setClickable(false);
    }

    /**
     * The views must be created before they are attached, because attachViews adds the containers
     * that createViews builds.
     */
    private void setupViews() {
        createViews();
        attachViews();
    }

    private void createViews() {
        rootLayout = new FrameContainer(this, new FrameLayout.LayoutParams(-1, -1));
        rootLayout.setBackgroundColor(Color.WHITE);
        // The root view is set first; the two children are attached later in attachViews.
        setContentView(rootLayout);
        // keep the screen on
        getWindow().addFlags(128);
        // Both children fill the root, so the overlay covers the whole fragment area.
        fragmentContainer = new FrameContainer(this, new FrameLayout.LayoutParams(-1, -1));
        overlayLayout = new RelativeContainer(this, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * The order sets the stacking: the overlay, added second, draws above the fragments and
     * receives touches first.
     */
    private void attachViews() {
        rootLayout.addView(fragmentContainer);
        rootLayout.addView(overlayLayout);
    }

    /**
     * Once connected, the next step is login.
     */
    @Override
    public void onConnected() {
        showLoginFragment();
    }

    @Override
    public void onAdd(final ConnectHolder event) {
        if (ChatSession.getFriendNames().contains(event.connect.userName)) {
            Toast.makeText(this, event.connect.userName + " Signed In", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSave(final EnemyAddEvent event) {
        if (event.value.result) {
            Toast.makeText(this, event.value.request.enemyUserName + " added to enemies successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, event.value.request.enemyUserName + " was not added to enemies", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdate(final CommandHolder event) {
        if (event.command.result) {
            showSplashFragment();
        }
    }

    @Override
    public void onRemove(final DisconnectHolder event) {
        if (ChatSession.getFriendNames().contains(event.disconnect.userName)) {
            Toast.makeText(this, event.disconnect.userName + " Signed Out", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(final FriendAddEvent event) {
        if (event.value.result) {
            Toast.makeText(this, event.value.request.friendUserName + " added to friends successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, event.value.request.friendUserName + " was not added to friends", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSync(final EnemyRemoveEvent event) {
        if (event.value.result) {
            Toast.makeText(this, event.value.request.enemyUserName + " removed from enemies successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, event.value.request.enemyUserName + " was not removed from enemies", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(final FriendRemoveEvent event) {
        if (event.value.result) {
            Toast.makeText(this, event.value.request.friendUserName + " removed from friends successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, event.value.request.friendUserName + " was not removed from friends", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dispatch(final ViewHolder event) {
        if (event.value.logInResult == 1) {
            if (event.value.request.roomMemberType == 1) {
                showLobbyFragmentHost();
            } else {
                showLobbyFragmentGuest();
            }
        }
        hideLoading();
        scheduleAdShow();
    }

    @Override
    public void dispatch(final SceneHolder event) {
        if (LobbyManager.getCurrentRoom() != null && LobbyManager.getCurrentRoom().request.userName.equalsIgnoreCase(event.value.userName)) {
            removeLobbyFragment();
            hideLoading();
        }
    }

    @Override
    public void onLobbySeatRequested(final LobbySeatRequestEvent event) {
        if (!RuntimeManager.isReady()) {
            showLoading();
            com.albenix.estmeshmobile.client.messages2.JoinRoomRequest request = new com.albenix.estmeshmobile.client.messages2.JoinRoomRequest();
            request.userName = ResourceTracker.getCurrent().request.userName;
            // 1: join as player, 2: join as spectator
            request.roomMemberType = 1;
            request.roomId = event.roomId;
            // Only player joins carry a seat; spectator requests leave playerId unset.
            request.playerId = event.seat;
            // The password is copied from the cached room listing, so the listing must already
            // hold an entry for event.roomId.
            request.roomPassword = ((com.albenix.estmeshmobile.client.messages2.RoomDetails) LobbyManager.getRooms().get(event.roomId)).currentRoomInfo.roomPassword;
            LobbyManager.sendJoinRoom(request);
        }
    }

    @Override
    public void dispatch(final PairHolder event) {
        showLoading();
        removeLobbyFragment();
        LobbyManager.leaveRoom();
    }

    @Override
    public void onLobbySaveImageRequested(final LobbySaveImageEvent event) {
        // A granted permission takes the direct path. Otherwise the bitmap is parked
        // until the permission reply arrives. Request code 0 means save, and 1 means share.
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(event.bitmap);
        } else {
            pendingBitmap = event.bitmap;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    @Override
    public void onLobbyShareImageRequested(final LobbyShareImageEvent event) {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            shareBitmap(event.bitmap);
        } else {
            pendingBitmap = event.bitmap;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    @Override
    public void onLobbySpectateRequested(final LobbySpectateRequestEvent event) {
        if (!RuntimeManager.isReady()) {
            showLoading();
            com.albenix.estmeshmobile.client.messages2.JoinRoomRequest request = new com.albenix.estmeshmobile.client.messages2.JoinRoomRequest();
            request.userName = ResourceTracker.getCurrent().request.userName;
            request.roomMemberType = 2;
            request.roomId = event.roomId;
            request.roomPassword = ((com.albenix.estmeshmobile.client.messages2.RoomDetails) LobbyManager.getRooms().get(event.roomId)).currentRoomInfo.roomPassword;
            LobbyManager.sendJoinRoom(request);
        }
    }

    @Override
    public void onMatchJoined(final MatchJoinedEvent event) {
        if (event.response.logInResult == 1) {
            if (event.response.request.roomMemberType == 1) {
                showMatchFragmentHost();
            } else {
                showMatchFragmentGuest();
            }
        }
        hideLoading();
        scheduleAdShow();
    }

    @Override
    public void onMatchLeft(final MatchLeftEvent event) {
        if (MatchManager.getCurrentRoom() != null && MatchManager.getCurrentRoom().request.userName.equalsIgnoreCase(event.room.userName)) {
            removeMatchFragment();
            hideLoading();
        }
    }

    @Override
    public void onMatchSeatRequested(final MatchSeatRequestEvent event) {
        if (!RuntimeManager.isReady()) {
            showLoading();
            com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest request = new com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest();
            request.userName = ResourceTracker.getCurrent().request.userName;
            request.roomMemberType = 1;
            request.roomId = event.roomId;
            request.playerId = event.seat;
            request.roomPassword = ((com.albenix.estmeshmobile.client.protocol.messages.RoomSummary) MatchManager.getRooms().get(event.roomId)).currentRoomInfo.roomPassword;
            MatchManager.sendJoinRequest(request);
        }
    }

    @Override
    public void onMatchClosed(final MatchCloseEvent event) {
        showLoading();
        removeMatchFragment();
        MatchManager.leaveRoom();
    }

    @Override
    public void onMatchSaveImageRequested(final MatchSaveImageEvent event) {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(event.bitmap);
        } else {
            pendingBitmap = event.bitmap;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    @Override
    public void onMatchShareImageRequested(final MatchShareImageEvent event) {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            shareBitmap(event.bitmap);
        } else {
            pendingBitmap = event.bitmap;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    @Override
    public void onMatchSpectateRequested(final MatchSpectateRequestEvent event) {
        if (!RuntimeManager.isReady()) {
            showLoading();
            com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest joinRequest = new com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest();
            joinRequest.userName = ResourceTracker.getCurrent().request.userName;
            joinRequest.roomMemberType = 2;
            joinRequest.roomId = event.roomId;
            joinRequest.roomPassword = ((com.albenix.estmeshmobile.client.protocol.messages.RoomSummary) MatchManager.getRooms().get(event.roomId)).currentRoomInfo.roomPassword;
            MatchManager.sendJoinRequest(joinRequest);
        }
    }

    @Override
    public void onArenaJoined(final ArenaJoinedEvent event) {
        if (event.response.logInResult == 1) {
            if (event.response.request.roomMemberType == 1) {
                showArenaFragmentHost();
            } else {
                showArenaFragmentGuest();
            }
        }
        hideLoading();
        scheduleAdShow();
    }

    @Override
    public void onArenaLeft(final ArenaLeftEvent event) {
        if (ArenaManager.getCurrentRoom() != null && ArenaManager.getCurrentRoom().request.userName.equalsIgnoreCase(event.room.userName)) {
            removeArenaFragment();
            hideLoading();
        }
    }

    @Override
    public void onArenaSeatRequested(final ArenaSeatRequestEvent event) {
        if (!RuntimeManager.isReady()) {
            showLoading();
            com.albenix.estmeshmobile.client.game.JoinRoomRequest request = new com.albenix.estmeshmobile.client.game.JoinRoomRequest();
            request.userName = ResourceTracker.getCurrent().request.userName;
            request.roomMemberType = 1;
            request.roomId = event.roomId;
            request.playerId = event.seat;
            request.roomPassword = ((com.albenix.estmeshmobile.client.game.RoomDetail) ArenaManager.getRooms().get(event.roomId)).currentRoomInfo.roomPassword;
            ArenaManager.requestJoinRoom(request);
        }
    }

    @Override
    public void onArenaClosed(final ArenaCloseEvent event) {
        showLoading();
        removeArenaFragment();
        ArenaManager.leaveRoom();
    }

    @Override
    public void onArenaSaveImageRequested(final ArenaSaveImageEvent event) {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(event.bitmap);
        } else {
            pendingBitmap = event.bitmap;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    @Override
    public void onArenaShareImageRequested(final ArenaShareImageEvent event) {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            shareBitmap(event.bitmap);
        } else {
            pendingBitmap = event.bitmap;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    @Override
    public void onArenaSpectateRequested(final ArenaSpectateRequestEvent event) {
        if (!RuntimeManager.isReady()) {
            showLoading();
            com.albenix.estmeshmobile.client.game.JoinRoomRequest joinRequest = new com.albenix.estmeshmobile.client.game.JoinRoomRequest();
            joinRequest.userName = ResourceTracker.getCurrent().request.userName;
            joinRequest.roomMemberType = 2;
            joinRequest.roomId = event.roomId;
            joinRequest.roomPassword = ((com.albenix.estmeshmobile.client.game.RoomDetail) ArenaManager.getRooms().get(event.roomId)).currentRoomInfo.roomPassword;
            ArenaManager.requestJoinRoom(joinRequest);
        }
    }

    @Override
    public void onDisconnected() {
        hideLoading();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        // Pending commits are run first so that findFragmentById sees the container's real
        // contents.
        fragmentManager.executePendingTransactions();
        Fragment fragment = fragmentManager.findFragmentById(fragmentContainer.getId());
        // Returns to home only when a different fragment is showing, so an existing home screen is
        // not recreated. An empty container also leaves things unchanged.
        if (fragment != null && !(fragment instanceof ContentFragment)) {
            showHomeFragment();
        }
    }

    @Override
    public void onLobbyRestored() {
        if (LobbyManager.getCurrentRoom() != null) {
            showLoading();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = activityRef.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    if (!fragmentManager.isDestroyed()) {
                        if (LobbyManager.getCurrentRoom().request.roomMemberType == 1) {
                            LobbyPlayerFragment fragment = LobbyPlayerFragment.newInstance();
                            fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "3").addToBackStack("3").commit();
                        } else {
                            LobbySpectatorFragment fragment = LobbySpectatorFragment.newInstance();
                            fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "3").addToBackStack("3").commit();
                        }
                    }
                    // Runs even when the manager was destroyed, so the banner is not left showing.
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void onMatchRestored() {
        if (MatchManager.getCurrentRoom() != null) {
            showLoading();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = activityRef.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    if (!fragmentManager.isDestroyed()) {
                        if (MatchManager.getCurrentRoom().request.roomMemberType == 1) {
                            MatchPlayerFragment fragment = MatchPlayerFragment.newInstance();
                            fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "5").addToBackStack("5").commit();
                        } else {
                            MatchSpectatorFragment fragment = MatchSpectatorFragment.newInstance();
                            fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "5").addToBackStack("5").commit();
                        }
                    }
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void onArenaRestored() {
        if (ArenaManager.getCurrentRoom() != null) {
            showLoading();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = activityRef.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    if (!fragmentManager.isDestroyed()) {
                        if (ArenaManager.getCurrentRoom().request.roomMemberType == 1) {
                            ArenaPlayerFragment fragment = ArenaPlayerFragment.newInstance();
                            fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "4").addToBackStack("4").commit();
                        } else {
                            ArenaSpectatorFragment fragment = ArenaSpectatorFragment.newInstance();
                            fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, "4").addToBackStack("4").commit();
                        }
                    }
                    hideLoading();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<MainActivity>(this);
        SocketClient.setActivity(this);
        setupViews();
        registerListeners();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initAds();
                requestBootPermission();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before the runtime shuts down, so no shutdown callback reaches a
        // half-destroyed activity.
        unregisterListeners();
        RuntimeManager.shutdown();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // request codes: 0 save image, 1 share image, 2 boot permission
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2) {
                startRuntime();
            } else if (pendingBitmap != null) {
                switch (requestCode) {
                    case 0:
                        saveBitmap(pendingBitmap);
                        break;
                    case 1:
                        shareBitmap(pendingBitmap);
                        break;
                }
            }
        }
        // Cleared after every reply, whether granted, denied or code 2, so a stale bitmap is never
        // saved or shared later.
        pendingBitmap = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activityRef = new WeakReference<MainActivity>(this);
        SocketClient.setActivity(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refreshScreen();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = view.getX() - event.getRawX();
                touchOffsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A duration of 0 makes each move apply at once, with no animated lag. Raw
                // coordinates are screen-based and x and y are parent-based, and the offset taken
                // at ACTION_DOWN links the two as long as the parent does not move.
                view.animate().x(event.getRawX() + touchOffsetX).y(event.getRawY() + touchOffsetY).setDuration(0).start();
                break;
            default:
                return false;
        }
        return true;
    }
}
