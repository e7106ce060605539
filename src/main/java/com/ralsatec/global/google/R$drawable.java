/*
 * Holds integer identifiers for drawable resources as public static final int fields. The class is
 * final and its only constructor is private, so it is never instantiated or subclassed and every
 * value is read statically. Blank lines group the constants: login channels, payment channels,
 * help, shared controls, dialog and account icons, loading and layout shapes, and then a long
 * block with library-style prefixes. There are no methods and no mutable state. Each field is a
 * constant expression, so javac copies its value into any class that reads it, and a changed value
 * only reaches those classes after they are recompiled.
 */
package com.ralsatec.global.google;

/**
 * 资源drawable类
 *
 */
public final class R$drawable {
	
	/**
	 * Private so that no instance can be created; together with the final class this leaves the
	 * static constants as the only way in.
	 */
	private R$drawable() {}
	
	/**
	 * Login channel icons, one constant per sign-in option. Several options reappear further down
	 * in size variants such as _big, _mid, _suid and _rectangle, each with its own value. Choosing
	 * another size therefore means choosing another constant, not scaling this one.
	 */
	public static final int hg_sdk_icon_facebook = 2131231112;
	public static final int hg_sdk_icon_line = 2131231075;
	public static final int hg_sdk_icon_google = 2131231184;
	public static final int hg_sdk_icon_email_login = 2131231141;
	public static final int hg_sdk_icon_twitter = 2131231091;
	public static final int hg_sdk_icon_login_oppo = 2131231137;
	public static final int hg_sdk_icon_tourist = 2131231146;
	public static final int hg_sdk_icon_login_hms = 2131231162;
	public static final int hg_sdk_icon_gamewith = 2131231114;
	public static final int hg_sdk_icon_login_time = 2131231040;

	/**
	 * Payment channel icons plus the controls of a payment list. pay_check (2131231065) and
	 * pay_uncheck (2131231123) are distinct values for the two selection states, so a selection
	 * change swaps one int for the other.
	 */
	public static final int hg_sdk_icon_pay_close = 2131231100;
	public static final int hg_sdk_icon_pay_google = 2131231010;
	public static final int hg_sdk_icon_pay_onestore = 2131231047;
	public static final int hg_sdk_icon_pay_oppo = 2131231074;
	public static final int hg_sdk_icon_pay_vivo = 2131231203;
	public static final int hg_sdk_icon_pay_mycard = 2131231072;
	public static final int hg_sdk_icon_pay_hms = 2131231106;
	public static final int hg_sdk_icon_pay_bazaar = 2131231103;
	public static final int hg_sdk_icon_pay_mts = 2131231185;
	public static final int hg_sdk_icon_pay_check = 2131231065;
	public static final int hg_sdk_icon_pay_uncheck = 2131231123;
	public static final int hg_sdk_icon_pay_refresh = 2131231090;
	public static final int hg_sdk_icon_pay_more = 2131231191;

	/**
	 * Help and support drawables. help_item_style and icon_common_use_bg sit in this group even
	 * though they are named as a style and a background rather than as icons.
	 */
	public static final int hg_sdk_icon_help = 2131231080;
	public static final int hg_sdk_icon_help_facebook = 2131231034;
	public static final int hg_sdk_icon_help_call = 2131231049;
	public static final int hg_sdk_help_item_style = 2131231077;
	public static final int hg_sdk_icon_common_use_bg = 2131231002;

