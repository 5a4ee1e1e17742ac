/*
 * Holds named int constants for drawable resources, one public static final field each, with no
 * methods and no instance state. Every field but one is initialized by a literal, which makes it a
 * compile-time constant that the compiler copies into each class that reads it. The exception gets
 * its value in the static initializer at the end of the class and is read from the field at
 * runtime. Values rise in declaration order, with gaps between some neighbours.
 */
package pl.zenteno.pogoda;

/**
 * Identifiers of drawable resources.
 */
public final class DrawableResourceIds {

	/**
	 * This is the smallest value in the class. The literal is copied into every class that reads
	 * the field when that class is compiled, so changing it here has no effect on those classes
	 * until they are recompiled; the same holds for each literal-initialized field below. Because
	 * they are constants, these fields can also serve as switch case labels and annotation element
	 * values.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230762;

	public static final int abc_action_bar_item_background_material = 2131230763;

	public static final int abc_btn_borderless_material = 2131230764;

	public static final int abc_btn_check_material = 2131230765;

	public static final int abc_btn_check_material_anim = 2131230766;

	public static final int abc_btn_check_to_on_mtrl_000 = 2131230767;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230768;

	public static final int abc_btn_colored_material = 2131230769;

	public static final int abc_btn_default_mtrl_shape = 2131230770;

	public static final int abc_btn_radio_material = 2131230771;

	public static final int abc_btn_radio_material_anim = 2131230772;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230773;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230774;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230775;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230776;

	public static final int abc_cab_background_internal_bg = 2131230777;

	public static final int abc_cab_background_top_material = 2131230778;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230779;

	public static final int abc_control_background_material = 2131230780;

	public static final int abc_dialog_material_background = 2131230781;

	public static final int abc_edit_text_material = 2131230782;

	public static final int abc_ic_ab_back_material = 2131230783;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230784;

	public static final int abc_ic_clear_material = 2131230785;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230786;

	public static final int abc_ic_go_search_api_material = 2131230787;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230788;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230789;

	public static final int abc_ic_menu_overflow_material = 2131230790;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230791;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230792;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230793;

	public static final int abc_ic_search_api_material = 2131230794;

	public static final int abc_ic_voice_search_api_material = 2131230795;

	public static final int abc_item_background_holo_dark = 2131230796;

	public static final int abc_item_background_holo_light = 2131230797;

	public static final int abc_list_divider_material = 2131230798;

	public static final int abc_list_divider_mtrl_alpha = 2131230799;

	public static final int abc_list_focused_holo = 2131230800;

	public static final int abc_list_longpressed_holo = 2131230801;

	public static final int abc_list_pressed_holo_dark = 2131230802;

	public static final int abc_list_pressed_holo_light = 2131230803;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230804;

	public static final int abc_list_selector_background_transition_holo_light = 2131230805;

	public static final int abc_list_selector_disabled_holo_dark = 2131230806;

	public static final int abc_list_selector_disabled_holo_light = 2131230807;

	public static final int abc_list_selector_holo_dark = 2131230808;

	public static final int abc_list_selector_holo_light = 2131230809;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230810;

	public static final int abc_popup_background_mtrl_mult = 2131230811;

	public static final int abc_ratingbar_indicator_material = 2131230812;

	public static final int abc_ratingbar_material = 2131230813;

	public static final int abc_ratingbar_small_material = 2131230814;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230815;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230816;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230817;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230818;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230819;

	public static final int abc_seekbar_thumb_material = 2131230820;

	public static final int abc_seekbar_tick_mark_material = 2131230821;

	public static final int abc_seekbar_track_material = 2131230822;

	public static final int abc_spinner_mtrl_am_alpha = 2131230823;

	public static final int abc_spinner_textfield_background_material = 2131230824;

	public static final int abc_star_black_48dp = 2131230825;

	public static final int abc_star_half_black_48dp = 2131230826;

	public static final int abc_switch_thumb_material = 2131230827;

	public static final int abc_switch_track_mtrl_alpha = 2131230828;

	public static final int abc_tab_indicator_material = 2131230829;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230830;

	public static final int abc_text_cursor_material = 2131230831;

	public static final int abc_text_select_handle_left_mtrl = 2131230832;

	public static final int abc_text_select_handle_middle_mtrl = 2131230833;

	public static final int abc_text_select_handle_right_mtrl = 2131230834;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230835;

	public static final int abc_textfield_default_mtrl_alpha = 2131230836;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230837;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230838;

	public static final int abc_textfield_search_material = 2131230839;

	public static final int abc_vector_test = 2131230840;

	public static final int aboutus_ic_launcher_background = 2131230841;

	public static final int aboutus_ic_launcher_foreground = 2131230842;

	/**
	 * The value jumps from 2131230842 on the previous field to 2131230849 here, skipping six
	 * values, so an id cannot be derived from its neighbour by adding one.
	 */
	public static final int avd_hide_password = 2131230849;

