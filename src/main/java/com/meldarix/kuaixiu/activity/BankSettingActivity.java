/*
 * Lets the user type a bank card number twice, pick a bank on a separate selection screen, and
 * submit both through BankViewModel. Tapping the bank selector starts BankSelectActivity for a
 * result, and onActivityResult reads the chosen Bank back from the "type" extra to update the
 * shown name and icon. Submit checks the trimmed numbers before showing a progress dialog and
 * calling setBankNo. Both a successful save and the back key go to BalanceActivity and finish this
 * screen.
 */
package com.meldarix.kuaixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.kuaixiu.model.BankViewModel;
import com.litesuits.android.inject.InjectView;
import com.litesuits.android.inject.Injector;
import com.litesuits.common.assist.Toastor;

import java.io.Serializable;

public class BankSettingActivity extends KuaixiuActivityBase implements View.OnClickListener {

    @InjectView private EditText bankNo;
    @InjectView private EditText bankNo_confirm;
    @InjectView private View bank_select;
    @InjectView private TextView bank_name;
    @InjectView private Button submit;
    @InjectView private ImageView bank_icon;
    private BankViewModel model;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_setting);
        setTitleBar("绑定银行卡");
        // Runs after setContentView so the annotated view fields can be filled from the inflated
        // layout; the listener calls below would hit null fields if this came first.
        Injector.self.inject(BankSettingActivity.this);
        model = new BankViewModel();
        submit.setOnClickListener(this);
        bank_select.setOnClickListener(this);
    }

    /**
     * Starts as JSYH, so a user who never opens the selector submits with JSYH.
     */
    private Bank selectedBank = Bank.JSYH;

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_select:
                // onActivityResult checks only the result code, not this request code.
                go.name(BankSelectActivity.class).goForResult(38183);
                break;
            case R.id.submit:
                // Trimming first means a whitespace-only entry such as "   " counts as empty and
                // shows the toast.
                if (TextUtils.isEmpty(bankNo.getText().toString().trim())) {
                    new Toastor(context).showToast("银行卡号不能为空");
                } else if (!bankNo.getText().toString().trim().equals(bankNo_confirm.getText().toString().trim())) {
                    new Toastor(context).showToast("两次输入卡号不一致");
                } else {
                    // The dialog is dismissed in both callbacks, so it closes whether the save
                    // succeeds or fails.
                    showProgressDialog();
                    model.setBankNo(selectedBank, bankNo.getText().toString().trim(), new BankViewModel.SetBankResult() {
                        @Override public void onSuccess() {
                            dismissProgressDialog();
                            go.name(BalanceActivity.class).goAndFinishCurrent();
                        }

                        @Override public void onError(String description) {
                            dismissProgressDialog();
                            new Toastor(context).showToast(description);
                        }
                    });
                }
                break;
        }
    }

    @Override public void onBackPressed() {
        go.name(BalanceActivity.class).goAndFinishCurrent();
    }

    /**
     * Serializable so a constant can travel as an Intent extra; each constant pairs a display name
     * with a drawable id for the icon.
     */
    public enum Bank implements Serializable {
        JSYH("中国建设银行", R.drawable.jh),
        NYYH("中国农业银行", R.drawable.nh),
        ZSYH("中国招商银行", R.drawable.zhaoh),
        ZGYH("中国银行", R.drawable.zh),
        JTYH("中国交通银行", R.drawable.jiaoh),
        GSYH("中国工商银行", R.drawable.gh);
        private String name;
        private int resId;

        Bank(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }

        public String description() {
            return name;
        }

        public int getResId() {
            return resId;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The extra comes back as a Serializable and is cast to Bank; enum deserialization
            // yields the existing constant, so later comparisons by identity still hold.
            selectedBank = (Bank) data.getSerializableExtra("type");
            bank_name.setText(selectedBank.description());
            bank_icon.setImageResource(selectedBank.resId);
        }
    }


}
