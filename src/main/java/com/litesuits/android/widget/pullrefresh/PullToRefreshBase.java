package com.litesuits.android.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.litesuits.android.widget.pullrefresh.ILoadingLayout.State;

/**
 * A vertical layout of a header, a refreshable view and a footer. Pulling the view down past the
 * header while it is at its top and letting go refreshes; loading more is started by the
 * subclass (scroll loading) or by pulling up at the view's end (pull loading).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Told when a refresh or a load of more starts; the listener ends it with
     * {@link #onPullDownRefreshComplete()} or {@link #onPullUpRefreshComplete()}.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final HeaderLoadingLayout header;
    private final FooterLoadingLayout footer;
    private final T refreshableView;
    /**
     * Pixels a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private float downY;
    private float lastY;
    /**
     * How far the header is pulled open in pixels: half the finger's travel, never below 0.
     */
    private float pulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new HeaderLoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        footer = new FooterLoadingLayout(context);
        // Height 0 hides the header until a pull; the view takes all remaining height by weight 1.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // RESET shows the normal hint and hides the header's progress bar and the footer.
        header.setState(State.RESET);
        footer.setState(State.RESET);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the view shows its top, so that a pull down may start.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * True when the view shows its last item, so that loading more may start.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /**
     * After delayMillis shows the header refreshing and calls onPullDownToRefresh. The header
     * appears at once whether or not smooth is set.
     */
    public void doPullRefreshing(boolean smooth, long delayMillis) {
        // The refresh starts on the UI thread; if a refresh or load is running then, nothing
        // happens.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        header.setState(State.RESET);
        // Collapses the header back to height 0.
        header.onPull(0);
    }

    public void onPullUpRefreshComplete() {
        footer.setState(State.RESET);
    }

    private boolean isBusy() {
        // Only one refresh or load runs at a time; meanwhile touches go to the view as usual.
        return header.getState() == State.REFRESHING || footer.getState() == State.REFRESHING;
    }

    private void startRefreshing() {
        if (isBusy()) {
            return;
        }
        // The header opens fully before the listener hears of it, so a refresh started from code
        // shows it too.
        header.onPull(1);
        header.setState(State.REFRESHING);
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    /**
     * Shows the footer and calls onPullUpToRefresh, unless a refresh or a load is running.
     */
    protected void startLoading() {
        if (isBusy()) {
            return;
        }
        footer.setState(State.REFRESHING);
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    /**
     * Takes over a vertical drag down at the view's top; starts loading on a drag up at its end
     * when pull loading is on.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Drags are measured from this point; lastY also seeds onTouchEvent's first move.
            downY = lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isBusy()) {
            // Total travel since the down, so the slop applies to the whole gesture, not each
            // move.
            float dy = ev.getY() - downY;
            if (pullRefreshEnabled && dy > touchSlop && isReadyForPullDown()) {
                // Taking the event sends the rest of the gesture to onTouchEvent and cancels it
                // for the view.
                return true;
            }
            if (pullLoadEnabled && -dy > touchSlop && isReadyForPullUp()) {
                // The view keeps the events; once the footer is refreshing, isBusy stops more
                // calls in this gesture.
                startLoading();
            }
        }
        return false;
    }

    /**
     * Follows a pull down with the header (at half the finger's distance); letting go once the
     * whole header shows refreshes, otherwise the header closes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled or busy, touches get LinearLayout's own handling.
        if (!pullRefreshEnabled || isBusy()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel since the last event: 200 px down adds 100; moving up
                // shrinks it, never below 0. The first move counts from the down point held in
                // lastY.
                pulled = Math.max(0, pulled + (ev.getY() - lastY) / 2);
                lastY = ev.getY();
                // Header height follows pulled in pixels: pulled / contentSize scaled back by
                // contentSize.
                header.onPull(pulled / header.getContentSize());
                // Only a pull past the whole content height arms a refresh on release.
                header.setState(pulled > header.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture starts from a closed header.
                pulled = 0;
                if (header.getState() == State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    onPullDownRefreshComplete();
                }
                break;
        }
        // True keeps the rest of this gesture coming here.
        return true;
    }
}
