package com.dortera.mail;

public final class R {

    public static final class color {
        public static int accent = 2131034137;
        public static int bg_body = 2131034146;
        public static int black = 2131034147;
        public static int border = 2131034148;
        public static int error = 2131034205;
        public static int error_bg = 2131034206;
        public static int error_border = 2131034207;
        public static int hover = 2131034214;
        public static int primary = 2131034868;
        public static int primary_dark = 2131034869;
        public static int read_bg = 2131034878;
        public static int success = 2131034885;
        public static int surface = 2131034886;
        public static int text_main = 2131034893;
        public static int text_muted = 2131034894;
        public static int unread_bg = 2131034897;
        public static int white = 2131034898;

        private color() {
        }
    }

    public static final class drawable {
        public static int circle_bg = 2131165313;
        public static int ic_account_circle = 2131165319;
        public static int ic_attach = 2131165321;
        public static int ic_back = 2131165322;
        public static int ic_camera = 2131165329;
        public static int ic_compose = 2131165332;
        public static int ic_delete = 2131165333;
        public static int ic_expand_more = 2131165334;
        public static int ic_format_align_center = 2131165335;
        public static int ic_format_align_left = 2131165336;
        public static int ic_format_bold = 2131165337;
        public static int ic_format_color = 2131165338;
        public static int ic_format_italic = 2131165339;
        public static int ic_format_list_bulleted = 2131165340;
        public static int ic_format_list_numbered = 2131165341;
        public static int ic_format_size = 2131165342;
        public static int ic_format_underlined = 2131165343;
        public static int ic_image = 2131165344;
        public static int ic_inbox = 2131165345;
        public static int ic_link = 2131165347;
        public static int ic_logout = 2131165348;
        public static int ic_menu = 2131165352;
        public static int ic_send = 2131165358;
        public static int ic_sent = 2131165359;
        public static int ic_settings = 2131165360;
        public static int ic_spam = 2131165361;
        public static int ic_trash = 2131165362;
        public static int ic_verified = 2131165363;

        private drawable() {
        }
    }

    public static final class id {
        public static int accountCenterButton = 2131230768;
        public static int accountEmailText = 2131230769;
        public static int accountItemActive = 2131230770;
        public static int accountItemEmail = 2131230771;
        public static int accountItemName = 2131230772;
        public static int accountItemType = 2131230773;
        public static int accountListContainer = 2131230774;
        public static int addAccountButton = 2131230798;
        public static int aliasCountText = 2131230800;
        public static int aliasDomainSuffix = 2131230801;
        public static int aliasInput = 2131230802;
        public static int aliasListContainer = 2131230803;
        public static int attachButton = 2131230815;
        public static int attachIcon = 2131230816;
        public static int attachmentListContainer = 2131230817;
        public static int attachmentsContainer = 2131230818;
        public static int attachmentsSection = 2131230819;
        public static int avatarImage = 2131230824;
        public static int bccChips = 2131230827;
        public static int bccInput = 2131230828;
        public static int bccRow = 2131230829;
        public static int bodyWebView = 2131230834;
        public static int btnAlignCenter = 2131230840;
        public static int btnAlignLeft = 2131230841;
        public static int btnBold = 2131230842;
        public static int btnColor = 2131230843;
        public static int btnImage = 2131230844;
        public static int btnItalic = 2131230845;
        public static int btnLink = 2131230846;
        public static int btnListBulleted = 2131230847;
        public static int btnListNumbered = 2131230848;
        public static int btnSize = 2131230849;
        public static int btnUnderline = 2131230850;
        public static int ccBccToggle = 2131230856;
        public static int ccChips = 2131230857;
        public static int ccInput = 2131230858;
        public static int ccLabel = 2131230859;
        public static int ccRow = 2131230860;
        public static int ccText = 2131230861;
        public static int changePasswordButton = 2131230870;
        public static int confirmPasswordInput = 2131230882;
        public static int contentScroll = 2131230888;
        public static int createAliasButton = 2131230895;
        public static int customAuthType = 2131230898;
        public static int customEmail = 2131230899;
        public static int customImapHost = 2131230900;
        public static int customImapPort = 2131230901;
        public static int customName = 2131230902;
        public static int customPassword = 2131230904;
        public static int customSmtpHost = 2131230905;
        public static int customSmtpPort = 2131230906;
        public static int dateText = 2131230908;
        public static int dialogEmail = 2131230921;
        public static int dialogPassword = 2131230922;
        public static int displayNameInput = 2131230931;
        public static int drawerLayout = 2131230940;
        public static int editorWebView = 2131230949;
        public static int emailCheckbox = 2131230951;
        public static int emailInput = 2131230952;
        public static int emailLayout = 2131230953;
        public static int emailList = 2131230954;
        public static int emptyText = 2131230956;
        public static int errorText = 2131230961;
        public static int fabCompose = 2131230965;
        public static int forwardButton = 2131230980;
        public static int fromSpinner = 2131230982;
        public static int fromText = 2131230983;
        public static int loginButton = 2131231029;
        public static int logoutButton = 2131231030;
        public static int navCompose = 2131231091;
        public static int navDisplayName = 2131231092;
        public static int navEmail = 2131231093;
        public static int navMenu = 2131231094;
        public static int navView = 2131231095;
        public static int nav_account_center = 2131231096;
        public static int nav_add_account = 2131231097;
        public static int nav_inbox = 2131231098;
        public static int nav_logout = 2131231099;
        public static int nav_sent = 2131231100;
        public static int nav_settings = 2131231101;
        public static int nav_spam = 2131231102;
        public static int nav_trash = 2131231103;
        public static int newPasswordInput = 2131231114;
        public static int noAliasesText = 2131231115;
        public static int oldPasswordInput = 2131231125;
        public static int passwordInput = 2131231151;
        public static int passwordLayout = 2131231152;
        public static int profileProgress = 2131231163;
        public static int progressBar = 2131231164;
        public static int progressOverlay = 2131231165;
        public static int registerButton = 2131231171;
        public static int replyButton = 2131231172;
        public static int saveProfileButton = 2131231181;
        public static int sendButton = 2131231205;
        public static int senderAvatar = 2131231206;
        public static int senderText = 2131231207;
        public static int subjectInput = 2131231243;
        public static int subjectText = 2131231244;
        public static int swipeRefresh = 2131231248;
        public static int toChips = 2131231283;
        public static int toInput = 2131231284;
        public static int toText = 2131231285;
        public static int toolbar = 2131231287;
        public static int verifiedBadge = 2131231304;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_account_center = 2131427356;
        public static int activity_compose = 2131427357;
        public static int activity_inbox = 2131427358;
        public static int activity_login = 2131427359;
        public static int activity_read = 2131427360;
        public static int activity_settings = 2131427361;
        public static int dialog_add_custom = 2131427378;
        public static int dialog_add_dortera = 2131427379;
        public static int item_account = 2131427382;
        public static int item_email = 2131427383;

