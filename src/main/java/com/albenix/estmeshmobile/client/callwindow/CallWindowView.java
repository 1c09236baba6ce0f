/*
 * Shows a bidding panel with five option tabs (values 1 to 5), fourteen number buttons (0 to 13)
 * and With, Pass and Ok buttons, and turns the player's choice into a CallBid. The view registers
 * with the GameEngine for round events. Each event first calls resetView, which clears the
 * selection and hides the panel, and the six column events then reopen it in a WindowState mode
 * when the event's index equals the local player's id. In each mode the event's values, level and
 * score decide which buttons are enabled, and tab clicks re-filter the numbers through
 * applyModeRules. Ok, Pass and With hand a call type to sendResult, which gives the bid to the
 * engine and to LobbyManager and hides the panel. Visibility requests are stored and applied only
 * while the engine is not stopped.
 */
package com.albenix.estmeshmobile.client.callwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards.ChunkListener;
import com.albenix.estmeshmobile.client.cards.ChunkEndListener;
import com.albenix.estmeshmobile.client.cards.ColumnEndListener;
import com.albenix.estmeshmobile.client.cards.ColumnFlushListener;
import com.albenix.estmeshmobile.client.cards.ColumnListener;
import com.albenix.estmeshmobile.client.cards.ColumnResetListener;
import com.albenix.estmeshmobile.client.cards.ColumnSkipListener;
import com.albenix.estmeshmobile.client.cards.ColumnStartListener;
import com.albenix.estmeshmobile.client.cards.FinishListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.cards.ResultListener;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.messages2.CallBid;
import com.albenix.estmeshmobile.client.messages2.CallToMakeRequest;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements many listener interfaces so one instance hears every round event; most handlers only
 * reset, and the column handlers also choose the mode.
 */
