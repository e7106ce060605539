/*
 * Holds integer identifiers that Android code passes to resource lookups, such as
 * Resources.getInteger, to fetch configured values like animation durations, line limits and
 * counts; it only declares constants.
 */
package com.ralsatec.global.google;

public final class R$integer {
  /**
   * Each field is a handle, not the value itself: a duration named here still needs a resource
   * lookup to give its number, and because these are static final ints, code that reads them may
   * have them inlined when compiled.
   */
  public static final int abc_config_activityDefaultDur=0x7f0a0000;
  public static final int abc_config_activityShortDur=0x7f0a0001;
  public static final int app_bar_elevation_anim_duration=0x7f0a001c;
  public static final int bottom_sheet_slide_duration=0x7f0a0028;
  public static final int cancel_button_image_alpha=0x7f0a0002;
  public static final int config_tooltipAnimTime=0x7f0a0003;
  public static final int design_snackbar_text_max_lines=0x7f0a000d;
  public static final int design_tab_indicator_anim_duration_ms=0x7f0a0036;
  public static final int google_play_services_version=0x7f0a0007;
  public static final int hide_password_duration=0x7f0a0035;
  public static final int mtrl_badge_max_character_count=0x7f0a001d;
  public static final int mtrl_btn_anim_delay_ms=0x7f0a0015;
  public static final int mtrl_btn_anim_duration_ms=0x7f0a001f;
  public static final int mtrl_calendar_header_orientation=0x7f0a000f;
  public static final int mtrl_calendar_selection_text_lines=0x7f0a0034;
  public static final int mtrl_calendar_year_selector_span=0x7f0a0014;
  public static final int mtrl_card_anim_delay_ms=0x7f0a001a;
  public static final int mtrl_card_anim_duration_ms=0x7f0a000e;
  public static final int mtrl_chip_anim_duration=0x7f0a0008;
  public static final int mtrl_tab_indicator_anim_duration_ms=0x7f0a0011;
  public static final int show_password_duration=0x7f0a0020;
  public static final int status_bar_notification_info_maxnum=0x7f0a0004;

  /**
   * The private constructor keeps outside code from creating instances, so the class serves only
   * as a holder of constants.
   */
  private R$integer() {}
}
