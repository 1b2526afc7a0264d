/*
 * Holds named int values in seven static nested classes, one for each kind of entry named by the
 * class: arrays, dimensions, drawables, view ids, layouts, menus and strings. There are no methods
 * and no mutable state, and no class refers to another, so no call order is needed. Most fields
 * are compile-time constants given by a literal on their declaration. Every class also has at
 * least one blank final that is set once in its static block, and the two forms behave differently
 * under Java's rules for constant inlining and class initialization. The value ranges of the seven
 * classes do not overlap and rise from 2130903040 in ArrayRes to 2131559017 in StringRes.
 */
package com.pelravo.mediaselect;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, and being final it
 * cannot be subclassed. Field names repeat across the nested classes with different values. For
 * example, toolbar is 2131296754 in IdRes but 2131427434 in LayoutRes, and no_image is 2131230947
 * in DrawableRes but 2131558560 in StringRes, so a reference must always name the nested class it
 * means.
 */
public final class AppResources {
    /**
     * Holds two entries whose values are seven apart, 2130903040 and 2130903047. The values are
     * therefore not a dense index: the numbers between them have no field here, and nothing in the
     * class maps a value back to a name.
     */
    public static final class ArrayRes {
        /**
         * Is a constant variable because it is static, final and initialized with a literal. javac
         * copies 2130903040 into every class that reads it, so a changed number reaches those
         * readers only after they are recompiled.
         */
        public static final int google_colors = 2130903040;
        /**
         * Is declared without an initializer, so this blank final is not a constant expression. It
         * cannot appear as a switch case label or an annotation value, and readers fetch it at run
         * time. The first such read initializes ArrayRes, which runs the static block below.
         */
        public static final int tab_titles;

        static {
            // Java's definite-assignment rule requires exactly this one assignment. Removing it
            // fails compilation, and so does a second assignment anywhere else.
            tab_titles = 2130903047;
        }
    }

