/*
 * Nest camera record that fixes its manufacturer to NEST, fills its fields from an API camera
 * response, and uses device_id alone for equality and hashing. It declares its own name field,
 * which hides the one inherited from ExternalCamera, so the two hold separate values.
 */
package com.brabefen.luna.model.workswith;

import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.google.gson.annotations.SerializedName;

import org.unbescape.html.HtmlEscape;

/**
 * The type Nest cam.
 */
public class NestCam extends ExternalCamera {

    public String device_id;
    /**
     * Hides ExternalCamera.name; copyToNestCam fills this field, not the inherited one.
     */
    public String name;

    @SerializedName("name_long")
    public String extName;
    @SerializedName("software_version")
    public String softwareVersion;
    public String structure_id;
    @SerializedName("is_audio_input_enabled")
    public String audioEnabled;
    public String web_url;
    public String app_url;


    /**
     * Instantiates a new Nest cam.
     */
    public NestCam() {
        manufacturer = Manufacturer.NEST;
    }

    /**
     * Copy to nest cam.
     *
     * @param nestCam the nest cam
     * @param camera  the camera
     * @return the nest cam
     */
    public static NestCam copyToNestCam(NestCam nestCam, BrabeFenAPIClient.NestCamResponse camera) {
        // Mutates and returns the given instance; cameraId, manufacturer and the house, lock and
        // doorbell links are left unchanged.
        nestCam.name = camera.name;
        nestCam.softwareVersion = camera.software_version;
        nestCam.device_id = camera.device_id;
        nestCam.structure_id = camera.structure_id;
        nestCam.audioEnabled = camera.is_audio_input_enabled;
        nestCam.extName = camera.name_long;
        nestCam.web_url = camera.web_url;
        nestCam.app_url = camera.app_url;

        return nestCam;
    }

    @Override
    public boolean equals(Object obj) {
        // device_id must be set, because a null value here throws NullPointerException, just as it
        // does in hashCode.
        return obj instanceof NestCam && this.device_id.equals(((NestCam) obj).device_id);
    }

    @Override
    public synchronized void escape() {
        // super.escape unescapes the inherited name; the next line does the same for this class's
        // own name field.
        super.escape();
        name = HtmlEscape.unescapeHtml(name);
        extName = HtmlEscape.unescapeHtml(extName);
    }

    @Override
    public int hashCode() {
        return device_id.hashCode();
    }

    @Override
    public String toString() {
        return "NestCam(" + device_id + ") CameraID:" + cameraId + " House:" + associatedHouse;
    }

}
