/*
 * Checks NotificationActivity against messages stored through Message.save, with no server
 * involved. One test saves two messages and expects them listed newest first, marked read on
 * opening, and removed only after the confirm dialog's yes. The other opens with nothing stored
 * and expects the empty view, plus a toast in place of the dialog.
 */
package com.meldarix.kuaixiu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.kuaixiu.push.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Saves a SYSTEM message whose content is the title followed by " content", so a row can be
     * checked from its title; date sets the list order.
     */
    private static void save(String title, long date) {
        Message m = new Message();
        m.type = Message.MessageType.SYSTEM;
        m.title = title;
        m.content = title + " content";
        m.date = date;
        Message.save(m);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedMessagesNewestFirstAndClearsAfterAsking() {
        save("old", 1000L);
        save("new", 2000L);
        assertTrue(Message.hasUnread());
        // Opening the screen marks the stored messages read, so hasUnread becomes false.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertFalse(Message.hasUnread());
        ListView list = (ListView) activity.findViewById(R.id.list_notification);
        View empty = activity.findViewById(R.id.container_empty);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is expected to hold the message dated 2000, the newer of the two.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("new", text(row, R.id.label_title));
        assertEquals("new content", text(row, R.id.label_content));
        assertEquals("old", text(list.getAdapter().getView(1, null, list), R.id.label_title));

        activity.findViewById(R.id.title_bar_text_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要清除所有通知？", text(dialog.getWindow().getDecorView(), R.id.label));
        // Both messages are still stored while the dialog is open; only yes deletes them.
        assertEquals(2, Message.getAll().size());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(Message.getAll().isEmpty());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void showsTheEmptyViewAndSkipsTheQuestionWithNoMessages() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.list_notification).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_empty).getVisibility());
        assertEquals("清空", text(activity.getWindow().getDecorView(), R.id.title_bar_text_action));
        activity.findViewById(R.id.title_bar_text_action).performClick();
        // With nothing to clear, no dialog is built, so the latest dialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("当前通知列表为空", ShadowToast.getTextOfLatestToast());
    }
}
