/*
 * Lays out one horizontal row of a score log: a score cell, four text cells, two numeric cells and
 * a centered icon, with setters that fill cells by index. All child views are created once in the
 * constructor and kept in fields, so the setters only change text or a drawable. Widths come from
 * layout weights on zero-width children: 0.06, 0.2, 0.13, 0.07, 0.2, 0.13, 0.07 and 0.06. These
 * total 0.92, so the title cell, for example, takes 0.2/0.92, about 22 percent, of the row.
 */
package com.albenix.estmeshmobile.client.watcher.log;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;

import java.util.HashMap;

final class ScoreRow extends LinearContainer {

    private TextLabel scoreCell ;

    private TextLabel titleCell;
    private TextLabel subtitleCell;
    private TextLabel deltaCell ;
    private TextLabel detailCell;
    private TextLabel footerCell;
    private TextLabel extraCell ;
    private ScaledImageView iconView ;

    /**
     * Token drawables that setIcon reads with keys 0 to 4.
     */
    private final HashMap<Integer, Drawable> iconDrawables ;

    public ScoreRow(Context context,  ViewGroup.LayoutParams params )
    {
        super( context , params );
        iconDrawables = DrawableProvider.getTokenDrawables(context);
        buildLayout( context );
    }

    private TextLabel createCell( Context context , int index )
    {
        // A height of -2 is WRAP_CONTENT; cells 0 and 2 get weight 0.2, and every other index gets
        // 0.13.
        TextLabel cellLabel = new TextLabel( context , new LinearLayout.LayoutParams(0 , -2, ( index == 0 || index == 2 ) ? 0.2f :  0.13f ), TextSizer.textSize  );

        cellLabel.setPadding( 0, ScreenMetrics.toPixels(5) , 0 ,ScreenMetrics.toPixels(5 ));
        cellLabel.setGravity(Gravity.CENTER);

        // The wider cells 0 and 2 get a different colour from the narrower ones, so neighbouring
        // text cells alternate.
        if( (index == 0) || (index == 2))
            cellLabel.setBackgroundColor( ColorPalette.lightSteelBlue );
        else  cellLabel.setBackgroundColor( ColorPalette.lavender );


        return cellLabel ;
    }

    private void buildLayout( Context context )
    {
        setOrientation( LinearLayout.HORIZONTAL );
        // Sets full width and content height, overriding the params given to the constructor.
        setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT ,  new int[] {
                ColorPalette.whiteSmoke, ColorPalette.lightGray , ColorPalette.lightGray, ColorPalette.whiteSmoke   } );
        gd.setCornerRadius( 0f  );
        setBackground( gd );
        // The cells have opaque backgrounds and leave this one-unit bottom strip uncovered, so the
        // gradient shows there as a thin line under the row.
        setPadding( 0 , 0 , 0, ScreenMetrics.toPixels( 1) );

        // The score cell is built here rather than by createCell because it uses the narrowest
        // weight, 0.06.
        scoreCell = new TextLabel( context , new LinearLayout.LayoutParams(0 , -2, 0.06f), TextSizer.textSize );

        scoreCell.setPadding( 0, ScreenMetrics.toPixels(5) , 0 ,ScreenMetrics.toPixels(5 ));
        scoreCell.setGravity(Gravity.CENTER);

        scoreCell.setBackgroundColor(  ColorPalette.lavender    );

        titleCell = createCell( context , 0 );
        subtitleCell = createCell( context , 1 );
        deltaCell = createSlotCell( context );
        detailCell= createCell( context , 2 );
        footerCell = createCell( context , 3 );
        extraCell = createSlotCell( context );


        // A height of -1 is MATCH_PARENT, so the frame spans the row's height and the icon is
        // centered vertically in it.
        FrameContainer frame = new FrameContainer( context , new LinearLayout.LayoutParams(0 , -1, 0.06f));
        frame.setBackgroundColor( ColorPalette.whiteSmoke );

        iconView = new ScaledImageView( context, new FrameLayout.LayoutParams( ScreenMetrics.toPixels(30),  ScreenMetrics.toPixels(30), Gravity.CENTER    ));
        // Seven units of padding on each side leave 16 by 16 units of the 30 by 30 box for the
        // drawable.
        iconView.setPadding( ScreenMetrics.toPixels( 7 ) , ScreenMetrics.toPixels( 7 ) , ScreenMetrics.toPixels( 7 ) , ScreenMetrics.toPixels( 7 ) );

        frame.addView( iconView );

        // The add order sets the on-screen order from left to right. In that order, the setters'
        // indexes are: setCellText 0 and 1, then setDeltaValue 1, then setCellText 2 and 3, then
        // setDeltaValue 2.
        addView( scoreCell );
        addView( titleCell );
        addView( subtitleCell );
        addView( deltaCell  );
        addView( detailCell  );
        addView( footerCell );
        addView( extraCell );
        addView( frame );
    }

    private TextLabel createSlotCell( Context context  )
    {
        TextLabel cellLabel = new TextLabel( context, new LinearLayout.LayoutParams(0 , -2, 0.07f), TextSizer.textSize );

        cellLabel.setPadding( 0, ScreenMetrics.toPixels(5) , 0 ,ScreenMetrics.toPixels(5 ));
        cellLabel.setGravity(Gravity.CENTER);

        cellLabel.setBackgroundColor(   ColorPalette.whiteSmoke   );

        return cellLabel ;
    }
    public void setScore( int value )
    {
        scoreCell.setText( String.valueOf( value ) );
    }

    /**
     * Index 1 writes the cell after the subtitle, and 2 writes the cell after the footer; any
     * other index does nothing.
     */
    public void setDeltaValue( int index , int value )
    {
        switch ( index )
        {
            case 1 : deltaCell.setText( String.valueOf( value )  ); break;
            case 2 : extraCell.setText(  String.valueOf( value ) ); break;
            default: break;
        }
    }

    /**
     * These indexes match the ones createCell was given; any index outside 0 to 3 does nothing.
     */
    public void setCellText( int index , String cellText  )
    {
        switch ( index )
        {
            case 0 : titleCell.setText( cellText ); break;
            case 1 : subtitleCell.setText( cellText ); break;
            case 2 : detailCell.setText( cellText ); break;
            case 3 : footerCell.setText( cellText ); break;
            default:  break;
        }
    }

    public void setIcon( int iconId )
    {
        // Icon ids are one-based: id 3 shows the drawable at key 2. Any id outside 1 to 5,
        // including 0, clears the icon.
        switch ( iconId )
        {
            case 1 : iconView.setImageDrawable(  iconDrawables.get(0) ); break;
            case 2 : iconView.setImageDrawable( iconDrawables.get(1) );  break;
            case 3 : iconView.setImageDrawable( iconDrawables.get(2) );  break;
            case 4 : iconView.setImageDrawable( iconDrawables.get(3) );  break;
            case 5 : iconView.setImageDrawable( iconDrawables.get(4) );  break;
            default: iconView.setImageDrawable( null );  break;
        }
    }
}
