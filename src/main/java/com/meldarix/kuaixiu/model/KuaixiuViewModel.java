/*
 * Turns work on and off by starting or stopping SocketService from the given activity, and reads
 * the work state from the shared TcpClient instance rather than from the service.
 */
package com.meldarix.kuaixiu.model;

import android.content.Intent;

import com.meldarix.base.activity.ActivityBase;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.meldarix.kuaixiu.socket.SocketService;
import com.litesuits.socket.TcpClient;

public class KuaixiuViewModel extends ViewModelBase {
    private ActivityBase activityBase;

    public KuaixiuViewModel(ActivityBase activityBase) {
        this.activityBase = activityBase;
    }

    public void order() {
    }

    public void check() {
    }

    public boolean isOnWork() {
        return TcpClient.instance.isAlive();
    }

    /**
     * Starting a service that is already running does not create a second one; Android delivers
     * the intent to the existing instance.
     */
    public void startWork() {
        Intent intent = new Intent(activityBase, SocketService.class);
        activityBase.startService(intent);
    }

    public void stopWork() {
        Intent intent = new Intent(activityBase, SocketService.class);
        activityBase.stopService(intent);
    }
}
