/*
 * Serializable holder of the wallet balance, bank type and bank number that BankViewModel.wallet
 * reads from the wallet response.
 */
package com.meldarix.kuaixiu.https;

import com.meldarix.kuaixiu.activity.BankSettingActivity;

import java.io.Serializable;

public class Wallet implements Serializable {
    public double residue;//余额
    public BankSettingActivity.Bank type;
    public String bankNo;
}
