/*
 * Holds integer ids sorted by kind into five nested final classes: strings, menus, layouts, view
 * ids and drawables. Each field is a public static final int read as, for example,
 * AppResources.StringResources.app_name, with no instances or mutable state. Most fields get their
 * value in the declaration and are compile-time constants that the compiler copies into the
 * calling code. A few are blank finals set in their class's static block, so they are read at run
 * time once that nested class initializes. The five classes use value ranges that don't overlap,
 * and within each class the values rise in the same order as the field names sorted by character
 * code.
 */
package com.telnonia.app;

/**
	All the application R resources
*/
public final class AppResources {
	/*
		String resource ids
	*/
	public final static class StringResources {
		/**
		 * String ids here run from 2131623938 to 2131624144, above every other range in the file,
		 * so no string id equals a menu, layout, view or drawable id declared here.
		 */
		public final static int abc_action_bar_home_description=2131623938;
		public final static int abc_action_bar_up_description=2131623939;
		public final static int abc_action_menu_overflow_description=2131623940;
		public final static int abc_action_mode_done=2131623941;
		public final static int abc_activity_chooser_view_see_all=2131623942;
		public final static int abc_activitychooserview_choose_application=2131623943;
		public final static int abc_capital_off=2131623944;
		public final static int abc_capital_on=2131623945;
		/**
		 * These twelve font family entries are string ids like every field in this class, and they
		 * run consecutively from 2131623946 to 2131623957 in name order.
		 */
		public final static int abc_font_family_body_1_material=2131623946;
		public final static int abc_font_family_body_2_material=2131623947;
		public final static int abc_font_family_button_material=2131623948;
		public final static int abc_font_family_caption_material=2131623949;
		public final static int abc_font_family_display_1_material=2131623950;
		public final static int abc_font_family_display_2_material=2131623951;
		public final static int abc_font_family_display_3_material=2131623952;
		public final static int abc_font_family_display_4_material=2131623953;
		public final static int abc_font_family_headline_material=2131623954;
		public final static int abc_font_family_menu_material=2131623955;
		public final static int abc_font_family_subhead_material=2131623956;
		public final static int abc_font_family_title_material=2131623957;
		public final static int abc_search_hint=2131623958;
		public final static int abc_searchview_description_clear=2131623959;
		public final static int abc_searchview_description_query=2131623960;
		public final static int abc_searchview_description_search=2131623961;
		public final static int abc_searchview_description_submit=2131623962;
		public final static int abc_searchview_description_voice=2131623963;
		public final static int abc_shareactionprovider_share_with=2131623964;
		public final static int abc_shareactionprovider_share_with_application=2131623965;
		public final static int abc_toolbar_collapse_description=2131623966;
		/**
		 * The step from 2131623966 to 2131623970 shows that the ids have gaps, so no code can
		 * derive one id by adding an offset to a neighbour.
		 */
		public final static int app_name=2131623970;
		public final static int cancel=2131623982;
		/**
		 * This is a blank final, with no value at its declaration. It receives 2131624015 in the
		 * static block, which places it between cancel (2131623982) and divider (2131624018). It
		 * is not a constant expression, so it can't be used as a switch case label, unlike the
		 * initialized fields.
		 */
		public final static int delete;
		public final static int delete_confirmation_title;
		public final static int delete_message;
		public final static int divider=2131624018;
		public final static int edit;
		/**
		 * This is an initialized constant, so its value 2131624029 is compiled into every class
		 * that reads it. A changed number reaches those callers only after they are recompiled.
		 */
		public final static int filter_hint=2131624029;
		//menu items
		public final static int item_add=2131624045;
		/**
		 * The six item_ string ids run without a gap from 2131624045 to 2131624050.
		 * item_hide_search (2131624048) and item_search (2131624050) take their values from the
		 * static block.
		 */
		public final static int item_cancel=2131624046;
		public final static int item_delete=2131624047;
		/**
		 * Reading this or any other blank final initializes StringResources and runs its static
		 * block. The access doesn't initialize the enclosing AppResources class.
		 */
		public final static int item_hide_search;
		public final static int item_save=2131624049;
		public final static int item_search;
		public final static int no;
		public final static int no_entry=2131624061;
		public final static int notes=2131624065;
		public final static int ok=2131624066;
		/**
		 * The three progress_ ids are assigned below as 2131624081, 2131624082 and 2131624083, one
		 * step apart in name order.
		 */
		public final static int progress_deleting;
		public final static int progress_loading;
		public final static int progress_saving;
		public final static int search_menu_title=2131624122;
		public final static int status_bar_notification_info_overflow=2131624137;
		/**
		 * yes gets 2131624144 in the static block, the highest string id, because ids follow name
		 * order rather than meaning.
		 */
		public final static int yes;

