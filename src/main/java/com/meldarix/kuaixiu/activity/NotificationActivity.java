/*
 * Shows stored push notifications in a list, newest first, or an empty panel when there are none,
 * and lets the user wipe them all from the title bar's right action. The cleared flag is set in
 * onCreate and again after a confirmed wipe, and it decides whether the right action shows a toast
 * or a confirm dialog. MyAdapter binds each Message's title, content and short date into rows, and
 * ViewHolder caches the row views.
 */
package com.meldarix.kuaixiu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.base.activity.ActivityBase;
import com.meldarix.kuaixiu.push.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 通知界面
 */
public class NotificationActivity extends KuaixiuActivityBase {

    private ListView listView;
    private View emptyContainer;
    /**
     * True while nothing is on screen. It stays true from an empty load until the activity is
     * recreated, because onCreate is the only place that fills the list.
     */
    private boolean cleared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setTitleBar("通知中心", "清空");
        listView = (ListView) findViewById(R.id.list_notification);
        emptyContainer = findViewById(R.id.container_empty);
        List<Message> list = Message.getAll();
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // newest first
            List<Message> l = new ArrayList<Message>(list.size());
            // Walks the stored list from its end, so the stored list [a, b, c] is shown as [c, b,
            // a].
            for (int i = list.size() - 1; i >= 0; i--) {
                l.add(list.get(i));
            }
            listView.setAdapter(new MyAdapter(l));
            cleared = false;
        } else {
            listView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            cleared = true;
        }
    }

    @Override
    protected void onRightActionPressed() {
        super.onRightActionPressed();

        // Guards against asking for confirmation when there is nothing to delete.
        if (cleared) {
            toast("当前通知列表为空");
        } else {
            notice(new ActivityBase.CallBack() {
                @Override
                public void call() {
                    // Runs only after the user confirms. The stored messages are removed, but the
                    // adapter keeps its copied list, and hiding the ListView is what empties the
                    // screen.
                    Message.clear();
                    listView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    cleared = true;
                }
            }, "确定要清除所有通知？");
        }
    }

    class MyAdapter extends BaseAdapter {

        /**
         * The two-digit year pattern makes a date print in a form like 24-03-05.
         */
        final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        private List<Message> data;

        public MyAdapter(List<Message> data) {
            this.data = data;
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Message getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position itself serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the three labels only for a new row. A recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_notification, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.label_title);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.label_content);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.label_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Message pushMessage = getItem(position);
            viewHolder.titleView.setText(pushMessage.title);
            viewHolder.contentView.setText(pushMessage.content);
            viewHolder.timeView.setText(sdf.format(pushMessage.date));
            return convertView;
        }

    }

    class ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }
}
