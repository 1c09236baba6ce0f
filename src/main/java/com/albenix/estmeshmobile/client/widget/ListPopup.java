/*
 * ListPopupWindow with a convenience constructor that sets the adapter, then the view the popup is
 * placed against, then its width.
 */
package com.albenix.estmeshmobile.client.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class ListPopup extends ListPopupWindow {

  public ListPopup(Context context)
  {
    super(context);
  }

  public ListPopup(Context context,
                   ListAdapter listAdapter,
                   View componentAdapter,
                   int width)
  {
    this(context);

    setAdapter(listAdapter);

    setAnchorView(componentAdapter);

    // setWidth takes pixels, or a constant such as ViewGroup.LayoutParams.MATCH_PARENT or
    // WRAP_CONTENT.
    setWidth(width);
  }
}