		static {
			// Each blank final declared above must be assigned exactly once in this block, since a
			// missing or repeated assignment fails to compile. The order of the assignments
			// doesn't matter because none of them reads another.
			delete=2131624015;
			delete_confirmation_title=2131624016;
			delete_message=2131624017;
			edit=2131624020;
			item_hide_search=2131624048;
			item_search=2131624050;
			// no gets 2131624058, three below no_entry (2131624061), which fits the name-ordered
			// sequence.
			no=2131624058;
			progress_deleting=2131624081;
			progress_loading=2131624082;
			progress_saving=2131624083;
			yes=2131624144;
		}
	}
	/*
		Menu resource ids
	*/
	public final static class MenuResources {
		/**
		 * Both menu ids are blank finals set below, so neither is a compile-time constant. Callers
		 * read them at run time after MenuResources initializes.
		 */
		public final static int edit_menu;
		public final static int list_menu;

		static {
			// edit_menu (2131492865) and list_menu (2131492868) are three apart. The menu range
			// lies above every layout id and below every string id.
			edit_menu=2131492865;
			list_menu=2131492868;
		}
	}
	/*
		Layout resource ids
	*/
	public final static class LayoutResources {
		/**
		 * Layout ids span 2131427328 to 2131427416, above the view-id range and below the menu
		 * range.
		 */
		public final static int abc_action_bar_title_item=2131427328;
		public final static int abc_action_bar_up_container=2131427329;
		public final static int abc_action_menu_item_layout=2131427330;
		public final static int abc_action_menu_layout=2131427331;
		public final static int abc_action_mode_bar=2131427332;
		public final static int abc_action_mode_close_item_material=2131427333;
		public final static int abc_activity_chooser_view=2131427334;
		public final static int abc_activity_chooser_view_list_item=2131427335;
		public final static int abc_alert_dialog_button_bar_material=2131427336;
		public final static int abc_alert_dialog_material=2131427337;
		public final static int abc_alert_dialog_title_material=2131427338;
		public final static int abc_dialog_title_material=2131427339;
		public final static int abc_expanded_menu_layout=2131427340;
		public final static int abc_list_menu_item_checkbox=2131427341;
		public final static int abc_list_menu_item_icon=2131427342;
		public final static int abc_list_menu_item_layout=2131427343;
		public final static int abc_list_menu_item_radio=2131427344;
		public final static int abc_popup_menu_header_item_layout=2131427345;
		public final static int abc_popup_menu_item_layout=2131427346;
		public final static int abc_screen_content_include=2131427347;
		public final static int abc_screen_simple=2131427348;
		public final static int abc_screen_simple_overlay_action_mode=2131427349;
		public final static int abc_screen_toolbar=2131427350;
		public final static int abc_search_dropdown_item_icons_2line=2131427351;
		public final static int abc_search_view=2131427352;
		public final static int abc_select_dialog_material=2131427353;
		/**
		 * filter_list_fragment jumps to 2131427380 from 2131427353 on the line above, after the
		 * unbroken run of abc_ layout ids.
		 */
		public final static int filter_list_fragment=2131427380;
		public final static int horizontal_div=2131427384;
		/**
		 * This is the only blank final among the layouts, and it gets 2131427386 below.
		 * ViewIdResources also declares list_item, with the different value 2131296423. Only the
		 * nested class name tells the two apart.
		 */
		public final static int list_item;
		public final static int notes_panel=2131427389;
		/**
		 * The notification_ layout ids run without a break from 2131427390 to 2131427404, one per
		 * name in sorted order.
		 */
		public final static int notification_action=2131427390;
		public final static int notification_action_tombstone=2131427391;
		public final static int notification_media_action=2131427392;
		public final static int notification_media_cancel_action=2131427393;
		public final static int notification_template_big_media=2131427394;
		public final static int notification_template_big_media_custom=2131427395;
		public final static int notification_template_big_media_narrow=2131427396;
		public final static int notification_template_big_media_narrow_custom=2131427397;
		public final static int notification_template_custom_big=2131427398;
		public final static int notification_template_icon_group=2131427399;
		public final static int notification_template_lines_media=2131427400;
		public final static int notification_template_media=2131427401;
		public final static int notification_template_media_custom=2131427402;
		public final static int notification_template_part_chronometer=2131427403;
		public final static int notification_template_part_time=2131427404;
		public final static int sectioned_list_item=2131427406;
		public final static int select_dialog_item_material=2131427407;
		public final static int select_dialog_multichoice_material=2131427408;
		public final static int select_dialog_singlechoice_material=2131427409;
		/**
		 * This holds the highest layout id, 2131427416.
		 */
		public final static int support_simple_spinner_dropdown_item=2131427416;

