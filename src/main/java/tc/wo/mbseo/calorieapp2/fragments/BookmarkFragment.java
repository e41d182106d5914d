/*
 * Lists the bookmarked foods stored on the device, filtered by the text in the search box. Each
 * row shows a name and calories, plus a delete icon that asks for confirmation and then removes
 * the bookmark and reloads the list. Tapping a row opens IntakeFoodDialogFragment for that
 * bookmark. Searching works from either the keyboard's search action or the search icon, and both
 * reload the list from BookmarkModel. The screen's title comes from ITitleFragment.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Map;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.db.DBBookmarkManager;
import tc.wo.mbseo.calorieapp2.models.BookmarkModel;
import tc.wo.mbseo.calorieapp2.models.datas.BookmarkData;
import tc.wo.mbseo.dordalio.utils.StaticViewporter;

public class BookmarkFragment extends Fragment implements ITitleFragment {
    private ListView lvContent; // 리스트 뷰
    private EditText etSearch;  // 검색창
    private ImageView ivSearch; // 검색 버튼

    private ArrayAdapter<BookmarkData> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark_list, container, false);
        lvContent = view.findViewById(R.id.lvContent);
        etSearch = view.findViewById(R.id.etSearch);
        ivSearch = view.findViewById(R.id.ivSearch);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The resource id 0 is never used because getView inflates adapter_bookmark itself.
        adapter = new ArrayAdapter<BookmarkData>(getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookmark, parent, false);
                }
                // Recycled row views get a fresh delete listener on each bind, so the captured
                // bookmarkData always matches the row on screen.
                final BookmarkData bookmarkData = getItem(position);
                TextView tvFoodName = StaticViewporter.findViewById(convertView, R.id.tvFoodName);
                TextView tvFoodCalorie = StaticViewporter.findViewById(convertView, R.id.tvFoodCalorie);
                ImageView ivDelete = StaticViewporter.findViewById(convertView, R.id.ivDelete);

                tvFoodName.setText(bookmarkData.calorie_name);
                // %d needs an integer-type calorie value. The unit comes from the kcal string.
                tvFoodCalorie.setText(String.format("%d %s", bookmarkData.calorie, getContext().getString(R.string.kcal)));

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.popup_delete)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes by bookmark_idx in the local DB, then reloads
                                        // the list with the current search text so the row
                                        // disappears.
                                        DBBookmarkManager.getInstance(getContext()).delete(bookmarkData.bookmark_idx);
                                        selectBookmark();
                                    }
                                })
                                .show();
                    }
                });
                return convertView;
            }
        };
        // The first load uses whatever is in the search box, which is normally empty at this
        // point.
        selectBookmark();
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookmarkData data = adapter.getItem(position);
                if(data != null) {
                    IntakeFoodDialogFragment dialog = new IntakeFoodDialogFragment();
                    Bundle bundle = new Bundle();
                    // The bookmark_idx is passed under the food index key the intake dialog reads.
                    bundle.putInt(IntakeFoodDialogFragment.KEY_FOOD_IDX, data.bookmark_idx);
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "");
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled here. Returning false for other actions
                // lets the system handle them.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * 즐겨찾기 데이터 보여주게 작업하는 것
     */
    private void selectBookmark() {
        // Rebuilds the list from scratch, adding rows in the map's key iteration order, then
        // attaches the adapter again.
        adapter.clear();
        Map<Integer, BookmarkData> result = BookmarkModel.getInstance(getContext()).select(etSearch.getText().toString());
        for(Integer key : result.keySet()) {
            adapter.add(result.get(key));
        }
        lvContent.setAdapter(adapter);
    }

    /**
     * 검색을 하게 하는 것
     */
    private void search() {
        // Reloads with the current search text, then hides the keyboard so the results can be
        // seen.
        if(etSearch.getText() != null) {
            selectBookmark();
            BookmarkModel.getInstance(getContext()).toSearchStrByCalorieDataList(etSearch.getText().toString());
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    // 즐겨찾기
    @Override
    public String getTitle(Context context) {
        // Returns the bookmark string from the caller's context.
        return context.getString(R.string.bookmark);
    }
}
