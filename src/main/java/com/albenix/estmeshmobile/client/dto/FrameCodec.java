/*
 * Converts protocol commands between Java objects and a compressed JSON wire form. On the way out,
 * encode wraps a category number, a type number and a command object in a CommandEnvelope. It
 * serializes the envelope with Gson, gzip-compresses the text and puts a nine-digit decimal length
 * in front. On the way in, decode takes a gzip-compressed JSON body without that length. It parses
 * the body once into a CommandHeader to read category and type, then hands the same bytes to one
 * per-category method, which parses them again with a TypeToken naming the concrete command class.
 * The class keeps no state: every method is static and builds its own Gson and stream objects on
 * each call, and every decode path returns either a CommandData or null.
 */
package com.albenix.estmeshmobile.client.dto;

import com.albenix.estmeshmobile.client.data.model.OnlineUsersResponse;
import com.albenix.estmeshmobile.client.data.model.StatusInfo;
import com.albenix.estmeshmobile.client.data.model.UserEntry;
import com.albenix.estmeshmobile.client.data.model.UserRef;
import com.albenix.estmeshmobile.client.data.model.UserRequest;
import com.albenix.estmeshmobile.client.data.model.UserStatus;
import com.albenix.estmeshmobile.client.dto.chat.ChatMessage;
import com.albenix.estmeshmobile.client.dto.chat.PrivateMessage;
import com.albenix.estmeshmobile.client.messages.ChatShortcutCall;
import com.albenix.estmeshmobile.client.messages.ChatShortcutPayload;
import com.albenix.estmeshmobile.client.messages.ChatShortcutPayloadCall;
import com.albenix.estmeshmobile.client.messages.ChatShortcutRequest;
import com.albenix.estmeshmobile.client.messages.ContactCall;
import com.albenix.estmeshmobile.client.messages.ContactInfo;
import com.albenix.estmeshmobile.client.messages.EmptyAck;
import com.albenix.estmeshmobile.client.messages.EmptyEvent;
import com.albenix.estmeshmobile.client.messages.EmptyMessage;
import com.albenix.estmeshmobile.client.messages.EmptyNotice;
import com.albenix.estmeshmobile.client.messages.EmptyQuery;
import com.albenix.estmeshmobile.client.messages.EmptyReply;
import com.albenix.estmeshmobile.client.messages.EmptySignal;
import com.albenix.estmeshmobile.client.messages.EmptyUpdate;
import com.albenix.estmeshmobile.client.messages.EnemyAddCall;
import com.albenix.estmeshmobile.client.messages.EnemyAddRequest;
import com.albenix.estmeshmobile.client.messages.EnemyCall;
import com.albenix.estmeshmobile.client.messages.EnemyRequest;
import com.albenix.estmeshmobile.client.messages.FriendAddCall;
import com.albenix.estmeshmobile.client.messages.FriendAddRequest;
import com.albenix.estmeshmobile.client.messages.FriendRemoveCall;
import com.albenix.estmeshmobile.client.messages.FriendRemoveRequest;
import com.albenix.estmeshmobile.client.messages.LoginRequest;
import com.albenix.estmeshmobile.client.messages.PasswordChangeCall;
import com.albenix.estmeshmobile.client.messages.PasswordChangeRequest;
import com.albenix.estmeshmobile.client.messages.RankBoardList;
import com.albenix.estmeshmobile.client.messages.RankBoardResult;
import com.albenix.estmeshmobile.client.messages.ResultResponse;
import com.albenix.estmeshmobile.client.messages.RoundScoreData;
import com.albenix.estmeshmobile.client.messages.RoundScoreDataCall;
import com.albenix.estmeshmobile.client.messages.RoundScoreReport;
import com.albenix.estmeshmobile.client.messages.RoundScoreReportCall;
import com.albenix.estmeshmobile.client.messages.ServerTimeResponse;
import com.albenix.estmeshmobile.client.messages.SessionRequest;
import com.albenix.estmeshmobile.client.messages.SettingsCall;
import com.albenix.estmeshmobile.client.messages.SettingsInfo;
import com.albenix.estmeshmobile.client.messages.UserAccountResponse;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreCall;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreRequest;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreUpdate;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreUpdateCall;
import com.albenix.estmeshmobile.client.lobby2.PlayerRoomInfo;
import com.albenix.estmeshmobile.client.lobby2.PlayerRoomRequest;
import com.albenix.estmeshmobile.client.lobby2.PlayerRoomUpdate;
import com.albenix.estmeshmobile.client.lobby2.PlayerRoundScore;
import com.albenix.estmeshmobile.client.lobby2.RoomListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A final class with only static members. The category and type pairs tested below are the whole
 * routing table. A new message kind needs a branch in the group method for its category, or decode
 * returns null for it.
 */
