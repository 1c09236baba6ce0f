/*
 * CheckBox preset for left-to-right layout, US text locale, non-selectable single-line text and a
 * generated id. The longer constructor adds layout params and a text size that the override reads
 * as pixels.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.Locale;

public class CheckBoxView extends CheckBox {

  public CheckBoxView(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setTextLocale(Locale.US);

    setTextIsSelectable(false);

    setSingleLine(true);

    // A generated id lets relative layout rules and view state saving refer to this box.
    setId(View.generateViewId());
  }

  public CheckBoxView(Context context,
                      ViewGroup.LayoutParams layoutParameters,
                      float textSize)
  {
    // Chaining first means the layout params and size land on top of the base setup.
    this(context);

    setLayoutParams(layoutParameters);

    setTextSize(textSize);
  }

  // Text sizes are given in raw pixels.
  @Override
  public void setTextSize(float sizeInPixels)
  {
    // Overriding the one-argument form changes every such call, the constructor's included, from
    // scaled pixels to raw pixels.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixels);
  }
}
