/*
 * Shows one seat's hand of cards as a fan of overlapping image cells and sends a card play when an
 * editable cell is tapped. Events from the shared GameEngine replace, trim or clear the items
 * list, and refreshCells mirrors it by index into the cells list, so after each refresh items[i]
 * is drawn in cells[i]. Other engine events and the lobby's node updates only toggle which cells
 * are enabled or whether faces are shown. The grid registers with both the engine and LobbyManager
 * when built and unregisters from both when detached.
 */
package com.albenix.estmeshmobile.client.widgets.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.CellListener;
import com.albenix.estmeshmobile.client.cards.ChunkEndListener;
import com.albenix.estmeshmobile.client.cards.ChunkListener;
import com.albenix.estmeshmobile.client.cards.FrameListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.cards.ResultListener;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.CellHeader;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.messages2.Card;
import com.albenix.estmeshmobile.client.messages2.CardToPlayRequest;
import com.albenix.estmeshmobile.client.runtime.callback.NodeListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.holder2.NodeHolder;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

import java.util.ArrayList;
import java.util.HashMap;

public final class CellGrid extends FrameContainer implements CellListener, ResultListener, FrameListener, SegmentListener, ChunkListener, ChunkEndListener, ResultEndListener, SummaryListener, BlockListener, NodeListener {
    /**
     * Cards held by this seat, in display order; index i is drawn in cells[i], so the list must
     * never hold more than 13 entries or the refresh would index past the cells.
     */
    private final ArrayList<Card> items = new ArrayList<Card>(13);
    /**
     * The 13 cells created by addRows, in row order; filled only in the constructor and never
     * replaced.
     */
    private final ArrayList<ImageCell> cells = new ArrayList<ImageCell>(13);
    private final int rowIndex;
    private final HashMap<Integer, Drawable> typeOneIcons;
    private final HashMap<Integer, Drawable> typeTwoIcons;
    private final HashMap<Integer, Drawable> typeThreeIcons;
    private final HashMap<Integer, Drawable> typeFourIcons;
    private final Drawable blankIcon;
    /**
     * When false, every card is drawn with blankIcon instead of its face.
     */
    private boolean active;
    /**
     * Only editable grids bind click listeners or change enabled flags; it is fixed at
     * construction.
     */
    private boolean editable;
    private final GameEngine eventBus;

    public CellGrid(Context context, ViewGroup.LayoutParams params, int playerIndex, GameEngine eventBus) {
        super(context, params);
        rowIndex = playerIndex;
        this.eventBus = eventBus;
        // Member type 1 is handled as a seated player: faces are shown and taps allowed only on
        // the row whose index equals the player's id. Any other type shows faces only if the
        // current user name is in that seat's allowedWatchers, and never allows taps.
        if (LobbyManager.getCurrentRoom().request.roomMemberType == 1) {
            active = rowIndex == LobbyManager.getCurrentRoom().request.playerId;
            editable = rowIndex == LobbyManager.getCurrentRoom().request.playerId;
        }
        else {
            active = LobbyManager.getCurrentRoom().currentRoomState.playerStates[rowIndex].allowedWatchers.contains(LobbyManager.getCurrentRoom().request.userName);
            editable = false;
        }
        typeOneIcons = DrawableProvider.getClubDrawables(context);
        typeTwoIcons = DrawableProvider.getDiamondDrawables(context);;
        typeThreeIcons = DrawableProvider.getHeartDrawables(context);;
        typeFourIcons = DrawableProvider.getSpadeDrawables(context);
        blankIcon = DrawableProvider.getBackground(context);
        buildRows(context);
        this.registerListeners();
    }

    /**
     * Picks the face from one of four maps by cardType, keyed by cardNumber; a cardType outside 1
     * to 4, or a number missing from its map, gives null and leaves the cell without an image.
     */
    private Drawable iconFor(Card card) {
        Drawable fetched = null;
        if (active) {
            switch (card.cardType) {
                case 1:
                    fetched = typeOneIcons.get(card.cardNumber);
                    break;
                case 2:
                    fetched = typeTwoIcons.get(card.cardNumber);
                    break;
                case 3:
                    fetched = typeThreeIcons.get(card.cardNumber);
                    break;
                case 4:
                    fetched = typeFourIcons.get(card.cardNumber);
                    break;
            }
        }
        else {
            fetched = blankIcon;
        }

        return fetched;
    }

