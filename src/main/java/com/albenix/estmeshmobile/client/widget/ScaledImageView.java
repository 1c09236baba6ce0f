/*
 * ImageView fixed to left-to-right layout with a generated id and stretched scaling; the chained
 * constructors add layout params and then a drawable.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScaledImageView extends ImageView {

  public ScaledImageView(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    // FIT_XY fills the view's bounds on both axes, so an image whose aspect ratio differs from the
    // view's is distorted rather than letterboxed.
    setScaleType(ScaleType.FIT_XY);

    setId(View.generateViewId());
  }

  public ScaledImageView(Context context,
                         ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }

  public ScaledImageView(Context context,
                         ViewGroup.LayoutParams layoutParameters,
                         Drawable image)
  {
    this(context, layoutParameters);

    // The drawable is set last, so it is scaled into the size the layout params request.
    setImageDrawable(image);
  }
}
