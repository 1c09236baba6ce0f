/*
 * Text label showing a signed score and, when the streak is above 1, a streak multiplier. Result
 * and result-end events set the score from the bundle's maxLevel. A summary zeroes the score and
 * either resets the streak or adds one to it, and a segments event resets both. The view
 * subscribes to the engine on construction and unsubscribes when detached. Stop and start events
 * suspend and resume text updates.
 */
package com.albenix.estmeshmobile.client.ui.hud;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.cards.ResultListener;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class ScoreView extends TextLabel implements StartListener,
                                   ResultListener,
                                   SegmentListener,
                                   ResultEndListener,
                                   SummaryListener,
                                   StopListener
{
    private int score = 0;
    /**
     * Starts at 1, which refresh treats as no multiplier.
     */
    private int streak = 1;

    private boolean             paused         = false;

    private final GameEngine source;

    public ScoreView(final Context context,
                     final ViewGroup.LayoutParams layoutParameters,
                     final float scale,
                     final GameEngine source)
    {
        super(context,
              layoutParameters,
              scale);

        this.source = source;

        attach();
    }

    private void attach()
    {
        source.addStopListener(this);
        source.addBoardListener(this);
        source.addSegmentListener(this);
        source.addSummaryListener(this);
        source.addResultListener(this);
        source.addResultEndListener(this);
    }

    private void detach()
    {
        source.removeStopListener(this);
        source.removeBoardListener(this);
        source.removeSegmentListener(this);
        source.removeSummaryListener(this);
        source.removeResultListener(this);
        source.removeResultEndListener(this);
    }

    private void reset()
    {
        score = 0;
        streak = 1;

        refresh();
    }

    private void refresh()
    {
        if (!paused)
        {
            // A zero score blanks the whole label, streak included; after a summary the new streak
            // shows only with the next non-zero score.
            if (score != 0)
            {
                // Positive scores get an explicit plus, and negative ones already carry a minus
                // from int-to-string conversion. E.g. score 5 with streak 3 gives +5 | x3, and
                // score -2 with streak 1 gives -2.
                final String leadsign = Math.signum(score) < 0 ? "" : "+";
                final String text = leadsign + score;
                final String streaktext = streak > 1 ? " | x" + streak : "";
                setText(text + streaktext);
            }
            else
                setText(null);
        }
    }

    @Override
    public void onStart()
    {
        paused = false;

        refresh();
    }

    @Override
    public void onResult(final ResultWrapper tempResult)
    {
        score = tempResult.bundle.maxLevel;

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
        score = 0;
        // A paused frame in the summary sets the streak back to 1; otherwise it grows by one, e.g.
        // from 1 to 2 after the first unpaused summary.
        streak = tempSummary.frame.paused ? 1 : streak + 1;

        refresh();
    }

    @Override
    public void onStop()
    {
        paused = true;
    }

    @Override
    public void onResultEnd(final ResultWrapper tempResult)
    {
        score = tempResult.bundle.maxLevel;

        refresh();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        detach();
    }
}
