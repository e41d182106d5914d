/*
 * Keeps one process-wide bookmark store backed by the local database manager rather than the
 * server. get loads the table lazily into the data map. insert and delete write to the database,
 * then reload the map and call every registered update listener. toSearchStrByCalorieDataList runs
 * its own search query and converts the rows into FoodData without touching the cached map.
 */
package tc.wo.mbseo.calorieapp2.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import tc.wo.mbseo.calorieapp2.db.DBBookmarkManager;
import tc.wo.mbseo.calorieapp2.models.datas.BookmarkData;
import tc.wo.mbseo.calorieapp2.models.datas.FoodData;

public class BookmarkModel {
    public interface OnUpdateListener {
        abstract public void update();
    }

    public Map<Integer, BookmarkData> data = null;
    public ArrayList<OnUpdateListener> listenerList = null;
    protected Context context = null;
    /**
     * Created by getInstance with the first context passed; contexts given to later calls are
     * ignored.
     */
    static public BookmarkModel instance = null;

    static public BookmarkModel getInstance(Context context)
    {
        if(instance == null)
            instance = new BookmarkModel(context);

        return instance;
    }

    protected BookmarkModel(Context context)
    {
        this.context = context;
        this.listenerList = new ArrayList<OnUpdateListener>();
    }

    public BookmarkData get(int idx)
    {
        // The first access loads the unfiltered table. Later calls reuse whatever map the last
        // select left, including a filtered one from select(searchStr).
        if(data == null) {
            select();
        }

        return data.get(idx);
    }

    public void addOnUpdateListener(OnUpdateListener l)
    {
        listenerList.add(l);
    }

    public boolean hasOnUpdateListener(OnUpdateListener l)
    {
        // Membership uses the listener's equals, as indexOf does.
        return !(listenerList.indexOf(l) == -1);
    }

    public boolean removeOnUpdateListener(OnUpdateListener l)
    {
        return listenerList.remove(l);
    }

    public Map<Integer, BookmarkData> select()
    {
        return select("");
    }

    public Map<Integer, BookmarkData> select(String searchStr)
    {
        // Replaces the cached map with this query's result, so get reads from it afterward.
        return (data = DBBookmarkManager.getInstance(context).select(searchStr));
    }

    public ArrayList<FoodData> toSearchStrByCalorieDataList(String searchStr)
    {
        // This local map shadows the field, so the cache used by get stays unchanged.
        Map<Integer, BookmarkData> data = DBBookmarkManager.getInstance(context).select(searchStr);
        BookmarkData d;
        FoodData foodData;
        ArrayList<FoodData> list = new ArrayList<FoodData>();

        for(Integer key: data.keySet()) {
            d = data.get(key);

            foodData = new FoodData();
            foodData.calorie = d.calorie;
            foodData.calorie_name = d.calorie_name;
            foodData.idx = d.bookmark_idx;
            foodData.user_nickname = d.user_nickname;
            // Each row is inserted at the front, so the list comes out in the reverse of the map's
            // key iteration order.
            list.add(0, foodData);
        }

        return list;
    }

    protected void notifyDataSetChanged()
    {
        // The map is reloaded before listeners run, so a listener calling get sees the changed
        // rows.
        select();

        for(OnUpdateListener l: listenerList)
            l.update();
    }

    public void insert(int idx, String calorie_name, int calorie, String user_nickname)
    {
        DBBookmarkManager.getInstance(context).insert(idx, calorie_name, calorie, user_nickname);
        notifyDataSetChanged();
    }

    public void delete(int idx)
    {
        DBBookmarkManager.getInstance(context).delete(idx);
        notifyDataSetChanged();
    }
}
