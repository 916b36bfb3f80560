package com.litesuits.socket.model;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

/**
 * Order action message (0x04): UTF-8 JSON {sn, action}; action "QD" takes the order.
 */
public class OrderRequest extends ModelBase {
    public String sn;
    public String action;

    @Override
    protected byte[] getData() {
        // Serializes the public fields sn and action.
        return JSON.toJSONString(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected byte getCommand() {
        return 0x04;
    }
}
