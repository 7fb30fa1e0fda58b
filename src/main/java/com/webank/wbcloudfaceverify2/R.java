package com.webank.wbcloudfaceverify2;

public final class R {

	public final static class string {

		public final static int app_name = 2131165219;
		public final static int wbcf_app_name = 2131165417;

		public final static int wbcf_open_camera_permission = 2131165438;

		public final static int wbcf_try_again = 2131165449;
		public final static int wbcf_open_audio_permission = 2131165437;
		public final static int wbcf_faraway = 2131165423;
		public final static int wbcf_no_face_msg = 2131165434;
		public final static int wbcf_near = 2131165430;
		public final static int wbcf_keep_face_in = 2131165429;
		public final static int wbcf_blink = 2131165418;
		public final static int wbcf_keep_bright = 2131165428;
		public final static int wbcf_verify_error = 2131165450;
		public final static int wbcf_video_record_failed = 2131165457;
		public final static int wbcf_verify_failed = 2131165451;
		public final static int wbcf_verify_success = 2131165452;
		public final static int wbcf_verify_timeout = 2131165453;
		public final static int wbcf_reconncet_camera_failed = 2131165441;
		public final static int wbcf_giveup_verify = 2131165425;
		public final static int wbcf_request_fail = 2131165442;
		public final static int wbcf_get_pic_failed = 2131165424;
		public final static int wbcf_network_not_surport = 2131165433;
		public final static int wbcf_cancle = 2131165419;
		public final static int wbcf_complete_verify = 2131165420;
		public final static int wbcf_face_upload = 2131165421;
		public final static int wbcf_face_verify = 2131165422;
		public final static int wbcf_giveup_verify_tips = 2131165426;
		public final static int wbcf_go_set = 2131165427;
		public final static int wbcf_network_error = 2131165431;
		public final static int wbcf_network_fail = 2131165432;
		public final static int wbcf_no_guide = 2131165435;
		public final static int wbcf_no_try = 2131165436;
		public final static int wbcf_open_mouth = 2131165439;
		public final static int wbcf_quit_verify = 2131165440;
		public final static int wbcf_shake_head = 2131165443;
		public final static int wbcf_start_verify = 2131165444;
		public final static int wbcf_sure = 2131165445;
		public final static int wbcf_tips = 2131165446;
		public final static int wbcf_tips_open_notification_permission = 2131165447;
		public final static int wbcf_tips_open_permission = 2131165448;
		public final static int wbcf_verify_timeout_tips_active_detect = 2131165454;
		public final static int wbcf_verify_timeout_tips_normal = 2131165455;
		public final static int wbcf_verify_tips_active_detect_noface = 2131165456;
	}

	public final static class layout {

		public final static int wbcf_title_bar_layout = 2130968784;

		public final static int wbcf_base_fragment_layout = 2130968779;
		public final static int wbcf_guide_layout = 2130968783;
		public final static int wbcf_dialog_layout = 2130968780;
		public final static int wbcf_face_verify_layout = 2130968782;
		public final static int wbcf_face_record_layout = 2130968781;
		public final static int wbcf_verify_result_layout = 2130968785;
		public final static int wbcf_video_upload_layout = 2130968786;
	}

	public final static class drawable {

		public final static int wbcf_start_verify_button_bg = 2130837817;
		public final static int wbcf_start_verify_button = 2130837816;
		public final static int wbcf_button_bg = 2130837807;
		public final static int wbcf_arc_progress_bg = 2130837806;
		public final static int wbcf_face_detect_gif = 2130837812;
		public final static int wbcf_start_verify_button_down = 2130837818;
		public final static int wbcf_checkbox = 2130837809;
		public final static int wbcf_dot_bg = 2130837810;
		public final static int wbcf_round_corner_bg_cancel = 2130837814;
		public final static int wbcf_round_corner_bg_press = 2130837815;
		public final static int wbcf_eye_detect_gif = 2130837811;
		public final static int wbcf_button_bg_cancle = 2130837808;
		public final static int wbcf_round_corner_bg = 2130837813;
	}


	public final static class raw {

