/*
 * Maps each host hardware variant to two ids: the string id the server uses and the integer id the
 * firmware reports. Lookups work from either id, and predicates group the variants. Each of the 25
 * entries answers true to exactly one of belongsToTerra, belongsToTerraforma and belongsToSahara.
 * isEuro02 and isFinl01 span those groups.
 */
package com.brabefen.luna.utils

/**
 * The firmware ids in this table are all distinct, so an integer lookup matches at most one
 * variant.
 */
enum class HostHardwareId(val serverHostHardwareId: String, val firmwareHostHardwareId: Int) {
    TERRA_EURO1("54df5c2a-4163-41aa-b8ee-acaea4f4dc48", 0x0101),
    TERRA_EURO2("a41cc303-6185-42f5-ad1b-82f502d79a3b", 0x0102),
    TERRA_EURO3("15c17565-2600-48a2-b430-a450b58599dd", 0x0103),
    TERRA_EURO4("5545485d-0238-4373-9427-9432254d6057", 0x0104),
    TERRA_SCAN01("a7a4372c-80af-4413-b7f1-3ec694e36594", 0x0201),
    TERRA_SCAN02("9066480b-731a-4665-bd99-5e47918af204", 0x0202),
    TERRA_SCAN03("043ebb5a-9cd1-4f7b-bf08-be6adcc59c60", 0x0203),
    TERRA_FINL01("54a96063-107c-4aa8-b493-1a6d4559fd6b", 0x0301),
    TERRA_FINL02("a441a635-342a-4a10-8c44-76deee035fb1", 0x0302),
    SAHARA_NUMBER_OF_RELAYS_1("96930e66-0f54-45b8-b403-71e7e3779f8c", 0x10001),
    SAHARA_NUMBER_OF_RELAYS_2("35776c64-4885-4bc2-b60e-645a5f7b9790", 0x10002),
    TERRAFORMA_EURO_01A("c32d45e8-6e7a-4b66-9302-39865b074d87", 0x20101),
    TERRAFORMA_EURO_01B("ed7d7acf-1f63-4ae9-a644-55a6da2be7aa", 0x20111),
    TERRAFORMA_EURO_02A("317d4641-7192-4e45-afc9-b167752a5547", 0x20102),
    TERRAFORMA_EURO_02B("a7c38863-8949-4059-a784-2f54aa908b97", 0x20112),
    TERRAFORMA_EURO_03A("627b7c4c-fc54-4a3f-a39e-c98b49f8fe8a", 0x20103),
    TERRAFORMA_EURO_03B("12a98c77-bce2-4b6b-bd9d-936ede2994f3", 0x20113),
    TERRAFORMA_SCAN01("8e8adf96-b190-458a-999c-ad947f7dc5f1", 0x20201),
    TERRAFORMA_SCAN02("f7d67d45-80e8-42f1-9583-80f3c55a3e03", 0x20202),
    TERRAFORMA_SCAN03("31481794-c812-4bc4-a98a-ab25808bf629", 0x20203),
    TERRAFORMA_FINL01("5acb26dc-6a24-4edc-b973-a47c98519eaa", 0x20301),
    TERRAFORMA_FINL02("29e37b32-f944-4b9a-b48e-5f76450697ac", 0x20302),
    TERRAFORMA_SWIS_01("cf65dcfe-900d-4ebc-9b3a-9bb0541dd038", 0x20401),
    TERRAFORMA_SWIS_02("b297023f-898a-4866-80c6-75aa4af58a40", 0x20402),
    TERRAFORMA_SWIS_03("6910dc13-d225-4db2-b0ad-f3eea2a7ccb3", 0x20403);

    companion object {
        /**
         * A null or unknown value returns null. For example, 0x0102 gives TERRA_EURO2. Because the
         * two overloads differ only by type, a bare null argument needs a cast to choose one.
         */
        fun from(value: Int?): HostHardwareId? = values().firstOrNull { it.firmwareHostHardwareId == value }
        /**
         * The match is an exact, case-sensitive string comparison, so a differently cased id
         * returns null.
         */
        fun from(value: String?): HostHardwareId? = values().firstOrNull { it.serverHostHardwareId == value }
    }

    fun isTerraformaEuro02(): Boolean {
        // True for both TERRAFORMA_EURO_02 variants and for TERRAFORMA_SWIS_02. Unlike isEuro02,
        // it leaves out TERRA_EURO2.
        return ((this == TERRAFORMA_EURO_02A) || (this == TERRAFORMA_EURO_02B) || (this == TERRAFORMA_SWIS_02))
    }

    fun isEuro02(): Boolean {
        // The same set as isTerraformaEuro02, plus TERRA_EURO2.
        return ((this == TERRAFORMA_EURO_02A) || (this == TERRAFORMA_EURO_02B) || (this == TERRA_EURO2) || (this == TERRAFORMA_SWIS_02 ))
    }

    fun isFinl01(): Boolean {
        // One Finl01 variant from the Terra group and one from the Terraforma group.
        return ((this == TERRA_FINL01) || (this == TERRAFORMA_FINL01))
    }

    fun belongsToTerra(): Boolean {
        // Covers all nine TERRA_ entries.
        return ((this == TERRA_EURO1) || (this == TERRA_EURO2) || (this == TERRA_EURO3) || (this == TERRA_EURO4) || (this == TERRA_SCAN01) ||
                (this == TERRA_SCAN02) || (this == TERRA_SCAN03) || (this == TERRA_FINL01) || (this == TERRA_FINL02))
    }

    fun belongsToTerraforma(): Boolean {
        // Covers all fourteen TERRAFORMA_ entries, including the three SWIS ones.
        return ((this == TERRAFORMA_EURO_01A) || (this == TERRAFORMA_EURO_02A) || (this == TERRAFORMA_EURO_03A) ||
                (this == TERRAFORMA_EURO_01B) || (this == TERRAFORMA_EURO_02B) || (this == TERRAFORMA_EURO_03B) || (this == TERRAFORMA_SCAN01) ||
                (this == TERRAFORMA_SCAN02) || (this == TERRAFORMA_SCAN03) || (this == TERRAFORMA_FINL01) || (this == TERRAFORMA_FINL02) ||
                (this == TERRAFORMA_SWIS_01) || (this == TERRAFORMA_SWIS_02) || (this == TERRAFORMA_SWIS_03))
    }

    fun belongsToSahara(): Boolean {
        // Covers the two SAHARA entries.
        return ((this == SAHARA_NUMBER_OF_RELAYS_1) || (this == SAHARA_NUMBER_OF_RELAYS_2))
    }
}
