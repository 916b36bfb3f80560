/*
 * Android service that keeps a TCP client running, collects AMap location fixes and reports them
 * over the socket on a repeating timer. onCreate starts location updates, queues the connect,
 * registers a connectivity receiver and starts the timer. onLocationChanged stores the newest
 * coordinates in volatile fields that the timer task reads, and the task sends a ping instead
 * while no fix is known. onDestroy undoes these steps and sends a logout before the client is
 * closed.
 */
package com.meldarix.kuaixiu.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.meldarix.kuaixiu.User;
import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.TaskExecutor;
import com.litesuits.android.log.Log;
import com.litesuits.socket.TcpClient;
import com.litesuits.socket.model.LocationRequest;
import com.litesuits.socket.model.LogoutRequest;
import com.litesuits.socket.model.Ping;

import java.util.Timer;

public class SocketService extends Service implements AMapLocationListener{

    public SocketService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
        // The logout goes out while the client is still open, before close below. It is skipped
        // when the stored user has no token, and the catch lets teardown continue if sending
        // throws.
        LogoutRequest logout=new LogoutRequest();
        logout.token=User.load(User.class).getToken();
        try {
            if (logout.token != null) {
                TcpClient.instance.sendMsg(logout.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timer is cancelled and the receiver unregistered before close, so neither one sends
        // on a closed client.
        locationTimer.cancel();
        unregisterReceiver(mReceiver);
        TcpClient.instance.close();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
            //此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            //注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
            //在定位结束后，在合适的生命周期调用destroy()方法
            //其中如果间隔时间为-1，则定位只定一次
            mLocationManagerProxy.requestLocationData(
                    "lbs", 2000L, 30, this);
        }
        // The context is set before connect is queued, so the client already has it when the
        // connection starts.
        TcpClient.instance.setContext(this);
        // connect is handed to AsyncTask.execute instead of being called inline, so onCreate does
        // not wait on the network.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                TcpClient.instance.connect("203.0.113.10",7778);
            }
        });
        //注册网络变化广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//监听网络变化
        registerReceiver(mReceiver, mFilter);//注册广播
        // 定时上报位置，未取得位置时只发送ping包
        locationTimer = TaskExecutor.startTimerTask(new Runnable() {
            @Override
            public void run() {
                // Both coordinates still at 0 means no fix has arrived since creation. A fix lying
                // exactly at 0,0 is treated the same way and only pings.
                if ((SocketService.this.lat==0)&&(SocketService.this.lng==0)){
                    TcpClient.instance.sendMsg(new Ping().build());
                }else{
                    LocationRequest location=new LocationRequest();
                    // Degrees times 1e6, truncated toward zero by the cast: 39.9042 becomes
                    // 39904200. ±180 degrees gives ±180000000, which stays well inside int range.
                    location.lat=(int) (SocketService.this.lat * 1e6);//转换为微度
                    location.lng=(int)(SocketService.this.lng * 1e6);
                    TcpClient.instance.sendMsg(location.build());
                }
            }
        }, 15, 30000);

    }



    /**
     * Written by the location callback and read on the timer's thread, hence volatile. 0 in both
     * fields marks that no fix has arrived yet.
     */
    private volatile  double lat=0f;
    private volatile  double lng=0f;
    private LocationManagerProxy mLocationManagerProxy;
    private Timer locationTimer;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //记录最新位置，由定时任务通过SOCKET上报
        this.lat=aMapLocation.getLatitude();
        this.lng=aMapLocation.getLongitude();
        Log.d("LatLng", lat + "," + lng);
    }

    /**
     * Empty overrides that the listener interface requires; only AMapLocation updates are used.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
    /**
     * 网络变化广播, 网络可用时发送ping包
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                // connectivityManager and info are kept as fields but are overwritten on every
                // broadcast. A ping is sent only when an active network exists and reports itself
                // available.
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable())
                {
                    // 判断当前网络是否已经连接
                    TcpClient.instance.sendMsg(new Ping().build());
                }
            }
        }
    };
}