	/**
	 * Navigation and input-state drawables. input_disable_style is a separate constant from
	 * hg_sdk_input_style (2131231179) further down, so the disabled and normal input looks are two
	 * values. The protocols accept and refuse backgrounds are likewise two distinct values.
	 */
	public static final int hg_sdk_icon_back = 2131231182;
	public static final int hg_sdk_input_disable_style = 2131231104;
	public static final int hg_sdk_protocols_accept_bg = 2131231012;
	public static final int hg_sdk_protocols_refuse_bg = 2131231038;
	
	
	/**
	 * Dialog and account-screen drawables. Position inside a group has no effect on any value,
	 * because no field refers to another and declaration order carries no meaning.
	 */
	public static final int hg_sdk_dialog_img_close = 2131231006;
	public static final int hg_sdk_login_round = 2131231139;
	public static final int hg_sdk_icon_switch_account = 2131231084;
	public static final int hg_sdk_icon_tourist_big = 2131231081;
	/**
	 * eye_close (2131231138) and eye_open (2131231120) are a pair, one constant per visibility
	 * state, and neither is derived from the other.
	 */
	public static final int hg_sdk_icon_eye_close = 2131231138;
	public static final int hg_sdk_icon_eye_open = 2131231120;
	/**
	 * icon_check (2131231039) and icon_uncheck (2131231015) are separate from pay_check and
	 * pay_uncheck above. Using the pay pair here would refer to different drawables.
	 */
	public static final int hg_sdk_icon_check = 2131231039;
	public static final int hg_sdk_icon_account = 2131231124;
	public static final int hg_sdk_icon_uncheck = 2131231015;
	/**
	 * Facebook has four size constants in this file: hg_sdk_icon_facebook 2131231112, _suid
	 * 2131231032, _mid 2131231132 and _big 2131231164. Twitter, Google, Line, HMS and OPPO follow
	 * the same pattern with varying subsets.
	 */
	public static final int hg_sdk_icon_facebook_suid = 2131231032;
	public static final int hg_sdk_icon_facebook_mid = 2131231132;
	public static final int hg_sdk_img_logo = 2131231053;
	public static final int hg_sdk_icon_play_game_big = 2131231031;
	public static final int hg_sdk_icon_twitter_suid = 2131231024;
	public static final int hg_sdk_icon_twitter_mid = 2131231143;
	public static final int hg_sdk_icon_login_hms_big = 2131231007;
	public static final int hg_sdk_icon_login_hms_mid = 2131231097;
	public static final int hg_sdk_icon_account_big = 2131231019;
	public static final int hg_sdk_icon_login_oppo_mid = 2131231089;
	public static final int hg_sdk_icon_tourist_rectangle = 2131231118;
	public static final int hg_sdk_icon_login_oppo_rectangle = 2131231140;
	public static final int hg_sdk_icon_google_mid = 2131231087;
	public static final int hg_sdk_icon_line_mid = 2131231061;
	public static final int hg_sdk_icon_google_rectangle = 2131231058;
	public static final int hg_sdk_icon_login_oppo_big = 2131231027;
	public static final int hg_sdk_icon_google_suid = 2131231152;
	public static final int hg_sdk_icon_line_suid = 2131231165;
	/**
	 * pay_failed_dot_shape sits among the login icons. Its group is only a layout of the source
	 * file and changes nothing about the value.
	 */
	public static final int hg_sdk_pay_failed_dot_shape = 2131231180;
	public static final int hg_sdk_icon_facebook_big = 2131231164;
	public static final int hg_sdk_icon_google_big = 2131231016;
	public static final int hg_sdk_icon_line_big = 2131231150;
	public static final int hg_sdk_icon_twitter_big = 2131231096;
	/**
	 * hg_sdk_icon_email (2131230998), hg_sdk_icon_mail (2131231192) and hg_sdk_icon_email_login
	 * (2131231141) are three distinct constants despite their similar names.
	 */
	public static final int hg_sdk_icon_email = 2131230998;
	public static final int hg_sdk_icon_mail = 2131231192;
	public static final int hg_sdk_input_style = 2131231179;
	public static final int hg_sdk_icon_copy = 2131231078;

