/*
 * Serializable holder for one wallet transaction, a list of which BankViewModel.fetchData reads
 * from each details page.
 */
package com.meldarix.kuaixiu.https;

import java.io.Serializable;

public class WalletDetail implements Serializable {
    public double amount;//金额
    public TransactionType type;
    public long finishTime;
    public String transactionNumber;
    public String remark;

    /**
     * Unlike Order.OrderState, the label is only reachable through getDescription, because
     * toString keeps the enum's default and returns the constant name.
     */
    public static enum TransactionType {

        CONSUME("支出"),
        INCOME("收入"),
        WITHDRAW("提现");

        private String description;

        private TransactionType(String description)
        {
            this.description = description;
        }

        public String getDescription()
        {
            return description;
        }
    }
}
