/*
 * Loads the app's image resources through a Context and keeps a shared static table of
 * frame-by-frame animations. Most methods are one-line lookups that fetch a single drawable from
 * the context's Resources. The card and token methods each build a fresh Integer-keyed map of
 * drawables. initFrameTable fills the static frameTable with sixty keys, ":01" to ":60", each
 * mapping drawable resource ids to frame durations, and createAnimation and getLastFrame build
 * results from that table. Those two return null for every key until initFrameTable has run, and
 * again after clearFrameTable empties it.
 */
package com.albenix.estmeshmobile.client.runtime.colors;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.albenix.estmeshmobile.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds only static members and is declared final, so callers use it through the class name. The
 * only state it keeps is frameTable; every other method reads from the Context it is given and
 * keeps nothing between calls.
 */
public final class DrawableProvider {

    /**
     * Maps an animation key such as ":05" to an ordered map from drawable resource id to display
     * time. The table is shared by all callers in the process and starts empty. initFrameTable is
     * the only method here that adds entries, and clearFrameTable and initFrameTable both empty
     * it.
     */
    private static final HashMap<String, HashMap<Integer, Integer>> frameTable;

    static {
        // The initial capacity of 60 matches the sixty keys that initFrameTable inserts. HashMap
        // still grows on its own if more keys are added, so this number only sizes the first
        // allocation.
        frameTable = new HashMap<String, HashMap<Integer, Integer>>(60);
    }

    /*
     * obtain the background image
     */
    public static Drawable getBackground(Context context) {
        // Like the other single-image getters, this resolves a compile-time R.drawable id through
        // the context's Resources on every call. It keeps nothing, so two calls run the lookup
        // twice and each call's result is handed straight back to the caller.
        Drawable walp = context.getResources().getDrawable(R.drawable.bg);
        return walp;
    }

