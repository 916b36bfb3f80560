/*
 * Checks that LocationRequest.build writes lat and lng as big-endian 32-bit integers after three
 * fixed leading bytes. It also checks that ActionResult.parse returns null for a missing or
 * cut-off payload.
 */
package com.litesuits.socket.model;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ModelTest {
    @Test
    public void locationFrameCarriesBigEndianMicroDegrees() {
        LocationRequest location = new LocationRequest();
        location.lat = 39908692;   // 0x0260F554
        location.lng = -1;
        // A lng of -1 comes out as four 0xFF bytes.
        assertArrayEquals(new byte[]{0x03, 0, 8, 0x02, 0x60, (byte) 0xF5, 0x54, -1, -1, -1, -1},
                location.build());
    }

    @Test
    public void actionResultIsNullOnBadPayload() {
        assertNull(ActionResult.parse(null));
        assertNull(ActionResult.parse("[1,".getBytes(StandardCharsets.UTF_8)));
        // status is kept as the string "0".
        assertEquals("0", ActionResult.parse("{\"sn\":\"S1\",\"status\":\"0\"}".getBytes(StandardCharsets.UTF_8)).status);
    }
}
