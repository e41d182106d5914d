/*
 * Caches the six views of an adapter_stats row, so StatsListFragment can refill a recycled row
 * without looking them up again.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tc.wo.mbseo.calorieapp2.R;

class StatsViewHolder {
    public View view;
    public TextView tvDate;
    public TextView tvCalorie;
    public ImageView ivGoals;
    public TextView tvGoals;
    public ImageView ivAvg;
    public TextView tvAvg;

    /**
     * Expects a view inflated from adapter_stats; an id missing from it leaves the matching field
     * null.
     */
    public StatsViewHolder(View view) {
        this.view = view;
        tvDate = view.findViewById(R.id.tvDate);
        tvCalorie = view.findViewById(R.id.tvCalorie);
        ivGoals = view.findViewById(R.id.ivGoals);
        tvGoals = view.findViewById(R.id.tvGoals);
        ivAvg = view.findViewById(R.id.ivAvg);
        tvAvg = view.findViewById(R.id.tvAvg);
    }
}
