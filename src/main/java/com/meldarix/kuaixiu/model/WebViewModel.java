/*
 * Fetches two HTML pages, about-us and the agreement, and hands the html field of the reply to a
 * Web callback. Both methods take the same path: an ok reply gives onSuccess, a non-ok reply gives
 * error with a fixed text, and a transport failure gives error with the text from
 * getFailureString.
 */
package com.meldarix.kuaixiu.model;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.litesuits.http.request.Request;

public class WebViewModel extends ViewModelBase {

    public void aboutUs(final Web web) {
        Request request = new Request("https://api.service.example/api/master/about/us");
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    // The fully qualified name is needed because the nested Web interface below
                    // shadows the model class of the same simple name.
                    com.meldarix.kuaixiu.https.Web webModel = apiResult.getModel(com.meldarix.kuaixiu.https.Web.class);
                    web.onSuccess(webModel.html);
                } else {
                    web.error("获取失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                web.error(getFailureString(code));
            }
        });
    }

    public void agreement(final Web web) {
        Request request = new Request("https://api.service.example/api/master/agreement");
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    com.meldarix.kuaixiu.https.Web webModel = apiResult.getModel(com.meldarix.kuaixiu.https.Web.class);
                    web.onSuccess(webModel.html);
                } else {
                    web.error("获取失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                web.error(getFailureString(code));
            }
        });
    }


    public interface Web {
        /**
         * Receives the html field of the reply model.
         */
        public void onSuccess(final String path);

        public void error(String msg);
    }


}
