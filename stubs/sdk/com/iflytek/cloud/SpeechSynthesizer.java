package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the speech SDK's synthesizer, handing on to android.speech.tts.TextToSpeech.
 * VOLUME is 0 to 100; VOICE_NAME is kept but the platform's default voice speaks.
 */
public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechSynthesizer(Context context, final InitListener listener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : status);
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, Object listener) {
        Bundle params = new Bundle();
        String volume = parameters.get(SpeechConstant.VOLUME);
        if (volume != null) {
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Integer.parseInt(volume) / 100f);
        }
        return tts.speak(text, TextToSpeech.QUEUE_ADD, params, null);
    }

    public void stopSpeaking() {
        tts.stop();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }
}