	public static final int avd_show_password = 2131230850;

	/**
	 * Between 2131230850 and 2131230857 another six values are skipped, breaking the otherwise
	 * consecutive run again.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230857;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230858;

	public static final int btn_checkbox_unchecked_mtrl = 2131230859;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230860;

	/**
	 * Exactly one value, 2131230861, lies between the previous field's 2131230860 and this one,
	 * and no field in this class holds it.
	 */
	public static final int btn_radio_off_mtrl = 2131230862;

	public static final int btn_radio_off_to_on_mtrl_animation = 2131230863;

	public static final int btn_radio_on_mtrl = 2131230864;

	public static final int btn_radio_on_to_off_mtrl_animation = 2131230865;

	/**
	 * Here the sequence jumps from 2131230865 to 2131230894, leaving 28 values with no field in
	 * this class.
	 */
	public static final int design_fab_background = 2131230894;

	public static final int design_ic_visibility = 2131230895;

	public static final int design_ic_visibility_off = 2131230896;

	public static final int design_password_eye = 2131230897;

	public static final int design_snackbar_background = 2131230898;

	/**
	 * Four values, 2131230899 through 2131230902, are skipped between the previous field and this
	 * one.
	 */
	public static final int ic_arrow_back_black_24 = 2131230903;

	public static final int ic_clear_black_24 = 2131230904;

	public static final int ic_clock_black_24dp = 2131230905;

	public static final int ic_keyboard_black_24dp = 2131230906;

	/**
	 * The step from 2131230906 to 2131230910 skips three values.
	 */
	public static final int ic_m3_chip_check = 2131230910;

	public static final int ic_m3_chip_checked_circle = 2131230911;

	public static final int ic_m3_chip_close = 2131230912;

	/**
	 * One value, 2131230913, is skipped between 2131230912 and this field.
	 */
	public static final int ic_mtrl_checked_circle = 2131230914;

	public static final int ic_mtrl_chip_checked_black = 2131230915;

	public static final int ic_mtrl_chip_checked_circle = 2131230916;

	public static final int ic_mtrl_chip_close_circle = 2131230917;

	/**
	 * Two values, 2131230918 and 2131230919, are skipped before this field.
	 */
	public static final int ic_search_black_24 = 2131230920;

	/**
	 * From 2131230920 on the previous field to 2131230924 here, three values are skipped.
	 */
	public static final int m3_appbar_background = 2131230924;

	public static final int m3_avd_hide_password = 2131230925;

	public static final int m3_avd_show_password = 2131230926;

	public static final int m3_password_eye = 2131230927;

	public static final int m3_popupmenu_background_overlay = 2131230928;

	public static final int m3_radiobutton_ripple = 2131230929;

	public static final int m3_selection_control_ripple = 2131230930;

	public static final int m3_tabs_background = 2131230931;

	public static final int m3_tabs_line_indicator = 2131230932;

	public static final int m3_tabs_rounded_line_indicator = 2131230933;

	public static final int m3_tabs_transparent_background = 2131230934;

	public static final int material_cursor_drawable = 2131230935;

	public static final int material_ic_calendar_black_24dp = 2131230936;

	public static final int material_ic_clear_black_24dp = 2131230937;

	public static final int material_ic_edit_black_24dp = 2131230938;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230939;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230940;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230941;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230942;

	public static final int material_ic_menu_arrow_down_black_24dp = 2131230943;

	public static final int material_ic_menu_arrow_up_black_24dp = 2131230944;

	/**
	 * Three values, 2131230945 through 2131230947, are skipped between the previous field and this
	 * one.
	 */
	public static final int zenteno_logo_black = 2131230948;

