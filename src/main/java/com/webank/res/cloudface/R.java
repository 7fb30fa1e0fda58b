package com.webank.res.cloudface;

public final class R {

    public static final class mipmap {

        public static final int wbcf_back_ic = 2130903044;
        public static final int wbcf_cb_normal = 2130903045;
        public static final int wbcf_cb_pressed = 2130903046;
        public static final int wbcf_dot = 2130903047;
        public static final int wbcf_eye_detect_0000 = 2130903048;
        public static final int wbcf_eye_detect_0001 = 2130903049;
        public static final int wbcf_eye_detect_0002 = 2130903050;
        public static final int wbcf_eye_detect_0003 = 2130903051;
        public static final int wbcf_eye_detect_0004 = 2130903052;
        public static final int wbcf_eye_detect_0005 = 2130903053;
        public static final int wbcf_eye_detect_0006 = 2130903054;
        public static final int wbcf_eye_detect_0007 = 2130903055;
        public static final int wbcf_eye_detect_0008 = 2130903056;
        public static final int wbcf_eye_detect_0009 = 2130903057;
        public static final int wbcf_face_detect_0 = 2130903058;
        public static final int wbcf_face_detect_1 = 2130903059;
        public static final int wbcf_face_detect_2 = 2130903060;
        public static final int wbcf_face_detect_3 = 2130903061;
        public static final int wbcf_face_detect_4 = 2130903062;
        public static final int wbcf_face_outline = 2130903063;
        public static final int wbcf_face_outline_bg = 2130903064;
        public static final int wbcf_guide = 2130903065;
        public static final int wbcf_light = 2130903066;
        public static final int wbcf_shelter = 2130903067;
        public static final int wbcf_upload_face = 2130903068;
        public static final int wbcf_upload_failed = 2130903069;
        public static final int wbcf_upload_line = 2130903070;
        public static final int wbcf_upload_success = 2130903071;
    }

    public static final class id {
        public static final int icon = 2131493113;
        public static final int line3 = 2131493117;
        public static final int text = 2131493115;
        public static final int line1 = 2131493114;
        public static final int status_bar_latest_event_content = 2131493112;

        public static final int none = 2131492936;
        public static final int title = 2131492909;
        public static final int image = 2131492951;
        public static final int time = 2131492908;
        public static final int top = 2131492906;
        public static final int bottom = 2131492895;
    }

    public static final class drawable {

        public static final int wbcf_arc_progress_bg = 2130837806;
        public static final int wbcf_button_bg = 2130837807;
        public static final int wbcf_button_bg_cancle = 2130837808;
        public static final int wbcf_checkbox = 2130837809;
        public static final int wbcf_dot_bg = 2130837810;
        public static final int wbcf_eye_detect_gif = 2130837811;
        public static final int wbcf_face_detect_gif = 2130837812;
        public static final int wbcf_round_corner_bg = 2130837813;
        public static final int wbcf_round_corner_bg_cancel = 2130837814;
        public static final int wbcf_round_corner_bg_press = 2130837815;
        public static final int wbcf_start_verify_button = 2130837816;
        public static final int wbcf_start_verify_button_bg = 2130837817;
        public static final int wbcf_start_verify_button_down = 2130837818;

    }

    public static final class color {

        public static final int wbcf_black_text = 2131427438;
        public static final int wbcf_button_color_press = 2131427439;
        public static final int wbcf_gray_gap = 2131427440;
        public static final int wbcf_grey_bg = 2131427441;
        public static final int wbcf_grey_bg_white = 2131427442;
        public static final int wbcf_grey_text = 2131427443;
        public static final int wbcf_loading_dot = 2131427444;
        public static final int wbcf_red = 2131427445;
        public static final int wbcf_result_text = 2131427446;
        public static final int wbcf_sdk_base_blue = 2131427447;
        public static final int wbcf_sdk_base_blue_white = 2131427448;
        public static final int wbcf_sdk_guide_bg = 2131427449;
        public static final int wbcf_sdk_verify_bg = 2131427450;
        public static final int wbcf_tips_color_white = 2131427451;
        public static final int wbcf_translucent_background = 2131427452;
        public static final int wbcf_upload_bg = 2131427453;
        public static final int wbcf_white = 2131427454;
    }
}
