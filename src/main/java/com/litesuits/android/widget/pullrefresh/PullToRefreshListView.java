/*
 * Supplies a ListView to the pull-to-refresh base and answers its readiness checks from the list's
 * visible positions. It also listens to the list's scrolling, so scroll loading can call
 * startLoading, which the base skips while a refresh or load runs.
 */
package com.litesuits.android.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link PullToRefreshBase} around a ListView. With scroll loading on, the list coming to rest
 * with its last item showing loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // An empty list counts as at its top; otherwise the first row must be position 0 and not
        // scrolled above the top padding.
        return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListAdapter adapter = getRefreshableView().getAdapter();
        // Needs a non-empty adapter; a last visible position of 19 with 20 items means the end
        // shows.
        return adapter != null && !adapter.isEmpty()
                && getRefreshableView().getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
