/*
 * Builds a row of four card views for the cards just played, one per seat, laid out horizontally
 * in three weighted groups: one card, then two, then one. Seat numbers come from the current room
 * and must be filled in before any view is made, because each view is bound to its seat when it is
 * created. All four views share the given table bus.
 */
package com.albenix.estmeshmobile.client.game.table.played;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class SlotRow extends LinearContainer {
	/**
	 * Seat id per view, index 0 to 3; it is left all zero when the room's member type is neither 1
	 * nor 2.
	 */
	private final int[] slotIds = new int[4];

	public SlotRow(Context context, ViewGroup.LayoutParams layoutParams,
			GameTable table) {
		super(context, layoutParams);
		initSlotIds();
		buildLayout(context, table);
	}

	// Next seat after the given one; seat 3 and unknown seats wrap to 0.
	private static int nextIndex(int digit) {
		int index = 0;
		switch (digit) {
		case 0:
			index = 1;
			break;
		case 1:
			index = 2;
			break;
		case 2:
			index = 3;
			break;
		}
		return index;
	}

	private LinearContainer createRow(Context context) {
		return new LinearContainer(context, new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1), 1);
	}

	private SlotImageView createSlot(Context context, GameTable bus, int i) {
		SlotImageView slot = new SlotImageView(context,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5F),
				slotIds[i], bus);
		slot.setPadding(1, 1, 1, 1);
		return slot;
	}

	private void initSlotIds() {
		// Type 1 counts seats onward from the player's own id; for example, playerId 1 gives 1, 2,
		// 3, 0. Type 2 uses fixed seats 0 to 3.
		int mode = MatchManager.getCurrentRoom().request.roomMemberType;

		switch (mode) {
		case 1: {
			slotIds[0] = MatchManager.getCurrentRoom().request.playerId;
			int j = nextIndex(slotIds[0]);
			slotIds[1] = j;
			int k = nextIndex(j);
			slotIds[2] = k;
			slotIds[3] = nextIndex(k);
			break;
		}
		case 2:
			slotIds[0] = 0;
			slotIds[1] = 1;
			slotIds[2] = 2;
			slotIds[3] = 3;
			break;
		}
	}

	private void buildLayout(Context context, GameTable bus) {
		// Horizontal, so the three width-weighted groups made by createRow sit side by side and
		// split the width evenly.
		setOrientation(LinearLayout.HORIZONTAL);

		// slot1 to slot4 carry slotIds[0] to slotIds[3]; in type 1 the player's own card is the
		// second card added to the middle group.
		SlotImageView slot1 = createSlot(context, bus, 0);
		SlotImageView slot2 = createSlot(context, bus, 1);
		SlotImageView slot3 = createSlot(context, bus, 2);
		SlotImageView slot4 = createSlot(context, bus, 3);

		LinearContainer row1 = createRow(context);
		LinearContainer row2 = createRow(context);
		LinearContainer row3 = createRow(context);

		// Spacers of weight 0.25 on either side of a 0.5-weight card leave the card the middle
		// half of its group.
		row1.addView(weightSpacer(context));
		row1.addView(vSpacer1(context));
		row1.addView(slot4);
		row1.addView(vSpacer1(context));
		row1.addView(weightSpacer(context));
		addView(row1);

		addView(hSpacer(context));

		row2.addView(slot3);
		row2.addView(vSpacer2(context));
		row2.addView(slot1);
		addView(row2);

		addView(hSpacer(context));

		row3.addView(weightSpacer(context));
		row3.addView(vSpacer1(context));
		row3.addView(slot2);
		row3.addView(vSpacer1(context));
		row3.addView(weightSpacer(context));
		addView(row3);
	}

	private Space hSpacer(Context context) {
		Space space = new Space(context);
		space.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenMetrics.toPixels(1.0D), LayoutParams.MATCH_PARENT));
		return space;
	}

	private Space vSpacer1(Context context) {
		Space space = new Space(context);
		space.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ScreenMetrics.toPixels(1.0D)));
		return space;
	}

	private Space vSpacer2(Context context) {
		Space space = new Space(context);
		space.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ScreenMetrics.toPixels(2.0D)));
		return space;
	}

	private Space weightSpacer(Context context) {
		Space space = new Space(context);
		space.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 0.25F));
		return space;
	}
}
