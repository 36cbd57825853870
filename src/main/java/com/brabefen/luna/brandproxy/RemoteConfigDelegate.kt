package com.brabefen.luna.brandproxy

interface RemoteConfigDelegate {

    val dbSyncChunkSize: Int

    fun nsScanning(): String

    fun daysBetweenReview(): Int

    fun daysBetweenInAppReview(): Int

    fun daysBetweenPromo(): Int

    fun doNotShowPeriod(): Int

    fun getPromoJson(key: String?): String

    /**
     * Suspends until remote config answers whether account setup V2 is disabled for this version.
     */
    suspend fun getDisableAccountSetupV2(currentVersion: String) : Boolean

    fun showDisabledBridge(): Boolean

    val interruptionAutoUnlockPromptInterval: Long

    fun inAppReviewRequiredSuccessfulLockOperations(): Int

    fun inAppReviewDaysAfterFirstSuccessfulLockOperation(): Int

    fun inAppReviewDaysAfterAppInstall(): Int
}
