/*
 * Token image whose picture depends on a single integer, round: values 1 to 5 show one of five
 * token drawables, and anything else hides the view. The value comes from the state's cell
 * trumpType when a state ends, or from the engine's getLevel when a column ends. It is reset to 0
 * on segments, chunks, chunk-end, summary and finish events. The view subscribes to the engine on
 * construction and unsubscribes when detached. Stop and start events suspend and resume redrawing,
 * but round keeps changing.
 */
package com.albenix.estmeshmobile.client.ui.hud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.ChunkEndListener;
import com.albenix.estmeshmobile.client.cards.ChunkListener;
import com.albenix.estmeshmobile.client.cards.ColumnEndListener;
import com.albenix.estmeshmobile.client.cards.FinishListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StateEndListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

public final class IconView extends ScaledImageView implements StartListener,
                               SegmentListener,
                               ChunkListener,
                               ChunkEndListener,
                               StateEndListener,
                               SummaryListener,
                               ColumnEndListener,
                               StopListener,
                               FinishListener
{
    /**
     * Selects the icon; 0, the initial value, hides the view.
     */
    private int round = 0;

    private boolean             paused         = false;

    private final GameEngine                      source;

    /**
     * Token drawables loaded once, looked up by round minus one.
     */
    private final HashMap<Integer, Drawable> icons;

    public IconView(final Context context,
                    final ViewGroup.LayoutParams layoutParameters,
                    final GameEngine source)
    {
        super(context,
              layoutParameters);

        this.source = source;
        this.icons = DrawableProvider.getTokenDrawables(context);

        attach();
    }

    private void attach()
    {
        source.addStopListener(this);
        source.addBoardListener(this);
        source.addSegmentListener(this);
        source.addSummaryListener(this);
        source.addFinishListener(this);
        source.addChunkListener(this);
        source.addChunkEndListener(this);
        source.addStateEndListener(this);
        source.addColumnEndListener(this);
    }

    private void detach()
    {
        source.removeStopListener(this);
        source.removeBoardListener(this);
        source.removeSegmentListener(this);
        source.removeSummaryListener(this);
        source.removeFinishListener(this);
        source.removeChunkListener(this);
        source.removeChunkEndListener(this);
        source.removeStateEndListener(this);
        source.removeColumnEndListener(this);
    }

    private void reset()
    {
        // Shared by every clearing event, so all of them hide the token.
        round = 0;

        refresh();
    }

    private void refresh()
    {
        // While paused, round still changes but the image and visibility are left as they were;
        // onStart applies the latest value.
        if (!paused)
        {
            // Maps round n to key n - 1, e.g. round 3 shows icons.get(2); if that key is missing,
            // the view becomes visible with no image.
            switch (round)
            {
                case 1:
                    setImageDrawable(icons.get(0));
                    setVisibility(VISIBLE);
                    break;

                case 2:
                    setImageDrawable(icons.get(1));
                    setVisibility(VISIBLE);
                    break;

                case 3:
                    setImageDrawable(icons.get(2));
                    setVisibility(VISIBLE);
                    break;

                case 4:
                    setImageDrawable(icons.get(3));
                    setVisibility(VISIBLE);
                    break;

                case 5:
                    setImageDrawable(icons.get(4));
                    setVisibility(VISIBLE);
                    break;

                // Any other value, including 0 and negatives, uses GONE, so the view also gives up
                // its layout space.
                default:
                    setImageDrawable(null);
                    setVisibility(GONE);
            }
        }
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
    public void onChunks(final ChunkListWrapper chunkList)
    {
        reset();
    }

    @Override
    public void onSummary(final SummaryWrapper tempSummary)
    {
        reset();
    }

    @Override
    public void onStop()
    {
        paused = true;
    }

    @Override
    public void onStateEnd(final StateWrapper state)
    {
        // Takes the value straight from the event, so any trumpType outside 1 to 5 hides the
        // token.
        round = state.cell.trumpType;

        refresh();
    }

    @Override
    public void onChunksEnd(final ChunkListWrapper chunklist)
    {
        reset();
    }

    @Override
    public void onColumnEnd(final ColumnWrapper column)
    {
        // Asks the engine for its current level instead of reading anything from the column
        // wrapper.
        round = source.getLevel();

        refresh();
    }

    @Override
    public void onFinish()
    {
        reset();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        detach();
    }

}
