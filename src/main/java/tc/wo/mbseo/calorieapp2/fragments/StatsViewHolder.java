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

    public StatsViewHolder(View view) {
        this.view = view;
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvCalorie = (TextView) view.findViewById(R.id.tvCalorie);
        ivGoals = (ImageView) view.findViewById(R.id.ivGoals);
        tvGoals = (TextView) view.findViewById(R.id.tvGoals);
        ivAvg = (ImageView) view.findViewById(R.id.ivAvg);
        tvAvg = (TextView) view.findViewById(R.id.tvAvg);
    }
}
