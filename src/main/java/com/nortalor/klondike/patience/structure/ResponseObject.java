package com.nortalor.klondike.patience.structure;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * @desc Response of the game server, read from JSON through Gson: the field names are the wire format.
 */
public class ResponseObject {

    boolean status;
    String errorMessage;
    HashMap<String, Object> userStat;
    /** Empty unless sent, so a failed or timed-out call can still be asked for its keys. */
    HashMap<String, String> response = new HashMap<String, String>();
    HashMap<String, Winnable> extra_params;
    JsonObject json;
    JsonArray jsonArray;

    public ResponseObject() {
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public HashMap<String, Object> getUserStat() {
        return userStat;
    }

    public HashMap<String, String> getResponse() {
        return response;
    }

    public HashMap<String, Winnable> getExtra_params() {
        return extra_params;
    }

    public JsonObject getJson() {
        return json;
    }

    public JsonArray getJsonArray() {
        return jsonArray;
    }
}
