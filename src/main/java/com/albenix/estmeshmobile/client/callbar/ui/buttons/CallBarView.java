/*
 * Shows a bidding bar of five level buttons, six numbered suit buttons plus a full-width Kaboot
 * suit, and Double, Pass and Ok. Engine events drive it: deal, start, claim, rotate and result
 * events return it to idle, and a result for the local player stores the minimum level and suit,
 * opens the call window and shows the bar. Picking a level enables only the suits that still beat
 * the minimum. Ok, Pass or Double hands a call to the engine, sends it through ArenaManager and
 * hides the bar. Between an engine reset and the next state change, visibility requests are only
 * recorded.
 */
package com.albenix.estmeshmobile.client.callbar.ui.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.game.CallToMakeRequest;
import com.albenix.estmeshmobile.client.game.TrumpCall;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.MessageListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResultListener;
import com.albenix.estmeshmobile.client.bridge.engine.RotateListener;
import com.albenix.estmeshmobile.client.bridge.engine.RoundStartListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.EventWithConfig;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.SlotAssignment;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements eight engine listener interfaces. All of them are added to the same engine in the
 * constructor and removed together in onDetachedFromWindow.
 */
public final class CallBarView extends LinearContainer
        implements StateChangeListener, RotateListener,
        MessageListener, DealListener, RoundStartListener,
        ClaimListener, ResultListener, ResetListener {

    private LinearContainer actionRow;
    private LockableButton okButton;
    private LockableButton passButton;
    private LockableButton doubleButton;
    private LinearContainer levelRow;
    /**
     * fillIndexMaps gives these buttons levels 1 to 5, but their icons are looked up with keys 0
     * to 4.
     */
    private DeferredDrawableButton level1Button;
    private DeferredDrawableButton level2Button;
    private DeferredDrawableButton level3Button;
    private DeferredDrawableButton level4Button;
    private DeferredDrawableButton level5Button;
    private LinearContainer bidPanel;
    private LinearContainer suitRow;
    private LinearContainer kabootRow;
    /**
     * Suits 1 to 6 sit in suitRow, and suit 7, labeled Kaboot, sits alone in kabootRow. Their map
     * values are the numbers they show.
     */
    private DeferredTagButton suit1Button;
    private DeferredTagButton suit2Button;
    private DeferredTagButton suit3Button;
    private DeferredTagButton suit4Button;
    private DeferredTagButton suit5Button;
    private DeferredTagButton suit6Button;
    private DeferredTagButton suit7Button;
    /**
     * Limits of the current turn. onResult fills them and reset clears them.
     */
    private CallState state = new CallState();
    /**
     * -1 means no suit is chosen. submitBid refuses to send until this is 1 to 7.
     */
    private int selectedSuit = -1;
    /**
     * 0 means no level is chosen. Chosen levels run from 1 to 5.
     */
    private int selectedLevel = 0;
    /**
     * Button-to-value maps. Their key sets drive every loop that highlights, enables, disables or
     * checks buttons, so a button left out of them is skipped by all of these.
     */
    private final HashMap<DeferredDrawableButton, Integer> levelIndexes = new HashMap<>(5);
    private final HashMap<DeferredTagButton, Integer> suitIndexes = new HashMap<>(14);
    /**
     * Level icons keyed 0 to 4, read once when each level button is built.
     */
    private final HashMap<Integer, Drawable> icons;
    /**
     * Engine that delivers the events handled here and receives each submitted call.
     */
    private final BridgeGameEngine controller;
    /**
     * Local seat from mapSeat, compared with the seat fields of incoming messages and results.
     */
    private int seatIndex;
    /**
     * INVISIBLE, matching buildLayout, so a state change before any request keeps the bar hidden.
     */
    private int requestedVisibility = INVISIBLE;
    /**
     * Set by onReset and cleared by onStateChange. While it is true, setVisibility only records
     * the request.
     */
    private boolean suspended = false;

    public CallBarView(Context parentActivity,
                       ViewGroup.LayoutParams layoutParams,
                       BridgeGameEngine hub) {
        super(parentActivity, layoutParams);
        this.controller = hub;
        // Icons must be loaded before setUp, because createLevelButton reads them.
        this.icons = DrawableProvider.getTokenDrawables(parentActivity);
        this.seatIndex = mapSeat();
        setUp(parentActivity);
        // Runs after setUp so the maps receive the built buttons. If it ran on null fields, every
        // put would land on the single null key.
        fillIndexMaps();
        // Listeners are added last, so no engine event reaches the bar before its views and maps
        // exist.
        registerListeners();
    }

    /**
     * Builds one borderless level button showing the icon stored under levelId, sized 68 by 58
     * through ScreenMetrics.toPixels. A click routes to selectLevel.
     */
    private DeferredDrawableButton createLevelButton(Context activity,
                                                     int levelId) {
        final DeferredDrawableButton button = new DeferredDrawableButton(
                activity,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(ScreenMetrics.toPixels(68.0),
                        ScreenMetrics.toPixels(58.0)),
                icons.get(levelId),
                controller
        );
        button.setPadding(ScreenMetrics.toPixels(17.0), ScreenMetrics.toPixels(12.0),
                ScreenMetrics.toPixels(17.0), ScreenMetrics.toPixels(12.0));
        // Tag 0 marks an unselected button. hasSelection casts each tag to int, so every button
        // needs an int tag from the start.
        button.setTag(0);
        button.setBackground(null);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLevel(button);
            }
        });
        return button;
    }

    /**
     * Builds a call from the current room request's user, room and player ids, the chosen level
     * and suit, and callType. Callers here use 1 for Pass, 2 for an ordinary bid, 3 for Double and
     * 4 for the Kaboot suit.
     */
    private void sendBid(int callType) {
        TrumpCall sb = new TrumpCall();
        sb.userName = ArenaManager.getCurrentRoom().request.userName;
        sb.roomId = ArenaManager.getCurrentRoom().request.roomId;
        sb.playerId = ArenaManager.getCurrentRoom().request.playerId;
        sb.callType = callType;
        // The level goes into trumpType and the suit into tricksCalled. Pass and Double send
        // whatever selection is current, which may still be 0 and -1.
        sb.trumpType = this.selectedLevel;
        sb.tricksCalled = this.selectedSuit;
        CallToMakeRequest cb = new CallToMakeRequest();
        cb.callToMake = sb;

        // The engine receives the call first. The same object, wrapped in a CallToMakeRequest,
        // then goes out through ArenaManager.sendCallToMake.
        controller.submitTrumpCall(sb);
        ArenaManager.sendCallToMake(cb);
    }

    /**
     * Views must be created before attachViews adds them to their rows.
     */
    private void setUp(Context hostActivity) {
        this.buildLayout(hostActivity);
        this.attachViews();
    }

    /**
     * Makes the clicked suit the only one highlighted and tagged 1, and records its value. Unlike
     * selectLevel, it does not call refreshBidState, so suit limits are not rechecked here.
     */
    private void selectSuit(DeferredTagButton Suit) {
        Suit.setBackgroundColor(ColorPalette.lavender);
        Suit.setTag(1);
        for (Map.Entry<DeferredTagButton, Integer> pair : suitIndexes.entrySet()) {
            if (pair.getKey() != Suit) {
                pair.getKey().setBackground(null);
                pair.getKey().setTag(0);
            }
        }
        // Yields the button's number, 1 to 7.
        this.selectedSuit = suitIndexes.get(Suit);
    }

    /**
     * Highlights the clicked level and clears the others' highlight and tag. It then stores the
     * level, 1 to 5, and refreshes the suits, which can drop a suit chosen earlier.
     */
    private void selectLevel(DeferredDrawableButton levelTag) {
        levelTag.setBackgroundColor(ColorPalette.white);
        levelTag.setTag(1);
        for (Map.Entry<DeferredDrawableButton, Integer> pair : levelIndexes.entrySet()) {
            if (pair.getKey() != levelTag) {
                pair.getKey().setBackground(null);
                pair.getKey().setTag(0);
            }
        }
        this.selectedLevel = levelIndexes.get(levelTag);
        // Must run after selectedLevel is set, because updateSuitEnabled compares that value with
        // the minimum.
        refreshBidState();
    }

    /**
     * Suit 7 is labeled Kaboot and stretches to the row's full width. Suits 1 to 6 are fixed width
     * and show their number.
     */
    private DeferredTagButton createSuitButton(Context activity, int suit) {
        final DeferredTagButton button = new DeferredTagButton(
                activity,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(
                        suit == 7 ? ViewGroup.LayoutParams.MATCH_PARENT :
                                ScreenMetrics.toPixels(68.0),
                        ScreenMetrics.toPixels(48.0)
                ),
                4.0F + TextSizer.textSize,
                suit==7 ? "Kaboot" : String.valueOf(suit),
                controller
        );
        button.setPadding(ScreenMetrics.toPixels(8.0), ScreenMetrics.toPixels(8.0),
                ScreenMetrics.toPixels(8.0), ScreenMetrics.toPixels(8.0));
        button.setTag(0);
        button.setBackground(null);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSuit(button);
            }
        });
        return button;
    }

    /**
     * Only creates the views; attachViews places them. The bar starts hidden, and its 1-unit
     * padding leaves an orange frame around the rows.
     */
    private void buildLayout(Context activity) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setVisibility(INVISIBLE);
        this.setBackgroundColor(ColorPalette.orange);
        this.setPadding(
                ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0),
                ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0)
        );

        levelRow = createLevelRow(activity);
        // Icon keys 0 to 4 here match levels 1 to 5 in levelIndexes.
        level1Button = createLevelButton(activity, 0);
        level2Button = createLevelButton(activity, 1);
        level3Button = createLevelButton(activity, 2);
        level4Button = createLevelButton(activity, 3);
        level5Button = createLevelButton(activity, 4);
        bidPanel = createBidPanel(activity);
        suitRow = createSuitRow(activity);
        // kabootRow uses the same row factory as suitRow. Both rows get height 0 with weight 1, so
        // they split bidPanel's height equally.
        kabootRow = createSuitRow(activity);
        suit1Button = createSuitButton(activity, 1);
        suit2Button = createSuitButton(activity, 2);
        suit3Button = createSuitButton(activity, 3);
        suit4Button = createSuitButton(activity, 4);
        suit5Button = createSuitButton(activity, 5);
        suit6Button = createSuitButton(activity, 6);
        suit7Button = createSuitButton(activity, 7);
        actionRow = createActionRow(activity);
        okButton = createOkButton(activity);
        passButton = createPassButton(activity);
        doubleButton = createDoubleButton(activity);
    }

    private LinearContainer createLevelRow(Context activity) {
        LinearContainer row = new LinearContainer(
                activity,
                android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(ColorPalette.lightGray);
        return row;
    }

    /**
     * The order of addView sets the on-screen order. Levels come first, then the bid panel with
     * suits 1 to 6 above the Kaboot row, then Double, Pass and Ok in that order.
     */
    private void attachViews() {
        this.levelRow.addView(this.level1Button);
        this.levelRow.addView(this.level2Button);
        this.levelRow.addView(this.level3Button);
        this.levelRow.addView(this.level4Button);
        this.levelRow.addView(this.level5Button);
        this.addView(this.levelRow);
        this.suitRow.addView(this.suit1Button);
        this.suitRow.addView(this.suit2Button);
        this.suitRow.addView(this.suit3Button);
        this.suitRow.addView(this.suit4Button);
        this.suitRow.addView(this.suit5Button);
        this.suitRow.addView(this.suit6Button);
        this.bidPanel.addView(this.suitRow);
        this.kabootRow.addView(this.suit7Button);
        this.bidPanel.addView(this.kabootRow);
        this.addView(this.bidPanel);
        this.actionRow.addView(this.doubleButton);
        this.actionRow.addView(this.passButton);
        this.actionRow.addView(this.okButton);
        this.addView(this.actionRow);
    }

    /**
     * Height 0 with weight 1 lets the panel take the height left after the level and action rows,
     * which wrap their content.
     */
    private LinearContainer createBidPanel(Context activity) {
        LinearContainer column = new LinearContainer(
                activity,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f),
                LinearContainer.VERTICAL);
        column.setBackgroundColor(ColorPalette.whiteSmoke);
        column.setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));
        return column;
    }

    private LinearContainer createSuitRow(Context activity) {
        LinearContainer row = new LinearContainer(
                activity,
                android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0, 1.0f));
        return row;
    }

    /**
     * Returns the bar to idle: no selection, all levels and suits enabled without highlight, Pass
     * and Ok enabled, Double disabled, limits cleared and the bar hidden.
     */
    private void reset() {
        this.selectedSuit = -1;
        this.selectedLevel = 0;
        enableAllLevels();
        enableAllSuits();
        this.passButton.setEnabled(true);
        this.doubleButton.setEnabled(false);
        this.okButton.setEnabled(true);
        // Putting the phase back to Unset makes submitBid and refreshBidState do nothing until
        // onResult opens the window again.
        this.state.reset();
        // This goes through the overridden setVisibility, so during an engine reset the hidden
        // state is only recorded.
        setVisibility(INVISIBLE);
    }

    /**
     * Each action button is width 0 with weight 1, so Double, Pass and Ok share this row equally.
     */
    private LinearContainer createActionRow(Context activity) {
        LinearContainer row = new LinearContainer(
                activity,
                android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                0);
        row.setBackgroundColor(ColorPalette.lightGray);
        row.setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0),
                ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));
        return row;
    }

    /**
     * Adds this bar to each of the engine's eight listener lists.
     */
    private void registerListeners() {
        controller.addResetListener(this);
        controller.addStateListener(this);
        controller.addDealListener(this);
        controller.addStartListener(this);
        controller.addResultListener(this);
        controller.addRotateListener(this);
        controller.addMessageListener(this);
        controller.addClaimListener(this);
    }

    /**
     * Ok acts only through submitBid, which checks the phase and the selection before sending.
     */
    private LockableButton createOkButton(Context activity) {
        final LockableButton button = new LockableButton(
                activity,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(
                        0,
                        ScreenMetrics.toPixels(48.0),
                        1.0f),
                4.0F + TextSizer.textSize,
                "Ok",
                controller
        );
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBid();
            }
        });
        return button;
    }

    /**
     * Removes the same eight registrations that registerListeners made, one for one.
     */
    private void unregisterListeners() {
        controller.removeResetListener(this);
        controller.removeStateListener(this);
        controller.removeDealListener(this);
        controller.removeStartListener(this);
        controller.removeResultListener(this);
        controller.removeRotateListener(this);
        controller.removeMessageListener(this);
        controller.removeClaimListener(this);
    }

    /**
     * A click sends a double through onDouble, which does not check the phase; only the enabled
     * state gates it.
     */
    private LockableButton createDoubleButton(Context activity) {
        final LockableButton button = new LockableButton(
                activity,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(
                        0,
                        ScreenMetrics.toPixels(48.0),
                        1.0f),
                4.0F + TextSizer.textSize,
                "Double",
                controller
        );
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDouble();
            }
        });
        return button;
    }

    private LockableButton createPassButton(Context activity) {
        final LockableButton button = new LockableButton(
                activity,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0,
                        ScreenMetrics.toPixels(48.0),
                        1.0f),
                4.0F + TextSizer.textSize,
                "Pass",
                controller
        );
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPass();
            }
        });
        return button;
    }

    /**
     * Also drops each highlight, but leaves the tags as they are.
     */
    private void enableAllLevels() {
        for (Map.Entry<DeferredDrawableButton, Integer> pair : levelIndexes.entrySet()) {
            pair.getKey().setEnabled(true);
            pair.getKey().setBackground(null);
        }
    }

    private void enableAllSuits() {
        for (Map.Entry<DeferredTagButton, Integer> pair : suitIndexes.entrySet()) {
            pair.getKey().setEnabled(true);
            pair.getKey().setBackground(null);
        }
    }

    /**
     * Used when a turn opens, so no suit can be picked until a level is chosen and
     * updateSuitEnabled runs.
     */
    private void disableAllSuits() {
        for (Map.Entry<DeferredTagButton, Integer> pair : suitIndexes.entrySet()) {
            pair.getKey().setEnabled(false);
            pair.getKey().setBackground(null);
        }
    }

    // Maps the local player id to the seat index used by incoming events.
    private int mapSeat() {
        // Each id 0 to 3 maps to (id + 2) mod 4; for example, id 1 gives seat 3. Any other id
        // leaves -1.
        int seat = -1;
        switch (ArenaManager.getCurrentRoom().request.playerId) {
            case 0:
                seat = 2;
                break;
            case 1:
                seat = 3;
                break;
            case 2:
                seat = 0;
                break;
            case 3:
                seat = 1;
                break;
        }
        return seat;
    }

    /**
     * Suit limits apply only while the call window is open. Outside it, a level click changes only
     * the highlight and selectedLevel.
     */
    private void refreshBidState() {
        if (this.state.phase == Phase.ShowCallWindow) {
            updateSuitEnabled();
        }
    }

    // Enables only the suits still allowed for the selected level and drops a selected suit that is no longer allowed.
    private void updateSuitEnabled() {
        // This branch covers opening limits of 5 and 5 with lastSeat -1. Here a level equal to the
        // minimum already allows suits equal to the minimum: level 5 enables suits 5 to 7, while
        // levels 1 to 4 enable only 6 and 7.
        if (this.state.minLevel == 5 &&
                this.state.minSuit == 5 &&
                this.state.lastSeat == -1) {
            if (this.selectedLevel >= this.state.minLevel) {
                for (Map.Entry<DeferredTagButton, Integer> pair : suitIndexes.entrySet()) {
                    if (pair.getValue() >= this.state.minSuit) {
                        pair.getKey().setEnabled(true);
                    } else {
                        // Clearing selectedSuit makes submitBid refuse until another suit is
                        // picked.
                        if (pair.getValue() == selectedSuit) {
                            selectedSuit = -1;
                        }
                        pair.getKey().setEnabled(false);
                    }
                }
            } else {
                for (Map.Entry<DeferredTagButton, Integer> pair : suitIndexes.entrySet()) {
                    if (pair.getValue() > this.state.minSuit) {
                        pair.getKey().setEnabled(true);
                    } else {
                        if (pair.getValue() == selectedSuit) {
                            this.selectedSuit = -1;
                        }
                        pair.getKey().setEnabled(false);
                    }
                }
            }
        } else {
            // Example with minLevel 3 and minSuit 4: level 4 or 5 enables suits 4 to 7, while
            // level 3 or lower enables only 5 to 7 and drops a chosen suit 4.
            if (this.selectedLevel > this.state.minLevel) {
                for (Map.Entry<DeferredTagButton, Integer> pair : suitIndexes.entrySet()) {
                    if (pair.getValue() >= this.state.minSuit) {
                        pair.getKey().setEnabled(true);
                    } else {
                        if (pair.getValue() == selectedSuit) {
                            this.selectedSuit = -1;
                        }
                        pair.getKey().setEnabled(false);
                    }
                }
            } else {
                for (Map.Entry<DeferredTagButton, Integer> pair : suitIndexes.entrySet()) {
                    if (pair.getValue() > this.state.minSuit) {
                        pair.getKey().setEnabled(true);
                    } else {
                        if (pair.getValue() == selectedSuit) {
                            selectedSuit = -1;
                        }
                        pair.getKey().setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when at least one level button and one suit button carry tag 1. getTag
     * returns the last tag applied to the view, not one stored while a button is locked.
     */
    private boolean hasSelection() {
        for (DeferredDrawableButton level : levelIndexes.keySet()) {
            if ((int) level.getTag() == 1) {
                for (DeferredTagButton suit : suitIndexes.keySet()) {
                    if ((int) suit.getTag() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * These level values 1 to 5 and suit values 1 to 7 are what selectedLevel and selectedSuit
     * hold and what the limit checks compare.
     */
    private void fillIndexMaps() {
        levelIndexes.put(level1Button, 1);
        levelIndexes.put(level2Button, 2);
        levelIndexes.put(level3Button, 3);
        levelIndexes.put(level4Button, 4);
        levelIndexes.put(level5Button, 5);
        suitIndexes.put(suit1Button, 1);
        suitIndexes.put(suit2Button, 2);
        suitIndexes.put(suit3Button, 3);
        suitIndexes.put(suit4Button, 4);
        suitIndexes.put(suit5Button, 5);
        suitIndexes.put(suit6Button, 6);
        suitIndexes.put(suit7Button, 7);
    }

    /**
     * Calls super directly, because this class's setVisibility would record the value again.
     */
    private void applyVisibility() {
        if (!this.suspended) {
            super.setVisibility(this.requestedVisibility);
        }
    }

    /**
     * Sends only in an open call window with both a level and a suit chosen. An incomplete choice
     * leaves the bar open.
     */
    private void submitBid() {
        if (this.state.phase == Phase.ShowCallWindow) {
            if (hasSelection() &&
                    this.selectedLevel != 0 &&
                    this.selectedSuit != -1) {
                // Suit 7, Kaboot, goes out as call type 4, and any other suit as 2.
                if (this.selectedSuit == 7) {
                    sendBid(4);
                } else {
                    sendBid(2);
                }
                setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Double is disabled right after sending. Only reset, onMessage or onResult can enable it
     * again.
     */
    private void onDouble() {
        sendBid(3);
        this.doubleButton.setEnabled(false);
        setVisibility(INVISIBLE);
    }

    private void onPass() {
        sendBid(1);
        setVisibility(INVISIBLE);
    }

    /**
     * Ends the suspension begun by onReset and applies the last requested visibility, for example
     * a VISIBLE set by onResult while the reset was pending.
     */
    @Override
    public void onStateChange() {
        this.suspended = false;
        applyVisibility();
    }

    @Override
    public void onRotate(PlayerStateHolder message) {
        // Rotate, deal, start and claim events all return the bar to idle in the same way.
        reset();
    }

    @Override
    public void onMessage(EventWithConfig message) {
        // A message from the local seat turns Double off. Any other message recomputes it with a
        // check like the one in onResult, using columns != 0 in place of the rows and -1 tests.
        if (message.event.playerId == this.seatIndex) {
            this.doubleButton.setEnabled(false);
        } else {
            this.doubleButton.setEnabled(
                    message.config.selected !=
                            ArenaManager.getCurrentRoom().request.playerId
                            && message.config.selected != this.seatIndex
                            && message.config.columns != 0
            );
        }
    }

    @Override
    public void onDeal(TrackListHolder message) {
        reset();
    }

    @Override
    public void onStart(TrackListWrapper message) {
        reset();
    }

    @Override
    public void onClaim(ChannelTracks message) {
        reset();
    }

    @Override
    public void onResult(SlotAssignment message) {
        // reset runs first, so a result for another slot leaves the bar idle and hidden.
        reset();
        if (message.slotIndex == ArenaManager.getCurrentRoom().request.playerId) {
            this.state.phase = Phase.ShowCallWindow;
            // config.rows becomes the minimum suit and config.columns the minimum level.
            // config.selected is kept as lastSeat, and -1 there picks the opening branch of
            // updateSuitEnabled.
            this.state.minSuit = message.config.rows;
            this.state.minLevel = message.config.columns;
            this.state.lastSeat = message.config.selected;
            disableAllSuits();
            this.passButton.setEnabled(true);
            // For example, rows 7 keeps Double off whatever selected holds, and selected -1 keeps
            // it off too.
            this.doubleButton.setEnabled(
                    message.config.selected != ArenaManager.getCurrentRoom().request.playerId
                            && message.config.selected != seatIndex
                            && message.config.selected != -1
                            && message.config.rows != 7
            );
            // This goes through setVisibility, so if an engine reset is pending, the bar appears
            // only on the next state change.
            setVisibility(VISIBLE);
        }
    }

    /**
     * Only suspends visibility changes. Selection and limits stay until another event resets them.
     */
    @Override
    public void onReset() {
        this.suspended = true;
    }

    /**
     * Listeners are added only in the constructor, so once detached the bar receives no engine
     * events, even if it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override
    public void setVisibility(int viewVis) {
        requestedVisibility = viewVis;
        applyVisibility();
    }

    /**
     * Unset blocks bidding. ShowCallWindow is set by onResult for the local player and enables
     * submitBid and the suit refresh.
     */
    private enum Phase {
        Unset,
        ShowCallWindow

    }

    /**
     * Holds the current turn's limits. reset returns each field to its idle value and also sets
     * minSuit to 0.
     */
    private static class CallState {
        Phase phase = Phase.Unset;
        int minLevel = 0;
        int minSuit;
        int lastSeat = -1;

        ArrayList<Integer> bidHistory = new ArrayList<>(5);

        public void reset() {
            this.phase = Phase.Unset;
            this.bidHistory.clear();
            this.minLevel = 0;
            this.minSuit = 0;
            this.lastSeat = -1;
        }
    }
}