		static {
			// Because list_item is assigned here rather than where it is declared, it is not
			// folded into callers at compile time.
			list_item=2131427386;
		}
	}
	/*
		View id resources
	*/
	public final static class ViewIdResources {
		/**
		 * View ids span 2131296263 to 2131296588, above the drawable range and below the layout
		 * range.
		 */
		public final static int action0=2131296263;
		public final static int action_bar=2131296264;
		public final static int action_bar_activity_content=2131296265;
		public final static int action_bar_container=2131296266;
		public final static int action_bar_root=2131296267;
		public final static int action_bar_spinner=2131296268;
		public final static int action_bar_subtitle=2131296269;
		public final static int action_bar_title=2131296270;
		public final static int action_container=2131296271;
		public final static int action_context_bar=2131296272;
		public final static int action_divider=2131296273;
		public final static int action_image=2131296274;
		public final static int action_menu_divider=2131296275;
		public final static int action_menu_presenter=2131296276;
		public final static int action_mode_bar=2131296277;
		public final static int action_mode_bar_stub=2131296278;
		public final static int action_mode_close_button=2131296279;
		public final static int action_text=2131296281;
		public final static int actions=2131296282;
		public final static int activity_chooser_view_content=2131296283;
		/**
		 * add (2131296286) is distinct from StringResources.item_add and ViewIdResources.itemAdd.
		 * The three names share a theme but hold three different numbers from different classes.
		 */
		public final static int add=2131296286;
		public final static int alertTitle=2131296296;
		public final static int always=2131296298;
		public final static int beginning=2131296304;
		public final static int bottom=2131296306;
		public final static int buttonPanel=2131296310;
		public final static int cancel_action=2131296311;
		public final static int checkbox=2131296317;
		public final static int chronometer=2131296318;
		public final static int collapseActionView=2131296321;
		public final static int contentPanel=2131296324;
		public final static int custom=2131296339;
		public final static int customPanel=2131296340;
		public final static int decor_content_parent=2131296343;
		public final static int default_activity_button=2131296344;
		public final static int disableHome=2131296352;
		public final static int edit_query=2131296357;
		public final static int end=2131296360;
		public final static int end_padder=2131296361;
		public final static int expand_activities_button=2131296369;
		public final static int expanded_menu=2131296370;
		/**
		 * filter gets 2131296376 in the static block, between expanded_menu (2131296370) and home
		 * (2131296395).
		 */
		public final static int filter;
		public final static int home=2131296395;
		public final static int homeAsUp=2131296396;
		public final static int icon=2131296397;
		public final static int icon_group=2131296398;
		public final static int ifRoom=2131296399;
		public final static int image=2131296400;
		public final static int info=2131296403;
		//menu items
		public final static int itemAdd;
		/**
		 * itemAdd through itemSearch are five consecutive blank finals, 2131296409 to 2131296413,
		 * all assigned in the static block. They follow info (2131296403).
		 */
		public final static int itemCancel;
		public final static int itemDelete;
		public final static int itemSave;
		public final static int itemSearch;
		public final static int line1=2131296418;
		public final static int line3=2131296419;
		public final static int listMode=2131296420;
		public final static int listPanel=2131296421;
		/**
		 * Names are sorted by character code, and uppercase letters come before the underscore.
		 * That is why listMode (2131296420) and listPanel (2131296421) precede list_item
		 * (2131296423).
		 */
		public final static int list_item=2131296423;
		public final static int media_actions=2131296429;
		public final static int middle=2131296434;
		public final static int multiply=2131296436;
		public final static int never=2131296452;
		public final static int none=2131296453;
		public final static int normal=2131296454;
		/**
		 * notesDiv, notesEdit, notesLbl and notesPanel take the consecutive values 2131296455 to
		 * 2131296458.
		 */
		public final static int notesDiv=2131296455;
		public final static int notesEdit=2131296456;
		public final static int notesLbl=2131296457;
		public final static int notesPanel=2131296458;
		public final static int notification_background=2131296459;
		public final static int notification_main_column=2131296460;
		public final static int notification_main_column_container=2131296461;
		public final static int parentPanel=2131296467;
		public final static int progress_circular=2131296474;
		public final static int progress_horizontal=2131296475;
		public final static int radio=2131296484;
		public final static int right_icon=2131296488;
		public final static int right_side=2131296489;
		public final static int screen=2131296496;
		public final static int scrollIndicatorDown=2131296498;
		public final static int scrollIndicatorUp=2131296499;
		public final static int scrollView=2131296500;
		public final static int search_badge=2131296502;
		public final static int search_bar=2131296503;
		public final static int search_button=2131296504;
		public final static int search_close_btn=2131296505;
		public final static int search_edit_frame=2131296506;
		public final static int search_go_btn=2131296507;
		public final static int search_mag_icon=2131296508;
		public final static int search_plate=2131296509;
		public final static int search_src_text=2131296510;
		public final static int search_voice_btn=2131296511;
		public final static int select_dialog_listview=2131296513;
		public final static int separator=2131296516;
		public final static int shortcut=2131296517;
		public final static int showCustom=2131296518;
		public final static int showHome=2131296519;
		public final static int showTitle=2131296520;
		public final static int spacer=2131296527;
		public final static int split_action_bar=2131296529;
		public final static int src_atop=2131296532;
		public final static int src_in=2131296533;
		public final static int src_over=2131296534;
		public final static int status_bar_latest_event_content=2131296540;
		public final static int submenuarrow=2131296541;
		public final static int submit_area=2131296542;
		public final static int tabMode=2131296543;
		public final static int text=2131296548;
		/**
		 * text1 is assigned 2131296549 below, which lands exactly between text (2131296548) and
		 * text2 (2131296550).
		 */
		public final static int text1;
		public final static int text2=2131296550;
		public final static int textName=2131296551;
		public final static int textSpacerNoButtons=2131296552;
		public final static int textSpacerNoTitle=2131296553;
		public final static int time=2131296559;
		public final static int title=2131296560;
		/**
		 * titleDividerNoCustom (2131296561) sorts before title_template (2131296562) because 'D'
		 * has a lower character code than '_'.
		 */
		public final static int titleDividerNoCustom=2131296561;
		public final static int title_template=2131296562;
		public final static int top=2131296564;
		public final static int topPanel=2131296565;
		public final static int up=2131296580;
		public final static int useLogo=2131296581;
		public final static int withText=2131296586;
		/**
		 * This holds the highest view id, 2131296588.
		 */
		public final static int wrap_content=2131296588;

