/*
 * Maps drawable resource names to fixed int ids through 604 public static final int fields of one
 * final class, with no methods and no mutable state. In field order the values go up by one from
 * 2131165261 to 2131165862, then jump to 2131165866 and 2131165867 for the last two fields. Of the
 * 604 fields, 600 get their value in the declaration and so are compile-time constants. The other
 * four are declared blank and are set by the static initializer at the bottom, which must run
 * before any of those four can be read.
 */
package unnamed;

/**
 * Integer ids of the drawable resources.
 */
public final class DrawableIds2 {
	
	/**
	 * First id and base of the run: each field from here down to ps_backspace is exactly one more
	 * than the field above it. So a field's value is 2131165261 plus its position, counted from
	 * zero. For example, abc_vector_test is the 86th field, at position 85, and 2131165261 + 85 =
	 * 2131165346, its declared value. If a field is inserted in the middle with a new number, that
	 * relation breaks for every later field unless each later value is also raised by one.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165261;
	/**
	 * The initializer is a constant expression, so Java copies 2131165262 into every class that
	 * reads this field. Editing the number here does not change what those classes use until they
	 * are compiled again. The same holds for every field in this class that has an initializer,
	 * which is all fields except the four left blank further down.
	 */
	public static final int abc_action_bar_item_background_material = 2131165262;
	public static final int abc_btn_borderless_material = 2131165263;
	public static final int abc_btn_check_material = 2131165264;
	/**
	 * The _anim variant and the _000 and _015 frames after it get their own ids, 2131165265 to
	 * 2131165267. No two fields in the class share a value, since the numbers form a strictly
	 * rising sequence. A lookup from a value back to its field name therefore has exactly one
	 * answer.
	 */
	public static final int abc_btn_check_material_anim = 2131165265;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165266;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165267;
	public static final int abc_btn_colored_material = 2131165268;
	public static final int abc_btn_default_mtrl_shape = 2131165269;
	public static final int abc_btn_radio_material = 2131165270;
	public static final int abc_btn_radio_material_anim = 2131165271;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165272;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165273;
	/**
	 * Both frame names carry zero padding, so character order and numeric order agree: _00001
	 * takes 2131165274 and _00012 takes 2131165275. Both come after the radio ids because "switch"
	 * sorts after "radio".
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165274;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165275;
	public static final int abc_cab_background_internal_bg = 2131165276;
	public static final int abc_cab_background_top_material = 2131165277;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165278;
	public static final int abc_control_background_material = 2131165279;
	public static final int abc_dialog_material_background = 2131165280;
	public static final int abc_edit_text_material = 2131165281;
	public static final int abc_ic_ab_back_material = 2131165282;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165283;
	public static final int abc_ic_clear_material = 2131165284;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165285;
	public static final int abc_ic_go_search_api_material = 2131165286;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165287;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165288;
	public static final int abc_ic_menu_overflow_material = 2131165289;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165290;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165291;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165292;
	public static final int abc_ic_search_api_material = 2131165293;
	/**
	 * Full stars at 16dp, 36dp and 48dp take 2131165294 to 2131165296, and the half-star variants
	 * go on at 2131165297. The ids do not pair up by size, because _black_ sorts before _half_
	 * ("b" before "h"). So all full stars come first, then all half stars.
	 */
	public static final int abc_ic_star_black_16dp = 2131165294;
	public static final int abc_ic_star_black_36dp = 2131165295;
	public static final int abc_ic_star_black_48dp = 2131165296;
	public static final int abc_ic_star_half_black_16dp = 2131165297;
	public static final int abc_ic_star_half_black_36dp = 2131165298;
	public static final int abc_ic_star_half_black_48dp = 2131165299;
	public static final int abc_ic_voice_search_api_material = 2131165300;
	public static final int abc_item_background_holo_dark = 2131165301;
	public static final int abc_item_background_holo_light = 2131165302;
	public static final int abc_list_divider_material = 2131165303;
	public static final int abc_list_divider_mtrl_alpha = 2131165304;
	public static final int abc_list_focused_holo = 2131165305;
	public static final int abc_list_longpressed_holo = 2131165306;
	public static final int abc_list_pressed_holo_dark = 2131165307;
	public static final int abc_list_pressed_holo_light = 2131165308;
	/**
	 * The dark and light variants of each holo selector sit side by side, with dark first because
	 * "d" sorts before "l". Each pair is therefore exactly one apart, for example 2131165309 and
	 * 2131165310 here.
	 */
	public static final int abc_list_selector_background_transition_holo_dark = 2131165309;
	public static final int abc_list_selector_background_transition_holo_light = 2131165310;
	public static final int abc_list_selector_disabled_holo_dark = 2131165311;
	public static final int abc_list_selector_disabled_holo_light = 2131165312;
	public static final int abc_list_selector_holo_dark = 2131165313;
	public static final int abc_list_selector_holo_light = 2131165314;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165315;
	public static final int abc_popup_background_mtrl_mult = 2131165316;
	public static final int abc_ratingbar_indicator_material = 2131165317;
	public static final int abc_ratingbar_material = 2131165318;
	public static final int abc_ratingbar_small_material = 2131165319;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165320;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165321;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165322;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165323;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165324;
	public static final int abc_seekbar_thumb_material = 2131165325;
	public static final int abc_seekbar_tick_mark_material = 2131165326;
	public static final int abc_seekbar_track_material = 2131165327;
	public static final int abc_spinner_mtrl_am_alpha = 2131165328;
	public static final int abc_spinner_textfield_background_material = 2131165329;
	public static final int abc_switch_thumb_material = 2131165330;
	public static final int abc_switch_track_mtrl_alpha = 2131165331;
	public static final int abc_tab_indicator_material = 2131165332;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165333;
	public static final int abc_text_cursor_material = 2131165334;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165335;
	public static final int abc_text_select_handle_left_mtrl_light = 2131165336;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165337;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165338;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165339;
	public static final int abc_text_select_handle_right_mtrl_light = 2131165340;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165341;
	public static final int abc_textfield_default_mtrl_alpha = 2131165342;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165343;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165344;
	public static final int abc_textfield_search_material = 2131165345;
	public static final int abc_vector_test = 2131165346;
	/**
	 * A new name prefix starts here but not a new number range: 2131165347 is simply
	 * abc_vector_test plus one. Prefixes share one continuous sequence, so an id's size says
	 * nothing about which prefix its name has.
	 */
	public static final int avd_hide_password = 2131165347;
	public static final int avd_show_password = 2131165348;
	/**
	 * The checkbox and radio ids alternate a still state and its transition animation. For
	 * example, btn_radio_off_mtrl is 2131165353 and btn_radio_off_to_on_mtrl_animation is
	 * 2131165354. That order comes from the names alone: "off_mtrl" sorts before "off_to_on"
	 * because "m" precedes "t".
	 */
	public static final int btn_checkbox_checked_mtrl = 2131165349;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165350;
	public static final int btn_checkbox_unchecked_mtrl = 2131165351;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165352;
	public static final int btn_radio_off_mtrl = 2131165353;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165354;
	public static final int btn_radio_on_mtrl = 2131165355;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165356;
	/**
	 * The next 23 fields share one prefix and cover 2131165357 through 2131165379. Since
	 * 2131165379 − 2131165357 + 1 = 23, the same as the number of declarations, no value in the
	 * block is skipped.
	 */
	public static final int com_facebook_auth_dialog_background = 2131165357;
	public static final int com_facebook_auth_dialog_cancel_background = 2131165358;
	public static final int com_facebook_auth_dialog_header_background = 2131165359;
	public static final int com_facebook_button_background = 2131165360;
	public static final int com_facebook_button_icon = 2131165361;
	public static final int com_facebook_button_like_background = 2131165362;
	public static final int com_facebook_button_like_icon_selected = 2131165363;
	public static final int com_facebook_button_send_background = 2131165364;
	public static final int com_facebook_button_send_icon_blue = 2131165365;
	public static final int com_facebook_button_send_icon_white = 2131165366;
	public static final int com_facebook_close = 2131165367;
	public static final int com_facebook_favicon_blue = 2131165368;
	public static final int com_facebook_profile_picture_blank_portrait = 2131165369;
	public static final int com_facebook_profile_picture_blank_square = 2131165370;
	public static final int com_facebook_send_button_icon = 2131165371;
	public static final int com_facebook_tooltip_black_background = 2131165372;
	public static final int com_facebook_tooltip_black_bottomnub = 2131165373;
	public static final int com_facebook_tooltip_black_topnub = 2131165374;
	public static final int com_facebook_tooltip_black_xout = 2131165375;
	public static final int com_facebook_tooltip_blue_background = 2131165376;
	public static final int com_facebook_tooltip_blue_bottomnub = 2131165377;
	public static final int com_facebook_tooltip_blue_topnub = 2131165378;
	public static final int com_facebook_tooltip_blue_xout = 2131165379;
	/**
	 * These 22 ids run from 2131165380 to 2131165401, one per field. The icon group and the text
	 * group each hold nine ids in the same suffix order: the four dark variants (plain, focused,
	 * normal, normal_background), then disabled, then the same four for light. Disabled lands in
	 * the middle because "di" sorts after "da" and before "l".
	 */
	public static final int common_full_open_on_phone = 2131165380;
	public static final int common_google_signin_btn_icon_dark = 2131165381;
	public static final int common_google_signin_btn_icon_dark_focused = 2131165382;
	public static final int common_google_signin_btn_icon_dark_normal = 2131165383;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131165384;
	public static final int common_google_signin_btn_icon_disabled = 2131165385;
	public static final int common_google_signin_btn_icon_light = 2131165386;
	public static final int common_google_signin_btn_icon_light_focused = 2131165387;
	public static final int common_google_signin_btn_icon_light_normal = 2131165388;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131165389;
	public static final int common_google_signin_btn_text_dark = 2131165390;
	public static final int common_google_signin_btn_text_dark_focused = 2131165391;
	public static final int common_google_signin_btn_text_dark_normal = 2131165392;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131165393;
	public static final int common_google_signin_btn_text_disabled = 2131165394;
	public static final int common_google_signin_btn_text_light = 2131165395;
	public static final int common_google_signin_btn_text_light_focused = 2131165396;
	public static final int common_google_signin_btn_text_light_normal = 2131165397;
	public static final int common_google_signin_btn_text_light_normal_background = 2131165398;
	public static final int common_ic_logo_loading = 2131165399;
	public static final int common_ic_network_error = 2131165400;
	public static final int common_loader_bg = 2131165401;
	/**
	 * Six ids, 2131165402 to 2131165407. design_ic_visibility_off directly follows
	 * design_ic_visibility because a name that is a prefix of another sorts first. Adding a suffix
	 * to a name here places the new field right after its base, with the next number.
	 */
	public static final int design_bottom_navigation_item_background = 2131165402;
	public static final int design_fab_background = 2131165403;
	public static final int design_ic_visibility = 2131165404;
	public static final int design_ic_visibility_off = 2131165405;
	public static final int design_password_eye = 2131165406;
	public static final int design_snackbar_background = 2131165407;
	/**
	 * These three fields take 2131165408 to 2131165410. Deleting one of them either leaves a hole
	 * in the run, if later values are kept, or shifts every later id down by one, if they are
	 * renumbered. Either way, classes compiled against the old constants keep the old numbers
	 * until they are recompiled.
	 */
	public static final int easemoni_bg_turn_on_notify = 2131165408;
	public static final int easemoni_ic_turn_on_notify_arrow = 2131165409;
	public static final int easemoni_ic_turn_on_notify_loudspeaker = 2131165410;
	/**
	 * Two ids, 2131165411 and 2131165412. The disabled variant gets the lower number because
	 * "disabled" sorts before "standard".
	 */
	public static final int googleg_disabled_color_18 = 2131165411;
	public static final int googleg_standard_color_18 = 2131165412;
	/**
	 * checked_black, checked_circle and close_circle take 2131165413 to 2131165415. checked_ comes
	 * before close_ because "h" precedes "l" at the second letter.
	 */
	public static final int ic_mtrl_chip_checked_black = 2131165413;
	public static final int ic_mtrl_chip_checked_circle = 2131165414;
	public static final int ic_mtrl_chip_close_circle = 2131165415;
	/**
	 * The login_ ids cover 2131165416 to 2131165429, 14 values for 14 fields. Four of them, at
	 * offsets 4, 7, 10 and 11 within this block, are blank finals set by the static initializer.
	 * So only ten of the fourteen are compile-time constants that other classes inline.
	 */
	public static final int login_bg_button_next_enable_false = 2131165416;
	public static final int login_bg_button_next_enable_true = 2131165417;
	public static final int login_bg_login_operation = 2131165418;
	public static final int login_bg_otp_channel_layout = 2131165419;
	/**
	 * Declared without a value, so as a blank static final it must be assigned exactly once in a
	 * static initializer. The block below sets it to 2131165420, between
	 * login_bg_otp_channel_layout (2131165419) and login_bg_otp_first_enable (2131165421). Leaving
	 * out that assignment fails to compile, and so does adding a second one.
	 */
	public static final int login_bg_otp_first;
	public static final int login_bg_otp_first_enable = 2131165421;
	public static final int login_bg_otp_first_unenable = 2131165422;
	/**
	 * Blank like login_bg_otp_first; the static block gives it 2131165423, between 2131165422 and
	 * 2131165424. It is not a constant variable, so it cannot be a switch case label or an
	 * annotation element value. Reading it from another class also forces this class to be
	 * initialized first.
	 */
	public static final int login_bg_underline;
	public static final int login_bg_usd_call = 2131165424;
	public static final int login_color_selector_verifiy_sender = 2131165425;
	/**
	 * This field and the next are both blank. The static block assigns them 2131165426 and
	 * 2131165427, which keeps them one apart and continuous with
	 * login_color_selector_verifiy_sender (2131165425) before them and login_ic_ussd_call
	 * (2131165428) after them.
	 */
	public static final int login_ic_password_display;
	public static final int login_ic_password_mask;
	public static final int login_ic_ussd_call = 2131165428;
	public static final int login_selector_bg_button_next = 2131165429;
	/**
	 * Nine ids, 2131165430 to 2131165438. The bubble sizes come large then small, each with blue
	 * before white, then the button backgrounds follow. All of this is plain character order of
	 * the names.
	 */
	public static final int messenger_bubble_large_blue = 2131165430;
	public static final int messenger_bubble_large_white = 2131165431;
	public static final int messenger_bubble_small_blue = 2131165432;
	public static final int messenger_bubble_small_white = 2131165433;
	public static final int messenger_button_blue_bg_round = 2131165434;
	public static final int messenger_button_blue_bg_selector = 2131165435;
	public static final int messenger_button_send_round_shadow = 2131165436;
	public static final int messenger_button_white_bg_round = 2131165437;
	public static final int messenger_button_white_bg_selector = 2131165438;
	/**
	 * Three ids, 2131165439 to 2131165441, continue the single sequence across two more prefixes.
	 * The numbers follow the whole name, not any grouping by prefix.
	 */
	public static final int mtrl_snackbar_background = 2131165439;
	public static final int mtrl_tabs_default_indicator = 2131165440;
	public static final int navigation_empty_icon = 2131165441;
	/**
	 * The notification_ ids and the one notify_ id span 2131165442 to 2131165453. notify_ comes
	 * last because "notification" and "notify" first differ at the sixth letter, where "i" sorts
	 * before "y".
	 */
	public static final int notification_action_background = 2131165442;
	public static final int notification_bg = 2131165443;
	public static final int notification_bg_low = 2131165444;
	public static final int notification_bg_low_normal = 2131165445;
	public static final int notification_bg_low_pressed = 2131165446;
	public static final int notification_bg_normal = 2131165447;
	public static final int notification_bg_normal_pressed = 2131165448;
	public static final int notification_icon_background = 2131165449;
	public static final int notification_template_icon_bg = 2131165450;
	public static final int notification_template_icon_low_bg = 2131165451;
	public static final int notification_tile_bg = 2131165452;
	public static final int notify_panel_notification_icon_bg = 2131165453;
	/**
	 * The longest run starts here at 2131165454 and ends at 2131165861: 408 consecutive values for
	 * the 408 fields that share this prefix. Within the run, a name part that begins with a digit
	 * sorts before one that begins with a letter. That is why this 4dp entry takes the first
	 * value.
	 */
	public static final int okash_4dp_radius_gray_bg = 2131165454;
	public static final int okash_account_invite_flag = 2131165455;
	public static final int okash_background_16_1a44d7b6 = 2131165456;
	public static final int okash_banner_indicator_enable_shape = 2131165457;
	public static final int okash_banner_indicator_enabled_shape = 2131165458;
	public static final int okash_banner_indicator_selector = 2131165459;
	public static final int okash_banner_indicator_unable_shape = 2131165460;
	public static final int okash_banner_indicator_unenable_shape = 2131165461;
	public static final int okash_banner_placeholder_common = 2131165462;
	/**
	 * Suffixes made of digits and letters compare as characters, not as numbers. The 00b876_40,
	 * 28ba64, 40000000_dash_line, 4dp_radius and three 8_term entries therefore come in that order
	 * and take 2131165463 to 2131165469. 40000000 comes before 4dp because "0" sorts before "d".
	 */
	public static final int okash_bg_00b876_40 = 2131165463;
	public static final int okash_bg_28ba64 = 2131165464;
	public static final int okash_bg_40000000_dash_line = 2131165465;
	public static final int okash_bg_4dp_radius_f4fcf9 = 2131165466;
	public static final int okash_bg_8_term_disable = 2131165467;
	public static final int okash_bg_8_term_selected = 2131165468;
	public static final int okash_bg_8_term_unselected = 2131165469;
	public static final int okash_bg_account_list = 2131165470;
	public static final int okash_bg_agent_operation = 2131165471;
	public static final int okash_bg_agent_pop_window = 2131165472;
	public static final int okash_bg_amount_up = 2131165473;
	public static final int okash_bg_banner_repay_code_female = 2131165474;
	public static final int okash_bg_banner_repay_code_male = 2131165475;
	public static final int okash_bg_bind_card_dialog = 2131165476;
	public static final int okash_bg_bottom_corner_16_white = 2131165477;
	public static final int okash_bg_bottom_corner_4_fafafa = 2131165478;
	public static final int okash_bg_bottom_corner_fafafa = 2131165479;
	public static final int okash_bg_btn_withdrawal = 2131165480;
	public static final int okash_bg_bulletin_board = 2131165481;
	public static final int okash_bg_button_bind_card = 2131165482;
	public static final int okash_bg_contact_us = 2131165483;
	/**
	 * The corner_ entries run 10, 12, 12, 16, 16, 24, 40, 4_, 6, 8, 8, because digits compare one
	 * character at a time and "0" sorts before "_". So corner_40 gets 2131165490 and corner_4 gets
	 * 2131165491, the reverse of their numeric order.
	 */
	public static final int okash_bg_corner_10_ff8a00 = 2131165484;
	public static final int okash_bg_corner_12_ff6b60_ff9840 = 2131165485;
	public static final int okash_bg_corner_12_white = 2131165486;
	public static final int okash_bg_corner_16_19ff9100 = 2131165487;
	public static final int okash_bg_corner_16_f8f9fa = 2131165488;
	public static final int okash_bg_corner_24_theme_stroke_white_solid_transpant = 2131165489;
	public static final int okash_bg_corner_40_00b876 = 2131165490;
	public static final int okash_bg_corner_4_fafafa = 2131165491;
	public static final int okash_bg_corner_6_e62d2d41 = 2131165492;
	public static final int okash_bg_corner_8_gray = 2131165493;
	public static final int okash_bg_corner_8_okash_color_ffeaef = 2131165494;
	public static final int okash_bg_corner_input = 2131165495;
	public static final int okash_bg_corner_input_gender = 2131165496;
	public static final int okash_bg_corner_top_8_theme = 2131165497;
	public static final int okash_bg_coupon_content = 2131165498;
	public static final int okash_bg_decor_arrow_female = 2131165499;
	public static final int okash_bg_decor_arrow_male = 2131165500;
	public static final int okash_bg_drag_tip = 2131165501;
	public static final int okash_bg_fc5b7f = 2131165502;
	public static final int okash_bg_gender_checkbox = 2131165503;
	public static final int okash_bg_gender_selector = 2131165504;
	public static final int okash_bg_get_funds_coupon_tip = 2131165505;
	public static final int okash_bg_guide_to_opay_withdraw = 2131165506;
	public static final int okash_bg_half_phone = 2131165507;
	public static final int okash_bg_id_card_outline_front = 2131165508;
	public static final int okash_bg_invalid_card = 2131165509;
	public static final int okash_bg_invite_copy = 2131165510;
	public static final int okash_bg_invite_decorate = 2131165511;
	public static final int okash_bg_invite_home_title = 2131165512;
	public static final int okash_bg_invite_option = 2131165513;
	public static final int okash_bg_item_bind_card_tip = 2131165514;
	/**
	 * The item_product trio and the item_term trio each put the bare name first, then _checked,
	 * then _unchecked. They take 2131165515 to 2131165517 and 2131165518 to 2131165520.
	 */
	public static final int okash_bg_item_product = 2131165515;
	public static final int okash_bg_item_product_checked = 2131165516;
	public static final int okash_bg_item_product_unchecked = 2131165517;
	public static final int okash_bg_item_term = 2131165518;
	public static final int okash_bg_item_term_checked = 2131165519;
	public static final int okash_bg_item_term_unchecked = 2131165520;
	public static final int okash_bg_live_chat = 2131165521;
	public static final int okash_bg_loan_channel_tip = 2131165522;
	public static final int okash_bg_loan_offer_products = 2131165523;
	public static final int okash_bg_loan_service_desc = 2131165524;
	public static final int okash_bg_loan_shadow = 2131165525;
	public static final int okash_bg_loan_top_shadow = 2131165526;
	public static final int okash_bg_loan_up = 2131165527;
	public static final int okash_bg_loop_loan_header_and_card = 2131165528;
	public static final int okash_bg_loop_loan_header_and_card_red = 2131165529;
	public static final int okash_bg_market_amount = 2131165530;
	public static final int okash_bg_market_dialog_btn = 2131165531;
	public static final int okash_bg_market_header = 2131165532;
	public static final int okash_bg_market_notice = 2131165533;
	public static final int okash_bg_master = 2131165534;
	public static final int okash_bg_mono_count = 2131165535;
	public static final int okash_bg_mono_raise = 2131165536;
	public static final int okash_bg_permission_request = 2131165537;
	public static final int okash_bg_process_coupon_end = 2131165538;
	public static final int okash_bg_process_coupon_start = 2131165539;
	public static final int okash_bg_process_header_coupon = 2131165540;
	public static final int okash_bg_process_repayment_note = 2131165541;
	public static final int okash_bg_progress_dialog = 2131165542;
	public static final int okash_bg_recommend_product = 2131165543;
	public static final int okash_bg_recommend_product_enable = 2131165544;
	public static final int okash_bg_recommend_product_unenable = 2131165545;
	/**
	 * The repay_code entries come female, male, remission, at 2131165546 to 2131165548. The
	 * earlier banner_repay_code pair at 2131165474 and 2131165475 uses the same female-before-male
	 * order, 72 ids lower.
	 */
	public static final int okash_bg_repay_code_female = 2131165546;
	public static final int okash_bg_repay_code_male = 2131165547;
	public static final int okash_bg_repay_code_remission = 2131165548;
	public static final int okash_bg_retain_coupon_bottom = 2131165549;
	public static final int okash_bg_retain_coupon_countdown = 2131165550;
	public static final int okash_bg_retain_coupon_countdown_value = 2131165551;
	public static final int okash_bg_retain_coupon_stay_here = 2131165552;
	public static final int okash_bg_retain_coupon_top = 2131165553;
	public static final int okash_bg_retain_coupon_value = 2131165554;
	public static final int okash_bg_round_line = 2131165555;
	public static final int okash_bg_stay_market_btn = 2131165556;
	public static final int okash_bg_top_corner_26c165 = 2131165557;
	public static final int okash_bg_top_corner_ffeaef = 2131165558;
	public static final int okash_bg_top_menu = 2131165559;
	public static final int okash_bg_verve = 2131165560;
	public static final int okash_bg_visa = 2131165561;
	public static final int okash_bg_welcome_dialog = 2131165562;
	public static final int okash_bg_welcome_dialog_button = 2131165563;
	public static final int okash_bg_welcome_dialog_coupon_area = 2131165564;
	public static final int okash_bg_welcome_dialog_cover = 2131165565;
	public static final int okash_bg_white_bottom_16 = 2131165566;
	public static final int okash_bg_white_solid_32 = 2131165567;
	public static final int okash_bg_white_top_8 = 2131165568;
	public static final int okash_blue_tip_bg_repayment = 2131165569;
	public static final int okash_btn_select_picture = 2131165570;
	public static final int okash_btn_take_picture_selector = 2131165571;
	public static final int okash_btn_ussd = 2131165572;
	public static final int okash_btn_ussd_enable = 2131165573;
	public static final int okash_btn_ussd_unable = 2131165574;
	/**
	 * The button_background variants run from the bare name at 2131165575 through 1dcf9f,
	 * disabled, enabled, gray, pending and red, ending at 2131165581. The two funds variants
	 * follow at 2131165582 and 2131165583 because "button_funds" sorts after "button_background".
	 */
	public static final int okash_button_background = 2131165575;
	public static final int okash_button_background_1dcf9f = 2131165576;
	public static final int okash_button_background_disabled = 2131165577;
	public static final int okash_button_background_enabled = 2131165578;
	public static final int okash_button_background_gray = 2131165579;
	public static final int okash_button_background_pending = 2131165580;
	public static final int okash_button_background_red = 2131165581;
	public static final int okash_button_funds_background = 2131165582;
	public static final int okash_button_funds_background_disabled = 2131165583;
	public static final int okash_checkbox_remind_me = 2131165584;
	public static final int okash_circle_green_shape = 2131165585;
	public static final int okash_corner_24_bg_26c165 = 2131165586;
	public static final int okash_corner_24_bg_8497a4 = 2131165587;
	public static final int okash_corner_bg_green_line = 2131165588;
	public static final int okash_cursor = 2131165589;
	public static final int okash_decline_cash_back_tip_bg = 2131165590;
	public static final int okash_dialog_bg = 2131165591;
	public static final int okash_dialog_dash_shape = 2131165592;
	/**
	 * The name is used as it stands. A similar icon_donw_arrow further down is a separate field at
	 * 2131165756, 163 above this one's 2131165593. Renaming either field changes its references
	 * but not its number.
	 */
	public static final int okash_donw_arrow = 2131165593;
	public static final int okash_empty_list_coupons = 2131165594;
	public static final int okash_expiry_date_shape_gray = 2131165595;
	/**
	 * The double underscore sorts before any lowercase letter ("_" is 95, "a" is 97 in character
	 * codes). So this entry takes 2131165596, ahead of the ic_account_about entry at 2131165597.
	 */
	public static final int okash_ic__invite_invitation = 2131165596;
	public static final int okash_ic_account_about = 2131165597;
	public static final int okash_ic_account_arrow_right = 2131165598;
	public static final int okash_ic_account_bank = 2131165599;
	public static final int okash_ic_account_card = 2131165600;
	public static final int okash_ic_account_contact_us = 2131165601;
	public static final int okash_ic_account_gray = 2131165602;
	public static final int okash_ic_account_help = 2131165603;
	public static final int okash_ic_account_message = 2131165604;
	public static final int okash_ic_account_other_info = 2131165605;
	public static final int okash_ic_account_profile = 2131165606;
	public static final int okash_ic_account_tinted = 2131165607;
	public static final int okash_ic_add_card = 2131165608;
	public static final int okash_ic_add_card_arrow_right = 2131165609;
	public static final int okash_ic_address = 2131165610;
	public static final int okash_ic_agent_call = 2131165611;
	public static final int okash_ic_agent_empty = 2131165612;
	public static final int okash_ic_agent_navigate = 2131165613;
	public static final int okash_ic_agentloan = 2131165614;
	public static final int okash_ic_agents = 2131165615;
	public static final int okash_ic_airtimeloan = 2131165616;
	public static final int okash_ic_arrow_drop_down = 2131165617;
	public static final int okash_ic_arrow_right = 2131165618;
	public static final int okash_ic_back = 2131165619;
	public static final int okash_ic_back_arrow = 2131165620;
	public static final int okash_ic_bind_card_close = 2131165621;
	public static final int okash_ic_bind_card_dialog_button = 2131165622;
	public static final int okash_ic_birth_day = 2131165623;
	public static final int okash_ic_btn_get_it_now = 2131165624;
	public static final int okash_ic_bvn_dialog = 2131165625;
	public static final int okash_ic_cake_gray = 2131165626;
	public static final int okash_ic_camera = 2131165627;
	public static final int okash_ic_camera_cancel = 2131165628;
	public static final int okash_ic_camera_no_bg = 2131165629;
	public static final int okash_ic_camera_ok = 2131165630;
	public static final int okash_ic_cashloan = 2131165631;
	public static final int okash_ic_check = 2131165632;
	public static final int okash_ic_check_circle = 2131165633;
	public static final int okash_ic_checked = 2131165634;
	public static final int okash_ic_chip = 2131165635;
	public static final int okash_ic_close = 2131165636;
	public static final int okash_ic_contact_add = 2131165637;
	public static final int okash_ic_contact_us_email = 2131165638;
	public static final int okash_ic_contact_us_phone = 2131165639;
	public static final int okash_ic_contact_us_whatsapp = 2131165640;
	public static final int okash_ic_coupon_arrow_right = 2131165641;
	public static final int okash_ic_coupon_select = 2131165642;
	public static final int okash_ic_coupons_info = 2131165643;
	public static final int okash_ic_declined = 2131165644;
	public static final int okash_ic_delete = 2131165645;
	public static final int okash_ic_dialog_coupon_0_interest = 2131165646;
	public static final int okash_ic_dialog_coupon_discount = 2131165647;
	public static final int okash_ic_dialog_coupon_loan_limit = 2131165648;
	public static final int okash_ic_dialog_coupon_repay = 2131165649;
	public static final int okash_ic_disbursed_wallet = 2131165650;
	public static final int okash_ic_down_green_arrow = 2131165651;
	public static final int okash_ic_drag_tip_note = 2131165652;
	public static final int okash_ic_estimation = 2131165653;
	public static final int okash_ic_flexible_tenures = 2131165654;
	public static final int okash_ic_flip_switch = 2131165655;
	public static final int okash_ic_guide_withdraw_dialog_header = 2131165656;
	public static final int okash_ic_history_empty = 2131165657;
	/**
	 * In this group each icon has an _alpha twin exactly one higher: add is 2131165658 and
	 * add_alpha 2131165659, arrow_add 2131165660 and 2131165661, arrow_sub 2131165662 and
	 * 2131165663. Then come gray at 2131165664, sub at 2131165665 and sub_alpha at 2131165666. A
	 * twin sits next to its base only because no other name sorts between them.
	 */
	public static final int okash_ic_home_add = 2131165658;
	public static final int okash_ic_home_add_alpha = 2131165659;
	public static final int okash_ic_home_arrow_add = 2131165660;
	public static final int okash_ic_home_arrow_add_alpha = 2131165661;
	public static final int okash_ic_home_arrow_sub = 2131165662;
	public static final int okash_ic_home_arrow_sub_alpha = 2131165663;
	public static final int okash_ic_home_gray = 2131165664;
	public static final int okash_ic_home_sub = 2131165665;
	public static final int okash_ic_home_sub_alpha = 2131165666;
	public static final int okash_ic_home_tinted = 2131165667;
	public static final int okash_ic_input_error = 2131165668;
	public static final int okash_ic_instant_approval = 2131165669;
	public static final int okash_ic_interest_rate_discount = 2131165670;
	public static final int okash_ic_invitation_info = 2131165671;
	public static final int okash_ic_invite_bonus = 2131165672;
	public static final int okash_ic_invite_close = 2131165673;
	public static final int okash_ic_invite_home_title_content = 2131165674;
	public static final int okash_ic_invite_notification = 2131165675;
	public static final int okash_ic_item_bind_card = 2131165676;
	public static final int okash_ic_item_message = 2131165677;
	public static final int okash_ic_live_chat = 2131165678;
	public static final int okash_ic_loan_channel_tip = 2131165679;
	public static final int okash_ic_loan_history = 2131165680;
	public static final int okash_ic_lock = 2131165681;
	public static final int okash_ic_logo = 2131165682;
	/**
	 * application, failed_tinted, then the normal and tinted variants of process and of success
	 * take 2131165683 to 2131165688. Within each state, normal comes before tinted because "n"
	 * sorts before "t".
	 */
	public static final int okash_ic_loop_loan_application = 2131165683;
	public static final int okash_ic_loop_loan_failed_tinted = 2131165684;
	public static final int okash_ic_loop_loan_process_normal = 2131165685;
	public static final int okash_ic_loop_loan_process_tinted = 2131165686;
	public static final int okash_ic_loop_loan_success_normal = 2131165687;
	public static final int okash_ic_loop_loan_success_tinted = 2131165688;
	public static final int okash_ic_low_interest = 2131165689;
	public static final int okash_ic_market_coin = 2131165690;
	public static final int okash_ic_market_notice = 2131165691;
	public static final int okash_ic_master = 2131165692;
	public static final int okash_ic_master_white = 2131165693;
	public static final int okash_ic_opay = 2131165694;
	public static final int okash_ic_pay_success = 2131165695;
	public static final int okash_ic_pre_login_decorate = 2131165696;
	public static final int okash_ic_preocess_coupon_congratulations = 2131165697;
	public static final int okash_ic_process_coupon_u_get_a = 2131165698;
	public static final int okash_ic_process_header_coupon_zipper = 2131165699;
	public static final int okash_ic_process_repayment_note = 2131165700;
	public static final int okash_ic_processing = 2131165701;
	public static final int okash_ic_profile_cb_checked = 2131165702;
	public static final int okash_ic_profile_cb_unchecked = 2131165703;
	public static final int okash_ic_profile_contact = 2131165704;
	public static final int okash_ic_profile_income = 2131165705;
	public static final int okash_ic_profile_marry = 2131165706;
	public static final int okash_ic_progressbar_path = 2131165707;
	public static final int okash_ic_quota_note = 2131165708;
	public static final int okash_ic_remind = 2131165709;
	public static final int okash_ic_remind_me_checked = 2131165710;
	public static final int okash_ic_remind_me_unchecked = 2131165711;
	public static final int okash_ic_repay_right_arrow = 2131165712;
	public static final int okash_ic_repayment_amount_check = 2131165713;
	public static final int okash_ic_repayment_date_tips = 2131165714;
	public static final int okash_ic_repayment_gray = 2131165715;
	public static final int okash_ic_repayment_list_empty = 2131165716;
	public static final int okash_ic_repayment_tinted = 2131165717;
	public static final int okash_ic_repayment_type_checked = 2131165718;
	public static final int okash_ic_repayment_type_unchecked = 2131165719;
	public static final int okash_ic_retain_coupon_gold_coin = 2131165720;
	public static final int okash_ic_review = 2131165721;
	public static final int okash_ic_star = 2131165722;
	public static final int okash_ic_status_failed = 2131165723;
	public static final int okash_ic_street = 2131165724;
	/**
	 * The three tab icons take 2131165725 to 2131165727 in the order account, home, repayment. The
	 * account, home and repayment icons with _gray and _tinted suffixes above have their own ids,
	 * for example home gray 2131165664 and home tinted 2131165667.
	 */
	public static final int okash_ic_tab_account = 2131165725;
	public static final int okash_ic_tab_home = 2131165726;
	public static final int okash_ic_tab_repayment = 2131165727;
	public static final int okash_ic_take_picture_normal = 2131165728;
	public static final int okash_ic_take_picture_pressed = 2131165729;
	public static final int okash_ic_term_bg_disable = 2131165730;
	public static final int okash_ic_term_bg_disable_gray = 2131165731;
	public static final int okash_ic_term_bg_enable = 2131165732;
	public static final int okash_ic_term_lock = 2131165733;
	public static final int okash_ic_term_locked = 2131165734;
	public static final int okash_ic_term_selected = 2131165735;
	public static final int okash_ic_term_selected_bottom_end = 2131165736;
	public static final int okash_ic_term_unselect = 2131165737;
	public static final int okash_ic_text_loading = 2131165738;
	public static final int okash_ic_uncheck_circle = 2131165739;
	public static final int okash_ic_upgrade = 2131165740;
	public static final int okash_ic_urge_to_stay_note = 2131165741;
	public static final int okash_ic_verve = 2131165742;
	public static final int okash_ic_verve_white = 2131165743;
	public static final int okash_ic_visa = 2131165744;
	public static final int okash_ic_visa_white = 2131165745;
	public static final int okash_ic_welcome_dialog_right_arrow = 2131165746;
	/**
	 * A second icon family uses icon_ instead of ic_. Comparing "ic_" with "ico", "_" (95) sorts
	 * before "o" (111), so every ic_ entry comes first and this family starts at 2131165747.
	 */
	public static final int okash_icon_account_add = 2131165747;
	public static final int okash_icon_account_close = 2131165748;
	public static final int okash_icon_account_mono = 2131165749;
	public static final int okash_icon_arrow_down = 2131165750;
	public static final int okash_icon_bvn = 2131165751;
	public static final int okash_icon_check_selector = 2131165752;
	public static final int okash_icon_checked = 2131165753;
	public static final int okash_icon_close = 2131165754;
	public static final int okash_icon_coupon_available = 2131165755;
	public static final int okash_icon_donw_arrow = 2131165756;
	public static final int okash_icon_email = 2131165757;
	public static final int okash_icon_gender_man = 2131165758;
	public static final int okash_icon_gender_woman = 2131165759;
	public static final int okash_icon_indetify_remind = 2131165760;
	public static final int okash_icon_liveness = 2131165761;
	public static final int okash_icon_mono_increase = 2131165762;
	public static final int okash_icon_offe_close = 2131165763;
	public static final int okash_icon_product_down = 2131165764;
	public static final int okash_icon_product_up = 2131165765;
	public static final int okash_icon_profile_down = 2131165766;
	public static final int okash_icon_profile_info_name = 2131165767;
	public static final int okash_icon_profile_mobile = 2131165768;
	public static final int okash_icon_profile_relationship = 2131165769;
	public static final int okash_icon_raise_confirm = 2131165770;
	public static final int okash_icon_raise_fail = 2131165771;
	public static final int okash_icon_raise_success_top = 2131165772;
	public static final int okash_icon_raise_time_out = 2131165773;
	public static final int okash_icon_repay_time = 2131165774;
	public static final int okash_icon_scroll_left = 2131165775;
	public static final int okash_icon_scroll_right = 2131165776;
	public static final int okash_icon_shop = 2131165777;
	public static final int okash_icon_take_pic = 2131165778;
	public static final int okash_icon_tr_auth = 2131165779;
	public static final int okash_icon_unchecked = 2131165780;
	public static final int okash_icon_use_photo = 2131165781;
	public static final int okash_id_card_place_holder = 2131165782;
	public static final int okash_identify_delete = 2131165783;
	public static final int okash_img_coupon_title = 2131165784;
	public static final int okash_img_dash_round_corner = 2131165785;
	public static final int okash_input_background_active = 2131165786;
	public static final int okash_input_background_invalid = 2131165787;
	public static final int okash_input_background_valid = 2131165788;
	public static final int okash_invite_bg_all = 2131165789;
	public static final int okash_invite_bonus_empty = 2131165790;
	public static final int okash_invite_first_step_ic = 2131165791;
	public static final int okash_invite_second_step_ic = 2131165792;
	public static final int okash_invite_third_step_ic = 2131165793;
	public static final int okash_item_arrow_down = 2131165794;
	public static final int okash_item_available_coupons = 2131165795;
	/**
	 * The coupon item backgrounds, blue, blue_long, expired, green, green_long, grey, used and
	 * white, take 2131165796 to 2131165803. green comes before grey because at the fourth letter
	 * "e" precedes "y".
	 */
	public static final int okash_item_coupons_blue = 2131165796;
	public static final int okash_item_coupons_blue_long = 2131165797;
	public static final int okash_item_coupons_expired = 2131165798;
	public static final int okash_item_coupons_green = 2131165799;
	public static final int okash_item_coupons_green_long = 2131165800;
	public static final int okash_item_coupons_grey = 2131165801;
	public static final int okash_item_coupons_used = 2131165802;
	public static final int okash_item_coupons_white = 2131165803;
	public static final int okash_loan_lineness_auth_top = 2131165804;
	public static final int okash_login_bg_bottom = 2131165805;
	public static final int okash_market_bg_body = 2131165806;
	public static final int okash_market_top = 2131165807;
	public static final int okash_opay_wallet_account_bg = 2131165808;
	public static final int okash_opay_wallet_btn_bg = 2131165809;
	public static final int okash_oval_white_shape = 2131165810;
	public static final int okash_pay_item_selected = 2131165811;
	public static final int okash_pay_item_selector = 2131165812;
	public static final int okash_pay_item_unselected = 2131165813;
	public static final int okash_prize_dialog_bg = 2131165814;
	public static final int okash_profile_header_identify = 2131165815;
	public static final int okash_profile_header_identify_gray = 2131165816;
	/**
	 * Within each info header, the base name comes first and its gray or light variant follows.
	 * Info1 takes 2131165817 and 2131165818, and info2 takes 2131165819 to 2131165821, with gray
	 * before light.
	 */
	public static final int okash_profile_header_info1 = 2131165817;
	public static final int okash_profile_header_info1_light = 2131165818;
	public static final int okash_profile_header_info2 = 2131165819;
	public static final int okash_profile_header_info2_gray = 2131165820;
	public static final int okash_profile_header_info2_light = 2131165821;
	public static final int okash_rectangel_green_shape = 2131165822;
	public static final int okash_rectangel_white_shape = 2131165823;
	public static final int okash_red_tip_bg_repayment = 2131165824;
	public static final int okash_rotate_progress_bar = 2131165825;
	public static final int okash_shape_black = 2131165826;
	public static final int okash_shape_opay_wallet_bg = 2131165827;
	public static final int okash_splash_icon = 2131165828;
	public static final int okash_split_divider_40000000 = 2131165829;
	public static final int okash_step_circle_62be9d = 2131165830;
	public static final int okash_stroke_28ba64_width_1_corners_4 = 2131165831;
	public static final int okash_svg_failed = 2131165832;
	public static final int okash_svg_liveness_auth_close = 2131165833;
	public static final int okash_svg_loan_offer_notification = 2131165834;
	public static final int okash_svg_orange_right_arrow = 2131165835;
	public static final int okash_svg_pending = 2131165836;
	public static final int okash_svg_right_orange_arrow = 2131165837;
	public static final int okash_svg_success = 2131165838;
	public static final int okash_svg_warn_orange = 2131165839;
	public static final int okash_svg_warn_red = 2131165840;
	public static final int okash_tab_badge = 2131165841;
	public static final int okash_take_pic_bg_black = 2131165842;
	public static final int okash_take_pic_bg_example = 2131165843;
	public static final int okash_take_pic_bg_white = 2131165844;
	public static final int okash_theme_actionbar = 2131165845;
	public static final int okash_theme_circle = 2131165846;
	public static final int okash_tv_drawable_placeholder = 2131165847;
	public static final int okash_up_tiny_icon = 2131165848;
	public static final int okash_upgrade_dialog_bg = 2131165849;
	public static final int okash_use_coupons_arrow = 2131165850;
	public static final int okash_use_coupons_check = 2131165851;
	public static final int okash_use_coupons_check_unaviable = 2131165852;
	public static final int okash_use_coupons_uncheck = 2131165853;
	public static final int okash_validation_input_background = 2131165854;
	/**
	 * The radii run 12, 14, 16, 3, 5, 8 because of character comparison. So the 3dp entry gets
	 * 2131165858, after the 16dp one at 2131165857. The shadow variant on the next line ends the
	 * 408-value run at 2131165861.
	 */
	public static final int okash_white_12dp_corner_radius = 2131165855;
	public static final int okash_white_14dp_corner_radius = 2131165856;
	public static final int okash_white_16dp_corner_radius = 2131165857;
	public static final int okash_white_3dp_corner_radius = 2131165858;
	public static final int okash_white_5dp_corner_radius = 2131165859;
	public static final int okash_white_8dp_corner_radius = 2131165860;
	public static final int okash_white_shadow_16dp_corner_radius = 2131165861;
	/**
	 * Last value of the gap-free run: 2131165862 is 2131165261 + 601. The 602 fields from the
	 * first one through this one, including the four set in the static block, each use one number
	 * of that range, and none is left over.
	 */
	public static final int ps_backspace = 2131165862;
	/**
	 * Here the sequence jumps: 2131165863, 2131165864 and 2131165865 belong to no field in this
	 * class. Code that assumed value = base + position would compute 2131165261 + 602 = 2131165863
	 * for this field, three below its actual 2131165866.
	 */
	public static final int tooltip_frame_dark = 2131165866;
	/**
	 * Last field and highest id, 2131165867. Since 2147483647 − 2131165867 = 16317780, every value
	 * in the class fits in a positive int with room to spare, and none is zero or negative.
	 */
	public static final int tooltip_frame_light = 2131165867;

	// Assigned at class initialization, so these ids are not inlined as compile-time constants
	static {
		// Runs once, when the class is initialized. The four values fill the holes at 2131165420,
		// 2131165423, 2131165426 and 2131165427, so together with the declared fields they cover
		// 2131165261 through 2131165862 without a gap. Keep exactly one assignment for each blank
		// final: Java rejects both a missing and a repeated one.
		login_bg_otp_first = 2131165420;
		// Three above login_bg_otp_first, matching its place two declarations later, after the
		// _enable (2131165421) and _unenable (2131165422) variants.
		login_bg_underline = 2131165423;
		// This and the next assignment give 2131165426 and 2131165427 to two adjacent
		// declarations. Swapping the two numbers would still compile, but it would break the name
		// order that all the other ids follow.
		login_ic_password_display = 2131165426;
		login_ic_password_mask = 2131165427;
	}
}
