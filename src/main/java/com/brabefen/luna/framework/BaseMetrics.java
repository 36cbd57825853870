package com.brabefen.luna.framework;

import com.google.gson.JsonObject;

/**
 * Metric holders expose themselves as a Gson JsonObject.
 */
public interface BaseMetrics {

    /**
     * Fetch a json representation of the object
     * @return {@link JsonObject}
     */
    JsonObject json();
}
