package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Context;

/**
 * 타이틀 구성을 지원하는 필요한 프래그먼트에서 구현
 * 이 인터페이스를 이용해 타이틀을 텍스트뷰를 구성한다.
 *
 */
public interface ITitleFragment {
    String getTitle(Context context);
}
