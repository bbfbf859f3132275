/*
 * Wraps server calls for winnable deals. These fetch lists of deals, load one deal into the shared
 * MyApp.winnable, post a finished deal's solution and stats, and update solutions and attempt
 * counts. Every call goes through GameServerInteraction with the app version, and results arrive
 * asynchronously through Callback. Only the single-deal load acts on its response.
 */
package com.nortalor.klondike.patience;

import android.content.Context;

import com.nortalor.klondike.patience.game.Movement;
import com.nortalor.klondike.patience.servicehandler.GameServerInteraction;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.structure.Winnable;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;

import java.util.ArrayList;
import java.util.HashMap;

public class WinnableAccessClient {
    /**
     * Hands the caller's callback straight to getWinnable, together with the draw, limit, negation
     * list and app version.
     */
    public static void fetchWinnablesFromServer(Context ctx, int gameDraw, int limit, String negationList, int screenName, final Callback callback) {
        GameServerInteraction.getServiceInteractionObject(ctx).getWinnable(gameDraw, limit, negationList, CommonUtils.getAppVersion(ctx), callback);
    }

    public static void fetchWinnableDataFromServer(Context ctx, int gameDraw, String gameID) {
        // A null, empty or "-1" id clears MyApp.winnable without calling the server. Any other id
        // must parse as an int, so "abc" throws NumberFormatException.
        if (gameID == null || gameID.equals("") || gameID.equals("-1")) {
            MyApp.winnable = null;
            return;
        }

        GameServerInteraction.getServiceInteractionObject(ctx).getWinnableData(gameDraw, Integer.parseInt(gameID), CommonUtils.getAppVersion(ctx), new Callback() {

            @Override
            public void responseReceived(ResponseObject jsonob) {
                if (jsonob != null) {
                    HashMap<String, Winnable> resp = jsonob.getExtra_params();
                    // MyApp.winnable is set only from the "games" entry of a non-empty response
                    // map; a null or empty response keeps the earlier value.
                    if (resp != null && resp.size() > 0) {
                        MyApp.winnable = resp.get("games");
                    }
                }
            }
        });
    }

    /**
     * Sends the same getWinnable request as fetchWinnablesFromServer.
     */
    public static void fetchWinnablesFromServerForDraw3(Context ctx, int gameDraw, int limit, String negationList, final Callback callback) {
        GameServerInteraction.getServiceInteractionObject(ctx).getWinnable(gameDraw, limit, negationList, CommonUtils.getAppVersion(ctx), callback);
    }

    /**
     * Sends the finished winnable deal of the game-over handoff (score, seconds, ..., draw, moves,
     * game id) with its solution. A random deal ("-1") or a game without moves sends nothing.
     */
    public static void updateWinnablesOnServer(Context ctx) {
        // ctx must be a ParentActivity, or the cast throws ClassCastException.
        String stats = ((ParentActivity) ctx).currentGameStats;
        ArrayList<Movement> moves = Storage.getSolutionList();
        String[] scoreTime = stats == null ? null : stats.split(",");
        // The stats string needs at least seven comma-separated fields, and index 6 is the game id
        // checked against "-1".
        if (scoreTime == null || scoreTime[6].equals("-1") || moves == null || moves.size() == 0) {
            return;
        }
        // For example, stats "120,45,x,y,1,z,777" sends draw 1, game id "777", 45 seconds and
        // score 120. The stored solution string goes with it, and the solution list's size is sent
        // as the move count.
        GameServerInteraction.getServiceInteractionObject(ctx).insertUpdateWinnable(Storage.getSolutionString(), moves.size(),
                Integer.parseInt(scoreTime[4]), scoreTime[6], Integer.parseInt(scoreTime[1]), Integer.parseInt(scoreTime[0]), 0,
                CommonUtils.getAppVersion(ctx), new Callback() {
                    @Override
                    public void responseReceived(ResponseObject jsonob) {
                    }
                });
    }

    public static void updateSolutionOnServer(Context ctx, String gameId, String time, String score, String solution, String steps) {

        GameServerInteraction.getServiceInteractionObject(ctx).updateWinnables(gameId, time, score, solution, steps, CommonUtils.getAppVersion(ctx), new Callback() {
            @Override
            public void responseReceived(ResponseObject jsonob) {
                if (jsonob != null) {
                    try {
                        // Only the status is read, and any exception from reading it is caught and
                        // dropped, so the callback never throws.
                        jsonob.getStatus();
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    public static void updateAttempts(Context ctx, String gameId) {
        GameServerInteraction.getServiceInteractionObject(ctx).updateAttempts(gameId, CommonUtils.getAppVersion(ctx), new Callback() {
            @Override
            public void responseReceived(ResponseObject jsonob) {
                if (jsonob != null) {
                    // The status is read, but nothing acts on it.
                    jsonob.getStatus();
                }
            }
        });
    }
}
