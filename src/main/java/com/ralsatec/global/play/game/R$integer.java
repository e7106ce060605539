/*
 * Holds named int constants in the same shape as the drawable table: a final class with a private
 * constructor and public static final literals, each a compile-time constant copied into callers
 * when they are compiled.
 */
package com.ralsatec.global.play.game;

public final class R$integer {

    private R$integer() {
    }

    /**
     * The 22 values lie between 2131361792 and 2131361846 in no name order;
     * hide_password_duration, for example, holds 2131361845 while show_password_duration holds
     * 2131361824.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361820;
    public static final int bottom_sheet_slide_duration = 2131361832;
    public static final int cancel_button_image_alpha = 2131361794;
    public static final int config_tooltipAnimTime = 2131361795;
    public static final int design_snackbar_text_max_lines = 2131361805;
    public static final int design_tab_indicator_anim_duration_ms = 2131361846;
    public static final int google_play_services_version = 2131361799;
    public static final int hide_password_duration = 2131361845;
    public static final int mtrl_badge_max_character_count = 2131361821;
    public static final int mtrl_btn_anim_delay_ms = 2131361813;
    public static final int mtrl_btn_anim_duration_ms = 2131361823;
    public static final int mtrl_calendar_header_orientation = 2131361807;
    public static final int mtrl_calendar_selection_text_lines = 2131361844;
    public static final int mtrl_calendar_year_selector_span = 2131361812;
    public static final int mtrl_card_anim_delay_ms = 2131361818;
    public static final int mtrl_card_anim_duration_ms = 2131361806;
    public static final int mtrl_chip_anim_duration = 2131361800;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361809;
    public static final int show_password_duration = 2131361824;
    public static final int status_bar_notification_info_maxnum = 2131361796;
}
