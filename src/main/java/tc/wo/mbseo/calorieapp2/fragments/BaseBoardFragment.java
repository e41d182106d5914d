/*
 * Provides the base for a board list screen whose posts come from the shared BoardListModel. In
 * onActivityCreated the board type is taken from the saved state, then from the arguments, and
 * otherwise defaults to 0. The type is pushed into the model and the adapter is attached. Each
 * onResume and each swipe-refresh calls checkSelect, and the model's reply goes through the shared
 * onHTTPListener into update. Subclasses supply a layout with lvBoard, fabAdd and srlBoard. They
 * can override createAdapter and update, and the class can be extended with paging.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tc.wo.mbseo.calorieapp2.BoardDetailActivity;
import tc.wo.mbseo.calorieapp2.BoardWriteActivity;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.adapters.BoardAdapter;
import tc.wo.mbseo.calorieapp2.models.BoardListModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.BoardData;
import tc.wo.mbseo.dordalio.models.HttpModel;

public abstract class BaseBoardFragment extends Fragment {
    private SwipeRefreshLayout srlBoard;
    private AbsListView lvBoard;
    private FloatingActionButton fabAdd;
    /**
     * Holds -1 only until onActivityCreated resolves it. It is also passed to the write screen and
     * saved across recreation.
     */
    private int board_type = -1;

    private BoardAdapter adapter;

    /**
     * One listener is shared by every request; the result must be a BoardData[]. The refresh
     * spinner stops after the adapter is filled, or when the request fails.
     */
    protected HttpModel.OnHTTPListener onHTTPListener = new HttpModel.OnHTTPListener() {
        @Override
        public void onSuccess(Object result) {
            BoardData[] datas = (BoardData[]) result;
            update(datas);
            srlBoard.setRefreshing(false);
        }

        @Override
        public void onFailure(int errorCode) {
            // The spinner stops on failure too, so a failed refresh does not leave it spinning.
            // The toast uses the refresh layout's context.
            srlBoard.setRefreshing(false);
            Toast.makeText(srlBoard.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 서버 데이터에 변경이 생겼을 때.
     * @param result    변경된 데이터들
     */
    protected void update(BoardData[] result) {
        // Replaces the whole list rather than appending to it. Subclasses that page rely on the
        // model returning the rows gathered so far.
        adapter.clear();
        adapter.addAll(result);
    }

    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        lvBoard = view.findViewById(R.id.lvBoard);
        fabAdd = view.findViewById(R.id.fabAdd);
        srlBoard = view.findViewById(R.id.srlBoard);

        Log.i("##", "mbs_onCreateView");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Saved state wins over the arguments, so a recreated fragment keeps the type it had even
        // without arguments.
        if(savedInstanceState != null) {
            board_type = savedInstanceState.getInt("board_type");
        } else if(getArguments() != null) {
            board_type = getArguments().getInt("board_type");
        } else {
            board_type = 0;
        }

        // The model is shared through ModelFacade, so the type must be set before any checkSelect.
        // The first one runs in onResume.
        getBoardListModel().setBoardType(board_type);

        adapter = createAdapter();
        lvBoard.setAdapter(adapter);

        srlBoard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes the refresh load from the start instead of continuing from
                // the current page.
                getBoardListModel().reset();
                checkSelect();
            }
        });

        lvBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without data are ignored. Otherwise the post's idx is passed to the detail
                // screen.
                BoardData data = adapter.getItem(position);
                if(data != null) {
                    Intent intent = new Intent(getActivity(), BoardDetailActivity.class);
                    intent.putExtra(BoardDetailActivity.KEY_BOARD_IDX, data.idx);
                    startActivity(intent);
                }
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BoardWriteActivity.class);
                intent.putExtra("board_type", board_type);
                startActivity(intent);
            }
        });
    }

    protected BoardAdapter createAdapter() {
        return new BoardAdapter(getContext());
    }

    public AbsListView getLvBoard() {
        return lvBoard;
    }


    @Override
    public void onResume() {
        super.onResume();

        checkSelect();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onActivityCreated reads back.
        outState.putInt("board_type", board_type);
        super.onSaveInstanceState(outState);
    }


    /**
     * Asks the shared model to load the current board type. Results always come back through
     * onHTTPListener.
     */
    protected void checkSelect() {
        getBoardListModel().checkSelect(getContext(), onHTTPListener);
    }

    protected BoardListModel getBoardListModel() {
        return (BoardListModel) ModelFacade.get(BoardListModel.NAME);
    }
}
