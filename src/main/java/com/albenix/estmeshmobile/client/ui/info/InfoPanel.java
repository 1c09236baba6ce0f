/*
 * Builds a vertical status panel for one cell, stacking a name row, a fixed-size CellGrid badge
 * and a title row in that order. The cellIdentity and GameEngine given to the constructor pass
 * down to every child view except PlayerNameView, which receives only the identity. Each row
 * paints a GradientDrawable backdrop whose colors are read from LandscapeLayout fields. The two
 * weighted rows split whatever height the badge leaves.
 */
package com.albenix.estmeshmobile.client.ui.info;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.layout.base.LandscapeLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.widgets.grid.CellGrid;
import com.albenix.estmeshmobile.client.view.status.CellStatusView;
import com.albenix.estmeshmobile.client.view.status.CellVisibilityView;
import com.albenix.estmeshmobile.client.view.status.ItemCountView;
import com.albenix.estmeshmobile.client.view.status.PlayerNameView;
import com.albenix.estmeshmobile.client.view.status.ProgressView;
import com.albenix.estmeshmobile.client.view.status.StatusIconView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class InfoPanel extends LinearContainer {

    /**
     * The superclass call fixes vertical orientation before buildContent adds any child, so the
     * children stack top to bottom in the order they are added.
     */
    public InfoPanel(Context context, ViewGroup.LayoutParams params, int cellIdentity, GameEngine engineHost) {
        super(context, params, LinearLayout.VERTICAL);

        buildContent(context, cellIdentity, engineHost);
    }

    private void buildContent(Context context, int cellIdentity, GameEngine engineHost) {
        // The badge keeps a fixed height, and both rows use height 0 with weight 1, so they share
        // the rest equally. Example: a 400 px panel with a 100 px badge gives each row 150 px.
        addView(createLeadingRow(context, cellIdentity, engineHost));
        addView(createBadge(context, cellIdentity, engineHost));
        addView(createTitleRow(context, cellIdentity, engineHost));
    }

    private CellGrid createBadge(Context context, int cellIdentity, GameEngine engineHost) {
        // Sized from LandscapeLayout.titleWidth and titleHeight, truncated to int. It carries no
        // weight, so its height is reserved before the rows are measured.
        return new CellGrid(context, new LinearLayout.LayoutParams((int) LandscapeLayout.titleWidth, (int) LandscapeLayout.titleHeight), cellIdentity, engineHost);
    }

    private LinearContainer createTitleRow(Context context, int cellIdentity, GameEngine engineHost) {
        // Full width (-1 is MATCH_PARENT) and zero height with weight 1, so its height comes only
        // from its weighted share.
        LinearContainer row = new LinearContainer(context, new LinearLayout.LayoutParams(-1, 0, 1));

        // Width 0 with weight 1, matched by the trailing row's params, gives the text and the
        // trailing row half the row width each.
        ItemCountView text = new ItemCountView(context, new LinearLayout.LayoutParams(0, -1, 1), TextSizer.textSize, cellIdentity, engineHost);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(LandscapeLayout.buttonPadding);

        // With RIGHT_LEFT the first array entry sits at the right edge. The backdrop holds the
        // buttonSize color on the right and blends into primaryColor at the left, mirroring the
        // trailing row beside it.
        text.setBackground(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{
                LandscapeLayout.buttonSize,
                LandscapeLayout.buttonSize,
                LandscapeLayout.primaryColor
        }));

        row.addView(text);
        row.addView(createTrailingRow(context, cellIdentity, engineHost));

        return row;
    }

    private LinearContainer createLeadingRow(Context context, int cellIdentity, GameEngine engineHost) {
        LinearContainer row = new LinearContainer(context, new LinearLayout.LayoutParams(-1, 0, 1));
        row.setGravity(Gravity.CENTER);

        // The stops are symmetric, with primaryColor at both ends and the textSizeLarge color
        // through the middle, so the backdrop fades toward both sides.
        row.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                LandscapeLayout.primaryColor,
                LandscapeLayout.textSizeLarge,
                LandscapeLayout.textSizeLarge,
                LandscapeLayout.primaryColor
        }));

        // Takes the weighted width of the row. It gets only the cell identity, with no engine.
        PlayerNameView username = new PlayerNameView(context, new LinearLayout.LayoutParams(0, -1, 1), TextSizer.textSize, cellIdentity);
        username.setTextColor(LandscapeLayout.textSizeSmall);
        username.setGravity(Gravity.CENTER);

        // A fixed 24 by 24 square from ScreenMetrics.toPixels, centered in the row. The 2-unit
        // padding on every side shrinks the area left for its content.
        LinearLayout.LayoutParams visibilityParams = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(24));
        visibilityParams.gravity = Gravity.CENTER;
        CellVisibilityView exhibit = new CellVisibilityView(context, visibilityParams, cellIdentity, engineHost);
        exhibit.setPadding(ScreenMetrics.toPixels(2), ScreenMetrics.toPixels(2), ScreenMetrics.toPixels(2), ScreenMetrics.toPixels(2));

        row.addView(username);
        row.addView(exhibit);
        return row;
    }

    private LinearContainer createTrailingRow(Context context, int cellIdentity, GameEngine engineHost) {
        LinearContainer row = new LinearContainer(context, new LinearLayout.LayoutParams(0, -1, 1));
        row.setGravity(Gravity.CENTER);

        // LEFT_RIGHT puts the iconSize color at the left and blends it to primaryColor at the
        // right edge. Together with the text backdrop, the title row fades at both outer ends.
        row.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                LandscapeLayout.iconSize,
                LandscapeLayout.iconSize,
                LandscapeLayout.primaryColor
        }));

        // cyan and virus wrap their text width (-2) and fill the row height. Because the row's
        // gravity is centered, the three children sit as a group in the middle.
        ProgressView cyan = new ProgressView(context, new LinearLayout.LayoutParams(-2, -1), TextSizer.textSize, cellIdentity, engineHost);
        cyan.setGravity(Gravity.CENTER);
        cyan.setTextColor(LandscapeLayout.iconPadding);

        CellStatusView virus = new CellStatusView(context, new LinearLayout.LayoutParams(-2, -1), TextSizer.textSize, cellIdentity, engineHost);
        virus.setGravity(Gravity.CENTER);
        virus.setTextColor(LandscapeLayout.iconPadding);

        // The icon is 24 wide by 16 tall, and its padding is horizontal only, so its full 16-unit
        // height stays usable.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24), ScreenMetrics.toPixels(16));
        iconParams.gravity = Gravity.CENTER;
        StatusIconView shotshow = new StatusIconView(context, iconParams, cellIdentity, engineHost);
        shotshow.setPadding(ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2), 0);

        row.addView(cyan);
        row.addView(virus);
        row.addView(shotshow);

        return row;
    }
}
