package com.belmerix.chatbotui_android;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppCompat_Dialog_Full_Screen = 2131951629;
        public static final int AppTheme_Light_Dialog_Base = 2131951631;
        public static final int AppTheme_Light_dialogTransparent = 2131951632;
        public static final int BottomSheetDialogTransparent = 2131951909;
        public static final int Negative_Blue_Outline_Button = 2131951946;
        public static final int Positive_Blue_Button = 2131951962;

        private style() {
        }
    }

    public static final class string {
        public static final int back_to_conversation = 2131886191;
        public static final int bottom_sheet_dialog_camera = 2131886234;
        public static final int bottom_sheet_dialog_cancel = 2131886235;
        public static final int bottom_sheet_dialog_picture = 2131886236;
        public static final int check_system_agent_already_join = 2131886312;
        public static final int close_chatroom_delete_all_conversion = 2131886323;
        public static final int correct = 2131886484;
        public static final int customer_busy = 2131886566;
        public static final int footer_menu_customer_service = 2131886743;
        public static final int go_to_leave_message = 2131886786;
        public static final int idle_chat_bot_time_out_content = 2131886833;
        public static final int make_sure_leave_conversion = 2131886985;
        public static final int notification_idle_content = 2131887214;
        public static final int notification_leave_content = 2131887215;
        public static final int notification_online_customer = 2131887216;
        public static final int notification_online_customer_end = 2131887217;
        public static final int online_customer = 2131887230;
        public static final int please_check_net = 2131887295;
        public static final int please_input_message = 2131887312;
        public static final int rightest_system_wait_connect = 2131887423;
        public static final int sure_leave = 2131887609;
        public static final int system_maintenance = 2131887628;
        public static final int toolbar_title = 2131887690;
        public static final int try_latter = 2131887701;
        public static final int try_latter_or_leave_message = 2131887702;
        public static final int upload_fail_file_over_size = 2131887735;
        public static final int upload_failed_size = 2131887737;
        public static final int upload_photo = 2131887741;
        public static final int user_has_punt = 2131887187;
        public static final int wait_for_transfer_customer = 2131887785;

        private string() {
        }
    }

    public static final class raw {
        public static final int ic_loading_msg = 2131820571;
        public static final int loading_message = 2131820572;

        private raw() {
        }
    }

    public static final class mipmap {
        public static final int web_error = 2131623942;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int bottom_sheet_dialog_choose_photo = 2131492979;
        public static final int dialog_base_one_button_en = 2131493003;
        public static final int dialog_base_two_button_en = 2131493004;
        public static final int dialog_einstein_ui = 2131493015;
        public static final int dialog_image_preview = 2131493021;
        public static final int dialog_transfer_customer_loading_view = 2131493042;
        public static final int include_base_two_button = 2131493081;
        public static final int include_bottom_input_msg = 2131493083;
        public static final int include_btn_bottom_msg_left = 2131493085;
        public static final int include_btn_upload_image = 2131493086;
        public static final int include_connecting_view = 2131493089;
        public static final int include_footer = 2131493098;
        public static final int include_footer_customer = 2131493099;
        public static final int include_main_bottom_view = 2131493110;
        public static final int include_no_net_view = 2131493117;
        public static final int include_toolbar = 2131493132;
        public static final int item_menu = 2131493172;
        public static final int linear_float_button = 2131493200;
        public static final int view_holder_image = 2131493334;
        public static final int view_holder_menu = 2131493335;
        public static final int view_holder_text_customer = 2131493336;
        public static final int view_holder_text_user = 2131493337;
        public static final int view_holder_typing = 2131493338;
        public static final int view_holder_user_image = 2131493339;
        public static final int view_msg_group = 2131493340;
        public static final int view_system_group = 2131493341;

        private layout() {
        }
    }

    public static final class id {
        public static final int animationTyping = 2131296358;
        public static final int backgroundToolBarBack = 2131296377;
        public static final int bgLinearFloatButtonNum = 2131296388;
        public static final int btnBaseOneButtonDialog = 2131296409;
        public static final int btnIncludeAddFooter = 2131296434;
        public static final int btnIncludeLeft = 2131296436;
        public static final int btnIncludeRight = 2131296437;
        public static final int btnIncludeSendImg = 2131296438;
        public static final int btnIncludeSendMsg = 2131296439;
        public static final int conFooterSubTitleDialog = 2131296547;
        public static final int constraintDialogImageBackground = 2131296563;
        public static final int constraintEinsteinUI = 2131296568;
        public static final int editIncludeBtnLeft = 2131296681;
        public static final int editIncludeMsg = 2131296684;
        public static final int guideLineFooterCustomer = 2131296809;
        public static final int guideLineFooterHorizontal = 2131296810;
        public static final int guideLineFooterOther = 2131296811;
        public static final int guideLineToolBarTitleEnd = 2131296819;
        public static final int guideLineToolBarTitleStart = 2131296820;
        public static final int guidelineImageItemCustomerEnd = 2131296827;
        public static final int guidelineImageItemUserEnd = 2131296828;
        public static final int guidelineItemCustomerEnd = 2131296830;
        public static final int guidelineItemUserEnd = 2131296831;
        public static final int imageItem = 2131296861;
        public static final int imgBtnUploadImg = 2131296899;
        public static final int imgClosePreviewDialog = 2131296903;
        public static final int imgConnectingLoadingView = 2131296905;
        public static final int imgFooterCustomer = 2131296929;
        public static final int imgIncludeNoNetView = 2131296957;
        public static final int imgLinearFloatButton = 2131297018;
        public static final int imgLoadingView = 2131297029;
        public static final int imgPreviewDialog = 2131297064;
        public static final int imgToolBarBack = 2131297126;
        public static final int imgToolBarTitle = 2131297129;
        public static final int imgToolBarZoom = 2131297130;
        public static final int imgUserImage = 2131297138;
        public static final int includeBaseTwoButtonDialogBtn = 2131297180;
        public static final int includeEinsteinBottomMsg = 2131297196;
        public static final int includeEinsteinToolbar = 2131297197;
        public static final int includeFooter = 2131297203;
        public static final int includeFooterCustomer = 2131297204;
        public static final int includeFooterItemLeftDown = 2131297205;
        public static final int includeFooterItemLeftTop = 2131297206;
        public static final int includeFooterItemRightDown = 2131297207;
        public static final int includeFooterItemRightTop = 2131297208;
        public static final int includeMainBottomView = 2131297228;
        public static final int includeMainNoNetView = 2131297229;
        public static final int includeWaitConnectingSystem = 2131297287;
        public static final int lineSystemLeft = 2131297411;
        public static final int lineSystemRight = 2131297412;
        public static final int recycleViewHolderMenu = 2131297653;
        public static final int recycleViewHolderMsgGroup = 2131297654;
        public static final int recycleViewMainMsgGroup = 2131297655;
        public static final int textBaseOneButtonDialogMsg = 2131297969;
        public static final int textBaseOneButtonDialogTitle = 2131297970;
        public static final int textBaseTwoButtonDialogMsg = 2131297971;
        public static final int textBaseTwoButtonDialogTitle = 2131297972;
        public static final int textBtnUploadImg = 2131298002;
        public static final int textChoosePhotoDialogCamera = 2131298010;
        public static final int textChoosePhotoDialogCancel = 2131298011;
        public static final int textChoosePhotoDialogGallery = 2131298012;
        public static final int textConnectingLoadingView = 2131298014;
        public static final int textFooterCustomer = 2131298103;
        public static final int textIncludeNoNetViewTitle = 2131298166;
        public static final int textItemCustomer = 2131298244;
        public static final int textItemMenu = 2131298266;
        public static final int textItemUser = 2131298310;
        public static final int textLinearFloatButtonNum = 2131298326;
        public static final int textLoadingView = 2131298350;
        public static final int textSystem = 2131298534;
        public static final int textToolBarTitle = 2131298556;
        public static final int textViewHolderMsgGroupCustomerTime = 2131298571;
        public static final int textViewHolderMsgGroupUserTime = 2131298572;
        public static final int viewBtnUploadImg = 2131298800;
        public static final int viewMainShadowUp = 2131298841;

        private id() {
        }
    }

    public static final class drawable {
        public static final int bg_bottom_sheet_dialog_bottom_radius = 2131230868;
        public static final int bg_bottom_sheet_dialog_full_radius = 2131230869;
        public static final int bg_bottom_sheet_dialog_top_radius = 2131230870;
        public static final int bg_btn_upload_image_full_radius = 2131230871;
        public static final int bg_button_corner_full_blue = 2131230874;
        public static final int bg_button_corner_stroke_blue = 2131230877;
        public static final int bg_customer_msg_radius = 2131230883;
        public static final int bg_menu_radius_blue_enable = 2131230899;
        public static final int bg_menu_radius_grew_disable = 2131230900;
        public static final int bg_radius_white_25 = 2131230901;
        public static final int bg_shadow_line_down = 2131230903;
        public static final int bg_shadow_line_up = 2131230904;
        public static final int bg_user_msg_radius = 2131230905;
        public static final int ic_add_footer = 2131231343;
        public static final int ic_add_footer_gray = 2131231344;
        public static final int ic_bg_red_notifi = 2131231381;
        public static final int ic_close_footer = 2131231442;
        public static final int ic_custmer_circle = 2131231454;
        public static final int ic_customer_float = 2131231455;
        public static final int ic_einstein_close = 2131231468;
        public static final int ic_footer_customer = 2131231485;
        public static final int ic_image_default = 2131231503;
        public static final int ic_img_place_holder = 2131231505;
        public static final int ic_logo_small = 2131231532;
        public static final int ic_send_msg = 2131231646;
        public static final int ic_send_msg_gray = 2131231647;
        public static final int ic_zoom = 2131231692;
        public static final int input_msg_radius = 2131231717;
        public static final int select_menu_item = 2131231838;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int text_size_10 = 2131165999;
        public static final int text_size_11 = 2131166000;
        public static final int text_size_12 = 2131166001;
        public static final int text_size_13 = 2131166002;
        public static final int text_size_14 = 2131166003;
        public static final int text_size_15 = 2131166004;
        public static final int text_size_16 = 2131166005;
        public static final int text_size_17 = 2131166006;
        public static final int text_size_18 = 2131166007;
        public static final int text_size_19 = 2131166008;
        public static final int text_size_20 = 2131166009;
        public static final int text_size_21 = 2131166010;
        public static final int text_size_22 = 2131166011;
        public static final int text_size_23 = 2131166012;
        public static final int text_size_24 = 2131166013;
        public static final int text_size_25 = 2131166014;
        public static final int text_size_26 = 2131166015;
        public static final int text_size_27 = 2131166016;
        public static final int text_size_28 = 2131166017;
        public static final int text_size_29 = 2131166018;
        public static final int text_size_30 = 2131166019;
        public static final int text_size_31 = 2131166020;
        public static final int text_size_32 = 2131166021;
        public static final int text_size_33 = 2131166022;
        public static final int text_size_34 = 2131166023;
        public static final int text_size_35 = 2131166024;
        public static final int text_size_36 = 2131166025;
        public static final int text_size_37 = 2131166026;
        public static final int text_size_38 = 2131166027;
        public static final int text_size_39 = 2131166028;
        public static final int text_size_40 = 2131166029;
        public static final int text_size_41 = 2131166030;
        public static final int text_size_42 = 2131166031;
        public static final int text_size_43 = 2131166032;
        public static final int text_size_44 = 2131166033;
        public static final int text_size_45 = 2131166034;
        public static final int text_size_46 = 2131166035;
        public static final int text_size_47 = 2131166036;
        public static final int text_size_48 = 2131166037;
        public static final int text_size_49 = 2131166038;
        public static final int text_size_50 = 2131166039;
        public static final int text_size_51 = 2131166040;
        public static final int text_size_52 = 2131166041;
        public static final int text_size_53 = 2131166042;
        public static final int text_size_54 = 2131166043;
        public static final int text_size_55 = 2131166044;
        public static final int text_size_56 = 2131166045;
        public static final int text_size_57 = 2131166046;
        public static final int text_size_58 = 2131166047;
        public static final int text_size_59 = 2131166048;
        public static final int text_size_60 = 2131166049;
        public static final int text_size_61 = 2131166050;
        public static final int text_size_62 = 2131166051;
        public static final int text_size_63 = 2131166052;
        public static final int text_size_64 = 2131166053;
        public static final int text_size_65 = 2131166054;
        public static final int text_size_66 = 2131166055;
        public static final int text_size_67 = 2131166056;
        public static final int text_size_68 = 2131166057;
        public static final int text_size_69 = 2131166058;
        public static final int text_size_70 = 2131166059;
        public static final int text_size_71 = 2131166060;
        public static final int text_size_72 = 2131166061;
        public static final int text_size_73 = 2131166062;
        public static final int text_size_74 = 2131166063;
        public static final int text_size_75 = 2131166064;
        public static final int text_size_76 = 2131166065;
        public static final int text_size_77 = 2131166066;
        public static final int text_size_78 = 2131166067;
        public static final int text_size_79 = 2131166068;
        public static final int text_size_8 = 2131166069;
        public static final int text_size_80 = 2131166070;
        public static final int text_size_81 = 2131166071;
        public static final int text_size_82 = 2131166072;
        public static final int text_size_83 = 2131166073;
        public static final int text_size_84 = 2131166074;
        public static final int text_size_85 = 2131166075;
        public static final int text_size_86 = 2131166076;
        public static final int text_size_87 = 2131166077;
        public static final int text_size_88 = 2131166078;
        public static final int text_size_89 = 2131166079;
        public static final int text_size_9 = 2131166080;
        public static final int text_size_90 = 2131166081;

        private dimen() {
        }
    }

    public static final class color {
        public static final int black = 2131099682;
        public static final int enterprise_action = 2131099784;
        public static final int enterprise_azure = 2131099785;
        public static final int enterprise_black = 2131099786;
        public static final int enterprise_blue = 2131099787;
        public static final int enterprise_cyan = 2131099789;
        public static final int enterprise_danger = 2131099790;
        public static final int enterprise_dark_orange = 2131099791;
        public static final int enterprise_darkblack = 2131099792;
        public static final int enterprise_darkblue = 2131099793;
        public static final int enterprise_darkcyan = 2131099794;
        public static final int enterprise_darkgray = 2131099795;
        public static final int enterprise_darkgreen = 2131099796;
        public static final int enterprise_darklightgreen = 2131099797;
        public static final int enterprise_darkorange = 2131099798;
        public static final int enterprise_darkred = 2131099799;
        public static final int enterprise_dodgerblue = 2131099800;
        public static final int enterprise_fuchsia = 2131099801;
        public static final int enterprise_gainsboro = 2131099802;
        public static final int enterprise_gray = 2131099803;
        public static final int enterprise_green = 2131099804;
        public static final int enterprise_light_black = 2131099805;
        public static final int enterprise_light_gray = 2131099806;
        public static final int enterprise_light_red = 2131099807;
        public static final int enterprise_light_refuse_red = 2131099808;
        public static final int enterprise_lightblack = 2131099809;
        public static final int enterprise_lightblue = 2131099810;
        public static final int enterprise_lightcyan = 2131099811;
        public static final int enterprise_lightgray = 2131099812;
        public static final int enterprise_orange = 2131099814;
        public static final int enterprise_palered = 2131099815;
        public static final int enterprise_pink = 2131099816;
        public static final int enterprise_purple = 2131099817;
        public static final int enterprise_purple_pink = 2131099818;
        public static final int enterprise_red = 2131099819;
        public static final int enterprise_shadow_bar = 2131099820;
        public static final int enterprise_shadow_gray = 2131099821;
        public static final int enterprise_shadowgray = 2131099822;
        public static final int enterprise_shallow_gray = 2131099823;
        public static final int enterprise_silver = 2131099824;
        public static final int enterprise_smokygray = 2131099825;
        public static final int enterprise_softblue = 2131099826;
        public static final int enterprise_springgreen = 2131099827;
        public static final int enterprise_success = 2131099828;
        public static final int enterprise_tealblue = 2131099829;
        public static final int enterprise_transparency_gray = 2131099830;
        public static final int enterprise_turquoise = 2131099831;
        public static final int enterprise_warning = 2131099833;
        public static final int enterprise_white = 2131099834;
        public static final int enterprise_whitesmoke = 2131099835;
        public static final int little_light_blue = 2131099843;
        public static final int transparency_100 = 2131100501;
        public static final int white = 2131100514;

        private color() {
        }
    }

    public static final class xml {
        public static final int ui_file_paths = 2132082694;

        private xml() {
        }
    }
}
