/*
 * Single-line, non-selectable TextView set to left-to-right layout and US text locale with a
 * generated id. Its constructors chain from context only, through layout params and a text size
 * read as raw pixels, to text. It also reports that it can never scroll sideways.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

public class TextLabel extends TextView {

  public TextLabel(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setTextLocale(Locale.US);

    // Making the text non-selectable stops long presses from starting a text selection on the
    // label.
    setTextIsSelectable(false);

    setSingleLine(true);

    setId(View.generateViewId());
  }

  public TextLabel(Context context,
                   float textSize)
  {
    // This chain sets no layout params, so the label takes the ones its parent gives it when it is
    // added.
    this(context);

    setTextSize(textSize);
  }

  public TextLabel(Context context,
                   float textSize,
                   String text)
  {
    this(context, textSize);

    // The text is set after the size in every chain that takes both.
    setText(text);
  }

  public TextLabel(Context context,
                   ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }

  public TextLabel(Context context,
                   ViewGroup.LayoutParams layoutParameters,
                   float textSize)
  {
    this(context, layoutParameters);

    setTextSize(textSize);
  }

  public TextLabel(Context context,
                   ViewGroup.LayoutParams layoutParameters,
                   float textSize,
                   String text)
  {
    this(context, layoutParameters, textSize);

    setText(text);
  }

  /**
   * Returning false in both directions keeps any parent that asks from treating the single-line
   * label as scrollable sideways, even when its text is too long to fit.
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
    // Overriding the one-argument form means the sizes given to the constructors are read as raw
    // pixels, not scaled pixels.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixels);
  }
}
