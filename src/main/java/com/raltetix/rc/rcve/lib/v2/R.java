package com.raltetix.rc.rcve.lib.v2;

public final class R {
    private R() {}

    public static final class anim {
        public static final int rsup_slide_in_from_top = 2130771968;
        public static final int rsup_slide_out_to_top = 2130771969;

        private anim() {}
    }

    public static final class attr {
        public static final int camera_focus_view = 2130903043;
        public static final int camera_overlay_layout = 2130903044;
        public static final int camera_view = 2130903045;
        public static final int document_height_px = 2130903047;
        public static final int document_overlay_layout = 2130903048;
        public static final int document_surface_view = 2130903049;
        public static final int document_width_px = 2130903050;
        public static final int max_height = 2130903067;
        public static final int overlay_layout = 2130903083;
        public static final int pip_view = 2130903087;
        public static final int rsup_default_view_mode = 2130903088;
        public static final int rsup_img_id_start_drawing = 2130903089;
        public static final int rsup_img_id_stop_drawing = 2130903090;
        public static final int rsup_pip_default_image = 2130903091;
        public static final int rsup_resolution_height_px = 2130903092;
        public static final int rsup_resolution_width_px = 2130903093;
        public static final int rsup_view_id_camera_layout = 2130903094;
        public static final int rsup_view_id_close = 2130903095;
        public static final int rsup_view_id_document_layout = 2130903096;
        public static final int rsup_view_id_drawing = 2130903097;
        public static final int rsup_view_id_eraser = 2130903098;
        public static final int rsup_view_id_facing = 2130903099;
        public static final int rsup_view_id_flash = 2130903100;
        public static final int rsup_view_id_play = 2130903101;
        public static final int rsup_view_id_recording_anim = 2130903102;
        public static final int swappable = 2130903103;

        private attr() {}
    }

    public static final class color {
        public static final int rsup_c01 = 2130968633;
        public static final int rsup_c04 = 2130968634;
        public static final int rsup_c06 = 2130968635;
        public static final int rsup_c09 = 2130968636;
        public static final int rsup_c10 = 2130968637;
        public static final int rsup_c12 = 2130968638;
        public static final int rsup_focusfont = 2130968639;

        private color() {}
    }

    public static final class dimen {
        public static final int rsup_button_fontsize = 2131035200;
        public static final int rsup_desc_fontsize = 2131035201;
        public static final int rsup_dp10 = 2131035202;
        public static final int rsup_dp11 = 2131035203;
        public static final int rsup_dp124 = 2131035204;
        public static final int rsup_dp16 = 2131035205;
        public static final int rsup_dp20 = 2131035206;
        public static final int rsup_dp4 = 2131035207;
        public static final int rsup_dp44 = 2131035208;
        public static final int rsup_dp6 = 2131035209;
        public static final int rsup_dp66 = 2131035210;
        public static final int rsup_dp93 = 2131035211;
        public static final int rsup_menuset_txt_size = 2131035212;
        public static final int rsup_popup_bottom_height = 2131035213;
        public static final int rsup_popup_bottom_txt_size = 2131035214;
        public static final int rsup_popup_content_margin = 2131035215;
        public static final int rsup_popup_content_margin_side = 2131035216;
        public static final int rsup_popup_content_max_height = 2131035217;
        public static final int rsup_popup_cotent_txt_size = 2131035218;
        public static final int rsup_popup_title_height = 2131035219;
        public static final int rsup_popup_title_txt_size = 2131035220;
        public static final int rsup_popup_width = 2131035221;
        public static final int rsup_size14 = 2131035222;
        public static final int rsup_size20 = 2131035223;
        public static final int rsup_textbtn_txt_size = 2131035224;
        public static final int rsup_toast_font_size = 2131035225;
        public static final int rsup_toast_max_width = 2131035226;

        private dimen() {}
    }

