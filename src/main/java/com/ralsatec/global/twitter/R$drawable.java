/*
 * Maps each drawable resource name to a fixed int id, so code can refer to a drawable through a
 * compile-time constant instead of by its name. Every member is a public static final int with a
 * literal initializer, so the Java compiler copies each value into any class that reads it, and a
 * class compiled against older values keeps them until it is rebuilt. The class holds no state and
 * has no methods. Every value shares the 0x7f08 upper half. The fields are listed by name, not by
 * value, so reading down the file does not give the ids in order.
 */
package com.ralsatec.global.twitter;

/**
 * Declared final and holding only static constants, so it can't be subclassed and carries no
 * per-instance data; readers use each int as it stands.
 */
public final class R$drawable {
  /**
   * The first run counts up by one from 0x7f080000. Each following line adds one, so
   * abc_ic_search_api_material at 0x7f080020 is the 33rd value in this run, because 0x20 is 32
   * counted from zero.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080000;

  public static final int abc_action_bar_item_background_material = 0x7f080001;

  public static final int abc_btn_borderless_material = 0x7f080002;

  public static final int abc_btn_check_material = 0x7f080003;

  public static final int abc_btn_check_material_anim = 0x7f080004;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080005;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080006;

  public static final int abc_btn_colored_material = 0x7f080007;

  public static final int abc_btn_default_mtrl_shape = 0x7f080008;

  public static final int abc_btn_radio_material = 0x7f080009;

  public static final int abc_btn_radio_material_anim = 0x7f08000a;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000b;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000c;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000d;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08000e;

  public static final int abc_cab_background_internal_bg = 0x7f08000f;

  public static final int abc_cab_background_top_material = 0x7f080010;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080011;

  public static final int abc_control_background_material = 0x7f080012;

  public static final int abc_dialog_material_background = 0x7f080013;

  public static final int abc_edit_text_material = 0x7f080014;

  public static final int abc_ic_ab_back_material = 0x7f080015;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080016;

  public static final int abc_ic_clear_material = 0x7f080017;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080018;

  public static final int abc_ic_go_search_api_material = 0x7f080019;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001a;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001b;

  public static final int abc_ic_menu_overflow_material = 0x7f08001c;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001d;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08001e;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_search_api_material = 0x7f080020;

  /**
   * The sequence jumps here from 0x7f080020 to 0x7f080027, and no field in this class uses the six
   * values 0x7f080021 to 0x7f080026. Code must not assume that neighbouring names map to
   * neighbouring ids, or work out one id from another.
   */
  public static final int abc_ic_voice_search_api_material = 0x7f080027;

  public static final int abc_item_background_holo_dark = 0x7f080028;

  public static final int abc_item_background_holo_light = 0x7f080029;

  public static final int abc_list_divider_material = 0x7f08002a;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002b;

  public static final int abc_list_focused_holo = 0x7f08002c;

  public static final int abc_list_longpressed_holo = 0x7f08002d;

  public static final int abc_list_pressed_holo_dark = 0x7f08002e;

  public static final int abc_list_pressed_holo_light = 0x7f08002f;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080030;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080031;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080033;

  public static final int abc_list_selector_holo_dark = 0x7f080034;

  public static final int abc_list_selector_holo_light = 0x7f080035;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;

  public static final int abc_popup_background_mtrl_mult = 0x7f080037;

  public static final int abc_ratingbar_indicator_material = 0x7f080038;

  public static final int abc_ratingbar_material = 0x7f080039;

  public static final int abc_ratingbar_small_material = 0x7f08003a;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08003f;

  public static final int abc_seekbar_thumb_material = 0x7f080040;

  public static final int abc_seekbar_tick_mark_material = 0x7f080041;

  public static final int abc_seekbar_track_material = 0x7f080042;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080043;

  public static final int abc_spinner_textfield_background_material = 0x7f080044;

