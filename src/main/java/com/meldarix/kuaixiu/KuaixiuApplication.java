package com.meldarix.kuaixiu;

import com.iflytek.cloud.SpeechSynthesizer;
import com.meldarix.base.FrameApplication;

/**
 * mTts is static, so it outlives any one screen; it is null until set.
 */
public class KuaixiuApplication extends FrameApplication {
    /**
     * The speech synthesizer, set by KuaixiuActivity once it is ready.
     */
    public static SpeechSynthesizer mTts;
}
