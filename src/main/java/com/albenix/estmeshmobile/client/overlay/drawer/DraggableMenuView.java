/*
 * Builds a full-screen game overlay in code: a column of boards and seat buttons, a 10 dp gap and
 * a header, with a side drawer layered on top. The constructor runs buildLayout once, and
 * buildLayout creates every child through the create helpers. Those helpers tie RelativeLayout
 * rules between siblings by their ids, so a view can only be anchored after the view it points at
 * exists. Seat buttons are numbered by stepping from the local player's seat with toNextStep.
 * Within this class the call bar is the only view given this class as its touch listener, and the
 * two offset fields carry state from its press to its moves.
 */
package com.albenix.estmeshmobile.client.overlay.drawer;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.layout2.PrimaryScreenLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.ui.adgrid.AdSlotGrid;
import com.albenix.estmeshmobile.client.callbar.ui.buttons.CallBarView;
import com.albenix.estmeshmobile.client.view.grid.GridView2;
import com.albenix.estmeshmobile.client.ui.score.grid.SlotBoard;
import com.albenix.estmeshmobile.client.ui.game.screen.overlay.menu.sections.card.AdCardView;
import com.albenix.estmeshmobile.client.ui.pagination.footer.PageFooter;
import com.albenix.estmeshmobile.client.ui.pagination.footer.PageHeader;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;

public final class DraggableMenuView extends FrameContainer implements View.OnTouchListener {
    /**
     * Distance from the raw touch point to the dragged view's position, set on press and reused on
     * every move so the view keeps the same grab point under the finger.
     */
    float dragOffsetX;
    float dragOffsetY;

    public DraggableMenuView(Context context, ViewGroup.LayoutParams viewParams, BridgeGameEngine engine) {
        super(context, viewParams);
        buildLayout(context, engine);
    }

    // 0 -> 1, 1 -> 2, 2 -> 3; any other value gives 0.
    private static int toNextStep(int tabId) {
        int next = 0;
        switch (tabId) {
            case 0:
                next = 1;
                break;
            case 1:
                next = 2;
                break;
            case 2:
                next = 3;
                break;
        }
        return next;
    }

    private LinearContainer createTopBar(Context context) {
        // Fills the whole overlay and holds the board column, the gap and the header; the 50 dp
        // left padding keeps all of them clear of the left edge.
        LinearContainer topBar = new LinearContainer(context, new FrameLayout.LayoutParams(-1, -1), 1);
        topBar.setPadding(ScreenMetrics.toPixels(50.0d), 0, 0, 0);
        return topBar;
    }

