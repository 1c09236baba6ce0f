/*
 * LinearLayout fixed to left-to-right layout with a generated id, reached through two constructor
 * chains: a plain one and one built from a default style attribute. In each chain the layout
 * params come after the base setup and the orientation comes last. The two shortest constructors
 * are the roots, and both set direction and id themselves.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearContainer extends LinearLayout {

  public LinearContainer(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setId(View.generateViewId());
  }

  public LinearContainer(Context context,
                         int defaultStyle)
  {
    // A null attribute set means only the default style attribute styles the layout; direction and
    // id are set again because this root does not chain to the plain constructor.
    super(context, null, defaultStyle);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setId(View.generateViewId());
  }

  public LinearContainer(Context context,
                         int defaultStyle,
                         ViewGroup.LayoutParams layoutParameters)
  {
    this(context, defaultStyle);

    setLayoutParams(layoutParameters);
  }

  public LinearContainer(Context context,
                         int defaultStyle,
                         ViewGroup.LayoutParams layoutParameters,
                         int orientation)
  {
    // The styled chain is reused, so the style is applied before the layout params and orientation
    // given here.
    this(context, defaultStyle, layoutParameters);

    // Orientation takes LinearLayout.HORIZONTAL or VERTICAL; without it the layout keeps whatever
    // the style or LinearLayout's own default gives.
    setOrientation(orientation);
  }

  public LinearContainer(Context context,
                         ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }

  public LinearContainer(Context context,
                         ViewGroup.LayoutParams layoutParameters,
                         int orientation)
  {
    this(context, layoutParameters);

    // This is the same final step as the styled chain, on top of the plain setup.
    setOrientation(orientation);
  }
}
