/*
 * Single-line EditText set to left-to-right layout and US text locale with a generated id. Its
 * constructors chain from context only, to layout params, to a text size read as pixels, to a
 * hint, each adding one setting on top of the last. It also reports that it can never scroll
 * sideways.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

public class InputField extends EditText {

	public InputField(Context context)
	{
		super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setTextLocale(Locale.US);

    // Single-line mode keeps Enter from adding new lines and holds the text on one row.
    setSingleLine(true);

    setId(View.generateViewId());
	}
	
	public InputField(Context context,
			              ViewGroup.LayoutParams layoutParameters)
	{
		this(context);
		
		setLayoutParams(layoutParameters);
	}

  public InputField(Context context,
                    ViewGroup.LayoutParams layoutParameters,
                    float textSize)
  {
    this(context, layoutParameters);

    // This goes through the pixel override below, so the value is taken as raw pixels.
    setTextSize(textSize);
  }

  public InputField(Context context,
                    ViewGroup.LayoutParams layoutParameters,
                    float textSize,
                    String hint)
  {
    this(context, layoutParameters, textSize);

    setHint(hint);
  }

  /**
   * Returning false for both directions makes any parent that asks, such as a horizontally
   * scrolling container, treat this field as unable to scroll sideways.
   */
  @Override
  public boolean canScrollHorizontally(int directionAsPixels)
  {
    return false;
  }

  // Text sizes are given in raw pixels.
  @Override
  public void setTextSize(float sizeInPixels)
  {
    // Because the one-argument form is overridden, the sizes given to the constructors are read as
    // raw pixels, not scaled pixels.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixels);
  }

}