  /**
   * These two sit outside the surrounding run. abc_star_black_48dp is 0x7f080134 and
   * abc_star_half_black_48dp is 0x7f08012a, so the half star has the lower id although it is
   * listed second, and both are far above their neighbours 0x7f080044 and 0x7f080045.
   */
  public static final int abc_star_black_48dp = 0x7f080134;

  public static final int abc_star_half_black_48dp = 0x7f08012a;

  /**
   * The run resumes at 0x7f080045, one past the 0x7f080044 two fields up. The star entries between
   * them do not break the count.
   */
  public static final int abc_switch_thumb_material = 0x7f080045;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080046;

  public static final int abc_tab_indicator_material = 0x7f080047;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080048;

  public static final int abc_text_cursor_material = 0x7f080049;

  /**
   * The three text-select handle ids are 0x7f080143, 0x7f080197 and 0x7f0801e2. Like the star
   * entries, they lie outside the run that ends at 0x7f080049 on the cursor entry above.
   */
  public static final int abc_text_select_handle_left_mtrl = 0x7f080143;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080197;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0801e2;

  /**
   * The low run picks up at 0x7f080050, skipping 0x7f08004a through 0x7f08004f, and climbs by one
   * to 0x7f080055 at abc_vector_test.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  public static final int abc_vector_test = 0x7f080055;

  /**
   * Both password entries take high ids, 0x7f08012c and 0x7f08013c, sixteen apart, with unrelated
   * fields in between.
   */
  public static final int avd_hide_password = 0x7f08012c;

  public static final int avd_show_password = 0x7f08013c;

  /**
   * These eight checkbox and radio entries take 0x7f080057 to 0x7f08005e in name order, after a
   * skipped 0x7f080056. As a check, 0x5e minus 0x57 is 7, and adding one gives the eight fields.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080057;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080058;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080059;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08005a;

  public static final int btn_radio_off_mtrl = 0x7f08005b;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08005c;

  public static final int btn_radio_on_mtrl = 0x7f08005d;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08005e;

  /**
   * From here to the end, every id except the notification and tooltip groups falls between
   * 0x7f080114 and 0x7f0801e8, in no order tied to the names. For example, this field is
   * 0x7f08015e, the next is 0x7f0801b5, and the one after drops to 0x7f080196.
   */
  public static final int common_full_open_on_phone = 0x7f08015e;

  public static final int common_google_signin_btn_icon_dark = 0x7f0801b5;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080196;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08015f;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080198;

  public static final int common_google_signin_btn_icon_disabled = 0x7f080136;

  public static final int common_google_signin_btn_icon_light = 0x7f0801da;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f08018c;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0801c1;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08015a;

  public static final int common_google_signin_btn_text_dark = 0x7f08012f;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0801d5;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f08014e;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0801db;

  public static final int common_google_signin_btn_text_disabled = 0x7f0801df;

  public static final int common_google_signin_btn_text_light = 0x7f080199;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080186;

  public static final int common_google_signin_btn_text_light_normal = 0x7f08016e;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080183;

  /**
   * The design_ ids are spread within the high band: 0x7f08011b, 0x7f080120, 0x7f0801de,
   * 0x7f0801a8 and 0x7f080129. So even the two visibility icons, listed next to each other, are
   * 0xbe apart.
   */
  public static final int design_fab_background = 0x7f08011b;

  public static final int design_ic_visibility = 0x7f080120;

  public static final int design_ic_visibility_off = 0x7f0801de;

  public static final int design_password_eye = 0x7f0801a8;

  public static final int design_snackbar_background = 0x7f080129;

  public static final int googleg_disabled_color_18 = 0x7f080177;

  public static final int googleg_standard_color_18 = 0x7f080170;

  /**
   * The entries whose names begin with hg_sdk_ keep name order, but their ids are scattered across
   * the same high band. For example, hg_sdk_icon_account is 0x7f080194 and hg_sdk_icon_account_big
   * is 0x7f08012b. Any mapping from name to id has to read the constant rather than derive it.
   */
  public static final int hg_sdk_account_history_item = 0x7f0801b2;

