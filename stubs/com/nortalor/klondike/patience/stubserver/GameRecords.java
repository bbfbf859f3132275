// Stand-in for the game's own record server (the calls of servicehandler/GameServerInteraction):
// users, stats, daily scores and winnable deal counts kept in memory for the run, every answer
// computed from what the app sent before. Requests and replies go through the app's own
// RequestObject and ResponseObject, so both sides share the wire format.
package com.nortalor.klondike.patience.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortalor.klondike.patience.structure.RequestObject;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.MyConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's server calls from memory. call parses the request body through RequestObject,
 * looks up the caller's User by the "userType:userId" key built from extra_params, and branches on
 * callName, reading and updating the users, daily, wins and attempts maps before serializing the
 * reply through ResponseObject. Nothing is written to storage, so every user, score and deal count
 * is lost when the process ends, and user ids start again at 1. Each daily row holds three round
 * scores and then their three times; ranking, board and awards turn these rows into leaderboards,
 * trophies and crowns, and winnables offers deal numbers ordered by recorded wins. A call name not
 * listed in call gets status false and an error message, and because call is synchronized,
 * requests are handled one at a time.
 */
class GameRecords {

    static final int CROWN_LIMIT = 50;
    static final String[] STATS = {"standardPlayed", "standardWon", "standardBestScore", "standardBestTime",
            "vegasPlayed", "vegasWon", "vegasBest", "cvegasPlayed", "cvegasWon", "cvegasBest", "cvegasWallet"};

    static class User {
        int id, type;
        String serialId = "", fbId = "", name, avtar = "", country = "";
        int[] stats;
    }

    final Gson gson = new Gson();
    // keyed by "type:id"
    final Map<String, User> users = new LinkedHashMap<String, User>();
    // date -> user key -> score1..3, time1..3, in order of first submission
    final Map<String, Map<String, int[]>> daily = new HashMap<String, Map<String, int[]>>();
    // "draw:gameId" -> wins; gameId -> attempts (the app sends no draw with them)
    final Map<String, Integer> wins = new LinkedHashMap<String, Integer>();
    final Map<String, Integer> attempts = new HashMap<String, Integer>();

