/*
 * Shows where the user stands in the sign-up and review process and sends them on once they may
 * work. onCreate and the title bar's refresh action both show a progress dialog and ask
 * CheckStateViewModel for the state through the one shared listener. On success the returned
 * status, name and avatar path are written into the stored User and saved before handle() decides.
 * CONTRACT and PRACTICE open KuaixiuActivity, TRAINING opens AuthenticateInfoActivity, and the
 * other listed states show a message in the label. On failure the label reports a network failure.
 */
package com.meldarix.kuaixiu.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.base.viewmodel.LoginViewModel;
import com.meldarix.kuaixiu.User;
import com.meldarix.kuaixiu.model.CheckStateViewModel;

public class CheckActivity extends KuaixiuActivityBase {
    private TextView labelView;

    /**
     * Shared by the first load and every refresh, so both paths update the user and the screen the
     * same way.
     */
    private FetchDataListener fetchDataListener = new FetchDataListener() {
        @Override public void onSuccess(ApiResult apiResult) {
            dismissProgressDialog();
            hideKeyboard();
            LoginViewModel.UserData userData = apiResult.getModel(LoginViewModel.UserData.class);
            // The stored user is loaded, three fields are overwritten and it is saved before
            // handle() runs, so the next screen already sees the new state.
            User user = User.load(User.class);
            user.setState(userData.status);
            user.setNickname(userData.name);
            user.setAvatarPath(userData.avatarPath);
            user.save();
            handle(user.getState());
        }

        @Override public void onFailure(String description) {
            dismissProgressDialog();
            labelView.setText("网络连接失败");
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        setTitleBar("当前状态");
        // Sets the title again and adds a right-side text action reading "refresh", which
        // onRightActionPressed answers.
        setTitleBar(false, "当前状态", RightAction.TEXT, "刷新");
        labelView = (TextView) findViewById(R.id.label);
        showProgressDialog();
        // The dialog shown above is dismissed in either listener callback.
        new CheckStateViewModel().checkState(fetchDataListener);
    }

    @Override protected void onRightActionPressed() {
        super.onRightActionPressed();
        showProgressDialog();
        new CheckStateViewModel().checkState(fetchDataListener);
    }

    private void handle(User.State stateFlag) {
        // These two states leave this screen for the main work screen instead of showing a
        // message.
        if (stateFlag == User.State.CONTRACT || stateFlag == User.State.PRACTICE) {
            go.name(KuaixiuActivity.class).goAndFinishCurrent();
        } else {
            // Set first as a fallback: a state the switch does not list keeps showing its enum
            // name.
            labelView.setText(stateFlag.toString());
            switch (stateFlag) {
                case REGISTRATION:
                    labelView.setText("您已经报名，请耐心等待后台审核");
                    break;
                case REGISTRATION_NO:
                    labelView.setText("非常抱歉，您的报名审核没有通过");
                    break;
                case TRAINING:
                    labelView.setText("恭喜您通过培训，请上传资料");
                    // The message is set and then the activity moves on to
                    // AuthenticateInfoActivity and finishes.
                    go.name(AuthenticateInfoActivity.class).goAndFinishCurrent();
                    break;
                case WAIT_TRAIN:
                    labelView.setText("您的报名已经审核通过，请等待培训通知");
                    break;
                case NOTICE_TRAIN:
                    labelView.setText("您正在培训中");
                    break;
                case TRAIN_NO:
                    labelView.setText("非常抱歉，您没有通过培训");
                    break;
                case WAIT_PRACTICE:
                    labelView.setText("您已上传资料，请耐心等待后台审核");
                    break;
                case FROZEN:
                    labelView.setText("非常抱歉，您的账号已被冻结，有任何疑问请联系客服");
                    break;
            }
        }
    }

}
