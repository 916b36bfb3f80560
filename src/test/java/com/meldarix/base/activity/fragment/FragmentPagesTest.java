/*
 * Shows each page fragment in a fresh host activity, whose content is a FrameLayout with id
 * android.R.id.custom. For the three FragmentBase pages, it checks that the view is the fragment's
 * layout and that the activity is set. MainFragment is checked to have no view.
 */
package com.meldarix.base.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.meldarix.base.activity.ActivityBase;
import com.meldarix.kuaixiu.activity.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FragmentPagesTest {

    public static class Host extends ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The container id must match the one used in show's replace call.
            frame.setId(android.R.id.custom);
            setContentView(frame);
        }
    }

    private Fragment show(Fragment fragment) {
        // Each call builds a new host, so the fragments never share an activity.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's view exists when this
        // returns.
        host.getFragmentManager().beginTransaction().replace(android.R.id.custom, fragment).commitNow();
        return fragment;
    }

    @Test
    public void pagesShowTheirLayoutsInAnActivity() {
        for (FragmentBase fragment : new FragmentBase[]{new MenuFragment(), new ThirdFragment(), new FourthFragment()}) {
            show(fragment);
            assertNotNull(fragment.getView());
            assertSame(fragment.layout, fragment.getView());
            assertNotNull(fragment.activity);
        }
        // MainFragment is expected to produce no view.
        assertNull(show(new MainFragment()).getView());
    }
}
