/*
 * Single callback through which _65SDK passes every result code and message to the game.
 */
package com._65.sdk;

/**
 * The game's listener: every result of the channel (init, login, switch, pay, anti-addiction)
 * reaches it as a code and a message.
 */
public interface I_65SDKListener {
    void onResult(int code, String msg);
}
