package com.brabefen.luna.utils.phone;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Holds a display name and a region code; the code doubles as the libphonenumber region key used
 * for lookups.
 */
public class Country {

    public String name;
    public String code;

    /**
     * get country code
     *
     * @return The country code
     */
    public String getCode() {
        return code;
    }

    /**
     * Example mobile number for this region in national format, looked up with code as the
     * libphonenumber region.
     */
    public String getFormattedExample() {
        PhoneNumberUtil instance = PhoneNumberUtil.getInstance();

        return instance.format(instance.getExampleNumberForType(code, PhoneNumberUtil.PhoneNumberType.MOBILE),
                PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    /**
     * get name of the country
     *
     * @return The country name
     */
    public String getName() {
        return name;
    }

    /**
     * set country code
     *
     * @param c The ISO format country code
     */
    public void setCode(String c) {
        code = c;
    }

    /**
     * set country name
     *
     * @param name The country name
     */
    public void setName(String name) {
        this.name = name;
    }
}