public final class FrameCodec {

    /**
     * Puts the caller's numbers into the envelope unchanged and does not check that the pair has a
     * decode branch. For category 3, type 2 and some command object, the result is the nine ASCII
     * digits of the compressed length, followed by the gzip bytes of a JSON object holding
     * category, type and command.
     */
    public static <T> byte[] encode(int category, int type, T command) {
        // The header pass in decode reads category and type from the top level of this JSON. The
        // envelope must therefore keep those two fields beside command for decode to route the
        // message back.
        CommandEnvelope<T> request = new CommandEnvelope<>(category, type, command);
        return encodeFrame(request);
    }

    /**
     * Handles category 1, types 1 through 6. Any other type leaves decoded null, and decode passes
     * that null on. Each branch parses the whole payload a second time instead of reusing header,
     * because header carries only category and type; this second parse with a concrete envelope
     * type is what fills command.
     */
    private static CommandData decodeGroupOne(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        // Each test compares against one exact type value, so at most one branch runs and the
        // order of the branches does not change the result.
        if (header.type == 6) {
            // The anonymous TypeToken subclass keeps the generic argument UserStatus at run time.
            // Passing only CommandEnvelope.class would lose it to erasure, and Gson would then
            // fill command with its untyped map form instead of a UserStatus.
            CommandEnvelope<UserStatus> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserStatus>>() {
                    }.getType());
            // Category and type come from this second parse, not from header. Both parses read the
            // same bytes, so the numbers match the ones that chose this branch, and CommandData
            // gets them together with the typed command.
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 5) {
            CommandEnvelope<StatusInfo> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<StatusInfo>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 3) {
            CommandEnvelope<UserEntry> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserEntry>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<UserRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 2) {
            CommandEnvelope<OnlineUsersResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<OnlineUsersResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 4) {
            CommandEnvelope<UserRef> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserRef>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        // Null here means the type is outside 1 to 6. For example, category 1 with type 7 passes
        // every test above and reaches this return with decoded still null.
        return decoded;
    }

    // Reads the header first, then decodes the payload type chosen by its category and type.
    public static CommandData decode(byte[] payload) {
        // The input must be the gzip-compressed JSON alone, without the nine-digit prefix that
        // encodeFrame writes. With the prefix left on, gzipDecompress returns null and the String
        // constructor in fromJson throws NullPointerException. A null payload gives a null header,
        // and reading header.category then throws NullPointerException as well.
        CommandHeader header = fromJson(payload, CommandHeader.class);
        // Gson skips JSON members that CommandHeader has no field for, so this first pass reads
        // past the command body without keeping it. Each message is therefore inflated and parsed
        // twice: once here and once in the group method.
        CommandData decoded = null;
        // Only categories 1 to 8 are routed. Any other value falls through every test, and decode
        // returns null.
        if (header.category == 1) {
            // The group methods use header only to read its type; they get the raw payload so that
            // they can run their own typed parse.
            decoded = decodeGroupOne(header, payload);
        } else if (header.category == 2) {
            decoded = decodeGroupTwo(header, payload);
        } else if (header.category == 3) {
            decoded = decodeGroupThree(header, payload);
        } else if (header.category == 4) {
            decoded = decodeGroupFour(header, payload);
        } else if (header.category == 5) {
            decoded = decodeGroupFive(header, payload);
        } else if (header.category == 6) {
            decoded = decodeGroupSix(header, payload);
        } else if (header.category == 8) {
            decoded = decodeGroupSeven(header, payload);
        } else if (header.category == 7) {
            decoded = decodeGroupEight(header, payload);
        }
        // Null comes back both for a category that is not routed and for an unknown type inside a
        // routed category. The return value alone does not show which of the two happened.
        return decoded;
    }

