/*
 * Registers the device's FCM token with the backend as a WorkManager result, only when the stored
 * digest says the token changed. An Rx chain takes the given token or fetches one from Firebase
 * Messaging, checks it through TokenDigestHelper, calls registerGCMToken, and on success stores
 * the new digest. An empty step ends in failure, and any error is logged and mapped to failure.
 */
package com.brabefen.luna.system.notifications

import android.text.TextUtils
import androidx.work.ListenableWorker
import com.brabefen.luna.datastore.TokenDigestHelper
import com.brabefen.luna.datastore.TokenType
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.system.LunaConfig
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalTokenRegistrationWork @Inject constructor(private val tokenDigestHelper: TokenDigestHelper) :
    TokenRegistrationWorkerDelegate {

    override fun createWork(
        token: String?,
        debug: String?
    ): Single<ListenableWorker.Result> {
        // Without an access token nothing is attempted and the work fails at once.
        if (TextUtils.isEmpty(LunaConfig.getConfig().accessToken)) {
            return Single.just(ListenableWorker.Result.failure())
        }

        return Single.create<Pair<String?, String?>> { emitter ->
            if (token == null) {
                // A null token means fetching the current one from Firebase; a fetch failure
                // errors the Single.
                FirebaseMessaging.getInstance().token.addOnSuccessListener { result: String ->
                    emitter.onSuccess(Pair(result, debug))
                }.addOnFailureListener { exception: Exception ->
                    emitter.onError(exception)
                }
            } else {
                emitter.onSuccess(Pair(token, debug))
            }
        }.flatMapMaybe { tokenDebugPair: Pair<String?, String?> ->
            tokenDebugPair.first?.let { first ->
                tokenDigestHelper.checkTokenChangedRx(TokenType.FCM, first).flatMapMaybe({ isTokenChanged ->
                    if (isTokenChanged) {
                        logger.debug("GCM token changed")
                        // A changed token with no debug value empties the chain, so registration
                        // is skipped and the result becomes failure.
                        tokenDebugPair.second?.let { debugToken ->
                            Maybe.just(Pair(first, debugToken))
                        } ?: Maybe.empty()
                    } else {
                        // Empty here means the unchanged token is not re-sent, and toSingle turns
                        // the empty chain into failure.
                        logger.debug("GCM token not changed")
                        Maybe.empty()
                    }
                })
            }
        }.flatMap { tokenDebugPair: Pair<String?, String?> ->
            BrabeFenAPIClient.registerGCMToken(tokenDebugPair.first, tokenDebugPair.second).flatMapMaybe({ registerResponse ->
                if (registerResponse) {
                    logger.debug("GCM register successes")
                    // Only an accepted registration passes the token on, so the digest is updated
                    // just after the server took it.
                    Maybe.just(tokenDebugPair.first)
                } else {
                    logger.error("GCM register not success")
                    Maybe.empty()
                }
            })
        }.flatMapSingleElement { gcmToken ->
            tokenDigestHelper.updateTokenDigestRx(TokenType.FCM, gcmToken)
        }.map { ListenableWorker.Result.success() }
            .toSingle(ListenableWorker.Result.failure())
            .onErrorReturn { throwable: Throwable ->
                logger.error("error sending token to server", throwable)
                // Errors from any step, including Firebase and digest calls, end here as failure
                // instead of propagating.
                ListenableWorker.Result.failure()
            }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(GlobalTokenRegistrationWork::class.java)
    }
}
