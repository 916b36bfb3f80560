/*
 * Fetches the account status and forwards either the raw ApiResult or the failure string to the
 * listener. checkStateTest instead builds an ApiResult locally and passes it to the inherited
 * testHttps rather than requesting the status endpoint.
 */
package com.meldarix.kuaixiu.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.litesuits.http.request.Request;

public class CheckStateViewModel extends ViewModelBase {
    public void checkStateTest(FetchDataListener fetchDataListener){
        Gson gson = new Gson();
        ApiResult result = new ApiResult();
        String jsonStr = "";
        result.data = gson.fromJson(jsonStr, JsonElement.class);
        testHttps(fetchDataListener, result);
    }
    /**
     * onSuccess does not check isOk, so the listener receives server-side rejections through
     * onSuccess as well and must inspect the result itself.
     */
    public void checkState( final FetchDataListener fetchDataListener) {
        Request request = new Request("https://api.example/api/master/oauth/status");
        HttpResultHandler handler = new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                fetchDataListener.onSuccess(apiResult);
            }

            @Override
            protected void onFailure(int code) {
                fetchDataListener.onFailure(getFailureString(code));
            }
        };
        execute(request, handler);
    }

    public static class UserData {
        public int status;
    }
}
