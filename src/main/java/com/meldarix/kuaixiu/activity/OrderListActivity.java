/*
 * Shows the repair orders that OrderViewModel fetches, in a pull-to-refresh list. A pull down
 * replaces the shared orders list, and scroll loading appends the next batch to it. After each
 * change the anonymous adapter is notified to redraw. Both fetch paths end both the pull-down and
 * the pull-up indicators, on success and on failure alike, so neither spinner is left running.
 * Tapping a row passes that Order to OrderDetailActivity.
 */
package com.meldarix.kuaixiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.kuaixiu.https.Order;
import com.meldarix.kuaixiu.model.OrderViewModel;
import com.litesuits.android.widget.RoundCornerImageView;
import com.litesuits.android.widget.ViewHolder;
import com.litesuits.android.widget.pullrefresh.PullToRefreshBase;
import com.litesuits.android.widget.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListActivity extends KuaixiuActivityBase {

    /**
     * Single backing list read by the adapter and the click listener. The fetch callbacks are the
     * only code that changes it.
     */
    private final ArrayList<Order> orders = new ArrayList<>();
    private PullToRefreshListView      mPullListView;
    private OrderViewModel             model;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            model.refresh(new OrderViewModel.FetchOrderListener() {
                @Override
                public void onSuccess(List<Order> data) {
                    OrderListActivity.this.mPullListView.onPullDownRefreshComplete();
                    OrderListActivity.this.mPullListView.onPullUpRefreshComplete();
                    // A refresh discards the pages loaded before, so the list starts again from
                    // the first batch the model returns.
                    orders.clear();
                    orders.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(String description) {
                    OrderListActivity.this.mPullListView.onPullDownRefreshComplete();
                    OrderListActivity.this.mPullListView.onPullUpRefreshComplete();
                }
            });
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            model.loadMore(new OrderViewModel.FetchOrderListener() {
                @Override
                public void onSuccess(List<Order> data) {
                    OrderListActivity.this.mPullListView.onPullDownRefreshComplete();
                    OrderListActivity.this.mPullListView.onPullUpRefreshComplete();
                    // Load more appends without clearing, so a batch of 10 after 20 loaded rows
                    // gives 30 rows.
                    orders.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(String description) {
                    OrderListActivity.this.mPullListView.onPullDownRefreshComplete();
                    OrderListActivity.this.mPullListView.onPullUpRefreshComplete();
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
            // Returns null for every position, so the click listener reads orders directly instead
            // of calling getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_order, null);
            }
            TextView project = ViewHolder.get(convertView, R.id.project);
            TextView sn = ViewHolder.get(convertView, R.id.sn);
            TextView time = ViewHolder.get(convertView, R.id.time);
            TextView state = ViewHolder.get(convertView, R.id.state);
            TextView price = ViewHolder.get(convertView, R.id.price);
            TextView name = ViewHolder.get(convertView, R.id.name);
            RoundCornerImageView avatar = ViewHolder.get(convertView, R.id.avatar);
            Order order = orders.get(position);
            project.setText(order.typeName);
            // Formats the price with two decimals, so 12.5 shows as ￥12.50.
            price.setText("￥" + String.format("%.2f", order.price));
            sn.setText(order.sn);
            name.setText(String.format("用户：%s\n联系电话：%s\n联系地址：%s", order.workerName, order.workerMobile, order.address));
            // A recycled row drops the image it showed before; the avatar is loaded only when a
            // URL is present.
            avatar.setImageDrawable(null);
            if (!TextUtils.isEmpty(order.workerAvatar)) {
                loadImage(avatar, order.workerAvatar);
            }
            // createdDate is given to Date as milliseconds since the epoch and shown with the full
            // date and time pattern.
            time.setText("下单时间" + sdf.format(new Date(order.createdDate)));
            if (order.hasOtherOrder) {
                // Orders flagged hasOtherOrder get a prefix before the status. The other branch
                // appends an empty string to turn status into text.
                state.setText("指派订单，" + order.status);
            } else {
                state.setText(order.status + "");
            }
            return convertView;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitleBar("维修订单");
        model = new OrderViewModel();
        mPullListView = (PullToRefreshListView) findViewById(R.id.pull_list);
        mPullListView.setPullRefreshEnabled(true);
        // Loading more comes from scrolling to the end, not from a pull-up gesture.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(onRefreshListener);
        ListView listView = mPullListView.getRefreshableView();
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the position as an index into orders, so the two must line up. Order must
                // be Serializable or Parcelable for putExtra to accept it.
                Order order = orders.get(position);
                Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
            }
        });
        // Starts a refresh while the screen opens, so the first data arrives through
        // onPullDownToRefresh and not through a separate load.
        mPullListView.doPullRefreshing(true, 100);
    }

}
