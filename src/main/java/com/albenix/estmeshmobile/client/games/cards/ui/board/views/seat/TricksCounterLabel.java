/*
 * Shows one seat's progress as "N of M". N is the y value of that seat's step, and M adds the y
 * value of the seat two places round the table, so seats 0 and 2 pair up, as do 1 and 3. Both
 * values come from the owner step list carried by winner and slot events, and such events are
 * ignored unless that owner is open. Tricks-won events reset the text to "0". Text is kept in
 * lastText and drawn only while not suspended, between onReset and onStart.
 */
package com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.DealListener;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.StepInfo;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class TricksCounterLabel extends TextLabel implements
        StartListener,
        DealListener,
        TricksListener,
        SlotListener,
        ResetNotifier{

    /**
     * Last requested text, retained while suspended so onStart can draw it.
     */
    private String lastText = null;
    /**
     * True from onReset until onStart. Updates in between only change lastText.
     */
    private boolean suspended = false;
    private final int slot;
    private final GameTable registry;

    public TricksCounterLabel(Context context,
                              ViewGroup.LayoutParams layoutParams,
                              float textSize,
                              int slot,
                              GameTable registry){
        super(context, layoutParams, textSize);
        this.slot = slot;
        this.registry = registry;
        // The constructor registers all five listeners, and onAttachedToWindow registers them
        // again after the view is attached.
        registerListeners();
    }

    /**
     * Stores the text before the suspension check, so updates made while suspended appear on the
     * next onStart.
     */
    private void showText(String text){
        lastText = text;
        if(!suspended)
            setText(lastText);
    }

    private void registerListeners(){
        registry.addResetNotifier(this);
        registry.addTickListener(this);
        registry.addTricksListener(this);
        registry.addSlotListener(this);
        registry.addDealListener(this);
    }

    private void unregisterListeners(){
        registry.removeResetNotifier(this);
        registry.removeTickListener(this);
        registry.removeTricksListener(this);
        registry.removeSlotListener(this);
        registry.removeDealListener(this);
    }

    /**
     * Resets to "0" rather than blank, so a fresh round shows a zero count.
     */
    private void resetText(){
        lastText = "0";
        if(!suspended)
            setText(lastText);
    }

    private void refreshText(){
        if(!suspended)
            setText(lastText);
    }

    @Override
    public void onStart() {
        suspended = false;
        refreshText();
    }

    @Override
    public void onWinner(WinnerInfo info) {
        // Incomplete owner data is ignored, so the text only changes once owner.open is set.
        if(!info.winner.open)
            return;
        // Only slots 0 to 3 are handled, and any other slot leaves the text unchanged. Example:
        // slot 1 with steps for seat 1 at y 3 and seat 3 at y 2 shows "3 of 5". A seat with no
        // step contributes 0.
        switch (slot){
            case 0:{
                int on = 0;
                int ou = 0;
                // Each match overwrites the previous one, so if a seat appears in several steps,
                // the last one in the list wins.
                for(StepInfo s : info.winner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 2)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
            case 1:{
                int on = 0;
                int ou = 0;
                for(StepInfo s : info.winner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 3)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
            case 2:{
                int on = 0;
                int ou = 0;
                for(StepInfo s : info.winner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 0)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
            case 3:{
                int on = 0;
                int ou = 0;
                for(StepInfo s : info.winner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 1)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
        }

    }

    @Override
    public void onTricksWon(TricksEvent tricksEvent) {
        resetText();
    }

    @Override
    public void onSlot(SlotEvent slotEvent) {
        // Same open check as onWinner: a slot event whose owner is not open changes nothing.
        if(!slotEvent.owner.open)
            return;
        // Same seat pairing and "N of M" rule as onWinner, but read from the slot event's owner
        // steps.
        switch (slot){
            case 0:{
                int on = 0;
                int ou = 0;
                for(StepInfo s : slotEvent.owner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 2)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
            case 1:{
                int on = 0;
                int ou = 0;
                for(StepInfo s : slotEvent.owner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 3)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
            case 2:{
                int on = 0;
                int ou = 0;
                for(StepInfo s : slotEvent.owner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 0)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
            case 3:{
                int on = 0;
                int ou = 0;
                for(StepInfo s : slotEvent.owner.steps){
                    if(s.detail.seat == slot)
                        on = s.y;
                    if(s.detail.seat == 1)
                        ou = s.y;
                }
                showText(String.format(Locale.US,"%d of %d", on, on+ou));
                break;
            }
        }
    }

    @Override
    public void onReset() {
        // Only stops drawing. The stored text is kept and redrawn when onStart clears the flag.
        suspended = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on attach. Detach removes the five registrations, so an attached view
        // receives events again after being reattached.
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
