/*
 * Shows short toasts through the application context, taken once in the constructor, so the passed
 * context itself is not kept.
 */
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class Toastor {
    private final Context context;

    public Toastor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