	/**
	 * Phone logo, close and game-center style icons. icon_white_close is a different value from
	 * hg_sdk_dialog_img_close (2131231006) and hg_sdk_icon_pay_close (2131231100).
	 */
	public static final int hg_sdk_icon_logo_phone = 2131231098;
	public static final int hg_sdk_icon_white_close = 2131231197;
	public static final int hg_sdk_icon_play_game = 2131231193;
	public static final int hg_sdk_icon_gamecenter_mid = 2131231158;
	public static final int hg_sdk_icon_allow_down = 2131231115;
	public static final int hg_sdk_icon_current = 2131231183;
	
	/**
	 * loading_checked (2131231029) and loading_unchecked (2131231117) form another two-state pair,
	 * separate from both check pairs above.
	 */
	public static final int hg_sdk_icon_suid = 2131231148;
	public static final int hg_sdk_relate_text_bg = 2131231026;
	public static final int hg_sdk_login_wifi = 2131231021;
	public static final int hg_sdk_loading_checked = 2131231029;
	public static final int hg_sdk_account_history_item = 2131231154;
	public static final int hg_sdk_loading_unchecked = 2131231117;
	
	/**
	 * Shapes, styles and backgrounds for progress, scroll bars, password fields and pop-ups. The
	 * horizontal scroll bar has one value for the bar and another for its background.
	 */
	public static final int hg_sdk_progress_style = 2131231013;
	public static final int hg_sdk_history_pop_common_bg = 2131231109;
	public static final int hg_sdk_scroll_bar_style = 2131231025;
	public static final int hg_sdk_ultra_img_logo = 2131231208;
	public static final int hg_sdk_psd_edt_shape = 2131231175;
	public static final int hg_sdk_psd_setted_shape = 2131231085;
	public static final int hg_sdk_stroke_corner_style = 2131231206;
	public static final int hg_sdk_round_red = 2131231063;
	/**
	 * ic_clock_black_24dp and ic_keyboard_black_24dp lack the hg_sdk_ prefix used by their
	 * neighbours. They are still ordinary constants of this class.
	 */
	public static final int ic_clock_black_24dp = 2131231204;
	public static final int ic_keyboard_black_24dp = 2131231207;
	public static final int hg_sdk_round_white = 2131231099;
	public static final int hg_sdk_icon_add_account = 2131231163;
	public static final int hg_sdk_login_loading = 2131231172;
	public static final int hg_sdk_check_box_style = 2131231005;
	public static final int hg_sdk_icon_ic_rm = 2131231178;
	public static final int hg_sdk_bottom_bg = 2131231177;
	public static final int hg_sdk_horizontal_scroll_bar = 2131231161;
	public static final int hg_sdk_horizontal_scroll_bar_bg = 2131231125;
	
