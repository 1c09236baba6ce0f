/*
 * Builds a lobby in two columns: a UserStatusPanel on the left quarter and, on the right three
 * quarters, a header bar stacked with a board area. The header's mode switch opens a ListPopup; a
 * choice swaps the room view held in gameContainer and records the mode in the static currentMode,
 * so the next lobby built reopens on it. The instance listens to LobbyManager, MatchManager and
 * ArenaManager: view and join events draw a translucent back-to-game bar into overlayContainer
 * while RuntimeManager.isReady() holds, and close, pair or matching leave and scene events clear
 * it. Listeners are removed when the view detaches.
 */
package com.albenix.estmeshmobile.client.lobby;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.rooms.filter.RoomListView;
import com.albenix.estmeshmobile.client.room.ui2.RoomFilterView;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.runtime.callback.PairListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.callback.SceneListener;
import com.albenix.estmeshmobile.client.runtime.callback.ViewListener;
import com.albenix.estmeshmobile.client.runtime.callback.event.PairHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ViewHolder;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaJoinListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaLeaveListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaCloseListener;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaCloseEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.match.MatchJoinListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchLeaveListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchCloseListener;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchCloseEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.presence.UserStatusPanel;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ListPopup;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * Lobby screen with a game mode selector, the room list of the selected game
 * and a back-to-game bar.
 */
