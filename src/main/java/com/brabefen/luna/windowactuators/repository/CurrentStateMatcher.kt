/*
 * Turns a JSON message into a Single of whether its currentState matches the status type given at
 * construction, or an error when that field is absent.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleSource

internal class CurrentStateMatcher(private val type: WindowActuatorStatusType?): (JsonObject) -> SingleSource<out Boolean> {
    override fun invoke(json: JsonObject): SingleSource<out Boolean> {
        return if(json.has("currentState")){
            val currentState = json["currentState"].asString
            // With a null type, this is true only if fromString returns null.
            Single.just(type == WindowActuatorStatusType.fromString(currentState))
        }
        else {
            Single.error(Exception("window system have not currentState"))
        }
    }
}
