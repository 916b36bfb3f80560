package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK: told once the synthesizer is ready, with ErrorCode.SUCCESS or an
 * error code.
 */
public interface InitListener {
    void onInit(int code);
}
