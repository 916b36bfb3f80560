/*
 * Shows six bank choices and returns the tapped one to the caller. A tap stores the matching
 * BankSettingActivity.Bank value under the "type" extra of this activity's own intent. That intent
 * is returned with RESULT_OK, then the screen closes.
 */
package com.meldarix.kuaixiu.activity;

import android.os.Bundle;
import android.view.View;

import cn.galletor.kuaixiushifu.R;

import com.litesuits.android.inject.InjectView;
import com.litesuits.android.inject.Injector;

public class BankSelectActivity extends KuaixiuActivityBase implements View.OnClickListener {
    @InjectView
    private View JSYH, NYYH, ZSYH, ZGYH, JTYH, GSYH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        Injector.self.inject(this);
        setTitleBar("设置银行卡号");
        Injector.self.inject(this);
        JSYH.setOnClickListener(this);
        NYYH.setOnClickListener(this);
        ZSYH.setOnClickListener(this);
        ZGYH.setOnClickListener(this);
        JTYH.setOnClickListener(this);
        GSYH.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case writes onto the intent that started this screen, so the returned result
        // carries the choice under "type".
        switch (v.getId()) {
            case R.id.JSYH:
                getIntent().putExtra("type", BankSettingActivity.Bank.JSYH);
                break;
            case R.id.NYYH:
                getIntent().putExtra("type", BankSettingActivity.Bank.NYYH);
                break;
            case R.id.ZSYH:
                getIntent().putExtra("type", BankSettingActivity.Bank.ZSYH);
                break;
            case R.id.ZGYH:
                getIntent().putExtra("type", BankSettingActivity.Bank.ZGYH);
                break;
            case R.id.JTYH:
                getIntent().putExtra("type", BankSettingActivity.Bank.JTYH);
                break;
            case R.id.GSYH:
                getIntent().putExtra("type", BankSettingActivity.Bank.GSYH);
                break;
        }
        // The result is set before onBackPressed so it is in place when the screen finishes.
        setResult(RESULT_OK, getIntent());
        onBackPressed();
    }
}
