/*
 * Server endpoints for the app's network calls, kept as named string constants. For example, the
 * post-writing screen uses INSERT_BOARD and FILE_UPLOAD.
 */
package tc.wo.mbseo.calorieapp2;

public class HTTP_URL {
public static final String SELECT_CALORIE = "http://203.0.113.10/calorieapp/food_select.php";
public static final String INSERT_FOOD = "http://203.0.113.10/calorieapp/food_insert.php";
public static final String INSERT_NICKNAME = "http://203.0.113.10/calorieapp/nickname_insert.php";
public static final String DETAIL_FOOD = "http://203.0.113.10/calorieapp/food_detail.php";
public static final String FOOD_LIKE = "http://203.0.113.10/calorieapp/food_like.php";
public static final String REPORT_FOOD = "http://203.0.113.10/calorieapp/food_report.php";
public static final String LOGIN = "http://203.0.113.10/calorieapp/login.php";
public static final String COMMUNITY_MAIN = "http://203.0.113.10/calorieapp/community_main.php";
public static final String SELECT_BOARD = "http://203.0.113.10/calorieapp/board_select.php";
public static final String SELECT_BOARD_DETAIL = "http://203.0.113.10/calorieapp/board_detail.php";
public static final String INSERT_BOARD = "http://203.0.113.10/calorieapp/board_insert.php";
public static final String GOOD = "http://203.0.113.10/calorieapp/board_good.php";
public static final String BOARD_REPORT = "http://203.0.113.10/calorieapp/board_report.php";
public static final String SELECT_REPLY = "http://203.0.113.10/calorieapp/comment_select.php";
public static final String REPLY_REPORT = "http://203.0.113.10/calorieapp/comment_report.php";
public static final String INSERT_REPLY = "http://203.0.113.10/calorieapp/comment_insert.php";
/**
 * The post-writing screen reads "status" and "data" from this endpoint's JSON reply, and "ret"
 * from the INSERT_BOARD reply.
 */
public static final String FILE_UPLOAD = "http://203.0.113.10/calorieapp/file_upload.php";
/**
 * Unlike the others, this one is on a different host and carries its whole query string inline,
 * including paging and filter parameters.
 */
public static final String TENPING = "http://tenping.kr/adbox/list?MemberID=YOUR_TENPING_MEMBER_ID&PageSize=10&CampaignType=0&MinClickPoint=0&MinCurrentPoint=0&ExistMiddleImage=&ExistRectangleImage=&IsPartner=";
}