    /**
     * Holds dimension entries from 2131165184 to 2131165505, with gaps. Five fields are blank
     * finals set in the static block at the end of the class. Near the end, declaration order
     * stops following value order: the eight tooltip fields, which reach 2131165505, are declared
     * before space_size at 2131165481.
     */
    public static final class DimenRes {
        /**
         * The seventy-four abc_ fields from here through abc_text_size_title_material_toolbar form
         * an unbroken run from 2131165184 to 2131165257, each one above the last. Within this run,
         * a field's offset from 2131165184 equals its zero-based position. For example,
         * abc_action_bar_elevation_material is sixth, at position five, so its value is 2131165184
         * + 5 = 2131165189.
         */
        public static final int abc_action_bar_content_inset_material = 2131165184;
        public static final int abc_action_bar_content_inset_with_nav = 2131165185;
        public static final int abc_action_bar_default_height_material = 2131165186;
        public static final int abc_action_bar_default_padding_end_material = 2131165187;
        public static final int abc_action_bar_default_padding_start_material = 2131165188;
        public static final int abc_action_bar_elevation_material = 2131165189;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
        public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
        public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
        public static final int abc_action_bar_progress_bar_size = 2131165193;
        public static final int abc_action_bar_stacked_max_height = 2131165194;
        public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
        public static final int abc_action_button_min_height_material = 2131165198;
        public static final int abc_action_button_min_width_material = 2131165199;
        public static final int abc_action_button_min_width_overflow_material = 2131165200;
        public static final int abc_alert_dialog_button_bar_height = 2131165201;
        public static final int abc_button_inset_horizontal_material = 2131165202;
        public static final int abc_button_inset_vertical_material = 2131165203;
        public static final int abc_button_padding_horizontal_material = 2131165204;
        public static final int abc_button_padding_vertical_material = 2131165205;
        public static final int abc_cascading_menus_min_smallest_width = 2131165206;
        public static final int abc_config_prefDialogWidth = 2131165207;
        public static final int abc_control_corner_material = 2131165208;
        public static final int abc_control_inset_material = 2131165209;
        public static final int abc_control_padding_material = 2131165210;
        public static final int abc_dialog_fixed_height_major = 2131165211;
        public static final int abc_dialog_fixed_height_minor = 2131165212;
        public static final int abc_dialog_fixed_width_major = 2131165213;
        public static final int abc_dialog_fixed_width_minor = 2131165214;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165215;
        public static final int abc_dialog_list_padding_top_no_title = 2131165216;
        public static final int abc_dialog_min_width_major = 2131165217;
        public static final int abc_dialog_min_width_minor = 2131165218;
        public static final int abc_dialog_padding_material = 2131165219;
        public static final int abc_dialog_padding_top_material = 2131165220;
        public static final int abc_dialog_title_divider_material = 2131165221;
        public static final int abc_disabled_alpha_material_dark = 2131165222;
        public static final int abc_disabled_alpha_material_light = 2131165223;
        public static final int abc_dropdownitem_icon_width = 2131165224;
        public static final int abc_dropdownitem_text_padding_left = 2131165225;
        public static final int abc_dropdownitem_text_padding_right = 2131165226;
        public static final int abc_edit_text_inset_bottom_material = 2131165227;
        public static final int abc_edit_text_inset_horizontal_material = 2131165228;
        public static final int abc_edit_text_inset_top_material = 2131165229;
        public static final int abc_floating_window_z = 2131165230;
        public static final int abc_list_item_padding_horizontal_material = 2131165231;
        public static final int abc_panel_menu_list_width = 2131165232;
        public static final int abc_progress_bar_height_material = 2131165233;
        public static final int abc_search_view_preferred_height = 2131165234;
        public static final int abc_search_view_preferred_width = 2131165235;
        public static final int abc_seekbar_track_background_height_material = 2131165236;
        public static final int abc_seekbar_track_progress_height_material = 2131165237;
        public static final int abc_select_dialog_padding_start_material = 2131165238;
        public static final int abc_switch_padding = 2131165239;
        public static final int abc_text_size_body_1_material = 2131165240;
        public static final int abc_text_size_body_2_material = 2131165241;
        public static final int abc_text_size_button_material = 2131165242;
        public static final int abc_text_size_caption_material = 2131165243;
        public static final int abc_text_size_display_1_material = 2131165244;
        public static final int abc_text_size_display_2_material = 2131165245;
        public static final int abc_text_size_display_3_material = 2131165246;
        public static final int abc_text_size_display_4_material = 2131165247;
        public static final int abc_text_size_headline_material = 2131165248;
        public static final int abc_text_size_large_material = 2131165249;
        public static final int abc_text_size_medium_material = 2131165250;
        public static final int abc_text_size_menu_header_material = 2131165251;
        public static final int abc_text_size_menu_material = 2131165252;
        public static final int abc_text_size_small_material = 2131165253;
        public static final int abc_text_size_subhead_material = 2131165254;
        public static final int abc_text_size_subtitle_material_toolbar = 2131165255;
        public static final int abc_text_size_title_material = 2131165256;
        public static final int abc_text_size_title_material_toolbar = 2131165257;
        /**
         * The run breaks here: 2131165270 is thirteen above the previous 2131165257, and no field
         * in this class holds the twelve values in between. Code must not step from one field to
         * the next by adding one.
         */
        public static final int activity_horizontal_margin = 2131165270;
        public static final int activity_vertical_margin = 2131165271;
        /**
         * The four bar_ fields take the consecutive values 2131165292 to 2131165295, twenty-one
         * above activity_vertical_margin at 2131165271.
         */
        public static final int bar_length = 2131165292;
        public static final int bar_pointer_halo_radius = 2131165293;
        public static final int bar_pointer_radius = 2131165294;
        public static final int bar_thickness = 2131165295;
        /**
         * The three cardview_ fields hold 2131165301 to 2131165303, five above bar_thickness at
         * 2131165295.
         */
        public static final int cardview_compat_inset_shadow = 2131165301;
        public static final int cardview_default_elevation = 2131165302;
        public static final int cardview_default_radius = 2131165303;
        /**
         * These six fields hold 2131165316 to 2131165321. The compat_ fields continue without a
         * gap from 2131165322 to 2131165326, so eleven declarations in a row are consecutive even
         * though their names change prefix.
         */
        public static final int color_center_halo_radius = 2131165316;
        public static final int color_center_radius = 2131165317;
        public static final int color_pointer_halo_radius = 2131165318;
        public static final int color_pointer_radius = 2131165319;
        public static final int color_wheel_radius = 2131165320;
        public static final int color_wheel_thickness = 2131165321;
        public static final int compat_button_inset_horizontal_material = 2131165322;
        public static final int compat_button_inset_vertical_material = 2131165323;
        public static final int compat_button_padding_horizontal_material = 2131165324;
        public static final int compat_button_padding_vertical_material = 2131165325;
        public static final int compat_control_corner_material = 2131165326;
        /**
         * The thirty-eight design_ fields run unbroken from 2131165329 to 2131165366.
         * compat_control_corner_material ends at 2131165326, so 2131165327 and 2131165328 have no
         * field here.
         */
        public static final int design_appbar_elevation = 2131165329;
        public static final int design_bottom_navigation_active_item_max_width = 2131165330;
        public static final int design_bottom_navigation_active_text_size = 2131165331;
        public static final int design_bottom_navigation_elevation = 2131165332;
        public static final int design_bottom_navigation_height = 2131165333;
        public static final int design_bottom_navigation_item_max_width = 2131165334;
        public static final int design_bottom_navigation_item_min_width = 2131165335;
        public static final int design_bottom_navigation_margin = 2131165336;
        public static final int design_bottom_navigation_shadow_height = 2131165337;
        public static final int design_bottom_navigation_text_size = 2131165338;
        public static final int design_bottom_sheet_modal_elevation = 2131165339;
        public static final int design_bottom_sheet_peek_height_min = 2131165340;
        public static final int design_fab_border_width = 2131165341;
        public static final int design_fab_elevation = 2131165342;
        public static final int design_fab_image_size = 2131165343;
        public static final int design_fab_size_mini = 2131165344;
        public static final int design_fab_size_normal = 2131165345;
        public static final int design_fab_translation_z_pressed = 2131165346;
        public static final int design_navigation_elevation = 2131165347;
        public static final int design_navigation_icon_padding = 2131165348;
        public static final int design_navigation_icon_size = 2131165349;
        public static final int design_navigation_max_width = 2131165350;
        public static final int design_navigation_padding_bottom = 2131165351;
        public static final int design_navigation_separator_vertical_padding = 2131165352;
        public static final int design_snackbar_action_inline_max_width = 2131165353;
        public static final int design_snackbar_background_corner_radius = 2131165354;
        public static final int design_snackbar_elevation = 2131165355;
        public static final int design_snackbar_extra_spacing_horizontal = 2131165356;
        public static final int design_snackbar_max_width = 2131165357;
        public static final int design_snackbar_min_width = 2131165358;
        public static final int design_snackbar_padding_horizontal = 2131165359;
        public static final int design_snackbar_padding_vertical = 2131165360;
        public static final int design_snackbar_padding_vertical_2lines = 2131165361;
        public static final int design_snackbar_text_size = 2131165362;
        public static final int design_tab_max_width = 2131165363;
        public static final int design_tab_scrollable_min_width = 2131165364;
        public static final int design_tab_text_size = 2131165365;
        public static final int design_tab_text_size_2line = 2131165366;
        /**
         * These three values, 2131165372 to 2131165374, follow the design_ block after a gap of
         * five (2131165367 to 2131165371 have no field). The two disabled_alpha fields continue
         * straight on at 2131165375 and 2131165376.
         */
        public static final int dimen_progress_reached_bar_height = 2131165372;
        public static final int dimen_progress_text_size = 2131165373;
        public static final int dimen_progress_unreached_bar_height = 2131165374;
        public static final int disabled_alpha_material_dark = 2131165375;
        public static final int disabled_alpha_material_light = 2131165376;
        /**
         * The three fastscroll_ values, 2131165387 to 2131165389, come after ten numbers without a
         * field. folder_cover_size, set in the static block, extends this run by one to
         * 2131165390.
         */
        public static final int fastscroll_default_thickness = 2131165387;
        public static final int fastscroll_margin = 2131165388;
        public static final int fastscroll_minimum_range = 2131165389;
        /**
         * Is set in the static block to 2131165390, one above fastscroll_minimum_range on the line
         * before. The blank finals therefore share the numbering of the literal fields; only how
         * the value is supplied differs.
         */
        public static final int folder_cover_size;
        /**
         * The three highlight_ and four hint_ fields form a run of seven, 2131165394 to
         * 2131165400. image_size, assigned below, continues it at 2131165401.
         */
        public static final int highlight_alpha_material_colored = 2131165394;
        public static final int highlight_alpha_material_dark = 2131165395;
        public static final int highlight_alpha_material_light = 2131165396;
        public static final int hint_alpha_material_dark = 2131165397;
        public static final int hint_alpha_material_light = 2131165398;
        public static final int hint_pressed_alpha_material_dark = 2131165399;
        public static final int hint_pressed_alpha_material_light = 2131165400;
        /**
         * Is assigned 2131165401 in the static block, directly after
         * hint_pressed_alpha_material_light at 2131165400, while the next literal field jumps to
         * 2131165416. Reading this field, not a literal one, is what triggers the DimenRes static
         * initializer if it has not yet run.
         */
        public static final int image_size;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165416;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165417;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165418;
        /**
         * Holds fifteen consecutive values, 2131165445 to 2131165459, reached after twenty-six
         * numbers without a field above item_touch_helper_swipe_escape_velocity at 2131165418.
         */
        public static final int notification_action_icon_size = 2131165445;
        public static final int notification_action_text_size = 2131165446;
        public static final int notification_big_circle_margin = 2131165447;
        public static final int notification_content_margin_start = 2131165448;
        public static final int notification_large_icon_height = 2131165449;
        public static final int notification_large_icon_width = 2131165450;
        public static final int notification_main_column_padding_top = 2131165451;
        public static final int notification_media_narrow_margin = 2131165452;
        public static final int notification_right_icon_size = 2131165453;
        public static final int notification_right_side_padding_top = 2131165454;
        public static final int notification_small_icon_background_padding = 2131165455;
        public static final int notification_small_icon_size_as_large = 2131165456;
        public static final int notification_subtext_size = 2131165457;
        public static final int notification_top_pad = 2131165458;
        public static final int notification_top_pad_large_text = 2131165459;
        /**
         * The eight tooltip_ fields hold 2131165498 to 2131165505, the highest values in DimenRes.
         * They are declared before the last five fields, whose values are all lower, so anything
         * that walks the fields in declaration order sees the values drop after this group.
         */
        public static final int tooltip_corner_radius = 2131165498;
        public static final int tooltip_horizontal_padding = 2131165499;
        public static final int tooltip_margin = 2131165500;
        public static final int tooltip_precise_anchor_extra_offset = 2131165501;
        public static final int tooltip_precise_anchor_threshold = 2131165502;
        public static final int tooltip_vertical_padding = 2131165503;
        public static final int tooltip_y_offset_non_touch = 2131165504;
        public static final int tooltip_y_offset_touch = 2131165505;
        /**
         * Is a blank final set to 2131165481, below every tooltip_ value declared just above it.
         * It is assigned last in the static block, which does not matter because each assignment
         * there is an independent literal.
         */
        public static final int space_size;
        /**
         * Is set to 2131165486 in the static block, one below the literal on the next line
         * (2131165487). The five fields from here form the run 2131165486 to 2131165490, split
         * between the literal and static-block forms; of these, only the three literals can label
         * a switch case.
         */
        public static final int ted_picker_camera_height;
        public static final int ted_picker_fab_elevation = 2131165487;
        public static final int ted_picker_fab_press_translation_z = 2131165488;
        public static final int ted_picker_fab_size = 2131165489;
        /**
         * Is assigned 2131165490, one above the preceding literal 2131165489 and the last value in
         * that run.
         */
        public static final int ted_picker_selected_image_height;

