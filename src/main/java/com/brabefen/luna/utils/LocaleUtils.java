/*
 * Locale helpers for weekday labels and zone display. AugLocale is a language and country pair
 * used as the key of two static caches. getDayOfWeek builds the shortest unique prefixes of a
 * locale's short weekday names with PrefixTrie and stores them per locale. The shouldShowTimeZone
 * overloads report whether a zone differs from the device default.
 */
package com.brabefen.luna.utils;

import androidx.core.os.LocaleListCompat;

import biweekly.util.DayOfWeek;

import com.brabefen.luna.commons.PrefixTrie;
import com.brabefen.luna.model.User;

import java.text.DateFormatSymbols;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Locale related/aware utility, mostly for i18n & date/time formatting.
 */
public class LocaleUtils {
    /**
     * Equality and hash use only language and country; an instance must not be changed through its
     * setters while it is a key in the maps below, or lookups miss it.
     */
    public static class AugLocale {
        public String language;
        public String country;

        /**
         * Keeps only language and country, so any variant or script of the locale is dropped.
         */
        public AugLocale(Locale locale) {
            this.language = locale.getLanguage();
            this.country = locale.getCountry();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AugLocale that = (AugLocale) o;

            if (!Objects.equals(country, that.country)) return false;
            return Objects.equals(language, that.language);
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        @Override
        public int hashCode() {
            int result = country != null ? country.hashCode() : 0;
            result = 31 * result + (language != null ? language.hashCode() : 0);
            return result;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLocale(Locale locale) {
            this.country = locale.getCountry();
            this.language = locale.getLanguage();
        }

        public Locale toLocale() {
            return new Locale(this.language, this.country);
        }
    }

    /**
     * Per locale, the unique weekday prefixes, read in getDayOfWeek by the day's calendar
     * constant.
     */
    public static final Map<AugLocale, String[]> uniquePrefixesByLocale = new HashMap<>();
    /**
     * Created with initial capacity 1 and load factor 1.
     */
    public static final HashMap<AugLocale, Map<DayOfWeek, String>> dayAbbrevMapsByLocale = new HashMap<>(1, 1);

    /**
     * First entry of the default locale list, or US English if the list is empty.
     */
    public static Locale currentLocale() {
        return LocaleListCompat.getDefault().size() == 0 ? Locale.US : LocaleListCompat.getDefault().get(0);
    }

    /**
     * Returns null for a null locale; otherwise looks the map up, checks again under the lock, and
     * if still absent builds an EnumMap with an entry for every DayOfWeek from getDayOfWeek.
     */
    public static Map<DayOfWeek, String> getDayAbbrevMap(AugLocale augLocale) {
        if (null == augLocale) {
            return null;
        }
        Map<DayOfWeek, String> dayAbbrevMap = dayAbbrevMapsByLocale.get(augLocale);
        if (null == dayAbbrevMap) {
            synchronized (dayAbbrevMapsByLocale) {
                dayAbbrevMap = dayAbbrevMapsByLocale.get(augLocale);
                if (null == dayAbbrevMap) {
                    dayAbbrevMap = new EnumMap<>(DayOfWeek.class);
                    for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                        dayAbbrevMap.put(dayOfWeek, getDayOfWeek(dayOfWeek, augLocale));
                    }
                }
            }
        }
        return dayAbbrevMap;
    }

    public static String getDayOfWeek(DayOfWeek day) {
        return getDayOfWeek(day, User.currentUser().getAugLocale());
    }

    /**
     * A null date counts as needing the zone; otherwise true only when its zone differs from the
     * default.
     */
    public static boolean shouldShowTimeZone(DateTime date) {
        return date == null || !date.getZone().equals(DateTimeZone.getDefault());
    }
    public static String getDayOfWeek(DayOfWeek day, AugLocale locale) {
        String[] uniquePrefixes = uniquePrefixesByLocale.get(locale);
        if (null == uniquePrefixes) {
            // getShortWeekdays is indexed by Calendar weekday constants, so adding them in array
            // order lets the same constant index the prefix array below.
            String[] shortWeekDayNames = DateFormatSymbols.getInstance(locale.toLocale()).getShortWeekdays();

            PrefixTrie prefixTrie = new PrefixTrie();

            for (String workString : shortWeekDayNames) {
                prefixTrie.add(workString);
            }

            uniquePrefixes = prefixTrie.getUniquePrefixes();

            uniquePrefixesByLocale.put(locale, uniquePrefixes);
        }

        // Indexed by the day's calendar constant, matching the order the names were added to the
        // trie.
        return uniquePrefixes[day.getCalendarConstant()];
    }

    /**
     * Same rule as for a date: a null zone or one other than the default means the zone is shown.
     */
    public static boolean shouldShowTimeZone(DateTimeZone timeZone) {
        return timeZone == null || !timeZone.equals(DateTimeZone.getDefault());
    }
}
