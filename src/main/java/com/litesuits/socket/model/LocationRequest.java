package com.litesuits.socket.model;

import java.nio.ByteBuffer;

/**
 * Location message (0x03): latitude and longitude in micro-degrees, each a big-endian int32.
 */
public class LocationRequest extends ModelBase {
    public int lat;
    public int lng;

    @Override
    protected byte[] getData() {
        // ByteBuffer is big-endian by default, so this gives an 8-byte payload and an 11-byte
        // frame, e.g. 39.9042° is sent as 39904200.
        return ByteBuffer.allocate(8).putInt(lat).putInt(lng).array();
    }

    @Override
    protected byte getCommand() {
        return 0x03;
    }
}
