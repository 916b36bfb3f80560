package com.litesuits.socket.model;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ModelTest {
    @Test
    public void pingFrameIsCommandLengthAndOneZeroByte() {
        assertArrayEquals(new byte[]{0x1F, 0, 1, 0}, new Ping().build());
    }

    @Test
    public void locationFrameCarriesBigEndianMicroDegrees() {
        LocationRequest location = new LocationRequest();
        location.lat = 39908692;   // 0x0260F554
        location.lng = -1;
        assertArrayEquals(new byte[]{0x03, 0, 8, 0x02, 0x60, (byte) 0xF5, 0x54, -1, -1, -1, -1},
                location.build());
    }

    @Test
    public void orderRequestFrameCarriesJson() {
        OrderRequest request = new OrderRequest();
        request.sn = "单1";
        request.action = "QD";
        byte[] frame = request.build();
        String json = new String(frame, 3, frame.length - 3, StandardCharsets.UTF_8);
        assertEquals(frame.length - 3, ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF));
        assertEquals("单1", JSON.parseObject(json).getString("sn"));
        assertEquals("QD", JSON.parseObject(json).getString("action"));
    }

    @Test
    public void orderResponsesRoundTripAsFastjsonList() {
        OrderResponse order = OrderResponse.parse("{\"sn\":\"S1\",\"address\":\"路1号\",\"price\":1250}"
                .getBytes(StandardCharsets.UTF_8));
        order.recTime = 42;
        List<OrderResponse> back = JSON.parseArray(JSON.toJSONString(Collections.singletonList(order)),
                OrderResponse.class);
        assertEquals("路1号", back.get(0).address);
        assertEquals(1250, back.get(0).price);
        assertEquals(42, back.get(0).recTime);
    }

    @Test
    public void actionResultIsNullOnBadPayload() {
        assertNull(ActionResult.parse(null));
        assertNull(ActionResult.parse("[1,".getBytes(StandardCharsets.UTF_8)));
        assertEquals("0", ActionResult.parse("{\"sn\":\"S1\",\"status\":\"0\"}".getBytes(StandardCharsets.UTF_8)).status);
    }
}
