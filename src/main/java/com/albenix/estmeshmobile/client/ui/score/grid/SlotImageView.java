/*
 * Shows the card last played by one player and clears it when the engine reports a deal or a
 * trick. The view subscribes itself to five engine event kinds when it is constructed and
 * unsubscribes when it is detached from the window. A reset pauses drawing: plays and clears still
 * update the remembered card, but the image changes only when the next state change ends the pause
 * and redraws that card.
 */
package com.albenix.estmeshmobile.client.ui.score.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.game.Card;
import com.albenix.estmeshmobile.client.player.event.SlotEntry;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.ProgramHolder;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.bridge.engine.PlayListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.TrickListener;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;

import java.util.HashMap;

final class SlotImageView extends ScaledImageView implements StateChangeListener , PlayListener, DealListener, ResetListener, TrickListener
{
    /**
     * While true, card changes are only stored in currentData and not drawn.
     */
    private boolean paused = false ;
    private Card currentData = null ;


    /**
     * Player id compared with each played card's playerId; SlotBoard supplies it from its slot
     * ids.
     */
    private final int slotIndex;
    private final BridgeGameEngine engine ;

    /**
     * Four face-image maps keyed by card number, one per card type, read by drawableFor.
     */
    private final HashMap<Integer, Drawable> kindOneIcons;
    private final HashMap<Integer, Drawable> kindTwoIcons;
    private final HashMap<Integer, Drawable> kindThreeIcons;
    private final HashMap<Integer, Drawable> kindFourIcons;


    public SlotImageView(Context context, ViewGroup.LayoutParams params, int slotIndex, BridgeGameEngine engine) {
        super(context, params );

        this.slotIndex = slotIndex;
        this.engine = engine;

        // drawables for each card type
        kindOneIcons = DrawableProvider.getClubDrawables(context);
        kindTwoIcons = DrawableProvider.getDiamondDrawables(context);
        kindThreeIcons = DrawableProvider.getHeartDrawables(context);
        kindFourIcons = DrawableProvider.getSpadeDrawables(context);

        registerListeners();

    }

    private void showData( Card card  )
    {
        currentData = card;

        if( !paused )
        {
            if( currentData != null ) setImageDrawable( drawableFor( currentData ) ); else setImageDrawable( null );
        }
    }

    /**
     * Types 1 to 4 select the four maps in the order the constructor loads them. Any other type,
     * or a card number absent from the map, yields null, which shows an empty image.
     */
    private Drawable drawableFor( Card card ) {
        Drawable d = null ;

        switch ( card.cardType )
        {
            case 1 :  d = kindOneIcons.get(card.cardNumber); break;
            case 2 :  d = kindTwoIcons.get( card.cardNumber); break;
            case 3 :  d = kindThreeIcons.get(card.cardNumber); break;
            case 4 :  d = kindFourIcons.get(card.cardNumber); break;
            default:  break;
        }

        return d;
    }

    private void registerListeners()
    {
        engine.addResetListener( this  );
        engine.addStateListener( this );
        engine.addDealListener( this );
        engine.addTrickListener( this);
        engine.addPlayListener( this );
    }

    private void unregisterListeners()
    {
        engine.removeResetListener( this );
        engine.removeStateListener( this );
        engine.removeDealListener( this );
        engine.removeTrickListener( this );
        engine.removePlayListener( this );
    }

    private void clearImage()
    {
        currentData  = null  ;

        if( !paused )
            setImageDrawable( null );
    }


    @Override
    public void onStateChange() {
        // release the pause and show the current card again
        paused = false ;
        // Redraws whatever was stored while paused; if a deal or trick arrived in the meantime,
        // this draws nothing.
        showData( currentData );
    }

    @Override
    public void onPlay(SlotEntry slotEntry) {
        // filter for this slot
        if( slotEntry.status.playerId == slotIndex )
            showData( slotEntry.status );
    }

    @Override
    public void onDeal( TrackListHolder allDeals) {
        // clean up
        clearImage();
    }

    @Override
    public void onTrick( ProgramHolder trickHolder) {
        // clean up
        clearImage();
    }

    @Override
    public void onReset() {
        // currentData is left as is, so the last drawn card stays visible until onStateChange.
        paused = true ;
    }




    @Override
    protected void onDetachedFromWindow() {
        // stop listening to the engine
        super.onDetachedFromWindow();
        // Removing all five subscriptions here stops the engine from calling into a view that is
        // no longer shown.
        unregisterListeners();
    }
}
