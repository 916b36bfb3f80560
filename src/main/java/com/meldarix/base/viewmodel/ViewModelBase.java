/*
 * Sends the view models' HTTP requests on a shared thread pool with the stored worker token as a
 * header, then hands each outcome to HttpResultHandler.deliver on the main thread. A 200 answer
 * that parses as ApiResult goes to onSuccess. Any other status, or a 200 body that cannot be
 * parsed, goes to onFailure. getFailureString turns those codes into user text, and testHttps
 * fakes a success without the network.
 */
package com.meldarix.base.viewmodel;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.litesuits.http.HttpClient;
import com.litesuits.http.request.Request;
import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.kuaixiu.User;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the view models: sends requests off the main thread with the worker's token and
 * delivers the answers on the main thread.
 */
public class ViewModelBase {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected void execute(final Request request, final HttpResultHandler handler) {
        // The token is read on the calling thread, before the request is queued; with no token the
        // request goes out without the header.
        String token = User.load(User.class).getToken();
        if (token != null) {
            request.addHeader("token", token);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpClient.Response response = HttpClient.execute(request);
                ApiResult result = null;
                int status = response.status;
                if (status == HttpURLConnection.HTTP_OK) {
                    try {
                        // Gson gives null for an empty body, so an empty body and a parse error
                        // both end with no result.
                        result = new Gson().fromJson(response.body, ApiResult.class);
                    } catch (JsonSyntaxException e) {
                        result = null;
                    }
                    if (result == null) {
                        // A 200 whose body cannot be read is reported as -1, the code onFailure
                        // otherwise gets for no connection.
                        status = -1;
                    }
                }
                // Copies are needed because result and status are reassigned, so the anonymous
                // Runnable cannot capture them directly.
                final ApiResult answer = result;
                final int code = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.deliver(answer, code);
                    }
                });
            }
        });
    }

    /**
     * For example, 401 gives the sign-in-expired text and 500 gives the server-error text ending
     * in "(500)".
     */
    protected String getFailureString(int code) {
        if (code == -1) {
            return "网络连接失败，请检查您的网络";
        } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return "登录已失效，请重新登录";
        }
        return "服务器错误(" + code + ")";
    }

    /**
     * Answers on the main thread without the network, with an empty result.
     */
    protected void testHttps(FetchDataListener listener) {
        testHttps(listener, new ApiResult());
    }

    /**
     * Answers on the main thread without the network, with the given result.
     */
    protected void testHttps(final FetchDataListener listener, final ApiResult result) {
        // The listener is posted rather than called, so it fires after the caller returns, as it
        // would for a real request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }
}
