/*
 * Callback interface whose single method receives an Android Message.
 */
package com.meldarix.base.alipay;

import android.os.Message;

public interface PayResponseListener {
	public void handleMessage(Message msg);
}
