package com.meldarix.base.https;

/**
 * Told on the main thread how a request ended: the server's answer, or the HTTP status that was
 * not 200 (-1 with no connection).
 */
public abstract class HttpResultHandler {
    protected abstract void onSuccess(ApiResult result);

    protected abstract void onFailure(int code);

    /**
     * The server's answer when there is one, else the failure status.
     */
    public void deliver(ApiResult result, int status) {
        // A parsed answer always wins over the status, so onFailure runs only when no answer was
        // parsed.
        if (result != null) {
            onSuccess(result);
        } else {
            onFailure(status);
        }
    }
}
