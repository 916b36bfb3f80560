package com.litesuits.android.widget.sidemenu.app;

import android.os.Bundle;
import android.view.View;

import com.litesuits.android.widget.sidemenu.SlidingMenu;
import com.meldarix.base.activity.ActivityBase;

/**
 * A screen whose window holds a {@link SlidingMenu}: setContentView puts the content above, and
 * setBehindContentView puts the menu behind it. Back closes an open menu first.
 */
public class SlidingActivity extends ActivityBase {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate; the content and menu setters need it to have run.
        slidingMenu = new SlidingMenu(this);
        // The superclass's setContentView, since this class's own would put the menu inside
        // itself.
        super.setContentView(slidingMenu);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Kept for callers; there is no action bar to slide with the content.
     */
    public void setSlidingActionBarEnabled(boolean enabled) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with the menu as parent for its layout params but not attached; setContent
        // attaches it.
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        // Replaces any earlier content.
        slidingMenu.setContent(view);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and goes no further.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
