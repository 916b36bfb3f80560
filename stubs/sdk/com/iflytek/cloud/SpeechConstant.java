package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's parameter names.
 */
public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String VOLUME = "volume";
}