  public static final int hg_sdk_bottom_bg = 0x7f0801c9;

  public static final int hg_sdk_check_box_style = 0x7f08011d;

  public static final int hg_sdk_dialog_img_close = 0x7f08011e;

  public static final int hg_sdk_help_item_style = 0x7f080165;

  public static final int hg_sdk_history_pop_common_bg = 0x7f080185;

  public static final int hg_sdk_horizontal_scroll_bar = 0x7f0801b9;

  public static final int hg_sdk_horizontal_scroll_bar_bg = 0x7f080195;

  public static final int hg_sdk_icon_account = 0x7f080194;

  public static final int hg_sdk_icon_account_big = 0x7f08012b;

  public static final int hg_sdk_icon_add_account = 0x7f0801bb;

  public static final int hg_sdk_icon_allow_down = 0x7f08018b;

  public static final int hg_sdk_icon_back = 0x7f0801ce;

  public static final int hg_sdk_icon_check = 0x7f08013f;

  public static final int hg_sdk_icon_common_use_bg = 0x7f08011a;

  public static final int hg_sdk_icon_copy = 0x7f080166;

  public static final int hg_sdk_icon_current = 0x7f0801cf;

  public static final int hg_sdk_icon_email = 0x7f080116;

  public static final int hg_sdk_icon_email_login = 0x7f0801a5;

  public static final int hg_sdk_icon_eye_close = 0x7f0801a2;

  public static final int hg_sdk_icon_eye_open = 0x7f080190;

  public static final int hg_sdk_icon_facebook = 0x7f080188;

  public static final int hg_sdk_icon_facebook_big = 0x7f0801bc;

  public static final int hg_sdk_icon_facebook_mid = 0x7f08019c;

  public static final int hg_sdk_icon_facebook_suid = 0x7f080138;

  public static final int hg_sdk_icon_gamecenter_mid = 0x7f0801b6;

  public static final int hg_sdk_icon_gamewith = 0x7f08018a;

  public static final int hg_sdk_icon_google = 0x7f0801d0;

  public static final int hg_sdk_icon_google_big = 0x7f080128;

  public static final int hg_sdk_icon_google_mid = 0x7f08016f;

  public static final int hg_sdk_icon_google_rectangle = 0x7f080152;

  public static final int hg_sdk_icon_google_suid = 0x7f0801b0;

  public static final int hg_sdk_icon_help = 0x7f080168;

  public static final int hg_sdk_icon_help_call = 0x7f080149;

  public static final int hg_sdk_icon_help_facebook = 0x7f08013a;

  public static final int hg_sdk_icon_ic_rm = 0x7f0801ca;

  public static final int hg_sdk_icon_line = 0x7f080163;

  public static final int hg_sdk_icon_line_big = 0x7f0801ae;

  public static final int hg_sdk_icon_line_mid = 0x7f080155;

  public static final int hg_sdk_icon_line_suid = 0x7f0801bd;

  public static final int hg_sdk_icon_login_hms = 0x7f0801ba;

  public static final int hg_sdk_icon_login_hms_big = 0x7f08011f;

  public static final int hg_sdk_icon_login_hms_mid = 0x7f080179;

  public static final int hg_sdk_icon_login_oppo = 0x7f0801a1;

  public static final int hg_sdk_icon_login_oppo_big = 0x7f080133;

  public static final int hg_sdk_icon_login_oppo_mid = 0x7f080171;

  public static final int hg_sdk_icon_login_oppo_rectangle = 0x7f0801a4;

  public static final int hg_sdk_icon_login_time = 0x7f080140;

  public static final int hg_sdk_icon_logo_phone = 0x7f08017a;

  public static final int hg_sdk_icon_mail = 0x7f0801d8;

  public static final int hg_sdk_icon_pay_bazaar = 0x7f08017f;

  public static final int hg_sdk_icon_pay_check = 0x7f080159;

