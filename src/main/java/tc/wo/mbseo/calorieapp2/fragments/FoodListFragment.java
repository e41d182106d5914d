/*
 * Shows the shared food list as a paged, searchable list backed by the FoodListModel kept in
 * ModelFacade. Every load goes through that model, with checkSelect fetching the first page and
 * nextSelect fetching more. Each result lands in onHTTPListener, which replaces the adapter
 * contents with the returned array and updates the paging flags. Search, pull-to-refresh and the
 * adapter's refresh callback all reset the model before reloading. Tapping a row opens
 * IntakeFoodDialogFragment for that food, and the floating button opens AddFoodDialogFragment.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paging.listview.PagingListView;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.adapters.FoodAdapter;
import tc.wo.mbseo.calorieapp2.models.FoodListModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.FoodData;
import tc.wo.mbseo.calorieapp2.permissions.BasePermissionFragment;
import tc.wo.mbseo.dordalio.models.HttpModel;

/**
 * 음식 리스트 프래그먼트
 *
 */
public class FoodListFragment extends BasePermissionFragment {
    private PagingListView lvFood;
    private ImageView ivSearch;
    private EditText etSearch;
    private FloatingActionButton fabAdd;
    private SwipeRefreshLayout srlFood;

    private FoodAdapter adapter;

    public FoodListFragment() { }

    /**
     * Shared by the swipe layout and the adapter. It hides the spinner at once, resets the model,
     * then reloads the first page.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is turned off immediately, so it doesn't track how long the reload
            // takes.
            srlFood.setRefreshing(false);
            getFoodListModel().reset();
            checkSelect();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_food_list, container, false);

        lvFood = root.findViewById(R.id.lvFood);
        ivSearch = root.findViewById(R.id.ivSearch);
        etSearch = root.findViewById(R.id.etSearch);
        fabAdd = root.findViewById(R.id.fabAdd);
        srlFood = root.findViewById(R.id.srlFood);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new FoodAdapter(getContext(), getFragmentManager());
        lvFood.setAdapter(adapter);
        // Gives the adapter the same reset-and-reload callback that the swipe layout uses.
        adapter.setOnRefreshListener(onRefreshListener);

        // 데이터리스트 구성 및 페이지구성.
        checkSelect();
        // The list calls this when it scrolls near its end. Results go to the same listener as the
        // first page.
        lvFood.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                getFoodListModel().nextSelect(getContext(), onHTTPListener);
            }
        });
        lvFood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntakeFoodDialogFragment dialogFragment = new IntakeFoodDialogFragment();
                // Rejects positions outside the adapter's range, such as -1.
                if ((position > -1) && (position < adapter.getCount())) {
                    FoodData food = adapter.getItem(position);
                    if (food != null) {
                        Bundle args = new Bundle();
                        // Only the food idx is passed. The dialog fetches the full details itself.
                        args.putInt(IntakeFoodDialogFragment.KEY_FOOD_IDX, food.idx);
                        dialogFragment.setArguments(args);
                        dialogFragment.show(getParentFragmentManager(), "");
                    }
                }
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning false leaves every
                // other action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = new AddFoodDialogFragment();
                dialogFragment.show(getParentFragmentManager(), "");
            }
        });

        srlFood.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void search() {
        // Any non-null text triggers a search, including an empty string, which sets an empty
        // term.
        if (etSearch.getText() != null) {
            getFoodListModel().reset();
            getFoodListModel().setSearch(etSearch.getText().toString());
            checkSelect();
            // Scrolls back to the top so the new results are seen from their first row.
            lvFood.smoothScrollToPosition(0);

            // Hides the keyboard after submitting. getContext() is non-null here because the
            // fragment is attached while handling the event.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    private void checkSelect() {
        getFoodListModel().checkSelect(getActivity(), onHTTPListener);
    }

    /**
     * Created as a field initializer, so it already exists when onActivityCreated starts the first
     * load with it.
     */
    private HttpModel.OnHTTPListener onHTTPListener = new HttpModel.OnHTTPListener() {
        @Override
        public void onSuccess(Object result) {
            FoodData[] foodList = (FoodData[]) result;

            // On every success, including page loads, the adapter is cleared and refilled with the
            // whole returned array.
            adapter.clear();
            adapter.addAll(foodList);
            // hasNextPage decides whether the list keeps asking for more. Clearing the loading
            // flag lets it request the next page again.
            lvFood.setHasMoreItems(getFoodListModel().hasNextPage());
            lvFood.setIsLoading(false);
        }

        @Override
        public void onFailure(int statusCode) {
        }
    };

    public FoodListModel getFoodListModel() {
        // Looks the model up by its NAME key on each call. The cast assumes a FoodListModel is
        // registered under that key.
        return (FoodListModel) ModelFacade.get(FoodListModel.NAME);
    }
}
