/*
 * RelativeLayout fixed to left-to-right layout with a generated id, optionally given layout params
 * after that setup.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class RelativeContainer extends RelativeLayout {

  public RelativeContainer(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    // Sibling views can only be placed relative to this container by id, which generateViewId
    // supplies.
    setId(View.generateViewId());
  }

  public RelativeContainer(Context context,
                           ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }
}