  public static final int hg_sdk_icon_pay_close = 0x7f08017c;

  public static final int hg_sdk_icon_pay_google = 0x7f080122;

  public static final int hg_sdk_icon_pay_hms = 0x7f080182;

  public static final int hg_sdk_icon_pay_more = 0x7f0801d7;

  public static final int hg_sdk_icon_pay_mts = 0x7f0801d1;

  public static final int hg_sdk_icon_pay_mycard = 0x7f080160;

  public static final int hg_sdk_icon_pay_onestore = 0x7f080147;

  public static final int hg_sdk_icon_pay_oppo = 0x7f080162;

  public static final int hg_sdk_icon_pay_refresh = 0x7f080172;

  public static final int hg_sdk_icon_pay_uncheck = 0x7f080193;

  public static final int hg_sdk_icon_pay_vivo = 0x7f0801e3;

  public static final int hg_sdk_icon_play_game = 0x7f0801d9;

  public static final int hg_sdk_icon_play_game_big = 0x7f080137;

  public static final int hg_sdk_icon_suid = 0x7f0801ac;

  public static final int hg_sdk_icon_switch_account = 0x7f08016c;

  public static final int hg_sdk_icon_tourist = 0x7f0801aa;

  public static final int hg_sdk_icon_tourist_big = 0x7f080169;

  public static final int hg_sdk_icon_tourist_rectangle = 0x7f08018e;

  public static final int hg_sdk_icon_twitter = 0x7f080173;

  public static final int hg_sdk_icon_twitter_big = 0x7f080178;

  public static final int hg_sdk_icon_twitter_mid = 0x7f0801a7;

  public static final int hg_sdk_icon_twitter_suid = 0x7f080130;

  public static final int hg_sdk_icon_uncheck = 0x7f080127;

  public static final int hg_sdk_icon_white_close = 0x7f0801dd;

  public static final int hg_sdk_img_logo = 0x7f08014d;

  public static final int hg_sdk_input_disable_style = 0x7f080180;

  public static final int hg_sdk_input_style = 0x7f0801cb;

  public static final int hg_sdk_loading_checked = 0x7f080135;

  public static final int hg_sdk_loading_unchecked = 0x7f08018d;

  public static final int hg_sdk_login_loading = 0x7f0801c4;

  public static final int hg_sdk_login_round = 0x7f0801a3;

  public static final int hg_sdk_login_wifi = 0x7f08012d;

  public static final int hg_sdk_pay_failed_dot_shape = 0x7f0801cc;

  public static final int hg_sdk_progress_style = 0x7f080125;

  public static final int hg_sdk_protocols_accept_bg = 0x7f080124;

  public static final int hg_sdk_protocols_refuse_bg = 0x7f08013e;

  public static final int hg_sdk_psd_edt_shape = 0x7f0801c7;

  public static final int hg_sdk_psd_setted_shape = 0x7f08016d;

  public static final int hg_sdk_relate_text_bg = 0x7f080132;

  public static final int hg_sdk_round_red = 0x7f080157;

  public static final int hg_sdk_round_white = 0x7f08017b;

  public static final int hg_sdk_scroll_bar_style = 0x7f080131;

  public static final int hg_sdk_stroke_corner_style = 0x7f0801e6;

  public static final int hg_sdk_ultra_img_logo = 0x7f0801e8;

  /**
   * These ic_ and material_ entries also draw from the high band. ic_clock_black_24dp at
   * 0x7f0801e4 and ic_keyboard_black_24dp at 0x7f0801e7 are three apart, with 0x7f0801e5 and
   * 0x7f0801e6 taken by other fields.
   */
  public static final int ic_clock_black_24dp = 0x7f0801e4;

  public static final int ic_keyboard_black_24dp = 0x7f0801e7;

  public static final int ic_mtrl_checked_circle = 0x7f0801dc;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801c5;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801cd;

  public static final int ic_mtrl_chip_close_circle = 0x7f0801a9;