        static {
            // Runs once, when DimenRes is first initialized, which happens on the first read of
            // one of these five blank finals. Reading a literal field does not start it, because
            // that value is already inlined where it is read. The statements are not in
            // declaration order, which is harmless because no assignment reads another field.
            folder_cover_size = 2131165390;
            image_size = 2131165401;
            ted_picker_camera_height = 2131165486;
            ted_picker_selected_image_height = 2131165490;
            space_size = 2131165481;
        }
    }

    /**
     * Holds drawable entries from 2131230726 to 2131230983, seven of them blank finals. Several
     * blank finals sit directly next to a literal neighbour in value, such as btn_bg at 2131230821
     * right after btn_back at 2131230820.
     */
    public static final class DrawableRes {
        /**
         * The eighty-three abc_ fields from here through abc_vector_test are consecutive,
         * 2131230726 to 2131230808. For example, abc_btn_check_material is the fourth field, so
         * its value is 2131230726 + 3 = 2131230729.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        /**
         * After abc_vector_test at 2131230808 the numbering skips six values, 2131230809 to
         * 2131230814, before 2131230815 here.
         */
        public static final int avd_hide_password = 2131230815;
        public static final int avd_show_password = 2131230816;
        public static final int btn_back = 2131230820;
        /**
         * Is a blank final given 2131230821 in the static block, directly after btn_back at
         * 2131230820. Unlike btn_back, it is not a constant expression, so it cannot label a
         * switch case.
         */
        public static final int btn_bg;
        /**
         * Is twenty-seven above btn_bg's 2131230821, so 2131230822 to 2131230847 have no field in
         * this class.
         */
        public static final int default_check = 2131230848;
        /**
         * Is set to 2131230849 in the static block, the one number between default_check
         * (2131230848) and the first design_ field (2131230850).
         */
        public static final int default_error;
        /**
         * The six design_ fields are consecutive, 2131230850 to 2131230855, and begin right after
         * default_error.
         */
        public static final int design_bottom_navigation_item_background = 2131230850;
        public static final int design_fab_background = 2131230851;
        public static final int design_ic_visibility = 2131230852;
        public static final int design_ic_visibility_off = 2131230853;
        public static final int design_password_eye = 2131230854;
        public static final int design_snackbar_background = 2131230855;
        public static final int gallery_photo_foreground = 2131230865;
        /**
         * Is assigned 2131230866, one above gallery_photo_foreground. The next literal,
         * ic_action_done, is 2131230869, so 2131230867 and 2131230868 have no field here.
         */
        public static final int gallery_photo_selected;
        public static final int ic_action_done = 2131230869;
        /**
         * This field and ic_clear on the next line are both blank finals, set to the consecutive
         * values 2131230872 and 2131230873, three and four above ic_action_done at 2131230869.
         */
        public static final int ic_camera;
        public static final int ic_clear;
        /**
         * Forty-six fields sharing this prefix run without a break from 2131230898 to 2131230943,
         * and navigation_empty_icon continues the run at 2131230944. They begin after twenty-four
         * numbers without a field above ic_clear's 2131230873.
         */
        public static final int moviecreator_action_item_btn = 2131230898;
        public static final int moviecreator_action_item_selected = 2131230899;
        public static final int moviecreator_arrow_down = 2131230900;
        public static final int moviecreator_arrow_up = 2131230901;
        public static final int moviecreator_background_button = 2131230902;
        public static final int moviecreator_background_button_float = 2131230903;
        public static final int moviecreator_background_button_rectangle = 2131230904;
        public static final int moviecreator_background_checkbox = 2131230905;
        public static final int moviecreator_background_checkbox_check = 2131230906;
        public static final int moviecreator_background_checkbox_uncheck = 2131230907;
        public static final int moviecreator_background_progress = 2131230908;
        public static final int moviecreator_background_switch_ball_uncheck = 2131230909;
        public static final int moviecreator_background_transparent = 2131230910;
        public static final int moviecreator_dialog_background = 2131230911;
        public static final int moviecreator_float_button1_shadowp = 2131230912;
        public static final int moviecreator_float_button_shadow1 = 2131230913;
        public static final int moviecreator_ic_launcher = 2131230914;
        public static final int moviecreator_ic_reloj_max = 2131230915;
        public static final int moviecreator_icon_warning = 2131230916;
        public static final int moviecreator_none = 2131230917;
        public static final int moviecreator_photoselect_pres = 2131230918;
        public static final int moviecreator_popup = 2131230919;
        public static final int moviecreator_robot_hand1 = 2131230920;
        public static final int moviecreator_robot_hand2 = 2131230921;
        public static final int moviecreator_robot_l1_1 = 2131230922;
        public static final int moviecreator_robot_l1_2 = 2131230923;
        public static final int moviecreator_robot_l1_3 = 2131230924;
        public static final int moviecreator_robot_l1_4 = 2131230925;
        public static final int moviecreator_robot_l1_5 = 2131230926;
        public static final int moviecreator_robot_l1_c = 2131230927;
        public static final int moviecreator_robot_l1_h = 2131230928;
        public static final int moviecreator_robot_l2_1 = 2131230929;
        public static final int moviecreator_robot_l2_2 = 2131230930;
        public static final int moviecreator_robot_l2_3 = 2131230931;
        public static final int moviecreator_robot_l2_4 = 2131230932;
        public static final int moviecreator_robot_l2_5 = 2131230933;
        public static final int moviecreator_robot_l2_c = 2131230934;
        public static final int moviecreator_robot_l2_h = 2131230935;
        public static final int moviecreator_robot_r1_1 = 2131230936;
        public static final int moviecreator_robot_r2_1 = 2131230937;
        public static final int moviecreator_shadow_down = 2131230938;
        public static final int moviecreator_shadow_right = 2131230939;
        public static final int moviecreator_sprite_check = 2131230940;
        public static final int moviecreator_toast_left = 2131230941;
        public static final int moviecreator_toast_right = 2131230942;
        public static final int moviecreator_toast_transparent = 2131230943;
        public static final int navigation_empty_icon = 2131230944;
        /**
         * Is a blank final set to 2131230947, three above navigation_empty_icon.
         * StringRes.no_image, with the same name, holds 2131558560; a plain int parameter accepts
         * either, so the class qualifier is the only thing that tells them apart.
         */
        public static final int no_image;
        /**
         * Twelve consecutive values, 2131230948 to 2131230959, start right after no_image's
         * 2131230947.
         */
        public static final int notification_action_background = 2131230948;
        public static final int notification_bg = 2131230949;
        public static final int notification_bg_low = 2131230950;
        public static final int notification_bg_low_normal = 2131230951;
        public static final int notification_bg_low_pressed = 2131230952;
        public static final int notification_bg_normal = 2131230953;
        public static final int notification_bg_normal_pressed = 2131230954;
        public static final int notification_icon_background = 2131230955;
        public static final int notification_template_icon_bg = 2131230956;
        public static final int notification_template_icon_low_bg = 2131230957;
        public static final int notification_tile_bg = 2131230958;
        public static final int notify_panel_notification_icon_bg = 2131230959;
        /**
         * Is set to 2131230960 below, extending the notification_ run by one. The next literal,
         * state_disabled, is twelve higher at 2131230972.
         */
        public static final int place_holder_gallery;
        /**
         * The fields from here through transparent_pattern hold the seven consecutive values
         * 2131230972 to 2131230978.
         */
        public static final int state_disabled = 2131230972;
        public static final int state_highlight = 2131230973;
        public static final int state_normal = 2131230974;
        public static final int text_indicator = 2131230975;
        public static final int tooltip_frame_dark = 2131230976;
        public static final int tooltip_frame_light = 2131230977;
        public static final int transparent_pattern = 2131230978;
        /**
         * Holds the largest value in DrawableRes, 2131230983, five above transparent_pattern at
         * 2131230978.
         */
        public static final int video_fake_player = 2131230983;

