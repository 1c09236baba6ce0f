/*
 * ImageButton that can only be built from a default style attribute, fixed to left-to-right layout
 * with a generated id and a stretched image; the chained constructors add layout params and then a
 * drawable.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class ImageButtonView extends ImageButton {

  public ImageButtonView(Context context,
                         int defaultStyle)
  {
    // A null attribute set leaves the default style attribute as the only source of styling, such
    // as background and padding.
    super(context, null, defaultStyle);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    // FIT_XY stretches the drawable to the button's bounds on both axes, so its aspect ratio is
    // not kept.
    setScaleType(ScaleType.FIT_XY);

    setId(View.generateViewId());
  }

  public ImageButtonView(Context context,
                         int defaultStyle,
                         ViewGroup.LayoutParams layoutParameters)
  {
    this(context, defaultStyle);

    setLayoutParams(layoutParameters);
  }

  public ImageButtonView(Context context,
                         int defaultStyle,
                         ViewGroup.LayoutParams layoutParameters,
                         Drawable image)
  {
    this(context, defaultStyle, layoutParameters);

    // The drawable goes on after layout params, so it is scaled into the size those params
    // request.
    setImageDrawable(image);
  }
}
