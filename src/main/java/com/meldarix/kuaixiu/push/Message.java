/*
 * Stores push messages in XmlCache as a single JSON array string under a fixed key, next to an
 * unread flag and a registration id. getAll parses the array and clears the flag, so any read of
 * the list counts as reading it. save rebuilds the whole array with one more entry and sets the
 * flag again.
 */
package com.meldarix.kuaixiu.push;

import com.alibaba.fastjson.JSON;
import com.litesuits.common.cache.XmlCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 model
 */
public class Message implements Serializable
{
    private static final String KEY = "PUSH_MESSAGE";
    private static final String READ_FLAG = "PUSH_MESSAGE_READ_FLAG";
    private static final String REGISTRATION_ID = "PUSH_MESSAGE_REGISTRATION_ID";

    /**
     * 消息类型
     */
    public static enum MessageType
    {
        SYSTEM("系统通知"),
        COUPON("优惠码"),
        INCOME("师傅钱包收入");

        private String description;

        private MessageType(String desc)
        {
            this.description = desc;
        }

    }

    /**
     * 消息Id
     */
    public long messageId;
    /**
     * 消息类型
     */
    public MessageType type;
    /**
     * 消息标题
     */
    public String title;
    /**
     * 消息内容
     */
    public String content;

    /**
     *  消息日期
     */
    public long date;

    public static List<Message> getAll()
    {
        String str = XmlCache.getInstance().getString(KEY);
        List<Message> list = new ArrayList<Message>();
        // A missing key gives an empty list rather than null, so save can append to it directly.
        if (str != null)
            list.addAll(JSON.parseArray(str, Message.class));
        XmlCache.getInstance().putBoolean(READ_FLAG, false);
        return list;
    }

    public static void save(Message message)
    {
        // This getAll call also resets the unread flag, which is why the flag is set to true only
        // after the write. Nothing is checked against messageId, so saving the same message twice
        // stores two entries.
        List<Message> list = getAll();
        list.add(message);
        String str = JSON.toJSONString(list);
        XmlCache.getInstance().putString(KEY, str);
        XmlCache.getInstance().putBoolean(READ_FLAG, true);
    }

    public static void clear()
    {
        // Removes only the list; the unread flag keeps its current value.
        XmlCache.getInstance().removeValue(KEY);
    }

    public static boolean hasUnread()
    {
        return XmlCache.getInstance().getBoolean(READ_FLAG);
    }

    public static void saveRegistrationId(String registrationId)
    {
        XmlCache.getInstance().putString(REGISTRATION_ID, registrationId);
    }

    public static String getRegistrationId()
    {
        return XmlCache.getInstance().getString(REGISTRATION_ID);
    }

}
