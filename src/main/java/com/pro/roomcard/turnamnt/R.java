package com.pro.roomcard.turnamnt;

public final class R {
  private R() {}

  public static final class anim {
    public static final int blinking = 0x7f01000c;

    public static final int cycle = 0x7f010019;

    public static final int layout = 0x7f01001f;

    public static final int layout_out = 0x7f010020;

    public static final int layoutanim = 0x7f010021;

    public static final int left = 0x7f010022;

    public static final int list_layout_controller = 0x7f010027;

    public static final int no_anim = 0x7f010033;

    public static final int right = 0x7f010036;

    public static final int rotate = 0x7f010037;

    public static final int scale = 0x7f010038;

    public static final int shake = 0x7f010039;

    public static final int slide_down = 0x7f01003a;

    public static final int slide_right = 0x7f01003b;

    public static final int slide_up = 0x7f01003c;

    public static final int trans_left_in = 0x7f01003d;

    public static final int trans_left_out = 0x7f01003e;

    public static final int trans_right_in = 0x7f01003f;

    public static final int trans_right_out = 0x7f010040;

    private anim() {}
  }

  public static final class color {
    public static final int background = 0x7f060040;

    public static final int bg = 0x7f060045;

    public static final int bg_text = 0x7f060046;

    public static final int black = 0x7f060047;

    public static final int blue = 0x7f060048;

    public static final int bottom_nav = 0x7f060049;

    public static final int colorAccent = 0x7f06005a;

    public static final int colorPrimary = 0x7f06005b;

    public static final int colorPrimaryDark = 0x7f06005c;

    public static final int controlBg = 0x7f060068;

    public static final int controlsIcon = 0x7f060069;

    public static final int darkBlack = 0x7f06006a;

    public static final int end = 0x7f060095;

    public static final int feeds_bg = 0x7f0600a0;

    public static final int gray = 0x7f0600a3;

    public static final int grayLight = 0x7f0600a4;

    public static final int green = 0x7f0600a5;

    public static final int icon = 0x7f0600a8;

    public static final int icon_color = 0x7f0600a9;

    public static final int link = 0x7f0600aa;

    public static final int purple_200 = 0x7f060326;

    public static final int purple_500 = 0x7f060327;

    public static final int purple_700 = 0x7f060328;

    public static final int red = 0x7f060329;

    public static final int shimmer = 0x7f060330;

    public static final int shimmerExtraLight = 0x7f060331;

    public static final int shimmerLight = 0x7f060332;

    public static final int start = 0x7f060333;

    public static final int teal_200 = 0x7f06033a;

    public static final int teal_700 = 0x7f06033b;

    public static final int text = 0x7f06033c;

    public static final int transparent = 0x7f06033f;

    public static final int white = 0x7f060340;

    public static final int yellow = 0x7f060341;

    private color() {}
  }

  public static final class drawable {
    public static final int bg_list_native_ad = 0x7f080110;

    public static final int bg_video_list_no_ad = 0x7f080111;

    public static final int bottom_selector = 0x7f080112;

    public static final int btn_bg = 0x7f080114;

    public static final int category_icon_bg = 0x7f08011e;

    public static final int cover = 0x7f080133;

    public static final int diamond = 0x7f080139;

    public static final int earn = 0x7f08013a;

    public static final int gradient_bg = 0x7f08018c;

    public static final int ic_account = 0x7f08018d;

    public static final int ic_back = 0x7f08018f;

    public static final int ic_google_color = 0x7f080193;

    public static final int ic_home = 0x7f080194;

    public static final int ic_insta = 0x7f080195;

    public static final int ic_launcher_background = 0x7f080197;

    public static final int ic_launcher_foreground = 0x7f080198;

    public static final int ic_learn = 0x7f080199;

    public static final int ic_left = 0x7f08019a;

    public static final int ic_live = 0x7f08019b;

    public static final int ic_menu = 0x7f08019f;

    public static final int ic_privacy = 0x7f0801a5;

    public static final int ic_search = 0x7f0801a6;

    public static final int ic_share = 0x7f0801a8;

    public static final int ic_web = 0x7f0801a9;

    public static final int ic_youtube = 0x7f0801aa;

    public static final int input_bg = 0x7f0801ac;

    public static final int logo = 0x7f0801ad;

    public static final int pending = 0x7f0801f6;

    public static final int roomback = 0x7f0801f7;

    public static final int round_corner = 0x7f0801f8;

    public static final int thumb = 0x7f0801fb;

    public static final int top_icon = 0x7f0801fe;

    public static final int track = 0x7f0801ff;

    private drawable() {}
  }

  public static final class font {
    public static final int hindi = 0x7f090000;

    public static final int poppins = 0x7f090001;

    public static final int poppins_bold = 0x7f090002;

    public static final int rubik = 0x7f090004;

