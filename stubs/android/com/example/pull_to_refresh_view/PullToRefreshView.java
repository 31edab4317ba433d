/*
 * Stand-in for the pull-to-refresh container library (com.example.pull_to_refresh_view): a
 * vertical LinearLayout declared in XML around the list content. Dragging down while the content
 * is at its top, or up while it is at its bottom, shows a header or footer text; releasing far
 * enough fires OnHeaderRefreshListener / OnFooterRefreshListener, and the text stays until
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
package com.example.pull_to_refresh_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int IDLE = 0;
    private static final int PULL_HEADER = 1;
    private static final int PULL_FOOTER = 2;
    private static final int REFRESHING = 3;

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int triggerDistance;
    private final int barPadding;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private int state = IDLE;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * density);
        barPadding = (int) (12 * density);
        headerView = makeBar(context);
        footerView = makeBar(context);
    }

    private TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setPadding(0, barPadding, 0, barPadding);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a full-height content child would push the footer off the screen: let it take what is left
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** Starts a header refresh from code: shows the header and tells the listener. */
    public void headerRefreshing() {
        state = REFRESHING;
        showBar(headerView, "正在刷新...", 0);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        headerView.setVisibility(GONE);
        state = IDLE;
    }

    public void onFooterRefreshComplete() {
        footerView.setVisibility(GONE);
        state = IDLE;
    }

    private void footerRefreshing() {
        state = REFRESHING;
        showBar(footerView, "正在加载...", 0);
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    private void showBar(TextView bar, String text, int pull) {
        bar.setText(text);
        if (bar == headerView) {
            bar.setPadding(0, barPadding + pull / 2, 0, barPadding);
        } else {
            bar.setPadding(0, barPadding, 0, barPadding + pull / 2);
        }
        bar.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            return startPull(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pull = (int) (event.getY() - downY);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (state == IDLE) {
                startPull(pull);
            }
            if (state == PULL_HEADER) {
                showBar(headerView, pull >= triggerDistance ? "松开刷新" : "下拉刷新", Math.max(pull, 0));
            } else if (state == PULL_FOOTER) {
                showBar(footerView, -pull >= triggerDistance ? "松开加载更多" : "上拉加载更多", Math.max(-pull, 0));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
            if (state == PULL_HEADER) {
                if (release && pull >= triggerDistance) {
                    headerRefreshing();
                } else {
                    onHeaderRefreshComplete();
                }
            } else if (state == PULL_FOOTER) {
                if (release && -pull >= triggerDistance) {
                    footerRefreshing();
                } else {
                    onFooterRefreshComplete();
                }
            }
            break;
        }
        return true;
    }

    private boolean startPull(float pull) {
        if (Math.abs(pull) <= touchSlop) {
            return false;
        }
        View content = findScrollingContent(this);
        if (pull > touchSlop && headerListener != null && (content == null || isAtTop(content))) {
            state = PULL_HEADER;
            showBar(headerView, "下拉刷新", 0);
            return true;
        }
        if (-pull > touchSlop && footerListener != null && (content == null || isAtBottom(content))) {
            state = PULL_FOOTER;
            showBar(footerView, "上拉加载更多", 0);
            return true;
        }
        return false;
    }

    /** The list or scroll view inside the XML content (the first one found), or null. */
    private View findScrollingContent(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == headerView || child == footerView) {
                continue;
            }
            if (child instanceof AdapterView || child instanceof ScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrollingContent((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isAtTop(View content) {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            View first = list.getChildAt(0);
            return first == null
                    || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        return !content.canScrollVertically(-1);
    }

    private static boolean isAtBottom(View content) {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            View last = list.getChildAt(list.getChildCount() - 1);
            return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        return !content.canScrollVertically(1);
    }
}