    public static final class drawable {
        public static final int rsup_anim_recording = 2131099877;
        public static final int rsup_bg_input_text01 = 2131099878;
        public static final int rsup_default_face = 2131099879;
        public static final int rsup_dialog_button_left = 2131099880;
        public static final int rsup_dialog_button_one = 2131099881;
        public static final int rsup_dialog_button_right = 2131099882;
        public static final int rsup_dialog_buttontext_color = 2131099883;
        public static final int rsup_draw_m_icon_close = 2131099884;
        public static final int rsup_draw_m_icon_draw = 2131099885;
        public static final int rsup_draw_m_icon_draw_off = 2131099886;
        public static final int rsup_draw_m_icon_eraser = 2131099887;
        public static final int rsup_draw_m_icon_flash_off = 2131099888;
        public static final int rsup_draw_m_icon_large_start = 2131099889;
        public static final int rsup_draw_m_icon_large_stop = 2131099890;
        public static final int rsup_draw_m_icon_turn_back = 2131099891;
        public static final int rsup_icon = 2131099892;
        public static final int rsup_img_bg_input_text01 = 2131099893;
        public static final int rsup_img_bg_input_text01_on = 2131099894;
        public static final int rsup_img_btn_dblue = 2131099895;
        public static final int rsup_img_btn_dblue_press = 2131099896;
        public static final int rsup_img_btn_grey_disable = 2131099897;
        public static final int rsup_m_icon_draw = 2131099898;
        public static final int rsup_m_icon_draw_disable = 2131099899;
        public static final int rsup_m_icon_draw_off = 2131099900;
        public static final int rsup_m_icon_draw_off_disable = 2131099901;
        public static final int rsup_m_icon_draw_off_press = 2131099902;
        public static final int rsup_m_icon_draw_press = 2131099903;
        public static final int rsup_m_icon_eraser = 2131099904;
        public static final int rsup_m_icon_eraser_disable = 2131099905;
        public static final int rsup_m_icon_eraser_press = 2131099906;
        public static final int rsup_nftf_m_custom_logo = 2131099907;
        public static final int rsup_nftf_m_focus = 2131099908;
        public static final int rsup_nftf_m_icon_close = 2131099909;
        public static final int rsup_nftf_m_icon_close_press = 2131099910;
        public static final int rsup_nftf_m_icon_flash_off = 2131099911;
        public static final int rsup_nftf_m_icon_flash_off_disable = 2131099912;
        public static final int rsup_nftf_m_icon_flash_off_press = 2131099913;
        public static final int rsup_nftf_m_icon_flash_on = 2131099914;
        public static final int rsup_nftf_m_icon_large_record = 2131099915;
        public static final int rsup_nftf_m_icon_large_record_press = 2131099916;
        public static final int rsup_nftf_m_icon_large_stop = 2131099917;
        public static final int rsup_nftf_m_icon_large_stop_press = 2131099918;
        public static final int rsup_nftf_m_icon_recording = 2131099919;
        public static final int rsup_nftf_m_icon_turn = 2131099920;
        public static final int rsup_nftf_m_icon_turn_dis = 2131099921;
        public static final int rsup_nftf_m_icon_turn_press = 2131099922;
        public static final int rsup_pop_bg = 2131099923;
        public static final int rsup_pop_press_left = 2131099924;
        public static final int rsup_pop_press_one = 2131099925;
        public static final int rsup_pop_press_right = 2131099926;
        public static final int rsup_text_button = 2131099927;
        public static final int rsup_toast_message = 2131099928;

        private drawable() {}
    }

    public static final class id {
        public static final int button_division_line = 2131165263;
        public static final int camera = 2131165264;
        public static final int camera_view = 2131165265;
        public static final int document = 2131165283;
        public static final int document_surface_view = 2131165284;
        public static final int focus_view = 2131165298;
        public static final int layout_camera = 2131165331;
        public static final int layout_camera_overlay = 2131165332;
        public static final int layout_document = 2131165333;
        public static final int layout_document_overlay = 2131165334;
        public static final int message = 2131165355;
        public static final int message_view = 2131165356;
        public static final int negative_button = 2131165362;
        public static final int pip_view = 2131165374;
        public static final int positive_button = 2131165375;
        public static final int title_layout = 2131165437;
        public static final int title_view = 2131165440;
        public static final int tvMessage = 2131165459;
        public static final int view_close = 2131165462;
        public static final int view_drawing = 2131165463;
        public static final int view_eraser = 2131165464;
        public static final int view_facing = 2131165465;
        public static final int view_flash = 2131165466;
        public static final int view_recording = 2131165467;
        public static final int view_shutter = 2131165468;
        public static final int view_ve_main = 2131165469;

        private id() {}
    }

