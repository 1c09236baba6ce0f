/*
 * Image tile showing the card most recently played by one player, chosen by the slot id given at
 * construction. It subscribes to the GameEngine in the constructor and unsubscribes when detached
 * from the window. A block event picks out that player's card and draws its icon, and a segments
 * event clears the tile. Stop and start events pause and resume drawing. While paused the chosen
 * card is still recorded, so resuming redraws the latest state.
 */
package com.albenix.estmeshmobile.client.ui.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.messages2.Card;
import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

final class TileView extends ScaledImageView implements StartListener,
                                SegmentListener,
                                StopListener,
                                BlockListener
{
    /**
     * Player id matched against Card.playerId in block events.
     */
    private final int                         slot;
    private final GameEngine engine;
    /**
     * Icon maps keyed by card number, one per card type 1 to 4, loaded separately by each tile.
     */
    private final HashMap<Integer, Drawable>  easyIcons;
    private final HashMap<Integer, Drawable>  mediumIcons;
    private final HashMap<Integer, Drawable>  hardIcons;
    private final HashMap<Integer, Drawable>  expertIcons;

    private boolean                           paused  = false;
    private Card                    current = null;

    public TileView(final Context context,
                    final ViewGroup.LayoutParams layoutParameters,
                    final int slot,
                    final GameEngine engine)
    {
        super(context,
              layoutParameters);

        this.slot = slot;
        this.engine = engine;
        this.easyIcons = DrawableProvider.getClubDrawables(context);
        this.mediumIcons = DrawableProvider.getDiamondDrawables(context);
        this.hardIcons = DrawableProvider.getHeartDrawables(context);
        this.expertIcons = DrawableProvider.getSpadeDrawables(context);

        attach();
    }

    private Drawable iconFor(Card current)
    {
        Drawable result = null;

        // Types outside 1 to 4, or a number missing from the chosen map, yield null, which refresh
        // passes on and so blanks the image.
        switch (current.cardType)
        {
            case 1:
                result = easyIcons.get(current.cardNumber);
                break;

            case 2:
                result = mediumIcons.get(current.cardNumber);
                break;

            case 3:
                result = hardIcons.get(current.cardNumber);
                break;

            case 4:
                result = expertIcons.get(current.cardNumber);
                break;
        }

        return result;
    }

    private void attach()
    {
        engine.addStopListener(this);
        engine.addBoardListener(this);
        engine.addSegmentListener(this);
        engine.addBlockListener(this);
    }

    private void detach()
    {
        engine.removeStopListener(this);
        engine.removeBoardListener(this);
        engine.removeSegmentListener(this);
        engine.removeBlockListener(this);
    }

    private void refresh()
    {
        // Skipped while paused; current is kept, so onStart draws whatever was stored in the
        // meantime.
        if (!paused)
        {
            if (current != null)
                setImageDrawable(iconFor(current));

            else
                setImageDrawable(null);
        }
    }

    private void clear()
    {
        this.current = null;

        refresh();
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
        clear();
    }

    @Override
    public void onBlock(final BlockWrapper block)
    {
        // Only the first member with this player id is used; if none matches, the previously shown
        // card stays displayed.
        for (Card item : block.block.members)
        {
            if (item.playerId == slot)
            {
                current = item;

                refresh();

                break;
            }
        }
    }

    @Override
    public void onStop()
    {
        paused = true;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Unsubscribing here stops the engine from calling back into, and holding on to, a view
        // that is no longer on screen.
        detach();
    }
}
