/*
 * Shows one order's details. An order passed in the intent is shown at once; otherwise it is
 * fetched by sn behind a progress dialog. show fills the text labels, then builds one 80dp square
 * thumbnail per picture. Each thumbnail is loaded and tagged with the full picture list and its
 * own index.
 */
package com.meldarix.kuaixiu.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.litesuits.android.widget.ViewUtils;
import com.meldarix.kuaixiu.https.Order;
import com.meldarix.kuaixiu.model.OrderViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One order of the worker: the order handed in as extra {@code order}, or the one fetched by
 * extra {@code sn}.
 */
public class OrderDetailActivity extends KuaixiuActivityBase {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitleBar("订单详情");
        // An order extra takes priority, and no network request is made when it is present.
        Order order = (Order) getIntent().getSerializableExtra("order");
        if (order != null) {
            show(order);
            return;
        }
        showProgressDialog();
        new OrderViewModel().fetchDataBySn(getIntent().getStringExtra("sn"), new OrderViewModel.FetchOrderListener() {
            @Override
            public void onSuccess(List<Order> orders) {
                dismissProgressDialog();
                // Only the first order in the fetched list is shown.
                show(orders.get(0));
            }

            @Override
            public void onFailure(String msg) {
                dismissProgressDialog();
                toast(msg);
            }
        });
    }

    private void show(Order order) {
        setText(R.id.label_title, order.typeName);
        setText(R.id.label_order_no, "订单号：" + order.sn);
        // createdDate is read as epoch milliseconds and printed with the pattern in sdf.
        setText(R.id.label_time, "下单时间：" + sdf.format(new Date(order.createdDate)));
        setText(R.id.label_name, String.format("用户：%s\n联系电话：%s", order.workerName, order.workerMobile));
        setText(R.id.label_address, "联系地址：" + order.address);
        setText(R.id.label_state, order.status + "");
        // For example, a price of 12.5 is shown as "￥12.50".
        setText(R.id.label_price, "￥" + String.format("%.2f", order.price));
        setText(R.id.label_description, "备注：" + (order.remark == null ? "" : order.remark));
        // With no picture list, the images container is left untouched.
        if (order.pictures == null) {
            return;
        }
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < order.pictures.size(); i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(dp(80), dp(80)));
            loadImage(view, order.pictures.get(i));
            // Each thumbnail gets the whole list plus its own position, so a tap can open the
            // gallery at that picture.
            setGalleryTag(view, order.pictures, i);
            views.add(view);
        }
        ViewUtils.addViews(this, (LinearLayout) findViewById(R.id.images), views, dp(80), 3, dp(4));
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * The result is truncated, not rounded: at density 1.33, dp(80) is 106.4, which becomes 106
     * pixels.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
