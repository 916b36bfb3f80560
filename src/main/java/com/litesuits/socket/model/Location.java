package com.litesuits.socket.model;

/**
 * 地理位置
 */
public class Location {
    /**
     * 纬度
     */
    public int lat;
    /**
     * 经度
     */
    public int lng;
}
