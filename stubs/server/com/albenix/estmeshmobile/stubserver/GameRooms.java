// Stand-in game server (the game's server is not rebuilt; this plain stand-in lets the client run):
// the rooms of one game category (5 Estimation, 6 Estimation-C, 8 Tarneeb; the three use the same
// type numbers). Rooms have ids 0..n-1 and four seats; a room holds its watchers, password, seed,
// the calls and cards since the seed, and the last scoreboard. Room list changes (3, 5, 7, 9, 13,
// 23) go to the connections that asked for this category's list; game traffic (11, 15, 17, 19,
// 21) goes to the room's members.
package com.albenix.estmeshmobile.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class GameRooms {
    static final int ROOM_COUNT = 10;
    /** Seeds stay below this, so the clients' +5 per deal cannot overflow. */
    static final int SEED_BOUND = 1_999_999_995;

    private final StubServer server;
    private final int category;
    private final Room[] rooms = new Room[ROOM_COUNT];
    private final Map<Connection, Member> members = new HashMap<>();

    GameRooms(StubServer server, int category) {
        this.server = server;
        this.category = category;
        for (int id = 0; id < ROOM_COUNT; id++) {
            rooms[id] = new Room(id);
        }
    }

    /** Index of a category's game in the account totals (Account.GAMES), or -1. */
    static int gameOf(int category) {
        switch (category) {
            case 5: return 0;
            case 6: return 1;
            case 8: return 2;
            default: return -1;
        }
    }

    private static final class Member {
        final Connection connection;
        final String userName;
        final Room room;
        /** Seat 0..3, or -1 for a watcher. */
        final int playerId;

        Member(Connection connection, Room room, int playerId) {
            this.connection = connection;
            this.userName = connection.onlineName;
            this.room = room;
            this.playerId = playerId;
        }
    }

    private static final class Room {
        final int id;
        final Member[] seats = new Member[4];
        final List<Member> watchers = new ArrayList<>();
        final List<List<String>> allowedWatchers = new ArrayList<>();
        String password;
        int seed;
        JsonArray calls;
        JsonArray cards;
        /** The RoomState of the room list, without its password (added when sent). */
        JsonObject info;

        Room(int id) {
            this.id = id;
            for (int seat = 0; seat < 4; seat++) {
                allowedWatchers.add(new ArrayList<>());
            }
            reset();
        }

        void reset() {
            password = null;
            seed = -1;
            calls = new JsonArray();
            cards = new JsonArray();
            info = new JsonObject();
            info.addProperty("RoomId", id);
            info.add("PlayerScores", new JsonArray());
            info.addProperty("CurrentRound", -1);
            info.addProperty("TotalRounds", -1);
            for (List<String> allowed : allowedWatchers) {
                allowed.clear();
            }
        }

        List<Member> members() {
            List<Member> all = new ArrayList<>(watchers);
            for (Member seated : seats) {
                if (seated != null) {
                    all.add(seated);
                }
            }
            return all;
        }
    }

    void handle(Connection connection, int type, JsonObject command) {
        if (type == 4) {
            connection.listCategories.add(category);
            JsonArray previews = new JsonArray();
            for (Room room : rooms) {
                previews.add(preview(room));
            }
            JsonObject reply = new JsonObject();
            reply.add("RequestedPreviews", previews);
            connection.send(category, 5, reply);
            return;
        }
        if (type == 1) {
            join(connection, command);
            return;
        }
        Member member = members.get(connection);
        if (member == null) {
            return;
        }
        Room room = member.room;
        if (type == 6) {
            leave(connection);
        } else if (type == 20) {
            JsonObject chat = new JsonObject();
            chat.addProperty("UserName", member.userName);
            chat.addProperty("RoomId", room.id);
            chat.addProperty("Message", Connection.text(command, "Message"));
            sendToMembers(room, 21, chat);
        } else if (member.playerId >= 0) {
            handlePlayerCommand(member, room, type, command);
        }
    }

    /** Commands only a seated player sends. */
    private void handlePlayerCommand(Member member, Room room, int type, JsonObject command) {
        JsonObject out = new JsonObject();
        out.addProperty("RoomId", room.id);
        switch (type) {
            case 8:
                room.password = Connection.text(command, "NewPassword");
                out.addProperty("NewPassword", room.password);
                sendToListeners(9, out);
                break;
            case 10:
                room.seed = ThreadLocalRandom.current().nextInt(SEED_BOUND);
                room.calls = new JsonArray();
                room.cards = new JsonArray();
                out.addProperty("SeedValue", room.seed);
                sendToMembers(room, 11, out);
                break;
            case 12:
                for (Member target : room.members()) {
                    if (target.userName.equalsIgnoreCase(Connection.text(command, "TargetUserName"))) {
                        remove(target, 13);
                        break;
                    }
                }
                break;
            case 14: {
                List<String> allowed = room.allowedWatchers.get(member.playerId);
                allowed.clear();
                JsonElement given = command.get("WatchersToAllow");
                if (given != null && given.isJsonArray()) {
                    for (JsonElement name : given.getAsJsonArray()) {
                        allowed.add(name.getAsString());
                    }
                }
                out.addProperty("PlayerId", member.playerId);
                out.add("AllowedWatchers", names(allowed));
                sendToMembers(room, 15, out);
                break;
            }
            case 16:
            case 18: {
                JsonElement move = command.get(type == 16 ? "CallToMake" : "CardToPlay");
                if (move == null || !move.isJsonObject()) {
                    break;
                }
                (type == 16 ? room.calls : room.cards).add(move);
                out.addProperty("UserName", member.userName);
                out.addProperty("PlayerId", member.playerId);
                out.add(type == 16 ? "CallMade" : "CardPlayed", move);
                sendToMembers(room, type + 1, out);
                break;
            }
            case 22: {
                JsonObject info = new JsonObject();
                info.addProperty("RoomId", room.id);
                for (String key : new String[]{"PlayerScores", "CurrentRound", "TotalRounds"}) {
                    if (command.has(key)) {
                        info.add(key, command.get(key));
                    }
                }
                room.info = info;
                out.add("CurrentRoomInfo", roomInfo(room));
                sendToListeners(23, out);
                break;
            }
            case 24: {
                int score = Connection.number(command, "Score", 0);
                int rounds = Connection.number(command, "Rounds", 0);
                String game = Account.GAMES[gameOf(category)];
                JsonObject stats = member.connection.userInfo;
                stats.addProperty(game + "PlayedRounds", stats.get(game + "PlayedRounds").getAsFloat() + rounds);
                stats.addProperty(game + "Score", stats.get(game + "Score").getAsFloat() + score);
                JsonObject userScore = new JsonObject();
                userScore.addProperty("UserName", member.userName);
                userScore.addProperty("Score", score);
                userScore.addProperty("Rounds", rounds);
                server.sendToOnline(category, 25, userScore, null);
                break;
            }
            default:
        }
    }

    private void join(Connection connection, JsonObject command) {
        int roomId = Connection.number(command, "RoomId", -1);
        int memberType = Connection.number(command, "RoomMemberType", 0);
        int seat = Connection.number(command, "PlayerId", -1);
        Room room = roomId >= 0 && roomId < ROOM_COUNT ? rooms[roomId] : null;
        // 1 joined; 0 not online, already in a room of this game, no such room or member type;
        // 2 no such seat or the seat is taken; 3 wrong room password.
        int result = 1;
        if (!connection.isOnline() || members.containsKey(connection) || room == null
                || (memberType != 1 && memberType != 2)) {
            result = 0;
        } else if (room.password != null && !room.password.isEmpty()
                && !room.password.equals(Connection.text(command, "RoomPassword"))) {
            result = 3;
        } else if (memberType == 1 && (seat < 0 || seat > 3 || room.seats[seat] != null)) {
            result = 2;
        }
        JsonObject request = command.deepCopy();
        JsonObject reply = new JsonObject();
        Member member = null;
        if (result == 1) {
            member = new Member(connection, room, memberType == 1 ? seat : -1);
            if (memberType == 1) {
                room.seats[seat] = member;
            } else {
                room.watchers.add(member);
            }
            members.put(connection, member);
            connection.userInfo.addProperty("UserStatusType", memberType == 1 ? 6 : 7);
            request.addProperty("PlayerId", member.playerId);
            reply.add("CurrentRoomState", gameState(room));
        }
        reply.add("Request", request);
        reply.addProperty("LogInResult", result);
        connection.send(category, 2, reply);
        if (member != null) {
            sendToListeners(3, memberInfo(member));
        }
    }

    /** Leaves this category's room, if in one (type 6, or the connection dropped). */
    void leave(Connection connection) {
        Member member = members.get(connection);
        if (member != null) {
            remove(member, 7);
        }
    }

    private void remove(Member member, int noticeType) {
        Room room = member.room;
        members.remove(member.connection);
        if (member.playerId >= 0) {
            room.seats[member.playerId] = null;
            room.allowedWatchers.get(member.playerId).clear();
        } else {
            room.watchers.remove(member);
            for (List<String> allowed : room.allowedWatchers) {
                allowed.remove(member.userName);
            }
        }
        if (member.connection.userInfo != null) {
            member.connection.userInfo.addProperty("UserStatusType", 1);
        }
        if (room.members().isEmpty()) {
            room.reset();
        }
        if (noticeType == 13) {
            // The kicked member's own client closes its room screen on its leave (7).
            member.connection.send(category, 7, memberInfo(member));
        }
        sendToListeners(noticeType, memberInfo(member));
    }

    private void sendToListeners(int type, JsonObject command) {
        for (Connection connection : server.connections) {
            if (connection.listCategories.contains(category)) {
                connection.send(category, type, command);
            }
        }
    }

    private void sendToMembers(Room room, int type, JsonObject command) {
        for (Member member : room.members()) {
            member.connection.send(category, type, command);
        }
    }

    private static JsonObject memberInfo(Member member) {
        JsonObject info = new JsonObject();
        info.addProperty("UserName", member.userName);
        info.addProperty("RoomId", member.room.id);
        info.addProperty("PlayerId", member.playerId);
        info.addProperty("RoomMemberType", member.playerId >= 0 ? 1 : 2);
        return info;
    }

    private static JsonObject roomInfo(Room room) {
        JsonObject info = room.info.deepCopy();
        info.addProperty("RoomPassword", room.password);
        return info;
    }

    private static JsonObject preview(Room room) {
        JsonArray players = new JsonArray();
        for (Member seated : room.seats) {
            players.add(seated == null ? null : seated.userName);
        }
        JsonObject preview = new JsonObject();
        preview.addProperty("RoomId", room.id);
        preview.add("Players", players);
        preview.add("Watchers", watcherNames(room));
        preview.add("CurrentRoomInfo", roomInfo(room));
        return preview;
    }

    /** The GameState a joiner gets: seats, watchers, password, and the seed with its history. */
    private static JsonObject gameState(Room room) {
        JsonArray playerStates = new JsonArray();
        for (int seat = 0; seat < 4; seat++) {
            JsonObject state = new JsonObject();
            if (room.seats[seat] != null) {
                state.addProperty("PlayerName", room.seats[seat].userName);
            }
            state.add("AllowedWatchers", names(room.allowedWatchers.get(seat)));
            playerStates.add(state);
        }
        JsonObject state = new JsonObject();
        state.addProperty("RoomId", room.id);
        state.addProperty("SeedValue", room.seed);
        state.add("PlayerStates", playerStates);
        state.add("Watchers", watcherNames(room));
        state.addProperty("RoomPassword", room.password);
        state.add("PlayedCards", room.cards.deepCopy());
        state.add("CallRequests", room.calls.deepCopy());
        return state;
    }

    private static JsonArray watcherNames(Room room) {
        JsonArray names = new JsonArray();
        for (Member watcher : room.watchers) {
            names.add(watcher.userName);
        }
        return names;
    }

    private static JsonArray names(List<String> values) {
        JsonArray names = new JsonArray();
        for (String value : values) {
            names.add(value);
        }
        return names;
    }
}
