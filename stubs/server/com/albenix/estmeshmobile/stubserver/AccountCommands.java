// Stand-in game server (the game's server is not rebuilt; this plain stand-in lets the client run):
// category 4, the account commands, with the request and reply type numbers of the client's
// FrameCodec. Replies to a change echo the request as Request and add Result.
package com.albenix.estmeshmobile.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AccountCommands {
    private final StubServer server;

    AccountCommands(StubServer server) {
        this.server = server;
    }

    void handle(Connection connection, int type, JsonObject command) {
        JsonObject reply = new JsonObject();
        switch (type) {
            case 1: {
                // Log in: a wrong name or password gets a reply without UserAccount.
                Account account = authenticate(command);
                if (account != null) {
                    connection.account = account;
                    reply.add("UserAccount", account.toUserAccount());
                }
                connection.send(4, 2, reply);
                return;
            }
            case 5:
                reply.addProperty("ServerTime", Account.formatDate(System.currentTimeMillis()));
                connection.send(4, 6, reply);
                return;
            case 7:
                // The lobby's rank board request names no game: it gets the all-games board of 11.
            case 11:
                reply.add("RankBoard", rankBoard());
                connection.send(4, type + 1, reply);
                return;
            case 15:
                reply.addProperty("Result", server.register(Connection.text(command, "UserName"),
                        Connection.text(command, "Password")) != null);
                connection.send(4, 16, reply);
                return;
            case 49:
                answer(connection, 50, command, add(authenticate(command), command, "FriendUserName"));
                return;
            case 17:
                answer(connection, 18, command, remove(authenticate(command), command, "FriendUserName"));
                return;
            case 51:
                answer(connection, 52, command, add(authenticate(command), command, "EnemyUserName"));
                return;
            case 19:
                answer(connection, 20, command, remove(authenticate(command), command, "EnemyUserName"));
                return;
            // Round totals: 41 Estimation and 45 Tarneeb carry the credentials.
            case 41:
                answer(connection, 42, command, addTotals(authenticate(command), 0, command));
                return;
            case 45:
                answer(connection, 46, command, addTotals(authenticate(command), 2, command));
                return;
            default:
        }
    }

    private Account authenticate(JsonObject command) {
        Account account = server.findAccount(Connection.text(command, "UserName"));
        return account != null && account.passwordMatches(Connection.text(command, "Password")) ? account : null;
    }

    private static void answer(Connection connection, int type, JsonObject request, boolean result) {
        JsonObject reply = new JsonObject();
        reply.add("Request", request);
        reply.addProperty("Result", result);
        connection.send(4, type, reply);
    }

    /** Adds another existing account to the friend or enemy list, once. */
    private boolean add(Account account, JsonObject command, String key) {
        Account other = server.findAccount(Connection.text(command, key));
        if (account == null || other == null || other == account) {
            return false;
        }
        List<String> names = key.equals("FriendUserName") ? account.friends : account.enemies;
        if (indexOf(names, other.userName) >= 0) {
            return false;
        }
        names.add(other.userName);
        return true;
    }

    private static boolean remove(Account account, JsonObject command, String key) {
        if (account == null) {
            return false;
        }
        List<String> names = key.equals("FriendUserName") ? account.friends : account.enemies;
        int index = indexOf(names, Connection.text(command, key));
        if (index < 0) {
            return false;
        }
        names.remove(index);
        return true;
    }

    private static int indexOf(List<String> names, String name) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean addTotals(Account account, int game, JsonObject command) {
        if (account == null) {
            return false;
        }
        account.playedRounds[game] += Connection.number(command, "Rounds", 0);
        account.scores[game] += Connection.number(command, "Score", 0);
        return true;
    }

    /** Accounts that have played any game, highest score over all games first. */
    private JsonArray rankBoard() {
        List<Account> ranked = new ArrayList<>();
        for (Account account : server.accounts()) {
            if (account.rounds() > 0) {
                ranked.add(account);
            }
        }
        ranked.sort(Comparator.comparingDouble((Account account) -> -account.score())
                .thenComparingDouble(Account::rounds)
                .thenComparing(account -> account.userName));
        JsonArray board = new JsonArray();
        for (Account account : ranked) {
            board.add(account.toRankEntry());
        }
        return board;
    }
}
