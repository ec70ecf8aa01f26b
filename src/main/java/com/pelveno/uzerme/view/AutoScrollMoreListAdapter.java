package com.pelveno.uzerme.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * An adapter that asks for more rows when the user scrolls its list to the last row. While
 * loading, the view from getLoadingView() shows as the list's footer; getMoreFinish() ends the
 * loading and disableLoadMore() turns loading more off for good.
 */
public abstract class AutoScrollMoreListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    protected Context mContext;
    private ListView mListView;
    private View mLoadingView;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoading = false;
    /**
     * Set by a scroll gesture, so a list whose rows all fit does not load on its first layout.
     */
    private boolean mScrolled = false;

    public AutoScrollMoreListAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
        mListView.setOnScrollListener(this);
    }

    /**
     * The footer shown while more rows load.
     */
    protected abstract View getLoadingView();

    /**
     * Starts loading more rows; the subclass calls getMoreFinish() when they arrive.
     */
    protected abstract void onAutoLoadMore();

    public void getMoreFinish() {
        mLoading = false;
        if (mLoadingView != null) {
            mListView.removeFooterView(mLoadingView);
            mLoadingView = null;
        }
    }

    public void disableLoadMore() {
        mLoadMoreEnabled = false;
        getMoreFinish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            mScrolled = true;
        }
        checkLoadMore(view.getLastVisiblePosition(), view.getCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        checkLoadMore(firstVisibleItem + visibleItemCount - 1, totalItemCount);
    }

    private void checkLoadMore(int lastVisible, int total) {
        if (mLoadMoreEnabled && !mLoading && mScrolled && total > 0 && lastVisible >= total - 1) {
            mLoading = true;
            mScrolled = false;
            mLoadingView = getLoadingView();
            mListView.addFooterView(mLoadingView, null, false);
            onAutoLoadMore();
        }
    }
}
