/*
 * Side menu for the work screen. onCreateView adds one row per entry in NAMES; tapping a row opens
 * the screen at the same index in SCREENS. refresh reloads User from the cache and shows the
 * nickname, and it runs once at creation.
 */
package com.meldarix.kuaixiu.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.base.activity.fragment.FragmentBase;
import com.meldarix.kuaixiu.User;
import com.meldarix.kuaixiu.activity.BalanceActivity;
import com.meldarix.kuaixiu.activity.NotificationActivity;
import com.meldarix.kuaixiu.activity.OrderListActivity;

/**
 * The work screen's side menu: the worker's name and the screens reached only from here.
 */
public class KuaixiuMenuFragment extends FragmentBase {
    private static final String[] NAMES = {"我的订单", "我的钱包", "通知中心"};
    /**
     * This array runs parallel to NAMES, index by index, and the loop counts by NAMES.length. The
     * two arrays must therefore keep the same length and order.
     */
    private static final Class<?>[] SCREENS = {OrderListActivity.class, BalanceActivity.class, NotificationActivity.class};

    @Override
    public void refresh() {
        ((TextView) findViewById(R.id.menu_username)).setText(User.load(User.class).getNickname());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_kuaixiu_menu, container, false);
        LinearLayout list = (LinearLayout) findViewById(R.id.list_menu);
        for (int i = 0; i < NAMES.length; i++) {
            // Passing the list with attachToRoot false gives the row LinearLayout parameters; the
            // row is then added by hand at the end of the loop.
            View item = inflater.inflate(R.layout.item_menu, list, false);
            ((TextView) item.findViewById(R.id.menuList_tv)).setText(NAMES[i]);
            // A per-iteration final copy, so each click listener keeps its own target screen.
            final Class<?> screen = SCREENS[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.go.name(screen).go();
                }
            });
            list.addView(item);
        }
        refresh();
        return layout;
    }
}