    synchronized String call(String body) {
        JsonObject request = gson.toJsonTree(gson.fromJson(body, RequestObject.class)).getAsJsonObject();
        String call = request.get("callName").getAsString();
        JsonObject p = request.has("extra_params") ? request.getAsJsonObject("extra_params") : new JsonObject();
        String key = num(p, "userType") + ":" + num(p, "userId");
        User user = users.get(key);
        String date = str(p, "date");
        JsonObject reply = new JsonObject();
        JsonObject userStat = new JsonObject();
        reply.addProperty("status", true);

        if (call.equals("getUniqueUserId")) {
            user = register(p);
            userStat.addProperty("userId", user.id);
            userStat.addProperty("userType", user.type);
            userStat.addProperty("userName", user.name);
            if (user.avtar.length() > 0) {
                userStat.addProperty("avtar", user.avtar);
            }
            if (user.type == 1 && user.stats != null) {
                addStats(userStat, user);
            }
            reply.add("userStat", userStat);
        } else if (call.equals("userDetails")) {
            if (user != null) {
                user.fbId = str(p, "fbId");
                user.name = str(p, "fbName").length() > 0 ? str(p, "fbName") : user.name;
            }
        } else if (call.equals("fetch_game_stat")) {
            if (user != null && user.stats != null) {
                addStats(userStat, user);
            }
            reply.add("userStat", userStat);
        } else if (call.equals(MyConstants.CALLNAME_CONFIG)) {
            // "0" keeps the app's own ad frequencies
            userStat.addProperty("adsFrequency", "0");
            userStat.addProperty("adsFrequencyGame", "0");
            userStat.addProperty("adsFrequencyGameover", "0");
            reply.add("userStat", userStat);
        } else if (call.equals(MyConstants.CALLNAME_USER_STATS_CLEAR)) {
            if (user == null) {
                return fail(reply, "unknown user");
            }
            user.stats = new int[STATS.length];
        } else if (call.equals("userStats")) {
            if (user != null) {
                user.stats = new int[STATS.length];
                for (int i = 0; i < STATS.length; i++) {
                    user.stats[i] = num(p, STATS[i]);
                }
            }
        } else if (call.equals("update_username")) {
            if (user == null || str(p, "userName").length() == 0) {
                return fail(reply, "no name");
            }
            user.name = str(p, "userName");
            user.avtar = str(p, "avtar").length() > 0 ? str(p, "avtar") : user.avtar;
        } else if (call.equals("getChallenge")) {
            reply.add("response", challenge(date, key));
        } else if (call.equals("getBestScore") || call.equals("submitScore")) {
            reply.add("userStat", bestScores(call.equals("submitScore"), date, key, p));
        } else if (call.equals("getLeaderboard")) {
            Map<String, int[]> day = day(date);
            List<String> keys = ranking(day);
            HashMap<String, Integer> scores = new HashMap<String, Integer>();
            for (String k : keys) {
                scores.put(k, total(day.get(k)));
            }
            reply.add("userStat", userStat);
            reply.add("json", board(keys, scores, key, date));
        } else if (call.equals("getGlobalLeaderboard")) {
            JsonObject json = new JsonObject();
            json.add("standardData", statsBoard(0, 2, key, date));
            json.add("vegasBestData", statsBoard(4, 6, key, date));
            json.add("cvegasBestData", statsBoard(7, 9, key, date));
            reply.add("userStat", userStat);
            reply.add("json", json);
        } else if (call.equals("get_fb_leaderboard")) {
            Set<String> friends = new HashSet<String>(Arrays.asList(str(p, "friends").split(",")));
            List<User> players = new ArrayList<User>();
            for (User u : users.values()) {
                if (u.type == 1 && friends.contains(u.fbId)) {
                    players.add(u);
                }
            }
            players.sort(Comparator.comparingInt(u -> -best(u, 2)));
            JsonArray rows = new JsonArray();
            for (User u : players) {
                JsonObject row = info(u);
                row.addProperty("userId", u.id);
                row.addProperty("rank", rows.size() + 1);
                row.addProperty("score", "" + best(u, 2));
                rows.add(row);
            }
            reply.add("jsonArray", rows);
        } else if (call.equals("top_scorrer_globally")) {
            JsonObject top = new JsonObject();
            for (User u : users.values()) {
                if (u.stats != null && u.stats[2] > 0 && (!top.has("score") || u.stats[2] > top.get("score").getAsInt())) {
                    top.addProperty("name", u.name);
                    top.addProperty("score", "" + u.stats[2]);
                    top.addProperty("userId", u.id);
                    top.addProperty("userType", u.type);
                }
            }
            reply.add("json", top);
        } else if (call.equals(MyConstants.CALLNAME_GET_WINNABLES)) {
            reply.add("extra_params", winnables(num(p, "draw"), num(p, "limit"), str(p, "negationList")));
        } else if (call.equals(MyConstants.CALLNAME_GET_WINNABLES_DATA)) {
            JsonObject games = new JsonObject();
            games.add("games", winnable(num(p, "draw"), "" + num(p, "gameId")));
            reply.add("extra_params", games);
        } else if (call.equals(MyConstants.CALLNAME_UPDATE_SOLUTION)) {
            // the draw is not sent: a draw-3 move has 11 fields, a draw-1 move 7
            int draw = str(p, "solution").split(",")[0].split(":").length == 11 ? 3 : 1;
            wins.merge(draw + ":" + str(p, "gameId"), 1, Integer::sum);
        } else if (call.equals(MyConstants.CALLNAME_INSERT_WINNABLE)) {
            wins.merge(num(p, "draw") + ":" + str(p, "game"), 1, Integer::sum);
        } else if (call.equals(MyConstants.CALLNAME_UPDATE_ATTEMPTS)) {
            attempts.merge("" + num(p, "gameId"), 1, Integer::sum);
        } else if (!call.equals("is_server_leaderboard_active") && !call.equals("updateGcmId")
                && !call.equals(MyConstants.CALLNAME_UPDATE_ACCOUNT_NAME) && !call.equals("crown_looser")) {
            return fail(reply, "unknown call " + call);
        }
        return gson.toJson(gson.fromJson(reply, ResponseObject.class));
    }

    String fail(JsonObject reply, String message) {
        reply.addProperty("status", false);
        reply.addProperty("errorMessage", message);
        return gson.toJson(gson.fromJson(reply, ResponseObject.class));
    }

    static String str(JsonObject p, String name) {
        return p.has(name) ? p.get(name).getAsString() : "";
    }

    static int num(JsonObject p, String name) {
        return p.has(name) ? p.get(name).getAsInt() : 0;
    }

    /**
     * A Facebook id finds or makes its player, a guest is found by its device; new users are
     * numbered in order.
     */
    User register(JsonObject p) {
        String fbId = str(p, "fbId");
        User user = null;
        for (User u : users.values()) {
            if (fbId.length() > 0 ? u.type == 1 && u.fbId.equals(fbId) : u.type == 0 && u.serialId.equals(str(p, "serialId"))) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = users.size() + 1;
            user.type = fbId.length() > 0 ? 1 : 0;
            user.fbId = fbId;
            user.name = user.type == 1 ? str(p, "fbName") : "Guest" + user.id;
            user.avtar = user.type == 1 ? "fb" : "";
            users.put(user.type + ":" + user.id, user);
        }
        user.serialId = str(p, "serialId");
        user.country = str(p, "country");
        return user;
    }

