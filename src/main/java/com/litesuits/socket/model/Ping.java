/*
 * Overrides ModelBase hooks so a ping carries command byte 0x1F and a single zero-byte payload.
 */
package com.litesuits.socket.model;

public class Ping extends ModelBase {
    @Override
    protected byte[] getData() {
        byte[] bs = new byte[1];
        bs[0] = 0x00;
        return bs;
    }

    @Override
    protected byte getCommand() {
        return 0x1F;
    }
}