        static {
            // Makes seven assignments, one for each blank final declared above, in declaration
            // order. They all run together the first time any of the seven fields is read. Each is
            // a plain literal, so none depends on another having run first.
            btn_bg = 2131230821;
            default_error = 2131230849;
            gallery_photo_selected = 2131230866;
            ic_camera = 2131230872;
            ic_clear = 2131230873;
            no_image = 2131230947;
            place_holder_gallery = 2131230960;
        }
    }

    /**
     * Holds view identifiers from 2131296263 to 2131296808. With twenty-four blank finals, all
     * assigned in the static block at its end, it has more than any other nested class.
     * Neighbouring fields here often differ by more than one; for example, action0 is 2131296263
     * and action_bar is 2131296265.
     */
    public static final class IdRes {
        public static final int action0 = 2131296263;
        public static final int action_bar = 2131296265;
        public static final int action_bar_activity_content = 2131296266;
        public static final int action_bar_container = 2131296267;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_btn_contianer = 2131296272;
        public static final int action_container = 2131296273;
        public static final int action_context_bar = 2131296274;
        public static final int action_divider = 2131296276;
        /**
         * Is a blank final set to 2131296277, filling the single number between action_divider
         * (2131296276) and action_image (2131296278).
         */
        public static final int action_done;
        public static final int action_image = 2131296278;
        public static final int action_menu_divider = 2131296279;
        public static final int action_menu_presenter = 2131296280;
        public static final int action_mode_bar = 2131296281;
        public static final int action_mode_bar_stub = 2131296282;
        public static final int action_mode_close_button = 2131296283;
        /**
         * Is seven above the previous field's 2131296283, leaving 2131296284 to 2131296289 without
         * a field in this class.
         */
        public static final int action_text = 2131296290;
        public static final int actions = 2131296291;
        public static final int activity_chooser_view_content = 2131296292;
        public static final int add = 2131296294;
        public static final int alertTitle = 2131296298;
        public static final int arrow_down = 2131296303;
        public static final int arrow_up = 2131296304;
        public static final int async = 2131296305;
        public static final int auto = 2131296306;
        public static final int blocking = 2131296312;
        public static final int bottom = 2131296314;
        /**
         * Jumps to 2131296361 from bottom at 2131296314, leaving forty-six numbers with no field
         * here.
         */
        public static final int buttonPanel = 2131296361;
        public static final int buttonflat = 2131296365;
        public static final int cancel_action = 2131296367;
        /**
         * Is assigned 2131296368, between cancel_action (2131296367) and center (2131296369).
         */
        public static final int category_btn;
        public static final int center = 2131296369;
        public static final int checkbox = 2131296372;
        public static final int chrome_floating_circles = 2131296373;
        public static final int chronometer = 2131296374;
        public static final int clickRemove = 2131296375;
        public static final int container = 2131296394;
        public static final int contentPanel = 2131296395;
        public static final int content_layout = 2131296396;
        public static final int coordinator = 2131296399;
        /**
         * Is set to 2131296400, one above coordinator at 2131296399; custom follows at 2131296403.
         */
        public static final int cover;
        public static final int custom = 2131296403;
        public static final int customPanel = 2131296405;
        public static final int decor_content_parent = 2131296407;
        public static final int default_activity_button = 2131296408;
        public static final int design_bottom_sheet = 2131296409;
        public static final int design_menu_item_action_area = 2131296410;
        public static final int design_menu_item_action_area_stub = 2131296411;
        public static final int design_menu_item_text = 2131296412;
        public static final int design_navigation_view = 2131296413;
        public static final int dialog_root_layout = 2131296417;
        public static final int edit_query = 2131296427;
        public static final int end = 2131296428;
        public static final int end_padder = 2131296429;
        public static final int expand_activities_button = 2131296436;
        public static final int expanded_menu = 2131296437;
        public static final int fill = 2131296442;
        public static final int fixed = 2131296447;
        public static final int flingRemove = 2131296450;
        public static final int folding_circles = 2131296451;
        public static final int forever = 2131296452;
        /**
         * Is set to 2131296454, two above forever (2131296452) and two below ghost_view
         * (2131296456).
         */
        public static final int gallery_grid;
        public static final int ghost_view = 2131296456;
        public static final int google_music_dices = 2131296457;
        /**
         * Is assigned 2131296464, two below home at 2131296466.
         */
        public static final int header;
        public static final int home = 2131296466;
        public static final int icon = 2131296468;
        public static final int icon_group = 2131296469;
        public static final int image = 2131296472;
        public static final int img_body_robot = 2131296478;
        public static final int img_hand_robot = 2131296484;
        public static final int img_icon = 2131296486;
        /**
         * Is a blank final holding 2131296503. The StringRes field of the same name is a literal
         * with the value 2131558531, and the next field here, indicator, is 2131296505.
         */
        public static final int import_from;
        public static final int indicator;
        public static final int info = 2131296506;
        public static final int invisible = 2131296508;
        public static final int italic = 2131296509;
        public static final int item_touch_helper_previous_elevation = 2131296511;
        /**
         * This field and iv_fake_player are set to the consecutive values 2131296513 and
         * 2131296514, after item_touch_helper_previous_elevation at 2131296511.
         */
        public static final int iv_close;
        public static final int iv_fake_player;
        public static final int largeLabel = 2131296519;
        public static final int left = 2131296542;
        public static final int line1 = 2131296544;
        public static final int line3 = 2131296545;
        public static final int listMode = 2131296546;
        public static final int list_item = 2131296548;
        /**
         * Is a literal, 2131296554, and is unrelated in value to pager, which is assigned
         * 2131296592 in the static block.
         */
        public static final int main_pager = 2131296554;
        public static final int masked = 2131296558;
        public static final int media_actions = 2131296559;
        public static final int message = 2131296563;
        public static final int mini = 2131296565;
        public static final int multiply = 2131296566;
        /**
         * Is assigned 2131296572, one below navigation_header_container at 2131296573.
         */
        public static final int name;
        public static final int navigation_header_container = 2131296573;
        public static final int nexus_rotation_cross = 2131296577;
        public static final int none = 2131296578;
        public static final int normal = 2131296579;
        public static final int notification_background = 2131296580;
        public static final int notification_main_column = 2131296581;
        public static final int notification_main_column_container = 2131296582;
        public static final int number_indicator_spinner_content = 2131296586;
        public static final int onDown = 2131296588;
        public static final int onLongPress = 2131296589;
        public static final int onMove = 2131296590;
        public static final int pager;
        public static final int parallax = 2131296596;
        public static final int parentPanel = 2131296597;
        public static final int parent_matrix = 2131296598;
        public static final int pin = 2131296599;
        /**
         * Is assigned 2131296605, four below the next literal field at 2131296609.
         */
        public static final int preload_progress;
        public static final int progressBarCircularIndetermininate = 2131296609;
        public static final int progress_circular = 2131296610;
        public static final int progress_horizontal = 2131296612;
        public static final int radio = 2131296618;
        /**
         * Is set to 2131296620, two above radio (2131296618) and seven below right (2131296627).
         */
        public static final int rc_selected_photos;
        public static final int right = 2131296627;
        public static final int right_icon = 2131296628;
        public static final int right_side = 2131296629;
        /**
         * Is assigned 2131296631, three below root_layout_toast at 2131296634.
         */
        public static final int root;
        public static final int root_layout_toast = 2131296634;
        public static final int save_image_matrix = 2131296655;
        public static final int save_non_transition_alpha = 2131296656;
        public static final int save_scale_type = 2131296657;
        public static final int screen = 2131296658;
        public static final int scrollIndicatorDown = 2131296660;
        public static final int scrollIndicatorUp = 2131296661;
        public static final int scrollView = 2131296663;
        public static final int scrollable = 2131296664;
        public static final int scroller = 2131296665;
        public static final int search_badge = 2131296666;
        public static final int search_bar = 2131296667;
        public static final int search_button = 2131296668;
        public static final int search_close_btn = 2131296669;
        public static final int search_edit_frame = 2131296670;
        public static final int search_go_btn = 2131296672;
        public static final int search_mag_icon = 2131296673;
        public static final int search_plate = 2131296674;
        public static final int search_src_text = 2131296675;
        public static final int search_voice_btn = 2131296676;
        public static final int select_dialog_listview = 2131296690;
        /**
         * This field and selected_photos_empty take 2131296691 and 2131296692, and the literal
         * selected_view continues at 2131296693. These three consecutive ids therefore mix both
         * initialization forms.
         */
        public static final int selected_photo;
        public static final int selected_photos_empty;
        public static final int selected_view = 2131296693;
        public static final int shape_bacground = 2131296695;
        public static final int shortcut = 2131296696;
        /**
         * Is set to 2131296703, two below smallLabel at 2131296705.
         */
        public static final int size;
        public static final int smallLabel = 2131296705;
        public static final int snackbar = 2131296707;
        public static final int snackbar_action = 2131296708;
        public static final int snackbar_text = 2131296709;
        public static final int spacer = 2131296711;
        public static final int split_action_bar = 2131296715;
        public static final int src_atop = 2131296716;
        public static final int src_in = 2131296717;
        public static final int src_over = 2131296718;
        public static final int start = 2131296720;
        public static final int status_bar_latest_event_content = 2131296723;
        public static final int submenuarrow = 2131296724;
        public static final int submit_area = 2131296726;
        public static final int tabMode = 2131296731;
        public static final int tab_icon = 2131296732;
        /**
         * Is set to 2131296733, between tab_icon (2131296732) and text (2131296734).
         */
        public static final int tab_layout;
        public static final int text = 2131296734;
        public static final int text2 = 2131296735;
        public static final int textSpacerNoButtons = 2131296736;
        public static final int textSpacerNoTitle = 2131296737;
        public static final int text_input_password_toggle = 2131296739;
        public static final int textinput_counter = 2131296741;
        public static final int textinput_error = 2131296742;
        public static final int tf_title = 2131296743;
        /**
         * This field and thumbnail_video are the consecutive pair 2131296745 and 2131296746; time
         * follows at 2131296747.
         */
        public static final int thumbnail_image;
        public static final int thumbnail_video;
        public static final int time = 2131296747;
        public static final int title = 2131296749;
        public static final int titleDividerNoCustom = 2131296750;
        public static final int title_template = 2131296752;
        public static final int title_view = 2131296753;
        /**
         * Is assigned 2131296754, one below top at 2131296755. LayoutRes also has a field named
         * toolbar, a literal with the value 2131427434.
         */
        public static final int toolbar;
        public static final int top = 2131296755;
        public static final int topPanel = 2131296756;
        public static final int touch_outside = 2131296757;
        public static final int tracks = 2131296759;
        public static final int transition_current_scene = 2131296760;
        public static final int transition_layout_save = 2131296761;
        public static final int transition_position = 2131296762;
        public static final int transition_scene_layoutid_cache = 2131296763;
        public static final int transition_transform = 2131296764;
        public static final int tv_content_toast = 2131296770;
        /**
         * Is set to 2131296781, between tv_content_toast (2131296770) and tv_toolbar_title
         * (2131296789).
         */
        public static final int tv_selected_title;
        public static final int tv_toolbar_title = 2131296789;
        public static final int uniform = 2131296791;
        public static final int up = 2131296792;
        public static final int view_offset_helper = 2131296800;
        /**
         * This field and view_selected_photos_container are set to 2131296801 and 2131296802, just
         * below visible at 2131296804.
         */
        public static final int view_root;
        public static final int view_selected_photos_container;
        public static final int visible = 2131296804;
        /**
         * Holds the largest IdRes value, 2131296808.
         */
        public static final int wrap_content = 2131296808;

