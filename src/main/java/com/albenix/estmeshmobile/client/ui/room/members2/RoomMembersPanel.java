/*
 * Shows the current room's player names as checkable rows and, when Kick Out is pressed, sends a
 * TargetUserRequest for each checked name other than the local user's. The constructor builds a
 * header, a scrolling list and a button bar, fills the list from MatchManager.getRoomPlayerNames()
 * for the current room's roomId, and then registers for join, leave, kick and disconnect events.
 * The rows map keeps one row per name across refreshes, so check marks survive a refresh. Each
 * event for the current room rebuilds the visible list from that map, and detaching from the
 * window unregisters all four listeners and drops the rows.
 */
package com.albenix.estmeshmobile.client.ui.room.members2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.protocol.messages.TargetUserRequest;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.listener.MemberJoinedListener;
import com.albenix.estmeshmobile.client.runtime.listener.UserDisconnectedListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchLeaveListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.PlayerKickedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.PlayerKickedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.UserDisconnectedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.CheckBoxView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.widget.UserNameCheckBox;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the member list for the current server room.
 */
public final class RoomMembersPanel
        extends LinearContainer
        implements PlayerKickedListener, MemberJoinedListener, MatchLeaveListener, UserDisconnectedListener {

    /**
     * Vertical container inside the scroll area; refreshMembers empties and refills it on every
     * refresh.
     */
    private LinearContainer memberList;
    /**
     * Created in createActionSection and enabled or disabled by refreshMembers, so buildLayout
     * must run before the first refresh.
     */
    private PaddedButton kickButton;

    /**
     * One row per player name, reused between refreshes. TreeMap keeps keys in String natural
     * order, which is case-sensitive: "Bob" sorts before "alice" because uppercase letters come
     * first, and rows are added to the list in that order.
     */
    private final TreeMap<String, CheckBoxView> rows =
            new TreeMap<String, CheckBoxView>();

    /**
     * Creates the panel and loads the member list.
     */
    public RoomMembersPanel(Context context,
                            ViewGroup.LayoutParams params) {
        super(context, params, LinearLayout.VERTICAL);

        // Order matters: refreshMembers writes to memberList and kickButton, which exist only
        // after buildLayout has run, and listeners are added last so any callback finds the list
        // already filled.
        buildLayout(context);
        refreshMembers();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes this panel from MatchManager's listener lists so room events stop reaching a
        // view that is no longer shown; clearing rows means a later refresh builds new rows with
        // no check marks.
        unregisterListeners();
        rows.clear();
    }

    private void buildLayout(Context context) {
        addView(createHeader(context));
        addView(createMemberSection(context));
        addView(createActionSection(context));
    }

    private void registerListeners() {
        MatchManager.addMemberJoinedListener(this);
        MatchManager.addListener(this);
        MatchManager.addPlayerKickedListener(this);
        MatchManager.addUserDisconnectedListener(this);
    }

    private void unregisterListeners() {
        MatchManager.removeMemberJoinedListener(this);
        MatchManager.removeListener(this);
        MatchManager.removePlayerKickedListener(this);
        MatchManager.removeUserDisconnectedListener(this);
    }

    private LinearContainer createHeader(Context context) {
        LinearContainer rack =
                new LinearContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        rack.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        rack.setBackgroundColor(ColorPalette.orange);
        // Alpha 28 of 255 leaves the orange fill about 11% opaque.
        rack.getBackground().setAlpha(28);

        TextLabel label =
                new TextLabel(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenMetrics.toPixels(28)
                        ),
                        TextSizer.textSize + 2,
                        "Room Members"
                );

        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        label.setTextColor(ColorPalette.gray);

        rack.addView(label);

        return rack;
    }

    private ScrollContainer createMemberSection(Context context) {
        // Height 0 with weight 1 makes the scroll area take all vertical space left between the
        // header and the button bar.
        ScrollContainer rack =
                new ScrollContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                0,
                                1.f
                        )
                );

        rack.setPadding(ScreenMetrics.toPixels(5), 0, 0, 0);

        memberList =
                new LinearContainer(
                        context,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ),
                        LinearLayout.VERTICAL
                );

        rack.addView(memberList);

        return rack;
    }

    private LinearContainer createActionSection(Context context) {
        LinearContainer rack =
                new LinearContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        rack.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        rack.setBackgroundColor(ColorPalette.orange);
        rack.getBackground().setAlpha(28);

        Space space = new Space(context);

        // The empty space and the button each take weight 0.5 of the bar width, so the button
        // fills the right half.
        space.setLayoutParams(
                new LinearLayout.LayoutParams(
                        0,
                        ScreenMetrics.toPixels(48),
                        .5f
                )
        );

        kickButton =
                new PaddedButton(
                        context,
                        new LinearLayout.LayoutParams(
                                0,
                                ScreenMetrics.toPixels(48),
                                .5f
                        ),
                        TextSizer.textSize + 2,
                        "Kick Out"
                );

        kickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                kickSelected();
            }
        });

        rack.addView(space);
        rack.addView(kickButton);

        return rack;
    }

    private void refreshMembers() {
        // Views are detached and re-added rather than rebuilt; the row objects themselves live on
        // in rows.
        memberList.removeAllViews();

        // Player names come from a map keyed by room id, looked up with the current room's roomId
        // and cast to ArrayList.
        ArrayList<String> names =
                (ArrayList<String>) MatchManager.getRoomPlayerNames().get(
                        MatchManager.getCurrentRoom().request.roomId
                );

        Context context = getContext();

        // Adds a row only for names not yet present, so an existing row keeps its checked state.
        for (String name : names) {
            if (!rows.containsKey(name)) {
                rows.put(name, createRow(context, name));
            }
        }

        // Keys are copied to an array first because removing from a TreeMap while iterating its
        // live key set would throw ConcurrentModificationException.
        for (String key : rows.keySet().toArray(
                new String[rows.keySet().size()])) {
            // Example: with rows for alice, bob and carol and names [alice, carol, dave], dave was
            // added above and bob is removed here, leaving alice, carol and dave.
            if (!names.contains(key)) {
                rows.remove(key);
            }
        }

        // Views are added in the TreeMap's sorted key order, not in the order the names were
        // listed.
        for (String name : rows.keySet()) {
            memberList.addView(rows.get(name));
        }

        // Kicking is allowed only when the current room request's playerId is 0.
        kickButton.setEnabled(
                MatchManager.getCurrentRoom().request.playerId == 0);
    }

    private UserNameCheckBox createRow(Context context,
                                       String name) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenMetrics.toPixels(48)
                );

        // A bottom margin of ScreenMetrics.toPixels(1) separates adjacent rows.
        params.bottomMargin = ScreenMetrics.toPixels(1);

        UserNameCheckBox rack =
                new UserNameCheckBox(
                        context,
                        params,
                        TextSizer.textSize + 2,
                        name
                );

        rack.setPadding(0, ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5));
        rack.setBackgroundColor(ColorPalette.whiteSmoke);
        rack.getBackground().setAlpha(28);

        return rack;
    }

    private void kickSelected() {
        // Sends one TargetUserRequest per checked row. The local user's own name is skipped,
        // compared case-insensitively: with userName "Bob" and rows alice and bob both checked,
        // only alice is sent.
        for (Map.Entry<String, CheckBoxView> entry : rows.entrySet()) {
            if (entry.getValue().isChecked()) {
                if (!MatchManager.getCurrentRoom().request.userName.equalsIgnoreCase(
                        entry.getKey())) {
                    TargetUserRequest request = new TargetUserRequest();
                    request.targetUserName = entry.getKey();

                    MatchManager.sendTargetUserRequest(request);
                }
            }
        }
    }

    @Override
    public void onPlayerKicked(PlayerKickedEvent holder) {
        // Events for other rooms are ignored; a matching event rebuilds the whole list rather than
        // patching one row.
        if (holder.room.roomId ==
                MatchManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void onMemberJoined(MemberJoinedEvent holder) {
        // Same room filter as onPlayerKicked; a join adds the new name's row through
        // refreshMembers.
        if (holder.room.roomId ==
                MatchManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void onMatchLeft(MatchLeftEvent holder) {
        // Same room filter; refreshMembers drops the row of a name that has left.
        if (holder.room.roomId ==
                MatchManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void onUserDisconnected(UserDisconnectedEvent holder) {
        // This event carries roomId directly instead of a room object, but the filter is the same.
        if (holder.roomId ==
                MatchManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }
}
