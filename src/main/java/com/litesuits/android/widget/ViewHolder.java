package com.litesuits.android.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up children of a list row, keeping the found views in a SparseArray in the row's tag.
 */
public final class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // This cache takes over the row's tag; a tag of another type fails this cast.
        SparseArray<View> children = (SparseArray<View>) view.getTag();
        if (children == null) {
            children = new SparseArray<View>();
            view.setTag(children);
        }
        View child = children.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A child not found is stored as null and so searched for again on the next call.
            children.put(id, child);
        }
        return (T) child;
    }
}