        static {
            // Makes twenty-four assignments, in the same order as the declarations above. Every
            // reference to one of these fields compiles to a field read rather than an inlined
            // literal, so a value changed here reaches callers without recompiling them; that is
            // not true of the literal fields in this class.
            action_done = 2131296277;
            category_btn = 2131296368;
            cover = 2131296400;
            gallery_grid = 2131296454;
            header = 2131296464;
            import_from = 2131296503;
            indicator = 2131296505;
            iv_close = 2131296513;
            iv_fake_player = 2131296514;
            name = 2131296572;
            pager = 2131296592;
            preload_progress = 2131296605;
            rc_selected_photos = 2131296620;
            root = 2131296631;
            selected_photo = 2131296691;
            selected_photos_empty = 2131296692;
            size = 2131296703;
            tab_layout = 2131296733;
            thumbnail_image = 2131296745;
            thumbnail_video = 2131296746;
            toolbar = 2131296754;
            tv_selected_title = 2131296781;
            view_root = 2131296801;
            view_selected_photos_container = 2131296802;
        }
    }

    /**
     * Holds layout entries from 2131427328 to 2131427435, six of them blank finals set in the
     * static block at the end.
     */
    public static final class LayoutRes {
        /**
         * The twenty-seven abc_ fields are consecutive from 2131427328 to 2131427354. After a gap
         * of seven numbers, the fourteen design_ fields run from 2131427362 to 2131427375.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_bar_view_list_nav_layout = 2131427330;
        public static final int abc_action_menu_item_layout = 2131427331;
        public static final int abc_action_menu_layout = 2131427332;
        public static final int abc_action_mode_bar = 2131427333;
        public static final int abc_action_mode_close_item_material = 2131427334;
        public static final int abc_activity_chooser_view = 2131427335;
        public static final int abc_activity_chooser_view_list_item = 2131427336;
        public static final int abc_alert_dialog_button_bar_material = 2131427337;
        public static final int abc_alert_dialog_material = 2131427338;
        public static final int abc_alert_dialog_title_material = 2131427339;
        public static final int abc_dialog_title_material = 2131427340;
        public static final int abc_expanded_menu_layout = 2131427341;
        public static final int abc_list_menu_item_checkbox = 2131427342;
        public static final int abc_list_menu_item_icon = 2131427343;
        public static final int abc_list_menu_item_layout = 2131427344;
        public static final int abc_list_menu_item_radio = 2131427345;
        public static final int abc_popup_menu_header_item_layout = 2131427346;
        public static final int abc_popup_menu_item_layout = 2131427347;
        public static final int abc_screen_content_include = 2131427348;
        public static final int abc_screen_simple = 2131427349;
        public static final int abc_screen_simple_overlay_action_mode = 2131427350;
        public static final int abc_screen_toolbar = 2131427351;
        public static final int abc_search_dropdown_item_icons_2line = 2131427352;
        public static final int abc_search_view = 2131427353;
        public static final int abc_select_dialog_material = 2131427354;
        public static final int design_bottom_navigation_item = 2131427362;
        public static final int design_bottom_sheet_dialog = 2131427363;
        public static final int design_layout_snackbar = 2131427364;
        public static final int design_layout_snackbar_include = 2131427365;
        public static final int design_layout_tab_icon = 2131427366;
        public static final int design_layout_tab_text = 2131427367;
        public static final int design_menu_item_action_area = 2131427368;
        public static final int design_navigation_item = 2131427369;
        public static final int design_navigation_item_header = 2131427370;
        public static final int design_navigation_item_separator = 2131427371;
        public static final int design_navigation_item_subheader = 2131427372;
        public static final int design_navigation_menu = 2131427373;
        public static final int design_navigation_menu_item = 2131427374;
        public static final int design_text_input_password_icon = 2131427375;
        /**
         * Is set to 2131427386 in the static block, eleven above the last design_ field
         * (2131427375) and six below the next literal, 2131427392.
         */
        public static final int list_item_folder;
        /**
         * Thirteen consecutive values run from 2131427392 to 2131427404. After one number without
         * a field, fifteen notification_ values follow, 2131427406 to 2131427420.
         */
        public static final int moviecreator_action_item_horizontal = 2131427392;
        public static final int moviecreator_action_item_vertical = 2131427393;
        public static final int moviecreator_h_separator = 2131427394;
        public static final int moviecreator_number_indicator_spinner = 2131427395;
        public static final int moviecreator_popup_h = 2131427396;
        public static final int moviecreator_popup_v = 2131427397;
        public static final int moviecreator_progress_dialog = 2131427398;
        public static final int moviecreator_snackbar = 2131427399;
        public static final int moviecreator_toast_left_error = 2131427400;
        public static final int moviecreator_toast_left_suces = 2131427401;
        public static final int moviecreator_toast_right_error = 2131427402;
        public static final int moviecreator_toast_right_suces = 2131427403;
        public static final int moviecreator_toast_transfer = 2131427404;
        public static final int notification_action = 2131427406;
        public static final int notification_action_tombstone = 2131427407;
        public static final int notification_media_action = 2131427408;
        public static final int notification_media_cancel_action = 2131427409;
        public static final int notification_template_big_media = 2131427410;
        public static final int notification_template_big_media_custom = 2131427411;
        public static final int notification_template_big_media_narrow = 2131427412;
        public static final int notification_template_big_media_narrow_custom = 2131427413;
        public static final int notification_template_custom_big = 2131427414;
        public static final int notification_template_icon_group = 2131427415;
        public static final int notification_template_lines_media = 2131427416;
        public static final int notification_template_media = 2131427417;
        public static final int notification_template_media_custom = 2131427418;
        public static final int notification_template_part_chronometer = 2131427419;
        public static final int notification_template_part_time = 2131427420;
        /**
         * This field and the next four are blank finals set to 2131427421 through 2131427425, and
         * the literal picker_tab_view_text continues at 2131427426. Six consecutive layout values
         * are thus split across the two initialization forms, and only the last of them can label
         * a switch case.
         */
        public static final int picker_activity_main_pp;
        public static final int picker_fragment_gallery;
        public static final int picker_grid_item_gallery_thumbnail;
        public static final int picker_grid_item_video_thumbnail;
        public static final int picker_list_item_selected_thumbnail;
        public static final int picker_tab_view_text = 2131427426;
        /**
         * Restarts at 2131427430 after three numbers without a field. The last six fields are
         * consecutive, up to tooltip at 2131427435.
         */
        public static final int select_dialog_item_material = 2131427430;
        public static final int select_dialog_multichoice_material = 2131427431;
        public static final int select_dialog_singlechoice_material = 2131427432;
        public static final int support_simple_spinner_dropdown_item = 2131427433;
        public static final int toolbar = 2131427434;
        public static final int tooltip = 2131427435;

