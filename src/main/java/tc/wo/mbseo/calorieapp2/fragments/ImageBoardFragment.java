/*
 * Shows the image board as a grid by reusing BaseBoardFragment's list handling. It supplies a grid
 * layout and an adapter that uses a grid cell layout and white titles. Scrolling near the end asks
 * the board model for the next page.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.adapters.BoardAdapter;
import tc.wo.mbseo.calorieapp2.utils.BoardUtil;
import tc.wo.mbseo.dordalio.listeners.EndlessScrollListener;

/**
 * 이미지게시판을 그리드로 구성된 리스트로 보여준다.
 *
 */
public class ImageBoardFragment extends BaseBoardFragment {
    public ImageBoardFragment() { }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each onLoadMore requests the next page from the board model. The page and
        // totalItemsCount values passed in are not used.
        getLvBoard().setOnScrollListener(new EndlessScrollListener(10) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getBoardListModel().nextSelect(getContext(), onHTTPListener);
            }
        });
    }

    /**
     * Replaces the base layout so the board is inflated as a grid.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_grid_board;
    }

    @Override
    protected BoardAdapter createAdapter() {
        // 타이틀을 그리는 텍스트뷰를 전부 이미지게시판용 지정색상으로 변경한다.
        return new BoardAdapter(getContext()) {
            @Override
            protected int getLayoutResId() {
                return R.layout.adapter_board_b;    // 그리드 게시판용 레이아웃 사용
            }

            @Override
            public void titleEllipsize(TextView tvTitle, String subject, int replyCount) {
                // Passes the subject and reply count to BoardUtil together with white as the title
                // colour.
                BoardUtil.titleEllipsize(tvTitle, subject, replyCount, "#FFFFFF");
            }
        };
    }
}
