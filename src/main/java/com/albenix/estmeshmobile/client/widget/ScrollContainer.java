/*
 * ScrollView fixed to left-to-right layout with outside-overlay scrollbars and a generated id,
 * optionally given layout params after that setup.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ScrollContainer extends ScrollView {

  public ScrollContainer(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    // The scrollbar is drawn over the padding at the edge rather than shrinking the scrolled
    // content.
    setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    setId(View.generateViewId());
  }

  public ScrollContainer(Context context,
                         ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }
}
