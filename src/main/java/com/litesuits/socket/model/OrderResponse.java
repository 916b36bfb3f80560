package com.litesuits.socket.model;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

/**
 * A new order pushed by the server (0x05 payload, UTF-8 JSON). recTime is set on receipt.
 */
public class OrderResponse {
    public String sn;
    public String address;
    public String typeCode;
    public String state;
    /**
     * In fen.
     */
    public int price;
    /**
     * When the order arrived, epoch ms.
     */
    public long recTime;

    public static OrderResponse parse(byte[] json) {
        // Unlike ActionResult.parse(), bad or missing JSON throws here, and recTime has to be set
        // by the caller.
        return JSON.parseObject(new String(json, StandardCharsets.UTF_8), OrderResponse.class);
    }
}