    /*
     * obtain the menu icon
     */
    public static Drawable getEnemiesMenu(Context context) {
        // The menu getters come in pairs, one for the menu and one for its item, per group. Each
        // pair resolves two separate R.drawable ids, so changing one image leaves the other
        // untouched.
        Drawable menuIcon = context.getResources().getDrawable(R.drawable.enemies_menu);
        return menuIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getEnemiesMenuItem(Context context) {
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.enemies_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the menu icon
     */
    public static Drawable getFriendsMenu(Context context) {
        Drawable menuIcon = context.getResources().getDrawable(R.drawable.friends_menu);
        return menuIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getFriendsMenuItem(Context context) {
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.friends_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the menu icon
     */
    public static Drawable getUsersMenu(Context context) {
        Drawable menuIcon = context.getResources().getDrawable(R.drawable.users_menu);
        return menuIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getUsersMenuItem(Context context) {
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.users_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getStatusFreeMenuItem(Context context) {
        // The status getters differ only in the R.drawable id they resolve. A new status image
        // needs its own resource and its own getter written in the same shape.
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.status_free_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getStatusAwayMenuItem(Context context) {
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.status_away_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getStatusBusyMenuItem(Context context) {
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.status_busy_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getStatusPlayerMenuItem(Context context) {
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.status_player_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the menu item icon
     */
    public static Drawable getStatusWatcherMenuItem(Context context) {
        Drawable menuItemIcon = context.getResources().getDrawable(R.drawable.status_watcher_menu_item);
        return menuItemIcon;
    }

    /*
     * obtain the games icon
     */
    public static Drawable getGamesIcon(Context context) {
        // The icon getters from here on resolve one fixed resource each and have no branching, so
        // they fail only when the Resources lookup itself throws.
        Drawable gamesIc = context.getResources().getDrawable(R.drawable.games);
        return gamesIc;
    }

    /*
     * obtain the locked icon
     */
    public static Drawable getLockedIcon(Context context) {
        Drawable lockedIc = context.getResources().getDrawable(R.drawable.locked);
        return lockedIc;
    }

    /*
     * obtain the share icon
     */
    public static Drawable getShareIcon(Context context) {
        Drawable shareIc = context.getResources().getDrawable(R.drawable.share);
        return shareIc;
    }

    /*
     * obtain the save icon
     */
    public static Drawable getSaveIcon(Context context) {
        Drawable saveIc = context.getResources().getDrawable(R.drawable.save);
        return saveIc;
    }

    /*
     * obtain the close icon
     */
    public static Drawable getCloseIcon(Context context) {
        Drawable closeIc = context.getResources().getDrawable(R.drawable.close);
        return closeIc;
    }

    /*
     * obtain the scoreboard icon
     */
    public static Drawable getScoreboardIcon(Context context) {
        Drawable sbIc = context.getResources().getDrawable(R.drawable.scoreboard);
        return sbIc;
    }

    /*
     * obtain the chat icon
     */
    public static Drawable getChatEmoticonIcon(Context context) {
        Drawable chatEmoticonIc = context.getResources().getDrawable(R.drawable.chat_emoticon);
        return chatEmoticonIc;
    }

    /*
     * obtain the chat icon
     */
    public static Drawable getChatSoundIcon(Context context) {
        Drawable chatSoundIc = context.getResources().getDrawable(R.drawable.chat_sound);
        return chatSoundIc;
    }

    /*
     * obtain the chat icon
     */
    public static Drawable getChatShortcutIcon(Context context) {
        Drawable chatShctIc = context.getResources().getDrawable(R.drawable.chat_shortcut);
        return chatShctIc;
    }

    /*
     * scale the value by a fixed factor
     */
    public static double scale(double value) {
        // Multiplies the input by one fixed constant and returns it without rounding. For example,
        // 100 gives 71.69811129570007, and 0 gives 0. Negative input stays negative, since the
        // factor is positive.
        return (0.7169811129570007 * value);
    }

    /*
     * create animation drawable for specified frame key
     */
    public static AnimationDrawable createAnimation(Context context, String frameKey) {
        // Returns null when frameKey is not in the table, which happens for an unknown key, before
        // initFrameTable has run, or after clearFrameTable. A null frameKey is also just a missing
        // key here, because HashMap accepts null in get.
        HashMap<Integer, Integer> frameMap = frameTable.get(frameKey);
        AnimationDrawable animation = null;
        // The AnimationDrawable is created only when the key exists, so the caller must check for
        // null before calling start or setting it on a view.
        if (frameMap != null) {
            // The animation is returned without being started and without a call to setOneShot, so
            // the caller chooses when it plays and whether it loops.
            animation = new AnimationDrawable();
            // Each drawable resource id is a key of the frame map, so it appears at most once per
            // animation. Frames are added in the order initFrameTable lists them. The duration
            // passed to addFrame is in milliseconds.
            Iterator<Integer> iter = frameMap.keySet().iterator();
            while (iter.hasNext()) {
                // Unboxes the Integer key to an int resource id. The keys come from
                // initFrameTable's R.drawable constants, so none of them is null.
                int frResId = iter.next();
                // The lookup uses the key just taken from the same map's keySet, so it finds a
                // value. For ":03" the loop reads 2000, 100, 2000 and 100, giving a cycle of 4200
                // ms.
                int duration = frameMap.get(frResId);
                // Each frame drawable is loaded from Resources at this moment. A key with many
                // frames, such as ":14" with 24 frames, triggers 24 resource loads per call.
                animation.addFrame(context.getResources().getDrawable(frResId), duration);
            }
        }
        return animation;
    }

    /*
     * return the last frame
     */
    public static Drawable getLastFrame(Context context, String frameKey) {
        // Walks the same ordered frame map as createAnimation but keeps only the final drawable.
        // For ":09" the result is the drawable for i09_9, the tenth frame, and for a single-frame
        // key such as ":36" it is that one frame.
        HashMap<Integer, Integer> frameMap = frameTable.get(frameKey);
        Drawable frame = null;
        // An unknown key, or a table emptied by clearFrameTable, skips the loop and the method
        // returns null.
        if (frameMap != null) {
            frame = null;
            // The iterator follows insertion order because each value put by initFrameTable is a
            // LinkedHashMap. A plain HashMap stored under a key by some other caller would make
            // "last" depend on hash order instead.
            Iterator<Integer> iter = frameMap.keySet().iterator();
            while (iter.hasNext()) {
                int frResId = iter.next();
                // The drawable is loaded for every frame on the way, not only the last, and each
                // one replaces the one before. The one left after the loop is returned.
                frame = context.getResources().getDrawable(frResId);
            }
        }
        return frame;
    }

    /*
     * access the frame table
     */
    public static HashMap<String, HashMap<Integer, Integer>> getFrameTable() {
        // Hands back the live static map itself, not a copy. Any put, remove or clear a caller
        // makes is seen at once by createAnimation and getLastFrame, and it is wiped the next time
        // initFrameTable runs.
        return frameTable;
    }

    /*
     * drawable tables
     */
    public static HashMap<Integer, Drawable> getTokenDrawables(Context context) {
        // Builds a new five-entry map on every call, keyed 0 to 4 in the same order as the
        // resources t0 to t4. The capacity of 5 is only the initial size; the map holds exactly
        // the five entries put below.
        HashMap<Integer, Drawable> tokens = new HashMap<Integer, Drawable>(5);
        Drawable token0 = context.getResources().getDrawable(R.drawable.t0);
        // Keys are boxed Integer values, so callers look tokens up with an int index, and
        // autoboxing matches 0 to this entry.
        tokens.put(0, token0);
        Drawable token1 = context.getResources().getDrawable(R.drawable.t1);
        tokens.put(1, token1);
        Drawable token2 = context.getResources().getDrawable(R.drawable.t2);
        tokens.put(2, token2);
        Drawable token3 = context.getResources().getDrawable(R.drawable.t3);
        tokens.put(3, token3);
        Drawable token4 = context.getResources().getDrawable(R.drawable.t4);
        tokens.put(4, token4);
        return tokens;
    }

    /*
     * drawable tables
     */
    public static HashMap<Integer, Drawable> getClubDrawables(Context context) {
        // Builds a new map of thirteen card drawables keyed 0 to 12, each key matching the digits
        // of the resource name, so key 7 gives c7. The other three suit methods follow the same
        // pattern with their own resource prefix.
        HashMap<Integer, Drawable> cards = new HashMap<Integer, Drawable>(13);
        Drawable card0 = context.getResources().getDrawable(R.drawable.c0);
        cards.put(0, card0);
        Drawable card1 = context.getResources().getDrawable(R.drawable.c1);
        cards.put(1, card1);
        Drawable card2 = context.getResources().getDrawable(R.drawable.c2);
        cards.put(2, card2);
        Drawable card3 = context.getResources().getDrawable(R.drawable.c3);
        cards.put(3, card3);
        Drawable card4 = context.getResources().getDrawable(R.drawable.c4);
        cards.put(4, card4);
        Drawable card5 = context.getResources().getDrawable(R.drawable.c5);
        cards.put(5, card5);
        Drawable card6 = context.getResources().getDrawable(R.drawable.c6);
        cards.put(6, card6);
        Drawable card7 = context.getResources().getDrawable(R.drawable.c7);
        cards.put(7, card7);
        Drawable card8 = context.getResources().getDrawable(R.drawable.c8);
        cards.put(8, card8);
        Drawable card9 = context.getResources().getDrawable(R.drawable.c9);
        cards.put(9, card9);
        Drawable card10 = context.getResources().getDrawable(R.drawable.c10);
        cards.put(10, card10);
        Drawable card11 = context.getResources().getDrawable(R.drawable.c11);
        cards.put(11, card11);
        Drawable card12 = context.getResources().getDrawable(R.drawable.c12);
        // Key 12 is the highest index. A lookup with 13 or with a negative index returns null from
        // the map rather than throwing.
        cards.put(12, card12);
        return cards;
    }

    /*
     * drawable tables
     */
    public static HashMap<Integer, Drawable> getDiamondDrawables(Context context) {
        // Same shape as the club table, using the d0 to d12 resources. Each call returns an
        // independent map, so a caller that edits it does not affect later calls.
        HashMap<Integer, Drawable> cards = new HashMap<Integer, Drawable>(13);
        Drawable card0 = context.getResources().getDrawable(R.drawable.d0);
        cards.put(0, card0);
        Drawable card1 = context.getResources().getDrawable(R.drawable.d1);
        cards.put(1, card1);
        Drawable card2 = context.getResources().getDrawable(R.drawable.d2);
        cards.put(2, card2);
        Drawable card3 = context.getResources().getDrawable(R.drawable.d3);
        cards.put(3, card3);
        Drawable card4 = context.getResources().getDrawable(R.drawable.d4);
        cards.put(4, card4);
        Drawable card5 = context.getResources().getDrawable(R.drawable.d5);
        cards.put(5, card5);
        Drawable card6 = context.getResources().getDrawable(R.drawable.d6);
        cards.put(6, card6);
        Drawable card7 = context.getResources().getDrawable(R.drawable.d7);
        cards.put(7, card7);
        Drawable card8 = context.getResources().getDrawable(R.drawable.d8);
        cards.put(8, card8);
        Drawable card9 = context.getResources().getDrawable(R.drawable.d9);
        cards.put(9, card9);
        Drawable card10 = context.getResources().getDrawable(R.drawable.d10);
        cards.put(10, card10);
        Drawable card11 = context.getResources().getDrawable(R.drawable.d11);
        cards.put(11, card11);
        Drawable card12 = context.getResources().getDrawable(R.drawable.d12);
        cards.put(12, card12);
        return cards;
    }

    /*
     * drawable tables
     */
    public static HashMap<Integer, Drawable> getHeartDrawables(Context context) {
        // Same shape as the other suit tables, using the h0 to h12 resources under keys 0 to 12.
        HashMap<Integer, Drawable> cards = new HashMap<Integer, Drawable>(13);
        Drawable card0 = context.getResources().getDrawable(R.drawable.h0);
        cards.put(0, card0);
        Drawable card1 = context.getResources().getDrawable(R.drawable.h1);
        cards.put(1, card1);
        Drawable card2 = context.getResources().getDrawable(R.drawable.h2);
        cards.put(2, card2);
        Drawable card3 = context.getResources().getDrawable(R.drawable.h3);
        cards.put(3, card3);
        Drawable card4 = context.getResources().getDrawable(R.drawable.h4);
        cards.put(4, card4);
        Drawable card5 = context.getResources().getDrawable(R.drawable.h5);
        cards.put(5, card5);
        Drawable card6 = context.getResources().getDrawable(R.drawable.h6);
        cards.put(6, card6);
        Drawable card7 = context.getResources().getDrawable(R.drawable.h7);
        cards.put(7, card7);
        Drawable card8 = context.getResources().getDrawable(R.drawable.h8);
        cards.put(8, card8);
        Drawable card9 = context.getResources().getDrawable(R.drawable.h9);
        cards.put(9, card9);
        Drawable card10 = context.getResources().getDrawable(R.drawable.h10);
        cards.put(10, card10);
        Drawable card11 = context.getResources().getDrawable(R.drawable.h11);
        cards.put(11, card11);
        Drawable card12 = context.getResources().getDrawable(R.drawable.h12);
        cards.put(12, card12);
        return cards;
    }

    /*
     * drawable tables
     */
    public static HashMap<Integer, Drawable> getSpadeDrawables(Context context) {
        // Same shape as the other suit tables, using the s0 to s12 resources under keys 0 to 12.
        HashMap<Integer, Drawable> cards = new HashMap<Integer, Drawable>(13);
        Drawable card0 = context.getResources().getDrawable(R.drawable.s0);
        cards.put(0, card0);
        Drawable card1 = context.getResources().getDrawable(R.drawable.s1);
        cards.put(1, card1);
        Drawable card2 = context.getResources().getDrawable(R.drawable.s2);
        cards.put(2, card2);
        Drawable card3 = context.getResources().getDrawable(R.drawable.s3);
        cards.put(3, card3);
        Drawable card4 = context.getResources().getDrawable(R.drawable.s4);
        cards.put(4, card4);
        Drawable card5 = context.getResources().getDrawable(R.drawable.s5);
        cards.put(5, card5);
        Drawable card6 = context.getResources().getDrawable(R.drawable.s6);
        cards.put(6, card6);
        Drawable card7 = context.getResources().getDrawable(R.drawable.s7);
        cards.put(7, card7);
        Drawable card8 = context.getResources().getDrawable(R.drawable.s8);
        cards.put(8, card8);
        Drawable card9 = context.getResources().getDrawable(R.drawable.s9);
        cards.put(9, card9);
        Drawable card10 = context.getResources().getDrawable(R.drawable.s10);
        cards.put(10, card10);
        Drawable card11 = context.getResources().getDrawable(R.drawable.s11);
        cards.put(11, card11);
        Drawable card12 = context.getResources().getDrawable(R.drawable.s12);
        cards.put(12, card12);
        return cards;
    }

    /*
     * obtain the move icon
     */
    public static Drawable getMoveIcon(Context context) {
        // Like the earlier icon getters, it resolves one fixed resource and returns it.
        Drawable moveIc = context.getResources().getDrawable(R.drawable.move);
        return moveIc;
    }

    /*
     * obtain the king icon
     */
    public static Drawable getKingIcon(Context context) {
        // The king and subking getters resolve two distinct resources, and so do the koz and
        // subkoz getters below.
        Drawable kingIc = context.getResources().getDrawable(R.drawable.king);
        return kingIc;
    }

    /*
     * obtain the subking icon
     */
    public static Drawable getSubkingIcon(Context context) {
        Drawable subkingIc = context.getResources().getDrawable(R.drawable.subking);
        return subkingIc;
    }

    /*
     * obtain the koz icon
     */
    public static Drawable getKozIcon(Context context) {
        Drawable kozIc = context.getResources().getDrawable(R.drawable.koz);
        return kozIc;
    }

    /*
     * obtain the subkoz icon
     */
    public static Drawable getSubkozIcon(Context context) {
        Drawable subkozIc = context.getResources().getDrawable(R.drawable.subkoz);
        return subkozIc;
    }

    /*
     * obtain the marker icon
     */
    public static Drawable getPlayerMarkIcon(Context context) {
        Drawable markerIc = context.getResources().getDrawable(R.drawable.player_mark);
        return markerIc;
    }

    /*
     * obtain the watchers icon
     */
    public static Drawable getWatchersIcon(Context context) {
        Drawable watchersIc = context.getResources().getDrawable(R.drawable.watchers);
        return watchersIc;
    }

    /*
     * obtain the join watcher icon
     */
    public static Drawable getJoinWatcherIcon(Context context) {
        Drawable joinWrIc = context.getResources().getDrawable(R.drawable.join_watcher);
        return joinWrIc;
    }

    /*
     * obtain the room filter icon
     */
    public static Drawable getRoomFilterIcon(Context context) {
        // The four room filter getters resolve separate resources, so each filter state can have
        // its own image.
        Drawable filterIc = context.getResources().getDrawable(R.drawable.room_filter);
        return filterIc;
    }

    /*
     * obtain the room filter awaiting icon
     */
    public static Drawable getRoomFilterAwaitingIcon(Context context) {
        Drawable filterIc = context.getResources().getDrawable(R.drawable.room_filter_awaiting);
        return filterIc;
    }

    /*
     * obtain the room filter full icon
     */
    public static Drawable getRoomFilterFullIcon(Context context) {
        Drawable filterIc = context.getResources().getDrawable(R.drawable.room_filter_full);
        return filterIc;
    }

    /*
     * obtain the room filter empty icon
     */
    public static Drawable getRoomFilterEmptyIcon(Context context) {
        Drawable filterIc = context.getResources().getDrawable(R.drawable.room_filter_empty);
        return filterIc;
    }

    /*
     * obtain the rank board icon
     */
    public static Drawable getRankBoardIcon(Context context) {
        Drawable rbIc = context.getResources().getDrawable(R.drawable.rank_board);
        return rbIc;
    }

    /*
     * obtain the back icon
     */
    public static Drawable getBackIcon(Context context) {
        Drawable backIc = context.getResources().getDrawable(R.drawable.back);
        return backIc;
    }

    /*
     * obtain the add user icon
     */
    public static Drawable getAddUserIcon(Context context) {
        Drawable addUserIc = context.getResources().getDrawable(R.drawable.add_user);
        return addUserIc;
    }

    /*
     * obtain the add enemy icon
     */
    public static Drawable getAddEnemyIcon(Context context) {
        Drawable addEnemyIc = context.getResources().getDrawable(R.drawable.add_enemy);
        return addEnemyIc;
    }

    /*
     * obtain the message icon
     */
    public static Drawable getMessageIcon(Context context) {
        Drawable messageIc = context.getResources().getDrawable(R.drawable.message);
        return messageIc;
    }

    /*
     * obtain the room chat icon
     */
    public static Drawable getRoomChatIcon(Context context) {
        Drawable roomChatIc = context.getResources().getDrawable(R.drawable.room_chat);
        return roomChatIc;
    }

    /*
     * obtain the allow watchers icon
     */
    public static Drawable getAllowWatchersIcon(Context context) {
        Drawable allwWatchersIc = context.getResources().getDrawable(R.drawable.allow_watchers);
        return allwWatchersIc;
    }

    /*
     * obtain the room members icon
     */
    public static Drawable getRoomMembersIcon(Context context) {
        Drawable roomMembersIc = context.getResources().getDrawable(R.drawable.room_members);
        return roomMembersIc;
    }

    /*
     * obtain the room settings icon
     */
    public static Drawable getRoomSettingsIcon(Context context) {
        Drawable roomSettingsIc = context.getResources().getDrawable(R.drawable.room_settings);
        return roomSettingsIc;
    }

    /*
     * obtain the room exit icon
     */
    public static Drawable getRoomExitIcon(Context context) {
        Drawable roomExitIc = context.getResources().getDrawable(R.drawable.room_exit);
        return roomExitIc;
    }

    /*
     * obtain the remove user icon
     */
    public static Drawable getRemoveUserIcon(Context context) {
        Drawable removeUserIc = context.getResources().getDrawable(R.drawable.remove_user);
        return removeUserIc;
    }

    /*
     * init animation frame table
     */
    public static void initFrameTable() {
        // Clearing first makes the method rebuild the table on each call, so calling it twice
        // still leaves exactly sixty keys. Between this clear and the last put, a caller on
        // another thread could find some keys missing.
        frameTable.clear();
        // :01
        HashMap<Integer, Integer> frames01 = new LinkedHashMap<Integer, Integer>();
        // Durations are in milliseconds. The ":01" cycle is 500 + 100 + 500 + 500 + 500 + 500 =
        // 2600 ms over six frames.
        frames01.put(R.drawable.i01_0, 500);
        frames01.put(R.drawable.i01_1, 100);
        frames01.put(R.drawable.i01_2, 500);
        frames01.put(R.drawable.i01_3, 500);
        frames01.put(R.drawable.i01_4, 500);
        frames01.put(R.drawable.i01_5, 500);
        // The map is stored under its key only after all its frames are added. Reusing a key here
        // would replace the earlier map, and reusing a resource id within one map would overwrite
        // that frame's duration in place.
        frameTable.put(":01", frames01);
        // :02
        HashMap<Integer, Integer> frames02 = new LinkedHashMap<Integer, Integer>();
        // Three frames of 200 ms each give a 600 ms cycle.
        frames02.put(R.drawable.i02_0, 200);
        frames02.put(R.drawable.i02_1, 200);
        frames02.put(R.drawable.i02_2, 200);
        frameTable.put(":02", frames02);
        // :03
        HashMap<Integer, Integer> frames03 = new LinkedHashMap<Integer, Integer>();
        // Two long frames alternate with two short ones: 2000 + 100 + 2000 + 100 = 4200 ms in
        // total.
        frames03.put(R.drawable.i03_0, 2000);
        frames03.put(R.drawable.i03_1, 100);
        frames03.put(R.drawable.i03_2, 2000);
        frames03.put(R.drawable.i03_3, 100);
        frameTable.put(":03", frames03);
        // :04
        HashMap<Integer, Integer> frames04 = new LinkedHashMap<Integer, Integer>();
        frames04.put(R.drawable.i04_0, 200);
        frames04.put(R.drawable.i04_1, 200);
        frames04.put(R.drawable.i04_2, 200);
        frames04.put(R.drawable.i04_3, 200);
        frameTable.put(":04", frames04);
        // :05
        HashMap<Integer, Integer> frames05 = new LinkedHashMap<Integer, Integer>();
        // The shortest multi-frame entry: two frames of 100 ms, 200 ms per cycle.
        frames05.put(R.drawable.i05_0, 100);
        frames05.put(R.drawable.i05_1, 100);
        frameTable.put(":05", frames05);
        // :06
        HashMap<Integer, Integer> frames06 = new LinkedHashMap<Integer, Integer>();
        frames06.put(R.drawable.i06_0, 200);
        frames06.put(R.drawable.i06_1, 200);
        frames06.put(R.drawable.i06_2, 200);
        frames06.put(R.drawable.i06_3, 200);
        frames06.put(R.drawable.i06_4, 200);
        frameTable.put(":06", frames06);
        // :07
        HashMap<Integer, Integer> frames07 = new LinkedHashMap<Integer, Integer>();
        frames07.put(R.drawable.i07_0, 500);
        frames07.put(R.drawable.i07_1, 100);
        frames07.put(R.drawable.i07_2, 200);
        frameTable.put(":07", frames07);
        // :08
        HashMap<Integer, Integer> frames08 = new LinkedHashMap<Integer, Integer>();
        // A 1000 ms opening frame, seven frames of 200 ms and a closing 500 ms frame give 1000 +
        // 1400 + 500 = 2900 ms over nine frames.
        frames08.put(R.drawable.i08_0, 1000);
        frames08.put(R.drawable.i08_1, 200);
        frames08.put(R.drawable.i08_2, 200);
        frames08.put(R.drawable.i08_3, 200);
        frames08.put(R.drawable.i08_4, 200);
        frames08.put(R.drawable.i08_5, 200);
        frames08.put(R.drawable.i08_6, 200);
        frames08.put(R.drawable.i08_7, 200);
        frames08.put(R.drawable.i08_8, 500);
        frameTable.put(":08", frames08);
        // :09
        HashMap<Integer, Integer> frames09 = new LinkedHashMap<Integer, Integer>();
        // The durations sum to 500 + 100 + 500 + 100 + 500 + 4 × 200 + 4000 = 6500 ms, the longest
        // cycle in the table.
        frames09.put(R.drawable.i09_0, 500);
        frames09.put(R.drawable.i09_1, 100);
        frames09.put(R.drawable.i09_2, 500);
        frames09.put(R.drawable.i09_3, 100);
        frames09.put(R.drawable.i09_4, 500);
        frames09.put(R.drawable.i09_5, 200);
        frames09.put(R.drawable.i09_6, 200);
        frames09.put(R.drawable.i09_7, 200);
        frames09.put(R.drawable.i09_8, 200);
        // The 4000 ms closing frame is also the image getLastFrame returns for ":09".
        frames09.put(R.drawable.i09_9, 4000);
        frameTable.put(":09", frames09);
        // :10
        HashMap<Integer, Integer> frames10 = new LinkedHashMap<Integer, Integer>();
        // Six frames of 150 ms, two of 100 ms and a final 2000 ms frame give 900 + 200 + 2000 =
        // 3100 ms over nine frames.
        frames10.put(R.drawable.i10_0, 150);
        frames10.put(R.drawable.i10_1, 150);
        frames10.put(R.drawable.i10_2, 100);
        frames10.put(R.drawable.i10_3, 150);
        frames10.put(R.drawable.i10_4, 150);
        frames10.put(R.drawable.i10_5, 150);
        frames10.put(R.drawable.i10_6, 150);
        frames10.put(R.drawable.i10_7, 100);
        frames10.put(R.drawable.i10_8, 2000);
        frameTable.put(":10", frames10);
        // :11
        HashMap<Integer, Integer> frames11 = new LinkedHashMap<Integer, Integer>();
        frames11.put(R.drawable.i11_0, 100);
        frames11.put(R.drawable.i11_1, 100);
        frameTable.put(":11", frames11);
        // :12
        HashMap<Integer, Integer> frames12 = new LinkedHashMap<Integer, Integer>();
        frames12.put(R.drawable.i12_0, 150);
        frames12.put(R.drawable.i12_1, 150);
        frames12.put(R.drawable.i12_2, 150);
        frames12.put(R.drawable.i12_3, 150);
        frames12.put(R.drawable.i12_4, 150);
        frames12.put(R.drawable.i12_5, 150);
        frameTable.put(":12", frames12);
        // :13
        HashMap<Integer, Integer> frames13 = new LinkedHashMap<Integer, Integer>();
        // Four frames of 100 ms followed by six of 200 ms give 400 + 1200 = 1600 ms.
        frames13.put(R.drawable.i13_0, 100);
        frames13.put(R.drawable.i13_1, 100);
        frames13.put(R.drawable.i13_2, 100);
        frames13.put(R.drawable.i13_3, 100);
        frames13.put(R.drawable.i13_4, 200);
        frames13.put(R.drawable.i13_5, 200);
        frames13.put(R.drawable.i13_6, 200);
        frames13.put(R.drawable.i13_7, 200);
        frames13.put(R.drawable.i13_8, 200);
        frames13.put(R.drawable.i13_9, 200);
        frameTable.put(":13", frames13);
        // :14
        HashMap<Integer, Integer> frames14 = new LinkedHashMap<Integer, Integer>();
        // Frames 0 to 18 run 100 ms each (1900 ms), frames 19 to 22 run 200 ms each (800 ms), and
        // frame 23 runs 500 ms, giving 3200 ms over 24 frames.
        frames14.put(R.drawable.i14_0, 100);
        frames14.put(R.drawable.i14_1, 100);
        frames14.put(R.drawable.i14_2, 100);
        frames14.put(R.drawable.i14_3, 100);
        frames14.put(R.drawable.i14_4, 100);
        frames14.put(R.drawable.i14_5, 100);
        frames14.put(R.drawable.i14_6, 100);
        frames14.put(R.drawable.i14_7, 100);
        frames14.put(R.drawable.i14_8, 100);
        frames14.put(R.drawable.i14_9, 100);
        frames14.put(R.drawable.i14_10, 100);
        frames14.put(R.drawable.i14_11, 100);
        frames14.put(R.drawable.i14_12, 100);
        frames14.put(R.drawable.i14_13, 100);
        frames14.put(R.drawable.i14_14, 100);
        frames14.put(R.drawable.i14_15, 100);
        frames14.put(R.drawable.i14_16, 100);
        frames14.put(R.drawable.i14_17, 100);
        frames14.put(R.drawable.i14_18, 100);
        frames14.put(R.drawable.i14_19, 200);
        frames14.put(R.drawable.i14_20, 200);
        frames14.put(R.drawable.i14_21, 200);
        frames14.put(R.drawable.i14_22, 200);
        frames14.put(R.drawable.i14_23, 500);
        frameTable.put(":14", frames14);
        // :15
        HashMap<Integer, Integer> frames15 = new LinkedHashMap<Integer, Integer>();
        // The durations sum to 200 + 100 + 200 + 200 + 200 + 100 + 1000 = 2000 ms.
        frames15.put(R.drawable.i15_0, 200);
        frames15.put(R.drawable.i15_1, 100);
        frames15.put(R.drawable.i15_2, 200);
        frames15.put(R.drawable.i15_3, 200);
        frames15.put(R.drawable.i15_4, 200);
        frames15.put(R.drawable.i15_5, 100);
        frames15.put(R.drawable.i15_6, 1000);
        frameTable.put(":15", frames15);
        // :16
        HashMap<Integer, Integer> frames16 = new LinkedHashMap<Integer, Integer>();
        // A long 2000 ms frame and a 100 ms frame. Key ":18" below has the same timing with its
        // own resources.
        frames16.put(R.drawable.i16_0, 2000);
        frames16.put(R.drawable.i16_1, 100);
        frameTable.put(":16", frames16);
        // :17
        HashMap<Integer, Integer> frames17 = new LinkedHashMap<Integer, Integer>();
        frames17.put(R.drawable.i17_0, 200);
        frames17.put(R.drawable.i17_1, 200);
        frameTable.put(":17", frames17);
        // :18
        HashMap<Integer, Integer> frames18 = new LinkedHashMap<Integer, Integer>();
        frames18.put(R.drawable.i18_0, 2000);
        frames18.put(R.drawable.i18_1, 100);
        frameTable.put(":18", frames18);
        // :19
        HashMap<Integer, Integer> frames19 = new LinkedHashMap<Integer, Integer>();
        // A 500 ms frame and a 200 ms frame lead into four 100 ms frames, 1100 ms in all.
        frames19.put(R.drawable.i19_0, 500);
        frames19.put(R.drawable.i19_1, 200);
        frames19.put(R.drawable.i19_2, 100);
        frames19.put(R.drawable.i19_3, 100);
        frames19.put(R.drawable.i19_4, 100);
        frames19.put(R.drawable.i19_5, 100);
        frameTable.put(":19", frames19);
        // :20
        HashMap<Integer, Integer> frames20 = new LinkedHashMap<Integer, Integer>();
        // Three 200 ms frames, one 300 ms frame and eight 100 ms frames give 600 + 300 + 800 =
        // 1700 ms over twelve frames.
        frames20.put(R.drawable.i20_0, 200);
        frames20.put(R.drawable.i20_1, 200);
        frames20.put(R.drawable.i20_2, 200);
        frames20.put(R.drawable.i20_3, 300);
        frames20.put(R.drawable.i20_4, 100);
        frames20.put(R.drawable.i20_5, 100);
        frames20.put(R.drawable.i20_6, 100);
        frames20.put(R.drawable.i20_7, 100);
        frames20.put(R.drawable.i20_8, 100);
        frames20.put(R.drawable.i20_9, 100);
        frames20.put(R.drawable.i20_10, 100);
        frames20.put(R.drawable.i20_11, 100);
        frameTable.put(":20", frames20);
        // :21
        HashMap<Integer, Integer> frames21 = new LinkedHashMap<Integer, Integer>();
        frames21.put(R.drawable.i21_0, 200);
        frames21.put(R.drawable.i21_1, 200);
        frames21.put(R.drawable.i21_2, 200);
        frames21.put(R.drawable.i21_3, 1000);
        frameTable.put(":21", frames21);
        // :22
        HashMap<Integer, Integer> frames22 = new LinkedHashMap<Integer, Integer>();
        // Four 1000 ms frames with one 100 ms frame second in order give 4100 ms.
        frames22.put(R.drawable.i22_0, 1000);
        frames22.put(R.drawable.i22_1, 100);
        frames22.put(R.drawable.i22_2, 1000);
        frames22.put(R.drawable.i22_3, 1000);
        frames22.put(R.drawable.i22_4, 1000);
        frameTable.put(":22", frames22);
        // :23
        HashMap<Integer, Integer> frames23 = new LinkedHashMap<Integer, Integer>();
        // The durations sum to 1000 + 100 + 2000 + 100 + 200 = 3400 ms.
        frames23.put(R.drawable.i23_0, 1000);
        frames23.put(R.drawable.i23_1, 100);
        frames23.put(R.drawable.i23_2, 2000);
        frames23.put(R.drawable.i23_3, 100);
        frames23.put(R.drawable.i23_4, 200);
        frameTable.put(":23", frames23);
        // :24
        HashMap<Integer, Integer> frames24 = new LinkedHashMap<Integer, Integer>();
        // A 2000 ms first frame, six 200 ms frames, one 100 ms, two more 200 ms frames and a 1000
        // ms last frame give 2000 + 1200 + 100 + 400 + 1000 = 4700 ms over eleven frames.
        frames24.put(R.drawable.i24_0, 2000);
        frames24.put(R.drawable.i24_1, 200);
        frames24.put(R.drawable.i24_2, 200);
        frames24.put(R.drawable.i24_3, 200);
        frames24.put(R.drawable.i24_4, 200);
        frames24.put(R.drawable.i24_5, 200);
        frames24.put(R.drawable.i24_6, 200);
        frames24.put(R.drawable.i24_7, 100);
        frames24.put(R.drawable.i24_8, 200);
        frames24.put(R.drawable.i24_9, 200);
        frames24.put(R.drawable.i24_10, 1000);
        frameTable.put(":24", frames24);
        // :25
        HashMap<Integer, Integer> frames25 = new LinkedHashMap<Integer, Integer>();
        // The durations sum to 500 + 500 + 1000 + 100 + 500 + 300 + 500 + 600 = 4000 ms over eight
        // frames.
        frames25.put(R.drawable.i25_0, 500);
        frames25.put(R.drawable.i25_1, 500);
        frames25.put(R.drawable.i25_2, 1000);
        frames25.put(R.drawable.i25_3, 100);
        frames25.put(R.drawable.i25_4, 500);
        frames25.put(R.drawable.i25_5, 300);
        frames25.put(R.drawable.i25_6, 500);
        frames25.put(R.drawable.i25_7, 600);
        frameTable.put(":25", frames25);
        // :26
        HashMap<Integer, Integer> frames26 = new LinkedHashMap<Integer, Integer>();
        // Two 200 ms frames, six 100 ms frames and nine 150 ms frames give 400 + 600 + 1350 = 2350
        // ms over seventeen frames.
        frames26.put(R.drawable.i26_0, 200);
        frames26.put(R.drawable.i26_1, 200);
        frames26.put(R.drawable.i26_2, 100);
        frames26.put(R.drawable.i26_3, 100);
        frames26.put(R.drawable.i26_4, 100);
        frames26.put(R.drawable.i26_5, 100);
        frames26.put(R.drawable.i26_6, 100);
        frames26.put(R.drawable.i26_7, 100);
        frames26.put(R.drawable.i26_8, 150);
        frames26.put(R.drawable.i26_9, 150);
        frames26.put(R.drawable.i26_10, 150);
        frames26.put(R.drawable.i26_11, 150);
        frames26.put(R.drawable.i26_12, 150);
        frames26.put(R.drawable.i26_13, 150);
        frames26.put(R.drawable.i26_14, 150);
        frames26.put(R.drawable.i26_15, 150);
        frames26.put(R.drawable.i26_16, 150);
        frameTable.put(":26", frames26);
        // :27
        HashMap<Integer, Integer> frames27 = new LinkedHashMap<Integer, Integer>();
        frames27.put(R.drawable.i27_0, 200);
        frames27.put(R.drawable.i27_1, 200);
        frameTable.put(":27", frames27);
        // :28
        HashMap<Integer, Integer> frames28 = new LinkedHashMap<Integer, Integer>();
        // Seventeen frames at a steady 300 ms each make a 5100 ms cycle.
        frames28.put(R.drawable.i28_0, 300);
        frames28.put(R.drawable.i28_1, 300);
        frames28.put(R.drawable.i28_2, 300);
        frames28.put(R.drawable.i28_3, 300);
        frames28.put(R.drawable.i28_4, 300);
        frames28.put(R.drawable.i28_5, 300);
        frames28.put(R.drawable.i28_6, 300);
        frames28.put(R.drawable.i28_7, 300);
        frames28.put(R.drawable.i28_8, 300);
        frames28.put(R.drawable.i28_9, 300);
        frames28.put(R.drawable.i28_10, 300);
        frames28.put(R.drawable.i28_11, 300);
        frames28.put(R.drawable.i28_12, 300);
        frames28.put(R.drawable.i28_13, 300);
        frames28.put(R.drawable.i28_14, 300);
        frames28.put(R.drawable.i28_15, 300);
        frames28.put(R.drawable.i28_16, 300);
        frameTable.put(":28", frames28);
        // :29
        HashMap<Integer, Integer> frames29 = new LinkedHashMap<Integer, Integer>();
        // The durations sum to 1000 + 100 + 200 + 200 + 100 = 1600 ms.
        frames29.put(R.drawable.i29_0, 1000);
        frames29.put(R.drawable.i29_1, 100);
        frames29.put(R.drawable.i29_2, 200);
        frames29.put(R.drawable.i29_3, 200);
        frames29.put(R.drawable.i29_4, 100);
        frameTable.put(":29", frames29);
        // :30
        HashMap<Integer, Integer> frames30 = new LinkedHashMap<Integer, Integer>();
        frames30.put(R.drawable.i30_0, 200);
        frames30.put(R.drawable.i30_1, 200);
        frameTable.put(":30", frames30);
        // :31
        HashMap<Integer, Integer> frames31 = new LinkedHashMap<Integer, Integer>();
        frames31.put(R.drawable.i31_0, 100);
        frames31.put(R.drawable.i31_1, 100);
        frames31.put(R.drawable.i31_2, 100);
        frames31.put(R.drawable.i31_3, 100);
        frameTable.put(":31", frames31);
        // :32
        HashMap<Integer, Integer> frames32 = new LinkedHashMap<Integer, Integer>();
        // One 400 ms frame sits second among four 200 ms frames, 1200 ms in all.
        frames32.put(R.drawable.i32_0, 200);
        frames32.put(R.drawable.i32_1, 400);
        frames32.put(R.drawable.i32_2, 200);
        frames32.put(R.drawable.i32_3, 200);
        frames32.put(R.drawable.i32_4, 200);
        frameTable.put(":32", frames32);
        // :33
        HashMap<Integer, Integer> frames33 = new LinkedHashMap<Integer, Integer>();
        // Four 200 ms frames and a 2000 ms last frame give 2800 ms.
        frames33.put(R.drawable.i33_0, 200);
        frames33.put(R.drawable.i33_1, 200);
        frames33.put(R.drawable.i33_2, 200);
        frames33.put(R.drawable.i33_3, 200);
        frames33.put(R.drawable.i33_4, 2000);
        frameTable.put(":33", frames33);
        // :34
        HashMap<Integer, Integer> frames34 = new LinkedHashMap<Integer, Integer>();
        frames34.put(R.drawable.i34_0, 500);
        frames34.put(R.drawable.i34_1, 200);
        frames34.put(R.drawable.i34_2, 200);
        frameTable.put(":34", frames34);
        // :35
        HashMap<Integer, Integer> frames35 = new LinkedHashMap<Integer, Integer>();
        // Eight 150 ms frames followed by twelve 100 ms frames give 1200 + 1200 = 2400 ms over
        // twenty frames.
        frames35.put(R.drawable.i35_0, 150);
        frames35.put(R.drawable.i35_1, 150);
        frames35.put(R.drawable.i35_2, 150);
        frames35.put(R.drawable.i35_3, 150);
        frames35.put(R.drawable.i35_4, 150);
        frames35.put(R.drawable.i35_5, 150);
        frames35.put(R.drawable.i35_6, 150);
        frames35.put(R.drawable.i35_7, 150);
        frames35.put(R.drawable.i35_8, 100);
        frames35.put(R.drawable.i35_9, 100);
        frames35.put(R.drawable.i35_10, 100);
        frames35.put(R.drawable.i35_11, 100);
        frames35.put(R.drawable.i35_12, 100);
        frames35.put(R.drawable.i35_13, 100);
        frames35.put(R.drawable.i35_14, 100);
        frames35.put(R.drawable.i35_15, 100);
        frames35.put(R.drawable.i35_16, 100);
        frames35.put(R.drawable.i35_17, 100);
        frames35.put(R.drawable.i35_18, 100);
        frames35.put(R.drawable.i35_19, 100);
        frameTable.put(":35", frames35);
        // :36
        HashMap<Integer, Integer> frames36 = new LinkedHashMap<Integer, Integer>();
        // A single-frame entry. createAnimation still builds an AnimationDrawable for it, showing
        // one image for 1000 ms, and getLastFrame returns that same image.
        frames36.put(R.drawable.i36_0, 1000);
        frameTable.put(":36", frames36);
        // :37
        HashMap<Integer, Integer> frames37 = new LinkedHashMap<Integer, Integer>();
        frames37.put(R.drawable.i37_0, 1000);
        frameTable.put(":37", frames37);
        // :38
        HashMap<Integer, Integer> frames38 = new LinkedHashMap<Integer, Integer>();
        // Two frames of 300 ms, 600 ms per cycle. Key ":43" uses the same timing with its own
        // resources.
        frames38.put(R.drawable.i38_0, 300);
        frames38.put(R.drawable.i38_1, 300);
        frameTable.put(":38", frames38);
        // :39
        HashMap<Integer, Integer> frames39 = new LinkedHashMap<Integer, Integer>();
        frames39.put(R.drawable.i39_0, 200);
        frames39.put(R.drawable.i39_1, 200);
        frames39.put(R.drawable.i39_2, 200);
        frames39.put(R.drawable.i39_3, 200);
        frames39.put(R.drawable.i39_4, 200);
        frameTable.put(":39", frames39);
        // :40
        HashMap<Integer, Integer> frames40 = new LinkedHashMap<Integer, Integer>();
        frames40.put(R.drawable.i40_0, 1000);
        frameTable.put(":40", frames40);
        // :41
        HashMap<Integer, Integer> frames41 = new LinkedHashMap<Integer, Integer>();
        frames41.put(R.drawable.i41_0, 200);
        frames41.put(R.drawable.i41_1, 200);
        frames41.put(R.drawable.i41_2, 200);
        frames41.put(R.drawable.i41_3, 200);
        frameTable.put(":41", frames41);
        // :42
        HashMap<Integer, Integer> frames42 = new LinkedHashMap<Integer, Integer>();
        frames42.put(R.drawable.i42_0, 200);
        frames42.put(R.drawable.i42_1, 200);
        frames42.put(R.drawable.i42_2, 200);
        frames42.put(R.drawable.i42_3, 200);
        frameTable.put(":42", frames42);
        // :43
        HashMap<Integer, Integer> frames43 = new LinkedHashMap<Integer, Integer>();
        frames43.put(R.drawable.i43_0, 300);
        frames43.put(R.drawable.i43_1, 300);
        frameTable.put(":43", frames43);
        // :44
        HashMap<Integer, Integer> frames44 = new LinkedHashMap<Integer, Integer>();
        // One 300 ms frame followed by six 200 ms frames gives 1500 ms over seven frames.
        frames44.put(R.drawable.i44_0, 300);
        frames44.put(R.drawable.i44_1, 200);
        frames44.put(R.drawable.i44_2, 200);
        frames44.put(R.drawable.i44_3, 200);
        frames44.put(R.drawable.i44_4, 200);
        frames44.put(R.drawable.i44_5, 200);
        frames44.put(R.drawable.i44_6, 200);
        frameTable.put(":44", frames44);
        // :45
        HashMap<Integer, Integer> frames45 = new LinkedHashMap<Integer, Integer>();
        frames45.put(R.drawable.i45_0, 200);
        frames45.put(R.drawable.i45_1, 200);
        frameTable.put(":45", frames45);
        // :46
        HashMap<Integer, Integer> frames46 = new LinkedHashMap<Integer, Integer>();
        frames46.put(R.drawable.i46_0, 200);
        frames46.put(R.drawable.i46_1, 200);
        frameTable.put(":46", frames46);
        // :47
        HashMap<Integer, Integer> frames47 = new LinkedHashMap<Integer, Integer>();
        frames47.put(R.drawable.i47_0, 200);
        frames47.put(R.drawable.i47_1, 200);
        frameTable.put(":47", frames47);
        // :48
        HashMap<Integer, Integer> frames48 = new LinkedHashMap<Integer, Integer>();
        // Two equal 500 ms frames make a 1000 ms cycle.
        frames48.put(R.drawable.i48_0, 500);
        frames48.put(R.drawable.i48_1, 500);
        frameTable.put(":48", frames48);
        // :49
        HashMap<Integer, Integer> frames49 = new LinkedHashMap<Integer, Integer>();
        // From here to ":60" each key holds one frame of 1000 ms under its own resource.
        frames49.put(R.drawable.i49_0, 1000);
        frameTable.put(":49", frames49);
        // :50
        HashMap<Integer, Integer> frames50 = new LinkedHashMap<Integer, Integer>();
        frames50.put(R.drawable.i50_0, 1000);
        frameTable.put(":50", frames50);
        // :51
        HashMap<Integer, Integer> frames51 = new LinkedHashMap<Integer, Integer>();
        frames51.put(R.drawable.i51_0, 1000);
        frameTable.put(":51", frames51);
        // :52
        HashMap<Integer, Integer> frames52 = new LinkedHashMap<Integer, Integer>();
        frames52.put(R.drawable.i52_0, 1000);
        frameTable.put(":52", frames52);
        // :53
        HashMap<Integer, Integer> frames53 = new LinkedHashMap<Integer, Integer>();
        frames53.put(R.drawable.i53_0, 1000);
        frameTable.put(":53", frames53);
        // :54
        HashMap<Integer, Integer> frames54 = new LinkedHashMap<Integer, Integer>();
        frames54.put(R.drawable.i54_0, 1000);
        frameTable.put(":54", frames54);
        // :55
        HashMap<Integer, Integer> frames55 = new LinkedHashMap<Integer, Integer>();
        frames55.put(R.drawable.i55_0, 1000);
        frameTable.put(":55", frames55);
        // :56
        HashMap<Integer, Integer> frames56 = new LinkedHashMap<Integer, Integer>();
        frames56.put(R.drawable.i56_0, 1000);
        frameTable.put(":56", frames56);
        // :57
        HashMap<Integer, Integer> frames57 = new LinkedHashMap<Integer, Integer>();
        frames57.put(R.drawable.i57_0, 1000);
        frameTable.put(":57", frames57);
        // :58
        HashMap<Integer, Integer> frames58 = new LinkedHashMap<Integer, Integer>();
        frames58.put(R.drawable.i58_0, 1000);
        frameTable.put(":58", frames58);
        // :59
        HashMap<Integer, Integer> frames59 = new LinkedHashMap<Integer, Integer>();
        frames59.put(R.drawable.i59_0, 1000);
        frameTable.put(":59", frames59);
        // :60
        HashMap<Integer, Integer> frames60 = new LinkedHashMap<Integer, Integer>();
        frames60.put(R.drawable.i60_0, 1000);
        // The last insert brings the table to sixty keys, ":01" through ":60", which matches the
        // capacity given when the map was created.
        frameTable.put(":60", frames60);
    }

    /*
     * clear collection
     */
    public static void clearFrameTable() {
        // Empties the shared table without rebuilding it. After this, createAnimation and
        // getLastFrame return null for every key until initFrameTable runs again. Maps a caller
        // already obtained through getFrameTable's inner values remain readable by that caller.
        frameTable.clear();
    }

}
