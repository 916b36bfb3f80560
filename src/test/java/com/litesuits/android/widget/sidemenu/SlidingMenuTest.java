/*
 * Checks that SlidingMenu.showMenu moves the content view right by exactly the menu's width and
 * shows the menu. showContent then returns the content to the left edge. The main looper is idled
 * after each step so layout and posted work finish before positions are read.
 */
package com.litesuits.android.widget.sidemenu;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    @Test
    public void showMenuMovesTheContentAsideAndShowContentBringsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingMenu slidingMenu = new SlidingMenu(activity);
        View menu = new View(activity);
        View content = new View(activity);
        slidingMenu.setMenu(menu);
        slidingMenu.setContent(content);
        activity.setContentView(slidingMenu);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slidingMenu.isMenuShowing());
        // Before any call, the content sits at the left edge and the menu is reported closed.
        assertEquals(0, content.getLeft());

        slidingMenu.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slidingMenu.isMenuShowing());
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The content's left edge must equal the menu width.
        assertEquals(menu.getWidth(), content.getLeft());
        // This guards against a zero-width menu, which would let the previous check pass
        // trivially.
        assertTrue(content.getLeft() > 0);

        slidingMenu.showContent();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slidingMenu.isMenuShowing());
        assertEquals(0, content.getLeft());
    }
}