        private layout() {
        }
    }

    public static final class menu {
        public static int drawer_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {
        public static int account = 2131755035;
        public static int account_center = 2131755036;
        public static int accounts = 2131755037;
        public static int active_account = 2131755038;
        public static int add_account = 2131755039;
        public static int add_another_account = 2131755040;
        public static int add_custom = 2131755041;
        public static int add_dortera = 2131755042;
        public static int aliases_used = 2131755043;
        public static int app_name = 2131755045;
        public static int attach_file = 2131755047;
        public static int attachments = 2131755048;
        public static int bcc = 2131755049;
        public static int btn_login = 2131755056;
        public static int btn_next = 2131755057;
        public static int btn_register = 2131755058;
        public static int cc = 2131755066;
        public static int change_account = 2131755067;
        public static int change_password = 2131755068;
        public static int click_to_change_photo = 2131755073;
        public static int compose = 2131755074;
        public static int confirm_password = 2131755075;
        public static int create_alias = 2131755076;
        public static int custom_display_name = 2131755077;
        public static int custom_imap_host = 2131755078;
        public static int custom_imap_port = 2131755079;
        public static int custom_smtp_host = 2131755080;
        public static int custom_smtp_port = 2131755081;
        public static int delete = 2131755082;
        public static int delete_alias = 2131755083;
        public static int display_name = 2131755084;
        public static int empty_inbox = 2131755085;
        public static int error_auth = 2131755087;
        public static int error_connection = 2131755088;
        public static int error_empty = 2131755089;
        public static int error_generic = 2131755090;
        public static int forgot_password = 2131755095;
        public static int forward = 2131755096;
        public static int from = 2131755097;
        public static int hint_email = 2131755099;
        public static int hint_password = 2131755100;
        public static int image_url = 2131755102;
        public static int inbox = 2131755103;
        public static int insert_image = 2131755104;
        public static int insert_link = 2131755105;
        public static int link_url = 2131755107;
        public static int loading = 2131755108;
        public static int login_title = 2131755109;
        public static int logout = 2131755110;
        public static int message_body = 2131755149;
        public static int my_aliases = 2131755212;
        public static int need_account = 2131755213;
        public static int new_message = 2131755214;
        public static int new_password = 2131755215;
        public static int no_accounts = 2131755216;
        public static int no_aliases = 2131755217;
        public static int no_subject = 2131755218;
        public static int old_password = 2131755219;
        public static int password_changed = 2131755220;
        public static int password_error = 2131755221;
        public static int password_mismatch = 2131755222;
        public static int profile = 2131755228;
        public static int profile_saved = 2131755229;
        public static int refresh = 2131755230;
        public static int reply = 2131755231;
        public static int save = 2131755232;
        public static int security = 2131755237;
        public static int send = 2131755238;
        public static int send_error = 2131755239;
        public static int sending = 2131755240;
        public static int sent = 2131755241;
        public static int sent_success = 2131755242;
        public static int settings = 2131755243;
        public static int spam = 2131755246;
        public static int subject = 2131755248;
        public static int tagline = 2131755249;
        public static int to = 2131755250;
        public static int trash = 2131755251;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_DorteRa_Body = 2131821011;
        public static int TextAppearance_DorteRa_Muted = 2131821012;
        public static int TextAppearance_DorteRa_Title = 2131821013;
        public static int Theme_DorteRa = 2131821098;
        public static int Theme_DorteRa_NoActionBar = 2131821099;
        public static int Widget_DorteRa_Button = 2131821374;
        public static int Widget_DorteRa_Button_Outlined = 2131821375;
        public static int Widget_DorteRa_TextInput = 2131821376;

        private style() {
        }
    }

    private R() {
    }
}
