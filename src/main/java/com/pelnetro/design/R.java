package com.pelnetro.design;

public final class R {
    public static final class drawable {
        public static final int alipay_logo = 2131230843;
        public static final int answer = 2131230844;
        public static final int arrow_down = 2131230845;
        public static final int arrow_download = 2131230846;
        public static final int arrow_left = 2131230847;
        public static final int arrow_right = 2131230848;
        public static final int arrow_up = 2131230849;
        public static final int badge = 2131230862;
        public static final int bars_0 = 2131230863;
        public static final int bars_1 = 2131230864;
        public static final int bars_2 = 2131230865;
        public static final int bars_3 = 2131230866;
        public static final int bars_4 = 2131230867;
        public static final int bars_disable = 2131230868;
        public static final int battery_charging_empty = 2131230870;
        public static final int battery_charging_full = 2131230871;
        public static final int battery_charging_half = 2131230872;
        public static final int battery_charging_low = 2131230873;
        public static final int battery_charging_sufficient = 2131230874;
        public static final int battery_error = 2131230875;
        public static final int battery_full = 2131230876;
        public static final int battery_half = 2131230877;
        public static final int battery_large_critical = 2131230878;
        public static final int battery_large_full = 2131230879;
        public static final int battery_large_low = 2131230880;
        public static final int battery_large_medium = 2131230881;
        public static final int battery_low = 2131230882;
        public static final int battery_small_critical = 2131230883;
        public static final int battery_small_full = 2131230884;
        public static final int battery_small_low = 2131230885;
        public static final int battery_small_medium = 2131230886;
        public static final int battery_small_unknown = 2131230887;
        public static final int battery_sufficient = 2131230888;
        public static final int bell = 2131230889;
        public static final int bell_slash = 2131230890;
        public static final int bluetooth = 2131230904;
        public static final int bolt = 2131230906;
        public static final int brand_gateman = 2131230907;
        public static final int brand_yale = 2131230908;
        public static final int camera = 2131230921;
        public static final int card_wave = 2131230924;
        public static final int cellular = 2131230925;
        public static final int chain_link = 2131230926;
        public static final int check = 2131230927;
        public static final int check_circle = 2131230928;
        public static final int chevron_down = 2131230931;
        public static final int chevron_left = 2131230932;
        public static final int chevron_right = 2131230933;
        public static final int chevron_up = 2131230934;
        public static final int circle_filled = 2131230936;
        public static final int clock = 2131230939;
        public static final int cloud_video = 2131230943;
        public static final int cog = 2131230944;
        public static final int copy = 2131230975;
        public static final int credentials = 2131230981;
        public static final int decline = 2131230987;
        public static final int delete = 2131230989;
        public static final int device_400_lock = 2131230995;
        public static final int device_alarm_hub = 2131230996;
        public static final int device_alarm_keypad = 2131230997;
        public static final int device_button = 2131230998;
        public static final int device_cabinet_lock = 2131230999;
        public static final int device_callisto = 2131231000;
        public static final int device_camera_doorbell = 2131231001;
        public static final int device_camera_indoor = 2131231002;
        public static final int device_camera_outdoor = 2131231003;
        public static final int device_closed_padlock = 2131231004;
        public static final int device_connect = 2131231005;
        public static final int device_coronado = 2131231006;
        public static final int device_delivery_box = 2131231007;
        public static final int device_external_contact = 2131231008;
        public static final int device_external_siren = 2131231009;
        public static final int device_internal_siren = 2131231010;
        public static final int device_key_fob = 2131231011;
        public static final int device_mars = 2131231012;
        public static final int device_mercury = 2131231013;
        public static final int device_motion_sensor = 2131231014;
        public static final int device_nix = 2131231015;
        public static final int device_open_padlock = 2131231016;
        public static final int device_pandora = 2131231017;
        public static final int device_rabjerg = 2131231018;
        public static final int device_sahara = 2131231019;
        public static final int device_sandman = 2131231020;
        public static final int device_sandman_keypad = 2131231021;
        public static final int device_shock_contact = 2131231022;
        public static final int device_smoke_detector = 2131231023;
        public static final int device_terra = 2131231024;
        public static final int device_titan = 2131231025;
        public static final int device_wa_closed = 2131231026;
        public static final int device_wa_closed_large = 2131231027;
        public static final int device_wa_group = 2131231028;
        public static final int device_wa_group_1 = 2131231029;
        public static final int device_wa_group_2 = 2131231030;
        public static final int device_wa_group_3 = 2131231031;
        public static final int device_wa_group_4 = 2131231032;
        public static final int device_wa_half = 2131231033;
        public static final int device_wa_half_large = 2131231034;
        public static final int device_wa_hub = 2131231035;
        public static final int device_wa_mixed = 2131231036;
        public static final int device_wa_mixed_large = 2131231037;
        public static final int device_wa_open = 2131231038;
        public static final int device_wa_open_large = 2131231039;
        public static final int device_wa_remote = 2131231040;
        public static final int device_wa_vent = 2131231041;
        public static final int device_wa_vent_large = 2131231042;
        public static final int device_ymk919 = 2131231043;
        public static final int ethernet = 2131231061;
        public static final int exclamation_circle = 2131231064;
        public static final int exclamation_triangle = 2131231065;
        public static final int expand = 2131231147;
        public static final int fingerprint = 2131231151;
        public static final int flashlight = 2131231153;
        public static final int flashlight_slash = 2131231154;
        public static final int google_logo = 2131231159;
        public static final int hamburger = 2131231164;
        public static final int house = 2131231165;
        public static final int house_location = 2131231166;
        public static final int image = 2131231339;
        public static final int info_circle = 2131231348;
        public static final int key = 2131231353;
        public static final int keychain = 2131231355;
        public static final int keypad = 2131231356;
        public static final int lightbulb = 2131231361;
        public static final int list = 2131231363;
        public static final int location = 2131231364;
        public static final int location_away = 2131231365;
        public static final int location_home = 2131231366;
        public static final int location_phone = 2131231367;
        public static final int magnifying_glass = 2131231384;
        public static final int mic = 2131231412;
        public static final int mic_slash = 2131231413;
        public static final int minimize = 2131231414;
        public static final int moon = 2131231417;
        public static final int more = 2131231418;
        public static final int one_column_switch = 2131231476;
        public static final int order_history = 2131231481;
        public static final int padlock_closed = 2131231486;
        public static final int padlock_open = 2131231487;
        public static final int palm = 2131231488;
        public static final int panic_button = 2131231489;
        public static final int pause = 2131231490;
        public static final int pencil = 2131231491;
        public static final int person = 2131231492;
        public static final int person_plus = 2131231493;
        public static final int phone_1 = 2131231494;
        public static final int play = 2131231506;
        public static final int play_circle_filled = 2131231507;
        public static final int plus = 2131231508;
        public static final int qr_code = 2131231524;
        public static final int question_mark_circle = 2131231526;
        public static final int quick_reply = 2131231527;
        public static final int security_area = 2131231538;
        public static final int shield_area = 2131231547;
        public static final int shield_away = 2131231548;
        public static final int shield_check = 2131231549;
        public static final int shield_disarm = 2131231550;
        public static final int shield_home = 2131231551;
        public static final int shield_padlock = 2131231552;
        public static final int shopping_cart = 2131231553;
        public static final int sim_card = 2131231556;
        public static final int sliders = 2131231557;
        public static final int speaker = 2131231562;
        public static final int speaker_enabled = 2131231563;
        public static final int speaker_slash = 2131231564;
        public static final int spiral_arrow = 2131231565;
        public static final int square_arrow_up = 2131231566;
        public static final int state_eye = 2131231573;
        public static final int state_eye_slash = 2131231574;
        public static final int state_radio_button = 2131231575;
        public static final int state_radio_button_filled = 2131231576;
        public static final int state_square = 2131231577;
        public static final int state_square_checked_filled = 2131231578;
        public static final int state_square_line_filled = 2131231579;
        public static final int stop = 2131231581;
        public static final int three_dots_slash = 2131231612;
        public static final int two_column_switch = 2131231617;
        public static final int twoperson = 2131231619;
        public static final int video_camera = 2131231631;
        public static final int video_camera_slash = 2131231632;
        public static final int voicechange_clown = 2131231644;
        public static final int voicechange_gentleman = 2131231645;
        public static final int voicechange_off = 2131231646;
        public static final int wave = 2131231650;
        public static final int wechat_pay_logo = 2131231651;
        public static final int wifi = 2131231653;
        public static final int wifi_0 = 2131231654;
        public static final int wifi_1 = 2131231655;
        public static final int wifi_2 = 2131231656;
        public static final int wifi_3 = 2131231657;
        public static final int wifi_slash = 2131231663;
        public static final int wx_logo = 2131231664;
        public static final int xmark = 2131231666;
        public static final int xmark_circle_filled = 2131231667;
    }

