/*
 * Hosts the main work screen with a side menu and keeps an in-memory list of open orders that a
 * broadcast receiver fills and a timer prunes. An "obtain" broadcast is parsed into an order,
 * stamped with its receipt time and added to the list. The order is read aloud once the speech
 * synthesizer has initialized, and it raises a notification while the screen is not in the
 * foreground. A "result" broadcast removes the order with the matching sn and reports the grab
 * outcome as a toast, a notification or an opened detail screen. The list is restored from
 * XmlCache as JSON in onCreate, written back in onDestroy, and every access in this class locks on
 * the list itself.
 */
package com.meldarix.kuaixiu.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.galletor.kuaixiushifu.R;

import com.alibaba.fastjson.JSON;
import com.meldarix.base.activity.ActivityBase;
import com.meldarix.kuaixiu.KuaixiuApplication;
import com.meldarix.kuaixiu.activity.fragment.KuaixiuFragment;
import com.meldarix.kuaixiu.activity.fragment.KuaixiuMenuFragment;
import com.meldarix.kuaixiu.model.CheckUpdateViewModel;
import com.meldarix.kuaixiu.model.KuaixiuViewModel;
import com.meldarix.kuaixiu.model.PushViewModel;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.litesuits.android.async.TaskExecutor;
import com.litesuits.android.widget.sidemenu.SlidingMenu;
import com.litesuits.android.widget.sidemenu.app.SlidingActivity;
import com.litesuits.common.assist.Toastor;
import com.litesuits.common.cache.XmlCache;
import com.litesuits.socket.model.ActionResult;
import com.litesuits.socket.model.OrderResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class KuaixiuActivity extends SlidingActivity {

    /**
     * Set to this activity in onCreate; public and static so code outside the activity can reach
     * it.
     */
    public static KuaixiuActivity instance;
    private SlidingMenu slidingMenu;
    private KuaixiuFragment kuaixiuFragment;
    private KuaixiuViewModel viewModel;
    private CheckUpdateViewModel checkUpdateViewModel;
    private LocationListener locationListener;
    /**
     * Given to checkUpdate; hasNew asks whether to download the new version now, and the callback,
     * when called, starts the download.
     */
    private CheckUpdateViewModel.UpdateResponse updateResponse = new CheckUpdateViewModel.UpdateResponse() {
        @Override protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override public void hasNew() {
            notice(new ActivityBase.CallBack() {
                @Override public void call() {
                    checkUpdateViewModel.download();
                }
            },null, "检查到有新版本，是否立即下载？", "", false, "立即下载", "以后再说");
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so incoming orders stay visible without
        // the device sleeping.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sliding);
        // isSpeechEnabled stays false until mTtsInitListener reports success, so orders that
        // arrive before then are not spoken.
        mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        // 设置参数
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.VOLUME, "100");
        viewModel = new KuaixiuViewModel(context);
        checkUpdateViewModel = new CheckUpdateViewModel(context);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version code is turned into a string by appending it to "", e.g. 12 becomes
            // "12".
            checkUpdateViewModel.checkUpdate("" + packageInfo.versionCode, updateResponse);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        instance = this;
        initSlidingMenu();
        new PushViewModel().setPushRegistrationId();

        // Restores orders saved by onDestroy; when nothing was saved the string is null and
        // parsing is skipped.
        String strOrders = XmlCache.getInstance().getString("orders");
        if (strOrders != null) {
            // Restored orders keep their old recTime, so the timer's first pass drops any received
            // 200 seconds or more before.
            List<OrderResponse> orderResponses = JSON.parseArray(strOrders, OrderResponse.class);
            if (orderResponses != null) {
                synchronized (orders) {
                    orders.addAll(orderResponses);
                }
            }
        }
        // Only broadcasts with this action, sent by holders of this permission, reach the
        // receiver; onDestroy unregisters it.
        registerReceiver(orderBroadcast, new IntentFilter("com.meldarix.order"), "cn.galletor.kuaixiushifu.permission.ORDER", null);
        // drop orders received more than 200 seconds ago
        timer = TaskExecutor.startTimerTask(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                long keep = 200*1000;
                List<OrderResponse> outOfDate = new ArrayList<OrderResponse>();
                synchronized (orders) {
                    for (OrderResponse order : orders) {
                        // Uses >=, so an order received at 0 ms is dropped once now reaches 200000
                        // ms.
                        if (now - order.recTime >= keep) {
                            outOfDate .add(order);
                        }
                    }
                    orders.removeAll(outOfDate);
                }

                // The fragment is refreshed on the UI thread, and only while it is visible and the
                // activity is resumed; onResume covers the refreshes skipped while paused.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (kuaixiuFragment != null && kuaixiuFragment.isVisible() && isActive) {
                            kuaixiuFragment.refresh();
                        }
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * Clears under the same lock as the timer and receiver, so it cannot interleave with their
     * changes.
     */
    public void clearOrders() {
        synchronized (orders) {
            orders.clear();
        }
    }

    @Override
    @Nullable
    public View onCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes at once on return, since the timer skips refreshes while isActive is false.
        if (kuaixiuFragment != null && kuaixiuFragment.isVisible()) {
            kuaixiuFragment.refresh();
        }
        isActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the receiver switches to notifications for orders that
        // arrive while the screen is hidden.
        isActive = false;
        super.onPause();
    }

    /**
     * Replaces the content view set in onCreate with the content frame layout and puts the menu
     * fragment behind it.
     */
    private void initSlidingMenu() {
        slidingMenu = super.getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.sliding_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        setSlidingActionBarEnabled(true);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        setBehindContentView(R.layout.fragment_menu_frame);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new KuaixiuMenuFragment())
                .commit();

        setContentView(R.layout.fragment_content_frame);
        kuaixiuFragment = new KuaixiuFragment();
        // popListener is a field initialized at construction, so it is already set here even
        // though it is declared further down.
        kuaixiuFragment.setPopListener(popListener);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, kuaixiuFragment)
                .commit();
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        // Returns the menu stored by initSlidingMenu instead of asking super each time.
        return slidingMenu;
    }

    //popListener---------------------------------------------------------
    private KuaixiuFragment.PopListener popListener = new KuaixiuFragment.PopListener() {
        @Override
        public void popOn() {
            popOn = true;
        }

        @Override
        public void popOff() {
            popOn = false;
        }
    };

    /**
     * True while the fragment reports an open popup; onKeyDown then closes the popup instead of
     * starting the exit sequence.
     */
    private boolean popOn;

    /**
     * Time of the last back press that showed the exit toast; 0 at start, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here only while the side menu is closed; otherwise the key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && !slidingMenu.isMenuShowing()) {
            if (popOn) {
                kuaixiuFragment.dismissPop();
            } else {
                // Double press to exit: a press at 10000 ms shows the toast, and a second at 11500
                // ms (1500 ≤ 2000) stops work and closes all. A second at 12500 ms would show the
                // toast again and reset the timestamp.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    toast("再按一次 退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    viewModel.stopWork();
                    finishAll();
                }
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void toast(int s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver and timer are stopped first so neither can change the list while it is
        // saved.
        unregisterReceiver(orderBroadcast);
        timer.cancel();
        timer = null;
        synchronized (orders) {
            // Saved as JSON under "orders", which onCreate reads back on the next start.
            XmlCache.getInstance().putString("orders", JSON.toJSONString(orders));
        }
        // The application's shared reference is cleared before the synthesizer is stopped and
        // destroyed.
        KuaixiuApplication.mTts = null;
        mTts.stopSpeaking();
// 退出时释放连接
        mTts.destroy();

        viewModel.stopWork();
        super.onDestroy();
    }

    /**
     * True between onResume and onPause; it decides between an in-app toast and a system
     * notification.
     */
    private boolean isActive;


    /**
     * Touched by the UI thread and by the timer thread, so every access in this class locks on it.
     */
    public final List<OrderResponse> orders = new ArrayList<OrderResponse>();


    private Timer timer;
    private BroadcastReceiver orderBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "type" extra is ignored.
            if (intent.getStringExtra("type") == null) {
                return;
            }
            if (intent.getStringExtra("type").equals("obtain")) {
                String address;
                String typeCode;
                // The order is parsed and added under the lock; its address and type code are
                // copied to locals so the speech and notification below run outside it.
                synchronized (orders) {
                    byte[] data = intent.getByteArrayExtra("data");
                    OrderResponse orderResponse = OrderResponse.parse(data);
                    orderResponse.recTime = System.currentTimeMillis();
                    address = orderResponse.address;
                    typeCode = orderResponse.typeCode;
                    orders.add(orderResponse);
                }
                if (kuaixiuFragment != null && kuaixiuFragment.isVisible()) {
                    kuaixiuFragment.refresh();
                }
                if (!isActive) {
                    showKuaixiu(context, "新订单", typeCode + "地址：" + address);
                }

                // Speaks the order's type code and address only once the synthesizer has reported
                // successful init.
                if (isSpeechEnabled) {
                    mTts.startSpeaking(typeCode + ",地址是：" + address, null);
                }
            } else if (intent.getStringExtra("type").equals("result")) {
                ActionResult result = ActionResult.parse(intent.getByteArrayExtra("data"));
                // A result that fails to parse or has no sn is ignored.
                if (result == null || result.sn == null) {
                    return;
                }
                synchronized (orders) {
                    OrderResponse toRemove = null;
                    for (OrderResponse order : orders) {
                        if (order.sn.equals(result.sn)) {
                            toRemove = order;
                            break;
                        }
                    }
                    // If no order matched, toRemove is still null, and removing null from a list
                    // that holds no null entries changes nothing.
                    orders.remove(toRemove);
                }
                if (kuaixiuFragment != null && kuaixiuFragment.isVisible()) {
                    kuaixiuFragment.refresh();
                }
                // Status "0": the order went to someone else; a toast in the foreground, a
                // notification otherwise.
                if (result.status.equals("0")) {    //已删除
                    if (isActive) {
                        new Toastor(context).showToast("您的手慢了，订单:"+result.sn+"已被别人抢跑了");
                    } else {
                        showKuaixiu(context, "抢单结果", "您的手慢了，订单:"+result.sn+"已被别人抢跑了");
                    }
                } else if ("1".equals(result.status) && "NEW".equals(result.action)) { //抢单成功
                    if (isActive) {
                        new Toastor(context).showToast("恭喜您,订单"+result.sn + "抢单成功");
                        Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
                        orderDetailIntent.putExtra("sn", result.sn);
                        startActivity(orderDetailIntent);
                    } else {
                        showOrderDetail(context,"抢单结果", "恭喜您,订单" + result.sn + "抢单成功", result.sn);
                    }
                } else if ("3".equals(result.status)) {   //已被冻结
                    if (isActive) {
                        new Toastor(context).showToast("您先在处于冻结状态，无法进行抢单操作，请联系客服");
                    }
                }
            }
        }
    };

    public String getDistanceDescription(String address) {
        return "";
    }


    private SpeechSynthesizer mTts;
    private boolean isSpeechEnabled;
    /**
     * On success it enables speech and publishes mTts to KuaixiuApplication; any other code is
     * only logged, and speech stays off.
     */
    private InitListener mTtsInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("xunfei", "InitListener init() code = " + code);
            if (code == ErrorCode.SUCCESS) {
                isSpeechEnabled = true;
                KuaixiuApplication.mTts = mTts;
            }
        }
    };

    /**
     * Builds a two-screen stack, a restarted KuaixiuActivity task with OrderDetailActivity on top,
     * so leaving the detail lands on the main screen.
     */
    public void showOrderDetail(Context context, String title, String content, String sn) {
        Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
        Intent[] intents = {Intent.makeRestartActivityTask(new ComponentName(context, KuaixiuActivity.class)), orderDetailIntent};
        // Set after the array is built; this still works because the array holds the same Intent
        // object.
        orderDetailIntent.putExtra("sn", sn);

        // FLAG_CANCEL_CURRENT replaces an earlier pending intent of the same kind, so the tap
        // opens the latest sn.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification bigtextNoti = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .build();
        // Uses id 0, so a new success notice replaces the previous one instead of stacking.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// 用以定义NotificationManager的唯一标识
        notificationManager.notify(0, bigtextNoti);
    }

    /**
     * Tapping only restarts the main screen; id 1 keeps these notices apart from showOrderDetail's
     * id 0, so each replaces only its own kind.
     */
    public void showKuaixiu(Context context, String title, String content) {
        Intent[] intents = {Intent.makeRestartActivityTask(new ComponentName(context, KuaixiuActivity.class))};
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification bigtextNoti = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// 用以定义NotificationManager的唯一标识
        notificationManager.notify(1, bigtextNoti);
    }

}