    public static final class layout {
        public static final int rsup_activity_preview = 2131296289;
        public static final int rsup_dialog = 2131296290;
        public static final int rsup_div_horizontal_popup = 2131296291;
        public static final int rsup_layout_camera = 2131296292;
        public static final int rsup_layout_camera_overlay = 2131296293;
        public static final int rsup_layout_camera_sub_close = 2131296294;
        public static final int rsup_layout_camera_sub_custom_logo = 2131296295;
        public static final int rsup_layout_camera_sub_draw = 2131296296;
        public static final int rsup_layout_camera_sub_eraser = 2131296297;
        public static final int rsup_layout_camera_sub_facing = 2131296298;
        public static final int rsup_layout_camera_sub_flash = 2131296299;
        public static final int rsup_layout_camera_sub_record_stop = 2131296300;
        public static final int rsup_layout_camera_sub_recording = 2131296301;
        public static final int rsup_layout_document = 2131296302;
        public static final int rsup_layout_document_overlay = 2131296303;
        public static final int rsup_notification = 2131296304;
        public static final int rsup_vpmessage = 2131296305;

        private layout() {}
    }

    public static final class string {
        public static final int rsup_bottom_notice = 2131492947;
        public static final int rsup_cam_battery_warning = 2131492948;
        public static final int rsup_cam_capture_title = 2131492949;
        public static final int rsup_cam_captureagree_desc = 2131492950;
        public static final int rsup_cam_front_cam_agree_message = 2131492951;
        public static final int rsup_cam_front_cam_agree_title = 2131492952;
        public static final int rsup_cam_gps_title = 2131492953;
        public static final int rsup_cam_gpsagree_desc = 2131492954;
        public static final int rsup_cam_gpssys_title = 2131492955;
        public static final int rsup_cam_gpssysagree_desc = 2131492956;
        public static final int rsup_cam_gpssysnetagree_desc = 2131492957;
        public static final int rsup_cam_rear_cam_agree_message = 2131492958;
        public static final int rsup_cam_rear_cam_agree_title = 2131492959;
        public static final int rsup_cam_record_title = 2131492960;
        public static final int rsup_cam_recordagree_desc = 2131492961;
        public static final int rsup_popup_cancel = 2131492962;
        public static final int rsup_popup_closeconfirm = 2131492963;
        public static final int rsup_popup_closetitle = 2131492964;
        public static final int rsup_popup_end = 2131492965;
        public static final int rsup_user_accept = 2131492966;
        public static final int rsup_user_reject = 2131492967;

        private string() {}
    }

    public static final class style {
        public static final int Rsup_Theme_BorderlessDialog = 2131558404;
        public static final int Rsup_Theme_Translucent = 2131558405;
        public static final int Rsup_Theme_Transparent = 2131558406;
        public static final int rsup_ASPButtonMain = 2131558456;
        public static final int rsup_ASPButtonSub = 2131558457;
        public static final int rsup_ASPDescText = 2131558458;
        public static final int rsup_ASPDialog = 2131558459;
        public static final int rsup_ASPDialogTheme = 2131558461;
        public static final int rsup_ASPDialog_Animation = 2131558460;
        public static final int rsup_ASPFocusText = 2131558462;
        public static final int rsup_Common_TextButton = 2131558463;
        public static final int rsup_Common_menuStyle = 2131558464;
        public static final int rsup_Common_menuText = 2131558465;
        public static final int rsup_Window_EditText = 2131558466;
        public static final int rsup_horizontal_progress_text = 2131558467;
        public static final int rsup_notitlebar = 2131558468;

        private style() {}
    }

