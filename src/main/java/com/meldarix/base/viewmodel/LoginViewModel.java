/*
 * Validates login input, then sends the login request and relays the outcome to a
 * FetchDataListener. Input checks must pass before any network call; the HTTP handler maps
 * failures to text through the base class. Entry carries the input, and UserData is a serializable
 * user profile holder.
 */
package com.meldarix.base.viewmodel;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.kuaixiu.User;
import com.litesuits.common.utils.StringUtils;
import com.litesuits.http.request.Request;

import java.io.Serializable;

public class LoginViewModel extends ViewModelBase {
	public void regulateInput(Entry entry, FetchDataListener fetchDataListener) {
		// Checks run in order and only the first failure is reported, so a bad phone number hides
		// any password problem.
		if (!StringUtils.checkPhoneNo(entry.mobile)) {
			fetchDataListener.onFailure("手机号不合法");
		} else if (!StringUtils.checkPwd(entry.password)) {
			fetchDataListener.onFailure("请输入6到15位由数字或字母组成的密码");
		} else {
			submitData(entry, fetchDataListener);
		}
	}

	private void submitData(final Entry entry, final FetchDataListener fetchDataListener) {
		Request request = new Request("https://api.service.example/api/master/token/login");
		// Mobile, password and device id go as URL parameters.
		request.addUrlParam("mobile", entry.mobile).addUrlParam("password", entry.password).addUrlParam("device", entry.deviceId);
		execute(request, new HttpResultHandler() {
			@Override
			protected void onSuccess(ApiResult result) {
				fetchDataListener.onSuccess(result);
			}

			@Override
			protected void onFailure(int code) {
				// The numeric failure code is turned into a message by the base class before
				// reaching the listener.
				String msg = getFailureString(code);
				fetchDataListener.onFailure(msg);
			}
		});
	}

	public static class Entry {
		public String mobile;
		public String password;
		public String deviceId;
	}

	public static class UserData implements Serializable {
		public String name;
		public String avatarPath;
		public User.State status;
	}
}
