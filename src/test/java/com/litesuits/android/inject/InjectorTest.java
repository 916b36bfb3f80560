/*
 * Checks Injector's view binding in Robolectric. An @InjectView field with no id is bound to the
 * view whose id has the field's name, and one with an explicit id is bound to that id. The test
 * checks that both fields hold the very views in the layout.
 */
package com.litesuits.android.inject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galletor.kuaixiushifu.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class InjectorTest {

    public static class BoundActivity extends Activity {
        @InjectView
        private TextView pull_to_refresh_header_hint_textview;
        @InjectView(id = R.id.pull_list)
        private View explicit;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Views are built in code with only their ids set, so the test depends on ids and not
            // on any layout file.
            LinearLayout root = new LinearLayout(this);
            TextView text = new TextView(this);
            text.setId(R.id.pull_to_refresh_header_hint_textview);
            View other = new View(this);
            other.setId(R.id.pull_list);
            root.addView(text);
            root.addView(other);
            setContentView(root);
            // Injection runs after setContentView, when the views can already be found.
            Injector.self.inject(this);
        }
    }

    @Test
    public void bindsByFieldNameAndByExplicitId() {
        // setup runs onCreate, and with it the injection, before the asserts.
        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();
        assertNotNull(activity.pull_to_refresh_header_hint_textview);
        assertSame(activity.findViewById(R.id.pull_to_refresh_header_hint_textview),
                activity.pull_to_refresh_header_hint_textview);
        assertSame(activity.findViewById(R.id.pull_list), activity.explicit);
    }
}