    private font() {}
  }

  public static final class id {
    public static final int ad_advertiser = 0x7f0a0048;

    public static final int ad_body = 0x7f0a0049;

    public static final int ad_call_to_action = 0x7f0a004a;

    public static final int ad_headline = 0x7f0a004d;

    public static final int ad_icon = 0x7f0a004e;

    public static final int ad_media = 0x7f0a004f;

    public static final int ad_price = 0x7f0a0051;

    public static final int ad_stars = 0x7f0a0052;

    public static final int ad_store = 0x7f0a0053;

    public static final int amount = 0x7f0a0087;

    public static final int amountvalue = 0x7f0a0088;

    public static final int appTitle = 0x7f0a008f;

    public static final int apply_view = 0x7f0a00a4;

    public static final int banner_details = 0x7f0a00b2;

    public static final int banner_posts = 0x7f0a00b5;

    public static final int bottom_nav = 0x7f0a00c0;

    public static final int bottom_qna = 0x7f0a00c1;

    public static final int btn_login = 0x7f0a00cb;

    public static final int btn_signup = 0x7f0a00cc;

    public static final int btn_update = 0x7f0a00cd;

    public static final int buttonJoinSubmit = 0x7f0a00cf;

    public static final int buttonRequestPayout = 0x7f0a00d1;

    public static final int buttonSubmit = 0x7f0a00d2;

    public static final int buydimond = 0x7f0a00d3;

    public static final int character_skill = 0x7f0a00e4;

    public static final int close_button = 0x7f0a00ed;

    public static final int coimpaddview = 0x7f0a00ef;

    public static final int coinearned = 0x7f0a00f0;

    public static final int coinsValue = 0x7f0a00f1;

    public static final int coinsview = 0x7f0a00f2;

    public static final int confirm_close_recharge = 0x7f0a00f8;

    public static final int confirm_payRecharge_loader = 0x7f0a00f9;

    public static final int confirm_payRecharge_txt = 0x7f0a00fa;

    public static final int confirm_recharge_validity = 0x7f0a00fb;

    public static final int create_id = 0x7f0a0107;

    public static final int create_room = 0x7f0a0108;

    public static final int createroom = 0x7f0a0109;

    public static final int createroomlimit = 0x7f0a010a;

    public static final int cv_video_thumb = 0x7f0a0111;

    public static final int dimondicon = 0x7f0a0122;

    public static final int drawer_layout = 0x7f0a0131;

    public static final int editTextChannelLink = 0x7f0a013b;

    public static final int editTextCoins = 0x7f0a013c;

    public static final int editTextId = 0x7f0a013d;

    public static final int editTextMobileNumber = 0x7f0a013e;

    public static final int editTextName = 0x7f0a013f;

    public static final int editTextPass = 0x7f0a0140;

    public static final int editTextRoomLimit = 0x7f0a0141;

    public static final int editTextVideoLink = 0x7f0a0142;

    public static final int edit_profile_Email = 0x7f0a0143;

    public static final int edit_profile_Name = 0x7f0a0144;

    public static final int edit_profile_Password = 0x7f0a0145;

    public static final int edit_profile_number = 0x7f0a0146;

    public static final int edit_user_profile = 0x7f0a0148;

    public static final int emailTextView = 0x7f0a014a;

    public static final int emptyMessage = 0x7f0a014d;

    public static final int empty_image = 0x7f0a014e;

    public static final int etEmail = 0x7f0a0154;

    public static final int etName = 0x7f0a0155;

    public static final int etNumber = 0x7f0a0156;

    public static final int etPassword = 0x7f0a0157;

    public static final int etPasword = 0x7f0a0158;

    public static final int fall_damage = 0x7f0a018f;

    public static final int finalroomid = 0x7f0a0194;

    public static final int finalroompass = 0x7f0a0195;

    public static final int fl = 0x7f0a019f;

    public static final int fl_adplaceholder = 0x7f0a01a0;

    public static final int fl_adplaceholder1 = 0x7f0a01a1;

    public static final int fragment_container = 0x7f0a01a5;

    public static final int gamemode = 0x7f0a01aa;

    public static final int ic_home = 0x7f0a01bb;

    public static final int imageViewGif = 0x7f0a01c4;

    public static final int image_slider = 0x7f0a01c7;

    public static final int image_view = 0x7f0a01c8;

    public static final int impressionsvalue = 0x7f0a01ca;

    public static final int impressionsview = 0x7f0a01cb;

    public static final int item_category_iconBg = 0x7f0a01d5;

    public static final int item_category_title = 0x7f0a01d6;

    public static final int item_month_icon = 0x7f0a01d7;

    public static final int item_month_title = 0x7f0a01d8;

    public static final int item_sub_cover = 0x7f0a01d9;

    public static final int item_sub_title = 0x7f0a01da;

