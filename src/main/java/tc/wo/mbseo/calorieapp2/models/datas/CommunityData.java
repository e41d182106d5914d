/*
 * Groups community listings into six arrays: issue, popularity and lately hold ListBoardData rows,
 * while food, buff and before_after hold ImageBoardData rows.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

public class CommunityData
{
    public ListBoardData[] issue;
    public ListBoardData[] popularity;
    public ListBoardData[] lately;
    public ImageBoardData[] food;
    public ImageBoardData[] buff;
    public ImageBoardData[] before_after;

    /**
     * Row for the text lists, with a title, the poster and counts.
     */
    public static class ListBoardData
    {
        public int idx;
        public String title;
        public String user_id;
        public int board_type;
        public int good;
        public int user_idx;
        public int comment_count;
    }

    /**
     * Row for the image lists, carrying a thumbnail path instead of counts.
     */
    public static class ImageBoardData
    {
        public int idx;
        public String thumbnail_path;
        public String title;
        public String user_id;
    }
}
