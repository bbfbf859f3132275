/*
 * Checks how Gson maps the server's JSON answer onto ResponseObject: typed fields such as status
 * and errorMessage, maps of untyped values, typed entries under extra_params, and raw Gson trees
 * under json and jsonArray.
 */
package com.nortalor.klondike.patience.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.HashMap;

public class ResponseObjectTest {

    /** Read as SendHttpRequestTask reads the server's answer. */
    private static ResponseObject read(String json) {
        return new Gson().fromJson(json, new TypeToken<ResponseObject>() {
        }.getType());
    }

    @Test
    public void readsTheFieldsTheServerSends() {
        ResponseObject ob = read("{\"status\":true,"
                + "\"userStat\":{\"userId\":7,\"userType\":0,\"crownLimit\":50,\"position\":\"2\",\"adsFrequency\":\"3\",\"score1\":\"420\"},"
                + "\"response\":{\"date\":\"2026-12-17\",\"position\":\"0\"},"
                + "\"extra_params\":{\"1234\":{\"no_of_attempts\":30,\"no_of_wins\":12}},"
                + "\"json\":{\"name\":\"Ana\",\"score\":\"4210\"},"
                + "\"jsonArray\":[{\"userId\":7,\"rank\":1}]}");
        assertTrue(ob.getStatus());
        HashMap<String, Object> userStat = ob.getUserStat();
        // Gson reads a bare JSON number into an Object-typed map as a Double, so userId 7 comes
        // back as 7.0 and needs the cast.
        assertEquals(7.0, (Double) userStat.get("userId"), 0);
        assertEquals(50, ((Double) userStat.get("crownLimit")).intValue());
        // Values sent as JSON strings stay Strings, so numeric-looking ones such as "3" have to be
        // parsed, as the next lines do through toString.
        assertEquals("2", userStat.get("position"));
        assertEquals(3, Integer.parseInt(userStat.get("adsFrequency").toString()));
        assertEquals(420, Integer.parseInt(userStat.get("score1").toString()));
        assertEquals("2026-12-17", ob.getResponse().get("date"));
        assertEquals(30, ob.getExtra_params().get("1234").getNo_of_attempts());
        assertEquals(12, ob.getExtra_params().get("1234").getNo_of_wins());
        assertEquals("Ana", ob.getJson().get("name").getAsString());
        assertEquals(1, ob.getJsonArray().get(0).getAsJsonObject().get("rank").getAsInt());
    }

    @Test
    public void failedCallsStillHaveAResponseMap() {
        ResponseObject failed = read("{\"status\":false,\"errorMessage\":\"no user\"}");
        assertFalse(failed.getStatus());
        assertEquals("no user", failed.getErrorMessage());
        // Relies on getResponse giving a map even though the JSON has no response key; a null here
        // would make containsKey throw.
        assertFalse(failed.getResponse().containsKey("message"));
        // The absent userStat key leaves that map null, unlike response above.
        assertNull(failed.getUserStat());
    }
}
