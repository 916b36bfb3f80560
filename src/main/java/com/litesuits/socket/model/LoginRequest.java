package com.litesuits.socket.model;

/**
 * Sign-in message (0x01), sent right after connecting: like the sign-out, the worker's token in
 * UTF-8.
 */
public class LoginRequest extends LogoutRequest {
    @Override
    protected byte getCommand() {
        // Only the command differs; the payload is LogoutRequest's token, which must not be null.
        return 0x01;
    }
}
