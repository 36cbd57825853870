package com.brabefen.luna.model.workswith;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.unbescape.html.HtmlEscape;

/**
 * Class to manage External Camera metadata
 *
 */
public class ExternalCamera {

    /**
     * The enum Manufacturer.
     */
    public enum Manufacturer {
        /**
         * Nest manufacturer.
         */
        @SerializedName(value = "nest", alternate = "NEST") NEST;

        /**
         * Gets manufacturer enum from the given string.
         *
         * @param extManufacturer the ext manufacturer
         * @return the get
         */
        public static Manufacturer get(String extManufacturer) {
            // A null or empty name gives null rather than an exception.
            if (TextUtils.isEmpty(extManufacturer)) {
                return null;
            }
            // Matching is by upper-cased name, so "nest" and "Nest" both give NEST. Any other
            // string throws IllegalArgumentException from valueOf.
            return Manufacturer.valueOf(extManufacturer.toUpperCase());
        }


    }

    /**
     * The Camera id.
     */
    @SerializedName("CameraID")
    public String cameraId;
    /**
     * The Manufacturer camera id.
     */
    @SerializedName("ManufacturerCameraID")
    public String manufacturerCameraId;
    /**
     * The Name.
     */
    @SerializedName("CameraName")
    public String name;
    /**
     * The Manufacturer.
     */
    public Manufacturer manufacturer;

    /**
     * The Associated house.
     */
    public transient House associatedHouse;
    /**
     * The Associated locks.
     */
    public transient Map<String, Lock> associatedLocks = new ArrayMap<>(0);

    /**
     * The Associated doorbells.
     */
    public transient Map<String, Doorbell> associatedDoorbells = new ArrayMap<>(0);

    /**
     * Unescapes HTML entities in name, e.g. "&amp;" becomes "&". Each call unescapes again, so
     * "&amp;lt;" becomes "&lt;" and then "<".
     */
    public synchronized void escape() {
        name = HtmlEscape.unescapeHtml(name);
    }

    /**
     * Has house boolean.
     *
     * @return the boolean
     */
    public boolean hasHouse() {
        // associatedHouse is transient, so a camera fresh from JSON reports false until a house is
        // assigned.
        return associatedHouse != null;
    }

}
