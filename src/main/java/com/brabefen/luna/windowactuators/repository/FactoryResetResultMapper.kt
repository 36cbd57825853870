/*
 * Maps a factory-reset report to a Single of its success flag, so a missing success field fails
 * the Single instead of guessing an outcome.
 */
package com.brabefen.luna.windowactuators.repository

import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleSource

object FactoryResetResultMapper: (JsonObject) -> SingleSource<out Boolean> {
    override fun invoke(json: JsonObject): SingleSource<out Boolean> {
        return if(json.has("success")){
            Single.just(json["success"].asBoolean)
        }
        else {
            Single.error(Exception("We don't know if window actuator factory rest is successful"))
        }
    }
}