    public static final int join = 0x7f0a01dc;

    public static final int join_view = 0x7f0a01dd;

    public static final int joinroomlimit = 0x7f0a01de;

    public static final int jump_high = 0x7f0a01e1;

    public static final int layout_empty = 0x7f0a01e4;

    public static final int limited_ammo = 0x7f0a01e9;

    public static final int linear1 = 0x7f0a01ed;

    public static final int linear2 = 0x7f0a01ee;

    public static final int linear3 = 0x7f0a01ef;

    public static final int linksText = 0x7f0a01f0;

    public static final int ll = 0x7f0a01f5;

    public static final int llbottom = 0x7f0a01f6;

    public static final int llparent = 0x7f0a01f7;

    public static final int llprice = 0x7f0a01f8;

    public static final int loader_category = 0x7f0a01f9;

    public static final int loader_days = 0x7f0a01fa;

    public static final int loader_month = 0x7f0a01fb;

    public static final int loader_qna = 0x7f0a01fc;

    public static final int login_loader = 0x7f0a01fd;

    public static final int logo = 0x7f0a01fe;

    public static final int movement_speed = 0x7f0a022c;

    public static final int nastedscroll = 0x7f0a0248;

    public static final int native_frame = 0x7f0a024d;

    public static final int nav_instagram = 0x7f0a024f;

    public static final int nav_logout = 0x7f0a0250;

    public static final int nav_privacy = 0x7f0a0251;

    public static final int nav_rate = 0x7f0a0252;

    public static final int nav_share = 0x7f0a0253;

    public static final int nav_view = 0x7f0a0254;

    public static final int nav_web = 0x7f0a0255;

    public static final int nav_youtube = 0x7f0a0256;

    public static final int openNav = 0x7f0a026d;

    public static final int pending_view = 0x7f0a028f;

    public static final int post_details_text = 0x7f0a0296;

    public static final int post_details_txtContainer = 0x7f0a0297;

    public static final int post_details_webview = 0x7f0a0298;

    public static final int profile = 0x7f0a029b;

    public static final int progress_bar = 0x7f0a029d;

    public static final int progressbar = 0x7f0a02a0;

    public static final int prst_mode = 0x7f0a02a1;

    public static final int recycler_category = 0x7f0a02a5;

    public static final int recycler_days = 0x7f0a02a6;

    public static final int recycler_sub = 0x7f0a02a7;

    public static final int removeadd = 0x7f0a02a9;

    public static final int rlNoadView = 0x7f0a02b5;

    public static final int rl_install = 0x7f0a02b6;

    public static final int rladView = 0x7f0a02b7;

    public static final int rladtext = 0x7f0a02b8;

    public static final int room_id = 0x7f0a02b9;

    public static final int roomid = 0x7f0a02ba;

    public static final int roomlinear = 0x7f0a02bb;

    public static final int roompass = 0x7f0a02bc;

    public static final int roomprice = 0x7f0a02bd;

    public static final int root_splash = 0x7f0a02be;

    public static final int select_ep = 0x7f0a02d8;

    public static final int select_hp = 0x7f0a02d9;

    public static final int select_map = 0x7f0a02da;

    public static final int selectcountry = 0x7f0a02db;

    public static final int showbtn = 0x7f0a02e6;

    public static final int showroom = 0x7f0a02e7;

    public static final int showtime = 0x7f0a02e8;

    public static final int showtime2 = 0x7f0a02e9;

    public static final int sign_in_btn = 0x7f0a02ea;

    public static final int signup_loader = 0x7f0a02eb;

    public static final int sliding_tabs = 0x7f0a02f0;

    public static final int storeclick = 0x7f0a030c;

    public static final int submit_room = 0x7f0a0310;

    public static final int team_mode = 0x7f0a0322;

    public static final int textCoins = 0x7f0a0325;

    public static final int textImpressions = 0x7f0a0327;

    public static final int textInputLayoutChannelLink = 0x7f0a0328;

    public static final int textInputLayoutCoins = 0x7f0a0329;

    public static final int textInputLayoutId = 0x7f0a032a;

    public static final int textInputLayoutMobileNumber = 0x7f0a032b;

    public static final int textInputLayoutName = 0x7f0a032c;

    public static final int textInputLayoutPass = 0x7f0a032d;

    public static final int textInputLayoutRoomLimit = 0x7f0a032e;

    public static final int textInputLayoutVideoLink = 0x7f0a032f;

    public static final int textViewTitle = 0x7f0a0335;

    public static final int timer_count = 0x7f0a0342;

    public static final int toggleButtonLive = 0x7f0a0347;

    public static final int tool_back = 0x7f0a0348;

    public static final int tool_bg = 0x7f0a0349;

    public static final int tool_title = 0x7f0a034a;

    public static final int toolbar = 0x7f0a034b;