public final class GameLobbyView extends LinearContainer implements ViewListener,
        SceneListener, PairListener, MatchJoinListener, MatchLeaveListener, MatchCloseListener,
        ArenaJoinListener, ArenaLeaveListener, ArenaCloseListener {

    /**
     * Each constant pairs with a position in the popup's items array and a label string; a new
     * mode needs matching cases in onItemClick, createHeaderBar and createBoardPanel.
     */
    private static enum GameMode {
        Estimation,
        EstimationCpls,
        Tarneeb
    };

    /**
     * Static, so the chosen mode is shared by every GameLobbyView and survives the view being
     * rebuilt; only the three show methods change it.
     */
    private static GameMode currentMode = GameMode.Estimation;

    /**
     * Created in createHeaderBar and anchored to the mode switch, whose click listener opens it.
     */
    private ListPopup modePopup;

    /**
     * Holds the room view for the current mode; every show method empties it before adding, so
     * only one room view is present at a time.
     */
    private FrameContainer gameContainer;

    /**
     * Receives the back-to-game bar; every handler that hides the bar does so by emptying this
     * container.
     */
    private FrameContainer overlayContainer;

    private TextLabel modeLabel;


    private ListPopup createModePopup(final Context ctx, View view, int width) {

        // The order of these labels sets the position numbers that onItemClick handles: 0
        // Estimation, 1 Estimation-C, 2 Tarneeb.
        final String[] items = {"Estimation", "Estimation-C", "Tarneeb"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R
                .layout.simple_spinner_item, items) {

            @Override
            public View getView(int position, View oldView, ViewGroup parent) {

                // Each row is a horizontal strip with the games icon on the left and the mode name
                // filling the rest.
                LinearContainer rowView = new LinearContainer(
                        ctx,
                        android.R.attr.buttonBarStyle);

                ScaledImageView gameImage = new ScaledImageView(
                        ctx,
                        new LinearLayout.LayoutParams(
                                ScreenMetrics.toPixels(48.0),
                                ScreenMetrics.toPixels(48.0)),
                        DrawableProvider.getGamesIcon(ctx));

                gameImage.setPadding(
                        ScreenMetrics.toPixels(10.0),
                        ScreenMetrics.toPixels(10.0),
                        ScreenMetrics.toPixels(10.0),
                        ScreenMetrics.toPixels(10.0));


                // Zero width with weight 1 gives the label all the row width left after the
                // 48-unit icon; getItem(position) supplies the text from items.
                TextLabel modeText = new TextLabel(
                        ctx,
                        new LinearLayout.LayoutParams(
                                0,
                                -1,
                                1.0f),
                        2.0f + TextSizer.textSize,
                        getItem(position));

                modeText.setPadding(
                        ScreenMetrics.toPixels(10.0),
                        ScreenMetrics.toPixels(5.0),
                        ScreenMetrics.toPixels(10.0),
                        ScreenMetrics.toPixels(5.0));

                modeText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                rowView.addView(gameImage);
                rowView.addView(modeText);

                return rowView;
            }

        };

        // The width comes from the caller, three times the measured width of the word Estimation.
        final ListPopup listPopup = new ListPopup(ctx, adapter, view, width);

        listPopup.setModal(true);
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Each known position sets the header label to the same string as its row,
                // replaces the room view and dismisses the popup; any other position only
                // dismisses.
                switch (position) {

                    case 0:
                        modeLabel.setText("Estimation");
                        showEstimationBoard(ctx);
                        listPopup.dismiss();
                        break;

                    case 1:
                        modeLabel.setText("Estimation-C");
                        showEstimationCplsBoard(ctx);
                        listPopup.dismiss();
                        break;

                    case 2:
                        modeLabel.setText("Tarneeb");
                        showTarneebBoard(ctx);
                        listPopup.dismiss();
                        break;

                    default:
                        listPopup.dismiss();
                        break;
                }
            }

        });

        return listPopup;
    }

    /**
     * The casts select the addListener overload for each interface, because this class implements
     * all three listener types of each manager.
     */
    private void registerListeners() {
        LobbyManager.addViewListener(this);
        LobbyManager.addPairListener(this);
        LobbyManager.addSceneListener(this);
        com.albenix.estmeshmobile.client.runtime.match.MatchManager.addListener((MatchJoinListener) this);
        com.albenix.estmeshmobile.client.runtime.match.MatchManager.addListener((MatchCloseListener) this);
        com.albenix.estmeshmobile.client.runtime.match.MatchManager.addListener((MatchLeaveListener) this);
        com.albenix.estmeshmobile.client.runtime.arena.ArenaManager
                .addListener((ArenaJoinListener) this);
        com.albenix.estmeshmobile.client.runtime.arena.ArenaManager
                .addListener((ArenaCloseListener) this);
        com.albenix.estmeshmobile.client.runtime.arena.ArenaManager
                .addListener((ArenaLeaveListener) this);
    }

    /**
     * Mirrors registerListeners one for one, so every registration made at construction is undone
     * on detach.
     */
    private void unregisterListeners() {
        LobbyManager.removeViewListener(this);
        LobbyManager.removePairListener(this);
        LobbyManager.removeSceneListener(this);
        com.albenix.estmeshmobile.client.runtime.match.MatchManager.removeListener((MatchJoinListener) this);
        com.albenix.estmeshmobile.client.runtime.match.MatchManager.removeListener((MatchCloseListener) this);
        com.albenix.estmeshmobile.client.runtime.match.MatchManager.removeListener((MatchLeaveListener) this);
        com.albenix.estmeshmobile.client.runtime.arena.ArenaManager
                .removeListener((ArenaJoinListener) this);
        com.albenix.estmeshmobile.client.runtime.arena.ArenaManager
                .removeListener((ArenaCloseListener) this);
        com.albenix.estmeshmobile.client.runtime.arena.ArenaManager
                .removeListener((ArenaLeaveListener) this);
    }

    /**
     * Constructs an instance and registers listeners.
     */

    public GameLobbyView(Context ctx) {
        super(ctx);
        // Views are built before listeners register and before the overlay is drawn, because the
        // callbacks and showBackToGameOverlay use overlayContainer and gameContainer, which exist
        // only after initViews.
        initViews(ctx);
        registerListeners();

        // The view was not registered for earlier join events, so the bar is drawn here if the
        // runtime is already ready at construction.
        if (RuntimeManager.isReady()) {
            showBackToGameOverlay(ctx);
        }
    }

    private void buildBody(Context ctx) {
        // Zero width with weights 0.25 and 0.75 splits the row 1:3, e.g. 800 pixels give 200 to
        // the status panel and 600 to the game panel.
        addView(new UserStatusPanel(
                ctx,
                new LinearLayout.LayoutParams(0, -1, 0.25f)));
        addView(createGamePanel(ctx));
    }

    private void applyBackground() {
        setBackgroundColor(ColorPalette.white);
    }

    private FrameContainer createGamePanel(Context ctx) {
        FrameContainer container = new FrameContainer(ctx,
                new LinearLayout.LayoutParams(0, -1, 0.75f));

        container.setBackgroundColor(ColorPalette.white);
        // The header is added first and the board panel second, so in this FrameContainer the
        // board panel is drawn on top of it.
        container.addView(createHeaderBar(ctx));
        container.addView(createBoardPanel(ctx));

        return container;
    }

    private void initViews(Context ctx) {
        applyBackground();
        buildBody(ctx);
    }

    private LinearContainer createHeaderBar(Context ctx) {
        // A column whose children are weighted 0.1 (the header strip) and 0.9 (an empty Space), so
        // the strip takes a tenth of the height.
        LinearContainer main = new LinearContainer(
                ctx,
                new FrameLayout.LayoutParams(-1, -1),
                1);

        LinearContainer headerPanel = new LinearContainer(
                ctx,
                new LinearLayout.LayoutParams(-1, 0, 0.1f));

        headerPanel.setPadding(
                0,
                ScreenMetrics.toPixels(4.0),
                ScreenMetrics.toPixels(4.0),
                0);

        // Seven colour stops run left to right, alternating gray and indianRed and ending in
        // amberAccent; a zero radius keeps square corners.
        GradientDrawable bgShape = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        ColorPalette.gray,
                        ColorPalette.indianRed,
                        ColorPalette.gray,
                        ColorPalette.indianRed,
                        ColorPalette.gray,
                        ColorPalette.indianRed,
                        ColorPalette.amberAccent});
        bgShape.setCornerRadius(0f);
        headerPanel.setBackground(bgShape);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -1,
                -1);

        FrameContainer panel1 = new FrameContainer(ctx, params);
        panel1.setPadding(
                ScreenMetrics.toPixels(10.0),
                0,
                ScreenMetrics.toPixels(10.0),
                0);
        panel1.setBackgroundColor(ColorPalette.amberAccent);

        FrameContainer switchPanel = new FrameContainer(
                ctx,
                android.R.attr.buttonBarButtonStyle,
                new FrameLayout.LayoutParams(
                        -2,
                        -1,
                        Gravity.START | Gravity.CENTER_VERTICAL));
        // modePopup is assigned a few lines below, before the view can be shown, so it is set by
        // the time any click arrives.
        switchPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                modePopup.show();
            }
        });

        // Sizes the popup from the header font, e.g. if Estimation measures 100 pixels, the popup
        // is 300 wide.
        int itemWidth = ScreenMetrics.measureWidth(
                ctx,
                TextSizer.textSize + 2.0f,
                "Estimation");
        modePopup = createModePopup(ctx, switchPanel, 3 * itemWidth);

        LinearContainer panel4 = new LinearContainer(
                ctx,
                new FrameLayout.LayoutParams(
                        -2,
                        -2,
                        Gravity.CENTER_VERTICAL));
        panel4.setPadding(
                ScreenMetrics.toPixels(10.0),
                0,
                0,
                0);
        ScaledImageView gameImage = new ScaledImageView(
                ctx,
                new LinearLayout.LayoutParams(
                        ScreenMetrics.toPixels(30.0),
                        ScreenMetrics.toPixels(30.0)),
                DrawableProvider.getGamesIcon(ctx));
        // modeLabel is assigned here after createModePopup has run; the popup's item handler reads
        // it only on a click, by which time it is set.
        modeLabel = new TextLabel(
                ctx,
                new LinearLayout.LayoutParams(-2, -1),
                TextSizer.textSize + 4.0f);
        modeLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        modeLabel.setPadding(
                ScreenMetrics.toPixels(5.0),
                0,
                ScreenMetrics.toPixels(5.0),
                0);
        modeLabel.setTextColor(ColorPalette.whiteSmoke);
        modeLabel.setShadowLayer(ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0),
                ColorPalette.gray);
        // Restores the label from the static mode so a rebuilt lobby shows the mode chosen
        // earlier; the strings must match those set in onItemClick.
        switch (currentMode) {
            case Estimation:
                modeLabel.setText("Estimation");
                break;
            case EstimationCpls:
                modeLabel.setText("Estimation-C");
                break;
            case Tarneeb:
                modeLabel.setText("Tarneeb");
                break;
            default:
                break;
        }
        panel4.addView(gameImage);
        panel4.addView(modeLabel);

        switchPanel.addView(panel4);

        // A fixed 38-unit-high button pinned to the right end of the header, opposite the mode
        // switch on the left.
        FrameContainer logoutPanel = new FrameContainer(
                ctx,
                android.R.attr.buttonBarButtonStyle,
                new FrameLayout.LayoutParams(
                        -2,
                        ScreenMetrics.toPixels(38.0),
                        Gravity.END | Gravity.CENTER_VERTICAL));
        GradientDrawable bgShape1 = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        ColorPalette.indianRed,
                        ColorPalette.indianRed});
        bgShape1.setCornerRadius(ScreenMetrics.toPixels(4.0));
        logoutPanel.setBackground(bgShape1);
        logoutPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Requires the view's context to be an Activity, since the cast throws
                // ClassCastException otherwise; finishing that activity is the whole Log Out
                // action here.
                Activity activity = ((Activity) getContext());
                activity.finish();
            }

        });
        TextLabel logouttext = new TextLabel(
                ctx,
                new FrameLayout.LayoutParams(
                        -2,
                        -2,
                        Gravity.CENTER),
                TextSizer.textSize + 2.0f,
                "Log Out");
        logouttext.setPadding(
                ScreenMetrics.toPixels(15.0),
                ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(15.0),
                ScreenMetrics.toPixels(5.0));
        logouttext.setTextColor(ColorPalette.whiteSmoke);
        logouttext.setShadowLayer(ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0),
                ColorPalette.gray);

        logoutPanel.addView(logouttext);

        // The Space takes the remaining 0.9 of the column, so the header strip keeps its 0.1 share
        // of the height.
        Space space = new Space(ctx);
        space.setLayoutParams(new LinearLayout.LayoutParams(
                -1,
                0,
                0.9f));

        panel1.addView(switchPanel);
        panel1.addView(logoutPanel);

        headerPanel.addView(panel1);

        main.addView(headerPanel);
        main.addView(space);

        return main;
    }

    private void clearGameView() {
        gameContainer.removeAllViews();
    }

    /**
     * Layers the room view under a column of a 0.1 Space over the overlay container.
     */
    private FrameContainer createBoardPanel(Context ctx) {
        FrameContainer main = new FrameContainer(ctx,
                new FrameLayout.LayoutParams(-1, -1));

        LinearContainer panel1 = new LinearContainer(
                ctx,
                new FrameLayout.LayoutParams(-1, -1),
                1);

        Space space = new Space(ctx);
        space.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 0.1f));

        // Weight 0.9 below the 0.1 Space places the bar area under a strip as tall as the
        // header's.
        overlayContainer = new FrameContainer(ctx, new LinearLayout.LayoutParams(-1, 0, 0.9f));

        panel1.addView(space);
        panel1.addView(overlayContainer);

        // Filled right away from the static mode, so the room list matches the label the header
        // shows.
        gameContainer = new FrameContainer(
                ctx,
                new FrameLayout.LayoutParams(-1, -1));
        switch (currentMode) {
            case Estimation:
                showEstimationBoard(ctx);
                break;
            case EstimationCpls:
                showEstimationCplsBoard(ctx);
                break;
            case Tarneeb:
                showTarneebBoard(ctx);
                break;
            default:
                break;
        }
        // gameContainer is added before panel1, so the back-to-game bar is drawn above the room
        // list.
        main.addView(gameContainer);
        main.addView(panel1);

        return main;
    }

    private void showBackToGameOverlay(Context ctx) {
        // Clearing first makes repeated view or join events replace the bar instead of stacking
        // copies.
        overlayContainer.removeAllViews();

        FrameContainer main = new FrameContainer(
                ctx,
                new FrameLayout.LayoutParams(-1, -1));
        main.setBackgroundColor(ColorPalette.white);
        // Drawable alpha runs 0–255, so 100 gives roughly 39 % opacity, leaving the room list
        // visible beneath; the info bar uses the same value.
        main.getBackground().setAlpha(100);

        FrameContainer infobar = new FrameContainer(
                ctx,
                new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        infobar.setPadding(ScreenMetrics.toPixels(10.0),
                ScreenMetrics.toPixels(10.0),
                ScreenMetrics.toPixels(10.0),
                ScreenMetrics.toPixels(10.0));
        infobar.setBackgroundColor(ColorPalette.darkKhaki);
        infobar.getBackground().setAlpha(100);

        PaddedButton backButton = new PaddedButton(
                ctx,
                new FrameLayout.LayoutParams(-2, ScreenMetrics.toPixels(48.0), Gravity.START),
                TextSizer.textSize + 2.0f,
                "Back To Game");
        backButton.setTextColor(ColorPalette.gray);
        backButton.setPadding(ScreenMetrics.toPixels(20.0),
                ScreenMetrics.toPixels(10.0),
                ScreenMetrics.toPixels(20.0),
                ScreenMetrics.toPixels(10.0));
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The three managers are checked in order and only the first with a current room
                // is acted on: LobbyManager first, then MatchManager, then ArenaManager.
                if (LobbyManager.getCurrentRoom() != null) {
                    LobbyManager.requestLeaveRoom();
                    return;
                }

                if (com.albenix.estmeshmobile.client.runtime.match.MatchManager.getCurrentRoom() != null) {
                    com.albenix.estmeshmobile.client.runtime.match.MatchManager.notifyRoomUpdated();
                    return;
                }

                if (com.albenix.estmeshmobile.client.runtime.arena.ArenaManager.getCurrentRoom() != null) {
                    com.albenix.estmeshmobile.client.runtime.arena.ArenaManager.requestRefresh();
                }
            }

        });

        infobar.addView(backButton);
        main.addView(infobar);

        overlayContainer.addView(main);
    }

    /**
     * Each show method clears gameContainer, adds that mode's full-size room view and then records
     * the mode, so currentMode always names what is displayed.
     */
    private void showEstimationBoard(Context ctx) {
        clearGameView();
        gameContainer.addView(new RoomListView(
                ctx,
                new FrameLayout.LayoutParams(-1, -1)));
        currentMode = GameMode.Estimation;
    }

    private void showEstimationCplsBoard(Context ctx) {
        clearGameView();
        gameContainer.addView(new com.albenix.estmeshmobile.client.room.ui.RoomListView(
                ctx,
                new FrameLayout.LayoutParams(-1, -1)));
        currentMode = GameMode.EstimationCpls;
    }

    private void showTarneebBoard(Context ctx) {
        clearGameView();
        gameContainer.addView(new RoomFilterView(
                ctx,
                new FrameLayout.LayoutParams(-1, -1)));
        currentMode = GameMode.Tarneeb;
    }

    @Override
    public void dispatch(ViewHolder holder) {
        // Any view event while the runtime is ready redraws the bar; events before readiness are
        // ignored.
        if (RuntimeManager.isReady()) {
            showBackToGameOverlay(getContext());
        }
    }

    /**
     * Removes the back-to-game bar when the event names the current room.
     */
    @Override
    public void dispatch(SceneHolder holder) {
        // Returns when LobbyManager has no room, which also keeps getCurrentRoom() from being
        // dereferenced as null; the compare with the room's request.userName ignores letter case.
        if ((LobbyManager.getCurrentRoom() == null)
                || (!holder.value.userName.equalsIgnoreCase(
                LobbyManager.getCurrentRoom().request.userName))) {
            return;
        }
        overlayContainer.removeAllViews();
    }

    @Override
    public void dispatch(PairHolder holder) {
        // Pair events clear the bar without checking which room they concern.
        overlayContainer.removeAllViews();
    }

    @Override
    public void onMatchJoined(MatchJoinedEvent holder) {
        // Same condition as the view event: the bar appears only once RuntimeManager reports
        // ready.
        if (RuntimeManager.isReady()) {
            showBackToGameOverlay(getContext());
        }
    }

    @Override
    public void onMatchLeft(MatchLeftEvent holder) {
        // Clears the bar only when MatchManager has a current room whose request.userName equals
        // the event's room userName, ignoring case; any other leave event is ignored.
        if ((com.albenix.estmeshmobile.client.runtime.match.MatchManager.getCurrentRoom() == null)
                || (!holder.room.userName.equalsIgnoreCase(
                com.albenix.estmeshmobile.client.runtime.match.MatchManager.getCurrentRoom().request.userName))) {
            return;
        }
        overlayContainer.removeAllViews();
    }

    @Override
    public void onMatchClosed(MatchCloseEvent holder) {
        // A match close clears the bar unconditionally, unlike a match leave.
        overlayContainer.removeAllViews();
    }

    @Override
    public void onArenaJoined(ArenaJoinedEvent holder) {
        // Arena joins redraw the bar under the same readiness rule as match joins.
        if (RuntimeManager.isReady()) {
            showBackToGameOverlay(getContext());
        }
    }

    @Override
    public void onArenaLeft(ArenaLeftEvent holder) {
        // Same rule as onMatchLeft, checked against ArenaManager's current room.
        if ((com.albenix.estmeshmobile.client.runtime.arena.ArenaManager.getCurrentRoom() == null)
                || (!holder.room.userName.equalsIgnoreCase(
                com.albenix.estmeshmobile.client.runtime.arena.ArenaManager.getCurrentRoom().request.userName))) {
            return;
        }
        overlayContainer.removeAllViews();
    }

    @Override
    public void onArenaClosed(ArenaCloseEvent holder) {
        // An arena close clears the bar with no room check.
        overlayContainer.removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering from every manager on detach stops the static listener lists from keeping
        // this view alive and from calling it after it leaves the screen.
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