    /**
     * Builds one layer of the fan: a spacer of weight index, the cell of weight 2 and a spacer of
     * weight 12 - index, so every row totals 14. For index 3 the cell starts 3/14 of the way
     * across and is 2/14 wide, so each cell overlaps half of the next one.
     */
    private LinearContainer createCompactRow(final Context context, int index) {
        LinearContainer row = new LinearContainer(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (index > 0){
            Space space = new Space(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, index));
            row.addView(space);
        }
        // The cell is appended to cells here, so the order of the row-building calls fixes each
        // cell's index.
        final ImageCell cell = new ImageCell(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2), eventBus);
        cell.setPadding(1, 1, 1, 1);
        cells.add(cell);
        row.addView(cell);
        if (index < 12) {
            Space space = new Space(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 12 - index));
            row.addView(space);
        }
        return row;
    }

    /**
     * Same layout as createCompactRow but with a cell weight of 4.5, so each row totals 16.5 and a
     * cell spans 4.5/16.5 of the width while still stepping 1/16.5 per index.
     */
    private LinearContainer createWideRow(final Context context, int index) {
        LinearContainer row = new LinearContainer(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (index > 0){
            Space space = new Space(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, index));
            row.addView(space);
        }
        final ImageCell cell = new ImageCell(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4.5f), eventBus);
        cell.setPadding(1, 1, 1, 1);
        cells.add(cell);
        row.addView(cell);
        if (index < 12) {
            Space space = new Space(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 12 - index));
            row.addView(space);
        }
        return row;
    }

    private void registerListeners() {
        LobbyManager.addNodeListener(this);
        this.eventBus.addSegmentListener(this);
        this.eventBus.addSummaryListener(this);
        this.eventBus.addChunkListener(this);
        this.eventBus.addChunkEndListener(this);
        this.eventBus.addResultListener(this);
        this.eventBus.addResultEndListener(this);
        this.eventBus.addFrameListener(this);
        this.eventBus.addCardListener(this);
        this.eventBus.addBlockListener(this);
    }

    /**
     * Enables only the cells whose card has the given type when at least one such card is held,
     * otherwise enables every held card. For types [1, 1, 3] and type 3, cells 0 and 1 are
     * disabled and cell 2 enabled; for type 2, all three are enabled.
     */
    private void updateEnabledForType(final int type) {
        if (this.editable) {
            boolean valid = false;
            for (Card item: this.items) {
                if (item.cardType == type) {
                    valid = true;
                    break;
                }
            }
            if (valid) {
                for (int index = 0; index < this.items.size(); index++) {
                    if (this.items.get(index).cardType == type) {
                        this.cells.get(index).setEnabled(true);
                    }
                    else{
                        this.cells.get(index).setEnabled(false);
                    }
                }
            }
            else { this.enableCells(); }
        }
    }

    private void buildRows(Context context) {
        this.addRows(context);
    }

    /**
     * Removes the tapped card first so the grid redraws without it, then disables the rest so no
     * second tap can play before another event enables them. The card goes to the engine and, as a
     * new Card carrying room, user and this row's index, to the lobby.
     */
    private void onCellClick(final ImageCell cell) {
        Card card = (Card) cell.getTag();
        removeItem(card);
        this.disableCells();
        eventBus.submitCard(card);
        final Card cardToPlay = new Card();
        cardToPlay.userName = LobbyManager.getCurrentRoom().request.userName;
        cardToPlay.roomId = LobbyManager.getCurrentRoom().request.roomId;
        cardToPlay.playerId = this.rowIndex;
        cardToPlay.cardType = card.cardType;
        cardToPlay.cardNumber = card.cardNumber;
        CardToPlayRequest request = new CardToPlayRequest();
        request.cardToPlay =  cardToPlay;
        LobbyManager.sendCardToPlay(request);
    }

    /**
     * Clears all 13 cells before binding, so cells past the new item count end up blank and
     * unclickable; enabled flags are left alone and callers set them afterwards.
     */
    private void refreshCells(final ArrayList<Card> items) {
        int index;
        Card card;
        ImageCell cell;
        for (ImageCell aCell : this.cells) {
            aCell.setImageDrawable(null);
            aCell.setOnClickListener(null);
            aCell.setClickable(false);
            aCell.setTag(null);
        }
        for (index = 0; index < items.size(); index++) {
            cell = this.cells.get(index);
            card = items.get(index);
            cell.setImageDrawable(iconFor(card));
            cell.setTag(card);
            if (this.editable) {
                cell.setClickable(true);
                final ImageCell clickedCell = cell;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(clickedCell);
                    }
                });
            }
        }
    }

    private void unregisterListeners() {
        LobbyManager.removeNodeListener(this);
        this.eventBus.removeSegmentListener(this);
        this.eventBus.removeSummaryListener(this);
        this.eventBus.removeChunkListener(this);
        this.eventBus.removeChunkEndListener(this);
        this.eventBus.removeResultListener(this);
        this.eventBus.removeResultEndListener(this);
        this.eventBus.removeFrameListener(this);
        this.eventBus.removeCardListener(this);
        this.eventBus.removeBlockListener(this);
    }

    /**
     * Adds 13 rows with one cell each; member type 1 gets the narrower cells, any other type the
     * wider ones.
     */
    private void addRows(final Context context) {
        if (LobbyManager.getCurrentRoom().request.roomMemberType == 1) {
            for (int index = 0; index < 13; index++) {
                this.addView(createCompactRow(context, index));
            }
        }
        else {
            for (int index = 0; index < 13; index++) {
                this.addView(createWideRow(context, index));
            }
        }
    }

    /**
     * Matches on cardType and cardNumber rather than identity, so a card taken from an event can
     * remove the held copy; only the first match is removed, and the grid is redrawn even when
     * nothing matched.
     */
    private void removeItem(Card card) {
        int index = -1;
        for (int inner = 0; inner < items.size(); inner++) {
            if (items.get(inner).cardType == card.cardType && items.get(inner).cardNumber == card.cardNumber) {
                index = inner;
                break;
            }
        }
        if (index != -1) {
            items.remove(index);
        }
        refreshCells(items);
    }

    /**
     * Empties both the cells and items without calling refreshCells, since nothing is left to
     * bind.
     */
    private void clearCells() {
        for (ImageCell aCell : this.cells) {
            aCell.setImageDrawable(null);
            aCell.setOnClickListener(null);
            aCell.setClickable(false);
            aCell.setTag(null);
        }
        this.items.clear();
    }

    /**
     * Touches only the cells that hold a card, and only on editable grids.
     */
    private void disableCells() {
        if (this.editable) {
            for (int index = 0; index < this.items.size(); index++) {
                this.cells.get(index).setEnabled(false);
            }
        }
    }

    private void enableCells() {
        if (this.editable) {
            for (int index = 0; index < this.items.size(); index++) {
                this.cells.get(index).setEnabled(true);
            }
        }
    }

    /**
     * Re-resolves faces after active changes, leaving tags, listeners and enabled flags as they
     * are.
     */
    private void refreshDrawables() {
        for (int index = 0; index < this.items.size(); index++) {
            this.cells.get(index).setImageDrawable(iconFor(items.get(index)));
        }
    }

    /**
     * Drops every registration made by registerListeners, so neither the engine nor LobbyManager
     * calls into a detached grid.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterListeners();
    }

    @Override
    public void onCell(CellHeader cellHeader) {
        // When the header's code matches this row, its length value is used as the card type to
        // allow; otherwise, if the header's card belongs to this row, that card is taken out of
        // the hand and the rest are disabled.
        if (cellHeader.code == this.rowIndex) {
            updateEnabledForType(cellHeader.length);
        }
        else if (cellHeader.stateInfo.playerId == this.rowIndex) {
            removeItem(cellHeader.stateInfo);
            disableCells();
        }
    }

    @Override
    public void onChunks(ChunkListWrapper chunkListWrapper) {
        // Replaces the hand with this row's entry from the wrapper, which must have an entry at
        // rowIndex; the cells stay disabled until a later event enables them.
        this.items.clear();
        this.items.addAll(chunkListWrapper.chunks.get(this.rowIndex).children);
        refreshCells(this.items);
        disableCells();
    }

    @Override
    public void onChunksEnd(ChunkListWrapper chunkListWrapper) {
        this.items.clear();
        this.items.addAll(chunkListWrapper.chunks.get(this.rowIndex).children);
        refreshCells(this.items);
        disableCells();
    }

    @Override
    public void onFrame(FrameWrapper frameWrapper) {
        clearCells();
    }

    @Override
    public void onResult(ResultWrapper resultWrapper) {
        // A null entry leaves this row unchanged; otherwise the made flag decides whether the held
        // cards can be tapped.
        CellData cellData = resultWrapper.bundle.entries.get(this.rowIndex);
        if (cellData != null) {
            if (cellData.made) {
                enableCells();
            }
            else {
                disableCells();
            }
        }
    }

    @Override
    public void onResult(NodeHolder value) {
        // Only watcher grids react, and only when membership in this seat's allowedWatchers
        // differs from active, so faces are redrawn only when visibility changes.
        if (value.value.playerId == this.rowIndex) {
            if (!this.editable && this.active != value.value.allowedWatchers.contains(LobbyManager.getCurrentRoom().request.userName)) {
                this.active = value.value.allowedWatchers.contains(LobbyManager.getCurrentRoom().request.userName);
                refreshDrawables();
            }
        }
    }

    @Override
    public void onResultEnd(ResultWrapper resultWrapper) {
        CellData cellData = resultWrapper.bundle.entries.get(this.rowIndex);
        if (cellData != null) {
            if (cellData.made) {
                enableCells();
            }
            else {
                disableCells();
            }
        }
    }

    @Override
    public void onSegments(SegmentListWrapper segmentListWrapper) {
        // Same replacement as onChunks, read from the segments list at rowIndex.
        this.items.clear();
        this.items.addAll(segmentListWrapper.segments.get(this.rowIndex).children);
        refreshCells(this.items);
        disableCells();
    }

    @Override
    public void onSummary(SummaryWrapper summaryWrapper) {
        this.items.clear();
        this.items.addAll(summaryWrapper.chunks.get(this.rowIndex).children);
        refreshCells(this.items);
        disableCells();
    }

    @Override
    public void onBlock(BlockWrapper block) {
        // When the member at position 3 belongs to this row, that card is removed and the hand
        // disabled; the head check runs after it, so if both name this row the grid ends up
        // enabled.
        if (block.block.members.get(3).playerId == this.rowIndex) {
            removeItem(block.block.members.get(3));
            disableCells();
        }
        if (block.block.head.playerId == this.rowIndex) {
            enableCells();
        }
    }
}