    public static final int top = 0x7f0a034c;

    public static final int update_loader = 0x7f0a035b;

    public static final int userImageView = 0x7f0a035d;

    public static final int usernameTextView = 0x7f0a035e;

    public static final int valueImpressions = 0x7f0a035f;

    public static final int viewpager = 0x7f0a036a;

    public static final int wallet = 0x7f0a036d;

    public static final int watchgetadmob = 0x7f0a036e;

    public static final int watchgetfb = 0x7f0a036f;

    public static final int webview = 0x7f0a0370;

    public static final int youtube_layout = 0x7f0a037e;

    public static final int youtube_player_view = 0x7f0a0380;

    private id() {}
  }

  public static final class layout {
    public static final int activity_add_channel = 0x7f0d001c;

    public static final int activity_create_room = 0x7f0d001d;

    public static final int activity_main = 0x7f0d001e;

    public static final int activity_main_drawer = 0x7f0d001f;

    public static final int activity_payment = 0x7f0d0020;

    public static final int activity_splash_screen = 0x7f0d0021;

    public static final int activity_walllet = 0x7f0d0023;

    public static final int fragment_home = 0x7f0d0059;

    public static final int fragment_join = 0x7f0d005a;

    public static final int getroomdialog = 0x7f0d005b;

    public static final int item_ads_container = 0x7f0d005d;

    public static final int item_category = 0x7f0d005f;

    public static final int item_months = 0x7f0d0060;

    public static final int item_show_value = 0x7f0d0061;

    public static final int item_slider = 0x7f0d0062;

    public static final int item_sub = 0x7f0d0063;

    public static final int item_timer_count = 0x7f0d0064;

    public static final int layout_empty = 0x7f0d0065;

    public static final int login_activity_login = 0x7f0d0066;

    public static final int login_activity_profile_edit = 0x7f0d0067;

    public static final int login_fragment_login = 0x7f0d0068;

    public static final int login_fragment_singup = 0x7f0d0069;

    public static final int native_ads_item = 0x7f0d00b2;

    public static final int nav_header = 0x7f0d00b3;

    public static final int qna_activity_details = 0x7f0d00c4;

    public static final int qna_activity_posts = 0x7f0d00c5;

    public static final int qna_activity_sets = 0x7f0d00c6;

    public static final int textview = 0x7f0d00cb;

    public static final int toolbar = 0x7f0d00cc;

    private layout() {}
  }

  public static final class menu {
    public static final int bottom_menu = 0x7f0f0000;

    public static final int menu_drawer = 0x7f0f0003;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f100000;

    public static final int ic_launcher_foreground = 0x7f100001;

    public static final int ic_launcher_round = 0x7f100002;

    private mipmap() {}
  }

  public static final class string {
    public static final int Prst_mode = 0x7f130000;

    public static final int app_name = 0x7f130053;

    public static final int applyView = 0x7f130060;

    public static final int charactor_skill = 0x7f130072;

    public static final int customroom = 0x7f130087;

    public static final int default_web_client_id = 0x7f130088;

    public static final int ep = 0x7f130089;

    public static final int fall_damage = 0x7f1300c4;

    public static final int game_mode = 0x7f1300c9;

    public static final int gcm_defaultSenderId = 0x7f1300ca;

    public static final int google_api_key = 0x7f1300cb;

    public static final int google_app_id = 0x7f1300cc;

    public static final int google_crash_reporting_api_key = 0x7f1300cd;

    public static final int google_storage_bucket = 0x7f1300ce;

    public static final int hp = 0x7f1300d0;

    public static final int joinView = 0x7f1300d3;

    public static final int jump_high = 0x7f1300d4;

    public static final int limited_ammo = 0x7f1300d5;

    public static final int movement_speed = 0x7f130102;

    public static final int pendingText = 0x7f130155;

    public static final int pendingView = 0x7f130156;

    public static final int project_id = 0x7f13015a;

    public static final int select_country = 0x7f130166;

    public static final int select_country_main = 0x7f130167;

    public static final int select_map = 0x7f130168;

    public static final int team_mode = 0x7f13016c;

    public static final int watch_earn = 0x7f13016f;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f14002c;

    public static final int AppThemeM = 0x7f14002d;

    public static final int MyToolbar = 0x7f14018c;

    public static final int RatingBar = 0x7f14019b;

    public static final int SearchViewStyle = 0x7f1401ad;

    public static final int TabLayoutStyle = 0x7f1401ed;

    public static final int TabTextAppearance = 0x7f1401ee;

    public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 0x7f140281;

    public static final int Theme_ProRoomCart = 0x7f1402d5;

    public static final int chikuSwitch = 0x7f1404c0;

    public static final int floatingButton = 0x7f1404dc;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f160000;

    public static final int data_extraction_rules = 0x7f160001;

    private xml() {}
  }
}
