/*
 * Default ReqTask delegate that turns the login check's answer into a login result on the shared
 * _65SDK. Subclasses override onResult for other requests.
 */
package com._65.sdk.utils;

import com._65.sdk._65SDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the answer of a ReqTask on the main thread. By default it is the login check's answer:
 * {"uid": ...} logs the user in under that uid (4); no answer or a refusal fails the login (5).
 */
public class AsynTaskDelegateBase {

    /**
     * @param answer the server's answer, or null when the request failed or was refused
     */
    public void onResult(String answer) {
        if (answer == null) {
            _65SDK.getInstance().onLoginResult(5, "login check failed");
            return;
        }
        try {
            // The uid is stored before code 4 is sent, so the listener can already read
            // getChannelUserId; an answer without a uid throws JSONException and gives 5.
            _65SDK.getInstance().setChannelUserId(new JSONObject(answer).getString("uid"));
            _65SDK.getInstance().onLoginResult(4, answer);
        } catch (JSONException e) {
            _65SDK.getInstance().onLoginResult(5, answer);
        }
    }
}
