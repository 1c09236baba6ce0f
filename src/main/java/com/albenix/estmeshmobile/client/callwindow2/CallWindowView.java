/*
 * Shows the local player's bidding panel: a row of five token choice buttons, fourteen number
 * buttons for 0 to 13 in two rows, and With, Pass and Ok buttons. The GameTable given to the
 * constructor drives the panel through listener callbacks. Each callback first resets the panel; a
 * bid-result callback whose event.level equals the room's playerId then picks a WindowState,
 * stores the contract limits, sets which buttons are enabled and shows the panel. Tapping a choice
 * or number button updates selectedChoice or selectedNumber. With, Pass and Ok build a BidCall,
 * hand it to the table, send it through MatchManager and hide the panel. Visibility requests are
 * held back while the panel is suspended, between onReset and onStart.
 */
package com.albenix.estmeshmobile.client.callwindow2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards2.BidResultClearListener;
import com.albenix.estmeshmobile.client.cards2.BidResultDropListener;
import com.albenix.estmeshmobile.client.cards2.BidResultEndListener;
import com.albenix.estmeshmobile.client.cards2.BidResultFinishListener;
import com.albenix.estmeshmobile.client.cards2.BidResultListener;
import com.albenix.estmeshmobile.client.cards2.BidResultResetListener;
import com.albenix.estmeshmobile.client.cards2.ClearNotifier;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.ScoreListener;
import com.albenix.estmeshmobile.client.cards2.ScoreResetListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.listeners.events.BidResult;
import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;
import com.albenix.estmeshmobile.client.protocol.messages.CallRequest;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CallWindowView extends LinearContainer
    implements StartListener, HandListener, TricksListener, ScoreListener, ScoreResetListener, HandResetListener, BidResultListener, BidResultResetListener,
        BidResultClearListener, BidResultDropListener, BidResultEndListener, BidResultFinishListener, ResetNotifier, ClearNotifier
{
    /**
     * The mode set by the last bid-result callback. It decides which checks onOkClick makes and
     * which number rules applyStateRules runs after a choice tap. Unset means no such callback has
     * been accepted since the last reset.
     */
    private enum WindowState {
        Unset,
        ShowColorCallRiskWindow,
        ShowColorCallWindow,
        ShowNoramlCallRiskWindow,
        ShowNormalCallWindow,
        ShowNormalFinalCallWindow,
        ShowNormalTrickWindow,
    }

    /**
     * Limits copied from the event's contract by the bid-result callbacks: minValue from moveCount
     * and maxValue from score. allowedValues holds event.cardsWon. reset() returns all of these to
     * Unset, empty and 0.
     */
    private static class WindowData {
        WindowState state = WindowState.Unset;
        ArrayList<Integer> allowedValues;
        int minValue;
        int maxValue;

        WindowData() {
            this.allowedValues = new ArrayList<>(5);
            this.maxValue = 0;
        }

        public void reset() {
            this.state = WindowState.Unset;
            this.allowedValues.clear();
            this.maxValue = 0;
            this.minValue = 0;
        }
    }

    /**
     * The table that feeds the panel its events. It also receives each submitted BidCall and
     * supplies getCurrentSeat to the colour rules.
     */
    private final GameTable callController;
    /**
     * Token drawables keyed by 0 to 4. createChoiceButton reads them, so this map must be filled
     * before setup runs.
     */
    private final HashMap<Integer, Drawable> drawables;

    private PausableDrawableTile choiceButton0;
    private PausableDrawableTile choiceButton1;
    private PausableDrawableTile choiceButton2;
    private PausableDrawableTile choiceButton3;
    private PausableDrawableTile choiceButton4;

    private LinearContainer numberPanel;
    private LinearContainer numberRowTop;
    private LinearContainer numberRowBottom;

    private LockableView passButton;
    private LockableView okButton;
    private LockableView withButton;
    private LinearContainer actionRow;

    private PausableTile numberButton0;
    private PausableTile numberButton1;
    private PausableTile numberButton2;
    private PausableTile numberButton3;
    private PausableTile numberButton4;
    private PausableTile numberButton5;
    private PausableTile numberButton6;
    private PausableTile numberButton7;
    private PausableTile numberButton8;
    private PausableTile numberButton9;
    private PausableTile numberButton10;
    private PausableTile numberButton11;
    private PausableTile numberButton12;
    private PausableTile numberButton13;

    private LinearContainer choiceRow;


    /**
     * The mode and limits set by the latest accepted bid-result event.
     */
    private WindowData state;
    /**
     * Index of the picked number button, or -1 when none is picked. Tapping a number sets it. The
     * rule methods clear it when its button is disabled.
     */
    private int selectedNumber;

    /**
     * Value of the picked choice button, 1 to 5, or 0 when none is picked. The colour rules force
     * it back to 0 when it equals the current seat.
     */
    private int selectedChoice;
    /**
     * Maps each choice button to its value. Values run from 1 to 5, one above the token each
     * button shows, so 0 is free to mean no choice.
     */
    private final HashMap<PausableDrawableTile, Integer> choiceIndexes;
    /**
     * Maps each number button to the number on its label, 0 to 13.
     */
    private final HashMap<PausableTile, Integer> numberIndexes;

    /**
     * The last visibility asked for through setVisibility. onStart applies it once a suspension
     * ends.
     */
    private int pendingVisibility;
    /**
     * True after onReset until the next onStart. While it is true, visibility changes are recorded
     * but not applied.
     */
    private boolean suspended;

    /**
     * Construction order matters. The buttons must exist before populateMaps uses them as keys.
     * Listeners are registered last because any callback calls reset(), and reset() touches the
     * buttons.
     */
    public CallWindowView(Context context, ViewGroup.LayoutParams lp, GameTable controller) {
        super(context, lp);

        this.state = new WindowData();
        this.selectedNumber = -1;

        this.selectedChoice = 0;
        choiceIndexes = new HashMap<>(5);
        numberIndexes = new HashMap<>(14);

        this.pendingVisibility = INVISIBLE;
        this.suspended = false;

        this.callController = controller;
        this.drawables = DrawableProvider.getTokenDrawables(context);

        setup(context);
        populateMaps();
        registerListeners();
    }

    /**
     * Links each button to the value used when it is picked. For example, choiceButton2 shows
     * token 2 but gives selectedChoice 3.
     */
    private void populateMaps() {
        choiceIndexes.put(choiceButton0, 1);
        choiceIndexes.put(choiceButton1, 2);
        choiceIndexes.put(choiceButton2, 3);
        choiceIndexes.put(choiceButton3, 4);
        choiceIndexes.put(choiceButton4, 5);

        numberIndexes.put(numberButton0, 0);
        numberIndexes.put(numberButton1, 1);
        numberIndexes.put(numberButton2, 2);
        numberIndexes.put(numberButton3, 3);
        numberIndexes.put(numberButton4, 4);
        numberIndexes.put(numberButton5, 5);
        numberIndexes.put(numberButton6, 6);
        numberIndexes.put(numberButton7, 7);
        numberIndexes.put(numberButton8, 8);
        numberIndexes.put(numberButton9, 9);
        numberIndexes.put(numberButton10, 10);
        numberIndexes.put(numberButton11, 11);
        numberIndexes.put(numberButton12, 12);
        numberIndexes.put(numberButton13, 13);
    }

    /**
     * The decision code is set by the caller: 1 from Pass, 2 or 3 from Ok, and 4 from With. The
     * current selectedChoice and selectedNumber go out as trump type and tricks called. The user,
     * room and player ids come from the current room's request. The table gets the BidCall before
     * the CallRequest wrapping it is sent through MatchManager.
     */
    private void sendAnswer(int decision) {
        final BidCall result = new BidCall();
        result.userName = MatchManager.getCurrentRoom().request.userName;
        result.roomId = MatchManager.getCurrentRoom().request.roomId;
        result.playerId = MatchManager.getCurrentRoom().request.playerId;
        result.callType = decision;
        result.trumpType = selectedChoice;
        result.tricksCalled = selectedNumber;
        final CallRequest request = new CallRequest();
        request.callToMake = result;

        callController.submitBid(result);
        MatchManager.sendCallRequest(request);
    }

    private void setup(Context context) {
        initLayout(context);
        layoutViews();
    }

    /**
     * Marks the tapped number with lavender and tag 1. Every other number gets a cleared
     * background and tag 0. hasSelection relies on these tags, and selectedNumber becomes the
     * tapped button's index.
     */
    private void selectNumberButton(PausableTile button) {
        button.setBackgroundColor(ColorPalette.lavender);
        button.setTag(1);

        for (Map.Entry<PausableTile, Integer> entry : numberIndexes.entrySet()) {
            if (entry.getKey() != button) {
                entry.getKey().setBackground(null);
                entry.getKey().setTag(0);
            }
        }

        this.selectedNumber = numberIndexes.get(button);
    }

    /**
     * Marks the tapped choice with white and tag 1 and clears the others, the same way numbers are
     * marked. It then reruns the rules of the current state, because the enabled numbers depend on
     * the choice. Those rules may reset selectedChoice to 0 or clear selectedNumber.
     */
    private void selectChoiceButton(PausableDrawableTile button) {
        button.setBackgroundColor(ColorPalette.white);
        button.setTag(1);

        for (Map.Entry<PausableDrawableTile, Integer> entry : choiceIndexes.entrySet()) {
            if (entry.getKey() != button) {
                entry.getKey().setBackground(null);
                entry.getKey().setTag(0);
            }
        }

        // The mapped value, 1 to 5, is stored here rather than the button's drawable token.
        this.selectedChoice = choiceIndexes.get(button);
        applyStateRules();
    }

    /**
     * Each number whose index appears in the list is disabled, and every other number is enabled.
     * For example, a list [2, 5] leaves only numbers 2 and 5 off.
     */
    private void disableNumbers(ArrayList<Integer> enabledIndexes) {
        for (Map.Entry<PausableTile, Integer> entry : numberIndexes.entrySet()) {
            if (enabledIndexes.contains(entry.getValue())) {
                entry.getKey().setEnabled(false);
            } else {
                entry.getKey().setEnabled(true);
            }
        }
    }

    /**
     * Each number button starts with tag 0 and no background, so an unpicked button looks plain
     * and reads as unselected in hasSelection. Its width and height are 68 and 48, each passed
     * through ScreenMetrics.toPixels.
     */
    private PausableTile createNumberButton(Context c, int number) {
        final PausableTile button = new PausableTile(c, android.R.attr.buttonBarButtonStyle,
                                                    new LinearLayout.LayoutParams(ScreenMetrics.toPixels(68), ScreenMetrics.toPixels(48)),
                                                    TextSizer.textSize + 4.0f, String.valueOf(number), callController);
        button.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8));
        button.setTag(0);

        button.setBackground(null);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNumberButton(button);
            }
        });

        return button;
    }

    /**
     * Calls setVisibility(INVISIBLE) through the override below, so pendingVisibility is set as
     * well. The panel starts hidden until a bid-result event shows it.
     */
    private void initLayout(Context context) {
        setOrientation(VERTICAL);
        setVisibility(INVISIBLE);
        setBackgroundColor(ColorPalette.orange);
        setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));

        this.choiceRow = createChoiceRow(context);
        this.choiceButton0 = createChoiceButton(context,0);
        this.choiceButton1 = createChoiceButton(context,1);
        this.choiceButton2 = createChoiceButton(context,2);
        this.choiceButton3 = createChoiceButton(context,3);
        this.choiceButton4 = createChoiceButton(context,4);

        this.numberPanel = createNumberContainer(context);
        this.numberRowTop = createNumberRow(context);
        this.numberRowBottom = createNumberRow(context);

        this.numberButton0 = createNumberButton(context, 0);
        this.numberButton1 = createNumberButton(context, 1);
        this.numberButton2 = createNumberButton(context, 2);
        this.numberButton3 = createNumberButton(context, 3);
        this.numberButton4 = createNumberButton(context, 4);
        this.numberButton5 = createNumberButton(context, 5);
        this.numberButton6 = createNumberButton(context, 6);
        this.numberButton7 = createNumberButton(context, 7);
        this.numberButton8 = createNumberButton(context, 8);
        this.numberButton9 = createNumberButton(context, 9);
        this.numberButton10 = createNumberButton(context, 10);
        this.numberButton11 = createNumberButton(context, 11);
        this.numberButton12 = createNumberButton(context, 12);
        this.numberButton13 = createNumberButton(context, 13);

        this.actionRow = createActionRow(context);
        this.okButton = createOkButton(context);
        this.passButton = createPassButton(context);
        this.withButton = createWithButton(context);
    }

    /**
     * levelToken picks the drawable shown on the button. The button's selection value comes later
     * from populateMaps, and it is levelToken plus one.
     */
    private PausableDrawableTile createChoiceButton(Context context, int levelToken) {
        final PausableDrawableTile button = new PausableDrawableTile(context, android.R.attr.buttonBarButtonStyle,
                                                                     new LinearLayout.LayoutParams(ScreenMetrics.toPixels(68), ScreenMetrics.toPixels(58)),
                                                                     drawables.get(levelToken), callController);
        button.setPadding(ScreenMetrics.toPixels(17), ScreenMetrics.toPixels(12), ScreenMetrics.toPixels(17), ScreenMetrics.toPixels(12));
        button.setTag(0);

        button.setBackground(null);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChoiceButton(button);
            }
        });

        return button;
    }

    private LinearContainer createNumberContainer(Context context) {
        final LinearContainer container = new LinearContainer(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f), LinearLayout.VERTICAL);
        container.setBackgroundColor(ColorPalette.whiteSmoke);
        container.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));

        return container;
    }

    private LinearContainer createNumberRow(Context context) {
        return new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    private LinearContainer createActionRow(Context context) {
        final LinearContainer container = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), LinearLayout.HORIZONTAL);
        container.setBackgroundColor(ColorPalette.lightGray);
        container.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));

        return container;
    }

    private LinearContainer createChoiceRow(Context context) {
        final LinearContainer container = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER);
        container.setBackgroundColor(ColorPalette.lightGray);

        return container;
    }

    private LockableView createPassButton(Context context) {
        final LockableView button = new LockableView(context, android.R.attr.buttonBarButtonStyle,
                                                    new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1.0f),
                                                    TextSizer.textSize + 4.0f, "Pass", callController);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPassClick();
            }
        });

        return button;
    }

    /**
     * Pass always sends decision 1 and needs no selection. Its button is enabled only in the
     * states set by onBidResultDrop and onBidResultEnd, or right after reset().
     */
    private void onPassClick() {
        sendAnswer(1);
        setVisibility(INVISIBLE);
    }

    private LockableView createOkButton(Context context) {
        final LockableView button = new LockableView(context, android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1.0f),
                TextSizer.textSize + 4.0f, "Ok", callController);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });

        return button;
    }

    /**
     * Each interface has its own add method on the table. This list must stay matched
     * with unregisterListeners.
     */
    private void registerListeners() {
        this.callController.addResetNotifier((ResetNotifier)this);
        this.callController.addTickListener((StartListener)this);
        this.callController.addHandListener((HandListener)this);
        this.callController.addScoreListener((ScoreListener)this);
        this.callController.addScoreResetListener((ScoreResetListener)this);
        this.callController.addBidResultListener((BidResultListener)this);
        this.callController.addBidResultResetListener((BidResultResetListener)this);
        this.callController.addBidResultClearListener((BidResultClearListener)this);
        this.callController.addBidResultDropListener((BidResultDropListener)this);
        this.callController.addBidResultEndListener((BidResultEndListener)this);
        this.callController.addBidResultFinishListener((BidResultFinishListener)this);
        this.callController.addClearNotifier((ClearNotifier)this);
        this.callController.addTricksListener((TricksListener)this);
        this.callController.addHandResetListener((HandResetListener)this);
    }

    /**
     * Called only on detach. Registration happens only in the constructor, so a panel that is
     * detached and then attached again no longer receives table events.
     */
    private void unregisterListeners() {
        this.callController.removeResetNotifier((ResetNotifier) this);
        this.callController.removeTickListener((StartListener) this);
        this.callController.removeHandListener((HandListener) this);
        this.callController.removeScoreListener((ScoreListener) this);
        this.callController.removeScoreResetListener((ScoreResetListener) this);
        this.callController.removeBidResultListener((BidResultListener) this);
        this.callController.removeBidResultResetListener((BidResultResetListener) this);
        this.callController.removeBidResultClearListener((BidResultClearListener) this);
        this.callController.removeBidResultDropListener((BidResultDropListener) this);
        this.callController.removeBidResultEndListener((BidResultEndListener) this);
        this.callController.removeBidResultFinishListener((BidResultFinishListener) this);
        this.callController.removeClearNotifier((ClearNotifier) this);
        this.callController.removeTricksListener((TricksListener) this);
        this.callController.removeHandResetListener((HandResetListener) this);
    }

    private LockableView createWithButton(Context context) {
        final LockableView button = new LockableView(context, android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1.0f),
                TextSizer.textSize + 4.0f, "With", callController);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onWithClick();
            }
        });

        return button;
    }

    /**
     * Ok sends nothing and leaves the panel open unless the current state's check passes. In both
     * colour states, a number with no choice sends decision 3, while a choice needs a number of 8
     * or more and sends decision 2. For example, picking the choice equal to the current seat
     * resets selectedChoice to 0, so any number then sends 3. In Unset, the switch matches no case
     * and nothing happens.
     */
    private void onOkClick() {
        switch (state.state) {
            case ShowColorCallRiskWindow:
                if (this.selectedChoice == 0 && this.selectedNumber != -1) {
                    sendAnswer(3);
                    setVisibility(INVISIBLE);
                } else if (this.selectedChoice != 0 && this.selectedNumber >= 8) {
                    sendAnswer(2);
                    setVisibility(INVISIBLE);
                }
                break;

            case ShowColorCallWindow:
                if (this.selectedChoice == 0 && this.selectedNumber != -1) {
                    sendAnswer(3);
                    setVisibility(INVISIBLE);
                } else if (this.selectedChoice != 0 && this.selectedNumber >= 8) {
                    sendAnswer(2);
                    setVisibility(INVISIBLE);
                }
                break;

            case ShowNormalCallWindow:
                // Here hasSelection also requires both buttons to be tagged as picked, on top of
                // the choice and number fields being set.
                if (this.hasSelection() && this.selectedChoice != 0 && this.selectedNumber != -1) {
                    sendAnswer(2);
                    setVisibility(INVISIBLE);
                }
                break;

            // With choices disabled by onBidResultClear, only a number is needed. Decision 3 is
            // sent with selectedChoice 0.
            case ShowNoramlCallRiskWindow:
                if (this.selectedNumber != -1) {
                    sendAnswer(3);
                    setVisibility(INVISIBLE);
                }
                break;

            case ShowNormalFinalCallWindow:
                if (this.hasSelection() && this.selectedChoice != 0 && this.selectedNumber != -1) {
                    sendAnswer(2);
                    setVisibility(INVISIBLE);
                }
                break;

            case ShowNormalTrickWindow:
                if (this.selectedNumber != -1) {
                    sendAnswer(3);
                    setVisibility(INVISIBLE);
                }
                break;
        }
    }

    /**
     * Sends decision 4 with the stored limits rather than the user's picks. selectedNumber becomes
     * minValue and selectedChoice becomes maxValue. For example, a contract with moveCount 7 and
     * score 3 sends number 7 with choice 3.
     */
    private void onWithClick() {
        this.selectedNumber = this.state.minValue;
        this.selectedChoice = this.state.maxValue;
        sendAnswer(4);
        setVisibility(INVISIBLE);
    }

    /**
     * Clearing the background removes the highlight, but the tags stay as they were. enableNumbers
     * and both disable methods work the same way.
     */
    private void enableChoices() {
        for (Map.Entry<PausableDrawableTile, Integer> entry: choiceIndexes.entrySet()) {
            entry.getKey().setEnabled(true);
            entry.getKey().setBackground(null);
        }
    }

    private void disableChoices() {
        for (Map.Entry<PausableDrawableTile, Integer> entry: choiceIndexes.entrySet()) {
            entry.getKey().setEnabled(false);
            entry.getKey().setBackground(null);
        }
    }

    private void enableNumbers() {
        for (Map.Entry<PausableTile, Integer> entry: numberIndexes.entrySet()) {
            entry.getKey().setEnabled(true);
            entry.getKey().setBackground(null);
        }
    }

    private void disableNumbers() {
        for (Map.Entry<PausableTile, Integer> entry: numberIndexes.entrySet()) {
            entry.getKey().setEnabled(false);
            entry.getKey().setBackground(null);
        }
    }

    /**
     * Only the two colour states and the normal and final states change the numbers after a choice
     * tap. ShowNoramlCallRiskWindow, ShowNormalTrickWindow and Unset keep whatever the bid-result
     * callback set.
     */
    private void applyStateRules() {
        switch (state.state) {
            case ShowColorCallRiskWindow:
                applyRiskColorRules();
                break;

            case ShowColorCallWindow:
                applyColorRules();
                break;

            case ShowNormalCallWindow:
                applyNormalRules();
                break;

            case ShowNormalFinalCallWindow:
                applyFinalRules();
                break;
        }
    }

    /**
     * If the choice equals the table's current seat, the choice is cleared to 0. Numbers in
     * allowedValues are then disabled and the rest enabled, as at the start of this state. Any
     * other choice enables only 8 to 13. In both branches, a picked number that ends up disabled
     * is cleared to -1.
     */
    private void applyRiskColorRules() {
        if (this.selectedChoice == callController.getCurrentSeat()) {
            this.selectedChoice = 0;
            for (Map.Entry<PausableTile, Integer> entry: numberIndexes.entrySet()) {
                if (state.allowedValues.contains(entry.getValue())) {
                    entry.getKey().setEnabled(false);
                    if (entry.getValue() == this.selectedNumber) {
                        this.selectedNumber = -1;
                    }
                } else {
                    entry.getKey().setEnabled(true);
                }
            }
        } else {
            for (Map.Entry<PausableTile, Integer> entry: numberIndexes.entrySet()) {
                if (entry.getValue() < 8) {
                    if (entry.getValue() == this.selectedNumber) {
                        this.selectedNumber = -1;
                    }
                    entry.getKey().setEnabled(false);
                } else {
                    entry.getKey().setEnabled(true);
                }
            }
        }
    }

    /**
     * Same as the risk rules, except that a choice equal to the current seat clears the choice and
     * enables all fourteen numbers. selectedNumber is kept in that case.
     */
    private void applyColorRules() {
        if (this.selectedChoice == callController.getCurrentSeat()) {
            this.selectedChoice = 0;
            for (Map.Entry<PausableTile, Integer> entry: numberIndexes.entrySet()) {
                entry.getKey().setEnabled(true);
            }
        } else {
            for (Map.Entry<PausableTile, Integer> entry: numberIndexes.entrySet()) {
                if (entry.getValue() < 8) {
                    if (entry.getValue() == this.selectedNumber) {
                        this.selectedNumber = -1;
                    }
                    entry.getKey().setEnabled(false);
                } else {
                    entry.getKey().setEnabled(true);
                }
            }
        }
    }

    /**
     * The lowest number allowed depends on the choice. A choice above maxValue allows minValue and
     * up, while any other choice must go above minValue. Nothing below 4 is ever allowed. For
     * example, with minValue 6 and maxValue 2, choice 3 enables 6 to 13 and choice 2 enables 7 to
     * 13. A picked number that gets disabled is cleared to -1.
     */
    private void applyNormalRules() {
        if (this.selectedChoice > state.maxValue) {
            for (Map.Entry<PausableTile, Integer> entry : numberIndexes.entrySet()) {
                if (entry.getValue() >= state.minValue && entry.getValue() >= 4) {
                    entry.getKey().setEnabled(true);
                } else {
                    if (entry.getValue() == this.selectedNumber) {
                        this.selectedNumber = -1;
                    }
                    entry.getKey().setEnabled(false);
                }
            }
        } else {
            for (Map.Entry<PausableTile, Integer> entry : numberIndexes.entrySet()) {
                if (entry.getValue() > state.minValue && entry.getValue() >= 4) {
                    entry.getKey().setEnabled(true);
                } else {
                    if (entry.getValue() == this.selectedNumber) {
                        this.selectedNumber = -1;
                    }
                    entry.getKey().setEnabled(false);
                }
            }
        }
    }

    /**
     * The rules are the same as applyNormalRules, applied to the final call state. For example,
     * with minValue 3 the floor of 4 still disables 3 whatever the choice.
     */
    private void applyFinalRules() {
        if (this.selectedChoice > state.maxValue) {
            for (Map.Entry<PausableTile, Integer> entry : numberIndexes.entrySet()) {
                if (entry.getValue() >= state.minValue && entry.getValue() >= 4) {
                    entry.getKey().setEnabled(true);
                } else {
                    if (entry.getValue() == this.selectedNumber) {
                        this.selectedNumber = -1;
                    }
                    entry.getKey().setEnabled(false);
                }
            }
        } else {
            for (Map.Entry<PausableTile, Integer> entry : numberIndexes.entrySet()) {
                if (entry.getValue() > state.minValue && entry.getValue() >= 4) {
                    entry.getKey().setEnabled(true);
                } else {
                    if (entry.getValue() == this.selectedNumber) {
                        this.selectedNumber = -1;
                    }
                    entry.getKey().setEnabled(false);
                }
            }
        }
    }

    // True when both a choice button and a number button are marked as selected (tag 1).
    private boolean hasSelection() {
        // Numbers are searched only after a choice tagged 1 is found. The outer break stops at the
        // first such choice, so the result is false whenever no choice is tagged. The cast
        // requires every tag to be an Integer, which is why each button starts with tag 0.
        boolean numberFound = false;
        for (Map.Entry<PausableDrawableTile, Integer> entryColor: choiceIndexes.entrySet()) {
            if ((int)entryColor.getKey().getTag() == 1) {
                for (Map.Entry<PausableTile, Integer> entryNumber : numberIndexes.entrySet()) {
                    if ((int) entryNumber.getKey().getTag() == 1) {
                        numberFound = true;
                        break;
                    }
                }
                break;
            }
        }

        return numberFound;
    }

    // Requested visibility is only applied while the view is not suspended.
    private void applyVisibility() {
        // super is called directly so that the override below does not run again and overwrite
        // pendingVisibility.
        if (!suspended) {
            super.setVisibility(pendingVisibility);
        }
    }

    /**
     * The top row holds numbers 0 to 6 and the bottom row 7 to 13. Choices sit above the numbers,
     * and the actions are ordered With, Pass, Ok.
     */
    private void layoutViews() {
        choiceRow.addView(choiceButton0);
        choiceRow.addView(choiceButton1);
        choiceRow.addView(choiceButton2);
        choiceRow.addView(choiceButton3);
        choiceRow.addView(choiceButton4);
        addView(choiceRow);

        numberRowTop.addView(numberButton0);
        numberRowTop.addView(numberButton1);
        numberRowTop.addView(numberButton2);
        numberRowTop.addView(numberButton3);
        numberRowTop.addView(numberButton4);
        numberRowTop.addView(numberButton5);
        numberRowTop.addView(numberButton6);
        numberPanel.addView(numberRowTop);

        numberRowBottom.addView(numberButton7);
        numberRowBottom.addView(numberButton8);
        numberRowBottom.addView(numberButton9);
        numberRowBottom.addView(numberButton10);
        numberRowBottom.addView(numberButton11);
        numberRowBottom.addView(numberButton12);
        numberRowBottom.addView(numberButton13);
        numberPanel.addView(numberRowBottom);
        addView(numberPanel);

        actionRow.addView(withButton);
        actionRow.addView(passButton);
        actionRow.addView(okButton);
        addView(actionRow);
    }

    @Override
    public void onStart() {
        this.suspended = false;
        this.applyVisibility();
    }

    @Override
    public void onHand(HandEvent event) {
        reset();
    }

    @Override
    public void onTricksWon(TricksEvent event) {
        reset();
    }

    @Override
    public void onScore(BidsEvent scoreEvent) {
        reset();
    }

    /**
     * Every bid-result handler follows the same pattern. It first resets the panel, hiding it and
     * clearing the selections. Only when event.level equals this room's playerId does it store the
     * contract limits and cardsWon and show the panel. Here the numbers listed in cardsWon start
     * disabled and Pass and With stay off, so Ok is the only way to answer.
     */
    @Override
    public void onBidResult(BidResult event) {
        reset();
        if (event.level == MatchManager.getCurrentRoom().request.playerId) {
            state.state = WindowState.ShowColorCallRiskWindow;
            state.minValue = event.contract.moveCount;
            state.maxValue = event.contract.score;
            state.allowedValues = event.cardsWon;
            disableNumbers(event.cardsWon);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onReset() {
        this.suspended = true;
    }

    @Override
    public void onHandReset(HandEvent event) {
        reset();
    }

    @Override
    public void onScoreReset(BidsEvent scoreEvent) {
        reset();
    }

    /**
     * Sets up the panel as in onBidResult, but in ShowColorCallWindow. Here a choice equal to the
     * current seat enables every number instead of restoring the cardsWon limits.
     */
    @Override
    public void onBidResultReset(BidResult event) {
        reset();
        if (event.level == MatchManager.getCurrentRoom().request.playerId) {
            state.state = WindowState.ShowColorCallWindow;
            state.minValue = event.contract.moveCount;
            state.maxValue = event.contract.score;
            state.allowedValues = event.cardsWon;
            disableNumbers(event.cardsWon);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClear() {
        reset();
    }

    /**
     * Choices are disabled, so only a number not listed in cardsWon can be picked. Ok then sends
     * decision 3.
     */
    @Override
    public void onBidResultClear(BidResult event) {
        reset();
        if (event.level == MatchManager.getCurrentRoom().request.playerId) {
            state.state = WindowState.ShowNoramlCallRiskWindow;
            state.minValue = event.contract.moveCount;
            state.maxValue = event.contract.score;
            state.allowedValues = event.cardsWon;
            disableChoices();
            disableNumbers(event.cardsWon);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(VISIBLE);
        }
    }

    /**
     * All numbers start disabled. A choice tap must run applyNormalRules before any number can be
     * picked. Pass is open. With is open unless the contract score is 0 or the contract's
     * lastIndex equals this player's id.
     */
    @Override
    public void onBidResultDrop(BidResult event) {
        reset();
        if (event.level == MatchManager.getCurrentRoom().request.playerId) {
            state.state = WindowState.ShowNormalCallWindow;
            state.minValue = event.contract.moveCount;
            state.maxValue = event.contract.score;
            state.allowedValues = event.cardsWon;
            disableNumbers();
            passButton.setEnabled(true);
            if (event.contract.score == 0 || event.contract.lastIndex == MatchManager.getCurrentRoom().request.playerId)
                withButton.setEnabled(false);
            else
                withButton.setEnabled(true);
            setVisibility(VISIBLE);
        }
    }

    /**
     * The setup matches onBidResultDrop, but in ShowNormalFinalCallWindow, so choice taps run
     * applyFinalRules.
     */
    @Override
    public void onBidResultEnd(BidResult event) {
        reset();
        if (event.level == MatchManager.getCurrentRoom().request.playerId) {
            state.state = WindowState.ShowNormalFinalCallWindow;
            state.minValue = event.contract.moveCount;
            state.maxValue = event.contract.score;
            state.allowedValues = event.cardsWon;
            disableNumbers();
            passButton.setEnabled(true);
            if (event.contract.score == 0 || event.contract.lastIndex == MatchManager.getCurrentRoom().request.playerId)
                withButton.setEnabled(false);
            else
                withButton.setEnabled(true);
            setVisibility(VISIBLE);
        }
    }

    /**
     * The setup matches onBidResultClear, but in ShowNormalTrickWindow. Choices are off, numbers
     * listed in cardsWon are off, and Ok sends decision 3 once a number is picked.
     */
    @Override
    public void onBidResultFinish(BidResult event) {
        reset();
        if (event.level == MatchManager.getCurrentRoom().request.playerId) {
            state.state = WindowState.ShowNormalTrickWindow;
            state.minValue = event.contract.moveCount;
            state.maxValue = event.contract.score;
            state.allowedValues = event.cardsWon;
            disableChoices();
            disableNumbers(event.cardsWon);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Turns every choice, number and action button back on and returns the state to Unset. It then
     * hides the panel through the override, so a suspended panel records the hide without applying
     * it. Each callback calls this first, so any stale selection from an earlier round is
     * discarded.
     */
    private void reset() {
        this.selectedNumber = -1;
        this.selectedChoice = 0;
        this.enableChoices();
        this.enableNumbers();
        passButton.setEnabled(true);
        withButton.setEnabled(true);
        okButton.setEnabled(true);
        state.reset();
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override
    public void setVisibility(int visibility) {
        this.pendingVisibility = visibility;
        applyVisibility();
    }
}