public final class CallWindowView extends LinearContainer
        implements StartListener, ResultListener, SegmentListener,
        ChunkListener, ChunkEndListener, ResultEndListener,
        ColumnListener, ColumnEndListener, ColumnStartListener,
        ColumnSkipListener, ColumnFlushListener, ColumnResetListener,
        StopListener, FinishListener
{
    /**
     * Tabs one to five are keyed in tabValues with values 1 to 5 but take icons 0 to 4 from
     * iconCache.
     */
    private TabButton tabButton1;
    private TabButton tabButton2;
    private TabButton tabButton3;
    private TabButton tabButton4;
    private TabButton tabButton5;
    /**
     * Number buttons are keyed in digitValues by the same number shown on their label.
     */
    private DeferredView digitButton8;
    private DeferredView digitButton9;
    private DeferredView digitButton10;
    private DeferredView digitButton11;
    private DeferredView digitButton12;
    private DeferredView digitButton13;
    /**
     * Ok, Pass and With buttons; the column handlers enable or disable Pass and With per mode, and
     * resetView enables all three again.
     */
    private LockableView okButton;
    private LockableView passButton;
    private LockableView withButton;
    private DeferredView digitButton0;
    private DeferredView digitButton1;
    private DeferredView digitButton2;
    private DeferredView digitButton3;
    private DeferredView digitButton4;
    private DeferredView digitButton5;
    private DeferredView digitButton6;
    private DeferredView digitButton7;
    /**
     * Mode, bounds and blocked numbers for the current opening; resetView clears it and a column
     * handler then fills it for the local player.
     */
    private CallState callState = new CallState();
    /**
     * Chosen number, -1 when none; sent as tricksCalled and cleared by the mode rules when its
     * button gets disabled.
     */
    private int selectedIndex = -1;
    /**
     * Chosen tab value, 0 when none; sent as trumpType. Tabs only produce 1 to 5, so 0 comes only
     * from a reset or from the level-match branch of the color rules.
     */
    private int selectedValue = 0;
    /**
     * Besides value lookup, these maps are the sets iterated to highlight, enable or disable all
     * tabs or numbers at once.
     */
    private final HashMap<TabButton, Integer> tabValues = new HashMap<>(5);
    private final HashMap<DeferredView, Integer> digitValues = new HashMap<>(14);
    private LinearContainer firstRow;
    private LinearContainer secondRow;
    private LinearContainer digitPanel;
    private LinearContainer tabContainer;
    /**
     * Last visibility asked for through setVisibility; it reaches the real view only while
     * suppressVisibility is false.
     */
    private int visibilityValue = INVISIBLE;
    /**
     * Set by onStop and cleared by onStart; while true, setVisibility only records the request.
     */
    private boolean suppressVisibility = false;
    /**
     * The engine both sends the events this view listens to and receives each bid through
     * submitBid; it is also handed to every button.
     */
    private final GameEngine listener;
    /**
     * Tab icons looked up by index 0 to 4 in createTabButton.
     */
    private final HashMap<Integer, Drawable> iconCache;
    private LinearContainer actionPanel;

    public CallWindowView(Context context, ViewGroup.LayoutParams layoutParams, GameEngine listener){
        super(context, layoutParams);
        this.listener = listener;
        iconCache =  DrawableProvider.getTokenDrawables(context);

        // Order matters: the buttons must exist before registerButtons uses them as map keys, and
        // listeners are added last so no event arrives before the maps are filled.
        initLayout(context);
        registerButtons();
        registerListeners();
    }

    /**
     * Builds one icon tab through ScreenMetrics.toPixels sizes; a click goes to selectTab, which
     * highlights it and runs the mode rules.
     */
    private TabButton createTabButton(Context context, int index) {
        final TabButton button = new TabButton(context,
                android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(68), ScreenMetrics.toPixels(58)),
                iconCache.get(index), listener);
        button.setPadding(ScreenMetrics.toPixels(17), ScreenMetrics.toPixels(12), ScreenMetrics.toPixels(17), ScreenMetrics.toPixels(12));

        // Tag 0 means unselected and 1 selected; hasSelection casts the tag to int, so it must
        // stay an Integer.
        button.setTag(0);
        button.setBackground(null);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(button);
            }
        });
        return button;
    }

    /**
     * Builds the bid from the current room's user, room and player ids plus the current selection,
     * then passes it first to the engine and then to LobbyManager inside a CallToMakeRequest.
     */
    private void sendResult(int callType) {
        CallBid bid = new CallBid();
        bid.userName = LobbyManager.getCurrentRoom().request.userName;
        bid.roomId = LobbyManager.getCurrentRoom().request.roomId;
        bid.playerId = LobbyManager.getCurrentRoom().request.playerId;
        bid.callType = callType;
        // The selection is read as it stands, so Pass sends whatever tab and number were last
        // chosen and With sends the values applyWithState just wrote.
        bid.trumpType = selectedValue;
        bid.tricksCalled = selectedIndex;
        CallToMakeRequest request = new CallToMakeRequest();
        request.callToMake = bid;
        listener.submitBid(bid);
        LobbyManager.sendCallToMake(request);

    }

    private void initLayout(Context context) {
        buildViews(context);
        assembleViews();
    }

    /**
     * Highlights the clicked number, sets its tag to 1 and clears the others, then stores its
     * value; unlike selectTab it does not rerun the mode rules.
     */
    private void selectDigit(DeferredView digit) {
        digit.setBackgroundColor(ColorPalette.lavender);
        digit.setTag(1);
        for(Map.Entry<DeferredView, Integer> current : digitValues.entrySet()){
            if(current.getKey() != digit){
                current.getKey().setBackground(null);
                current.getKey().setTag(0);
            }
        }
        // Every number button is a key in digitValues, so the lookup never returns null here.
        selectedIndex = digitValues.get(digit);
    }



    /**
     * Highlights the clicked tab and stores its value, then applyModeRules may change both
     * selections; in the color modes a tab equal to the engine level leaves the tab highlighted
     * but sets selectedValue back to 0.
     */
    private void selectTab(TabButton tab){
        tab.setBackgroundColor(ColorPalette.white);
        tab.setTag(1);
        for(Map.Entry<TabButton, Integer> current : tabValues.entrySet()){
            if(current.getKey() != tab){
                current.getKey().setBackground(null);
                current.getKey().setTag(0);
            }
        }
        selectedValue = tabValues.get(tab);
        applyModeRules();
    }

    /**
     * Disables each number found in values and enables every other one; an empty list enables all
     * fourteen.
     */
    private void setDigitsEnabled(ArrayList<Integer> values){
        for(Map.Entry<DeferredView, Integer> current : digitValues.entrySet()){
            if(values.contains(current.getValue()))
            {
                ((DeferredView)current.getKey()).setEnabled(false);
            }else
            {
                ((DeferredView)current.getKey()).setEnabled(true);
            }
        }
    }

    /**
     * Builds one text number button; a click goes to selectDigit.
     */
    private DeferredView createDigitButton(Context context, int digit) {
        final DeferredView button = new DeferredView(context,
                android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(68), ScreenMetrics.toPixels(48)),
                TextSizer.textSize + 4, Integer.toString(digit), listener);
        button.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8),
                ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8));
        button.setTag(0);
        button.setBackground(null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectDigit(button);
            }
        });
        return button;
    }


    /**
     * Only creates the views; assembleViews attaches them afterwards.
     */
    private void buildViews(Context context) {
        setOrientation(VERTICAL);
        // Goes through the overridden setVisibility, so visibilityValue also starts as INVISIBLE.
        setVisibility(INVISIBLE);
        setBackgroundColor(ColorPalette.orange);
        setPadding(ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1),
                ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1));
        // Tabs are created with indexes 0 to 4, which pick their icons.
        tabContainer = createTabContainer(context);
        tabButton1 = createTabButton(context, 0);
        tabButton2 = createTabButton(context, 1);
        tabButton3 = createTabButton(context, 2);
        tabButton4 = createTabButton(context, 3);
        tabButton5 = createTabButton(context, 4);

        digitPanel = createDigitPanel(context);
        firstRow = createRow(context);
        secondRow = createRow(context);
        digitButton0 = createDigitButton(context, 0);
        digitButton1 = createDigitButton(context, 1);
        digitButton2 = createDigitButton(context, 2);
        digitButton3 = createDigitButton(context, 3);
        digitButton4 = createDigitButton(context, 4);
        digitButton5 = createDigitButton(context, 5);
        digitButton6 = createDigitButton(context, 6);
        digitButton7 = createDigitButton(context, 7);
        digitButton8 = createDigitButton(context, 8);
        digitButton9 = createDigitButton(context, 9);
        digitButton10 = createDigitButton(context, 10);
        digitButton11 = createDigitButton(context, 11);
        digitButton12 = createDigitButton(context, 12);
        digitButton13 = createDigitButton(context, 13);
        actionPanel = createActionPanel(context);
        okButton = createOkButton(context);
        passButton = createPassButton(context);
        withButton = createWithButton(context);
    }

    /**
     * Centered gray bar that holds the five tabs.
     */
    private LinearContainer createTabContainer(Context context) {
        LinearContainer container = new LinearContainer(context, android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        container.setBackgroundColor(ColorPalette.lightGray);
        return container;
    }

    /**
     * Height 0 with weight 1 lets the number panel take the height left over by the tab bar and
     * action bar.
     */
    private LinearContainer createDigitPanel(Context context) {
        LinearContainer container = new LinearContainer(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f),
                LinearLayout.VERTICAL);
        container.setBackgroundColor(ColorPalette.whiteSmoke);
        container.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        return container;
    }

    /**
     * Sends a bid only when the mode's needs are met, otherwise does nothing and the panel stays
     * open. Example in a color mode: no tab and number 6 sends type 3; tab 2 with number 9 sends
     * type 2; tab 2 with number 6 sends nothing.
     */
    private void confirmSelection() {
        switch (callState.state) {
            case ShowColorCallRiskWindow:
                    // selectedValue 0 covers both no tab clicked and a tab equal to the engine
                    // level that the color rules set back to 0.
                    if((selectedValue== 0 && selectedIndex != -1)) {
                        sendResult(3);
                        setVisibility(View.INVISIBLE);}
                    else if(selectedValue!= 0 && selectedIndex >= 8)
                    {
                        sendResult(2);
                        setVisibility(View.INVISIBLE);
                    }
                break;
            case ShowColorCallWindow:
                if((selectedValue== 0 && selectedIndex != -1) ) {
                    sendResult(3);
                    setVisibility(View.INVISIBLE);}
                else if(selectedValue!= 0 && selectedIndex >= 8)
                {
                    sendResult(2);
                    setVisibility(View.INVISIBLE);
                }
                break;
            // Tabs are disabled in this mode, so only a number is needed.
            case ShowNormalTrickWindow:
                if(selectedIndex != -1)
                {
                    sendResult(3);
                    setVisibility(View.INVISIBLE);
                }
                break;
            case ShowNormalCallWindow:
                // Also needs a tab and a number with tag 1, as well as stored values.
                if(hasSelection()) {
                    if(selectedValue!= 0 && selectedIndex != -1)
                    {
                        sendResult(2);
                        setVisibility(View.INVISIBLE);
                    }
                }
            break;
            case ShowNormalFinalCallWindow:
                if(hasSelection()) {
                    if(selectedValue!= 0 && selectedIndex != -1)
                    {
                        sendResult(2);
                        setVisibility(View.INVISIBLE);
                    }
                }
            break;
            // As in the trick mode, tabs are disabled and a number alone is enough.
            case ShowNoramlCallRiskWindow:
                if(selectedIndex != -1)
                {
                    sendResult(3);
                    setVisibility(View.INVISIBLE);
                }
            break;
            default:
                break;
        }

    }

    /**
     * Each row takes weight 1, so the two number rows split the panel height equally.
     */
    private LinearContainer createRow(Context context) {
        LinearContainer panel = new LinearContainer(context, android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        return panel;
    }

    /**
     * Overwrites the selection with the event's level and score kept in callState, so the With bid
     * carries those numbers whatever was clicked.
     */
    private void applyWithState() {
        selectedIndex = callState.minIndex;
        selectedValue = callState.maxIndex;
        sendResult(4);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Horizontal gray bar for the three action buttons.
     */
    private LinearContainer createActionPanel(Context context){
        LinearContainer panel = new LinearContainer(context, android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), LinearLayout.HORIZONTAL);
        panel.setBackgroundColor(ColorPalette.lightGray);
        panel.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        return panel;
    }

    /**
     * Sends type 1 with the current selection and hides the panel.
     */
    private void applyPassState() {
        sendResult(1);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Width 0 and weight 1 make the three action buttons share the bar equally.
     */
    private LockableView createOkButton(Context context)
    {
        LockableView button = new LockableView(context,
                android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                0, ScreenMetrics.toPixels(48), 1.0f), TextSizer.textSize + 4, "Ok", listener);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();

            }
        });
        return button;
    }

    /**
     * Registration happens only in the constructor; the same set is removed in
     * unregisterListeners.
     */
    private void registerListeners() {
        this.listener.addStopListener(this);
        this.listener.addBoardListener(this);
        this.listener.addSegmentListener(this);
        this.listener.addChunkListener(this);
        this.listener.addChunkEndListener(this);
        this.listener.addColumnListener(this);
        this.listener.addColumnEndListener(this);
        this.listener.addColumnStartListener(this);
        this.listener.addColumnSkipListener(this);
        this.listener.addColumnFlushListener(this);
        this.listener.addColumnResetListener(this);
        this.listener.addFinishListener(this);

        this.listener.addResultListener(this);
        this.listener.addResultEndListener(this);
    }

    private LockableView createWithButton(Context context)
    {
        LockableView button = new LockableView(context,
                android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                0, ScreenMetrics.toPixels(48), 1.0f), TextSizer.textSize + 4, "With", listener);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                applyWithState();
            }
        });
        return button;
    }

    /**
     * Mirrors registerListeners; after this the instance gets no further engine callbacks.
     */
    private void unregisterListeners() {
        this.listener.removeStopListener(this);
        this.listener.removeBoardListener(this);
        this.listener.removeSegmentListener(this);
        this.listener.removeChunkListener(this);
        this.listener.removeChunkEndListener(this);
        this.listener.removeColumnListener(this);
        this.listener.removeColumnEndListener(this);
        this.listener.removeColumnStartListener(this);
        this.listener.removeColumnSkipListener(this);
        this.listener.removeColumnFlushListener(this);
        this.listener.removeColumnResetListener(this);
        this.listener.removeFinishListener(this);

        this.listener.removeResultListener(this);
        this.listener.removeResultEndListener(this);

    }

    /**
     * Pass is enabled only in the normal call and final call modes.
     */
    private LockableView createPassButton(Context context)
    {
        LockableView button = new LockableView(context,
                android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                0, ScreenMetrics.toPixels(48), 1.0f), TextSizer.textSize + 4, "Pass", listener);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                applyPassState();
            }
        });

        return button;
    }

    /**
     * Clears the selection, enables every button, clears callState and hides the panel;
     * backgrounds are cleared but button tags keep their last values.
     */
    private void resetView() {
        selectedIndex = -1;
        selectedValue = 0;
        enableTabs();
        enableDigits();
        passButton.setEnabled(true);
        withButton.setEnabled(true);
        okButton.setEnabled(true);
        // Clears callState.selectedDigits in place, which is the list object a column event handed
        // in.
        callState.reset();
        // Goes through the override, so while stopped the hide is only recorded.
        setVisibility(View.INVISIBLE);
    }

    private void enableTabs() {
        for(Map.Entry<TabButton, Integer> button : tabValues.entrySet()){
            button.getKey().setEnabled(true);
            button.getKey().setBackground(null);
        }
    }

    /**
     * Used by the risk and trick modes, where only a number is chosen and selectedValue stays 0.
     */
    private void disableTabs() {
        for(Map.Entry<TabButton, Integer> button : tabValues.entrySet()){
            button.getKey().setEnabled(false);
            button.getKey().setBackground(null);
        }
    }

    private void enableDigits() {
        for(Map.Entry<DeferredView, Integer> current : digitValues.entrySet()){
                current.getKey().setEnabled(true);
                current.getKey().setBackground(null);

        }
    }

    /**
     * Used by the normal call modes, so a tab must be clicked before its rules enable any number.
     */
    private void disableDigits() {
        for(Map.Entry<DeferredView, Integer> current : digitValues.entrySet()){
            current.getKey().setEnabled(false);
            current.getKey().setBackground(null);
        }
    }

    /**
     * Runs after each tab click; the normal risk and trick modes fall to default since their tabs
     * are disabled.
     */
    private void applyModeRules() {
        switch (callState.state){
            case ShowColorCallRiskWindow:
                applyColorRiskRules();
                break;
            case ShowNormalCallWindow:
                applyNormalCallRules();
                break;
            case ShowNormalFinalCallWindow:
                applyFinalCallRules();
                break;
            case ShowColorCallWindow:
                applyColorCallRules();
                break;
            default:
                break;
        }
    }

    /**
     * Example with engine level 3: tab 3 sets selectedValue to 0 and enables every number not in
     * callState.selectedDigits, clearing a chosen number that is blocked. Any other tab enables
     * only 8 to 13, even blocked ones, and clears a chosen 5 to -1.
     */
    private void applyColorRiskRules() {
        if (selectedValue == listener.getLevel()) {
            selectedValue = 0;

            for (Map.Entry<DeferredView, Integer> current : digitValues.entrySet()) {
                if (callState.selectedDigits.contains(current.getValue())) {
                    current.getKey().setEnabled(false);
                    if (current.getValue() == selectedIndex) {
                        selectedIndex = -1;
                    }
                } else {
                    current.getKey().setEnabled(true);
                }
            }
        } else {



            // Numbers below 8 are closed for a non-level tab, matching the selectedIndex >= 8
            // check in confirmSelection.
            for (Map.Entry<DeferredView, Integer> current : digitValues.entrySet()) {
                if (current.getValue() >= 8) {
                    current.getKey().setEnabled(true);
                } else {
                    if (current.getValue() == selectedIndex) {
                        selectedIndex = -1;
                    }
                    current.getKey().setEnabled(false);
                }
            }
        }
    }
    /**
     * Same as the risk rules, except a level tab enables all fourteen numbers, including those
     * blocked when the panel opened.
     */
    private void applyColorCallRules() {
        if (selectedValue == listener.getLevel()) {
            selectedValue = 0;

            for (Map.Entry<DeferredView, Integer> current : digitValues.entrySet()) {
                current.getKey().setEnabled(true);
            }
        } else {
            for (Map.Entry<DeferredView, Integer> current : digitValues.entrySet()) {
                if (current.getValue() >= 8) {
                    current.getKey().setEnabled(true);
                } else {
                    if (current.getValue() == selectedIndex) {
                        selectedIndex = -1;
                    }
                    current.getKey().setEnabled(false);
                }
            }
        }
    }

    /**
     * The brace-less if wraps the first loop and the else pairs with it. Example with minIndex 6
     * and maxIndex 2: tab 3 is above maxIndex and enables 6 to 13, while tabs 1 and 2 enable only
     * 7 to 13. The floor of 4 holds whatever minIndex is, so minIndex 0 enables 4 to 13.
     */
    private void applyNormalCallRules() {
        if(selectedValue>callState.maxIndex)
        for(Map.Entry<DeferredView, Integer> current: digitValues.entrySet())
        {
            if(current.getValue() >= callState.minIndex &&
                    (current.getValue() >= 4 ) ){
                current.getKey().setEnabled(true);
            }else
            {
                if(current.getValue() == selectedIndex){
                    selectedIndex = -1;
                }
                current.getKey().setEnabled(false);
            }
        }
        else {
            for(Map.Entry<DeferredView, Integer> current: digitValues.entrySet())
            {
                if(current.getValue() > callState.minIndex &&
                        (current.getValue() >= 4 )){
                    current.getKey().setEnabled(true);
                }else
                {
                    if(current.getValue() == selectedIndex){
                        selectedIndex = -1;
                    }
                    current.getKey().setEnabled(false);
                }
            }
        }
    }

    /**
     * Applies the same number rules as applyNormalCallRules, with the same brace-less if and else.
     */
    private void applyFinalCallRules() {
        if(selectedValue>callState.maxIndex)
        for(Map.Entry<DeferredView, Integer> current: digitValues.entrySet())
        {
            if(current.getValue() >= callState.minIndex &&
            (current.getValue() >= 4 ) ){
                current.getKey().setEnabled(true);
            }else
            {
                if(current.getValue() == selectedIndex){
                    selectedIndex = -1;
                }
                current.getKey().setEnabled(false);
            }
        }
        else {
            for(Map.Entry<DeferredView, Integer> current: digitValues.entrySet())
            {
                if(current.getValue() > callState.minIndex &&
                        (current.getValue() >= 4 )){
                    current.getKey().setEnabled(true);
                }else
                {
                    if(current.getValue() == selectedIndex){
                        selectedIndex = -1;
                    }
                    current.getKey().setEnabled(false);
                }
            }
        }
    }

    /**
     * True only when at least one tab and at least one number have tag 1; the number loop runs
     * only once a selected tab is found.
     */
    private boolean hasSelection() {
        for(TabButton current: tabValues.keySet()){
            if((int)current.getTag() == 1){
                for(Button currentDigit: digitValues.keySet()) {
                    if ((int) currentDigit.getTag() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * These values are what bids carry; the tab values start at 1, so a tab never yields the 0
     * that means no tab.
     */
    private void registerButtons() {
        tabValues.put(tabButton1, 1);
        tabValues.put(tabButton2, 2);
        tabValues.put(tabButton3, 3);
        tabValues.put(tabButton4, 4);
        tabValues.put(tabButton5, 5);

        digitValues.put(digitButton0, 0);
        digitValues.put(digitButton1, 1);
        digitValues.put(digitButton2, 2);
        digitValues.put(digitButton3, 3);
        digitValues.put(digitButton4, 4);
        digitValues.put(digitButton5, 5);
        digitValues.put(digitButton6, 6);
        digitValues.put(digitButton7, 7);
        digitValues.put(digitButton8, 8);
        digitValues.put(digitButton9, 9);
        digitValues.put(digitButton10, 10);
        digitValues.put(digitButton11, 11);
        digitValues.put(digitButton12, 12);
        digitValues.put(digitButton13, 13);
    }

    /**
     * The single place that reaches the real visibility, and only when not suppressed.
     */
    private void applyVisibility() {
        if(!suppressVisibility)
            super.setVisibility(visibilityValue);
    }

    /**
     * Unset after reset; each other mode is set by one column handler and read by confirmSelection
     * and applyModeRules.
     */
    private enum WindowState {
        Unset,
        ShowColorCallRiskWindow,
        ShowColorCallWindow,
        ShowNoramlCallRiskWindow,
        ShowNormalCallWindow,
        ShowNormalFinalCallWindow,
        ShowNormalTrickWindow
    }

    /**
     * Numbers 0 to 6 go in the first row and 7 to 13 in the second; the action bar order is With,
     * Pass, Ok.
     */
    private void assembleViews() {
        tabContainer.addView(tabButton1);
        tabContainer.addView(tabButton2);
        tabContainer.addView(tabButton3);
        tabContainer.addView(tabButton4);
        tabContainer.addView(tabButton5);
        addView(tabContainer);
        firstRow.addView(digitButton0);
        firstRow.addView(digitButton1);
        firstRow.addView(digitButton2);
        firstRow.addView(digitButton3);
        firstRow.addView(digitButton4);
        firstRow.addView(digitButton5);
        firstRow.addView(digitButton6);
        digitPanel.addView(firstRow);
        secondRow.addView(digitButton7);
        secondRow.addView(digitButton8);
        secondRow.addView(digitButton9);
        secondRow.addView(digitButton10);
        secondRow.addView(digitButton11);
        secondRow.addView(digitButton12);
        secondRow.addView(digitButton13);
        digitPanel.addView(secondRow);
        addView(digitPanel);
        actionPanel.addView(withButton);
        actionPanel.addView(passButton);
        actionPanel.addView(okButton);
        addView(actionPanel);
    }

    /**
     * Lifts suppression and applies the last recorded visibility, so a panel opened while stopped
     * appears now.
     */
    @Override
    public void onStart() {
        suppressVisibility = false;
        applyVisibility();
    }

    /**
     * Like the other non-column events, this only clears and hides the panel.
     */
    @Override
    public void onResult(ResultWrapper wrapper) {
        resetView();
    }

    @Override
    public void onSegments(SegmentListWrapper wrapper) {
        resetView();
    }

    @Override
    public void onChunks(ChunkListWrapper wrapper) {
        resetView();
    }

    /**
     * Opens the color risk mode: tabs enabled, numbers in values blocked, Pass and With off.
     */
    @Override
    public void onColumn(ColumnWrapper wrapper) {
        resetView();

        // Events for other players leave the panel hidden after the reset.
        if(wrapper.index == LobbyManager.getCurrentRoom().request.playerId) {
            callState.state= WindowState.ShowColorCallRiskWindow;
            // Level becomes minIndex and score becomes maxIndex; applyWithState later sends these
            // two numbers.
            callState.minIndex = wrapper.stateInfo.level;
            callState.maxIndex = wrapper.stateInfo.score;
            // Keeps the wrapper's own list rather than a copy, so the next reset empties it.
            callState.selectedDigits = wrapper.values;
            setDigitsEnabled(wrapper.values);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only raises the flag; the panel keeps its current shown state, and later requests are
     * recorded until onStart.
     */
    @Override
    public void onStop() {
        suppressVisibility = true;
    }

    @Override
    public void onResultEnd(ResultWrapper wrapper) {
        resetView();
    }

    @Override
    public void onChunksEnd(ChunkListWrapper wrapper) {
        resetView();
    }

    /**
     * Opens the color call mode with the same setup as onColumn; only the tab rules differ.
     */
    @Override
    public void onColumnEnd(ColumnWrapper wrapper) {
        resetView();

        if(wrapper.index == LobbyManager.getCurrentRoom().request.playerId) {
            callState.state= WindowState.ShowColorCallWindow;
            callState.minIndex = wrapper.stateInfo.level;
            callState.maxIndex = wrapper.stateInfo.score;
            callState.selectedDigits = wrapper.values;
            setDigitsEnabled(wrapper.values);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        resetView();
    }

    /**
     * Opens the normal risk mode: tabs disabled, numbers in values blocked, Pass and With off.
     */
    @Override
    public void onColumnStart(ColumnWrapper wrapper) {
        resetView();

        if(wrapper.index == LobbyManager.getCurrentRoom().request.playerId) {
            callState.state=WindowState.ShowNoramlCallRiskWindow;
            callState.minIndex = wrapper.stateInfo.level;
            callState.maxIndex = wrapper.stateInfo.score;
            callState.selectedDigits = wrapper.values;
            disableTabs();
            setDigitsEnabled(wrapper.values);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the normal call mode: tabs enabled, every number disabled until a tab is chosen, Pass
     * on.
     */
    @Override
    public void onColumnSkip(ColumnWrapper wrapper) {
        resetView();

        if(wrapper.index == LobbyManager.getCurrentRoom().request.playerId) {
            callState.state=WindowState.ShowNormalCallWindow;
            callState.minIndex = wrapper.stateInfo.level;
            callState.maxIndex = wrapper.stateInfo.score;
            callState.selectedDigits = wrapper.values;
            disableDigits();
            this.passButton.setEnabled(true);
            // With is offered only when score is non-zero and stateInfo.index is not the
            // local player.
            if(wrapper.stateInfo.score == 0 || wrapper.stateInfo.index ==
                    LobbyManager.getCurrentRoom().request.playerId   )
                this.withButton.setEnabled(false);
            else
                this.withButton.setEnabled(true);
            // Shown after the Pass and With states are set.
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the final call mode with the same setup and With rule as onColumnSkip.
     */
    @Override
    public void onColumnFlush(ColumnWrapper wrapper) {
        resetView();

        if(wrapper.index == LobbyManager.getCurrentRoom().request.playerId) {
            callState.state=WindowState.ShowNormalFinalCallWindow;
            callState.minIndex = wrapper.stateInfo.level;
            callState.maxIndex = wrapper.stateInfo.score;
            callState.selectedDigits = wrapper.values;
            disableDigits();
            this.passButton.setEnabled(true);
            if(wrapper.stateInfo.score == 0 || wrapper.stateInfo.index ==
                    LobbyManager.getCurrentRoom().request.playerId   )
                this.withButton.setEnabled(false);
            else
                this.withButton.setEnabled(true);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the trick mode: tabs disabled, numbers in values blocked, Pass and With off.
     */
    @Override
    public void onColumnReset(ColumnWrapper wrapper) {
        resetView();

        if(wrapper.index == LobbyManager.getCurrentRoom().request.playerId) {
            callState.state=WindowState.ShowNormalTrickWindow;
            callState.minIndex = wrapper.stateInfo.level;
            callState.maxIndex = wrapper.stateInfo.score;
            callState.selectedDigits = wrapper.values;
            disableTabs();
            setDigitsEnabled(wrapper.values);
            passButton.setEnabled(false);
            withButton.setEnabled(false);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregisters after the base detach so the engine stops holding this view as a listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    /**
     * Records the request, then applies it unless suppressed; every show and hide in this class
     * goes through here.
     */
    @Override
    public void setVisibility(int visibility){
        visibilityValue = visibility;
        applyVisibility();
    }

    /**
     * Per-opening data filled by a column handler and read by the rules, confirmSelection and
     * applyWithState.
     */
    private static class CallState{
        WindowState state = WindowState.Unset;

        /**
         * The event's level; the lower bound for numbers in the normal call modes.
         */
        int minIndex;
        /**
         * The event's score; tabs above it keep minIndex itself open in the normal call modes.
         */
        int maxIndex = 0;
        /**
         * Numbers blocked at opening; the initial list is replaced by the event's list on each
         * opening.
         */
        ArrayList<Integer> selectedDigits = new ArrayList<>(5);

        /**
         * Called from resetView; clears the list in place instead of replacing it.
         */
        public void reset()
        {
            state = WindowState.Unset;
            selectedDigits.clear();
            minIndex = maxIndex = 0;
        }
    }

}
