/*
 * Maps resource names to fixed integer ids, grouped by kind into static nested holder classes:
 * drawables, attributes, layouts, styles, view ids, styleable attribute sets and animations.
 * Callers read a field such as Layout.moviecreator_snackbar and pass its value wherever a resource
 * id is expected. Id and Attr values also feed Styleable, whose int arrays hold attribute ids and
 * whose small index constants give each attribute's position in its array. The classes hold no
 * mutable fields and run no code, so nothing depends on call order. Every field is static final,
 * so its value must stay unique within its kind.
 */
package unnamed;

/**
 * The outer class is final and only groups the nested classes. Because every int field below is a
 * compile-time constant, javac copies its value into each class that reads it. Changing a number
 * here therefore takes effect elsewhere only after the code that reads it is recompiled.
 */
public final class AppResources {
	/**
	 * Drawable ids in this block run in steps of one from 2131230898 to 2131230943, 46 names for
	 * 46 values. They then skip to 2131230948 for the notification group. A new or renamed entry
	 * needs an unused value, or two names would resolve to the same drawable.
	 */
	public static final class Drawable {
		/**
		 * The moviecreator_ prefix is shared by the drawables, layouts and animations of one
		 * component set, keeping them apart from the notification_ entries in each class.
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
		/**
		 * The robot_l1_*, robot_l2_* and robot_r*_ drawables form numbered sets that share a
		 * prefix. Their order here follows the names, and the ids rise with that order.
		 */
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
		/**
		 * From here to notify_panel_notification_icon_bg the ids rise by one each, 2131230948
		 * through 2131230959, twelve entries with no gap after the jump from the block above.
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
	}
	/**
	 * Attribute ids. Several values here reappear as literals inside the Styleable arrays, so a
	 * value changed here must change in every array entry that copies it, or lookups by index will
	 * return the wrong attribute.
	 */
	public static final class Attr {
		/**
		 * Font (2130968576) and font (2130968827) are two attributes whose names differ only in
		 * case. Text_Font in Styleable uses the first and FontFamilyFont uses the second.
		 */
		public static final int Font = 2130968576;
		public static final int abIndicatorHeight = 2130968577;
		public static final int animate = 2130968624;
		public static final int bar_length = 2130968654;
		public static final int bar_orientation_horizontal = 2130968655;
		public static final int bar_pointer_halo_radius = 2130968656;
		public static final int bar_pointer_radius = 2130968657;
		public static final int bar_thickness = 2130968658;
		public static final int bgPopup = 2130968664;
		public static final int bgSpinner = 2130968665;
		public static final int bottomBarColor = 2130968668;
		public static final int bottomBarHeight = 2130968669;
		public static final int check = 2130968690;
		public static final int checkBoxSize = 2130968691;
		public static final int clickAfterRipple = 2130968704;
		public static final int click_remove_id = 2130968705;
		public static final int collapsed_height = 2130968712;
		public static final int collapsed_width = 2130968713;
		public static final int color_center_halo_radius = 2130968726;
		public static final int color_center_radius = 2130968727;
		public static final int color_pointer_halo_radius = 2130968728;
		public static final int color_pointer_radius = 2130968729;
		public static final int color_wheel_radius = 2130968730;
		public static final int color_wheel_thickness = 2130968731;
		public static final int colors = 2130968732;
		public static final int dividerHeight = 2130968758;
		public static final int drag_enabled = 2130968777;
		public static final int drag_handle_id = 2130968778;
		public static final int drag_scroll_start = 2130968779;
		public static final int drag_start_mode = 2130968780;
		public static final int drop_animation_duration = 2130968784;
		public static final int extcolor = 2130968816;
		public static final int fling_handle_id = 2130968824;
		public static final int float_alpha = 2130968825;
		public static final int float_background_color = 2130968826;
		public static final int font = 2130968827;
		public static final int fontProviderAuthority = 2130968829;
		public static final int fontProviderCerts = 2130968830;
		public static final int fontProviderFetchStrategy = 2130968831;
		public static final int fontProviderFetchTimeout = 2130968832;
		public static final int fontProviderPackage = 2130968833;
		public static final int fontProviderQuery = 2130968834;
		public static final int fontStyle = 2130968835;
		public static final int fontWeight = 2130968836;
		public static final int iconDrawable = 2130968872;
		public static final int iconSize = 2130968873;
		public static final int listPress = 2130968914;
		/**
		 * max, min and progress are the entries used by CustomAttributes at indexes 6, 7 and 8.
		 * The NumberProgressBar set uses the separate nmax and nprogress entries, so the two
		 * widgets' ranges are keyed by different ids.
		 */
		public static final int max = 2130968920;
		public static final int max_drag_scroll_speed = 2130968923;
		public static final int min = 2130968926;
		public static final int mode = 2130968927;
		public static final int modeShowPopUp = 2130968928;
		/**
		 * nmax and nprogress sit at 2130968933 and 2130968934, the first two entries of
		 * Styleable.NumberProgressBar. The progress_* attributes at 2130968960 to 2130968967 fill
		 * the rest of that array.
		 */
		public static final int nmax = 2130968933;
		public static final int nprogress = 2130968934;
		public static final int numberProgressBarStyle = 2130968935;
		public static final int popupHeight = 2130968950;
		public static final int popupWidth = 2130968953;
		public static final int progress = 2130968957;
		public static final int progress_reached_bar_height = 2130968960;
		public static final int progress_reached_color = 2130968961;
		public static final int progress_text_color = 2130968962;
		public static final int progress_text_offset = 2130968963;
		public static final int progress_text_size = 2130968964;
		public static final int progress_text_visibility = 2130968965;
		public static final int progress_unreached_bar_height = 2130968966;
		public static final int progress_unreached_color = 2130968967;
		public static final int remove_animation_duration = 2130968974;
		public static final int remove_enabled = 2130968975;
		public static final int remove_mode = 2130968976;
		public static final int ringWidth = 2130968980;
		public static final int rippleBorderRadius = 2130968981;
		public static final int rippleColor2 = 2130968983;
		public static final int rippleSpeed = 2130968984;
		public static final int rowPaddingDoc = 2130968985;
		public static final int rowPaddingNgang = 2130968986;
		public static final int showNumberIndicator = 2130969000;
		public static final int size = 2130969006;
		public static final int sizeIcon = 2130969007;
		public static final int slide_shuffle_speed = 2130969008;
		public static final int sort_enabled = 2130969009;
		public static final int tabIndicatorHeight = 2130969039;
		/**
		 * textColor (2130969060) is index 15 of CustomAttributes. progress_text_color is a
		 * separate id, so setting one has no effect on the other.
		 */
		public static final int textColor = 2130969060;
		public static final int textcolorSpiner = 2130969064;
		public static final int textsize = 2130969065;
		public static final int thumbSize = 2130969068;
		public static final int track_drag_sort = 2130969097;
		public static final int type = 2130969098;
		public static final int use_default_controller = 2130969101;
		public static final int value = 2130969103;
	}
	/**
	 * Layout ids rise by one from 2131427392 to 2131427404 for the moviecreator_ layouts. They
	 * skip one value before notification_action at 2131427406, then continue consecutively to
	 * 2131427420.
	 */
	public static final class Layout {
		public static final int moviecreator_action_item_horizontal = 2131427392;
		public static final int moviecreator_action_item_vertical = 2131427393;
		public static final int moviecreator_h_separator = 2131427394;
		public static final int moviecreator_number_indicator_spinner = 2131427395;
		public static final int moviecreator_popup_h = 2131427396;
		public static final int moviecreator_popup_v = 2131427397;
		public static final int moviecreator_progress_dialog = 2131427398;
		public static final int moviecreator_snackbar = 2131427399;
		/**
		 * The toast layouts come in left and right pairs, each with an error and a success
		 * variant, plus a single transfer layout. Each has its own id, so choosing a side and an
		 * outcome means choosing one of these five values.
		 */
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
	}
	/**
	 * Style ids come in three consecutive runs: the Animations group at 2131623942–2131623952, the
	 * NumberProgressBar styles at 2131624145–2131624152, and the notification text and widget
	 * styles from 2131624243 upward.
	 */
	public static final class Style {
		/**
		 * The names with underscores stand for nested style names. Animations_PopUpMenu_Left, for
		 * example, is grouped under Animations_PopUpMenu, which is under Animations, and their ids
		 * follow that alphabetical order.
		 */
		public static final int Animations = 2131623942;
		public static final int Animations_PopDownMenu = 2131623943;
		public static final int Animations_PopDownMenu_Center = 2131623944;
		public static final int Animations_PopDownMenu_Left = 2131623945;
		public static final int Animations_PopDownMenu_Reflect = 2131623946;
		public static final int Animations_PopDownMenu_Right = 2131623947;
		public static final int Animations_PopUpMenu = 2131623948;
		public static final int Animations_PopUpMenu_Center = 2131623949;
		public static final int Animations_PopUpMenu_Left = 2131623950;
		public static final int Animations_PopUpMenu_Reflect = 2131623951;
		public static final int Animations_PopUpMenu_Right = 2131623952;
		/**
		 * These eight NumberProgressBar styles are alternative presets for the widget whose
		 * attributes appear in Styleable.NumberProgressBar. A theme selects one through
		 * Attr.numberProgressBarStyle.
		 */
		public static final int NumberProgressBar_Beauty_Red = 2131624145;
		public static final int NumberProgressBar_Default = 2131624146;
		public static final int NumberProgressBar_Funny_Orange = 2131624147;
		public static final int NumberProgressBar_Grace_Yellow = 2131624148;
		public static final int NumberProgressBar_Passing_Green = 2131624149;
		public static final int NumberProgressBar_Relax_Blue = 2131624150;
		public static final int NumberProgressBar_Twinkle_Night = 2131624151;
		public static final int NumberProgressBar_Warning_Red = 2131624152;
		/**
		 * The compat notification text appearances come in plain and _Media variants for each text
		 * role: Info, Line2, Time and Title.
		 */
		public static final int TextAppearance_Compat_Notification = 2131624243;
		public static final int TextAppearance_Compat_Notification_Info = 2131624244;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131624245;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131624246;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624247;
		public static final int TextAppearance_Compat_Notification_Media = 2131624248;
		public static final int TextAppearance_Compat_Notification_Time = 2131624249;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131624250;
		public static final int TextAppearance_Compat_Notification_Title = 2131624251;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131624252;
		public static final int Widget_Compat_NotificationActionContainer = 2131624382;
		public static final int Widget_Compat_NotificationActionText = 2131624383;
	}
	/**
	 * View ids, unlike the other kinds, do not form long consecutive runs. Several of them, such
	 * as blocking, forever, onDown, onLongPress, onMove, clickRemove and flingRemove, read as
	 * option names rather than views. The code here does not show how they are read, so treat each
	 * only as a unique int.
	 */
	public static final class Id {
		public static final int action0 = 2131296263;
		public static final int action_container = 2131296273;
		public static final int action_divider = 2131296276;
		public static final int action_image = 2131296278;
		public static final int action_text = 2131296290;
		public static final int actions = 2131296291;
		public static final int arrow_down = 2131296303;
		public static final int arrow_up = 2131296304;
		public static final int async = 2131296305;
		public static final int blocking = 2131296312;
		public static final int buttonflat = 2131296365;
		public static final int cancel_action = 2131296367;
		public static final int chrome_floating_circles = 2131296373;
		public static final int chronometer = 2131296374;
		public static final int clickRemove = 2131296375;
		public static final int content_layout = 2131296396;
		public static final int dialog_root_layout = 2131296417;
		public static final int end_padder = 2131296429;
		public static final int flingRemove = 2131296450;
		public static final int folding_circles = 2131296451;
		public static final int forever = 2131296452;
		public static final int google_music_dices = 2131296457;
		public static final int icon = 2131296468;
		public static final int icon_group = 2131296469;
		public static final int img_body_robot = 2131296478;
		public static final int img_hand_robot = 2131296484;
		public static final int img_icon = 2131296486;
		public static final int info = 2131296506;
		public static final int invisible = 2131296508;
		public static final int italic = 2131296509;
		public static final int left = 2131296542;
		public static final int line1 = 2131296544;
		public static final int line3 = 2131296545;
		public static final int media_actions = 2131296559;
		public static final int nexus_rotation_cross = 2131296577;
		public static final int normal = 2131296579;
		public static final int notification_background = 2131296580;
		public static final int notification_main_column = 2131296581;
		public static final int notification_main_column_container = 2131296582;
		public static final int number_indicator_spinner_content = 2131296586;
		public static final int onDown = 2131296588;
		public static final int onLongPress = 2131296589;
		public static final int onMove = 2131296590;
		public static final int progressBarCircularIndetermininate = 2131296609;
		public static final int right = 2131296627;
		public static final int right_icon = 2131296628;
		public static final int right_side = 2131296629;
		public static final int root_layout_toast = 2131296634;
		public static final int scroller = 2131296665;
		public static final int selected_view = 2131296693;
		public static final int shape_bacground = 2131296695;
		public static final int snackbar = 2131296707;
		public static final int status_bar_latest_event_content = 2131296723;
		public static final int text = 2131296734;
		public static final int text2 = 2131296735;
		public static final int tf_title = 2131296743;
		public static final int time = 2131296747;
		public static final int title = 2131296749;
		public static final int title_view = 2131296753;
		public static final int tracks = 2131296759;
		public static final int tv_content_toast = 2131296770;
		public static final int visible = 2131296804;
	}
	/**
	 * Attribute sets. Each int[] lists attribute ids in ascending order, and each index constant
	 * named Set_attr holds that attribute's position in the Set array. A lookup that returns
	 * values in the array's order therefore finds attr's value at that index. The arrays and their
	 * index constants must be edited together: inserting an id shifts every later position.
	 */
	public static final class Styleable {
		/**
		 * The six ColorPicker entries are the consecutive ids 2130968726–2130968731, that is
		 * Attr.color_center_halo_radius through Attr.color_wheel_thickness in name order. Index 0
		 * here therefore reads Attr.color_center_halo_radius.
		 */
		public static final int ColorPicker_color_center_halo_radius = 0;
		public static final int ColorPicker_color_center_radius = 1;
		public static final int ColorPicker_color_pointer_halo_radius = 2;
		public static final int ColorPicker_color_pointer_radius = 3;
		public static final int ColorPicker_color_wheel_radius = 4;
		public static final int ColorPicker_color_wheel_thickness = 5;
		/**
		 * Each value here equals the Attr field named after it, so index 4 gives 2130968730, which
		 * is Attr.color_wheel_radius.
		 */
		public static final int[] ColorPicker = { 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731 };
		/**
		 * 颜色条属性
		 */
		public static final int ColorBars_bar_length = 0;
		public static final int ColorBars_bar_orientation_horizontal = 1;
		public static final int ColorBars_bar_pointer_halo_radius = 2;
		public static final int ColorBars_bar_pointer_radius = 3;
		public static final int ColorBars_bar_thickness = 4;
		/**
		 * Entries 0–4 equal Attr.bar_length, bar_orientation_horizontal, bar_pointer_halo_radius,
		 * bar_pointer_radius and bar_thickness. For example, ColorBars_bar_thickness = 4 selects
		 * 2130968658.
		 */
		public static final int[] ColorBars = { 2130968654, 2130968655, 2130968656, 2130968657, 2130968658 };
		/**
		 * CustomAttributes gathers 18 attributes shared by several custom widgets, such as
		 * checkbox size, ripple settings, icon, progress range and thumb size. Each one's index is
		 * its place in the ascending array below.
		 */
		public static final int CustomAttributes_animate = 0;
		public static final int CustomAttributes_check = 1;
		public static final int CustomAttributes_checkBoxSize = 2;
		public static final int CustomAttributes_clickAfterRipple = 3;
		public static final int CustomAttributes_iconDrawable = 4;
		public static final int CustomAttributes_iconSize = 5;
		/**
		 * Worked check: index 6 in the array below is 2130968920, which is Attr.max. Index 7 is
		 * 2130968926, Attr.min, and index 8 is 2130968957, Attr.progress.
		 */
		public static final int CustomAttributes_max = 6;
		public static final int CustomAttributes_min = 7;
		public static final int CustomAttributes_progress = 8;
		public static final int CustomAttributes_ringWidth = 9;
		public static final int CustomAttributes_rippleBorderRadius = 10;
		public static final int CustomAttributes_rippleColor2 = 11;
		public static final int CustomAttributes_rippleSpeed = 12;
		public static final int CustomAttributes_showNumberIndicator = 13;
		public static final int CustomAttributes_size = 14;
		public static final int CustomAttributes_textColor = 15;
		public static final int CustomAttributes_thumbSize = 16;
		public static final int CustomAttributes_value = 17;
		/**
		 * The 18 ids rise strictly from 2130968624 (Attr.animate) to 2130969103 (Attr.value),
		 * matching the 18 index constants 0–17 above one for one.
		 */
		public static final int[] CustomAttributes = { 2130968624, 2130968690, 2130968691, 2130968704, 2130968872, 2130968873, 2130968920, 2130968926, 2130968957, 2130968980, 2130968981, 2130968983, 2130968984, 2130969000, 2130969006, 2130969060, 2130969068, 2130969103 };
		/**
		 * Each font entry names a font, style and weight. These three indexes select Attr.font,
		 * Attr.fontStyle and Attr.fontWeight from the array below.
		 */
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		/**
		 * Holds 2130968827, 2130968835 and 2130968836. The lowercase Attr.font comes first, not
		 * Attr.Font.
		 */
		public static final int[] FontFamilyFont = { 2130968827, 2130968835, 2130968836 };
		/**
		 * FontFamily describes a font supplied by a provider: its authority, certificates, fetch
		 * strategy, fetch timeout, package and query. The six ids are consecutive,
		 * 2130968829–2130968834.
		 */
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		/**
		 * Index 3, FontFamily_fontProviderFetchTimeout, selects 2130968832, which is
		 * Attr.fontProviderFetchTimeout.
		 */
		public static final int[] FontFamily = { 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834 };
		/**
		 * NumberProgressBar specific attributes.
		 */
		public static final int NumberProgressBar_nmax = 0;
		/**
		 * The nprogress value is read from index 1, 2130968934. The reached and unreached bar
		 * heights at indexes 2 and 8 are separate attributes, so the two parts of the bar can have
		 * different thicknesses.
		 */
		public static final int NumberProgressBar_nprogress = 1;
		public static final int NumberProgressBar_progress_reached_bar_height = 2;
		public static final int NumberProgressBar_progress_reached_color = 3;
		public static final int NumberProgressBar_progress_text_color = 4;
		public static final int NumberProgressBar_progress_text_offset = 5;
		public static final int NumberProgressBar_progress_text_size = 6;
		public static final int NumberProgressBar_progress_text_visibility = 7;
		public static final int NumberProgressBar_progress_unreached_bar_height = 8;
		public static final int NumberProgressBar_progress_unreached_color = 9;
		/**
		 * Ten ascending ids. Index 7, progress_text_visibility, maps to 2130968965, and index 9,
		 * progress_unreached_color, maps to 2130968967.
		 */
		public static final int[] NumberProgressBar = { 2130968933, 2130968934, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967 };
		/**
		 * GoogleProgressBar reads two attributes: colors at index 0 (Attr.colors, 2130968732) and
		 * type at index 1 (Attr.type, 2130969098).
		 */
		public static final int GoogleProgressBar_colors = 0;
		public static final int GoogleProgressBar_type = 1;
		public static final int[] GoogleProgressBar = { 2130968732, 2130969098 };
		/**
		 * DragSortListView Attributes
		 */
		public static final int DragSortListView_click_remove_id = 0;
		/**
		 * The indexes follow the attribute names in alphabetical order, and the ids in the array
		 * below rise in the same order. DragSortListView_collapsed_height = 1 therefore selects
		 * 2130968712, Attr.collapsed_height.
		 */
		public static final int DragSortListView_collapsed_height = 1;
		public static final int DragSortListView_collapsed_width = 2;
		public static final int DragSortListView_drag_enabled = 3;
		public static final int DragSortListView_drag_handle_id = 4;
		public static final int DragSortListView_drag_scroll_start = 5;
		public static final int DragSortListView_drag_start_mode = 6;
		public static final int DragSortListView_drop_animation_duration = 7;
		public static final int DragSortListView_fling_handle_id = 8;
		public static final int DragSortListView_float_alpha = 9;
		public static final int DragSortListView_float_background_color = 10;
		/**
		 * max_drag_scroll_speed at index 11 is 2130968923, which falls between
		 * float_background_color (2130968826) and remove_animation_duration (2130968974). That
		 * keeps the array ascending.
		 */
		public static final int DragSortListView_max_drag_scroll_speed = 11;
		public static final int DragSortListView_remove_animation_duration = 12;
		public static final int DragSortListView_remove_enabled = 13;
		public static final int DragSortListView_remove_mode = 14;
		public static final int DragSortListView_slide_shuffle_speed = 15;
		public static final int DragSortListView_sort_enabled = 16;
		public static final int DragSortListView_track_drag_sort = 17;
		public static final int DragSortListView_use_default_controller = 18;
		/**
		 * Nineteen ids for the 19 indexes 0–18. The last, 2130969101, equals
		 * Attr.use_default_controller, and the handle ids at indexes 4 and 8 equal
		 * Attr.drag_handle_id and Attr.fling_handle_id.
		 */
		public static final int[] DragSortListView = { 2130968705, 2130968712, 2130968713, 2130968777, 2130968778, 2130968779, 2130968780, 2130968784, 2130968824, 2130968825, 2130968826, 2130968923, 2130968974, 2130968975, 2130968976, 2130969008, 2130969009, 2130969097, 2130969101 };
		/**
		 * The Themes indexes are declared out of numeric order, but their values still follow the
		 * array: 0 arc, 1 circle, 2 donut, 3 number progress style. Themes_numberProgressBarStyle
		 * = 3 selects 2130968935, which is Attr.numberProgressBarStyle.
		 */
		public static final int Themes_numberProgressBarStyle = 3;
		public static final int Themes_arcProgressStyle = 0;
		public static final int Themes_donutProgressStyle = 2;
		public static final int Themes_circleProgressStyle = 1;
		/**
		 * The entries rise in the same order as the indexes 0–3. Only the last entry also has a
		 * named field in Attr.
		 */
		public static final int[] Themes = { 2130968625, 2130968695, 2130968762, 2130968935 };
		/**
		 * A one-entry set. Index 0 selects 2130968576, the capital-F Attr.Font, so lookups made
		 * through this set read that attribute and not the lowercase font.
		 */
		public static final int Text_Font_Font = 0;
		public static final int[] Text_Font = { 2130968576 };
	}
	/**
	 * Animation ids rise by one with no gap from 2130771986 to 2130772024, 39 names for 39 values,
	 * in the alphabetical order of their names.
	 */
	public static final class Anim {
		public static final int moviecreator_anim_listgame_alpha = 2130771986;
		public static final int moviecreator_bottobar_in_animation = 2130771987;
		public static final int moviecreator_bottobar_out_animation = 2130771988;
		public static final int moviecreator_dialog_main_hide_amination = 2130771989;
		public static final int moviecreator_dialog_main_show_amination = 2130771990;
		public static final int moviecreator_dialog_root_hide_amin = 2130771991;
		public static final int moviecreator_dialog_root_show_amin = 2130771992;
		public static final int moviecreator_disappear = 2130771993;
		public static final int moviecreator_fadein = 2130771994;
		public static final int moviecreator_fadeout = 2130771995;
		/**
		 * The grow_from_* and shrink_from_* entries pair up by direction: bottom, top, and four
		 * diagonals. Each grow id has a shrink counterpart with the same direction suffix.
		 */
		public static final int moviecreator_grow_from_bottom = 2130771996;
		public static final int moviecreator_grow_from_bottomleft_to_topright = 2130771997;
		public static final int moviecreator_grow_from_bottomright_to_topleft = 2130771998;
		public static final int moviecreator_grow_from_top = 2130771999;
		public static final int moviecreator_grow_from_topleft_to_bottomright = 2130772000;
		public static final int moviecreator_grow_from_topright_to_bottomleft = 2130772001;
		public static final int moviecreator_progress_indeterminate_animation = 2130772002;
		public static final int moviecreator_pump_bottom = 2130772003;
		public static final int moviecreator_pump_top = 2130772004;
		/**
		 * The two retorehandrobo_toast animations are named for left and right toasts, matching
		 * the left and right toast drawables and layouts.
		 */
		public static final int moviecreator_retorehandrobo_toast_left2 = 2130772005;
		public static final int moviecreator_retorehandrobo_toast_right2 = 2130772006;
		public static final int moviecreator_scale_in_vf = 2130772007;
		public static final int moviecreator_scale_out_vf = 2130772008;
		public static final int moviecreator_shrink_from_bottom = 2130772009;
		public static final int moviecreator_shrink_from_bottomleft_to_topright = 2130772010;
		public static final int moviecreator_shrink_from_bottomright_to_topleft = 2130772011;
		public static final int moviecreator_shrink_from_top = 2130772012;
		public static final int moviecreator_shrink_from_topleft_to_bottomright = 2130772013;
		public static final int moviecreator_shrink_from_topright_to_bottomleft = 2130772014;
		public static final int moviecreator_snackbar_hide_animation = 2130772015;
		public static final int moviecreator_snackbar_show_animation = 2130772016;
		/**
		 * The trans_ and trans2_ groups each give in and out animations for the left and right
		 * sides, eight ids in all. That lets a transition pick an entering and a leaving animation
		 * for either direction.
		 */
		public static final int moviecreator_trans2_in_animation_left = 2130772017;
		public static final int moviecreator_trans2_in_animation_right = 2130772018;
		public static final int moviecreator_trans2_out_animation_left = 2130772019;
		public static final int moviecreator_trans2_out_animation_right = 2130772020;
		public static final int moviecreator_trans_in_animation_left = 2130772021;
		public static final int moviecreator_trans_in_animation_right = 2130772022;
		public static final int moviecreator_trans_out_animation_left = 2130772023;
		public static final int moviecreator_trans_out_animation_right = 2130772024;
	}
}
