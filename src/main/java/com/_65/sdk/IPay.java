/*
 * Starts a purchase from the given params and reports which named methods it supports.
 */
package com._65.sdk;

/**
 * The pay plug-in the game reaches through _65SDK.getPay().
 */
public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(String methodName);
}
