/*
 * Builds the form that ReqTask posts for the login check. A null extension is sent as an empty
 * value.
 */
package com._65.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtil {

    /**
     * The form fields of the login check: the channel's login data under "extension".
     */
    public static Map<String, String> loginMap(String extension) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("extension", extension);
        return params;
    }
}
