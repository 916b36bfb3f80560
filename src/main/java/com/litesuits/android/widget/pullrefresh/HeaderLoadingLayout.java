package com.litesuits.android.widget.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

/**
 * The header above a pull-to-refresh view: a hint and a progress bar, showing as much of its
 * content as the pull has uncovered.
 */
public class HeaderLoadingLayout extends FrameLayout implements ILoadingLayout {

    private final View content;
    private final TextView hint;
    private final View progress;
    private State state = State.NONE;

    public HeaderLoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        content = findViewById(R.id.pull_to_refresh_header_content);
        hint = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        progress = findViewById(R.id.pull_to_refresh_header_progressbar);
    }

    @Override
    public void setState(State state) {
        this.state = state;
        // The progress bar shows only while refreshing.
        progress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
        // Every other state, RESET and NONE among them, falls through to the normal hint.
        if (state == State.RELEASE_TO_REFRESH) {
            hint.setText(R.string.pull_to_refresh_header_hint_ready);
        } else if (state == State.REFRESHING) {
            hint.setText(R.string.pull_to_refresh_header_hint_loading);
        } else {
            hint.setText(R.string.pull_to_refresh_header_hint_normal);
        }
    }

    @Override
    public int getContentSize() {
        // The content's fixed layout height; a pull must pass it to arm a refresh, so the layout
        // has to give a size.
        return content.getLayoutParams().height;
    }

    /**
     * Sets this layout's height to the pulled distance; the content sits at its bottom.
     */
    @Override
    public void onPull(float scaleOfLayout) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Scale 1 shows the whole content and 0 collapses the header; above 1 it grows taller,
        // e.g. 1.5 of 100 gives 150.
        params.height = (int) (scaleOfLayout * getContentSize());
        // Setting the params again is what requests a new layout with the height.
        setLayoutParams(params);
    }

    @Override
    public State getState() {
        return state;
    }
}
