package com.litesuits.android.widget.sidemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A menu view lying behind a content view. Opening the menu moves the content to the right so
 * that only the behind offset of it still shows; opening and closing jump without animation.
 * The content's left edge casts the shadow drawable. By touch: a swipe to the right opens the
 * menu (from the left tenth of the width or from anywhere, by touch mode), a tap on the showing
 * content closes it.
 */
public class SlidingMenu extends ViewGroup {

    /** The menu lies on the left; the only mode. */
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View menu;
    private View content;
    private boolean open;
    /**
     * Pixels of content left showing while open; the menu is measured to the width minus this.
     */
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private final int touchSlop;
    private float downX;
    /**
     * Set at each down: the touch began on the shown content while open, so this view takes the
     * gesture.
     */
    private boolean tapToClose;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        // Index 0 puts the menu before the content, so it draws beneath it.
        addView(menu, 0);
        // INVISIBLE keeps the closed menu measured and laid out, ready when it opens.
        menu.setVisibility(open ? VISIBLE : INVISIBLE);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        // Added last, so the content draws above the menu.
        addView(content);
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
        invalidate();
    }

    public void setShadowDrawable(int drawableRes) {
        shadow = getResources().getDrawable(drawableRes);
        invalidate();
    }

    /**
     * The width of the content that still shows while the menu is open.
     */
    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        // The offset sets the menu's width and the open content's place, so layout reruns.
        requestLayout();
    }

    /**
     * How far the menu darkens while it slides; the menu here never shows partly, so it is unused.
     */
    public void setFadeDegree(float degree) {
    }

    /**
     * Only {@link #LEFT} exists, which is how the menu always lies.
     */
    public void setMode(int mode) {
    }

    /**
     * Where a swipe on the closed content may start: {@link #TOUCHMODE_MARGIN} (the left edge),
     * {@link #TOUCHMODE_FULLSCREEN} or {@link #TOUCHMODE_NONE}.
     */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return open;
    }

    public void showMenu() {
        setOpen(true);
    }

    public void showContent() {
        setOpen(false);
    }

    public void toggle() {
        setOpen(!open);
    }

    private void setOpen(boolean open) {
        this.open = open;
        if (menu != null) {
            menu.setVisibility(open ? VISIBLE : INVISIBLE);
        }
        // Opening moves the content only in onLayout, hence requestLayout.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (menu != null) {
            // Width 1080 and offset 120 give the menu 960 px; never below 0.
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
        }
        if (content != null) {
            // The content always keeps the full width; opening shifts it rather than narrowing it.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (menu != null) {
            menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
        }
        if (content != null) {
            // Open, width 1080 and offset 120 put the content's left at 960, leaving 120 px of it
            // on screen.
            int left = open ? Math.max(0, r - l - behindOffset) : 0;
            content.layout(left, 0, left + r - l, b - t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && content != null) {
            // Just left of the content's edge, over the menu; drawn after the children so it lies
            // on top. Closed, it falls off the left side.
            shadow.setBounds(content.getLeft() - shadowWidth, 0, content.getLeft(), getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        float x = ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            // A down on the shown strip while open takes the whole gesture, so the content gets
            // none of it.
            tapToClose = open && x >= content.getLeft();
            return tapToClose;
        }
        // Only a rightward move past the slop from the down point, and only while closed.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !open && x - downX > touchSlop) {
            // The margin is the left tenth: on a 1080 px view, a down before x 108.
            boolean fromMargin = downX < getWidth() / 10f;
            if (touchModeAbove == TOUCHMODE_FULLSCREEN || touchModeAbove == TOUCHMODE_MARGIN && fromMargin) {
                // Opens at once during the move; returning true cancels the gesture for the
                // content.
                showMenu();
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the menu when a touch that began on the showing content ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the up closes; moves in between do nothing.
        if (tapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        // False for touches not begun on the strip, so this view takes no further events of them.
        return tapToClose;
    }
}
