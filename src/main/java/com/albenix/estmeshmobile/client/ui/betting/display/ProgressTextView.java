/*
 * Counts trick events whose head playerId belongs to this seat's pair and shows that count, with a
 * target once the pair has a locked cell. Rotation events set matched and total from the pair's
 * first locked cell. Trick events increase count and redraw either "count of total" or the bare
 * count. Deal and claim events zero all three fields. As in the other betting views, a reset event
 * pauses drawing and the next state change redraws the stored text.
 */
package com.albenix.estmeshmobile.client.ui.betting.display;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.RotateListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.bridge.engine.TrickListener;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.ProgramHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

/**
 * Shows trick progress for the seat's partnership: seats 0 and 2 count tricks won by seats 0 and
 * 2, seats 1 and 3 those won by seats 1 and 3. Any other seat value never sets text.
 */
public final class ProgressTextView extends TextLabel
        implements StateChangeListener, RotateListener, DealListener, ClaimListener, ResetListener, TrickListener {

    private final int seat;
    private final BridgeGameEngine registry;

    private String text = null;
    // while paused, changes are stored but only shown on resume
    private boolean paused = false;
    /**
     * Number of matching tricks since the last deal or claim; rotations do not reset it.
     */
    private int count;
    /**
     * Target shown after count. It is only used while matched is true.
     */
    private int total;
    /**
     * True when the latest rotation found a locked cell for this pair. onTrick uses it to choose
     * between the two text formats.
     */
    private boolean matched;

    public ProgressTextView(Context context, ViewGroup.LayoutParams params, float fontSize, int seat,
            BridgeGameEngine registry) {
        super(context, params, fontSize);
        this.seat = seat;
        this.registry = registry;
        registerListeners();
    }

    private void showText(String s) {
        text = s;
        if (!paused) {
            setText(text);
        }
    }

    private void registerListeners() {
        registry.addResetListener(this);
        registry.addStateListener(this);
        registry.addDealListener(this);
        registry.addClaimListener(this);
        registry.addRotateListener(this);
        registry.addTrickListener(this);
    }

    private void unregisterListeners() {
        registry.removeResetListener(this);
        registry.removeStateListener(this);
        registry.removeDealListener(this);
        registry.removeClaimListener(this);
        registry.removeRotateListener(this);
        registry.removeTrickListener(this);
    }

    /**
     * Clears count, total and matched together, so the next matching trick shows the bare number
     * 1.
     */
    private void resetState() {
        count = 0;
        total = 0;
        matched = false;
        text = null;
        if (!paused) {
            setText(null);
        }
    }

    private void refreshText() {
        if (!paused) {
            setText(text);
        }
    }

    @Override
    public void onStateChange() {
        paused = false;
        refreshText();
    }

    /**
     * Walks the cells by position, using keyAt to turn each position into a key. It stops at the
     * first locked cell whose index is in this pair, so the collection's order decides which cell
     * wins if several are locked. If none is found, matched becomes false and the shown text is
     * left as it was.
     */
    @Override
    public void onRotate(PlayerStateHolder holder) {
        CellInfo cell = null;
        if (seat == 0 || seat == 2) {
            for (int i = 0; i < holder.state.cells.size(); i++) {
                CellInfo next = holder.state.cells.get(holder.state.cells.keyAt(i));
                if (next.index == 0 || next.index == 2) {
                    if (next.locked) {
                        cell = next;
                        break;
                    }
                }
            }
            matched = cell != null;
            if (cell != null) {
                // target shown is the locked cell's value plus six
                total = cell.delay + 6;
                // For example, delay 3 gives total 9, and with 2 tricks counted the text is "2 of
                // 9".
                showText(String.format(Locale.US, "%d of %d", count, total));
            }
        } else if (seat == 1 || seat == 3) {
            // Same search as above, for the pair of seats 1 and 3.
            for (int i = 0; i < holder.state.cells.size(); i++) {
                CellInfo next = holder.state.cells.get(holder.state.cells.keyAt(i));
                if (next.index == 1 || next.index == 3) {
                    if (next.locked) {
                        cell = next;
                        break;
                    }
                }
            }
            matched = cell != null;
            if (cell != null) {
                total = cell.delay + 6;
                showText(String.format(Locale.US, "%d of %d", count, total));
            }
        }
    }

    @Override
    public void onDeal(TrackListHolder th) {
        resetState();
    }

    @Override
    public void onClaim(ChannelTracks c) {
        resetState();
    }

    /**
     * Only a trick whose head playerId is in this seat's pair changes anything; other tricks leave
     * the text alone too. With matched true and total 9, count going from 4 to 5 shows "5 of 9";
     * unmatched, it shows "5".
     */
    @Override
    public void onTrick(ProgramHolder ph) {
        if (seat == 0 || seat == 2) {
            if (ph.program.head.playerId == 0 || ph.program.head.playerId == 2) {
                count++;
                if (matched) {
                    showText(String.format(Locale.US, "%d of %d", count, total));
                } else {
                    showText(String.valueOf(count));
                }
            }
        } else if (seat == 1 || seat == 3) {
            if (ph.program.head.playerId == 1 || ph.program.head.playerId == 3) {
                count++;
                if (matched) {
                    showText(String.format(Locale.US, "%d of %d", count, total));
                } else {
                    showText(String.valueOf(count));
                }
            }
        }
    }

    @Override
    public void onReset() {
        paused = true;
    }

    /**
     * Removes the six engine registrations made in the constructor.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
