/*
 * Lists the wallet's transactions in a pull-to-refresh list. Pulling down calls
 * BankViewModel.refresh and replaces the list. Scrolling to the end calls loadMore and appends,
 * since pull-up loading is off but scroll loading is on. Both paths write into the shared orders
 * list, which the adapter reads directly, and each success calls notifyDataSetChanged afterwards.
 * The first page comes from a refresh started at the end of onCreate.
 */
package com.meldarix.kuaixiu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.kuaixiu.https.WalletDetail;
import com.meldarix.kuaixiu.model.BankViewModel;
import com.litesuits.android.widget.ViewHolder;
import com.litesuits.android.widget.pullrefresh.PullToRefreshBase;
import com.litesuits.android.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BalanceDetailActivity extends KuaixiuActivityBase {
    private PullToRefreshListView mPullListView;
    private BankViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        setTitleBar("收支明细");
        model = new BankViewModel();
        mPullListView = (PullToRefreshListView) findViewById(R.id.pull_list);
        mPullListView.setPullRefreshEnabled(true);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(onRefreshListener);
        // The inner ListView gets no divider and no scroll bar, and the adapter is attached before
        // the first refresh so results have somewhere to go.
        ListView actualListView = mPullListView.getRefreshableView();
        actualListView.setCacheColorHint(Color.TRANSPARENT);
        actualListView.setDivider(null);
        actualListView.setDividerHeight(0);
        actualListView.setAdapter(adapter);
        actualListView.setVerticalScrollBarEnabled(false);
        // Starts a refresh right away so the list loads without the user pulling.
        mPullListView.doPullRefreshing(true, 100);
    }

    /**
     * Read by the adapter for the count and for each row; changed only by the two success
     * callbacks.
     */
    private final List<WalletDetail> orders = new ArrayList<>();

    /**
     * Formats each row's finishTime, taken as milliseconds since the epoch, in the device's
     * default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            model.refresh(new BankViewModel.FetchWalletDetailListener() {
                @Override
                public void onSuccess(List<WalletDetail> data) {
                    // Both indicators are reset in every callback, whichever gesture started the
                    // load.
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();

                    // A refresh replaces the whole list, so items from earlier pages are dropped.
                    orders.clear();
                    orders.addAll(data);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    // On failure the list keeps its current items.
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                }
            });
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            model.loadMore(new BankViewModel.FetchWalletDetailListener() {
                @Override
                public void onSuccess(List<WalletDetail> data) {
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();

                    // Appended after the existing items; no page number is passed here, so which
                    // page arrives is decided inside BankViewModel.
                    orders.addAll(data);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                }
            });
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null; getView reads orders by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {

            // A recycled row is reused as it is, so every text and visibility below is set on each
            // call to avoid showing an earlier row's state.
            if (contentView == null) {
                contentView = getLayoutInflater().inflate(R.layout.item_balance_detail, null);
            }

            TextView tv_order_no = ViewHolder.get(contentView, R.id.detail_bills_zhaiyao_tv);
            TextView tv_order_time = ViewHolder.get(contentView, R.id.detail_bills_zhaiyao_time);
            TextView tv_money = ViewHolder.get(contentView, R.id.detail_bills_money);
            TextView tv_from = ViewHolder.get(contentView, R.id.detail_bills_zhaiyao_hint);
            TextView tv_status = ViewHolder.get(contentView, R.id.deal_status);

            WalletDetail details = orders.get(position);
            tv_order_no.setText(details.transactionNumber);
            tv_order_time.setText(sdf.format(new Date(details.finishTime)));
            tv_status.setText(details.type.getDescription());
            // The amount is shown with two decimals; 12.5 becomes ¥12.50.
            tv_money.setText(String.format("¥%.2f", details.amount));

            // Income is green and shows the source hint and transaction number. Consumption and
            // withdrawal use other colours and hide both with INVISIBLE, which keeps their space
            // in the layout.
            switch (details.type) {
                case INCOME:
                    tv_money.setTextColor(getResources().getColor(R.color.ui_font_green));
                    tv_from.setVisibility(View.VISIBLE);
                    tv_order_no.setVisibility(View.VISIBLE);
                    break;
                case CONSUME:
                    tv_money.setTextColor(getResources().getColor(R.color.ui_font_red));
                    tv_from.setVisibility(View.INVISIBLE);
                    tv_order_no.setVisibility(View.INVISIBLE);
                    break;
                case WITHDRAW:
                    tv_money.setTextColor(getResources().getColor(R.color.ui_font_a));
                    tv_from.setVisibility(View.INVISIBLE);
                    tv_order_no.setVisibility(View.INVISIBLE);
                    break;
            }
            return contentView;
        }
    };
}
