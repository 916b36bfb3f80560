package com.litesuits.socket.model;

import java.nio.charset.StandardCharsets;

/**
 * Sign-in message (0x01), sent right after connecting: the worker's token in UTF-8.
 */
public class LoginRequest extends ModelBase {
    public String token;

    @Override
    protected byte[] getData() {
        return token.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected byte getCommand() {
        return 0x01;
    }
}
