/*
 * Stacks a refreshing line, an empty-data line, the scrolling view a subclass makes and a
 * loading-more line, in that order from top to bottom. onInterceptTouchEvent takes a vertical drag
 * once it passes touch slop at an edge the content can no longer scroll past. On release,
 * onTouchEvent calls refresh(), which shows the header or footer, sets refreshing and calls the
 * two-way listener if one is set, or else the single one. While refreshing, no pull is allowed
 * until onRefreshComplete() hides both lines.
 */
package com.callato.caibeitv.extra.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartaria.zrx.R;

/**
 * A view that wraps a scrolling view and refreshes it on a pull: a pull down at its start, a pull up at its end, as
 * the mode allows. While refreshing it shows a line of text above (or below) the content until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * PULL_FROM_START allows only a pull down at the top, and BOTH also allows a pull up at the
     * bottom. DISABLED allows neither.
     */
    public enum Mode { DISABLED, PULL_FROM_START, BOTH }

    /**
     * A listener for either pull; it is called only when no OnRefreshListener2 is set.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told of a pull down and of a pull up. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final TextView emptyView;
    /**
     * With these defaults a pull down works but a pull up does not, because a pull up also needs
     * Mode.BOTH.
     */
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * These flags are switches on top of the mode: clearing one blocks that edge even when the
     * mode allows it.
     */
    private boolean canPullFromStart = true;
    private boolean canPullFromEnd = true;
    /**
     * Set by refresh() and cleared only by onRefreshComplete(); while it is true, canPull refuses
     * every pull.
     */
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /**
     * The Y of the last ACTION_DOWN; both touch handlers measure the drag from it.
     */
    private float downY;
    /**
     * Set true when a move passes slop at a pullable edge. Returning true from intercept then
     * sends the rest of the gesture to this view instead of the child.
     */
    private boolean pulling;
    /**
     * Set as the constructor's last step. Until then, addView adds children to this layout; after
     * it, layout children go into the inner view.
     */
    private final boolean built;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = line(context, R.string.refreshing);
        emptyView = line(context, R.string.no_data);
        // createRefreshableView runs inside this constructor, before the subclass constructor
        // body, so an override must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        footer = line(context, R.string.loading_more);
        addView(header);
        addView(emptyView);
        // A height of 0 with weight 1 gives the inner view all the height the visible lines leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
        built = true;
    }

    /** Children given in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Before built is set, or when the inner view is not a ViewGroup, the child goes into this
        // layout itself. When a child is redirected, the index is dropped and the child goes at
        // the end of the inner view.
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    private TextView line(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        // Every line starts GONE; refresh(), onRefreshComplete() and setEmptyViewShown() switch
        // them on and off.
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCanPullFromStart(boolean canPullFromStart) {
        this.canPullFromStart = canPullFromStart;
    }

    public void setCanPullFromEnd(boolean canPullFromEnd) {
        this.canPullFromEnd = canPullFromEnd;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts refreshing from the start, as a pull down would. */
    public void setRefreshing() {
        refresh(true);
    }

    /**
     * Hides both lines, whichever one the refresh used, and allows pulls again; called while not
     * refreshing, it only hides them.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** Shows or hides the line that says there is nothing to show. */
    public void setEmptyViewShown(boolean shown) {
        emptyView.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * fromStart true means a pull down, shown in the header above the content; false means a pull
     * up, shown in the footer. OnRefreshListener2 wins over OnRefreshListener. With neither set,
     * only the state and the line change.
     */
    private void refresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? header : footer).setVisibility(VISIBLE);
        if (onRefreshListener2 != null) {
            if (fromStart) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * canScrollVertically(-1) is false when the content is at its top, and (1) is false at its
     * bottom. For example, a list at its first row dragged down can pull from start if
     * canPullFromStart is set.
     */
    private boolean canPull(boolean fromStart) {
        if (refreshing || mode == Mode.DISABLED) return false;
        if (fromStart) return canPullFromStart && !refreshableView.canScrollVertically(-1);
        return mode == Mode.BOTH && canPullFromEnd && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting only claims the gesture; the refresh itself starts in onTouchEvent on
        // ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // dy > 0 means a downward drag, which picks the start edge. Slop leaves taps and small
            // jitters to the child: with a slop of 16 px, a 10 px drag leaves pulling false.
            pulling = Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && canPull(dy > 0);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on down keeps the later events of the gesture coming here when no child
        // took the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        // Only the release decides, using the same slop and edge check measured from downY.
        // Dragging back within slop before lifting therefore starts no refresh.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && canPull(dy > 0)) {
                refresh(dy > 0);
            }
            pulling = false;
        }
        // Every event is consumed, so a gesture this view handles never passes to the views behind
        // it.
        return true;
    }
}
