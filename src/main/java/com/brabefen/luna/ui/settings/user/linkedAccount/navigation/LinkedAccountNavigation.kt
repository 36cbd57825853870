/*
 * Defines the linked-account navigation destinations as serializable routes: a list screen with no
 * arguments and a description screen that carries one LinkedAccountModel. The description route
 * can be rebuilt from a SavedStateHandle through a custom NavType that stores the model as a
 * string in the Bundle.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.navigation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.toRoute
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.reflect.typeOf

@Serializable
sealed class LinkedAccountNavigation {
    @Serializable
    data object ListScreen : LinkedAccountNavigation()

    @Serializable
    data class DescriptionScreen(
        val linkedAccountModel: LinkedAccountModel
    ) : LinkedAccountNavigation() {
        companion object {
            /**
             * Builds a type map keyed by the model's KType, rebuilt on each call, so the route
             * decoder knows how to read that property.
             */
            fun from(savedStateHandle: SavedStateHandle): DescriptionScreen {
                // LinkedAccountModel travels through the navigation arguments as a JSON string
                val typeMap = mapOf(
                    typeOf<LinkedAccountModel>() to object : NavType<LinkedAccountModel>(
                        isNullableAllowed = false
                    ) {
                        override fun get(
                            bundle: Bundle,
                            key: String
                        ): LinkedAccountModel? {
                            // A missing key yields null, while a malformed string makes
                            // decodeFromString throw.
                            return bundle.getString(key)
                                ?.let { Json.decodeFromString<LinkedAccountModel>(it) }
                        }

                        // parseValue and serializeAsValue must stay inverse to each other, as must
                        // get and put, or the model will not round-trip.
                        override fun parseValue(value: String): LinkedAccountModel {
                            return Json.decodeFromString<LinkedAccountModel>(value)
                        }

                        override fun put(
                            bundle: Bundle,
                            key: String,
                            value: LinkedAccountModel
                        ) {
                            bundle.putString(key, Json.encodeToString(value))
                        }

                        override fun serializeAsValue(value: LinkedAccountModel): String {
                            return Json.encodeToString(value)
                        }
                    }
                )

                // Without the typeMap entry, toRoute has no way to decode the linkedAccountModel
                // property.
                return savedStateHandle.toRoute<DescriptionScreen>(typeMap)
            }
        }
    }
}
