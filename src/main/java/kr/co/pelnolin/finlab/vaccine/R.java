package kr.co.pelnolin.finlab.vaccine;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int mv_pw_barColor = 0x7f03001c;
        public static final int mv_pw_barLength = 0x7f03001d;
        public static final int mv_pw_barWidth = 0x7f03001e;
        public static final int mv_pw_circleColor = 0x7f03001f;
        public static final int mv_pw_contourColor = 0x7f030020;
        public static final int mv_pw_contourSize = 0x7f030021;
        public static final int mv_pw_delayMillis = 0x7f030022;
        public static final int mv_pw_radius = 0x7f030023;
        public static final int mv_pw_rimColor = 0x7f030024;
        public static final int mv_pw_rimWidth = 0x7f030025;
        public static final int mv_pw_spinSpeed = 0x7f030026;
        public static final int mv_pw_text = 0x7f030027;
        public static final int mv_pw_textColor = 0x7f030028;
        public static final int mv_pw_textSize = 0x7f030029;
    }

    public static final class color {
        private color() {}

        public static final int colorAccent = 0x7f04000c;
        public static final int colorPrimary = 0x7f04000d;
        public static final int colorPrimaryDark = 0x7f04000e;
        public static final int index0 = 0x7f040016;
        public static final int index1 = 0x7f040017;
        public static final int index10 = 0x7f040018;
        public static final int index11 = 0x7f040019;
        public static final int index12 = 0x7f04001a;
        public static final int index13 = 0x7f04001b;
        public static final int index14 = 0x7f04001c;
        public static final int index15 = 0x7f04001d;
        public static final int index16 = 0x7f04001e;
        public static final int index17 = 0x7f04001f;
        public static final int index18 = 0x7f040020;
        public static final int index19 = 0x7f040021;
        public static final int index2 = 0x7f040022;
        public static final int index20 = 0x7f040023;
        public static final int index21 = 0x7f040024;
        public static final int index22 = 0x7f040025;
        public static final int index23 = 0x7f040026;
        public static final int index3 = 0x7f040027;
        public static final int index4 = 0x7f040028;
        public static final int index5 = 0x7f040029;
        public static final int index6 = 0x7f04002a;
        public static final int index7 = 0x7f04002b;
        public static final int index8 = 0x7f04002c;
        public static final int index9 = 0x7f04002d;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f050400;
        public static final int activity_vertical_margin = 0x7f050401;
    }

    public static final class drawable {
        private drawable() {}

        public static final int button_cancel = 0x7f06000d;
        public static final int button_check = 0x7f06000e;
        public static final int button_close = 0x7f06000f;
        public static final int finger = 0x7f06001d;
        public static final int ic_launcher = 0x7f060023;
        public static final int icon_end = 0x7f06002b;
        public static final int icon_toast_check = 0x7f060032;
        public static final int loading00 = 0x7f060037;
        public static final int loading01 = 0x7f060038;
        public static final int loading02 = 0x7f060039;
        public static final int loading03 = 0x7f06003a;
        public static final int loading04 = 0x7f06003b;
        public static final int loading05 = 0x7f06003c;
        public static final int loading06 = 0x7f06003d;
        public static final int loading07 = 0x7f06003e;
        public static final int loading08 = 0x7f06003f;
        public static final int loading09 = 0x7f060040;
        public static final int loading10 = 0x7f060041;
        public static final int loading11 = 0x7f060042;
        public static final int loading12 = 0x7f060043;
        public static final int loading13 = 0x7f060044;
        public static final int loading14 = 0x7f060045;
        public static final int loading15 = 0x7f060046;
        public static final int loading16 = 0x7f060047;
        public static final int loading17 = 0x7f060048;
        public static final int loading18 = 0x7f060049;
        public static final int loading19 = 0x7f06004a;
        public static final int loading20 = 0x7f06004b;
        public static final int loading21 = 0x7f06004c;
        public static final int loading22 = 0x7f06004d;
        public static final int loading23 = 0x7f06004e;
        public static final int loading24 = 0x7f06004f;
        public static final int mvaccine_button_shape = 0x7f060059;
        public static final int mvaccine_button_shape2 = 0x7f06005a;
        public static final int mvaccine_button_shape3 = 0x7f06005b;
        public static final int mvaccine_checkbox_off = 0x7f06005c;
        public static final int mvaccine_checkbox_on = 0x7f06005d;
        public static final int mvaccine_di_bg = 0x7f06005e;
        public static final int mvaccine_logo = 0x7f06005f;
        public static final int mvaccine_noti_decover = 0x7f060060;
        public static final int mvaccine_noti_decover_mt = 0x7f060061;
        public static final int mvaccine_noti_loading = 0x7f060062;
        public static final int mvaccine_noti_loading_mt = 0x7f060063;
        public static final int mystock_00 = 0x7f060064;
        public static final int mystock_01 = 0x7f060065;
        public static final int mystock_02 = 0x7f060066;
        public static final int mystock_03 = 0x7f060067;
        public static final int mystock_04 = 0x7f060068;
        public static final int mystock_05 = 0x7f060069;
        public static final int mystock_06 = 0x7f06006a;
        public static final int mystock_07 = 0x7f06006b;
        public static final int mystock_08 = 0x7f06006c;
        public static final int mystock_progress = 0x7f06006d;
        public static final int sk_loading00 = 0x7f060129;
        public static final int sk_loading01 = 0x7f06012a;
        public static final int sk_loading02 = 0x7f06012b;
        public static final int sk_loading03 = 0x7f06012c;
        public static final int sk_loading04 = 0x7f06012d;
        public static final int sks_animation_progress = 0x7f060130;
        public static final int sks_popup_btm_alert = 0x7f060131;
        public static final int sks_popup_btm_bg = 0x7f060132;
        public static final int sks_popup_btm_cancel = 0x7f060133;
        public static final int sks_popup_btm_ok = 0x7f060134;
        public static final int sks_popup_top_bg = 0x7f060135;
        public static final int sks_toast_bg = 0x7f060137;
        public static final int syw_animation_progress = 0x7f060139;
        public static final int syw_popup_btm_alert = 0x7f06013b;
        public static final int syw_popup_btm_cancel = 0x7f06013c;
        public static final int syw_popup_btm_ok = 0x7f06013d;
        public static final int syw_popup_top_bg = 0x7f06013e;
    }

    public static final class id {
        private id() {}

        public static final int RTSLayoutResult = 0x7f070000;
        public static final int RTSLayoutResultLine = 0x7f070001;
        public static final int alertbg = 0x7f070028;
        public static final int allowStateTxt = 0x7f070029;
        public static final int allowedAppCount = 0x7f07002a;
        public static final int allowedAppCountDesc = 0x7f07002b;
        public static final int allowedCountLayout = 0x7f07002c;
        public static final int appExistListLayout = 0x7f07002d;
        public static final int appList = 0x7f07002e;
        public static final int appListLayout = 0x7f07002f;
        public static final int avMalResultLayout = 0x7f070031;
        public static final int avnomalResultLayout = 0x7f070032;
        public static final int avnomalResultTitle = 0x7f070033;
        public static final int avresultLayoutTitle = 0x7f070034;
        public static final int btmRoundLayout = 0x7f070038;
        public static final int btnLayout = 0x7f07003f;
        public static final int btncancel = 0x7f070048;
        public static final int btndivider = 0x7f070049;
        public static final int btnok = 0x7f07004b;
        public static final int buttonCancel = 0x7f07004c;
        public static final int buttonOk = 0x7f07004d;
        public static final int buttonStopNo = 0x7f07004e;
        public static final int custom_toast_layout = 0x7f070059;
        public static final int custom_toast_message = 0x7f07005a;
        public static final int delAllBtn = 0x7f07005b;
        public static final int deleteButtion = 0x7f07005c;
        public static final int desLayout = 0x7f07005e;
        public static final int descLayout = 0x7f07005f;
        public static final int descript = 0x7f070060;
        public static final int dualengineVers = 0x7f070067;
        public static final int engineVers = 0x7f07006c;
        public static final int icon = 0x7f070078;
        public static final int imageView = 0x7f07007c;
        public static final int imageView1 = 0x7f07007d;
        public static final int imgCalling = 0x7f07007e;
        public static final int imgCancel = 0x7f07007f;
        public static final int imgOk = 0x7f070080;
        public static final int item = 0x7f070087;
        public static final int linearLayout1 = 0x7f07009a;
        public static final int linearLayout2 = 0x7f07009b;
        public static final int listView = 0x7f07009c;
        public static final int mVaccineCopyright = 0x7f07009d;
        public static final int mVaccineMainDescLayout = 0x7f07009e;
        public static final int mVaccineRunDescription = 0x7f07009f;
        public static final int mVaccineStopDescription = 0x7f0700a0;
        public static final int malwarePath = 0x7f0700a9;
        public static final int malwareType = 0x7f0700aa;
        public static final int mvaccineResultLayout = 0x7f0700ad;
        public static final int mvaccineScanLayout = 0x7f0700ae;
        public static final int name = 0x7f0700af;
        public static final int noneAppListLayout = 0x7f0700b3;
        public static final int noneAppMsg = 0x7f0700b4;
        public static final int productVers = 0x7f0700c0;
        public static final int progress = 0x7f0700c1;
        public static final int relativeLayout1 = 0x7f0700c3;
        public static final int rtsResultDesc01 = 0x7f0700c6;
        public static final int rtsResultTtl01 = 0x7f0700c7;
        public static final int rtsnomalResultTtl01 = 0x7f0700c8;
        public static final int scanResultList = 0x7f0700c9;
        public static final int showdes = 0x7f0700ca;
        public static final int smartmedicButtonCheck = 0x7f0700cb;
        public static final int smartmedicButtonClose = 0x7f0700cc;
        public static final int smartmedicButtonCure = 0x7f0700cd;
        public static final int smartmedicImageIcon = 0x7f0700ce;
        public static final int smartmedicImageScanType = 0x7f0700cf;
        public static final int smartmedicScanStopButton = 0x7f0700d0;
        public static final int smartmedicTextAppName = 0x7f0700d1;
        public static final int smartmedicTextAppSize = 0x7f0700d2;
        public static final int smartmedicTextCheckCount = 0x7f0700d3;
        public static final int smartmedicTextCheckPath = 0x7f0700d4;
        public static final int smartmedicTextIndex = 0x7f0700d5;
        public static final int smartmedicTextVirusCount = 0x7f0700d6;
        public static final int textBodyView = 0x7f0700e4;
        public static final int textCancelView = 0x7f0700e5;
        public static final int textCloseView = 0x7f0700e6;
        public static final int textContaniner = 0x7f0700e7;
        public static final int textOkView = 0x7f0700eb;
        public static final int textPatternVersion = 0x7f0700ec;
        public static final int textTitleView = 0x7f0700ee;
        public static final int textView = 0x7f0700f0;
        public static final int textView1 = 0x7f0700f1;
        public static final int title = 0x7f0700f7;
        public static final int titleStyle1 = 0x7f0700f9;
        public static final int titleStyle2 = 0x7f0700fa;
        public static final int underLineView = 0x7f070114;
        public static final int versLayout = 0x7f070115;
        public static final int webView = 0x7f07011e;
    }

    public static final class layout {
        private layout() {}

        public static final int mvaccine_checkbox = 0x7f09000b;
        public static final int mvaccine_layout = 0x7f09000c;
        public static final int mvaccine_layout_land = 0x7f09000d;
        public static final int mvaccine_main = 0x7f09000e;
        public static final int mvaccine_scan_log_row = 0x7f09000f;
        public static final int mvaccine_scan_result = 0x7f090010;
        public static final int mvaccine_start_layout = 0x7f090011;
        public static final int popup_sks_alert = 0x7f09001a;
        public static final int popup_sks_confirm = 0x7f09001b;
        public static final int popup_sks_finger = 0x7f09001c;
        public static final int popup_sks_list = 0x7f09001d;
        public static final int popup_sks_list_item = 0x7f09001e;
        public static final int popup_sks_progress = 0x7f09001f;
        public static final int popup_sks_toast = 0x7f090020;
        public static final int stopdialog = 0x7f090035;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0a0000;
        public static final int ic_launcher_round = 0x7f0a0001;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0c0000;
        public static final int mv_COMMON_COPYRIGHT = 0x7f0c002a;
        public static final int mv_app_name = 0x7f0c002b;
        public static final int mv_check_license = 0x7f0c002c;
        public static final int mv_close = 0x7f0c002d;
        public static final int mv_count = 0x7f0c002e;
        public static final int mv_delete = 0x7f0c002f;
        public static final int mv_dialog_stopdialog_textview = 0x7f0c0030;
        public static final int mv_dualengine = 0x7f0c0031;
        public static final int mv_engine = 0x7f0c0032;
        public static final int mv_infected = 0x7f0c0033;
        public static final int mv_license_expired = 0x7f0c0034;
        public static final int mv_license_not_matched = 0x7f0c0035;
        public static final int mv_mVaccineScanning = 0x7f0c0036;
        public static final int mv_malware_name = 0x7f0c0037;
        public static final int mv_msg_detect_malware_count = 0x7f0c0038;
        public static final int mv_msg_rootapp = 0x7f0c0039;
        public static final int mv_msg_rootingexitapp = 0x7f0c003a;
        public static final int mv_msg_rootingyes = 0x7f0c003b;
        public static final int mv_msg_rootingyesorno = 0x7f0c003c;
        public static final int mv_msg_surenot_delete = 0x7f0c003d;
        public static final int mv_msg_updateprogress = 0x7f0c003e;
        public static final int mv_no = 0x7f0c003f;
        public static final int mv_path = 0x7f0c0040;
        public static final int mv_pattern = 0x7f0c0041;
        public static final int mv_risk_high = 0x7f0c0042;
        public static final int mv_scan_detect_malware = 0x7f0c0043;
        public static final int mv_scan_result = 0x7f0c0044;
        public static final int mv_scan_result_msg = 0x7f0c0045;
        public static final int mv_scanning_middle_title = 0x7f0c0046;
        public static final int mv_siteid_error = 0x7f0c0047;
        public static final int mv_stop = 0x7f0c0048;
        public static final int mv_sure_stop_scan = 0x7f0c0049;
        public static final int mv_title_rootscan = 0x7f0c004a;
        public static final int mv_yes = 0x7f0c004b;
    }

    public static final class style {
        private style() {}

        public static final int DateDialogTheme = 0x7f0d0001;
        public static final int DateDialogTheme2 = 0x7f0d0002;
        public static final int alert_dialog_theme = 0x7f0d0019;
        public static final int fontindex01 = 0x7f0d001a;
        public static final int fontindex02 = 0x7f0d001b;
        public static final int fontindex03 = 0x7f0d001c;
        public static final int fontindex04 = 0x7f0d001d;
        public static final int fontindex05 = 0x7f0d001e;
        public static final int fontindex06 = 0x7f0d001f;
        public static final int fontindex07 = 0x7f0d0020;
        public static final int fontindex08 = 0x7f0d0021;
        public static final int fontindex09 = 0x7f0d0022;
        public static final int fontindex10 = 0x7f0d0023;
        public static final int fontindex11 = 0x7f0d0024;
        public static final int fontindex12 = 0x7f0d0025;
        public static final int fontindex13 = 0x7f0d0026;
        public static final int fontindex14 = 0x7f0d0027;
        public static final int fontindex15 = 0x7f0d0028;
        public static final int fontindex16 = 0x7f0d0029;
        public static final int fontindex17 = 0x7f0d002a;
        public static final int fontindex18 = 0x7f0d002b;
        public static final int fontindex19 = 0x7f0d002c;
        public static final int fontindex20 = 0x7f0d002d;
        public static final int fontindex21 = 0x7f0d002e;
        public static final int fontindex22 = 0x7f0d002f;
        public static final int fontindex23 = 0x7f0d0030;
        public static final int fontindex24 = 0x7f0d0031;
        public static final int fontindex25 = 0x7f0d0032;
        public static final int fontindex26 = 0x7f0d0033;
        public static final int fontindex27 = 0x7f0d0034;
        public static final int fontindex28 = 0x7f0d0035;
        public static final int fontindex29 = 0x7f0d0036;
        public static final int fontindex30 = 0x7f0d0037;
        public static final int sks_dialog_style_black = 0x7f0d0045;
        public static final int sks_dialog_style_transparent = 0x7f0d0046;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ProgressWheel = {
            0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f,
            0x7f030020, 0x7f030021, 0x7f030022, 0x7f030023,
            0x7f030024, 0x7f030025, 0x7f030026, 0x7f030027,
            0x7f030028, 0x7f030029
        };
        public static final int ProgressWheel_mv_pw_barColor = 0;
        public static final int ProgressWheel_mv_pw_barLength = 1;
        public static final int ProgressWheel_mv_pw_barWidth = 2;
        public static final int ProgressWheel_mv_pw_circleColor = 3;
        public static final int ProgressWheel_mv_pw_contourColor = 4;
        public static final int ProgressWheel_mv_pw_contourSize = 5;
        public static final int ProgressWheel_mv_pw_delayMillis = 6;
        public static final int ProgressWheel_mv_pw_radius = 7;
        public static final int ProgressWheel_mv_pw_rimColor = 8;
        public static final int ProgressWheel_mv_pw_rimWidth = 9;
        public static final int ProgressWheel_mv_pw_spinSpeed = 10;
        public static final int ProgressWheel_mv_pw_text = 11;
        public static final int ProgressWheel_mv_pw_textColor = 12;
        public static final int ProgressWheel_mv_pw_textSize = 13;
    }
}
