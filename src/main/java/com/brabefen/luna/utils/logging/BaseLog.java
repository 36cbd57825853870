/*
 * Contract for log records that render themselves as Gson JSON objects.
 */
package com.brabefen.luna.utils.logging;

import com.google.gson.JsonObject;

public interface BaseLog {

    JsonObject toJson();
}