		public final static int wbcf_keep_light = 2131099655;
		public final static int wbcf_keep_face_in = 2131099654;
		public final static int wbcf_open_mouth = 2131099657;
		public final static int wbcf_near_phone = 2131099656;
		public final static int wbcf_blinking = 2131099651;
		public final static int wbcf_good = 2131099652;
		public final static int wbcf_shake_head = 2131099658;
		public final static int wbcf_in_mos = 2131099653;
	}

	public final static class mipmap {

		public final static int wbcf_shelter = 2130903067;
		public final static int wbcf_light = 2130903066;
		public final static int wbcf_back_ic = 2130903044;
		public final static int wbcf_eye_detect_0006 = 2130903054;
		public final static int wbcf_eye_detect_0008 = 2130903056;
		public final static int wbcf_eye_detect_0009 = 2130903057;

		public final static int wbcf_eye_detect_0002 = 2130903050;
		public final static int wbcf_eye_detect_0000 = 2130903048;
		public final static int wbcf_eye_detect_0005 = 2130903053;
		public final static int wbcf_eye_detect_0004 = 2130903052;

		public final static int wbcf_eye_detect_0001 = 2130903049;
		public final static int wbcf_eye_detect_0003 = 2130903051;
		public final static int wbcf_face_detect_1 = 2130903059;
		public final static int wbcf_face_detect_2 = 2130903060;

		public final static int wbcf_eye_detect_0007 = 2130903055;
		public final static int wbcf_face_detect_0 = 2130903058;
		public final static int wbcf_face_detect_4 = 2130903062;
		public final static int wbcf_face_detect_3 = 2130903061;
		public final static int wbcf_guide = 2130903065;
		public final static int wbcf_face_outline_bg = 2130903064;
		public final static int wbcf_dot = 2130903047;

		public final static int wbcf_cb_pressed = 2130903046;
		public final static int wbcf_cb_normal = 2130903045;

		public final static int wbcf_face_outline = 2130903063;
		public final static int wbcf_upload_face = 2130903068;
		public final static int wbcf_upload_success = 2130903071;
		public final static int wbcf_upload_failed = 2130903069;
		public final static int wbcf_upload_line = 2130903070;
	}

	public final static class color {

		public final static int wbcf_black_text = 2131427438;
		public final static int wbcf_sdk_base_blue = 2131427447;
		public final static int wbcf_sdk_base_blue_white = 2131427448;
		public final static int wbcf_loading_dot = 2131427444;
		public final static int wbcf_result_text = 2131427446;
		public final static int wbcf_grey_text = 2131427443;
		public final static int wbcf_button_color_press = 2131427439;
		public final static int wbcf_grey_bg = 2131427441;
		public final static int wbcf_gray_gap = 2131427440;
		public final static int wbcf_translucent_background = 2131427452;
		public final static int wbcf_sdk_verify_bg = 2131427450;
		public final static int wbcf_sdk_guide_bg = 2131427449;
		public final static int wbcf_upload_bg = 2131427453;
		public final static int wbcf_tips_color_white = 2131427451;
		public final static int wbcf_grey_bg_white = 2131427442;
		public final static int wbcf_red = 2131427445;
		public final static int wbcf_white = 2131427454;
	}

	public final static class dimen {

		public final static int wbcf_dot_size = 2131230915;
		public final static int wbcf_size2 = 2131230918;
		public final static int wbcf_lips_word_size = 2131230916;
		public final static int wbcf_dot_margin = 2131230914;
		public final static int wbcf_size1 = 2131230917;
	}

	public final static class id {

		public final static int wbcf_statusbar_view = 2131492892;
		public final static int wbcf_translucent_view = 2131492893;

		public final static int wbcf_contain = 2131493689;

		public final static int wbcf_title_bar = 2131493690;
		public final static int wbcf_root_view = 2131493691;

		public final static int wbcf_dialog_title = 2131493692;
		public final static int wbcf_dialog_tip = 2131493693;
		public final static int wbcf_button_yes = 2131493695;
		public final static int wbcf_button_no = 2131493694;

		public final static int left_image = 2131493665;
		public final static int left_button = 2131493716;
		public final static int bar_title = 2131493666;

