/*
 * Button preset for left-to-right layout, US text locale, non-selectable single-line text and a
 * generated id. It has two constructor chains: a plain one that pads every side by
 * ScreenMetrics.toPixels(5.0), and a styled one that leaves padding to its default style
 * attribute. The longer constructors in each chain add layout params, then a text size read as raw
 * pixels, then the text. Picking a chain therefore also decides where the padding comes from.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;

import java.util.Locale;

public class PaddedButton extends Button {

  public PaddedButton(Context context)
  {
    super(context);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setTextLocale(Locale.US);

    setTextIsSelectable(false);

    setSingleLine(true);

    // Only this plain root pads the button; left, top, right and bottom each get the same
    // ScreenMetrics.toPixels(5.0) result.
    setPadding(ScreenMetrics.toPixels(5.0),
               ScreenMetrics.toPixels(5.0),
               ScreenMetrics.toPixels(5.0),
               ScreenMetrics.toPixels(5.0));

    setId(View.generateViewId());
  }

  public PaddedButton(Context context,
                      int defaultStyle)
  {
    // This root neither chains to the plain constructor nor sets padding, so the button keeps
    // whatever padding the style supplies.
    super(context, null, defaultStyle);

    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    setTextLocale(Locale.US);

    setTextIsSelectable(false);

    setSingleLine(true);

    setId(View.generateViewId());
  }

  public PaddedButton(Context context,
                      int defaultStyle,
                      ViewGroup.LayoutParams layoutParameters)
  {
    this(context, defaultStyle);

    setLayoutParams(layoutParameters);
  }

  public PaddedButton(Context context,
                      int defaultStyle,
                      ViewGroup.LayoutParams layoutParameters,
                      float textSize,
                      String text)
  {
    this(context, defaultStyle, layoutParameters);

    // The size is set before the text and goes through the pixel override below.
    setTextSize(textSize);

    setText(text);
  }

  public PaddedButton(Context context,
                      ViewGroup.LayoutParams layoutParameters)
  {
    this(context);

    setLayoutParams(layoutParameters);
  }

  public PaddedButton(Context context,
                      ViewGroup.LayoutParams layoutParameters,
                      float textSize,
                      String text)
  {
    // This builds on the plain root, so the button keeps its even five-unit padding under the
    // given size and text.
    this(context, layoutParameters);

    setTextSize(textSize);

    setText(text);
  }

  // Text sizes are given in raw pixels.
  @Override
  public void setTextSize(float sizeInPixels)
  {
    // Because the one-argument form is overridden, sizes given to the constructors are read as raw
    // pixels rather than scaled pixels.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixels);
  }
}
