package com.litesuits.socket.model;

/**
 * A message sent on the order socket. Its frame is the command byte, the payload length in two
 * bytes (big-endian), then the payload.
 */
public abstract class ModelBase {
    protected abstract byte[] getData();

    protected abstract byte getCommand();

    public byte[] build() {
        byte[] data = getData();
        // Three header bytes come before the payload.
        byte[] frame = new byte[data.length + 3];
        frame[0] = getCommand();
        // Only the low 16 bits of the length are written, so payloads must stay within 65535
        // bytes, e.g. 300 bytes gives 0x01 0x2C.
        frame[1] = (byte) (data.length >> 8);
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        return frame;
    }
}