    /**
     * Handles category 2, types 1 to 4. Every branch reads command as Object, so it arrives in
     * Gson's untyped form: JSON objects become LinkedTreeMap instances, arrays become lists, and
     * numbers become Double, so a count of 3 reads back as 3.0.
     */
    private static CommandData decodeGroupTwo(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        // The four branches are the same, but the explicit type tests still decide the outcome:
        // type 5, or 0, gives null rather than an untyped command.
        if (header.type == 4) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 3) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 2) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        return decoded;
    }

    /**
     * Inflates a whole gzip stream into memory. It returns null if any exception occurs, for
     * example with bytes that lack the gzip header or a stream cut short. The caught exception is
     * dropped, so the null is the only sign of failure.
     */
    private static byte[] gzipDecompress(byte[] compressed) {
        // result is set only after the loop ends, so a failure partway through returns null, never
        // a partial body.
        byte[] result = null;
        try {
            // GZIPInputStream reads and checks the gzip header while it is being constructed, so
            // input that is not gzip fails at this point and goes straight to the catch.
            InputStream uncompress =
                    new GZIPInputStream(new ByteArrayInputStream(compressed));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The 32768-byte buffer limits the size of each read, not the total. Output keeps
            // growing in bos until the stream ends, so a 100000-byte inflated body needs at least
            // four reads, since 100000 / 32768 is just over 3.
            byte[] buffer = new byte[32768];
            int count;
            // read returns -1 once the stream is finished, which ends the loop. Each positive
            // count is copied exactly, so a last, partly filled read adds only the bytes it
            // actually holds.
            while ((count = uncompress.read(buffer)) > 0) {
                bos.write(buffer, 0, count);
            }

            // toByteArray returns an array sized to the bytes written, so the 32768-byte buffer
            // never adds padding to the result.
            result = bos.toByteArray();
        } catch (Exception e) {
        }
        // Both parsers pass this value straight to new String. A null here therefore becomes a
        // NullPointerException in fromJson or fromJsonType, not a null decode result.
        return result;
    }

    /**
     * Category 3 has only types 1 and 2, each mapped to a class from the dto.chat package. Type 3
     * or higher, or 0, leaves decoded null.
     */
    private static CommandData decodeGroupThree(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        if (header.type == 2) {
            // ChatMessage here means the imported dto.chat class. The same simple name in the
            // groups for categories 5, 6 and 8 refers to classes in other packages, which is why
            // those are written out with full package names there.
            CommandEnvelope<ChatMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ChatMessage>>() {
                    }.getType());
            // Every branch wraps its result in CommandData rather than returning the envelope.
            // Callers then handle all categories through one type and cast command according to
            // the category and type it carries.
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<PrivateMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<PrivateMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        return decoded;
    }

    /**
     * Category 4 has the largest table: types 1 through 34 and 37 through 54. Types 35 and 36,
     * like 0 or anything above 54, match no branch and give null. Most types come in consecutive
     * pairs, such as 15 and 16 or 21 and 22, each with its own class. Several types use Object and
     * deliver Gson's untyped form instead.
     */
    private static CommandData decodeGroupFour(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        // The branches are not in numeric order, so to find a type, search for its number instead
        // of expecting it at a position in the sequence.
        if (header.type == 15) {
            CommandEnvelope<LoginRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<LoginRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 16) {
            CommandEnvelope<ResultResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ResultResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 21) {
            CommandEnvelope<ChatShortcutPayload> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ChatShortcutPayload>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 22) {
            CommandEnvelope<ChatShortcutPayloadCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ChatShortcutPayloadCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 19) {
            CommandEnvelope<EnemyRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EnemyRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 20) {
            CommandEnvelope<EnemyCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EnemyCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 23) {
            // Type 23 reads command as Object. Code that handles it must cast to a map and look
            // fields up by their JSON names; a JSON null for command leaves command null.
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 24) {
            CommandEnvelope<EmptyMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptyMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 25) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 26) {
            CommandEnvelope<EmptyReply> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptyReply>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 17) {
            CommandEnvelope<FriendRemoveRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<FriendRemoveRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 18) {
            CommandEnvelope<FriendRemoveCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<FriendRemoveCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 9) {
            // In this category, types 3, 9, 13, 23, 25, 27, 28 and 31 through 34 all take the
            // untyped Object path. Changing one of them to a concrete class changes what every
            // consumer of that type receives, from a map to an instance of that class.
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 10) {
            CommandEnvelope<EmptyQuery> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptyQuery>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 7) {
            CommandEnvelope<EmptyAck> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptyAck>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 8) {
            CommandEnvelope<RankBoardResult> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<RankBoardResult>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<SessionRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<SessionRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 2) {
            CommandEnvelope<UserAccountResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserAccountResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 13) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 14) {
            CommandEnvelope<EmptyNotice> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptyNotice>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 3) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 4) {
            CommandEnvelope<EmptyUpdate> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptyUpdate>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 5) {
            CommandEnvelope<EmptySignal> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptySignal>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 6) {
            CommandEnvelope<ServerTimeResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ServerTimeResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 11) {
            CommandEnvelope<EmptyEvent> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EmptyEvent>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 12) {
            CommandEnvelope<RankBoardList> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<RankBoardList>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 53) {
            CommandEnvelope<ChatShortcutRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ChatShortcutRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 54) {
            CommandEnvelope<ChatShortcutCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ChatShortcutCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 51) {
            CommandEnvelope<EnemyAddRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EnemyAddRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 52) {
            CommandEnvelope<EnemyAddCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<EnemyAddCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 49) {
            CommandEnvelope<FriendAddRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<FriendAddRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 50) {
            CommandEnvelope<FriendAddCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<FriendAddCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 31) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 32) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 39) {
            CommandEnvelope<SettingsInfo> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<SettingsInfo>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 40) {
            CommandEnvelope<SettingsCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<SettingsCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 37) {
            CommandEnvelope<ContactInfo> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ContactInfo>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 38) {
            CommandEnvelope<ContactCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<ContactCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 43) {
            CommandEnvelope<RoundScoreData> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<RoundScoreData>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 44) {
            CommandEnvelope<RoundScoreDataCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<RoundScoreDataCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 41) {
            CommandEnvelope<UserRoundScoreRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserRoundScoreRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 42) {
            CommandEnvelope<UserRoundScoreCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserRoundScoreCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 47) {
            CommandEnvelope<RoundScoreReport> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<RoundScoreReport>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 48) {
            CommandEnvelope<RoundScoreReportCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<RoundScoreReportCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 29) {
            CommandEnvelope<PasswordChangeRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<PasswordChangeRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 30) {
            CommandEnvelope<PasswordChangeCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<PasswordChangeCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 33) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 34) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 45) {
            CommandEnvelope<UserRoundScoreUpdate> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserRoundScoreUpdate>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 46) {
            CommandEnvelope<UserRoundScoreUpdateCall> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<UserRoundScoreUpdateCall>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 27) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 28) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        // With more than fifty branches, a type near the end of the chain, such as 28, is compared
        // with every earlier one first. That costs little beside the decompression and JSON parse
        // that each branch then does.
        return decoded;
    }

    /**
     * Category 5 covers types 1 through 25, using classes from the messages2 package written with
     * full names. Some simple names, such as ChatMessage and EmptyNotice, are already taken by
     * imports. The groups for categories 6 and 8 use the same 25 numbers with classes from other
     * packages, so a type number picks a class only together with its category.
     */
    private static CommandData decodeGroupFive(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        if (header.type == 15) {
            // The class named in the variable's type and the class in the TypeToken must be the
            // same. The compiler does not relate the two, because fromJsonType infers its result
            // type only from the assignment, so a mismatch would show up only when the command is
            // used as that class.
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.AllowWatchersRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.AllowWatchersRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 14) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.WatcherAllowRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.WatcherAllowRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 4) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.EmptyRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.EmptyRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 5) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.PreviewRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.PreviewRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 13) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomMember> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomMember>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 12) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.TargetUserRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.TargetUserRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 3) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomMemberUpdate> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomMemberUpdate>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.JoinRoomRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.JoinRoomRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 2) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.LogInResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.LogInResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 7) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomMemberRemoval> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomMemberRemoval>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 6) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.EmptyResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.EmptyResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 17) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CallMadeNotice> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CallMadeNotice>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 16) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CallToMakeRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CallToMakeRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 19) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CardPlayedNotice> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CardPlayedNotice>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 18) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CardToPlayRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.CardToPlayRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 25) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.UserScore> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.UserScore>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 24) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoundScore> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoundScore>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 11) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.SeedInfo> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.SeedInfo>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 10) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.EmptyNotice> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.EmptyNotice>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 21) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ChatMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ChatMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 20) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ColoredMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ColoredMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 9) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ChangePasswordRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ChangePasswordRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 8) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.NewPasswordMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.NewPasswordMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 23) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomInfoResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.RoomInfoResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 22) {
            CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ScoreBoard> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.messages2.ScoreBoard>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        // As in the other group methods, type 0 or anything above 25 leaves decoded null.
        return decoded;
    }

    /**
     * Category 6 matches category 5 type for type but fills command with classes from the
     * protocol.messages package. Code that handles both must check the category before casting:
     * type 24 yields a messages2 RoundScore under category 5 and a protocol.messages RoundScore
     * under category 6, which are different classes.
     */
    private static CommandData decodeGroupSix(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        if (header.type == 15) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.WatcherPermissions> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.WatcherPermissions>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 14) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.WatcherList> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.WatcherList>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 4) {
            // Type 4 here gives a protocol.messages EmptyAck, while category 5 gives a messages2
            // EmptyRequest for the same number. A type number means something only within its
            // category.
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.EmptyAck> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.EmptyAck>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 5) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.PreviewRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.PreviewRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 13) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomMemberInfo> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomMemberInfo>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 12) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.TargetUserRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.TargetUserRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 3) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomMemberRecord> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomMemberRecord>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 2) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.LogInResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.LogInResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 7) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomMemberSnapshot> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomMemberSnapshot>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 6) {
            // EmptyRequest is type 6 in this category but type 4 in category 5. Matching on class
            // names across categories would therefore give the wrong type number.
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.EmptyRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.EmptyRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 17) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CallMadeNotice> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CallMadeNotice>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 16) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CallRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CallRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 19) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CardPlayedNotice> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CardPlayedNotice>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 18) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CardPlayRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.CardPlayRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 25) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.UserScoreRecord> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.UserScoreRecord>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 24) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoundScore> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoundScore>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 11) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomSeed> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomSeed>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 10) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.EmptyPing> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.EmptyPing>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 21) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.ChatMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.ChatMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 20) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.ChatMessageStyle> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.ChatMessageStyle>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 9) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomPasswordChange> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomPasswordChange>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 8) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.PasswordChangeRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.PasswordChangeRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 23) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomInfoResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.RoomInfoResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 22) {
            CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.ScoreBoard> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.protocol.messages.ScoreBoard>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        return decoded;
    }

    /**
     * Reached for category 8, not 7, as decode routes it. It maps types 1 through 25 to classes in
     * the game package, with the same numbering as the methods for categories 5 and 6.
     */
    private static CommandData decodeGroupSeven(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        if (header.type == 15) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.WatcherAccessRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.WatcherAccessRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 14) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.WatcherList> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.WatcherList>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 4) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.EmptyRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.EmptyRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 5) {
            // Type 5 here reads the body into PreviewListResponse, while the methods for
            // categories 5 and 6 use a PreviewRequest class for that number. The category decides
            // which class shape the JSON is read into.
            CommandEnvelope<com.albenix.estmeshmobile.client.game.PreviewListResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.PreviewListResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 13) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.PlayerMemberInfo> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.PlayerMemberInfo>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 12) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.TargetPlayerRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.TargetPlayerRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 3) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.PlayerRoomSnapshot> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.PlayerRoomSnapshot>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.JoinRoomRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.JoinRoomRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 2) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.LogInResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.LogInResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 7) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.PlayerStatusUpdate> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.PlayerStatusUpdate>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 6) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.EmptyResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.EmptyResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 17) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.CallMadeRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.CallMadeRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 16) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.CallToMakeRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.CallToMakeRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 19) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.CardPlayedRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.CardPlayedRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 18) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.CardToPlayRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.CardToPlayRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 25) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.UserRoundScore> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.UserRoundScore>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 24) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.RoundScore> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.RoundScore>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 11) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.GameSeed> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.GameSeed>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 10) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.EmptyNotice> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.EmptyNotice>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 21) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.ChatMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.ChatMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 20) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.ColoredMessage> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.ColoredMessage>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 9) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.PasswordChangeRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.PasswordChangeRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 8) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.PasswordChange> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.PasswordChange>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 23) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.RoomStateResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.RoomStateResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 22) {
            CommandEnvelope<com.albenix.estmeshmobile.client.game.ScoreboardUpdate> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<com.albenix.estmeshmobile.client.game.ScoreboardUpdate>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        return decoded;
    }

    /**
     * Reached for category 7. It covers types 1 through 25 like the three groups before it, but
     * only five types, 3, 5, 7, 13 and 25, get concrete classes from the lobby2 package. The other
     * twenty deliver Gson's untyped form.
     */
    private static CommandData decodeGroupEight(CommandHeader header, byte[] payload) {
        CommandData decoded = null;
        if (header.type == 15) {
            // With Object as the target, a command of {"id": 7} becomes a map whose key id holds
            // 7.0, because Gson reads untyped numbers as Double. A consumer must convert that
            // value before using it as an int.
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 14) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 4) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 5) {
            // Type 5 is one of the five typed cases, so its command arrives as a RoomListResponse
            // instance rather than a map, and consumers can use its fields directly.
            CommandEnvelope<RoomListResponse> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<RoomListResponse>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 13) {
            CommandEnvelope<PlayerRoomInfo> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<PlayerRoomInfo>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 12) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 3) {
            CommandEnvelope<PlayerRoomRequest> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<PlayerRoomRequest>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 1) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 2) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 7) {
            CommandEnvelope<PlayerRoomUpdate> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<PlayerRoomUpdate>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 6) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 17) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 16) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 19) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 18) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 25) {
            CommandEnvelope<PlayerRoundScore> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<PlayerRoundScore>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 24) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 11) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 10) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 21) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 20) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 9) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 8) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 23) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        } else if (header.type == 22) {
            CommandEnvelope<Object> request =
                    fromJsonType(payload, new TypeToken<CommandEnvelope<Object>>() {
                    }.getType());
            decoded = new CommandData(request.category, request.type, request.command);
        }
        return decoded;
    }

    /**
     * Compresses the string's bytes into one complete gzip stream, from header to trailer, and
     * returns null if an exception occurs. getBytes uses the platform default charset, the same
     * one the decode path here uses through new String, so text round-trips within one runtime.
     */
    private static byte[] gzipCompress(String message) {
        // result stays null if any step throws. encodeFrame reads its length at once, so a failure
        // here surfaces there as a NullPointerException.
        byte[] result = null;
        try {
            // Because the output goes to memory, the compressed size is known only once the stream
            // is closed. That is why encodeFrame can write the length prefix only after this
            // method returns.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            OutputStream gzipOutputStream =
                    new GZIPOutputStream(out);
            gzipOutputStream.write(message.getBytes());
            // close has to run before toByteArray. It finishes the deflater and writes the gzip
            // trailer with the checksum and length; without it the bytes would be cut short, and
            // gzipDecompress would fail on them and return null.
            gzipOutputStream.close();
            // Even tiny input grows: gzip adds a ten-byte header and an eight-byte trailer, so
            // compressing the two characters {} gives a body of at least eighteen bytes.
            result = out.toByteArray();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Shared parser for the group methods. It gunzips the payload, turns the bytes into text with
     * the default charset, and has Gson build the object described by type, which here is always a
     * CommandEnvelope with a concrete or Object argument. T is inferred from the variable at each
     * call and is never checked against type.
     */
    private static <T> T fromJsonType(byte[] payload, Type type) {
        T result = null;
        // A null payload skips parsing and returns null. Through decode this case never arises,
        // because the header pass has already thrown on a null payload.
        if (payload != null) {
            // new String with no charset argument uses the platform default. Bytes that are not
            // valid in that charset are replaced with substitute characters before Gson sees the
            // text.
            String json = new String(gzipDecompress(payload));
            // Creating a new Gson on every call keeps the method free of shared fields, so decodes
            // running at the same time on different threads never touch a common instance.
            Gson gson = new Gson();
            // Gson returns null for empty text, so a payload that inflates to zero bytes also
            // gives null here.
            result = gson.fromJson(json, type);
        }

        return result;
    }

    /**
     * Does the same steps as fromJsonType but takes a plain Class. That is enough when the target
     * needs no generic argument, as in decode's header pass.
     */
    private static <T> T fromJson(byte[] payload, Class<T> type) {
        T result = null;
        if (payload != null) {
            String json = new String(gzipDecompress(payload));
            // The caller gets a null result for a null payload or for empty inflated text. decode
            // then throws when it reads header.category.
            result = new Gson().fromJson(json, type);
        }
        return result;
    }

    // Frame layout: a nine-digit zero-padded length, then the gzip-compressed JSON.
    private static <T> byte[] encodeFrame(T command) {
        // The whole envelope is serialized before compression, so the length prefix counts
        // compressed bytes, not JSON characters. A 600-character JSON that compresses to 210 bytes
        // gets the prefix 000000210.
        byte[] compressedPayload = gzipCompress(new Gson().toJson(command));
        // Locale.US keeps the digits as ASCII 0 to 9 whatever the device locale, since some
        // locales format numbers with other digit characters. The 09 flag pads to at least nine
        // digits but never cuts digits off, so a body of 1000000000 bytes or more would get a
        // ten-digit prefix.
        String frameSize = String.format(Locale.US, "%09d", compressedPayload.length);
        // The buffer size uses the prefix's character count, while the copies below use its byte
        // count. With only ASCII digits the two are equal, so a 210-byte body gives a 219-byte
        // frame.
        byte[] buffer = new byte[compressedPayload.length + frameSize.length()];
        // The prefix goes at offset 0. The compressed body follows at offset nine in the usual
        // case, and that tail alone is what decode expects as input.
        System.arraycopy(frameSize.getBytes(), 0, buffer, 0, frameSize.getBytes().length);
        System.arraycopy(compressedPayload, 0, buffer, frameSize.getBytes().length, compressedPayload.length);
        // Nothing is added after the body, neither a delimiter nor a newline. Within the returned
        // bytes, the length prefix is the only marker of where the body ends.
        return buffer;
    }
}
