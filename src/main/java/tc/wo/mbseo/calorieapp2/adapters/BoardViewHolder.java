/*
 * Holds the row views that BoardAdapter fills, found by resource id from the given row view
 * through StaticViewporter.findViewById. BoardAdapter builds a new holder on every getView call,
 * so these lookups repeat for each bind.
 */
package tc.wo.mbseo.calorieapp2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.dordalio.utils.StaticViewporter;

class BoardViewHolder {
    public View view;
    public ImageView ivNew;
    public TextView tvTitle;
    public TextView tvUserNickname;
    public TextView tvInfo;
    public ImageView ivThumb;

    public BoardViewHolder(View view) {
        this.view = view;
        this.ivNew = StaticViewporter.findViewById(view, R.id.ivNew);
        this.tvTitle = StaticViewporter.findViewById(view, R.id.tvTitle);
        this.tvUserNickname = StaticViewporter.findViewById(view, R.id.tvUserNickname);
        this.tvInfo = StaticViewporter.findViewById(view, R.id.tvInfo);
        this.ivThumb = StaticViewporter.findViewById(view, R.id.ivThumb);
    }
}
