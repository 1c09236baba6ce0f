// Stand-in game server (the game's server is not rebuilt; this plain stand-in lets the client run):
// one registered account, kept in memory, and its JSON as the client reads it (UserAccount,
// UserProfile, UserStats, RankEntry).
package com.albenix.estmeshmobile.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Account {
    /** Key prefixes of the four games' totals, in the order of the index used below. */
    static final String[] GAMES = {"Estimation", "EstimationCpls", "Tarneeb", "Jacks"};

    final String userName;
    String password;
    long banEndMillis;
    final float[] playedRounds = new float[GAMES.length];
    final float[] scores = new float[GAMES.length];
    final List<String> friends = new ArrayList<>();
    final List<String> enemies = new ArrayList<>();
    final List<String> chatShortcuts = new ArrayList<>();

    Account(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    boolean passwordMatches(String given) {
        return password.equals(given);
    }

    /** The format java.util.Date.parse reads, e.g. "Thu, 01 Jan 1970 00:00:00 GMT". */
    static String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    JsonObject toUserAccount() {
        JsonObject data = new JsonObject();
        data.addProperty("UserName", userName);
        data.addProperty("Password", password);
        data.addProperty("BanEndDate", formatDate(banEndMillis));
        addTotals(data);
        JsonObject account = new JsonObject();
        account.add("UserData", data);
        account.add("Friends", entries(friends, "FriendUserName"));
        account.add("Enemies", entries(enemies, "EnemyUserName"));
        account.add("ChatShortcuts", entries(chatShortcuts, "ChatShortcut"));
        return account;
    }

    /** The UserStats the online list starts with for this account. */
    JsonObject toUserStats() {
        JsonObject stats = new JsonObject();
        stats.addProperty("UserName", userName);
        stats.addProperty("IsMember", true);
        addTotals(stats);
        stats.addProperty("UserStatusType", 1);
        return stats;
    }

    /** A RankEntry for all games together. */
    JsonObject toRankEntry() {
        JsonObject entry = new JsonObject();
        entry.addProperty("UserName", userName);
        entry.addProperty("PlayedRounds", rounds());
        entry.addProperty("Score", score());
        return entry;
    }

    float rounds() {
        return playedRounds[0] + playedRounds[1] + playedRounds[2] + playedRounds[3];
    }

    float score() {
        return scores[0] + scores[1] + scores[2] + scores[3];
    }

    private void addTotals(JsonObject target) {
        for (int game = 0; game < GAMES.length; game++) {
            target.addProperty(GAMES[game] + "PlayedRounds", playedRounds[game]);
            target.addProperty(GAMES[game] + "Score", scores[game]);
        }
    }

    private JsonArray entries(List<String> values, String key) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            JsonObject entry = new JsonObject();
            entry.addProperty("UserName", userName);
            entry.addProperty(key, value);
            array.add(entry);
        }
        return array;
    }
}
