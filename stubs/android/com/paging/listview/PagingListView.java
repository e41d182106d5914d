package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for the PagingListView library: a ListView that asks its Pagingable for more items once
 * its last row shows, while it has more items and is not already loading.
 */
public class PagingListView extends ListView {
    public interface Pagingable {
        void onLoadMoreItems();
    }

    private boolean isLoading = false;
    private boolean hasMoreItems = false;
    private Pagingable pagingableListener;

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (pagingableListener != null && hasMoreItems && !isLoading
                        && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }
}
