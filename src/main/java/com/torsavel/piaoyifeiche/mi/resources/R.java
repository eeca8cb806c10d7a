package com.torsavel.piaoyifeiche.mi.resources;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int mg_browser_background = 2130968657;
        public static final int mg_browser_progressbar_color = 2130968658;
        public static final int mg_browser_reload_button_background = 2130968659;
        public static final int mg_browser_share_cancel_button_background = 2130968660;
        public static final int mg_browser_share_dialog_background = 2130968661;
        public static final int mg_browser_text_color = 2130968662;
        public static final int mg_browser_toolbar_background = 2130968663;

        private color() {
        }
    }

    public static final class anim {
        public static final int mg_browser_share_dialog_in = 2130771980;
        public static final int mg_browser_share_dialog_out = 2130771981;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back = 2131099739;
        public static final int jpush_ic_richpush_actionbar_divider = 2131099740;
        public static final int jpush_notification_icon = 2131099741;
        public static final int jpush_richpush_btn_selector = 2131099742;
        public static final int jpush_richpush_progressbar = 2131099743;
        public static final int mg_browser_icon_back_disable = 2131099744;
        public static final int mg_browser_icon_back_normal = 2131099745;
        public static final int mg_browser_icon_close_normal = 2131099746;
        public static final int mg_browser_icon_forward_disable = 2131099747;
        public static final int mg_browser_icon_forward_normal = 2131099748;
        public static final int mg_browser_icon_load_failed = 2131099749;
        public static final int mg_browser_icon_moments = 2131099750;
        public static final int mg_browser_icon_qq = 2131099751;
        public static final int mg_browser_icon_qzone = 2131099752;
        public static final int mg_browser_icon_reload_normal = 2131099753;
        public static final int mg_browser_icon_wechat = 2131099754;
        public static final int mg_browser_icon_weibo = 2131099755;
        public static final int mg_button = 2131099756;
        public static final int mg_progressbar = 2131099757;
        public static final int splash_bg_default = 2131099819;
        public static final int splash_bg_mi = 2131099820;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131165209;
        public static final int close = 2131165274;
        public static final int fullWebView = 2131165300;
        public static final int goBack = 2131165301;
        public static final int goForward = 2131165302;
        public static final int imageView1 = 2131165313;
        public static final int imgRichpushBtnBack = 2131165316;
        public static final int imgView = 2131165317;
        public static final int loadFailed = 2131165351;
        public static final int loadFailedButton = 2131165352;
        public static final int loadFailedText = 2131165353;
        public static final int moments = 2131165363;
        public static final int popLayoutId = 2131165376;
        public static final int progressBar = 2131165378;
        public static final int pushPrograssBar = 2131165381;
        public static final int qq = 2131165382;
        public static final int qzone = 2131165384;
        public static final int reload = 2131165389;
        public static final int rlRichpushTitleBar = 2131165393;
        public static final int share_cancel = 2131165409;
        public static final int splash_bg = 2131165415;
        public static final int textView = 2131165433;
        public static final int toolBar = 2131165452;
        public static final int tvRichpushTitle = 2131165564;
        public static final int videoLayout = 2131165575;
        public static final int webView = 2131165576;
        public static final int webViewLayout = 2131165577;
        public static final int wechat = 2131165578;
        public static final int weibo = 2131165579;
        public static final int wvPopwin = 2131165583;

        private id() {
        }
    }

    public static final class integer {
        public static final int MiLinkGroupAppID = 2131230720;

        private integer() {
        }
    }

    public static final class layout {
        public static final int jpush_popwin_layout = 2131296289;
        public static final int jpush_webview_layout = 2131296290;
        public static final int mg_activity_webview = 2131296291;
        public static final int mg_browser_share_dialog = 2131296292;
        public static final int splash_default = 2131296325;
        public static final int splash_mi = 2131296326;

        private layout() {
        }
    }

    public static final class string {
        public static final int load_failed_retry = 2131361897;
        public static final int moments = 2131361930;
        public static final int qq = 2131361937;
        public static final int qzone = 2131361938;
        public static final int reload = 2131361939;
        public static final int wechat = 2131361984;
        public static final int weibo = 2131361985;

        private string() {
        }
    }

    public static final class style {
        public static final int ActionSheetDialogAnimation = 2131427328;
        public static final int MyDialogStyle = 2131427487;
        public static final int mg_browser_share_dialog_style = 2131427683;

        private style() {
        }
    }
}
