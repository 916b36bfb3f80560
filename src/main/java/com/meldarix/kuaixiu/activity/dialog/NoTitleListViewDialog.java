/*
 * A dialog without a window title. The Builder collects a title, a list adapter and a row-click
 * listener, and create puts them into an inflated list layout. A pick only reaches the listener;
 * the dialog never dismisses itself, and create does not show it.
 */
package com.meldarix.kuaixiu.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

/**
 * A dialog without a window title that shows its own title over a list; a picked row reaches the
 * listener. Made with its Builder.
 */
public class NoTitleListViewDialog extends Dialog {

    /**
     * The constructor is private, so only Builder.create can make an instance.
     */
    private NoTitleListViewDialog(Activity activity) {
        super(activity, R.style.MyDialog);
    }

    public static class Builder {
        private final Activity activity;
        private AdapterView.OnItemClickListener onItemSelected;
        private ListAdapter adapter;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setOnItemSelected(AdapterView.OnItemClickListener onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The fields are read here, at create time. An unset title leaves the title text empty,
         * and an unset adapter leaves the list empty.
         */
        public NoTitleListViewDialog create() {
            NoTitleListViewDialog dialog = new NoTitleListViewDialog(activity);
            // Inflating with no parent means any layout parameters on the layout's root element
            // are ignored.
            View content = activity.getLayoutInflater().inflate(R.layout.dialog_list, null);
            ((TextView) content.findViewById(R.id.text_title)).setText(title);
            ListView list = (ListView) content.findViewById(R.id.list);
            list.setAdapter(adapter);
            // The listener gets the row position; closing the dialog after a pick is the
            // listener's job.
            list.setOnItemClickListener(onItemSelected);
            dialog.setContentView(content);
            return dialog;
        }
    }
}
