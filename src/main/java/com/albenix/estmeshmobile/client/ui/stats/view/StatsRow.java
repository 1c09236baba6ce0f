/*
 * Lays out one horizontal table row: a number, four seat cells each followed by a narrower total
 * label, then an icon and a score. StatsPanel creates one per hand and fills it through the
 * setters, which address seats by index 0 to 3 and ignore other indexes. Weights add to 1.0 (0.06
 * + 4 × (0.13 + 0.07) + 0.06 + 0.08), matching the panel's header columns.
 */
package com.albenix.estmeshmobile.client.ui.stats.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.HashMap;

final class StatsRow extends LinearContainer {
	private TextLabel indexLabel;
	private TextLabel firstCell;
	private TextLabel secondCell;
	private TextLabel thirdCell;
	private TextLabel fourthCell;
	private TextLabel xLabel;
	private TextLabel yLabel;
	private TextLabel zLabel;
	private TextLabel wLabel;
	private TextLabel scoreLabel;
	private ScaledImageView iconView;
	/**
	 * Token drawables keyed by Integer; setIconFor reads keys 0 to 4.
	 */
	private final HashMap<Integer, Drawable> icons;

	public StatsRow(final Context context, final ViewGroup.LayoutParams params) {
		super(context, params);

		// Loaded before buildCells; only setIconFor reads them.
		icons = DrawableProvider.getTokenDrawables(context);
		buildCells(context);
	}

	private void buildCells(final Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Every child paints its own background, so this left-to-right gradient shows mainly in
		// the 1px strip left by the bottom padding.
		final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { ColorPalette.whiteSmoke, ColorPalette.lightGray,ColorPalette.lightGray, ColorPalette.whiteSmoke });
		gradientDrawable.setCornerRadius(0);
		setBackground(gradientDrawable);
		setPadding(0, 0, 0, ScreenMetrics.toPixels(1.0));
		indexLabel = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.06f), TextSizer.textSize);
		indexLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		indexLabel.setGravity(Gravity.CENTER);
		indexLabel.setBackgroundColor(ColorPalette.lavender);
		firstCell = createCell(context);
		xLabel = createSmallCell(context);
		secondCell = createCell(context);
		yLabel = createSmallCell(context);
		thirdCell = createCell(context);
		zLabel = createSmallCell(context);
		fourthCell = createCell(context);
		wLabel = createSmallCell(context);
		// The icon sits centred in a 0.06-weight frame that matches the row height, so it stays
		// centred however tall the text cells grow.
		final FrameContainer containerMain = new FrameContainer(context,
				new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.06f));
		containerMain.setBackgroundColor(ColorPalette.whiteSmoke);
		iconView = new ScaledImageView(context,
				new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER));
		iconView.setPadding(ScreenMetrics.toPixels(7.0), ScreenMetrics.toPixels(7.0), ScreenMetrics.toPixels(7.0), ScreenMetrics.toPixels(7.0));
		containerMain.addView(iconView);
		scoreLabel = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.08f), TextSizer.textSize);
		scoreLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		scoreLabel.setGravity(Gravity.CENTER);
		scoreLabel.setBackgroundColor(ColorPalette.lavender);
		addView(indexLabel);
		addView(firstCell);
		addView(xLabel);
		addView(secondCell);
		addView(yLabel);
		addView(thirdCell);
		addView(zLabel);
		addView(fourthCell);
		addView(wLabel);
		addView(containerMain);
		addView(scoreLabel);
	}

	private TextLabel createCell(final Context context) {
		final TextLabel cell = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.13f), TextSizer.textSize);
		cell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundColor(ColorPalette.whiteSmoke);
		return cell;
	}

	private TextLabel createSmallCell(final Context context) {
		final TextLabel cell = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.07f), TextSizer.textSize);
		cell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundColor(ColorPalette.lavender);
		return cell;
	}

	/**
	 * Sets all four total labels to "X" when the match is not open; the seat cells and score keep
	 * their text.
	 */
	public void clearLabels() {
		xLabel.setText("X");
		yLabel.setText("X");
		zLabel.setText("X");
		wLabel.setText("X");
	}

	public void setIndex(final int index) {
		indexLabel.setText(String.valueOf(index));
	}

	/**
	 * Example: 5 with tricks 3 gives "+5 | x3"; 0 gives "+0" because signum is 0; -2 with tricks 1
	 * gives "-2" with no multiplier.
	 */
	public void setScore(final int totalScore, final int tricks) {
		final String str = (Math.signum(totalScore) < 0 ? "" : "+") + totalScore;
		scoreLabel.setText(str);
		if (tricks > 1) {
			scoreLabel.setText(scoreLabel.getText() + " | x" + tricks);
		}
	}

	/**
	 * Index 0 to 3 picks the small label after the matching seat cell; other values change
	 * nothing.
	 */
	public void setTotalText(final int index, final String text) {

		switch (index) {
			case 0:
				xLabel.setText(text);
				break;
			case 1:
				yLabel.setText(text);
				break;
			case 2:
				zLabel.setText(text);
				break;
			case 3:
				wLabel.setText(text);
				break;
		}
	}

	/**
	 * Values 1 to 5 pick icon keys 0 to 4, so 3 shows icons.get(2); any other value clears the
	 * icon.
	 */
	public void setIconFor(final int squares) {
		switch (squares) {
			case 1:
				iconView.setImageDrawable(icons.get(0));
				break;
			case 2:
				iconView.setImageDrawable(icons.get(1));
				break;
			case 3:
				iconView.setImageDrawable(icons.get(2));
				break;
			case 4:
				iconView.setImageDrawable(icons.get(3));
				break;
			case 5:
				iconView.setImageDrawable(icons.get(4));
				break;
			default:
				iconView.setImageDrawable(null);
				break;
		}
	}

	/**
	 * Writes seat text into one of the four wide cells; out-of-range indexes are ignored.
	 */
	public void setCellText(final int index, final String text) {
		switch (index) {
			case 0:
				firstCell.setText(text);
				break;
			case 1:
				secondCell.setText(text);
				break;
			case 2:
				thirdCell.setText(text);
				break;
			case 3:
				fourthCell.setText(text);
				break;
		}
	}
}
