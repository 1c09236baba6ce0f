/*
 * Shows one seat's hand as a row of 13 overlapping image cells and keeps it in step with engine
 * and server events. The cards live in slots, where entry a is drawn by cell a. Deal, start and
 * claim events replace slots, play and trick events remove cards, and refresh redraws every cell
 * from slots. The constructor decides from the current room whether faces or a blank back are
 * drawn and whether cells take taps. A tap removes the card, disables the row, tells the engine
 * and sends the play to ArenaManager. Listeners are added in the constructor and removed on
 * detach.
 */
package com.albenix.estmeshmobile.client.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.PlayListener;
import com.albenix.estmeshmobile.client.bridge.engine.RotateListener;
import com.albenix.estmeshmobile.client.bridge.engine.ScoreListener;
import com.albenix.estmeshmobile.client.bridge.engine.RoundStartListener;
import com.albenix.estmeshmobile.client.bridge.engine.TrickListener;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.game.Card;
import com.albenix.estmeshmobile.client.game.CardToPlayRequest;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.ProgramHolder;
import com.albenix.estmeshmobile.client.player.event.SlotEntry;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.Payload;
import com.albenix.estmeshmobile.client.runtime.callbacks.PayloadListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

import java.util.ArrayList;
import java.util.HashMap;

public final class GridView2
        extends FrameContainer
        implements
        RotateListener,
        PlayListener,
        ScoreListener,
        DealListener,
        RoundStartListener,
        ClaimListener,
        TrickListener,
        PayloadListener {

    private final int rowIndex;
    /**
     * Cards held by this row in display order. Entry a is drawn by cells.get(a), so the list must
     * hold at most 13 cards, the number of cells.
     */
    private final ArrayList<Card> slots = new ArrayList<Card>(13);
    private final ArrayList<GridCell> cells = new ArrayList<>(13);
    private final BridgeGameEngine dispatcher;
    /**
     * showTypedDrawables chooses card faces over the blank background in resolveDrawable.
     * interactive gates click listeners and every enabling or disabling of cells.
     */
    private boolean showTypedDrawables, interactive;
    private final HashMap<Integer, Drawable> type1Drawables,
            type2Drawables,
            type3Drawables,
            type4Drawables;

    private final Drawable blankDrawable;

    public GridView2(Context context,
                     ViewGroup.LayoutParams lp,
                     int ndx,
                     BridgeGameEngine dispatch) {
        super(context, lp);

        rowIndex = ndx;
        dispatcher = dispatch;

        // With roomMemberType 1, only the row whose index equals request.playerId shows faces and
        // takes taps. Otherwise, faces depend on the user name appearing in that seat's
        // allowedWatchers, and taps are never accepted.
        if (ArenaManager.getCurrentRoom().request.roomMemberType == 1) {

            showTypedDrawables = ndx == ArenaManager.getCurrentRoom().request.playerId;
            interactive = ndx == ArenaManager.getCurrentRoom().request.playerId;

        } else {

            showTypedDrawables = ArenaManager.getCurrentRoom().currentRoomState.playerStates[ndx].allowedWatchers.contains(ArenaManager.getCurrentRoom().request.userName);
            interactive = false;
        }

        type1Drawables = DrawableProvider.getClubDrawables(context);
        type2Drawables = DrawableProvider.getDiamondDrawables(context);
        type3Drawables = DrawableProvider.getHeartDrawables(context);
        type4Drawables = DrawableProvider.getSpadeDrawables(context);
        blankDrawable = DrawableProvider.getBackground(context);

        // The cells are created before the listeners are added, so no event can reach the row
        // before its 13 cells exist.
        populateCells(context);
        registerListeners();
    }

    private Drawable resolveDrawable(Card card) {
        Drawable result = null;

        if (showTypedDrawables) {

            // Types 1 to 4 select the club, diamond, heart and spade maps, keyed by cardNumber.
            // Any other type, or a number missing from the map, leaves null, and the cell then
            // shows no image.
            switch (card.cardType) {

                case 1:
                    result = type1Drawables.get(card.cardNumber);
                    break;

                case 2:
                    result = type2Drawables.get(card.cardNumber);
                    break;

                case 3:
                    result = type3Drawables.get(card.cardNumber);
                    break;

                case 4:
                    result = type4Drawables.get(card.cardNumber);
                    break;

            }

        } else
            result = blankDrawable;

        return result;
    }

    private void highlightRow(int cardType) {

        if (interactive) {

            // Example with slots of types 1, 3 and 3: cardType 3 enables cells 1 and 2 and
            // disables cell 0, while cardType 2 matches nothing and enables all three.
            boolean s = false;

            for (Card c : slots) {

                if (c.cardType == cardType)
                    s = true;
            }

            if (s) {

                for (int a = 0; a < slots.size(); a++) {

                    if (slots.get(a).cardType == cardType) {

                        cells.get(a).setEnabled(true);
                    } else
                        cells.get(a).setEnabled(false);
                }
            } else
                enableCells();
        }
    }

    /**
     * The card is removed and the row disabled before the request is sent, so a second tap cannot
     * play another card meanwhile. The engine gets playCard before the server request.
     */
    private void onRotate(GridCell cell) {

        // Reads the card from the tag at click time rather than from a captured value, so it stays
        // correct after refresh shifts cards between cells.
        Card card = (Card) cell.getTag();

        removeSlot(card);
        disableCells();

        dispatcher.playCard(card);

        Card playCard = new Card();

        playCard.userName = ArenaManager.getCurrentRoom().request.userName;
        // The request carries a new Card built from the room's user name and room id, with
        // rowIndex as playerId; only type and number are taken from the tapped card.
        playCard.roomId = ArenaManager.getCurrentRoom().request.roomId;
        playCard.playerId = rowIndex;
        playCard.cardType = card.cardType;
        playCard.cardNumber = card.cardNumber;

        CardToPlayRequest request = new CardToPlayRequest();

        request.cardToPlay = playCard;

        ArenaManager.sendCardToPlay(request);
    }

    /**
     * Rebuilds cell contents from sState, which must not hold more cards than there are cells. The
     * enabled state is left unchanged, which is why callers follow with disableCells.
     */
    private void refresh(ArrayList<Card> sState) {

        // Emptying every cell first leaves cells past sState.size() blank, untagged and not
        // clickable.
        for (GridCell cell : cells) {
            cell.setImageDrawable(null);
            cell.setOnClickListener(null);
            // This has to come after setOnClickListener(null), because on a View that call
            // switches clickability back on.
            cell.setClickable(false);
            cell.setTag(null);
        }

        for (int a = 0; a < sState.size(); a++) {

            final GridCell cell = cells.get(a);
            Card card = sState.get(a);

            cell.setImageDrawable(resolveDrawable(card));
            cell.setTag(card);

            if (interactive) {
                cell.setClickable(true);
                cell.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onRotate(cell);
                    }

                });
            }
        }
    }

    private void unregisterListeners() {

        ArenaManager.removePayloadListener(this);
        dispatcher.removeDealListener(this);
        dispatcher.removeClaimListener(this);
        dispatcher.removeStartListener(this);
        dispatcher.removeRotateListener(this);
        dispatcher.removeScoreListener(this);
        dispatcher.removePlayListener(this);
        dispatcher.removeTrickListener(this);
    }

    private void addColumns(Context context) {

        // Each column fills the whole frame, so the 13 columns are stacked and their spacers shift
        // each card sideways to fan the hand.
        if (ArenaManager.getCurrentRoom().request.roomMemberType == 1) {

            for (int a = 0; a < 13; a++) {

                addView(createCompactColumn(context,
                        a));
            }

        } else {
            for (int a = 0; a < 13; a++) {

                addView(createWideColumn(context, a));
            }
        }
    }

    /**
     * Drops the first slot with the same cardType and cardNumber; if none matches, the list is
     * unchanged but the row is still redrawn. Example: removing the card at index 4 of 13 moves
     * the next eight cards one cell to the left and leaves cell 12 empty.
     */
    private void removeSlot(Card slot) {

        int ndx = -1;

        for (int a = 0; a < slots.size(); a++) {

            if (slots.get(a).cardType == slot.cardType) {

                if (slots.get(a).cardNumber == slot.cardNumber) {
                    ndx = a;
                    break;
                }
            }
        }

        if (ndx != -1)
            slots.remove(ndx);

        refresh(slots);
    }

    private void clearCells() {

        for (GridCell cell : cells) {

            cell.setImageDrawable(null);
            cell.setOnClickListener(null);
            cell.setClickable(false);
            cell.setTag(null);
        }

        slots.clear();
    }

    /**
     * Both enableCells and disableCells touch only cells that hold a card, and both do nothing on
     * a non-interactive row.
     */
    private void disableCells() {

        if (interactive) {
            for (int a = 0; a < slots.size(); a++) {

                cells.get(a).setEnabled(false);
            }
        }
    }

    private void enableCells() {

        if (interactive) {
            for (int a = 0; a < slots.size(); a++) {

                cells.get(a).setEnabled(true);
            }
        }
    }

    /**
     * Replaces only the images of occupied cells and keeps their tags and listeners; it is used
     * when showTypedDrawables changes.
     */
    private void refreshDrawables() {

        for (int a = 0; a < slots.size(); a++) {

            cells.get(a).setImageDrawable(resolveDrawable(slots.get(a)));
        }
    }

    private void populateCells(Context context) {

        addColumns(context);
    }

    private void registerListeners() {

        ArenaManager.addPayloadListener(this);
        dispatcher.addDealListener(this);
        dispatcher.addClaimListener(this);
        dispatcher.addStartListener(this);
        dispatcher.addRotateListener(this);
        dispatcher.addScoreListener(this);
        dispatcher.addPlayListener(this);
        dispatcher.addTrickListener(this);
    }

    @Override
    public void onRotate(PlayerStateHolder playerState) {

        // A null entry for this row leaves the cells unchanged. If locked is set, the occupied
        // cells are enabled; otherwise they are disabled.
        CellInfo info = playerState.state.cells.get(rowIndex);

        if (info != null) {

            if (info.locked) {
                enableCells();
            } else
                disableCells();
        }
    }

    @Override
    public void onPlay(SlotEntry entry) {

        // When this row plays next, only cards of the led suit (slotState) are enabled, or all of
        // them if it holds none. Otherwise, if the played card belongs to this row, that card is
        // removed.
        if (entry.slotIndex == rowIndex) {

            highlightRow(entry.slotState);
        }

        else if (entry.status.playerId == rowIndex){

            // Matching is by type and number, so a card already removed by a local tap leaves
            // slots unchanged and only redraws the row.
            removeSlot(entry.status);
            disableCells();
        }
    }

    @Override
    public void onFrame(ChannelHolder result) {

        // Clears slots together with the cells, so a later removeSlot or highlightRow sees an
        // empty hand.
        clearCells();
    }

    @Override
    public void onDeal(TrackListHolder channelTracks) {

        // Replaces the hand with this row's items and leaves every card disabled until a play,
        // trick or rotate event enables them. onStart and onClaim follow the same steps.
        slots.clear();
        slots.addAll(channelTracks.tracks.get(rowIndex).items);

        refresh(slots);
        disableCells();
    }

    @Override
    public void onStart(TrackListWrapper trackListWrapper) {

        slots.clear();
        slots.addAll(trackListWrapper.tracks.get(rowIndex).items);

        refresh(slots);
        disableCells();
    }

    private LinearContainer createCompactColumn(Context c, int a) {

        LinearContainer swapColumn = new LinearContainer(c,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));

        // The spacer weights a and 12 - a around the card's weight of 2 always sum to 14, so each
        // card starts a/14 of the width in and is 2/14 wide. For a=3 the weights are 3, 2 and 9,
        // and each card overlaps the next by one fourteenth. There is no left spacer for a=0 and
        // no right spacer for a=12, where it would have weight 0.
        if (a > 0) {

            Space lPad = new Space(c);

            lPad.setLayoutParams(new LinearLayout.LayoutParams(
                    0, -1, a));

            swapColumn.addView(lPad);
        }

        GridCell card = new GridCell(c,
                new LinearLayout.LayoutParams(
                        0, -1, 2.0f),
                dispatcher);

        card.setPadding(1, 1, 1, 1);

        // Cells are appended in column order, so cells.get(a) is drawn at position a and pairs
        // with slots.get(a).
        cells.add(card);

        swapColumn.addView(card);

        if (a < 12) {

            Space rPad = new Space(c);

            rPad.setLayoutParams(new LinearLayout.LayoutParams(
                    0, -1, 12 - a));

            swapColumn.addView(rPad);
        }

        return swapColumn;
    }

    private LinearContainer createWideColumn(Context c, int a) {

        LinearContainer column = new LinearContainer(c,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        if (a > 0) {

            Space leftPad = new Space(c);

            leftPad.setLayoutParams(new LinearLayout.LayoutParams(
                    0, -1, a));

            column.addView(leftPad);
        }

        // The wide card weight of 4.5 makes each column total 16.5. Each card then starts a/16.5
        // of the width in, covers 4.5/16.5 and overlaps the next card by 3.5/16.5.
        GridCell card = new GridCell(c,
                new LinearLayout.LayoutParams(
                        0, -1, 4.5f),
                dispatcher);

        card.setPadding(1, 1, 1, 1);

        cells.add(card);

        column.addView(card);

        if (a < 12) {

            Space rptPad = new Space(c);

            rptPad.setLayoutParams(new LinearLayout.LayoutParams(
                    0, -1, (12 - a)));

            column.addView(rptPad);
        }

        return column;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops engine and payload callbacks for a row that is no longer shown. Each GridCell
        // removes its own observers when it is detached.
        unregisterListeners();
    }

    @Override
    public void onClaim(ChannelTracks claim) {

        slots.clear();
        slots.addAll(claim.tracks.get(rowIndex).items);

        refresh(slots);
        disableCells();
    }

    @Override
    public void onTrick(ProgramHolder trick) {

        // Only the fourth child of the program is checked, and it is removed by type and number
        // when it belongs to this row. The head check runs afterwards, so a row that matches both
        // ends with its cards enabled.
        if (trick.program.children.get(3).playerId == rowIndex) {

            removeSlot(trick.program.children.get(3));
            disableCells();
        }

        if (trick.program.head.playerId == rowIndex) {

            enableCells();
        }
    }

    @Override
    public void onRotate(Payload payload) {

        // Only a non-interactive row for the payload's seat reacts. It redraws only when the
        // user's presence in allowedWatchers differs from what is currently shown, switching the
        // faces to or from the blank background.
        if (payload.value.playerId == rowIndex) {

            if (!interactive) {

                if (showTypedDrawables != payload.value.allowedWatchers.contains(ArenaManager.getCurrentRoom().request.userName)) {

                    showTypedDrawables = payload.value.allowedWatchers.contains(ArenaManager.getCurrentRoom().request.userName);
                    refreshDrawables();
                }
            }
        }
    }

}
