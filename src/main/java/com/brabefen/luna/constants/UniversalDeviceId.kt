/*
 * Ties each device model to a fixed identifier string held in value. Values are not unique, so
 * mapping a string back to an entry by scanning values() returns the first declared match.
 */
package com.brabefen.luna.constants

enum class UniversalDeviceId(val value: String) {
    VENUS("4p5cL7dy_CN_1"),
    MERCURY("sPEa+4LW_KP_1"),
    PANDORA("2LgcCv2Tc_KP_3"),
    PANDORA_BIO("DExKQyOBp_KP_4"),
    NIX("STt7c8t2_CH_1"),
    UNITY("2S9DhkDI_LK_1001"),
    UNITY2("nVtMvm7Xr_LK_1003"),
    EMTEK("EMTEK_LK_1001"),
    /**
     * Shares its value with UNITY and with a later entry, so the three cannot be told apart by
     * value alone, and a first-match search yields UNITY.
     */
    EMTEKDEVPICKERV2("2S9DhkDI_LK_1001"),
    CORONADO("Pcb9g5VBW_BR_4"),
    CANCRI("wTC5XgM41_BR_9"),
    WINDOW_ACTUATOR_HUB("Uf5FysHWD_WAH_1"),
    WINDOW_ACTUATOR_ACTUATOR("OxnQ9iNi1_WA_1_49168"),
    WINDOW_ACTUATOR_REMOTE("iDLgTaHKt_WAR_1"),
    M5MODULE("Ca4K4ZGm_LK_1005"),
    ASSURE("2S9DhkDI_LK_1001"),
    ASSURE2("DzabsZKI0_LK_15"),
    SAHARA("StehdKd49_LK_2206"),
    KALAHARI("Z3l2F9s-1_LK_2210"),
    RABJERG("Fdcbk3Vmq_DPS_1"),
    TERRAFORMA("t3AhqziwA_LK_17"),
    DOT("zCCxk3EgV_DOT_1"),
    DENTRO("fR8gQrT0M_LK_2208"),
    CERES("xV4fiooRD_LK_2209"),
    ALARM("L6oj-4a8r_AH_1"),
    ALARM_CONTACT_INDOOR("mimNt1CDIB_ACI_1"),
    ALARM_CONTACT_OUTDOOR("aHzCnHYF-_ACO_1"),
    ALARM_SIREN_OUTDOOR("gezifmwBL_ASO_1"),
    ALARM_SIREN_INDOOR("J7PGPG1LZJ_ASI_1"),
    ALARM_SMOKE_SENSOR("zm1EU7Rk8_ASS_1"),
    ALARM_RF_BUTTON("viWMufBu4r_ARF_1"),
    ALARM_KEYPAD("dqKKWHqwW_AK_1"),
    ALARM_PIR_INDOOR("oMvzebNov_APIRI_1"),
    ALARM_PIR_OUTDOOR("8jT82BfGxt_APIRO_1"),
    ALARM_SHOCK_SENSOR("rWsYcN4OWL_ABIS_1"),
    ALARM_KEYFOB("OFPUi8yLd_AKF_1"),
    ALLEGRO("qM5eUXMk_LK_0007"),
    FORTE("N6zJdjww_LK_0010"),
    INDOOR_CAMERA("VH+Oz8GYb_DB_4"),
    OUTDOOR_CAMERA("iieXIYHmko_DB_5"),
    DOORBELL_CAMERA("DTnljUcD0_DB_6");
}
