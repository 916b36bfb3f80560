package com.litesuits.socket.model;

import java.nio.charset.StandardCharsets;

/**
 * Sign-out message (0x02): the worker's token in UTF-8.
 */
public class LogoutRequest extends ModelBase {
    public String token;

    @Override
    protected byte[] getData() {
        // Throws if token is null.
        return token.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected byte getCommand() {
        return 0x02;
    }
}