    public static final class styleable {
        public static final int BaseFrameLayout_overlay_layout = 0;
        public static final int[] BaseFrameLayout;
        public static final int CameraLayout_camera_focus_view = 0;
        public static final int CameraLayout_camera_overlay_layout = 1;
        public static final int CameraLayout_camera_view = 2;
        public static final int CameraLayout_pip_view = 3;
        public static final int CameraLayout_swappable = 4;
        public static final int[] CameraLayout;
        public static final int CameraOverlayLayout_rsup_view_id_facing = 0;
        public static final int CameraOverlayLayout_rsup_view_id_flash = 1;
        public static final int CameraOverlayLayout_rsup_view_id_play = 2;
        public static final int CameraOverlayLayout_rsup_view_id_recording_anim = 3;
        public static final int[] CameraOverlayLayout;
        public static final int DocumentLayout_document_height_px = 0;
        public static final int DocumentLayout_document_overlay_layout = 1;
        public static final int DocumentLayout_document_surface_view = 2;
        public static final int DocumentLayout_document_width_px = 3;
        public static final int[] DocumentLayout;
        public static final int DrawingOverlayLayout_rsup_img_id_start_drawing = 0;
        public static final int DrawingOverlayLayout_rsup_img_id_stop_drawing = 1;
        public static final int DrawingOverlayLayout_rsup_view_id_drawing = 2;
        public static final int DrawingOverlayLayout_rsup_view_id_eraser = 3;
        public static final int[] DrawingOverlayLayout;
        public static final int MaxHeightLayout_max_height = 0;
        public static final int[] MaxHeightLayout;
        public static final int OverlayLayout_rsup_view_id_close = 0;
        public static final int[] OverlayLayout;
        public static final int PipSurfaceView_rsup_pip_default_image = 0;
        public static final int[] PipSurfaceView;
        public static final int VEMainLayout_rsup_default_view_mode = 0;
        public static final int VEMainLayout_rsup_view_id_camera_layout = 1;
        public static final int VEMainLayout_rsup_view_id_document_layout = 2;
        public static final int[] VEMainLayout;
        public static final int ViewResolution_rsup_resolution_height_px = 0;
        public static final int ViewResolution_rsup_resolution_width_px = 1;
        public static final int[] ViewResolution;

        static {
            int[] baseFrameLayoutAttrs = new int[1];
            baseFrameLayoutAttrs[0] = attr.overlay_layout;
            BaseFrameLayout = baseFrameLayoutAttrs;
            int[] cameraLayoutAttrs = new int[5];
            cameraLayoutAttrs[0] = attr.camera_focus_view;
            cameraLayoutAttrs[1] = attr.camera_overlay_layout;
            cameraLayoutAttrs[2] = attr.camera_view;
            cameraLayoutAttrs[3] = attr.pip_view;
            cameraLayoutAttrs[4] = attr.swappable;
            CameraLayout = cameraLayoutAttrs;
            int[] cameraOverlayLayoutAttrs = new int[4];
            cameraOverlayLayoutAttrs[0] = attr.rsup_view_id_facing;
            cameraOverlayLayoutAttrs[1] = attr.rsup_view_id_flash;
            cameraOverlayLayoutAttrs[2] = attr.rsup_view_id_play;
            cameraOverlayLayoutAttrs[3] = attr.rsup_view_id_recording_anim;
            CameraOverlayLayout = cameraOverlayLayoutAttrs;
            int[] documentLayoutAttrs = new int[4];
            documentLayoutAttrs[0] = attr.document_height_px;
            documentLayoutAttrs[1] = attr.document_overlay_layout;
            documentLayoutAttrs[2] = attr.document_surface_view;
            documentLayoutAttrs[3] = attr.document_width_px;
            DocumentLayout = documentLayoutAttrs;
            int[] drawingOverlayLayoutAttrs = new int[4];
            drawingOverlayLayoutAttrs[0] = attr.rsup_img_id_start_drawing;
            drawingOverlayLayoutAttrs[1] = attr.rsup_img_id_stop_drawing;
            drawingOverlayLayoutAttrs[2] = attr.rsup_view_id_drawing;
            drawingOverlayLayoutAttrs[3] = attr.rsup_view_id_eraser;
            DrawingOverlayLayout = drawingOverlayLayoutAttrs;
            int[] maxHeightLayoutAttrs = new int[1];
            maxHeightLayoutAttrs[0] = attr.max_height;
            MaxHeightLayout = maxHeightLayoutAttrs;
            int[] overlayLayoutAttrs = new int[1];
            overlayLayoutAttrs[0] = attr.rsup_view_id_close;
            OverlayLayout = overlayLayoutAttrs;
            int[] pipSurfaceViewAttrs = new int[1];
            pipSurfaceViewAttrs[0] = attr.rsup_pip_default_image;
            PipSurfaceView = pipSurfaceViewAttrs;
            int[] veMainLayoutAttrs = new int[3];
            veMainLayoutAttrs[0] = attr.rsup_default_view_mode;
            veMainLayoutAttrs[1] = attr.rsup_view_id_camera_layout;
            veMainLayoutAttrs[2] = attr.rsup_view_id_document_layout;
            VEMainLayout = veMainLayoutAttrs;
            int[] viewResolutionAttrs = new int[2];
            viewResolutionAttrs[0] = attr.rsup_resolution_height_px;
            viewResolutionAttrs[1] = attr.rsup_resolution_width_px;
            ViewResolution = viewResolutionAttrs;
        }

        private styleable() {}
    }
}
