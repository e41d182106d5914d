/*
 * Lists foods with their calories and per-row actions. A star toggles a local bookmark. When my is
 * 0 the row shows a report button, and any other value shows edit and delete buttons. Edit opens
 * EditFoodDialogFragment with the food index. Delete and report both ask for confirmation and then
 * send the same request to the report endpoint through a login-checking HTTP model. On a success
 * status, the server's result code picks a toast and the optional refresh listener reloads the
 * list.
 */
package tc.wo.mbseo.calorieapp2.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.fragments.EditFoodDialogFragment;
import tc.wo.mbseo.calorieapp2.models.BookmarkModel;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.datas.FoodData;
import tc.wo.mbseo.dordalio.models.HttpModel;
import tc.wo.mbseo.dordalio.utils.StaticViewporter;

public class FoodAdapter extends ArrayAdapter<FoodData> {
    /**
     * Used only to show the edit dialog.
     */
    private FragmentManager fragmentManager_;
    /**
     * Created once per adapter, and every report request goes through it.
     */
    private CommonCheckLoginModel commonHttpModel;

    public static class FoodViewHolder {
        public TextView tvFoodName;
        public TextView tvFoodCalorie;
        public ImageView ivBook;
        public ImageView ivEdit;
        public ImageView ivReport;
        public ImageView ivDelete;

        public FoodViewHolder(View view) {
            this.tvFoodName = StaticViewporter.findViewById(view, R.id.tvFoodName);
            this.tvFoodCalorie = StaticViewporter.findViewById(view, R.id.tvFoodCalorie);
            this.ivBook = StaticViewporter.findViewById(view, R.id.ivBook);
            this.ivEdit = StaticViewporter.findViewById(view, R.id.ivEdit);
            this.ivReport = StaticViewporter.findViewById(view, R.id.ivReport);
            this.ivDelete = StaticViewporter.findViewById(view, R.id.ivDelete);
        }
    }

    public FoodAdapter(Context context, FragmentManager fragmentManager) {
        super(context, 0, new ArrayList<FoodData>());
        this.fragmentManager_ = fragmentManager;
        this.commonHttpModel = new CommonCheckLoginModel(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_food, parent, false);
        final FoodData data = this.getItem(position);
        FoodViewHolder holder = new FoodViewHolder(convertView);
        holder.tvFoodName.setText(data.calorie_name);
        holder.tvFoodCalorie.setText(String.format("%d %s", data.calorie, this.getContext().getString(R.string.kcal)));

        // The star is read from BookmarkModel by food index on every bind, so it follows the store
        // and not any field of FoodData.
        int iconID = (this.checkBookmark(data.idx) ? (R.mipmap.main_list_star_select) : R.mipmap.main_list_star_none);
        holder.ivBook.setImageResource(iconID);
        holder.ivBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBookmark(data.idx))
                    deleteBookmark(data.idx);
                else
                    insertBookmark(data);
                // Rebinds all rows so the star is drawn again from the updated store.
                FoodAdapter.this.notifyDataSetChanged();
            }
        });
        // All three buttons are hidden first because a recycled row may keep the previous item's
        // visibility.
        holder.ivEdit.setVisibility(View.GONE);
        holder.ivReport.setVisibility(View.GONE);
        holder.ivDelete.setVisibility(View.GONE);
        if (data.my == 0)
            holder.ivReport.setVisibility(View.VISIBLE);
        else {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditFoodDialogFragment dialog = new EditFoodDialogFragment();
                Bundle args = new Bundle();
                args.putInt(EditFoodDialogFragment.KEY_FOOD_IDX, data.idx);
                dialog.setArguments(args);
                // The dialog receives only the food index, under KEY_FOOD_IDX.
                dialog.show(fragmentManager_, "");
            }
        });
        // One listener serves both buttons. The delete message shows only when my is 1, so any
        // other nonzero value shows the delete button with the report message. Confirming either
        // button calls report.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int messageID = data.my == 1 ? R.string.popup_delete : R.string.popup_report;
                new AlertDialog.Builder(getContext())
                    .setMessage(messageID)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            report(data.idx);
                        }
                    })
                .show();
            }
        };
        holder.ivDelete.setOnClickListener(listener);
        holder.ivReport.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Posts the food index and the app's language string to REPORT_FOOD.
     */
    private void report(int idx) {
        RequestParams params = new RequestParams();
        params.put("food_idx", idx);
        params.put("language", this.getContext().getString(R.string.language));
        this.commonHttpModel.checkLoginPost(this.getContext(), HTTP_URL.REPORT_FOOD, params, new HttpModel.OnHTTPListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(String.valueOf(result));
                    // Only a success status has an effect; other statuses, and failures in
                    // onFailure, show nothing.
                    if (json.getInt("status") == HttpModel.STATUS_SUCCESS) {
                        int messageID = 0;
                        int code = json.getInt("data");
                        // Codes 100 and 201 show the spam message and 200 shows the
                        // delete-complete message.
                        switch (code) {
                        case 100:
                            messageID = R.string.spam; break;
                        case 200:
                            messageID = R.string.complete_delete; break;
                        case 201:
                            messageID = R.string.spam; break;
                        }
                        Toast.makeText(getContext(), messageID, Toast.LENGTH_SHORT).show();
                        // Runs on every success status so the owning list reloads.
                        if (onRefreshListener_ != null)
                            onRefreshListener_.onRefresh();
                    }
                } catch (JSONException e) {
                    // Unparseable responses are only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode) {
            }
        });
    }
    /**
     * Set by the owning screen; when it is null, the list is not reloaded after a report.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener_;

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.onRefreshListener_ = listener;
    }

    /**
     * A food counts as bookmarked when BookmarkModel finds an entry for its index.
     */
    private boolean checkBookmark(int idx) {
        return (BookmarkModel.getInstance(getContext()).get(idx) != null);
    }

    private void insertBookmark(FoodData data) {
        // Stores the name, calories and nickname next to the index, so a bookmark keeps those
        // values as they were when it was saved.
        BookmarkModel.getInstance(getContext()).insert(data.idx, data.calorie_name, data.calorie, data.user_nickname);
    }

    private void deleteBookmark(int idx) {
        BookmarkModel.getInstance(getContext()).delete(idx);
    }
}
