/*
 * Registers this device's push registration id with the server; the outcome is only logged under
 * the PUSHID tag.
 */
package com.meldarix.kuaixiu.model;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.meldarix.kuaixiu.push.Message;
import com.litesuits.android.log.Log;
import com.litesuits.http.request.Request;

public class PushViewModel extends ViewModelBase {

    public void setPushRegistrationId() {
        final String id = Message.getRegistrationId();
        // A null or blank id sends nothing and logs nothing.
        if (id != null && id.trim().length() > 0) {
            Request request = new Request("https://api.service.example/api/master/oauth/set/push").addUrlParam("pushId", id);
            execute(request, new HttpResultHandler() {
                @Override
                protected void onSuccess(ApiResult apiResult) {
                    Log.d("PUSHID", id + "," + "success");
                }

                @Override
                protected void onFailure(int code) {
                    Log.d("PUSHID", id + "," + "error");
                }
            });
        }
    }
}
