package com.litesuits.android.widget.pullrefresh;

/**
 * Contract for the header or footer view of a pull-to-refresh widget, driven by the container
 * through these calls.
 */
public interface ILoadingLayout {

    enum State {
        /**
         * When the UI is in a state which means that user is not interacting with the Pull-to-Refresh.
         */
        NONE,
        /**
         * When the UI is in a state which means that the UI is an Reset View.
         */
        RESET,
        /**
         * When the UI is in a state which means that the UI is in Pull-to-Refresh mode.
         */
        PULL_TO_REFRESH,
        /**
         * When the UI is in a state which means that the UI is in
         * Release-to-Refresh mode.
         */
        RELEASE_TO_REFRESH,
        /**
         * When the UI is in a state which means that the UI is refreshing.
         */
        REFRESHING,
        /**
         * When the UI is in a state which means that the UI is refreshing with a long time.
         */
        @Deprecated
        LOADING,
        /**
         * When the UI is in a state which means that the UI is an No More Data View.
         */
        NO_MORE_DATA
    }

    /**
     * The container calls this on every state change, and the layout updates its look to match.
     */
    void setState(State state);

    /**
     * Size in pixels along the pull direction, used to work out how far the user has pulled.
     */
    int getContentSize();

    /**
     * scaleOfLayout is the pull distance as a fraction of the content size, so 1 means pulled
     * exactly one content size.
     */
    void onPull(float scaleOfLayout);

    State getState();

}
