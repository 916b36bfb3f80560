package com.litesuits.socket.model;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

/**
 * The server's answer to an order action (0x06 payload, UTF-8 JSON {sn, status, action}): status
 * "1" taken by this worker (action "NEW"), "0" taken by another, "3" this worker is frozen.
 */
public class ActionResult {
    public String sn;
    public String status;
    public String action;

    /**
     * The result, or null when the payload is missing or not such JSON.
     */
    public static ActionResult parse(byte[] json) {
        try {
            // A null payload throws inside the String constructor and is caught like bad JSON.
            return JSON.parseObject(new String(json, StandardCharsets.UTF_8), ActionResult.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
