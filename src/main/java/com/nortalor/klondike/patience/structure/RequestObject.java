package com.nortalor.klondike.patience.structure;

import java.util.HashMap;

/**
 * @desc Request to the game server, sent as JSON through Gson: the field names are the wire format.
 */
public class RequestObject {

    String callName;
    String version;
    HashMap<String, Object> extra_params;

    public RequestObject(String callName, String version) {
        this.callName = callName;
        this.version = version;
    }

    public void setExtraParams(HashMap<String, Object> extra_params) {
        this.extra_params = extra_params;
    }
}
