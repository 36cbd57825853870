/*
 * A serializable singleton with no data, so only its type carries meaning.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
object IntroductionInfo