		static {
			// Each of the seven assignments here matches one blank final declared above. The
			// values keep the class's name order, for example itemSave at 2131296412 just below
			// itemSearch at 2131296413.
			filter=2131296376;
			itemAdd=2131296409;
			itemCancel=2131296410;
			itemDelete=2131296411;
			itemSave=2131296412;
			itemSearch=2131296413;
			text1=2131296549;
		}
	}
	/*
		Drawable resource ids
	*/
	public final static class DrawableResources {
		/**
		 * Drawable ids form the lowest range in the file, from 2131230726 to 2131230869.
		 */
		public final static int abc_ab_share_pack_mtrl_alpha=2131230726;
		public final static int abc_action_bar_item_background_material=2131230727;
		public final static int abc_btn_borderless_material=2131230728;
		public final static int abc_btn_check_material=2131230729;
		public final static int abc_btn_check_to_on_mtrl_000=2131230730;
		public final static int abc_btn_check_to_on_mtrl_015=2131230731;
		public final static int abc_btn_colored_material=2131230732;
		public final static int abc_btn_default_mtrl_shape=2131230733;
		public final static int abc_btn_radio_material=2131230734;
		public final static int abc_btn_radio_to_on_mtrl_000=2131230735;
		public final static int abc_btn_radio_to_on_mtrl_015=2131230736;
		public final static int abc_btn_switch_to_on_mtrl_00001=2131230737;
		public final static int abc_btn_switch_to_on_mtrl_00012=2131230738;
		public final static int abc_cab_background_internal_bg=2131230739;
		public final static int abc_cab_background_top_material=2131230740;
		public final static int abc_cab_background_top_mtrl_alpha=2131230741;
		public final static int abc_control_background_material=2131230742;
		public final static int abc_dialog_material_background=2131230743;
		public final static int abc_edit_text_material=2131230744;
		public final static int abc_ic_ab_back_material=2131230745;
		public final static int abc_ic_arrow_drop_right_black_24dp=2131230746;
		public final static int abc_ic_clear_material=2131230747;
		public final static int abc_ic_commit_search_api_mtrl_alpha=2131230748;
		public final static int abc_ic_go_search_api_material=2131230749;
		public final static int abc_ic_menu_copy_mtrl_am_alpha=2131230750;
		public final static int abc_ic_menu_cut_mtrl_alpha=2131230751;
		public final static int abc_ic_menu_overflow_material=2131230752;
		public final static int abc_ic_menu_paste_mtrl_am_alpha=2131230753;
		public final static int abc_ic_menu_selectall_mtrl_alpha=2131230754;
		public final static int abc_ic_menu_share_mtrl_alpha=2131230755;
		public final static int abc_ic_search_api_material=2131230756;
		public final static int abc_ic_star_black_16dp=2131230757;
		public final static int abc_ic_star_black_36dp=2131230758;
		public final static int abc_ic_star_black_48dp=2131230759;
		public final static int abc_ic_star_half_black_16dp=2131230760;
		public final static int abc_ic_star_half_black_36dp=2131230761;
		public final static int abc_ic_star_half_black_48dp=2131230762;
		public final static int abc_ic_voice_search_api_material=2131230763;
		public final static int abc_item_background_holo_dark=2131230764;
		public final static int abc_item_background_holo_light=2131230765;
		public final static int abc_list_divider_mtrl_alpha=2131230766;
		public final static int abc_list_focused_holo=2131230767;
		public final static int abc_list_longpressed_holo=2131230768;
		public final static int abc_list_pressed_holo_dark=2131230769;
		public final static int abc_list_pressed_holo_light=2131230770;
		public final static int abc_list_selector_background_transition_holo_dark=2131230771;
		public final static int abc_list_selector_background_transition_holo_light=2131230772;
		public final static int abc_list_selector_disabled_holo_dark=2131230773;
		public final static int abc_list_selector_disabled_holo_light=2131230774;
		public final static int abc_list_selector_holo_dark=2131230775;
		public final static int abc_list_selector_holo_light=2131230776;
		public final static int abc_menu_hardkey_panel_mtrl_mult=2131230777;
		public final static int abc_popup_background_mtrl_mult=2131230778;
		public final static int abc_ratingbar_indicator_material=2131230779;
		public final static int abc_ratingbar_material=2131230780;
		public final static int abc_ratingbar_small_material=2131230781;
		public final static int abc_scrubber_control_off_mtrl_alpha=2131230782;
		public final static int abc_scrubber_control_to_pressed_mtrl_000=2131230783;
		public final static int abc_scrubber_control_to_pressed_mtrl_005=2131230784;
		public final static int abc_scrubber_primary_mtrl_alpha=2131230785;
		public final static int abc_scrubber_track_mtrl_alpha=2131230786;
		public final static int abc_seekbar_thumb_material=2131230787;
		public final static int abc_seekbar_tick_mark_material=2131230788;
		public final static int abc_seekbar_track_material=2131230789;
		public final static int abc_spinner_mtrl_am_alpha=2131230790;
		public final static int abc_spinner_textfield_background_material=2131230791;
		public final static int abc_switch_thumb_material=2131230792;
		public final static int abc_switch_track_mtrl_alpha=2131230793;
		public final static int abc_tab_indicator_material=2131230794;
		public final static int abc_tab_indicator_mtrl_alpha=2131230795;
		public final static int abc_text_cursor_material=2131230796;
		public final static int abc_text_select_handle_left_mtrl_dark=2131230797;
		public final static int abc_text_select_handle_left_mtrl_light=2131230798;
		public final static int abc_text_select_handle_middle_mtrl_dark=2131230799;
		public final static int abc_text_select_handle_middle_mtrl_light=2131230800;
		public final static int abc_text_select_handle_right_mtrl_dark=2131230801;
		public final static int abc_text_select_handle_right_mtrl_light=2131230802;
		public final static int abc_textfield_activated_mtrl_alpha=2131230803;
		public final static int abc_textfield_default_mtrl_alpha=2131230804;
		public final static int abc_textfield_search_activated_mtrl_alpha=2131230805;
		public final static int abc_textfield_search_default_mtrl_alpha=2131230806;
		public final static int abc_textfield_search_material=2131230807;
		public final static int abc_vector_test=2131230808;
		/**
		 * directory_icon jumps to 2131230817 from abc_vector_test at 2131230808.
		 */
		public final static int directory_icon=2131230817;
		public final static int directory_up=2131230818;
		public final static int file_icon=2131230819;
		/**
		 * The ic_ drawables have gaps: ic_add_white_48dp (2131230820) and ic_close_white_48dp
		 * (2131230823) leave values between them that this class doesn't declare.
		 */
		public final static int ic_add_white_48dp=2131230820;
		public final static int ic_close_white_48dp=2131230823;
		public final static int ic_delete_white_48dp=2131230827;
		public final static int ic_menu_add=2131230834;
		public final static int ic_menu_close_clear_cancel=2131230836;
		public final static int ic_menu_delete=2131230838;
		public final static int ic_menu_save=2131230843;
		/**
		 * ic_menu_search and ic_menu_search_clear are blank finals set below to 2131230844 and
		 * 2131230845, directly after ic_menu_save (2131230843).
		 */
		public final static int ic_menu_search;
		public final static int ic_menu_search_clear;
		public final static int ic_save_white_48dp=2131230851;
		public final static int ic_search_white_48dp=2131230852;
		/**
		 * The notification drawables and notify_panel_notification_icon_bg form one unbroken run
		 * from 2131230858 to 2131230869.
		 */
		public final static int notification_action_background=2131230858;
		public final static int notification_bg=2131230859;
		public final static int notification_bg_low=2131230860;
		public final static int notification_bg_low_normal=2131230861;
		public final static int notification_bg_low_pressed=2131230862;
		public final static int notification_bg_normal=2131230863;
		public final static int notification_bg_normal_pressed=2131230864;
		public final static int notification_icon_background=2131230865;
		public final static int notification_template_icon_bg=2131230866;
		public final static int notification_template_icon_low_bg=2131230867;
		public final static int notification_tile_bg=2131230868;
		public final static int notify_panel_notification_icon_bg=2131230869;

		static {
			// These two drawable ids are read at run time after DrawableResources initializes.
			// Every other drawable id is copied into its callers at compile time.
			ic_menu_search=2131230844;
			ic_menu_search_clear=2131230845;
		}
	}
}
