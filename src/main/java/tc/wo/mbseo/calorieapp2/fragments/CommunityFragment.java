/*
 * Builds the community home screen. Six board buttons each open BoardActivity with a board type.
 * One POST sends the UI language to the community main URL; on success the response fills a set of
 * three list boards and a set of three image boards. The title arrays and data arrays share index
 * order, so a tab click finds its position in the title array and shows the board at that
 * position. Tabs can be clicked before the response arrives; only their styling changes until the
 * data exists.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import tc.wo.mbseo.calorieapp2.BoardActivity;
import tc.wo.mbseo.calorieapp2.BoardDetailActivity;
import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.models.datas.BoardType;
import tc.wo.mbseo.calorieapp2.models.datas.CommunityData;
import tc.wo.mbseo.calorieapp2.utils.BoardUtil;
import tc.wo.mbseo.dordalio.models.CommonHttpModel;
import tc.wo.mbseo.dordalio.models.HttpModel;

public class CommunityFragment extends Fragment {

    /**
     * Sends the main-screen request; created in onActivityCreated.
     */
    private CommonHttpModel commonHttpModel;

    private RelativeLayout rlFreeBoard;
    private RelativeLayout rlDietDiary;
    private RelativeLayout rlQuestion;
    private RelativeLayout rlFood;
    private RelativeLayout rlBuff;
    private RelativeLayout rlBeforeAfter;
    private LinearLayout llCommunityList;

    private TextView tvPopularity;
    private TextView tvLately;
    private TextView tvIssue;
    /**
     * Order is popularity, lately, issue; it must match the row order of communityBoardList.
     */
    private TextView [] tvBoardTitleList;
    /**
     * Null until the server answers; rows are popularity, lately and issue.
     */
    private CommunityData.ListBoardData[][] communityBoardList;
    /**
     * Null until the server answers; rows are buff, before_after and food, matching
     * tvImageBoardTitleList.
     */
    private CommunityData.ImageBoardData[][] communityImageBoardList;

    private TextView tvTabFood;
    private TextView tvTabBeforeAfter;
    private TextView tvTabBuff;
    /**
     * Order is buff, before-after, food; this, not the order the listeners are set, decides the
     * position used.
     */
    private TextView[] tvImageBoardTitleList;

    private LinearLayout llCommunityImageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_community, container, false);

        rlFreeBoard = v.findViewById(R.id.rlFreeBoard);
        rlDietDiary = v.findViewById(R.id.rlDietDiary);
        rlQuestion = v.findViewById(R.id.rlQuestion);
        rlFood = v.findViewById(R.id.rlFood);
        rlBuff = v.findViewById(R.id.rlBuff);
        rlBeforeAfter = v.findViewById(R.id.rlBeforeAfter);
        llCommunityList = v.findViewById(R.id.llCommunityList);

        tvPopularity = v.findViewById(R.id.tvPopularity);
        tvLately = v.findViewById(R.id.tvLately);
        tvIssue = v.findViewById(R.id.tvIssue);
        tvTabFood = v.findViewById(R.id.tvTabFood);
        tvTabBeforeAfter = v.findViewById(R.id.tvTabBeforeAfter);
        tvTabBuff = v.findViewById(R.id.tvTabBuff);
        llCommunityImageList = v.findViewById(R.id.llCommunityImageList);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        commonHttpModel = new CommonHttpModel(getContext());

        rlFreeBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BoardActivity.class, BoardType.FREE_BOARD);
            }
        });

        rlDietDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BoardActivity.class, BoardType.DIET_DIARY);
            }
        });

        rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BoardActivity.class, BoardType.QUESTION);
            }
        });

        rlBuff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BoardActivity.class, BoardType.BUFF);
            }
        });

        rlFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BoardActivity.class, BoardType.FOOD);
            }
        });

        rlBeforeAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BoardActivity.class, BoardType.BEFORE_AFTER);
            }
        });

        // The language string from resources goes with the request so the server can return posts
        // for that locale.
        RequestParams params = new RequestParams();
        params.put("language", getString(R.string.language));
        commonHttpModel.macroPost(getContext(), HTTP_URL.COMMUNITY_MAIN, params, new HttpModel.ClassHttpResponseHandler(CommunityData.class) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CommunityData communityData = (CommunityData) data;
                // Runs only for a successful response parsed into CommunityData by the handler.
                applyCommunityData(communityData);
            }
        });

        View.OnClickListener tvBoardTitleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the clicked tab by identity; position stays 0 if the view is not in the
                // array.
                int position = 0;
                for (int i = 0; i < tvBoardTitleList.length; ++i) {
                    if (tvBoardTitleList[i] == view) {
                        position = i;
                        break;
                    }
                }

                selectBoardList(position);
            }
        };

        tvBoardTitleList = new TextView[] { tvPopularity, tvLately, tvIssue };
        tvPopularity.setOnClickListener(tvBoardTitleClickListener);
        tvLately.setOnClickListener(tvBoardTitleClickListener);
        tvIssue.setOnClickListener(tvBoardTitleClickListener);

        View.OnClickListener tvImageBoardTitleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = 0;
                for (int i = 0; i < tvImageBoardTitleList.length; ++i) {
                    if (tvImageBoardTitleList[i] == view) {
                        position = i;
                        break;
                    }
                }

                selectImageBoardList(position);
            }
        };
        tvImageBoardTitleList = new TextView[] { tvTabBuff, tvTabBeforeAfter, tvTabFood };
        tvTabFood.setOnClickListener(tvImageBoardTitleClickListener);
        tvTabBeforeAfter.setOnClickListener(tvImageBoardTitleClickListener);
        tvTabBuff.setOnClickListener(tvImageBoardTitleClickListener);
    }

    /**
     * Stores both sets in tab order, then selects the first tab of each so the screen opens on
     * popularity and buff.
     */
    protected void applyCommunityData(CommunityData communityData) {
        communityBoardList = new CommunityData.ListBoardData[][] {
                communityData.popularity,
                communityData.lately,
                communityData.issue
        };
        communityImageBoardList = new CommunityData.ImageBoardData[][] {
                communityData.buff,
                communityData.before_after,
                communityData.food
        };
        selectBoardList(0);
        selectImageBoardList(0);
    }

    /**
     * The chosen tab turns black and bold, and the others turn grey and normal; this runs before
     * the data check so styling always follows the click.
     */
    private void selectBoardList(int position) {
        for (int i = 0; i < tvBoardTitleList.length; ++i) {
            TextView tab = tvBoardTitleList[i];

            if (i == position) {
                tab.setTextColor(Color.parseColor("#000000"));
                tab.setTypeface(null, Typeface.BOLD);
            } else {
                tab.setTextColor(Color.parseColor("#929096"));
                tab.setTypeface(null, Typeface.NORMAL);
            }
        }

        // the lists are only set once the server has answered
        if (communityBoardList != null) {
            applyListBoardData(communityBoardList[position]);
        }
    }

    /**
     * The chosen image tab gets a white background, and the others get the outlined rectangle
     * drawable.
     */
    private void selectImageBoardList(int position) {
        for (int i = 0; i < tvImageBoardTitleList.length; ++i) {
            TextView tab = tvImageBoardTitleList[i];

            if (i == position) {
                tab.setBackgroundColor(Color.WHITE);
            } else {
                tab.setBackgroundResource(R.drawable.line_rectangle_bg);
            }
        }

        if (communityImageBoardList != null) {
            applyImageBoardData(communityImageBoardList[position]);
        }
    }

    /**
     * Maps a post's board type to its localized name; an unknown type gives an empty string, shown
     * as "[]".
     */
    protected String getBoardTitle(int type) {
        switch (type) {
        case BoardType.FREE_BOARD: return getString(R.string.community_free);
        case BoardType.DIET_DIARY: return getString(R.string.community_diary);
        case BoardType.QUESTION: return getString(R.string.community_question);
        case BoardType.FOOD: return getString(R.string.community_food);
        case BoardType.BUFF: return getString(R.string.community_buff);
        case BoardType.BEFORE_AFTER: return getString(R.string.community_beforeAfter);
        }

        return "";
    }

    protected void applyListBoardData(final CommunityData.ListBoardData[] list) {
        // Old rows are cleared before the context check, so a detached fragment ends up with an
        // empty list and inflates nothing.
        llCommunityList.removeAllViews();

        if (getContext() == null) {
            return;
        }

        for (final CommunityData.ListBoardData data : list) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.adapter_community_list, llCommunityList, false);
            TextView tvTitle = v.findViewById(R.id.tvTitle);
            TextView tvUserNickname = v.findViewById(R.id.tvUserNickname);
            TextView tvInfo = v.findViewById(R.id.tvInfo);
            TextView tvBoardType = v.findViewById(R.id.tvBoardType);

            // BoardUtil sets the title with the comment count; the other fields fill the nickname,
            // the ", good N" line and the bracketed board name.
            BoardUtil.titleEllipsize(tvTitle, data.title, data.comment_count);
            tvUserNickname.setText(data.user_id);
            tvInfo.setText(String.format(", %s %d", getString(R.string.good), data.good));
            tvBoardType.setText(String.format("[%s]", getBoardTitle(data.board_type)));

            // Each row opens BoardDetailActivity for that post's idx.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BoardDetailActivity.class);
                    intent.putExtra(BoardDetailActivity.KEY_BOARD_IDX, data.idx);
                    startActivity(intent);
                }
            });

            llCommunityList.addView(v);
        }
    }

    protected void applyImageBoardData(final CommunityData.ImageBoardData[] list) {
        llCommunityImageList.removeAllViews();

        if (getContext() == null) {
            return;
        }

        for (final CommunityData.ImageBoardData data : list) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.adapter_community_image_list, llCommunityImageList, false);

            ImageView ivThumb = v.findViewById(R.id.ivThumb);
            TextView tvTitle = v.findViewById(R.id.tvTitle);

            // Any pending load for the view is cancelled and its bitmap cleared before the
            // thumbnail loads asynchronously with a 500 ms fade-in.
            ImageLoader.getInstance().cancelDisplayTask(ivThumb);
            ivThumb.setImageBitmap(null);
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();
            ImageLoader.getInstance().displayImage(data.thumbnail_path, ivThumb, option);
            tvTitle.setText(data.title);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BoardDetailActivity.class);
                    intent.putExtra(BoardDetailActivity.KEY_BOARD_IDX, data.idx);
                    startActivity(intent);
                }
            });

            llCommunityImageList.addView(v);
        }
    }

    /**
     * Overloads the Fragment's startActivity: it starts the given activity with the board type
     * under BoardActivity.KEY_BOARD_TYPE.
     */
    private void startActivity(Class cls, int boardType) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(BoardActivity.KEY_BOARD_TYPE, boardType);
        startActivity(intent);
    }
}