    static void addStats(JsonObject userStat, User user) {
        for (int i = 0; i < STATS.length; i++) {
            userStat.addProperty(STATS[i], user.stats[i]);
        }
    }

    static int best(User u, int index) {
        return u.stats == null ? 0 : u.stats[index];
    }

    Map<String, int[]> day(String date) {
        if (!daily.containsKey(date)) {
            daily.put(date, new LinkedHashMap<String, int[]>());
        }
        return daily.get(date);
    }

    static boolean played(int[] row, int round) {
        return row != null && (row[round] > 0 || row[round + 3] > 0);
    }

    static int position(int[] row) {
        int position = 0;
        while (position < 3 && played(row, position)) {
            position++;
        }
        return position;
    }

    static int total(int[] row) {
        return row[0] + row[1] + row[2];
    }

    /**
     * Users with a total, best first; ties go to the shorter total time, then the earlier submission.
     */
    static List<String> ranking(Map<String, int[]> day) {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, int[]> entry : day.entrySet()) {
            if (total(entry.getValue()) > 0) {
                keys.add(entry.getKey());
            }
        }
        keys.sort(Comparator.comparingInt((String k) -> -total(day.get(k)))
                .thenComparingInt(k -> day.get(k)[3] + day.get(k)[4] + day.get(k)[5]));
        return keys;
    }

    /**
     * The challenge of the date sent (the app deals its three rounds from the date), with the
     * caller's played rounds filled in.
     */
    JsonObject challenge(String date, String key) {
        int[] row = day(date).get(key);
        JsonObject response = new JsonObject();
        response.addProperty("date", date);
        for (int n = 1; n <= 3; n++) {
            response.addProperty("score" + n, played(row, n - 1) ? "" + row[n - 1] : "");
            response.addProperty("time" + n, played(row, n - 1) ? "" + row[n + 2] : "");
        }
        int rank = ranking(day(date)).indexOf(key) + 1;
        response.addProperty("position", "" + position(row));
        response.addProperty("earnedTrophy", "" + (position(row) == 3));
        response.addProperty("earnedCrown", "" + (position(row) == 3 && rank > 0 && rank <= CROWN_LIMIT));
        return response;
    }

    /**
     * Submitted rounds keep the higher score (the shorter time on a tie). Both calls answer the
     * world bests and the caller's rank, counting the scores the request reports.
     */
    JsonObject bestScores(boolean submit, String date, String key, JsonObject p) {
        Map<String, int[]> day = day(date);
        int[] row = day.get(key);
        if (submit) {
            if (row == null) {
                row = new int[6];
                day.put(key, row);
            }
            for (int n = 0; n < 3; n++) {
                int score = num(p, "score" + (n + 1));
                int time = num(p, "time" + (n + 1));
                if (score > row[n] || score == row[n] && time > 0 && (row[n + 3] == 0 || time < row[n + 3])) {
                    row[n] = score;
                    row[n + 3] = time;
                }
            }
        }
        int[] merged = new int[6];
        for (int n = 0; n < 3; n++) {
            merged[n] = Math.max(row == null ? 0 : row[n], num(p, "score" + (n + 1)));
            merged[n + 3] = row != null && row[n] == merged[n] ? row[n + 3] : 0;
        }
        Map<String, int[]> view = new LinkedHashMap<String, int[]>(day);
        view.put(key, merged);
        JsonObject userStat = new JsonObject();
        for (int n = 0; n < 3; n++) {
            int best = 0, bestTime = 0;
            for (int[] r : view.values()) {
                if (r[n] > best || r[n] == best && best > 0 && r[n + 3] < bestTime) {
                    best = r[n];
                    bestTime = r[n + 3];
                }
            }
            userStat.addProperty("bestScore" + (n + 1), best);
            userStat.addProperty("bestTime" + (n + 1), bestTime);
            if (played(row, n)) {
                userStat.addProperty("score" + (n + 1), "" + row[n]);
                userStat.addProperty("time" + (n + 1), "" + row[n + 3]);
            }
        }
        userStat.addProperty("userRank", ranking(view).indexOf(key) + 1);
        userStat.addProperty("crownLimit", CROWN_LIMIT);
        userStat.addProperty("position", "" + position(merged));
        return userStat;
    }

    /**
     * One leaderboard block: the first CROWN_LIMIT rows, then a gap row and the caller's row if
     * the caller ranks below them, with the profiles and awards of everyone listed.
     */
    JsonObject board(List<String> keys, Map<String, Integer> scores, String caller, String date) {
        JsonArray rows = new JsonArray();
        JsonObject[] infos = {new JsonObject(), new JsonObject()};
        JsonObject[] awards = {new JsonObject(), new JsonObject()};
        for (int i = 0; i < keys.size(); i++) {
            if (i >= CROWN_LIMIT && !keys.get(i).equals(caller)) {
                continue;
            }
            if (i >= CROWN_LIMIT) {
                rows.add(row(0, 0, -1, 0));
            }
            User u = users.get(keys.get(i));
            rows.add(row(i + 1, scores.get(keys.get(i)), u.id, u.type));
            infos[u.type == 0 ? 0 : 1].add("" + u.id, info(u));
            awards[u.type == 0 ? 0 : 1].add("" + u.id, awards(keys.get(i), date));
        }
        JsonObject board = new JsonObject();
        board.add("leaderboard", rows);
        board.add("guestInfo", infos[0]);
        board.add("playerInfo", infos[1]);
        board.add("awardsGuest", awards[0]);
        board.add("awardsPlayer", awards[1]);
        return board;
    }

    static JsonObject row(int rank, int score, int userId, int userType) {
        JsonObject row = new JsonObject();
        row.addProperty("rank", rank);
        row.addProperty("score", score);
        row.addProperty("userId", userId);
        row.addProperty("userType", userType);
        return row;
    }

    static JsonObject info(User u) {
        JsonObject info = new JsonObject();
        info.addProperty("name", u.name);
        info.addProperty("fbId", u.fbId);
        info.addProperty("country", u.country);
        info.addProperty("avtar", u.avtar);
        return info;
    }

    /**
     * Trophies: dates up to this one with all three rounds played; crowns: those dates ranked
     * within CROWN_LIMIT.
     */
    JsonObject awards(String key, String date) {
        int trophies = 0, crowns = 0;
        for (Map.Entry<String, Map<String, int[]>> entry : daily.entrySet()) {
            if (entry.getKey().compareTo(date) <= 0 && entry.getValue().containsKey(key)) {
                trophies += position(entry.getValue().get(key)) == 3 ? 1 : 0;
                int rank = ranking(entry.getValue()).indexOf(key) + 1;
                crowns += rank > 0 && rank <= CROWN_LIMIT ? 1 : 0;
            }
        }
        JsonObject awards = new JsonObject();
        awards.addProperty("crown", "" + crowns);
        awards.addProperty("trophy", "" + trophies);
        return awards;
    }

    /**
     * Global block of one scoring mode: users who played it, by their best score.
     */
    JsonObject statsBoard(int played, int bestIndex, String caller, String date) {
        List<String> keys = new ArrayList<String>();
        HashMap<String, Integer> scores = new HashMap<String, Integer>();
        for (Map.Entry<String, User> entry : users.entrySet()) {
            if (best(entry.getValue(), played) > 0) {
                keys.add(entry.getKey());
                scores.put(entry.getKey(), best(entry.getValue(), bestIndex));
            }
        }
        keys.sort(Comparator.comparingInt(k -> -scores.get(k)));
        return board(keys, scores, caller, date);
    }

    static int count(Map<String, Integer> counts, String key) {
        return counts.containsKey(key) ? counts.get(key) : 0;
    }

    JsonObject winnable(int draw, String gameId) {
        int won = count(wins, draw + ":" + gameId);
        JsonObject winnable = new JsonObject();
        winnable.addProperty("no_of_attempts", Math.max(Math.max(count(attempts, gameId), won), 1));
        winnable.addProperty("no_of_wins", won);
        return winnable;
    }

    /**
     * Up to limit deals the app does not have: deals won before (most wins first), then deal
     * numbers counted up from 1.
     */
    JsonObject winnables(int draw, int limit, String negationList) {
        Set<String> known = new HashSet<String>(Arrays.asList(negationList.split(",")));
        List<String> ids = new ArrayList<String>();
        for (String k : wins.keySet()) {
            if (k.startsWith(draw + ":")) {
                ids.add(k.substring(k.indexOf(':') + 1));
            }
        }
        ids.sort(Comparator.comparingInt(id -> -count(wins, draw + ":" + id)));
        JsonObject deals = new JsonObject();
        for (int i = 0, next = 1; deals.size() < limit; ) {
            String id = i < ids.size() ? ids.get(i++) : "" + next++;
            if (!known.contains(id)) {
                deals.add(id, winnable(draw, id));
            }
        }
        return deals;
    }
}
