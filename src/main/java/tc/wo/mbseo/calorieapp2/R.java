package tc.wo.mbseo.calorieapp2;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int bg_graph = 2131034149;
        public static int calorie_none = 2131034164;
        public static int calorie_risk = 2131034165;
        public static int calorie_warning = 2131034166;
        public static int colorAccent = 2131034172;
        public static int colorPrimary = 2131034173;
        public static int colorPrimaryDark = 2131034174;
        public static int line = 2131034234;
        public static int m_line = 2131034553;
        public static int m_screenBg = 2131034554;
        public static int m_tabBg = 2131034555;
        public static int m_tabTextColor = 2131034556;
        public static int nickname = 2131034712;
        public static int screenBg = 2131034727;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131099730;
        public static int activity_vertical_margin = 2131099731;
        public static int fab_margin = 2131099809;
        public static int title_size = 2131100247;
        public static int title_tab_size = 2131100248;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_graph_gradation = 2131165299;
        public static int calendar_day_selected = 2131165308;
        public static int check_bg = 2131165309;
        public static int ic_launcher_foreground = 2131165344;
        public static int image_text_bg = 2131165352;
        public static int like_bg = 2131165353;
        public static int line_rectangle_bg = 2131165354;
        public static int m_tab_selector = 2131165363;
        public static int rectangle_widget_none_bg = 2131165400;
        public static int rectangle_widget_risk_bg = 2131165401;
        public static int rectangle_widget_warning_bg = 2131165402;
    }

    public static final class id {
        private id() {}

        public static int adView = 2131230792;
        public static int cbShare = 2131230841;
        public static int cbTerms = 2131230842;
        public static int daumAdview = 2131230883;
        public static int detailAdView = 2131230895;
        public static int etContent = 2131230931;
        public static int etFoodCalorie = 2131230932;
        public static int etFoodCount = 2131230933;
        public static int etFoodName = 2131230934;
        public static int etGoalsCalorie = 2131230935;
        public static int etGoalsWeight = 2131230936;
        public static int etReply = 2131230937;
        public static int etSearch = 2131230938;
        public static int etTitle = 2131230939;
        public static int etUserNickname = 2131230940;
        public static int etWeight = 2131230941;
        public static int fabAdd = 2131230945;
        public static int fragment_container = 2131230960;
        public static int indicator = 2131230992;
        public static int ivAvg = 2131230998;
        public static int ivBook = 2131230999;
        public static int ivCalendarNext = 2131231000;
        public static int ivCalendarPrev = 2131231001;
        public static int ivClose = 2131231002;
        public static int ivDatabaseSetting = 2131231003;
        public static int ivDelete = 2131231004;
        public static int ivDownload = 2131231005;
        public static int ivEdit = 2131231006;
        public static int ivGallery = 2131231007;
        public static int ivGoals = 2131231008;
        public static int ivIcon = 2131231009;
        public static int ivImageContent = 2131231010;
        public static int ivMyPage = 2131231011;
        public static int ivNew = 2131231012;
        public static int ivPhoto = 2131231013;
        public static int ivReport = 2131231014;
        public static int ivSearch = 2131231015;
        public static int ivSetting = 2131231016;
        public static int ivThumb = 2131231017;
        public static int ivWeightValue = 2131231018;
        public static int ivWidgetBg = 2131231019;
        public static int ivWrite = 2131231020;
        public static int lcStats = 2131231026;
        public static int listview_background_shape = 2131231036;
        public static int llAddWeightMassage = 2131231037;
        public static int llBack = 2131231038;
        public static int llCommunityImageList = 2131231039;
        public static int llCommunityList = 2131231040;
        public static int llDay = 2131231041;
        public static int llFood = 2131231042;
        public static int llGood = 2131231043;
        public static int llImages = 2131231044;
        public static int llReply = 2131231045;
        public static int llWeight = 2131231046;
        public static int lvBoard = 2131231048;
        public static int lvContent = 2131231049;
        public static int lvFood = 2131231050;
        public static int lvStats = 2131231051;
        public static int pbLoad = 2131231152;
        public static int pvAd = 2131231161;
        public static int pvWrite = 2131231162;
        public static int rlBeforeAfter = 2131231172;
        public static int rlBuff = 2131231173;
        public static int rlDate = 2131231174;
        public static int rlDietDiary = 2131231175;
        public static int rlFood = 2131231176;
        public static int rlFreeBoard = 2131231177;
        public static int rlQuestion = 2131231178;
        public static int rlRead = 2131231179;
        public static int rlReset = 2131231180;
        public static int rlWeight = 2131231181;
        public static int rlWrite = 2131231182;
        public static int srlBoard = 2131231234;
        public static int srlFood = 2131231235;
        public static int svContent = 2131231249;
        public static int tabs = 2131231251;
        public static int tlCalendar = 2131231289;
        public static int tvAvg = 2131231302;
        public static int tvBoardType = 2131231303;
        public static int tvCalendar = 2131231304;
        public static int tvCalorie = 2131231305;
        public static int tvContent = 2131231306;
        public static int tvDate = 2131231307;
        public static int tvDay = 2131231308;
        public static int tvFoodCalorie = 2131231309;
        public static int tvFoodName = 2131231310;
        public static int tvGoalWeight = 2131231311;
        public static int tvGoals = 2131231312;
        public static int tvGood = 2131231313;
        public static int tvInfo = 2131231314;
        public static int tvInputCalorie = 2131231315;
        public static int tvIssue = 2131231316;
        public static int tvKcal = 2131231317;
        public static int tvKg = 2131231318;
        public static int tvLately = 2131231319;
        public static int tvOk = 2131231320;
        public static int tvPopularity = 2131231321;
        public static int tvTabBeforeAfter = 2131231322;
        public static int tvTabBuff = 2131231323;
        public static int tvTabFood = 2131231324;
        public static int tvTerms = 2131231325;
        public static int tvText = 2131231326;
        public static int tvTitle = 2131231327;
        public static int tvToUserNickname = 2131231328;
        public static int tvToday = 2131231329;
        public static int tvTodayKcal = 2131231330;
        public static int tvTotalCalorie = 2131231331;
        public static int tvUserNickname = 2131231332;
        public static int tvWeight = 2131231333;
        public static int tvWeightValue = 2131231334;
        public static int viewpager = 2131231354;
        public static int vpContent = 2131231357;
        public static int vpInfo = 2131231358;
    }

    public static final class layout {
        private layout() {}

        public static int activity_board = 2131427356;
        public static int activity_board_detail = 2131427357;
        public static int activity_board_write = 2131427358;
        public static int activity_launch = 2131427359;
        public static int activity_main = 2131427360;
        public static int activity_my_page = 2131427361;
        public static int activity_photo = 2131427362;
        public static int adapter_board = 2131427363;
        public static int adapter_board_b = 2131427364;
        public static int adapter_bookmark = 2131427365;
        public static int adapter_calendar = 2131427366;
        public static int adapter_community_image_list = 2131427367;
        public static int adapter_community_list = 2131427368;
        public static int adapter_food = 2131427369;
        public static int adapter_image_board = 2131427370;
        public static int adapter_reply = 2131427371;
        public static int adapter_stats = 2131427372;
        public static int component_banner_ad = 2131427382;
        public static int component_image = 2131427383;
        public static int component_tenping = 2131427384;
        public static int dialog_fragment_add_food = 2131427401;
        public static int dialog_fragment_add_weight = 2131427402;
        public static int dialog_fragment_data_setting = 2131427403;
        public static int dialog_fragment_intake_food = 2131427404;
        public static int dialog_fragment_setting = 2131427405;
        public static int fragment_board = 2131427406;
        public static int fragment_bookmark_list = 2131427407;
        public static int fragment_calender = 2131427408;
        public static int fragment_community = 2131427409;
        public static int fragment_food_list = 2131427410;
        public static int fragment_grid_board = 2131427411;
        public static int fragment_stats_graph = 2131427412;
        public static int fragment_stats_list = 2131427413;
        public static int fragment_text = 2131427414;
        public static int widget_layout = 2131427503;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int bg_data_icon = 2131492864;
        public static int ic_launcher = 2131492865;
        public static int icon_back = 2131492866;
        public static int icon_cake = 2131492867;
        public static int icon_chk_none = 2131492868;
        public static int icon_chk_selected = 2131492869;
        public static int icon_close_b = 2131492870;
        public static int icon_coffee_bag = 2131492871;
        public static int icon_coffee_cup = 2131492872;
        public static int icon_coffee_grinder = 2131492873;
        public static int icon_coffee_shop = 2131492874;
        public static int icon_delete = 2131492875;
        public static int icon_delete_g = 2131492876;
        public static int icon_down = 2131492877;
        public static int icon_download = 2131492878;
        public static int icon_dropdown = 2131492879;
        public static int icon_gallery = 2131492880;
        public static int icon_my_page = 2131492881;
        public static int icon_new = 2131492882;
        public static int icon_next_b = 2131492883;
        public static int icon_next_w = 2131492884;
        public static int icon_pen = 2131492885;
        public static int icon_pen_g = 2131492886;
        public static int icon_plus = 2131492887;
        public static int icon_prev_b = 2131492888;
        public static int icon_prev_w = 2131492889;
        public static int icon_reply_write = 2131492890;
        public static int icon_report = 2131492891;
        public static int icon_report_g = 2131492892;
        public static int icon_sd_read = 2131492893;
        public static int icon_sd_reset = 2131492894;
        public static int icon_sd_write = 2131492895;
        public static int icon_setting = 2131492896;
        public static int icon_speech_m = 2131492897;
        public static int icon_tab_board = 2131492898;
        public static int icon_tab_calendar = 2131492899;
        public static int icon_tab_zoom = 2131492900;
        public static int icon_tea = 2131492901;
        public static int icon_up = 2131492902;
        public static int icon_write = 2131492903;
        public static int icon_zoom = 2131492904;
        public static int icon_zoom_p = 2131492905;
        public static int intro_bg = 2131492906;
        public static int intro_company_logo = 2131492907;
        public static int intro_main_logo = 2131492908;
        public static int main_list_star_none = 2131492909;
        public static int main_list_star_select = 2131492910;
        public static int main_title_bg = 2131492911;
        public static int main_title_bg_tab = 2131492912;
        public static int main_title_logo = 2131492913;
        public static int my_page_title_bg = 2131492914;
        public static int widget_preview = 2131492915;
    }

    public static final class string {
        private string() {}

        public static int action_settings = 2131689499;
        public static int add_calorie_input_message = 2131689501;
        public static int add_food_input_message = 2131689502;
        public static int add_reply = 2131689503;
        public static int admin = 2131689527;
        public static int admob_app_id = 2131689528;
        public static int app_info = 2131689530;
        public static int app_name = 2131689531;
        public static int app_title = 2131689532;
        public static int appraisal = 2131689534;
        public static int avg = 2131689535;
        public static int back = 2131689536;
        public static int best_app = 2131689537;
        public static int bmi = 2131689538;
        public static int bookmark = 2131689539;
        public static int btn_appraisal = 2131689542;
        public static int calorie = 2131689550;
        public static int calorie_memo = 2131689551;
        public static int cancel = 2131689552;
        public static int change_message = 2131689553;
        public static int chk_terms = 2131689558;
        public static int community_beforeAfter = 2131689578;
        public static int community_buff = 2131689579;
        public static int community_diary = 2131689580;
        public static int community_food = 2131689581;
        public static int community_free = 2131689582;
        public static int community_question = 2131689583;
        public static int complete_delete = 2131689584;
        public static int complete_food_add = 2131689585;
        public static int complete_reset = 2131689586;
        public static int complete_weight = 2131689587;
        public static int content = 2131689588;
        public static int current_calorie = 2131689590;
        public static int daily_diary = 2131689591;
        public static int data = 2131689592;
        public static int date = 2131689593;
        public static int date_days = 2131689594;
        public static int date_hrs = 2131689595;
        public static int date_mins = 2131689596;
        public static int date_months = 2131689597;
        public static int date_secs = 2131689598;
        public static int date_years = 2131689599;
        public static int day = 2131689600;
        public static int db_backup = 2131689601;
        public static int db_backup_complete = 2131689602;
        public static int db_import = 2131689603;
        public static int db_import_complete = 2131689604;
        public static int db_import_message = 2131689605;
        public static int delete = 2131689606;
        public static int diet_camera = 2131689607;
        public static int edit = 2131689608;
        public static int error_add = 2131689609;
        public static int fail = 2131689614;
        public static int finish = 2131689618;
        public static int finish_message = 2131689619;
        public static int goals = 2131689620;
        public static int goals_check = 2131689621;
        public static int good = 2131689622;
        public static int hello_world = 2131689623;
        public static int hit = 2131689625;
        public static int issue = 2131689627;
        public static int kcal = 2131689629;
        public static int kg = 2131689630;
        public static int language = 2131689632;
        public static int lately = 2131689633;
        public static int lb = 2131689634;
        public static int like = 2131689635;
        public static int loading = 2131689636;
        public static int main_Edit_Text = 2131689652;
        public static int message_appraisal = 2131689673;
        public static int message_no_count = 2131689674;
        public static int my_info = 2131689711;
        public static int network_error = 2131689715;
        public static int nick_name = 2131689716;
        public static int no_calorie = 2131689717;
        public static int no_content = 2131689718;
        public static int no_target_calorie = 2131689719;
        public static int no_target_weight = 2131689720;
        public static int no_title = 2131689721;
        public static int no_weight = 2131689722;
        public static int not_msg_terms = 2131689723;
        public static int ok = 2131689735;
        public static int ok_add = 2131689736;
        public static int ok_eidt = 2131689737;
        public static int ok_eidt_complete = 2131689738;
        public static int popularity = 2131689744;
        public static int popup_Name_Edit_Text = 2131689745;
        public static int popup_add_count = 2131689746;
        public static int popup_add_nickname = 2131689747;
        public static int popup_add_nickname_complete = 2131689748;
        public static int popup_calendar = 2131689749;
        public static int popup_calorie = 2131689750;
        public static int popup_calorie_Edit_Text = 2131689751;
        public static int popup_delete = 2131689752;
        public static int popup_edit_user = 2131689753;
        public static int popup_food_name = 2131689754;
        public static int popup_nickName_Edit_Text = 2131689755;
        public static int popup_registe_user = 2131689756;
        public static int popup_report = 2131689757;
        public static int popup_title_nickname = 2131689758;
        public static int real_search = 2131689759;
        public static int reset = 2131689760;
        public static int reset_msg = 2131689761;
        public static int same_nickname = 2131689769;
        public static int sd_card = 2131689770;
        public static int share = 2131689772;
        public static int spam = 2131689773;
        public static int statistics = 2131689774;
        public static int statistics_graph = 2131689775;
        public static int statistics_list = 2131689776;
        public static int target_calorie = 2131689778;
        public static int title = 2131689779;
        public static int title_activity_add_calorie = 2131689780;
        public static int title_activity_intro = 2131689781;
        public static int title_calorie_add = 2131689782;
        public static int title_food_add = 2131689783;
        public static int title_food_edit = 2131689784;
        public static int title_weight_goals = 2131689785;
        public static int trigger_ad_unit_id = 2131689786;
        public static int view_terms = 2131689787;
        public static int wait = 2131689788;
        public static int week0 = 2131689790;
        public static int week1 = 2131689791;
        public static int week2 = 2131689792;
        public static int week3 = 2131689793;
        public static int week4 = 2131689794;
        public static int week5 = 2131689795;
        public static int week6 = 2131689796;
        public static int weight = 2131689797;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131755017;
        public static int AppTheme_AppBarOverlay = 2131755018;
        public static int AppTheme_PopupOverlay = 2131755019;
        public static int MyPageTheme = 2131755304;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131755543;
    }

    public static final class xml {
        private xml() {}

        public static int calorie_widget = 2131886080;
    }
}