    public static final class font {
        public static final int proxima_nova_bold = 2131296256;
        public static final int proxima_nova_light = 2131296257;
        public static final int proxima_nova_regular = 2131296258;
        public static final int proxima_nova_semibold = 2131296259;
        public static final int proxima_nova_thin = 2131296260;
        public static final int roboto_medium = 2131296261;
        public static final int roboto_regular = 2131296263;
    }

    public static final class raw {

        public static final int closed_locked_to_closed_unlocked = 2132017161;

        public static final int closed_locked_to_long_press = 2132017162;

        public static final int closed_locked_to_secured = 2132017163;

        public static final int closed_unlocked_to_closed_locked = 2132017164;

        public static final int closed_unlocked_to_open_unlocked = 2132017165;

        public static final int open_locked_to_open_unlocked = 2132017658;

        public static final int open_unlocked_to_closed_unlocked = 2132017659;

        public static final int open_unlocked_to_open_locked = 2132017660;

        public static final int recording_indicator = 2132017661;

        public static final int secure_mode_to_close_unlock = 2132017662;

        public static final int state_closed_locked = 2132017663;

        public static final int state_closed_unlocked = 2132017664;

        public static final int state_connecting_pulsing = 2132017665;

        public static final int state_not_authorized = 2132017666;

        public static final int state_open_locked = 2132017667;

        public static final int state_open_unlocked = 2132017668;

        public static final int state_secure_mode = 2132017669;

        public static final int state_unknown = 2132017670;

        public static final int wa_close_half = 2132017672;

        public static final int wa_close_open = 2132017673;

        public static final int wa_close_vent = 2132017674;

        public static final int wa_half_close = 2132017675;

        public static final int wa_half_open = 2132017676;

        public static final int wa_half_vent = 2132017677;

        public static final int wa_mix_close = 2132017678;

        public static final int wa_mix_half = 2132017679;

        public static final int wa_mix_open = 2132017680;

        public static final int wa_mix_vent = 2132017681;

        public static final int wa_open_close = 2132017682;

        public static final int wa_open_half = 2132017683;

        public static final int wa_open_vent = 2132017684;

        public static final int wa_vent_close = 2132017685;

        public static final int wa_vent_half = 2132017686;

        public static final int wa_vent_open = 2132017687;
    }
}