	/**
	 * Declared without an initializer, so the language requires the static block at the end of the
	 * class to assign it exactly once before class initialization completes. Unlike its neighbours
	 * it is not a constant expression. Each read loads the field at runtime, the first use
	 * triggers initialization of this class, and the field cannot appear as a switch case label or
	 * an annotation value.
	 */
	public static final int zenteno_logo_white;

	/**
	 * Its value is one above the 2131230950 that the static initializer assigns to the preceding
	 * field. The ascending order therefore holds once that assignment is counted, even though no
	 * value is visible at that declaration.
	 */
	public static final int mtrl_bottomsheet_drag_handle = 2131230951;

	public static final int mtrl_checkbox_button = 2131230952;

	public static final int mtrl_checkbox_button_checked_unchecked = 2131230953;

	public static final int mtrl_checkbox_button_icon = 2131230954;

	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131230955;

	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131230956;

	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131230957;

	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131230958;

	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131230959;

	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131230960;

	public static final int mtrl_checkbox_button_unchecked_checked = 2131230961;

	public static final int mtrl_dialog_background = 2131230962;

	public static final int mtrl_dropdown_arrow = 2131230963;

	public static final int mtrl_ic_arrow_drop_down = 2131230964;

	public static final int mtrl_ic_arrow_drop_up = 2131230965;

	public static final int mtrl_ic_cancel = 2131230966;

	public static final int mtrl_ic_check_mark = 2131230967;

	public static final int mtrl_ic_checkbox_checked = 2131230968;

	public static final int mtrl_ic_checkbox_unchecked = 2131230969;

	public static final int mtrl_ic_error = 2131230970;

	public static final int mtrl_ic_indeterminate = 2131230971;

	public static final int mtrl_navigation_bar_item_background = 2131230972;

	public static final int mtrl_popupmenu_background = 2131230973;

	public static final int mtrl_popupmenu_background_overlay = 2131230974;

	public static final int mtrl_switch_thumb = 2131230975;

	public static final int mtrl_switch_thumb_checked = 2131230976;

	public static final int mtrl_switch_thumb_checked_pressed = 2131230977;

	public static final int mtrl_switch_thumb_checked_unchecked = 2131230978;

	public static final int mtrl_switch_thumb_pressed = 2131230979;

	public static final int mtrl_switch_thumb_pressed_checked = 2131230980;

	public static final int mtrl_switch_thumb_pressed_unchecked = 2131230981;

	public static final int mtrl_switch_thumb_unchecked = 2131230982;

	public static final int mtrl_switch_thumb_unchecked_checked = 2131230983;

	public static final int mtrl_switch_thumb_unchecked_pressed = 2131230984;

	public static final int mtrl_switch_track = 2131230985;

	public static final int mtrl_switch_track_decoration = 2131230986;

	public static final int mtrl_tabs_default_indicator = 2131230987;

	public static final int navigation_empty_icon = 2131230988;

	/**
	 * The value jumps from 2131230988 to 2131230994, skipping five values.
	 */
	public static final int notification_action_background = 2131230994;

	public static final int notification_bg = 2131230995;

	public static final int notification_bg_low = 2131230996;

	public static final int notification_bg_low_normal = 2131230997;

	public static final int notification_bg_low_pressed = 2131230998;

	public static final int notification_bg_normal = 2131230999;

	public static final int notification_bg_normal_pressed = 2131231000;

	public static final int notification_icon_background = 2131231001;

	public static final int notification_template_icon_bg = 2131231002;

	public static final int notification_template_icon_low_bg = 2131231003;

	public static final int notification_tile_bg = 2131231004;

	public static final int notify_panel_notification_icon_bg = 2131231005;

	/**
	 * This is the widest gap in the class: from 2131231005 on the previous field to 2131231041
	 * here, 35 values are skipped.
	 */
	public static final int test_level_drawable = 2131231041;

	/**
	 * The final two fields continue without a gap from 2131231041 and end at 2131231043, the
	 * largest value in the class.
	 */
	public static final int tooltip_frame_dark = 2131231042;

	public static final int tooltip_frame_light = 2131231043;

    // Assigned at class initialization, so it is not a compile-time constant
    static {
        // Removing this assignment, or adding a second one anywhere, fails compilation under the
        // definite-assignment rules for blank finals. The value 2131230950 sits between 2131230948
        // on zenteno_logo_black and 2131230951 on mtrl_bottomsheet_drag_handle, so the ascending
        // order of values is kept.
        zenteno_logo_white = 2131230950;
    }
}