  public static final int material_cursor_drawable = 0x7f080161;

  public static final int material_ic_calendar_black_24dp = 0x7f08018f;

  public static final int material_ic_clear_black_24dp = 0x7f08019e;

  public static final int material_ic_edit_black_24dp = 0x7f080139;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080142;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08019a;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801e0;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080117;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08017d;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080115;

  /**
   * The mtrl_ ids follow no step between entries either. They range from 0x7f08015b down to
   * 0x7f080174, up to 0x7f0801d4 and back, so the listed order says nothing about the numbers.
   */
  public static final int mtrl_dialog_background = 0x7f08015b;

  public static final int mtrl_dropdown_arrow = 0x7f0801d4;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080174;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0801a0;

  public static final int mtrl_ic_cancel = 0x7f08017e;

  public static final int mtrl_ic_error = 0x7f0801be;

  public static final int mtrl_popupmenu_background = 0x7f08019d;

  public static final int mtrl_tabs_default_indicator = 0x7f080184;

  /**
   * At 0x7f080114, navigation_empty_icon holds the smallest value of the high band in this class.
   * material_ic_menu_arrow_up_black_24dp at 0x7f080115 is next to it by value, though not by
   * position.
   */
  public static final int navigation_empty_icon = 0x7f080114;

  /**
   * The notification entries return to a contiguous low run, 0x7f0800b7 through 0x7f0800c2, in
   * name order. As a check, 0xc2 minus 0xb7 is 11, and adding one gives the twelve fields listed.
   */
  public static final int notification_action_background = 0x7f0800b7;

  public static final int notification_bg = 0x7f0800b8;

  public static final int notification_bg_low = 0x7f0800b9;

  public static final int notification_bg_low_normal = 0x7f0800ba;

  public static final int notification_bg_low_pressed = 0x7f0800bb;

  public static final int notification_bg_normal = 0x7f0800bc;

  public static final int notification_bg_normal_pressed = 0x7f0800bd;

  public static final int notification_icon_background = 0x7f0800be;

  public static final int notification_template_icon_bg = 0x7f0800bf;

  public static final int notification_template_icon_low_bg = 0x7f0800c0;

  public static final int notification_tile_bg = 0x7f0800c1;

  public static final int notify_panel_notification_icon_bg = 0x7f0800c2;

  /**
   * The two test_ entries jump back to the high band at 0x7f08015c and 0x7f0801b7. They sit
   * between the notification and tooltip groups by name only, not by value.
   */
  public static final int test_custom_background = 0x7f08015c;

  public static final int test_level_drawable = 0x7f0801b7;

  /**
   * The two tooltip ids, 0x7f0800c4 and 0x7f0800c5, continue the low run after 0x7f0800c3, which
   * no field in this class uses.
   */
  public static final int tooltip_frame_dark = 0x7f0800c4;

  public static final int tooltip_frame_light = 0x7f0800c5;

  /**
   * The tw__ entries return to the high band. tw__login_btn is 0x7f08014b, and its default,
   * disabled and pressed forms are 0x7f0801af, 0x7f080191 and 0x7f0801e5, with no arithmetic link
   * between the base id and its variants.
   */
  public static final int tw__btn_composer_tweet = 0x7f080119;

  public static final int tw__composer_close = 0x7f080126;

  public static final int tw__composer_logo_blue = 0x7f080175;

  public static final int tw__composer_logo_white = 0x7f0801b3;

  public static final int tw__ic_logo_default = 0x7f080167;

  public static final int tw__login_btn = 0x7f08014b;

  public static final int tw__login_btn_default = 0x7f0801af;

  public static final int tw__login_btn_disabled = 0x7f080191;

  public static final int tw__login_btn_pressed = 0x7f0801e5;

  /**
   * The private, empty constructor stops code outside this class from creating an instance. Since
   * every member is static, an instance would have nothing of its own to hold, and the constants
   * stay reachable only through the class name.
   */
  private R$drawable() {}
}
