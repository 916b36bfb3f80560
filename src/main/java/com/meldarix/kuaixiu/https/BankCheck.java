/*
 * Serializable holder of one flag, read by BankViewModel.bankIsSet from the bank-check response.
 */
package com.meldarix.kuaixiu.https;

import java.io.Serializable;

public class BankCheck implements Serializable {
    public boolean hasBank;
}
