/*
 * Adds "load more" paging to the board list. The layout's lvBoard must be a PagingListView for the
 * cast in getLvBoard. Paging starts turned off until update learns from the model whether a next
 * page exists. Reaching the end then asks the model for the next page through the same listener.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.os.Bundle;

import com.paging.listview.PagingListView;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.models.datas.BoardData;

public class BoardFragment extends BaseBoardFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading more stays disabled until the first result arrives, so no next-page request is
        // sent before the first page has loaded.
        getLvBoard().setHasMoreItems(false);
        getLvBoard().setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                getBoardListModel().nextSelect(getContext(), onHTTPListener);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_board;
    }

    @Override
    protected void update(BoardData[] result) {
        super.update(result);
        // After each result, paging is turned back on only while the model reports another page,
        // and the loading footer is cleared.
        getLvBoard().setHasMoreItems(getBoardListModel().hasNextPage());
        getLvBoard().setIsLoading(false);
    }

    @Override
    public PagingListView getLvBoard() {
        return (PagingListView) super.getLvBoard();
    }
}
