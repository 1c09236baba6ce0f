/*
 * Text label reading "Round n of m", with n starting at 1 and m at 18. A summary event advances n,
 * a finish event raises m, and a segments event puts both back to their start values. The view
 * subscribes to the engine on construction and unsubscribes when detached. Stop and start events
 * suspend and resume text updates while the counters keep changing.
 */
package com.albenix.estmeshmobile.client.ui.hud;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.FinishListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class RoundView extends TextLabel implements StartListener,
                                  SegmentListener,
                                  SummaryListener,
                                  StopListener,
                                  FinishListener
{
    private int round = 1;
    private int total = 18;

    private boolean             paused         = false;

    private final GameEngine source;

    public RoundView(final Context context,
                     final ViewGroup.LayoutParams layoutParameters,
                     final float scale,
                     final GameEngine source)
    {
        super(context,
              layoutParameters,
              scale);

        this.source = source;

        // No refresh here, so the text is first set by a start, segments, summary or finish event.
        attach();
    }

    private void attach()
    {
        source.addStopListener(this);
        source.addBoardListener(this);
        source.addSegmentListener(this);
        source.addSummaryListener(this);
        source.addFinishListener(this);
    }

    private void detach()
    {
        source.removeStopListener(this);
        source.removeBoardListener(this);
        source.removeSegmentListener(this);
        source.removeSummaryListener(this);
        source.removeFinishListener(this);
    }

    private void reset()
    {
        round = 1;
        total = 18;

        refresh();
    }

    private void refresh()
    {
        // E.g. starting from the initial values, two summaries and one finish make this read Round
        // 3 of 19.
        if (!paused) setText(String.format(Locale.US, "Round %d of %d", round, total));
    }

    @Override
    public void onStart()
    {
        paused = false;

        refresh();
    }

    @Override
    public void onSegments(final SegmentListWrapper tempSegmentList)
    {
        reset();
    }

    @Override
    public void onSummary(final SummaryWrapper tempSummary)
    {
        // Counts up with no cap against total, so n can exceed m.
        round++;

        refresh();
    }

    @Override
    public void onStop()
    {
        paused = true;
    }

    @Override
    public void onFinish()
    {
        total++;

        refresh();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        detach();
    }

}
