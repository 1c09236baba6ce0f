/*
 * FrameLayout fixed to left-to-right layout with a generated id, built either plain or from a
 * default style attribute, with layout params optionally applied after that setup.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameContainer extends FrameLayout {

  public FrameContainer(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setId(View.generateViewId());
  }

  public FrameContainer(Context context,
                        int defaultStyle)
  {
    // A null attribute set means styling comes only from the default style attribute; the setup is
    // repeated because this path does not chain to the plain constructor.
    super(context, null, defaultStyle);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setId(View.generateViewId());
  }

  public FrameContainer(Context context,
                        int defaultStyle,
                        ViewGroup.LayoutParams layoutParameters)
  {
    // Layout params are set only after direction and id are in place.
    this(context, defaultStyle);

    setLayoutParams(layoutParameters);
  }

  public FrameContainer(Context context,
                        ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }
}
