package com.brabefen.luna.utils.phone;

/**
 * Receives the chosen country. With confirmation on, it is called only after the user confirms a
 * different region.
 */
public interface CountryPickerListener {

    /**
     * Called when a country is selected
     *
     * @param country The selected country
     */
    void onSelectCountry(Country country);
}
