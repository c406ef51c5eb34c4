/*
 * Holds int identifiers for drawable resources, one public static final field per name, for other
 * code to pass where a drawable is needed. Some fields get their value in their declaration. The
 * others are blank finals that the static block near the end assigns when the class is
 * initialized. Both kinds are read the same way from outside, but only the inline ones are
 * compile-time constants. The values from abc_ab_share_pack_mtrl_alpha to abc_vector_test form one
 * run that goes up by one with no gaps. Across that run the two kinds are mixed in declaration
 * order.
 */
package app.res;

public final class DrawableIds {
  /**
   * Blank final: its only assignment, 2131230727, is in the static block below. Java rejects the
   * class if that assignment is dropped or repeated. Because this field is not a constant
   * expression, other classes read it at run time, which first initializes this class. It also
   * cannot appear in a switch case label or an annotation value.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;
  /**
   * Inline initializer makes this a compile-time constant, so the compiler copies 2131230728 into
   * every class that reads it. Changing the value means recompiling those readers, or they keep
   * the old number.
   */
  public static final int abc_action_bar_item_background_material=2131230728;
  public static final int abc_btn_borderless_material;
  public static final int abc_btn_check_material;
  public static final int abc_btn_check_material_anim;
  /**
   * The _000 and _015 entries sit next to each other at 2131230732 and 2131230733. In this class,
   * neighbouring names usually get neighbouring values.
   */
  public static final int abc_btn_check_to_on_mtrl_000=2131230732;
  public static final int abc_btn_check_to_on_mtrl_015=2131230733;
  public static final int abc_btn_colored_material;
  public static final int abc_btn_default_mtrl_shape;
  public static final int abc_btn_radio_material;
  public static final int abc_btn_radio_material_anim;
  public static final int abc_btn_radio_to_on_mtrl_000=2131230738;
  public static final int abc_btn_radio_to_on_mtrl_015=2131230739;
  public static final int abc_btn_switch_to_on_mtrl_00001=2131230740;
  public static final int abc_btn_switch_to_on_mtrl_00012=2131230741;
  public static final int abc_cab_background_internal_bg;
  public static final int abc_cab_background_top_material;
  public static final int abc_cab_background_top_mtrl_alpha;
  public static final int abc_control_background_material=2131230745;
  public static final int abc_dialog_material_background;
  public static final int abc_edit_text_material;
  public static final int abc_ic_ab_back_material;
  public static final int abc_ic_arrow_drop_right_black_24dp=2131230749;
  public static final int abc_ic_clear_material=2131230750;
  public static final int abc_ic_commit_search_api_mtrl_alpha;
  public static final int abc_ic_go_search_api_material=2131230752;
  public static final int abc_ic_menu_copy_mtrl_am_alpha;
  public static final int abc_ic_menu_cut_mtrl_alpha;
  public static final int abc_ic_menu_overflow_material=2131230755;
  public static final int abc_ic_menu_paste_mtrl_am_alpha;
  public static final int abc_ic_menu_selectall_mtrl_alpha;
  public static final int abc_ic_menu_share_mtrl_alpha;
  public static final int abc_ic_search_api_material=2131230759;
  public static final int abc_ic_voice_search_api_material=2131230760;
  public static final int abc_item_background_holo_dark=2131230761;
  public static final int abc_item_background_holo_light=2131230762;
  public static final int abc_list_divider_material=2131230763;
  public static final int abc_list_divider_mtrl_alpha;
  /**
   * 2131230765 follows abc_list_divider_mtrl_alpha, which gets 2131230764 in the static block. The
   * counting runs through both kinds of field in declaration order.
   */
  public static final int abc_list_focused_holo=2131230765;
  public static final int abc_list_longpressed_holo=2131230766;
  public static final int abc_list_pressed_holo_dark=2131230767;
  public static final int abc_list_pressed_holo_light=2131230768;
  public static final int abc_list_selector_background_transition_holo_dark=2131230769;
  public static final int abc_list_selector_background_transition_holo_light=2131230770;
  public static final int abc_list_selector_disabled_holo_dark=2131230771;
  public static final int abc_list_selector_disabled_holo_light=2131230772;
  public static final int abc_list_selector_holo_dark=2131230773;
  public static final int abc_list_selector_holo_light=2131230774;
  public static final int abc_menu_hardkey_panel_mtrl_mult;
  public static final int abc_popup_background_mtrl_mult;
  public static final int abc_ratingbar_indicator_material;
  public static final int abc_ratingbar_material;
  public static final int abc_ratingbar_small_material;
  public static final int abc_scrubber_control_off_mtrl_alpha=2131230780;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230781;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230782;
  public static final int abc_scrubber_primary_mtrl_alpha=2131230783;
  public static final int abc_scrubber_track_mtrl_alpha=2131230784;
  public static final int abc_seekbar_thumb_material;
  public static final int abc_seekbar_tick_mark_material;
  public static final int abc_seekbar_track_material;
  public static final int abc_spinner_mtrl_am_alpha;
  public static final int abc_spinner_textfield_background_material;
  public static final int abc_star_black_48dp;
  public static final int abc_star_half_black_48dp;
  public static final int abc_switch_thumb_material;
  public static final int abc_switch_track_mtrl_alpha;
  public static final int abc_tab_indicator_material;
  /**
   * 2131230795 falls between abc_tab_indicator_material (2131230794) and abc_text_cursor_material
   * (2131230796), both assigned in the static block.
   */
  public static final int abc_tab_indicator_mtrl_alpha=2131230795;
  public static final int abc_text_cursor_material;
  public static final int abc_text_select_handle_left_mtrl;
  public static final int abc_text_select_handle_middle_mtrl;
  public static final int abc_text_select_handle_right_mtrl;
  public static final int abc_textfield_activated_mtrl_alpha;
  public static final int abc_textfield_default_mtrl_alpha;
  public static final int abc_textfield_search_activated_mtrl_alpha;
  public static final int abc_textfield_search_default_mtrl_alpha;
  public static final int abc_textfield_search_material;
  /**
   * Closes the run from 2131230727 to 2131230805: 79 fields, one value each, none repeated.
   */
  public static final int abc_vector_test=2131230805;
  /**
   * After 2131230805 the values jump by 31 to 2131230836. From here only small runs of consecutive
   * values remain, such as 2131230836 to 2131230839.
   */
  public static final int btn_checkbox_checked_mtrl=2131230836;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131230837;
  public static final int btn_checkbox_unchecked_mtrl=2131230838;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131230839;
  public static final int btn_radio_off_mtrl=2131230873;
  public static final int btn_radio_off_to_on_mtrl_animation=2131230874;
  public static final int btn_radio_on_mtrl=2131230875;
  public static final int btn_radio_on_to_off_mtrl_animation=2131230876;
  /**
   * Notification values run from 2131231154 to 2131231161, then skip 2131231162 and carry on from
   * 2131231163 to 2131231166. None of the shown fields holds the skipped value.
   */
  public static final int notification_action_background=2131231154;
  public static final int notification_bg=2131231155;
  public static final int notification_bg_low=2131231156;
  public static final int notification_bg_low_normal=2131231157;
  public static final int notification_bg_low_pressed=2131231158;
  public static final int notification_bg_normal=2131231159;
  public static final int notification_bg_normal_pressed=2131231160;
  public static final int notification_icon_background=2131231161;
  public static final int notification_template_icon_bg=2131231163;
  public static final int notification_template_icon_low_bg=2131231164;
  public static final int notification_tile_bg=2131231165;
  public static final int notify_panel_notification_icon_bg=2131231166;
  /**
   * Highest value in the class, with tooltip_frame_light one above it at 2131231469.
   */
  public static final int tooltip_frame_dark=2131231468;
  public static final int tooltip_frame_light=2131231469;

