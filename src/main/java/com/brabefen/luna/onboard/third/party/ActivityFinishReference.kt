package com.brabefen.luna.onboard.third.party

typealias ActivityFinishReference = () -> Unit

/**
 * Private to this file. It ends the activity with finish().
 */
private fun OnboardThirdPartyActivity.finishActivity() = finish()
