/*
 * Validates a user's identity entry and uploads it as one multipart request. checkEntry runs its
 * checks in a fixed order and calls submit only when all of them pass. submit compresses the
 * ID-card pictures and the optional certificate, sends the text fields as URL parameters and the
 * pictures as file parts, then passes the raw ApiResult or a failure string to the listener. test
 * performs the same upload with compression moved into an AsyncTask, and submitTest only logs two
 * fields.
 */
package com.meldarix.kuaixiu.model;

import android.text.TextUtils;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.log.Log;
import com.litesuits.common.io.FileUtils;
import com.litesuits.common.utils.IDChecker;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.MultipartBody;
import com.litesuits.http.request.content.multi.FilePart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AuthenticateInfoViewModel extends ViewModelBase {
    /**
     * Stops at the first failing check and reports only that message, so an entry missing both
     * avatar and name gets only the avatar message; the identity number must pass
     * IDChecker.checkIDCard rather than just be non-empty, and certImagePath is never checked.
     */
    public void checkEntry(Entry entry, FetchDataListener fetchDataListener) {
        if (TextUtils.isEmpty(entry.avatarImagePath)) {
            fetchDataListener.onFailure("请选择头像");
        } else if (TextUtils.isEmpty(entry.nickname)) {
            fetchDataListener.onFailure("请输入真实姓名");
        } else if (TextUtils.isEmpty(entry.address)) {
            fetchDataListener.onFailure("请输入地址");
        } else if (!IDChecker.checkIDCard(entry.identityNumber)) {
            fetchDataListener.onFailure("请输入正确的身份证号码");
        } else if (TextUtils.isEmpty(entry.idFaceImagePath)) {
            fetchDataListener.onFailure("请选择身份证正面图片");
        } else if (TextUtils.isEmpty(entry.idBackImagePath)) {
            fetchDataListener.onFailure("请选择身份证背面图片");
        } else {
            submit(entry, fetchDataListener);
        }
    }

    /**
     * Compression runs synchronously on the caller's thread before the request is built; fileList
     * holds the face picture at index 0, the back at 1, and the certificate at 2 only when
     * certImagePath is non-empty.
     */
    private void submit(final Entry entry, final FetchDataListener fetchDataListener) {
        List<File> fileList = new ArrayList<>();
        File cardFace = FileUtils.compressPicture(new File(entry.idFaceImagePath), 720);
        File cardBack = FileUtils.compressPicture(new File(entry.idBackImagePath), 720);
        fileList.add(cardFace);
        fileList.add(cardBack);
        if (!TextUtils.isEmpty(entry.certImagePath)) {
            File exFile = FileUtils.compressPicture(new File(entry.certImagePath), 720);
            fileList.add(exFile);
        }

        Request request = new Request("https://api.example/api/master/oauth/practice/information");
        // The text fields go as URL parameters, not as multipart fields, so the body carries only
        // files.
        request.addUrlParam("address", entry.address)
                .addUrlParam("iDCard", entry.identityNumber)
                .addUrlParam("nickname", entry.nickname);

        MultipartBody body = new MultipartBody();
        // The avatar is sent from its original path without compression, unlike the other
        // pictures, and every part is labelled image/jpeg whatever the file's real format.
        body.addPart(new FilePart("avatar", new File(entry.avatarImagePath), "image/jpeg"));
        body.addPart(new FilePart("card", fileList.get(0), "image/jpeg"));
        body.addPart(new FilePart("card1", fileList.get(1), "image/jpeg"));
        // The size check guards fileList.get(2): with no certificate the list has two entries and
        // the qualification part is left out.
        if (!TextUtils.isEmpty(entry.certImagePath) && fileList.size() == 3) {
            body.addPart(new FilePart("qualification", fileList.get(2), "image/jpeg"));
        }
        request.setHttpBody(body);

        // onSuccess forwards the ApiResult without checking isOk, so the listener must tell a
        // server-side rejection from a success itself.
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                fetchDataListener.onSuccess(apiResult);
            }

            @Override
            protected void onFailure(int code) {
                fetchDataListener.onFailure(getFailureString(code));
            }
        });
    }

    // Same upload as submit, but compresses the pictures off the main thread
    private void test(final Entry entry, final FetchDataListener fetchDataListener) {

        // doInBackground returns the list in the same index order as submit, and onPostExecute
        // builds the request from it, so nothing is sent until all compression has finished.
        new AsyncTask<Object, Object, List<File>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<File> doInBackground(Object... params) {
                List<File> fileList = new ArrayList<>();
                File cardFace =FileUtils.compressPicture(new File(entry.idFaceImagePath),720);
                File cardBack =FileUtils.compressPicture(new File(entry.idBackImagePath),720);
                fileList.add(cardFace);
                fileList.add(cardBack);
                if (!TextUtils.isEmpty(entry.certImagePath)){
                    File exFile = FileUtils.compressPicture(new File(entry.certImagePath),720);
                    fileList.add(exFile);
                }
                return fileList;
            }

            @Override
            protected void onPostExecute(List<File> fileList) {
                super.onPostExecute(fileList);
                Request request = new Request("https://api.example/api/master/oauth/practice/information");
                request.addUrlParam("address", entry.address)
                        .addUrlParam("iDCard", entry.identityNumber)
                        .addUrlParam("nickname", entry.nickname);
                MultipartBody body = new MultipartBody();
                body.addPart(new FilePart("avatar", new File(entry.avatarImagePath), "image/jpeg"));
                body.addPart(new FilePart("card", fileList.get(0), "image/jpeg"));
                body.addPart(new FilePart("card1", fileList.get(1), "image/jpeg"));
                if (!TextUtils.isEmpty(entry.certImagePath) && fileList.size() == 3) {
                    body.addPart(new FilePart("qualification", fileList.get(2), "image/jpeg"));
                }
                request.setHttpBody(body);

                execute(request, new HttpResultHandler() {
                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        fetchDataListener.onSuccess(apiResult);
                    }

                    @Override
                    protected void onFailure(int code) {
                        fetchDataListener.onFailure(getFailureString(code));
                    }
                });
            }
        }.execute();
    }


    /**
     * Sends no request: it logs the certificate path and address, then calls onSuccess with null,
     * so a listener that reads the ApiResult has to handle null.
     */
    public void submitTest(Entry entry,FetchDataListener fetchDataListener){
        Log.d("test",String.format("cert image:%s\n",entry.certImagePath)
        +String.format("address:%s\n",entry.address));
        fetchDataListener.onSuccess(null);
    }

    /**
     * Mutable input filled in by the caller; every path except certImagePath must be non-empty to
     * pass checkEntry, and an empty or null certImagePath means no qualification part is sent.
     */
    public static class Entry {
        public String identityNumber;
        public String address;
        public String nickname;
        public String avatarImagePath;
        public String idFaceImagePath;
        public String idBackImagePath;
        public String certImagePath;
    }
}