	/**
	 * Constants with prefixes such as abc_, mtrl_, design_, notification_ and
	 * common_google_signin_. All values in the file lie between 2131230720
	 * (abc_ab_share_pack_mtrl_alpha) and 2131231208 (hg_sdk_ultra_img_logo). That range is below
	 * Integer.MAX_VALUE (2147483647), so every value fits a signed int without overflow.
	 */
	public static final int abc_text_cursor_material = 2131230793;
	public static final int design_snackbar_background = 2131231017;
	public static final int common_google_signin_btn_icon_disabled = 2131231030;
	public static final int ic_mtrl_chip_close_circle = 2131231145;
	public static final int abc_cab_background_internal_bg = 2131230735;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230747;
	public static final int abc_item_background_holo_light = 2131230761;
	public static final int mtrl_ic_cancel = 2131231102;
	public static final int abc_text_select_handle_middle_mtrl = 2131231127;
	public static final int abc_ic_ab_back_material = 2131230741;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230783;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230749;
	public static final int notify_panel_notification_icon_bg = 2131230914;
	public static final int abc_seekbar_thumb_material = 2131230784;
	public static final int notification_icon_background = 2131230910;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230814;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230737;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230774;
	public static final int abc_list_pressed_holo_dark = 2131230766;
	public static final int ic_mtrl_checked_circle = 2131231196;
	/**
	 * The trailing _000 and, below, _015 are part of the names, not an index computed at run time.
	 * Each frame-like entry is its own constant: 2131230725 here and 2131230726 for _015.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230725;
	public static final int abc_btn_check_material = 2131230723;
	public static final int abc_ratingbar_indicator_material = 2131230776;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231200;
	public static final int mtrl_tabs_default_indicator = 2131231108;
	public static final int abc_seekbar_tick_mark_material = 2131230785;
	public static final int notification_bg = 2131230904;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230810;
	public static final int abc_btn_radio_material_anim = 2131230730;
	public static final int common_google_signin_btn_text_dark_normal = 2131231054;
	public static final int abc_btn_colored_material = 2131230727;
	public static final int ic_mtrl_chip_checked_black = 2131231173;
	public static final int abc_list_focused_holo = 2131230764;
	public static final int abc_text_select_handle_right_mtrl = 2131231202;
	public static final int abc_ratingbar_small_material = 2131230778;
	public static final int abc_edit_text_material = 2131230740;
	public static final int material_cursor_drawable = 2131231073;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230792;
	public static final int abc_ic_clear_material = 2131230743;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131231128;
	public static final int abc_list_selector_disabled_holo_light = 2131230771;
	public static final int abc_tab_indicator_material = 2131230791;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230750;
	public static final int abc_dialog_material_background = 2131230739;
	public static final int abc_textfield_search_material = 2131230804;
	public static final int design_fab_background = 2131231003;
	public static final int design_ic_visibility = 2131231008;
	public static final int abc_list_selector_background_transition_holo_light = 2131230769;
	public static final int mtrl_ic_arrow_drop_up = 2131231136;
	public static final int abc_control_background_material = 2131230738;
	public static final int abc_btn_radio_material = 2131230729;
	public static final int notification_action_background = 2131230903;
	public static final int abc_popup_background_mtrl_mult = 2131230775;
	public static final int abc_action_bar_item_background_material = 2131230721;
	public static final int common_google_signin_btn_icon_dark_focused = 2131231126;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230731;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230781;
	public static final int common_google_signin_btn_icon_dark = 2131231157;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230782;
	public static final int abc_cab_background_top_material = 2131230736;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230780;
	public static final int common_google_signin_btn_icon_dark_normal = 2131231071;
	/**
	 * The switch entries _00001 (2131230733) and _00012 (2131230734) follow the same naming, with
	 * one fixed constant per suffix.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230733;
	public static final int notification_bg_low_normal = 2131230906;
	public static final int abc_switch_track_mtrl_alpha = 2131230790;
	public static final int abc_ic_menu_overflow_material = 2131230748;
	public static final int mtrl_dialog_background = 2131231067;
	public static final int mtrl_dropdown_arrow = 2131231188;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230742;
	public static final int abc_list_longpressed_holo = 2131230765;
	public static final int abc_btn_borderless_material = 2131230722;
	public static final int abc_btn_check_material_anim = 2131230724;
	public static final int abc_item_background_holo_dark = 2131230760;
	public static final int notification_tile_bg = 2131230913;
	public static final int abc_spinner_textfield_background_material = 2131230788;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230734;
	public static final int abc_btn_default_mtrl_shape = 2131230728;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230726;
	public static final int abc_text_select_handle_left_mtrl = 2131231043;
	public static final int test_custom_background = 2131231068;
	public static final int abc_ic_search_api_material = 2131230752;
	public static final int abc_ic_voice_search_api_material = 2131230759;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230812;
	public static final int btn_checkbox_unchecked_mtrl = 2131230809;
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230720;
	public static final int abc_spinner_mtrl_am_alpha = 2131230787;
	public static final int notification_bg_normal_pressed = 2131230909;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230779;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230808;
	public static final int common_google_signin_btn_text_light_normal_background = 2131231107;
	public static final int abc_ratingbar_material = 2131230777;
	public static final int ic_mtrl_chip_checked_circle = 2131231181;
	public static final int abc_switch_thumb_material = 2131230789;
	public static final int common_google_signin_btn_text_dark_focused = 2131231189;
	public static final int common_google_signin_btn_icon_light_normal = 2131231169;
	public static final int abc_seekbar_track_material = 2131230786;
	public static final int mtrl_ic_arrow_drop_down = 2131231092;
	public static final int abc_list_selector_holo_dark = 2131230772;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231101;
	public static final int mtrl_popupmenu_background = 2131231133;
	/**
	 * The arrow-up entry (2131230997) and the arrow-down entry above (2131231101) are unrelated
	 * values. One cannot be reached from the other by arithmetic, so each must be referenced by
	 * name.
	 */
	public static final int material_ic_menu_arrow_up_black_24dp = 2131230997;
	public static final int common_google_signin_btn_text_light = 2131231129;
	public static final int test_level_drawable = 2131231159;
	public static final int btn_checkbox_checked_mtrl = 2131230807;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230751;
	public static final int design_ic_visibility_off = 2131231198;
	public static final int notification_bg_low_pressed = 2131230907;
	public static final int notification_template_icon_low_bg = 2131230912;
	public static final int abc_textfield_default_mtrl_alpha = 2131230801;
	public static final int navigation_empty_icon = 2131230996;
	public static final int common_google_signin_btn_text_light_focused = 2131231110;
	public static final int common_google_signin_btn_text_light_normal = 2131231086;
	/**
	 * tooltip_frame_dark (2131230916) and tooltip_frame_light (2131230917) are a dark and light
	 * pair, like the notification_bg_low, normal and pressed entries around them.
	 */
	public static final int tooltip_frame_dark = 2131230916;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230732;
	public static final int abc_vector_test = 2131230805;
	public static final int tooltip_frame_light = 2131230917;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131231195;
	public static final int notification_template_icon_bg = 2131230911;
	public static final int abc_list_divider_mtrl_alpha = 2131230763;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230999;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
	public static final int abc_list_selector_holo_light = 2131230773;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230744;
	public static final int notification_bg_low = 2131230905;
	public static final int mtrl_ic_error = 2131231166;
	public static final int common_full_open_on_phone = 2131231070;
	public static final int material_ic_clear_black_24dp = 2131231134;
	public static final int abc_list_pressed_holo_light = 2131230767;
	public static final int btn_radio_on_mtrl = 2131230813;
	public static final int abc_list_selector_disabled_holo_dark = 2131230770;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131231066;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230746;
	public static final int material_ic_calendar_black_24dp = 2131231119;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230768;
	public static final int btn_radio_off_mtrl = 2131230811;
	public static final int design_password_eye = 2131231144;
	public static final int abc_list_divider_material = 2131230762;
	/**
	 * googleg_disabled_color_18 and googleg_standard_color_18 (2131231088) are the disabled and
	 * standard entries of one pair.
	 */
	public static final int googleg_disabled_color_18 = 2131231095;
	public static final int material_ic_edit_black_24dp = 2131231033;
	public static final int abc_ic_go_search_api_material = 2131230745;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231130;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231042;
	public static final int notification_bg_normal = 2131230908;
	public static final int googleg_standard_color_18 = 2131231088;
	public static final int abc_star_black_48dp = 2131231028;
	public static final int abc_star_half_black_48dp = 2131231018;
	/**
	 * avd_hide_password (2131231020) and avd_show_password (2131231036) are separate constants for
	 * the two password-visibility directions.
	 */
	public static final int avd_hide_password = 2131231020;
	public static final int avd_show_password = 2131231036;
	public static final int common_google_signin_btn_icon_light = 2131231194;
	public static final int common_google_signin_btn_icon_light_focused = 2131231116;
	public static final int common_google_signin_btn_text_dark = 2131231023;
	/**
	 * Last entry of the class. Adding a constant anywhere in it needs no other change here, since
	 * nothing in the class iterates over or indexes the fields.
	 */
	public static final int common_google_signin_btn_text_disabled = 2131231199;

}
