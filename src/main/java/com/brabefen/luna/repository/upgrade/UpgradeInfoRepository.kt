/*
 * Loads upgrade information from the API for the default language. When the user has deferred the
 * same target version recently, a non-mandatory upgrade is reported as OK. The Rx variant wraps
 * the suspend call and turns a failure into a Single error.
 */
package com.brabefen.luna.repository.upgrade

import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse
import com.brabefen.luna.model.upgrade.UpgradeType
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class UpgradeInfoRepository @Inject constructor(private val brabeFenAPIClientWrapper : BrabeFenAPIClientWrapper) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UpgradeInfoRepository::class.simpleName)
    }
    suspend fun getUpgradeInfo() : AuResult<UpgradeInfoResponse> {
        val systemLanguage = Locale.getDefault().language
        // The language is the ISO code from the default Locale, sent with a fixed version string.
        val result = brabeFenAPIClientWrapper.getUpgradeInfo("2025.1.0", systemLanguage)

        return when(result) {
            is AuResult.Success -> {
                val upgradeInfo = result.value
                // override type to be OK if we remind later or ignore
                if (upgradeInfo.upgradeVersion == Prefs.getUpgradeTargetVersion() && upgradeInfo.upgradeType != UpgradeType.UPGRADE) {
                    val ignoreTimestamp = Prefs.getUpgradeIgnoreOrLaterTime()
                    val threeDaysMilli = TimeUnit.DAYS.toMillis(7)
                    val diff = System.currentTimeMillis() - ignoreTimestamp
                    if (ignoreTimestamp == -1L || diff < threeDaysMilli) {
                        // The response object is modified in place before being wrapped again.
                        upgradeInfo.upgradeType = UpgradeType.OK
                    }
                }
                AuResult.Success(upgradeInfo)
            }
            is AuResult.Failure -> {
                AuResult.Failure(result.error)
            }
        }

    }

    /**
     * On failure UpgradeInfoUnwrapper throws inside map, so subscribers receive the error through
     * onError.
     */
    fun getUpgradeInfoRx() : Single<UpgradeInfoResponse>{
        return rxSingle {
            getUpgradeInfo()
        }.map(UpgradeInfoUnwrapper)
    }
}
