package com.brabefen.luna.ui.settings.usecase

import android.content.Context
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel
import com.brabefen.luna.ui.settings.user.linkedAccount.model.addAppleIfLinked
import com.brabefen.luna.ui.settings.user.linkedAccount.model.updateLinkedAccount
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GenerateThirdPartyListUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper
) {

    /**
     * Generates a list of third-party linked accounts with their linking status.
     * This function does not modify the current linking status in the users.
     *
     * The returned list includes all possible third-party account types, with each item
     * flagged to indicate whether the account is currently linked.
     *
     * @param context Android Context, used to check whether WeChat is installed
     * @return List<LinkedAccountModel>? List containing all third-party accounts and their linking status.
     *         Returns null if there's an API error.
     */
    suspend operator fun invoke(context: Context): List<LinkedAccountModel>? {
        // A failed lookup returns null, which is distinct from an empty list: callers can tell an
        // API error apart from having nothing to show.
        return when (val result = userRepository.getExternalIdentifiers()) {
            is AuResult.Failure -> {
                logger.error("Failed to fetch linked platform list", result.error)
                null
            }

            is AuResult.Success -> {
                logger.info("Getting External Identifiers Successfully")

                // The result is copied into a mutable list so the WeChat entry can be removed
                // below.
                val platformList: MutableList<LinkedAccountModel> =
                    LinkedAccountModel.generateList().run {
                        // An empty identifier map skips the update, so the generated list is
                        // returned unchanged.
                        if (result.value.isNotEmpty()) {
                            updateLinkedAccount(
                                linkedPlatformList = result.value.keys
                            ).addAppleIfLinked(result.value.keys)
                        } else {
                            this
                        }
                    }.toMutableList()

                val isWeChatInstalled = thirdPartyAccountAuthHelper.isThirdPartyAppInstalled(context)
                // Only an unlinked WeChat entry is dropped when the app is missing. A linked one
                // stays in the list either way.
                if (!isWeChatInstalled) {
                    platformList.removeIf {
                        !it.isLinked && it.type == LoginType.WECHAT
                    }
                }

                platformList
            }
        }
    }

    companion object {
        /**
         * The logger is named by the class's simple name, not its fully qualified name.
         */
        private val logger: Logger = LoggerFactory.getLogger(GenerateThirdPartyListUseCase::class.simpleName)
    }
}
