/*
 * Chipset identifiers, each mapped to its JSON spelling, with two helpers. One tests whether a
 * string contains the host-CPU marker. The other maps a constant back to the same spelling its
 * annotation gives, and returns "unknown" for null or for any constant without a case.
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum Chipset {
    @SerializedName("arm")
    ARM,
    @SerializedName("ti")
    TI,
    @SerializedName("bcm")
    BCM,
    @SerializedName("st")
    ST,
    @SerializedName("dlg")
    DLG,
    @SerializedName("sd")
    SD,
    @SerializedName("yale")
    YALE,
    @SerializedName("yalest1")
    YALEST1,
    @SerializedName("yalest2")
    YALEST2,
    @SerializedName("hostcpu")
    HOSTCPU,
    @SerializedName("pkg")
    PKG,
    @SerializedName("primary_1005")
    PRIMARY_1005,
    @SerializedName("primary_1005_1536_32770")
    PRIMARY_1005_1536_32770,
    @SerializedName("primary_1005_1536_32772")
    PRIMARY_1005_1536_32772,
    @SerializedName("primary_1005_4818_33027")
    PRIMARY_1005_4818_33027,
    @SerializedName("secondary_1005")
    SECONDARY_1005,
    @SerializedName("secondary_1005_1536_32772")
    SECONDARY_1005_1536_32772,
    @SerializedName("secondary_1005_1536_32770")
    SECONDARY_1005_1536_32770,
    @SerializedName("secondary_1005_4818_33027")
    SECONDARY_1005_4818_33027,
    @SerializedName("nordic")
    NORDIC,
    UNKNOWN;

    /**
     * The test is case-sensitive and looks for the lowercase name "hostcpu" anywhere in str:
     * "x_hostcpu" gives true, "HostCPU" gives false, and a null str throws NullPointerException.
     */
    public static boolean containsHostCPU(String str) {
        return str.contains(HOSTCPU.toString().toLowerCase());
    }

    public static String getChipsetString(Chipset chipset) {
        if (null == chipset) return "unknown";

        switch (chipset) {
            case ARM: return "arm";
            case TI: return "ti";
            case BCM: return "bcm";
            case ST: return "st";
            case DLG: return "dlg";
            case SD: return "sd";
            case YALE: return "yale";
            case YALEST1: return "yalest1";
            case YALEST2: return "yalest2";
            case HOSTCPU: return "hostcpu";
            case PKG: return "pkg";
            case NORDIC: return "nordic";
            case PRIMARY_1005: return "primary_1005";
            case PRIMARY_1005_1536_32770: return "primary_1005_1536_32770";
            case PRIMARY_1005_1536_32772: return "primary_1005_1536_32772";
            case PRIMARY_1005_4818_33027: return "primary_1005_4818_33027";
            case SECONDARY_1005: return "secondary_1005";
            case SECONDARY_1005_1536_32772: return "secondary_1005_1536_32772";
            case SECONDARY_1005_4818_33027: return "secondary_1005_4818_33027";
            case SECONDARY_1005_1536_32770: return "secondary_1005_1536_32770";
        }

        // Reached for UNKNOWN, which has no case, and for any constant left out of the switch.
        return "unknown";
    }
}
