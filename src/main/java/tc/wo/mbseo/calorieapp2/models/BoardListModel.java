/*
 * Loads the board post list page by page from the board endpoint, filtered by board type, and
 * reads the reply status from the "ret" key. Changing the board type clears the loaded pages so
 * the next select starts fresh. updateCommentCount edits a loaded post locally.
 */
package tc.wo.mbseo.calorieapp2.models;

import com.loopj.android.http.RequestParams;

import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.models.datas.BoardData;

public class BoardListModel extends BaseSelectModel<BoardData> {
    static public final String NAME = "BoardListModel";

    /**
     * Holds -1 until setBoardType is called, and is sent as is with every page request.
     */
    private int board_type_ = -1;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getURL() {
        return HTTP_URL.SELECT_BOARD;
    }

    @Override
    protected String getResponseJsonStatusKey() {
        return "ret";
    }

    @Override
    public BoardData[] createDataList(int length) {
        return new BoardData[length];
    }

    @Override
    public Class getResponseDataClass() {
        return BoardData[].class;
    }

    @Override
    protected RequestParams makeRequestParams() {
        RequestParams rp = super.makeRequestParams();
        rp.put("board_type", board_type_);

        return rp;
    }

    public void updateCommentCount(int board_id, int comment_count)
    {
        // Scans from the last loaded entry backward and stops at the first post with that idx;
        // nothing is sent to the server.
        for(int i=length()-1; i>-1; --i) {
            BoardData data = getData(i);

            if(data != null && data.idx == board_id) {
                data.comment_count = comment_count;
                setData(i, data);
                break;
            }
        }
    }

    public void setBoardType(int type)
    {
        // Loaded pages are kept when the same type is set again and cleared only when it changes.
        if(board_type_ != type)
            reset();

        board_type_ = type;
    }
}