    private GridView2 createMapButtonRow(Context context, int topId, int midId, BridgeGameEngine engine) {
        // Sized by innerColumnWidth and innerColumnHeight; rule 2 (ABOVE) puts it over topId and
        // rule 16 (START_OF) puts it before midId.
        RelativeLayout.LayoutParams buttonLp1 = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.innerColumnWidth, (int) PrimaryScreenLayout.innerColumnHeight);
        buttonLp1.addRule(2, topId);
        buttonLp1.addRule(16, midId);
        // The right margin is a quarter of the height gap, and the negative bottom margin pulls
        // the row down. Example: leftColumnHeight 400, innerColumnHeight 200 and rightColumnY 100
        // give a right margin of 200 / 4 = 50 and a bottom margin of -(150 - 50) = -100.
        buttonLp1.setMargins(0, 0, (int) ((PrimaryScreenLayout.leftColumnHeight - PrimaryScreenLayout.innerColumnHeight) / 4.0d), -1 * ((int) (((PrimaryScreenLayout.leftColumnHeight - PrimaryScreenLayout.rightColumnY) / 2.0d) - ((PrimaryScreenLayout.leftColumnHeight - PrimaryScreenLayout.innerColumnHeight) / 4.0d))));
        return new GridView2(context, buttonLp1, engine);
    }

    private AdCardView createLeftButton(Context context, int bottomId, BridgeGameEngine engine) {
        RelativeLayout.LayoutParams buttonLp1 = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.topPanelWidth, (int) PrimaryScreenLayout.topPanelHeight);
        // Rule 6 (ALIGN_TOP) lines its top up with the bottomId view, and rule 17 (END_OF) starts
        // it at that view's end, with 10 dp gaps to the start and bottom.
        buttonLp1.addRule(6, bottomId);
        buttonLp1.addRule(17, bottomId);
        buttonLp1.setMargins(ScreenMetrics.toPixels(10.0d), 0, 0, ScreenMetrics.toPixels(10.0d));
        return new AdCardView(context, buttonLp1, engine);
    }

    // side: 1 = right of the board, 2 = above it, 3 = left of it.
    private PageFooter createSideButton(Context context, int side, int bottomId, int tabId, BridgeGameEngine engine) {
        // All side buttons share one size, rightColumnX by rightColumnY; only the rules and
        // margins change with side. A side outside 1 to 3 adds no rules, so the button falls to
        // the parent's top-left corner.
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.rightColumnX, (int) PrimaryScreenLayout.rightColumnY);
        if (side == 1) {
            buttonLp.addRule(6, bottomId);
            buttonLp.addRule(17, bottomId);
            // The top margin centres the button against the board. With leftColumnHeight 400 and
            // rightColumnY 100 it is (400 - 100) / 2 = 150 px.
            buttonLp.setMargins(ScreenMetrics.toPixels(10.0d), (int) ((PrimaryScreenLayout.leftColumnHeight - PrimaryScreenLayout.rightColumnY) / 2.0d), 0, 0);
        } else if (side == 2) {
            buttonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Rule 2 is ABOVE: the button sits over the board, centred across the column and 10 dp
            // clear of it.
            buttonLp.addRule(2, bottomId);
            buttonLp.setMargins(0, 0, 0, ScreenMetrics.toPixels(10.0d));
        } else if (side == 3) {
            buttonLp.addRule(6, bottomId);
            // Rule 16 is START_OF, which mirrors side 1 on the board's other edge with the same
            // centring top margin.
            buttonLp.addRule(16, bottomId);
            buttonLp.setMargins(0, (int) ((PrimaryScreenLayout.leftColumnHeight - PrimaryScreenLayout.rightColumnY) / 2.0d), ScreenMetrics.toPixels(10.0d), 0);
        }
        return new PageFooter(context, buttonLp, tabId, engine);
    }

    private void buildLayout(Context context, BridgeGameEngine engine) {
        setBackgroundColor(PrimaryScreenLayout.listSizeIndex2);
        // Being clickable, the overlay takes touches on its empty areas instead of letting them
        // reach views beneath it.
        setClickable(true);

        LinearContainer topBar = createTopBar(context);
        RelativeContainer basePanel = createColumn(context);

        PageHeader toolbar = createToolbar(context, engine);
        AdSlotGrid secondPanel = createSecondPanel(context, engine);
        // firstPanel is the anchor for all three seat buttons. secondPanel has the same size and
        // rules, so the two sit in the same spot at the column bottom.
        SlotBoard firstPanel = createFirstPanel(context, engine);

        int leftSide = 1;
        // Each side button gets the seat after the previous one, starting after the local seat.
        // Seat 0 gives 1, 2, 3. Seat 1 gives 2, 3, 0. Seat 3 or any unknown value gives 0, 1, 2.
        int tabId = ArenaManager.getCurrentRoom().request.playerId;
        int nextTab = toNextStep(tabId);
        PageFooter leftButton = createSideButton(context, leftSide, firstPanel.getId(), nextTab, engine);
        leftSide = 2;
        tabId = toNextStep(nextTab);
        PageFooter bottomButton = createSideButton(context, leftSide, firstPanel.getId(), tabId, engine);
        leftSide = 3;
        tabId = toNextStep(tabId);
        PageFooter rightButton = createSideButton(context, leftSide, firstPanel.getId(), tabId, engine);

        // Add order sets drawing order: secondPanel is added after firstPanel and draws over it,
        // and the buttons draw over both.
        basePanel.addView(firstPanel);
        basePanel.addView(secondPanel);
        basePanel.addView(leftButton);
        basePanel.addView(bottomButton);
        basePanel.addView(rightButton);
        // Made after the seat buttons because its rules point at their ids: above rightButton and
        // before the start of bottomButton.
        GridView2 mapButtonRow = createMapButtonRow(context, rightButton.getId(), bottomButton.getId(), engine);
        basePanel.addView(mapButtonRow);
        AdCardView leftButton2 = createLeftButton(context, bottomButton.getId(), engine);
        basePanel.addView(leftButton2);
        // The call bar is the last child of the column, so it draws over the others it may be
        // dragged across.
        CallBarView bottomBar = createBottomButton(context, engine);
        basePanel.addView(bottomBar);
        // In topBar the column comes first, then the 10 dp gap, then the toolbar at its natural
        // size.
        topBar.addView(basePanel);
        topBar.addView(createSpacer(context));
        topBar.addView(toolbar);
        addView(topBar);
        // Added after topBar, so in this frame the drawer draws above the whole overlay and is
        // offered touches before it.
        addView(createSideDrawer(context, engine));
    }

    private RelativeContainer createColumn(Context context) {
        // The height comes only from the weight.
        LinearLayout.LayoutParams baseLp = new LinearLayout.LayoutParams((int) PrimaryScreenLayout.bottomWidth, 0, 1.0f);
        // The width is fixed to bottomWidth and centred; the weight gives the column whatever
        // height is left after the gap and toolbar.
        baseLp.gravity = Gravity.CENTER;
        return new RelativeContainer(context, baseLp);
    }

    private SideDrawer createSideDrawer(Context context, BridgeGameEngine engine) {
        return new SideDrawer(context, new FrameLayout.LayoutParams(-1, -1), engine);
    }

    private Space createSpacer(Context context) {
        Space spacer = new Space(context);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(10.0d)));
        return spacer;
    }

    private CallBarView createBottomButton(Context context, BridgeGameEngine engine) {
        RelativeLayout.LayoutParams buttonLp2 = new RelativeLayout.LayoutParams(-2, -2);
        buttonLp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // It starts centred at the column bottom; once dragged, its place comes from onTouch's
        // animation instead.
        buttonLp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        CallBarView connButton = new CallBarView(context, buttonLp2, engine);
        // Drags of the call bar go through onTouch below.
        connButton.setOnTouchListener(this);
        return connButton;
    }

    private SlotBoard createFirstPanel(Context context, BridgeGameEngine engine) {
        // Sized by leftColumnWidth and leftColumnHeight, the same numbers the seat-button margins
        // use to centre against the board.
        RelativeLayout.LayoutParams basePanelLp = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.leftColumnWidth, (int) PrimaryScreenLayout.leftColumnHeight);
        basePanelLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        basePanelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return new SlotBoard(context, basePanelLp, engine);
    }

    private AdSlotGrid createSecondPanel(Context context, BridgeGameEngine engine) {
        RelativeLayout.LayoutParams basePanelLp = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.leftColumnWidth, (int) PrimaryScreenLayout.leftColumnHeight);
        basePanelLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        basePanelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return new AdSlotGrid(context, basePanelLp, engine);
    }

    private PageHeader createToolbar(Context context, BridgeGameEngine engine) {
        LinearLayout.LayoutParams toolbarLp = new LinearLayout.LayoutParams(-2, -2);
        toolbarLp.gravity = Gravity.CENTER;
        return new PageHeader(context, toolbarLp, engine);
    }

    // Drags the touched view along with the finger.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // Action 0 is ACTION_DOWN: store how far the view lies from the finger in screen
                // coordinates. Example: a view at x 100 with the finger at raw x 160 gives an
                // offset of -60.
                this.dragOffsetX = view.getX() - event.getRawX();
                this.dragOffsetY = view.getY() - event.getRawY();
                // Returning true on the press is what makes the later moves of this gesture arrive
                // here.
                return true;

            case 2:
                // Action 2 is ACTION_MOVE: place the view at finger plus offset with a zero-length
                // animation, so it jumps at once. In the example, a finger at 260 puts the view at
                // 200.
                view.animate().x(event.getRawX() + this.dragOffsetX).y(event.getRawY() + this.dragOffsetY).setDuration(0).start();
                return true;

            default:
                // Release, cancel and any other action go unhandled and leave the view where the
                // last move put it.
                return false;
        }
    }
}
