/*
 * GridView preset for left-to-right layout, outside-overlay scrollbars, no item choice and a
 * generated id; the longer constructors chain to apply layout params and then an adapter.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridListView extends GridView {

  public GridListView(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    // Outside-overlay draws the scrollbar at the view's edge over the padding instead of narrowing
    // the content area.
    setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    // With no choice mode, tapping an item never leaves it checked or activated.
    setChoiceMode(AbsListView.CHOICE_MODE_NONE);

    setId(View.generateViewId());
  }

  public GridListView(Context context,
                      ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }

  public GridListView(Context context,
                      ViewGroup.LayoutParams layoutParameters,
                      ListAdapter listAdapter)
  {
    this(context, layoutParameters);

    // The adapter is set last, after the layout params, so the grid is configured before it asks
    // the adapter for items.
    setAdapter(listAdapter);
  }
}
