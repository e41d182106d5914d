/*
 * Renders board posts in a list. Each row shows a shortened title with its comment count, the
 * author id, and a line with the date, likes and views. It also shows a marker for posts under a
 * day old and an optional thumbnail loaded asynchronously by ImageLoader. Rows are recycled by the
 * list, and the thumbnail path stored as the image view's tag lets a reused row skip reloading an
 * image it already shows.
 */
package tc.wo.mbseo.calorieapp2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.models.datas.BoardData;
import tc.wo.mbseo.calorieapp2.utils.BoardUtil;
import tc.wo.mbseo.calorieapp2.utils.DateFormatUtil;
import tc.wo.mbseo.dordalio.utils.DateUtil;

/**
 * Starts empty and is filled through the ArrayAdapter add methods. Subclasses can change the row
 * layout by overriding getLayoutResId.
 */
public class BoardAdapter extends ArrayAdapter<BoardData> {
    public BoardAdapter(Context context) {
        super(context, 0, new ArrayList<BoardData>());
    }

    protected int getLayoutResId() {
        return (R.layout.adapter_board);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = LayoutInflater.from(parent.getContext()).inflate(this.getLayoutResId(), parent, false);
        final BoardData data = this.getItem(position);
        // A fresh holder is built on every call, so the view lookups run each time; the null
        // checks below allow a layout that lacks some of these views.
        final BoardViewHolder holder = new BoardViewHolder(convertView);
        this.titleEllipsize(holder.tvTitle, data.title, data.comment_count);
        if (holder.tvUserNickname != null)
            holder.tvUserNickname.setText(data.user_id);
        final Calendar calendar = DateUtil.parseDateFormat(data.registe, DateUtil.DB_DATE_FORMAT);
        final Calendar today = Calendar.getInstance();

        if (holder.tvInfo != null)
            holder.tvInfo.setText(String.format("%s, %s : %s, %s : %s",
                DateFormatUtil.dateFormat(this.getContext(), calendar),
                this.getContext().getString(R.string.good), data.good,
                this.getContext().getString(R.string.hit), data.count
            ));
        // The marker is hidden first because a recycled row may still show it from a previous
        // item.
        if (holder.ivNew != null)
            holder.ivNew.setVisibility(View.INVISIBLE);
        // diffDays counts whole 24-hour periods, not calendar days: a post from 23:00 yesterday
        // seen at 10:00 today is 11 hours old, so diffDays is 0 and the marker shows.
        long diffSec = (System.currentTimeMillis() - calendar.getTimeInMillis()) / 1000;
        long diffDays = diffSec / 60 / 60 / 24;
        if (holder.ivNew != null && diffDays == 0)
            holder.ivNew.setVisibility(View.VISIBLE);
        if (holder.ivThumb != null) {
            if (data.thumbnail_path != null)
            {
                // Reload only when the row's tag differs from this item's path. Clearing the
                // bitmap and cancelling the pending task keeps an earlier item's image from
                // landing in the reused row.
                if (holder.ivThumb.getTag() == null || !data.thumbnail_path.equals(String.valueOf(holder.ivThumb.getTag()))) {
                    holder.ivThumb.setVisibility(View.VISIBLE);
                    holder.ivThumb.setImageBitmap(null);
                    ImageLoader.getInstance().cancelDisplayTask(holder.ivThumb);
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .displayer(new FadeInBitmapDisplayer(500))
                        .build();

                    ImageLoader.getInstance().displayImage(data.thumbnail_path, holder.ivThumb, options);
                }
            } else {
                holder.ivThumb.setVisibility(View.GONE);
            }
            // The tag is set even to null, so the next item with a path reloads in this row.
            holder.ivThumb.setTag(data.thumbnail_path);
        }
        return convertView;
    }

    /**
     * Delegates to BoardUtil; a subclass can override this to change how titles are shortened.
     */
    public void titleEllipsize(TextView tvTitle, String title, int comment_count) {
        BoardUtil.titleEllipsize(tvTitle, title, comment_count);
    }
}
