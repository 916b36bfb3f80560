package com.litesuits.android.widget.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.galletor.kuaixiushifu.R;

/**
 * The footer below a pull-to-refresh view: a progress bar and a loading hint, shown while more
 * is loading.
 */
public class FooterLoadingLayout extends FrameLayout implements ILoadingLayout {

    private final View content;
    /**
     * Starts at NONE; PullToRefreshBase sets RESET right after building it.
     */
    private State state = State.NONE;

    public FooterLoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, this);
        content = findViewById(R.id.pull_to_load_footer_content);
    }

    /**
     * Shows the footer (its progress bar and loading hint) while REFRESHING, hides it otherwise.
     */
    @Override
    public void setState(State state) {
        this.state = state;
        // GONE rather than INVISIBLE, so the hidden footer takes no room below the view.
        setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
    }

    @Override
    public int getContentSize() {
        // The height given in the layout, not the measured one, so the content needs a fixed
        // height there.
        return content.getLayoutParams().height;
    }

    /**
     * The footer does not follow the pull: it appears whole once loading starts.
     */
    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public State getState() {
        return state;
    }
}