		public final static int left_text = 2131493717;
		public final static int right_button = 2131493718;
		public final static int right_image = 2131493719;
		public final static int right_text = 2131493720;
		public final static int bt_start_verify = 2131493714; // 开始验证
		public final static int previewLayout = 2131493697;
		public final static int id_card_frame_background = 2131493700;
		public final static int id_card_frame_iv = 2131493701;
		public final static int shelter = 2131493702;
		public final static int bottom_tip = 2131493706;
		public final static int reading_gif = 2131493705;

		public final static int fragment_container = 2131493709;
		public final static int cb_tips = 2131493713;
		public final static int iv_guide = 2131493712;
		public final static int lightIcon = 2131493707;
		public final static int face_record_tip = 2131493708;

		public final static int retry_button = 2131493731;

		public final static int exit_button = 2131493732;
		public final static int cloud_face_verify_ll = 2131493696;

		public final static int background_main = 2131493699;

		public final static int id_detection_preview = 2131493698;
		public final static int complete_button = 2131493730;
		public final static int face_verify_gif = 2131493703;
		public final static int guide_rl = 2131493710;
		public final static int guideLl = 2131493711;
		public final static int title_bar_rl = 2131493715;
		public final static int result_Ll = 2131493721;
		public final static int verify_result_sucess = 2131493723;
		public final static int verify_result_fail = 2131493722;
		public final static int tip_type = 2131493725;
		public final static int reasonLl = 2131493726;
		public final static int reason = 2131493727;
		public final static int reason2 = 2131493728;
		public final static int reason3 = 2131493729;
		public final static int face_command = 2131493704;

		public final static int upload_rl = 2131493733;
		public final static int uploadLine = 2131493734;
		public final static int uploadFace = 2131493735;
		public final static int face_upload_title = 2131493736;

		public final static int uploadPb = 2131493737;
		public final static int fail_info = 2131493724;
	}

	public final static class style {
		public final static int wbcfFaceThemeWhite = 2131296272;
		public final static int wbcf_white_text_16sp_style = 2131296273;
		public final static int wbcfFaceThemeBlack = 2131296271;
		public final static int wbcfCustomCheckboxTheme = 2131296263;
		public final static int WbcfAlertButton = 2131296262;

	}

	public final static class attr {

		public final static int wbcfFaceVerifyBgColor = 2130771972;
		public final static int wbcfGuideBgColor = 2130771973;
		public final static int wbcfReasonTextColor = 2130771974;
		public final static int wbcfResultQuitBtnTextColor = 2130771975;
		public final static int wbcfResultTextColor = 2130771976;
		public final static int wbcfSdkBaseBlue = 2130771977;
		public final static int wbcfTitleBarBg = 2130771978;
		public final static int wbcfUploadTextColor = 2130771979;
		public final static int wbcf_right_text = 2130772062;
		public final static int wbcf_left_text = 2130772061;
		public final static int wbcf_bar_title = 2130772063;
		public final static int wbcf_left_image = 2130772064;
		public final static int wbcf_left_image_visible = 2130772065;
		public final static int wbcf_right_image_visible = 2130772066;
		public final static int wbcfReachHeight = 2130772067;
		public final static int wbcfReachColor = 2130772068;
		public final static int wbcfUnReachHeight = 2130772069;
		public final static int wbcfUnReachColor = 2130772070;
	}

	public final static class styleable {
		public final static int WbcfTitleBarAttr_wbcf_left_text = 0;
		public final static int WbcfTitleBarAttr_wbcf_right_text = 1;
		public final static int WbcfTitleBarAttr_wbcf_bar_title = 2;
		public final static int WbcfTitleBarAttr_wbcf_left_image = 3;
		public final static int WbcfTitleBarAttr_wbcf_left_image_visible = 4;
		public final static int WbcfTitleBarAttr_wbcf_right_image_visible = 5;
		public final static int WbcfUploadLoadingView_wbcfReachHeight = 0;
		public final static int WbcfUploadLoadingView_wbcfReachColor = 1;
		public final static int WbcfUploadLoadingView_wbcfUnReachHeight = 2;
		public final static int WbcfUploadLoadingView_wbcfUnReachColor = 3;
		public static final int[] WbcfTitleBarAttr = {2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066};
		public static final int[] WbcfUploadLoadingView = {2130772067, 2130772068, 2130772069, 2130772070};

	}

}
