/*
 * Serializable holder for one repair order's fields, including its state, price, location,
 * pictures and worker contact details.
 */
package com.meldarix.kuaixiu.https;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    public String typeName;
    public long id;

    public String sn;
    public String workerName;
    public String workerAvatar;
    public String workerMobile;
    public long createdDate;
    public String address;
    public double latitude;
    public double longitude;
    public double price;
    public String remark;
    public OrderState status;
    public List<String> pictures;
    public boolean hasOtherOrder;


    /**
     * toString returns the display label, so string concatenation or list display shows the label,
     * while name() and valueOf still work with constant names such as WAITING_MASTER.
     */
    public static enum OrderState {
        NEW("新订单"),
        WAITING_REPAIR("等待维修"),
        PROCESS("维修中"),
        CANCEL("已取消"),
        PAID("已完成"),
        WAITING_MASTER("等待分配师傅");


        private String display;

        private OrderState(String display) {
            this.display = display;
        }

        @Override
        public String toString() {
            return display;
        }
    }
}
