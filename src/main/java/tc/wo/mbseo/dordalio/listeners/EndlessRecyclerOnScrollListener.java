/*
 * Watches a RecyclerView's scrolling and asks the subclass for another page once the user has
 * scrolled past the middle of the items added since the last request. Each onScrolled call reads
 * the counts from the LinearLayoutManager given at construction. previousTotal holds the item
 * count at the last request, so one batch triggers onLoadMore only once until the count changes.
 */
package tc.wo.mbseo.dordalio.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private int previousTotal = 0;    // The total number of items in the dataset after the last load
    private boolean loading = true;

    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // load the next page once the visible range passes halfway through the newly loaded items
        if (previousTotal != totalItemCount && previousTotal + ( totalItemCount - previousTotal)/2 < firstVisibleItem + visibleItemCount ) {
            // Example: previousTotal 20 and totalItemCount 40 give a midpoint of 30, so with
            // firstVisibleItem 25 and 6 children shown, 31 > 30 and page 2 is requested;
            // previousTotal becomes 40.
            ++current_page;
            onLoadMore(current_page);
            previousTotal = totalItemCount;
        }
    }

    public abstract void onLoadMore(int current_page);

    /**
     * Lets a refilled list trigger again; current_page keeps its value, so page numbers keep
     * counting up.
     */
    public void reset() {
        previousTotal=0; totalItemCount = 0;
    }
}
