/*
 * Lists the analytics events the two calibration screens emit, each tied to its CalibrationPage
 * with a fixed id and name. Each page has a view, a duration, a continue tap and a quit tap.
 * Payload variants are data classes tagged with the matching Event sub-contract, while the quit
 * taps are payload-free singletons.
 */
package com.brabefen.luna.analytics.setup.lock.calibration

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

// Calibration
sealed class CalibrationPageEvent(
    override val id: String,
    override val name: String,
    override val page: CalibrationPage,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Event {

    // Begin

    data class BeginPage(override var description: String?) : CalibrationPageEvent(
        id = "200000391",
        name = "calibrationBeginPage",
        page = CalibrationPage.Begin
    ), Event.PageViewEvent

    /**
     * duration is a var, so it can change after construction; this class sets no unit for it.
     */
    data class BeginPageDuration(override var duration: Double) : CalibrationPageEvent(
        id = "200000392",
        name = "calibrationBeginPageDuration",
        page = CalibrationPage.Begin
    ), Event.DurationEvent

    /**
     * button is nullable, so a continue tap can be recorded without a button label.
     */
    data class BeginPageContinueClick(override var button: String?) : CalibrationPageEvent(
        id = "200000393",
        name = "calibrationBeginContinueClick",
        page = CalibrationPage.Begin
    ), Event.ClickEvent

    /**
     * Carries no button value and is not tagged ClickEvent; one shared instance stands for every
     * quit tap here.
     */
    data object BeginPageQuitClick : CalibrationPageEvent(
        id = "200000394",
        name = "calibrationBeginQuitClick",
        page = CalibrationPage.Begin
    )

    //Complete

    data class CompletePage(override var description: String?) : CalibrationPageEvent(
        id = "200000395",
        name = "calibrationCompltPage",
        page = CalibrationPage.Complete
    ), Event.PageViewEvent

    /**
     * Same shape as BeginPageDuration, but with its own id and tied to the Complete page.
     */
    data class CompletePageDuration(override var duration: Double) : CalibrationPageEvent(
        id = "200000396",
        name = "calibrationCompltPageDuration",
        page = CalibrationPage.Complete
    ), Event.DurationEvent

    data class CompletePageContinueClick(override var button: String?) : CalibrationPageEvent(
        id = "200000397",
        name = "calibrationCompltCtnClick",
        page = CalibrationPage.Complete
    ), Event.ClickEvent

    /**
     * Same singleton shape as BeginPageQuitClick, attributed to the Complete page.
     */
    data object CompletePageQuitClick : CalibrationPageEvent(
        id = "200000398",
        name = "calibrationCompltQuitClick",
        page = CalibrationPage.Complete
    )
}
