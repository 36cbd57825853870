/*
 * Catalogues the keypad entry code begin-page analytics events as fixed id and name pairs. Callers
 * build a subtype with its description, duration or button value and hand it on as an Event.
 */
package com.brabefen.luna.analytics.setup.lock.entrycode

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.setup.DeviceSetupPages

/**
 * Default arguments are evaluated on each construction, so every data class instance gets its own
 * empty customAttr map.
 */
sealed class EntryCodeEvents(
  override val id: String,
  override val name: String,
  override val page: DeviceSetupPages = DeviceSetupPages.CeresBeginPage,
  override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
): Event {

  // Page View

  data class BeginPageView(override val description: String?) : EntryCodeEvents(
    id = "200000466",
    name = "ceresKeypadCodeBeginPage",
  ), Event.PageViewEvent

  data class BeginPageDuration(override val duration: Double) : EntryCodeEvents(
    id = "200000467",
    name = "ceresKeypadCodeBeginPageDuration",
  ), Event.DurationEvent

  // Events

  data class BeginContinueClick(override val button: String?) : EntryCodeEvents(
    id = "200000468",
    name = "ceresKeypadCodeContinueClick1",
  ), Event.ClickEvent

  data class BeginSkipClick(override val button: String?) : EntryCodeEvents(
    id = "200000469",
    name = "ceresKeypadCodeSkipClick",
  ), Event.ClickEvent

  /**
   * As a data object this is a single shared instance, so every use shares its one customAttr map.
   */
  data object BeginQuitClick : EntryCodeEvents(
    id = "200000470",
    name = "ceresKeypadCodeBeginQuitClick",
  )
}
