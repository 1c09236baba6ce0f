/*
 * Builds a three-column board of four card slots, each bound to a player id taken from the current
 * arena room. The constructor fills the slot ids from the room's member type and player id before
 * it builds the views. That order matters because each SlotImageView gets its id when it is
 * created. Weights and fixed gaps center one slot at half height in each outer column, while the
 * middle column stacks two slots that split its height.
 */
package com.albenix.estmeshmobile.client.ui.score.grid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;

public final class SlotBoard extends LinearContainer {

    /**
     * Player id for each slot index; it keeps Java's default zeros when the room's member type is
     * neither 1 nor 2.
     */
    private final int[] slotKinds = new int[4];

    public SlotBoard(Context context , ViewGroup.LayoutParams  params , BridgeGameEngine engine )
    {
        super(context, params);
        loadSlotKinds();

        buildLayout( context , engine );

    }

    private LinearContainer createColumn(Context context )
    {
        // Zero width with weight 1 gives each of the three columns an equal share of the board's
        // width.
        return new LinearContainer( context , new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1) , 1 );
    }

    private SlotImageView createSlot(Context context , BridgeGameEngine engine , int slotIndex )
    {
        // The slot's id passed to the view is slotKinds[slotIndex], not slotIndex itself, and the
        // view uses it to pick which plays it shows.
        SlotImageView slotView = new  SlotImageView( context , new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f/2f), slotKinds[slotIndex] , engine );
        slotView.setPadding( 1,1,1,1  );

        return slotView;
    }
    private Space createVerticalGap(Context context )
    {
        Space gap = new Space( context  );
        gap.setLayoutParams( new LinearLayout.LayoutParams( ScreenMetrics.toPixels(1) , ViewGroup.LayoutParams.MATCH_PARENT));
        return gap  ;
    }

    private Space createHorizontalGap(Context context )
    {
        Space gap = new Space( context  );
        gap.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT  , ScreenMetrics.toPixels(1)) );
        return gap  ;
    }

    private Space createThickGap(Context context )
    {
        Space gap = new Space( context  );
        gap.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(2)) );
        return gap  ;
    }
    private Space createFlexGap(Context context )
    {
        Space gap = new Space( context  );
        // Weight 1/4 means two of these around a 1/2-weight slot sum to 1, so the slot fills the
        // middle half of the column's height.
        gap.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f/4f) );
        return gap  ;
    }

    /**
     * Steps an id cyclically: 0→1, 1→2, 2→3, and 3 or any other value → 0.
     */
    private static int mapKind(int kind) {
        switch (kind)
        {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            default: return 0;
        }
    }

    private void loadSlotKinds()
    {
        final int shareData = ArenaManager.getCurrentRoom().request.roomMemberType ;

        switch ( shareData )
        {
            // Slot 0 takes the room's playerId and the rest follow cyclically; for example,
            // playerId 2 gives [2, 3, 0, 1], and an out-of-range 7 gives [7, 0, 1, 2].
            case  1 :
                    // start at the room's first slot, each next one follows the previous
                    final int character = ArenaManager.getCurrentRoom().request.playerId;
                    slotKinds[0] = character ;
                    slotKinds[1] = mapKind(slotKinds[0]) ;
                    slotKinds[2] = mapKind(slotKinds[1]);
                    slotKinds[3] = mapKind(slotKinds[2]);
                    break;
            case 2 :
                    // fixed order
                    slotKinds[ 0 ] = 0 ;
                    slotKinds[ 1 ] = 1 ;
                    slotKinds[ 2 ] = 2 ;
                    slotKinds[ 3 ] = 3 ;
                    break;
            // Any other member type leaves all four entries at 0, so every slot filters for player
            // 0.
            default:
                break;
        }
    }

    private void buildLayout(Context context , BridgeGameEngine engine  )
    {
        setOrientation( LinearLayout.HORIZONTAL );

        // Placement follows from the adds below: slot 0 goes to the bottom of the middle column,
        // slot 1 to the right column, slot 2 to the top of the middle column and slot 3 to the
        // left column.
        SlotImageView rightImage = createSlot( context , engine , 0    );
        SlotImageView northImage = createSlot( context , engine ,  1  );
        SlotImageView leftImage = createSlot( context , engine ,  2  );
        SlotImageView southImage = createSlot( context , engine ,  3  );

        LinearContainer columnOne = createColumn( context );
        LinearContainer columnTwo = createColumn( context );
        LinearContainer columnThree = createColumn( context );


        columnOne.addView( createFlexGap( context  ) );
        columnOne.addView( createHorizontalGap( context  ) );
        columnOne.addView( southImage );
        columnOne.addView( createHorizontalGap( context  ) );
        columnOne.addView( createFlexGap( context  ) );

        addView(  columnOne   );

        // A one-unit vertical gap separates each pair of neighbouring columns.
        addView(  createVerticalGap( context   ) );

        columnTwo.addView( leftImage );
        // The middle column's two slots share its height evenly, with a two-unit gap between them.
        columnTwo.addView( createThickGap( context ) );
        columnTwo.addView( rightImage   );
        addView( columnTwo );

        addView(  createVerticalGap( context   ) );


        columnThree.addView( createFlexGap( context  ) );
        columnThree.addView( createHorizontalGap( context  ) );
        columnThree.addView( northImage );
        columnThree.addView( createHorizontalGap( context  ) );
        columnThree.addView( createFlexGap( context  ) );

        addView( columnThree );
    }
}