        static {
            // Makes six assignments, matching the six blank finals above. The first read of any of
            // these six fields runs this block; a read of a literal LayoutRes field does not.
            list_item_folder = 2131427386;
            picker_activity_main_pp = 2131427421;
            picker_fragment_gallery = 2131427422;
            picker_grid_item_gallery_thumbnail = 2131427423;
            picker_grid_item_video_thumbnail = 2131427424;
            picker_list_item_selected_thumbnail = 2131427425;
        }
    }

    /**
     * Is the only nested class in which every field is a blank final. Its single entry has no
     * compile-time constant form, so each use reads the field at run time, and the first read
     * initializes this class.
     */
    public static final class MenuRes {
        public static final int menu_confirm;

        static {
            // Is the one assignment the definite-assignment rule requires for menu_confirm. The
            // value 2131492865 lies between the LayoutRes maximum, 2131427435, and the StringRes
            // minimum, 2131558400.
            menu_confirm = 2131492865;
        }
    }

    /**
     * Holds string entries from 2131558400 to 2131559017, ten of them blank finals. The last
     * field, videos, stands far from the rest: it is 402 above toolbar_title (2131558615), the
     * next-highest value here.
     */
    public static final class StringRes {
        /**
         * Thirty-one consecutive abc_ values run from 2131558400 to 2131558430. app_name then
         * resumes at 2131558444, leaving thirteen numbers with no field.
         */
        public static final int abc_action_bar_home_description = 2131558400;
        public static final int abc_action_bar_home_description_format = 2131558401;
        public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
        public static final int abc_action_bar_up_description = 2131558403;
        public static final int abc_action_menu_overflow_description = 2131558404;
        public static final int abc_action_mode_done = 2131558405;
        public static final int abc_activity_chooser_view_see_all = 2131558406;
        public static final int abc_activitychooserview_choose_application = 2131558407;
        public static final int abc_capital_off = 2131558408;
        public static final int abc_capital_on = 2131558409;
        public static final int abc_font_family_body_1_material = 2131558410;
        public static final int abc_font_family_body_2_material = 2131558411;
        public static final int abc_font_family_button_material = 2131558412;
        public static final int abc_font_family_caption_material = 2131558413;
        public static final int abc_font_family_display_1_material = 2131558414;
        public static final int abc_font_family_display_2_material = 2131558415;
        public static final int abc_font_family_display_3_material = 2131558416;
        public static final int abc_font_family_display_4_material = 2131558417;
        public static final int abc_font_family_headline_material = 2131558418;
        public static final int abc_font_family_menu_material = 2131558419;
        public static final int abc_font_family_subhead_material = 2131558420;
        public static final int abc_font_family_title_material = 2131558421;
        public static final int abc_search_hint = 2131558422;
        public static final int abc_searchview_description_clear = 2131558423;
        public static final int abc_searchview_description_query = 2131558424;
        public static final int abc_searchview_description_search = 2131558425;
        public static final int abc_searchview_description_submit = 2131558426;
        public static final int abc_searchview_description_voice = 2131558427;
        public static final int abc_shareactionprovider_share_with = 2131558428;
        public static final int abc_shareactionprovider_share_with_application = 2131558429;
        public static final int abc_toolbar_collapse_description = 2131558430;
        public static final int app_name = 2131558444;
        public static final int appbar_scrolling_view_behavior = 2131558445;
        public static final int bottom_sheet_behavior = 2131558452;
        public static final int character_counter_pattern = 2131558456;
        /**
         * Is a blank final set to 2131558491, thirty-five above character_counter_pattern at
         * 2131558456; done follows at 2131558504.
         */
        public static final int default_directory;
        public static final int done = 2131558504;
        public static final int focusing = 2131558525;
        /**
         * This field and folder_all_video are 2131558526 and 2131558528, with no field at
         * 2131558527 between them. folder_all_image sits one above the literal focusing at
         * 2131558525.
         */
        public static final int folder_all_image;
        public static final int folder_all_video;
        /**
         * Is a literal constant, 2131558531, while the IdRes field of the same name is a blank
         * final. Code that uses both must qualify each by its class.
         */
        public static final int import_from = 2131558531;
        public static final int item;
        /**
         * This field and min_count_msg (2131558542) are both blank finals, five apart. item, the
         * blank final declared just before, is 2131558532.
         */
        public static final int max_count_msg;
        public static final int min_count_msg;
        /**
         * Seven consecutive values run from 2131558550 to 2131558556, eight above min_count_msg's
         * 2131558542.
         */
        public static final int moviecreator_DontRate1Star = 2131558550;
        public static final int moviecreator_action_settings = 2131558551;
        public static final int moviecreator_app_name = 2131558552;
        public static final int moviecreator_hd_editor = 2131558553;
        public static final int moviecreator_install_suggest = 2131558554;
        public static final int moviecreator_rate5starsuportupdateframes = 2131558555;
        public static final int moviecreator_thank_you_so_much = 2131558556;
        public static final int no_image = 2131558560;
        /**
         * The five fields from here through path_password_strike_through are consecutive,
         * 2131558567 to 2131558571.
         */
        public static final int password_toggle_content_description = 2131558567;
        public static final int path_password_eye = 2131558568;
        public static final int path_password_eye_mask_strike_through = 2131558569;
        public static final int path_password_eye_mask_visible = 2131558570;
        public static final int path_password_strike_through = 2131558571;
        /**
         * Is set to 2131558573 in the static block, two above path_password_strike_through at
         * 2131558571.
         */
        public static final int photos;
        public static final int progress_title = 2131558582;
        public static final int search_menu_title = 2131558593;
        /**
         * Is assigned 2131558594, one above search_menu_title at 2131558593.
         */
        public static final int selected_image;
        public static final int status_bar_notification_info_overflow = 2131558598;
        /**
         * Is set to 2131558615, seventeen above status_bar_notification_info_overflow at
         * 2131558598.
         */
        public static final int toolbar_title;
        /**
         * Is assigned 2131559017, the highest value in the whole outer class.
         */
        public static final int videos;

        static {
            // Makes ten assignments, one for each blank final declared above. The block runs once,
            // when StringRes is initialized. Each right-hand side is a literal, so the order of
            // these lines has no effect.
            default_directory = 2131558491;
            folder_all_image = 2131558526;
            folder_all_video = 2131558528;
            item = 2131558532;
            max_count_msg = 2131558537;
            min_count_msg = 2131558542;
            photos = 2131558573;
            selected_image = 2131558594;
            toolbar_title = 2131558615;
            videos = 2131559017;
        }
    }
}
