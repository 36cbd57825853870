/*
 * Lists the three partner setup kinds; the entries carry no extra data.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

enum class PartnerSetupType {
    TYPE_AUGUST_OAUTH,
    TYPE_AMAZON,
    TYPE_AMAZON_ALEXA
}
