/*
 * Drives a screen with an on-work/off-work toggle, a list of incoming orders read from the hosting
 * KuaixiuActivity's shared orders list, and a pop-up showing one order's details. The toggle calls
 * KuaixiuViewModel. After a short delay it refreshes the buttons from the view model and saves the
 * TcpClient connection state under "onWork", which onCreateView reads back to replay the matching
 * click. Tapping a row's order button fetches the full Order by serial number through
 * OrderViewModel and opens the pop-up; taking the order from there sends an OrderRequest over
 * TcpClient. While the pop-up is open, popOn blocks the other click targets, and PopListener is
 * told of each open and close.
 */
package com.meldarix.kuaixiu.activity.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.base.activity.fragment.FragmentBase;
import com.meldarix.kuaixiu.activity.KuaixiuActivity;
import com.meldarix.kuaixiu.activity.NotificationActivity;
import com.meldarix.kuaixiu.https.Order;
import com.meldarix.kuaixiu.model.KuaixiuViewModel;
import com.meldarix.kuaixiu.model.OrderViewModel;
import com.meldarix.kuaixiu.push.Message;
import com.litesuits.android.widget.RoundCornerImageView;
import com.litesuits.android.widget.ViewHolder;
import com.litesuits.android.widget.ViewUtils;
import com.litesuits.common.assist.Toastor;
import com.litesuits.common.cache.XmlCache;
import com.litesuits.socket.TcpClient;
import com.litesuits.socket.model.OrderRequest;
import com.litesuits.socket.model.OrderResponse;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KuaixiuFragment extends FragmentBase implements View.OnClickListener {

    private View containerBack;
    private ListView list;
    private KuaixiuViewModel kuaixiuViewModel;
    private TextView startWork, stopWork, working, click_check, click_order, workingListen;
    private View notify;
    private View pop;
    private View popView;
    /**
     * True while the order pop-up is shown; the notify, menu and row order buttons ignore taps
     * while it is set.
     */
    private boolean popOn;
    private View containerAction;
    /**
     * Called on every open and close of the pop-up without a null check, so it must be set through
     * setPopListener before any order pop-up is shown or dismissed.
     */
    private PopListener popListener;
    private OrderViewModel orderViewModel;
    private RoundCornerImageView avatar;

    public interface PopListener {
        void popOn();

        void popOff();
    }

    public void setPopListener(PopListener popListener) {
        this.popListener = popListener;
    }

    /**
     * Refresh hook from FragmentBase; it only re-runs refreshStatus.
     */
    @Override
    public void refresh() {
        refreshStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        kuaixiuViewModel = new KuaixiuViewModel(activity);
        orderViewModel = new OrderViewModel();
        // The view is inflated once and reused; on later calls it is detached from its old parent
        // first, because a view can have only one parent and adding it again would throw, and the
        // listen animation that onDestroyView cleared starts again. View models are still
        // recreated on every call.
        if (layout != null) {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
            workingListen.startAnimation(operatingAnim);
            return layout;
        }
        layout = inflater.inflate(R.layout.kuaixiu_fragment_host, container, false);
        containerBack = findViewById(R.id.container_back);
        containerAction = findViewById(R.id.container_action);
        findViewById(R.id.menu).setOnClickListener(this);
        list = (ListView) layout.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setDividerHeight(0);
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.ui_divider_bg)));
        popView = findViewById(R.id.container_pop);
        pop = findViewById(R.id.pop);
        notify = layout.findViewById(R.id.notify);
        notify.setOnClickListener(this);
        startWork = (TextView) layout.findViewById(R.id.startWork);
        stopWork = (TextView) layout.findViewById(R.id.stopWork);
        working = (TextView) layout.findViewById(R.id.working);
        workingListen = (TextView) layout.findViewById(R.id.workingListen);
        startWork.setOnClickListener(this);
        stopWork.setOnClickListener(this);
        // Kept in a field so the reuse path above can restart it on workingListen after
        // onDestroyView has cleared it.
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.working);
        operatingAnim.setInterpolator(new LinearInterpolator());
        workingListen.startAnimation(operatingAnim);
        // Both scales grow from or shrink to the view centre.
        smallToLargeAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        smallToLargeAnim.setDuration(200);
        largeToSmallAnim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        smallToLargeAnim.setDuration(200);
        // restore the last saved work state
        boolean isOnWork = XmlCache.getInstance().getBoolean("onWork");
        if (isOnWork) {
            // performClick goes through onClick, so the restore depends on a network connection
            // and on the press guard; when offline, only the toast appears and the view model is
            // left unchanged.
            startWork.performClick();
        } else {
            stopWork.performClick();
        }
        // Sets the buttons at once from the view model, without waiting for the delayed refresh
        // that the replayed click posts.
        refreshStatus();
        return layout;
    }

    /**
     * Reverses showPop: clears popOn, hides the pop-up container, tells the listener, and shows
     * the action buttons again.
     */
    public void dismissPop() {
        popOn = false;
        popView.setVisibility(View.GONE);
        popListener.popOff();
        containerAction.setVisibility(View.VISIBLE);
    }

    private void showPop(final Order order) {
        popOn = true;
        // INVISIBLE rather than GONE keeps the action area's space, so the layout does not shift
        // under the pop-up.
        containerAction.setVisibility(View.INVISIBLE);
        popListener.popOn();
        popView.setVisibility(View.VISIBLE);
        // The spring animation is attached to the inner pop view and started immediately each time
        // the pop-up opens.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_spring);
        pop.setVisibility(View.VISIBLE);
        pop.setAnimation(animation);
        animation.startNow();
        ((TextView) popView.findViewById(R.id.label_title)).setText(order.typeName);
        ((TextView) popView.findViewById(R.id.label_address)).setText(order.address);
        ((TextView) popView.findViewById(R.id.label_price)).setText(money(order.price));
        ((TextView) popView.findViewById(R.id.label_description)).setText(order.remark);
        // Looked up in the fragment layout rather than in popView; fillImages clears it first, so
        // images from an earlier order do not remain.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.images);
        fillImages(linearLayout, order.pictures);
        // Listeners are set again on each open, so the take button captures this order's sn.
        popView.findViewById(R.id.click_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        popView.findViewById(R.id.click_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is closed before the request is sent; no reply is awaited here.
                dismissPop();
                takeOrder(order.sn);
            }
        });
    }

    /**
     * Square size that fits four images per row after eight gaps; for example, a 1080-pixel-wide
     * screen with a 12-pixel gap gives (1080 - 96) / 4 = 246 pixels per side.
     */
    private LinearLayout.LayoutParams initImageSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels;
        int gap = activity.getResources().getDimensionPixelOffset(R.dimen.ui_margin_d);
        int imageSize = (int) ((maxWidth - gap * 8.0f) / 4);
        return new LinearLayout.LayoutParams(imageSize, imageSize);
    }

    /**
     * Clears the thumbnail row, and leaves it empty for null or empty paths. Each image gets the
     * whole list plus its own index as a gallery tag, and ViewUtils lays the images out with the
     * shared width and gap.
     */
    private void fillImages(LinearLayout layout, List<String> paths) {
        layout.removeAllViews();
        if (paths != null && !paths.isEmpty()) {
            List<ImageView> views = new ArrayList<ImageView>();
            int gap = activity.getResources().getDimensionPixelOffset(R.dimen.ui_margin_d);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams imageLayoutParams = initImageSize();
            for (String path : paths) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.image, null);
                imageView.setLayoutParams(imageLayoutParams);
                // indexOf returns the first match, so duplicate paths all get the index of the
                // first occurrence.
                activity.setGalleryTag(imageView, paths, paths.indexOf(path));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                activity.loadImage(imageView, path);
                views.add(imageView);
            }
            ViewUtils.addViews(activity, layout, views, imageLayoutParams.width, 1, gap);
        }
    }

    /**
     * Hides all four status views, then shows stopWork, working and workingListen when the view
     * model reports on-work, or only startWork otherwise; the list is redrawn only in the on-work
     * case.
     */
    private void refreshStatus() {
        // Skipped while the fragment has no activity, which includes a delayed runnable from
        // onClick running after the fragment has detached.
        if (getActivity() != null) {
            startWork.setVisibility(View.INVISIBLE);
            stopWork.setVisibility(View.INVISIBLE);
            working.setVisibility(View.INVISIBLE);
            workingListen.setVisibility(View.INVISIBLE);
            if (kuaixiuViewModel.isOnWork()) {
                stopWork.setVisibility(View.VISIBLE);
                working.setVisibility(View.VISIBLE);
                workingListen.setVisibility(View.VISIBLE);
                startWork.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                stopWork.setVisibility(View.INVISIBLE);
                working.setVisibility(View.INVISIBLE);
                workingListen.setVisibility(View.INVISIBLE);
                startWork.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the unread marker from Message's state each time the fragment resumes.
        findViewById(R.id.label_notify).setVisibility(Message.hasUnread() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private Animation operatingAnim, smallToLargeAnim, largeToSmallAnim;

    /**
     * Cleared for 201 ms after a start or stop press, so repeated taps during the 200 ms scale
     * animation are ignored.
     */
    private boolean isPressEnabled = true;

    @Override
    public void onClick(View v) {
        if (R.id.startWork == v.getId()) {
            // An offline press only shows a toast and changes nothing.
            if (!NetworkUtils.isConnectInternet(getActivity())) {
                new Toastor(getActivity()).showToast("无法连接网络");
            } else if (isPressEnabled) {
                kuaixiuViewModel.startWork();
                stopWork.startAnimation(smallToLargeAnim);
                isPressEnabled = false;
                startWork.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatus();
                        isPressEnabled = true;
                        // The saved flag is whether the TcpClient connection is alive after the
                        // delay, not the state just requested, so a start that fails to connect is
                        // saved as off.
                        XmlCache.getInstance().putBoolean("onWork", TcpClient.instance.isAlive());
                    }
                }, 201);
                refreshStatus();
            }
        } else if (R.id.stopWork == v.getId()) {
            if (!NetworkUtils.isConnectInternet(getActivity())) {
                new Toastor(getActivity()).showToast("无法连接网络");
            } else if (isPressEnabled) {
                kuaixiuViewModel.stopWork();
                // Each branch scales in the button that the switch will reveal; both runnables are
                // posted on startWork.
                startWork.startAnimation(smallToLargeAnim);
                isPressEnabled = false;
                startWork.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatus();
                        isPressEnabled = true;
                        XmlCache.getInstance().putBoolean("onWork", TcpClient.instance.isAlive());
                    }
                }, 201);
            }
        } else if (R.id.notify == v.getId()) {
            // Notification and menu taps are ignored while the pop-up is open.
            if (!popOn) {
                activity.go.name(NotificationActivity.class).go();
            }
        } else if (R.id.menu == v.getId()) {
            if (!popOn) {
                ((KuaixiuActivity) activity).getSlidingMenu().showMenu();
            }
        }
    }

    /**
     * Formats each order's recTime, read as epoch milliseconds by Date, to minute precision.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Rows come directly from KuaixiuActivity.orders, and both the count and each row are read
     * under a lock on that list, so the host must be a KuaixiuActivity.
     */
    private final BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            KuaixiuActivity activity = ((KuaixiuActivity) getActivity());
            synchronized (activity.orders) {
                return activity.orders.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; ViewHolder.get looks up the children on whichever view is passed
            // in.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_new_order, null);
            }
            View container = ViewHolder.get(convertView, R.id.order);
            TextView project = ViewHolder.get(convertView, R.id.project),
                    price = ViewHolder.get(convertView, R.id.price),
                    sn = ViewHolder.get(convertView, R.id.sn),
                    name = ViewHolder.get(convertView, R.id.name),
                    time = ViewHolder.get(convertView, R.id.time),
                    click_order = ViewHolder.get(convertView, R.id.click_order);
            KuaixiuActivity activity = ((KuaixiuActivity) getActivity());
            synchronized (activity.orders) {
                final OrderResponse orderResponse = activity.orders.get(position);
                project.setText(orderResponse.typeCode + "");
                // Price is divided by 100 and shown to two decimal places: 1250 becomes ￥12.50.
                price.setText(String.format("￥%.2f", orderResponse.price / 100.0));
                sn.setText("订单号:" + orderResponse.sn);
                name.setText(String.format("地址：%s", orderResponse.address));
                String date = sdf.format(new Date(orderResponse.recTime));
                time.setText("下单时间:" + date);
                click_order.setVisibility(View.VISIBLE);
                // Listeners are replaced on every bind, so a recycled row always refers to the
                // order now at its position.
                click_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!popOn) {
                            refreshOrder(orderResponse.sn);
                        }
                    }
                });
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return convertView;
            }
        }
    };

    /**
     * Shows a progress dialog while OrderViewModel fetches by serial number. On success, the first
     * returned Order opens the pop-up; on failure, the description is shown as a toast. Both paths
     * dismiss the dialog first.
     */
    private void refreshOrder(String sn) {
        showProgressDialog();
        orderViewModel.fetchDataBySn(sn, new OrderViewModel.FetchOrderListener() {
            @Override
            public void onSuccess(List<Order> orders) {
                dismissProgressDialog();
                showPop(orders.get(0));
            }

            @Override
            public void onFailure(String description) {
                dismissProgressDialog();
                toast(description);
            }
        });
    }

    /**
     * Cancels the notification with id 1, then sends an OrderRequest with this sn and action "QD"
     * over the shared TcpClient; the reply is not handled here.
     */
    private void takeOrder(String sn) {
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.sn = sn;
        orderRequest.action = "QD";
        TcpClient.instance.sendMsg(orderRequest.build());
    }


    @Override
    public void onDestroyView() {
        // Stops the looping animation on the kept view; onCreateView restarts it if the layout is
        // reused.
        workingListen.clearAnimation();
        super.onDestroyView();
    }
}
