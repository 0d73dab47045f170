// Stand-in for the channel SDK's signed-in user, which can't be had here. The GameshaiMsdk
// stand-in fills it when an account signs in.
package com.xuyang.sdk.model;

public class UserModel {
    private static final UserModel instance = new UserModel();
    private String token;
    private String uid;

    public static UserModel getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void set(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }
}
