package com.litesuits.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays views out in rows.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Adds the views to the vertical parent in horizontal rows of as many as fit the screen width
     * (at least minColumns), each itemWidth wide with a margin of gap on every side. A view keeps
     * the height of its layout params.
     */
    public static void addViews(Context context, LinearLayout parent, List<? extends View> views, int itemWidth,
                                int minColumns, int gap) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Views per row: screen 1080, itemWidth 300, gap 15 gives 1080 / 330 = 3, raised to
        // minColumns when that is larger.
        int columns = Math.max(minColumns, screenWidth / (itemWidth + 2 * gap));
        LinearLayout row = null;
        for (int i = 0; i < views.size(); i++) {
            // A row opens at each multiple of columns, so the first view always opens one.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View view = views.get(i);
            ViewGroup.LayoutParams old = view.getLayoutParams();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
                    old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            // Neighbours together are 2 * gap apart, as the column count above assumes.
            params.setMargins(gap, gap, gap, gap);
            row.addView(view, params);
        }
    }
}