  static {
    // The block runs once, during class initialization and before any outside read of these
    // fields. It makes 45 assignments, one for each blank final declared above, all inside the run
    // from 2131230727 to 2131230805.
    abc_ab_share_pack_mtrl_alpha=2131230727;
    abc_btn_borderless_material=2131230729;
    abc_btn_check_material=2131230730;
    abc_btn_check_material_anim=2131230731;
    abc_btn_colored_material=2131230734;
    abc_btn_default_mtrl_shape=2131230735;
    abc_btn_radio_material=2131230736;
    abc_btn_radio_material_anim=2131230737;
    abc_cab_background_internal_bg=2131230742;
    abc_cab_background_top_material=2131230743;
    abc_cab_background_top_mtrl_alpha=2131230744;
    abc_dialog_material_background=2131230746;
    abc_edit_text_material=2131230747;
    abc_ic_ab_back_material=2131230748;
    abc_ic_commit_search_api_mtrl_alpha=2131230751;
    abc_ic_menu_copy_mtrl_am_alpha=2131230753;
    abc_ic_menu_cut_mtrl_alpha=2131230754;
    abc_ic_menu_paste_mtrl_am_alpha=2131230756;
    abc_ic_menu_selectall_mtrl_alpha=2131230757;
    abc_ic_menu_share_mtrl_alpha=2131230758;
    abc_list_divider_mtrl_alpha=2131230764;
    abc_menu_hardkey_panel_mtrl_mult=2131230775;
    abc_popup_background_mtrl_mult=2131230776;
    abc_ratingbar_indicator_material=2131230777;
    abc_ratingbar_material=2131230778;
    abc_ratingbar_small_material=2131230779;
    abc_seekbar_thumb_material=2131230785;
    abc_seekbar_tick_mark_material=2131230786;
    abc_seekbar_track_material=2131230787;
    abc_spinner_mtrl_am_alpha=2131230788;
    abc_spinner_textfield_background_material=2131230789;
    abc_star_black_48dp=2131230790;
    abc_star_half_black_48dp=2131230791;
    abc_switch_thumb_material=2131230792;
    abc_switch_track_mtrl_alpha=2131230793;
    abc_tab_indicator_material=2131230794;
    abc_text_cursor_material=2131230796;
    abc_text_select_handle_left_mtrl=2131230797;
    abc_text_select_handle_middle_mtrl=2131230798;
    abc_text_select_handle_right_mtrl=2131230799;
    abc_textfield_activated_mtrl_alpha=2131230800;
    abc_textfield_default_mtrl_alpha=2131230801;
    abc_textfield_search_activated_mtrl_alpha=2131230802;
    abc_textfield_search_default_mtrl_alpha=2131230803;
    abc_textfield_search_material=2131230804;
  }
}
