/*
 * One list row per session: a 48-unit-tall label showing the session id, tinted green when
 * pending, orange when it is the current session, and whiteSmoke otherwise, with black text when
 * connected and gray when not. Clicking the row makes its session current through SessionManager.
 * Because the adapter rebinds recycled rows, the click handler reads the item field at click time,
 * so it always acts on the entry most recently bound.
 */
package com.albenix.estmeshmobile.client.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.session.SessionManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;

final class ListItemView extends LinearContainer {

    /**
     * Replaced by every bind call; the click listener reads it here rather than capturing one
     * entry.
     */
    private SessionManager.SessionEntry item = null;

    private TextLabel nameView;

    ListItemView(Context context, SessionManager.SessionEntry item) {
        super(context);
        initViews();
        bind(item);
    }

    private void initViews() {
        setPadding(ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0), ScreenMetrics.toPixels(1.0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.setCurrentSession(item.sessionId);
            }
        });
        nameView = new TextLabel(getContext(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)), TextSizer.textSize);
        nameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        nameView.setPadding(ScreenMetrics.toPixels(10.0), 0, 0, 0);
        nameView.setBackgroundColor(ColorPalette.whiteSmoke);
        // Alpha 28 of 255 keeps the tint faint; bind reapplies it after each setBackgroundColor so
        // every tint shows at the same strength.
        nameView.getBackground().setAlpha(28);
        addView(nameView);
    }

    void bind(SessionManager.SessionEntry item) {
        this.item = item;
        nameView.setText(this.item.sessionId);
        // Non-pending rows are reset to whiteSmoke, so a recycled row does not keep an earlier
        // entry's green or orange.
        if (this.item.pending) {
            nameView.setBackgroundColor(ColorPalette.green);
            nameView.getBackground().setAlpha(28);
        } else {
            nameView.setBackgroundColor(ColorPalette.whiteSmoke);
            nameView.getBackground().setAlpha(28);
        }
        // Text color is set on both branches for the same reason: a recycled row must not keep the
        // previous entry's color.
        if (this.item.connected) {
            nameView.setTextColor(ColorPalette.black);
        } else {
            nameView.setTextColor(ColorPalette.gray);
        }
        // Checked last so orange for the current session overrides green for pending; the id
        // comparison ignores case.
        if (this.item.sessionId.equalsIgnoreCase(SessionManager.getCurrentSessionId())) {
            nameView.setBackgroundColor(ColorPalette.orange);
            nameView.getBackground().setAlpha(28);
        }
    }

}
