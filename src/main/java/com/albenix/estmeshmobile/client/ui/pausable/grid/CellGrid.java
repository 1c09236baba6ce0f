/*
 * Shows one seat's cards as up to 13 overlapping image cells and keeps them in step with game
 * events from the table and watcher permission changes from MatchManager. The items list holds the
 * seat's cards and cells holds the cells, index-aligned: cell x shows items.get(x), and cells past
 * items.size() stay blank. Deal, score, slot and tricks events replace items and redraw, while
 * play, hand and info events remove cards or change which cells are enabled. Clicking a cell,
 * possible only on an interactive grid, removes the card locally, disables the rest, tells the
 * table and sends a CardPlayRequest.
 */
package com.albenix.estmeshmobile.client.ui.pausable.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards2.CardPlayListener;
import com.albenix.estmeshmobile.client.cards2.DealListener;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.InfoListener;
import com.albenix.estmeshmobile.client.cards2.ScoreListener;
import com.albenix.estmeshmobile.client.cards2.ScoreResetListener;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.listeners.events.BidInfo;
import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.PlayInfo;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayRequest;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.listener.WatcherPermissionsListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.event.WatcherPermissionsEvent;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

import java.util.ArrayList;
import java.util.HashMap;

public final class CellGrid extends FrameContainer implements CardPlayListener, HandListener,
        DealListener, TricksListener, ScoreListener, ScoreResetListener,
        HandResetListener, SlotListener, InfoListener, WatcherPermissionsListener {

    /**
     * The seat's cards in display order; it must not exceed 13 entries, the number of cells, or
     * refreshCells fails on cells.get.
     */
    private final ArrayList<CardPlayInfo> items;

    /**
     * Filled once by the column builders in column order, so index x is the cell shifted x steps
     * from the left.
     */
    private final ArrayList<PausableImageCell> cells;

    /**
     * These four maps are keyed by cardNumber and chosen by cardType in cardDrawable.
     */
    private final HashMap<Integer, Drawable> typeOneDrawables;

    private final HashMap<Integer, Drawable> typeTwoDrawables;

    private final HashMap<Integer, Drawable> typeThreeDrawables;

    private final HashMap<Integer, Drawable> typeFourDrawables;

    /**
     * Back image used for every card while faces are hidden.
     */
    private final Drawable defaultDrawable;

    private final GameTable registry;

    /**
     * Seat index this grid shows; it picks the seat's entry out of each event and is compared with
     * player ids.
     */
    private final int currentLevel;

    /**
     * Whether faces are drawn instead of the back image; only onWatcherPermissions changes it
     * after construction.
     */
    private boolean highlightCurrent;

    /**
     * Whether cells get click handlers and have their enabled state changed; fixed at
     * construction.
     */
    private boolean interactive;

    public CellGrid(
            Context context,
            ViewGroup.LayoutParams lp,
            int p,
            GameTable table
    ) {
        super(context, lp);
        this.items = new ArrayList<>(13);
        this.cells = new ArrayList<>(13);
        this.currentLevel = p;
        this.registry = table;
        // For member type 1, both flags are true exactly when this seat equals the request's
        // playerId; otherwise faces depend on the user name being in this seat's allowedWatchers
        // and clicks stay off.
        if(MatchManager.getCurrentRoom().request.roomMemberType == 1) {
            this.highlightCurrent = currentLevel == MatchManager.getCurrentRoom().request.playerId;
            this.interactive = !(currentLevel != MatchManager.getCurrentRoom().request.playerId);
        } else {
            highlightCurrent = MatchManager.getCurrentRoom().currentRoomState.playerStates[currentLevel].allowedWatchers.contains(MatchManager.getCurrentRoom().request.userName);
            interactive = false;
        }
        typeOneDrawables = DrawableProvider.getClubDrawables(context);
        typeTwoDrawables = DrawableProvider.getDiamondDrawables(context);
        typeThreeDrawables = DrawableProvider.getHeartDrawables(context);
        typeFourDrawables = DrawableProvider.getSpadeDrawables(context);
        defaultDrawable = DrawableProvider.getBackground(context);
        // Columns must exist before listeners are registered, since the handlers index into cells.
        buildColumns(context);
        registerListeners();
    }

    private void addColumns(Context context) {
        // Member type 1 gets narrow cells (weight 2.0), all others wide ones (weight 4.5); each
        // builder adds exactly one cell per column.
        if(MatchManager.getCurrentRoom().request.roomMemberType == 1) {
            for (int x = 0; x < 13; ++x) {
                addView(createCellColumn(context, x));
            }
        } else {
            for (int x = 0; x < 13; ++x) {
                addView(createWideCellColumn(context, x));
            }
        }
    }

    private void buildColumns(Context context) {
        addColumns(context);
    }

    // Each overlaid row holds a single cell, shifted by `loc` weighted spacers.
    private LinearContainer createCellColumn(Context context, int loc) {
        LinearContainer column = new LinearContainer(context, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero-weight spacers are skipped: loc 0 has no leading spacer and loc 12 no trailing one.
        if (loc > 0) {
            Space space = new Space(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, loc));
            column.addView(space);
        }
        // Each row's weights sum to 14, so at loc 0 the cell spans 0 to 2/14 of the width and at
        // loc 5 it spans 5/14 to 7/14; a cell is twice the 1/14 step, so neighbours overlap by
        // half a cell.
        PausableImageCell card = new PausableImageCell(context, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f), registry);
        card.setPadding(1, 1, 1, 1);
        cells.add(card);
        column.addView(card);
        if (loc < 12) {
            Space trailingSpace = new Space(context);
            trailingSpace.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 12 - loc));
            column.addView(trailingSpace);
        }
        return column;
    }

    private LinearContainer createWideCellColumn(Context context, int loc) {
        LinearContainer column = new LinearContainer(context, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (loc > 0) {
            Space space = new Space(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, loc));
            column.addView(space);
        }
        // Here each row sums to 16.5, so a cell 4.5 steps wide starting at step loc overlaps the
        // next four cells.
        PausableImageCell card = new PausableImageCell(context, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 4.5f), registry);
        card.setPadding(1, 1, 1, 1);
        cells.add(card);
        column.addView(card);
        if (loc < 12) {
            Space trailingSpace = new Space(context);
            trailingSpace.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 12 - loc));
            column.addView(trailingSpace);
        }
        return column;
    }

    // Face image when the seat's cards are visible, otherwise the shared back image.
    private Drawable cardDrawable(CardPlayInfo c) {
        Drawable d = null;
        if (highlightCurrent) {
            // Types 1 to 4 pick one of the four maps by cardNumber; any other type, or a number
            // missing from its map, yields null and the cell shows no image.
            switch (c.cardType) {
                case 1:
                    d = typeOneDrawables.get(c.cardNumber);
                    break;
                case 2:
                    d = typeTwoDrawables.get(c.cardNumber);
                    break;
                case 3:
                    d = typeThreeDrawables.get(c.cardNumber);
                    break;
                case 4:
                    d = typeFourDrawables.get(c.cardNumber);
                    break;
                default:
                    break;
            }
        } else {
            d = defaultDrawable;
        }
        return d;
    }

    /**
     * Every cell is wiped first so cells beyond the new list go blank, then the first rr.size()
     * cells get image, tag and, when interactive, a click handler; after a removal the later cards
     * therefore shift one cell left.
     */
    private void refreshCells(ArrayList<CardPlayInfo> rr) {
        for(PausableImageCell card : cells) {
            card.setImageDrawable(null);
            card.setOnClickListener(null);
            card.setClickable(false);
            card.setTag(null);
        }
        for (int n = 0; n < rr.size(); ++n) {
            PausableImageCell card = cells.get(n);
            CardPlayInfo playCard = rr.get(n);
            card.setImageDrawable(cardDrawable(playCard));
            card.setTag(playCard);
            if (interactive) {
                card.setClickable(true);
                // The handler captures the cell, not the card; onCellClick reads the card from the
                // tag at click time.
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CellGrid.this.onCellClick(card);
                    }
                });
            }
        }
    }

    /**
     * Order matters: removeItem redraws the shortened hand first, so disableCells then covers
     * exactly the remaining cards before the table and MatchManager are told. The request carries
     * a new CardPlayInfo with this user's name and room and this seat's id, copying only type and
     * number from the clicked card.
     */
    private void onCellClick(PausableImageCell card) {
        CardPlayInfo playCard = (CardPlayInfo) card.getTag();
        removeItem(playCard);
        disableCells();
        registry.playCard(playCard);
        CardPlayInfo cardInfo = new CardPlayInfo();
        cardInfo.userName = MatchManager.getCurrentRoom().request.userName;
        cardInfo.roomId = MatchManager.getCurrentRoom().request.roomId;
        cardInfo.playerId = currentLevel;
        cardInfo.cardType = playCard.cardType;
        cardInfo.cardNumber = playCard.cardNumber;
        CardPlayRequest request = new CardPlayRequest();
        request.cardToPlay = cardInfo;
        MatchManager.sendCardPlayRequest(request);
    }

    // Only cards of the given type stay enabled; if there are none, all are enabled.
    private void updateRowEnabled(int p) {
        // Example: with item types [1, 1, 3] and p 3, cells 0 and 1 are disabled and cell 2
        // enabled; with p 2 nothing matches, so all three are enabled. Non-interactive grids
        // ignore the call.
        if (interactive) {
            boolean found = false;
            for (CardPlayInfo play : items) {
                if (play.cardType == p) {
                    found = true;
                    break;
                }
            }
            if(found) {
                for (int x = 0; x < items.size(); ++x) {
                    CardPlayInfo play = items.get(x);
                    if (play.cardType == p) {
                        cells.get(x).setEnabled(true);
                    } else {
                        cells.get(x).setEnabled(false);
                    }
                }
            } else {
                enableCells();
            }
        }
    }

    /**
     * Removes only the first card equal in type and number; when none matches, items is unchanged
     * but cells are still redrawn.
     */
    private void removeItem(CardPlayInfo card) {
        int loc = -1;
        for (int x = 0; x < items.size(); ++x) {
            CardPlayInfo card2 = items.get(x);
            if (card2.cardType == card.cardType && card2.cardNumber == card.cardNumber) {
                loc = x;
                break;
            }
        }
        if (loc != -1) {
            items.remove(loc);
        }
        refreshCells(items);
    }

    @Override
    public void onHand(HandEvent event) {
        SeatState player = event.state.cells.get(currentLevel);
        if(player != null) {
            if (player.made) {
                enableCells();
            } else {
                disableCells();
            }
        }
    }

    /**
     * Unlike refreshCells, this also empties items, so later enable or disable calls touch no
     * cells.
     */
    private void clearCells() {
        for(PausableImageCell card : cells) {
            card.setImageDrawable(null);
            card.setOnClickListener(null);
            card.setClickable(false);
            card.setTag(null);
        }
        items.clear();
    }

    /**
     * Only the first items.size() cells, the ones holding cards, are touched; blank cells keep
     * their last enabled state.
     */
    private void disableCells() {
        if (interactive) {
            for (int x = 0; x < items.size(); ++x) {
                cells.get(x).setEnabled(false);
            }
        }
    }

    private void enableCells() {
        if (interactive) {
            for (int x = 0; x < items.size(); ++x) {
                cells.get(x).setEnabled(true);
            }
        }
    }

    /**
     * Swaps images only, leaving tags, clickability and enabled state as they are.
     */
    private void refreshDrawables() {
        for (int o = 0; o < items.size(); ++o) {
            PausableImageCell p = cells.get(o);
            CardPlayInfo card = items.get(o);
            p.setImageDrawable(cardDrawable(card));
        }
    }

    @Override
    public void onPlay(PlayInfo event) {
        if (event.rank == currentLevel) {
            updateRowEnabled(event.seat);
        } else {
            if (event.suit.playerId == currentLevel) {
                removeItem(event.suit);
                disableCells();
            }
        }
    }

    @Override
    public void onWinner(WinnerInfo event) {
        clearCells();
    }

    @Override
    public void onTricksWon(TricksEvent event) {
        items.clear();
        items.addAll(event.tricks.get(currentLevel).rows);
        refreshCells(items);
        disableCells();
    }

    @Override
    public void onScore(BidsEvent event) {
        items.clear();
        items.addAll(event.bids.get(currentLevel).rows);
        refreshCells(items);
        disableCells();
    }

    @Override
    public void onSlot(SlotEvent event) {
        items.clear();
        items.addAll(event.cards.get(currentLevel).rows);
        refreshCells(items);
        disableCells();
    }

    @Override
    public void onHandReset(HandEvent event) {
        SeatState player = event.state.cells.get(currentLevel);
        if(player != null) {
            if (player.made) {
                enableCells();
            } else {
                disableCells();
            }
        }
    }

    @Override
    public void onScoreReset(BidsEvent event) {
        items.clear();
        items.addAll(event.bids.get(currentLevel).rows);
        refreshCells(items);
        disableCells();
    }

    @Override
    public void onInfo(BidInfo event) {
        // The member at index 3 is checked first, so if it and head are both this seat, the card
        // is removed and the cells end up enabled; the list needs at least four members.
        if (event.bid.members.get(3).playerId == currentLevel) {
            removeItem(event.bid.members.get(3));
            disableCells();
        }
        if (event.bid.head.playerId == currentLevel) {
            enableCells();
        }
    }

    @Override
    public void onWatcherPermissions(WatcherPermissionsEvent holder) {
        // Only non-interactive grids for this seat react, and only when the user's listing in
        // allowedWatchers differs from highlightCurrent; the images then switch between faces and
        // the back without touching tags or clicks.
        if(holder.room.playerId == currentLevel) {
            if(!interactive) {
                if (highlightCurrent != holder.room.allowedWatchers.contains(MatchManager.getCurrentRoom().request.userName)) {
                    highlightCurrent = holder.room.allowedWatchers.contains(MatchManager.getCurrentRoom().request.userName);
                    refreshDrawables();
                }
            }
        }
    }

    /**
     * Nine registrations on the table plus one with MatchManager; unregisterListeners removes the
     * same ten on detach.
     */
    private void registerListeners() {
        MatchManager.addWatcherPermissionsListener(this);
        registry.addTricksListener(this);
        registry.addSlotListener(this);
        registry.addScoreListener(this);
        registry.addScoreResetListener(this);
        registry.addHandListener(this);
        registry.addHandResetListener(this);
        registry.addDealListener(this);
        registry.addCommandListener(this);
        registry.addInfoListener(this);
    }

    private void unregisterListeners() {
        MatchManager.removeWatcherPermissionsListener(this);
        registry.removeTricksListener(this);
        registry.removeSlotListener(this);
        registry.removeScoreListener(this);
        registry.removeScoreResetListener(this);
        registry.removeHandListener(this);
        registry.removeHandResetListener(this);
        registry.removeDealListener(this);
        registry.removeCommandListener(this);
        registry.removeInfoListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
