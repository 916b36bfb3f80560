/*
 * Shows the wallet balance and the bound bank card, and lets the user request a withdrawal of a
 * typed amount. onCreate loads the wallet through BankViewModel.wallet and keeps it in the wallet
 * field. onClick reads that field and the displayed balance text to check the amount before it
 * calls BankViewModel.draw. With no bank card set, both the card label and the withdraw button
 * send the user to BankSettingActivity and close this screen.
 */
package com.meldarix.kuaixiu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.kuaixiu.https.Wallet;
import com.meldarix.kuaixiu.model.BankViewModel;
import com.litesuits.android.inject.InjectView;
import com.litesuits.android.inject.Injector;
import com.litesuits.common.assist.Toastor;

import java.util.Locale;

public class BalanceActivity extends KuaixiuActivityBase implements View.OnClickListener {
    @InjectView
    private TextView balance,bank_name;
    @InjectView
    private ImageView bank_icon;
    @InjectView
    private EditText amount;
    @InjectView
    private Button exchange;
    @InjectView
    private View history;
    private BankViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        setTitleBar("余额");
        Injector.self.inject(this);
        model = new BankViewModel();
        exchange.setOnClickListener(this);
        history.setOnClickListener(this);

        showProgressDialog();
        // The progress dialog is dismissed in both callbacks; on error the screen closes itself.
        model.wallet(new BankViewModel.Wallet() {
            @Override
            public void onSuccess(final Wallet wallet) {
                // Kept for onClick, which needs the card type to decide whether a withdrawal may
                // go ahead.
                BalanceActivity.this.wallet = wallet;
                dismissProgressDialog();
                // The balance is displayed with two decimals and a decimal point whatever the
                // locale, for example "¥12.50". The exchange handler later parses this text back to
                // a number, so the format here and the parsing there must change together.
                balance.setText(String.format(Locale.US, "¥%.2f", wallet.residue));
                // A null type means no card is bound, so the label becomes a link to the settings
                // screen.
                if (wallet.type == null) {
                    bank_name.setText("还没有设置银行卡号");
                    bank_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            go.name(BankSettingActivity.class).goAndFinishCurrent();
                        }
                    });
                } else {
                    bank_icon.setImageResource(wallet.type.getResId());
                    // Only the last four digits are shown; a number ending in 1234 gives the bank
                    // description followed by (尾号:1234). Numbers of four or fewer characters leave
                    // the label unchanged.
                    if (wallet.bankNo != null && wallet.bankNo.length() > 4) {
                        String no = wallet.bankNo;
                        int size = no.length();
                        bank_name.setText(wallet.type.description() + String.format("(尾号:%s)", no.substring(size - 4)));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                onBackPressed();
            }
        });

    }

    private Wallet wallet;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history:
                go.name(BalanceDetailActivity.class).go();
                break;
            case R.id.exchange:
                // Checks run in order, and the first failure shows a toast and stops: card bound,
                // amount not blank, amount parses, balance not zero, amount not above balance.
                if (wallet.type == null) {
                    new Toastor(context).showToast("请先设置提现的银行卡号");
                    go.name(BankSettingActivity.class).goAndFinishCurrent();
                    break;
                }

                if (amount.getText().toString().trim().length() == 0) {
                    new Toastor(context).showToast("请输入提现金额");
                    break;
                }
                // The balance comes from the label text, not from wallet, so "¥12.50" becomes
                // 12.5; a typed 20 would then be refused as too large.
                double b = Double.parseDouble(balance.getText().toString().trim().replace("¥", ""));
                // Typed text that is not a valid number, such as a lone ".", is refused.
                double a;
                try {
                    a = Double.parseDouble(amount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    new Toastor(context).showToast("请输入提现金额");
                    break;
                }
                if (b == 0) {
                    new Toastor(context).showToast("账号暂时没有资金可以提现");
                    break;
                }
                if (a > b) {
                    new Toastor(context).showToast("不能大于账户余额");
                    break;
                }
                showProgressDialog();
                // On success the user is told the request was submitted and the screen closes; on
                // error the server message is shown and the form stays open.
                model.draw(a, "", new BankViewModel.Draw() {
                    @Override
                    public void onSuccess() {
                        dismissProgressDialog();
                        new Toastor(context).showToast("提交提现申请成功");
                        onBackPressed();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissProgressDialog();
                        new Toastor(context).showToast(msg);
                    }
                });
                break;

        }

    }

}
