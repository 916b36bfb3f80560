package com.meldarix.base.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.meldarix.base.activity.ActivityBase;

/**
 * Base of the fragments: keeps its inflated layout and its ActivityBase.
 */
public abstract class FragmentBase extends Fragment {
    protected View layout;
    protected ActivityBase activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an ActivityBase, or this cast throws.
        this.activity = (ActivityBase) activity;
    }

    public abstract void refresh();

    public View findViewById(int id) {
        // Only works once a subclass has set layout.
        return layout.findViewById(id);
    }

    public void showProgressDialog() {
        activity.showProgressDialog();
    }

    public void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    public void toast(String text) {
        activity.toast(text);
    }

    /**
     * A price in yuan as shown to the worker, e.g. ￥12.50.
     */
    public String money(double yuan) {
        // Rounds half up to two places, e.g. 12.5 gives ￥12.50 and 0.125 gives ￥0.13; a price in
        // fen is first divided by 100.
        return String.format("￥%.2f", yuan);
    }
}
