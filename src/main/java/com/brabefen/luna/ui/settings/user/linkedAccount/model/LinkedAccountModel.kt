package com.brabefen.luna.ui.settings.user.linkedAccount.model

import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import kotlinx.serialization.Serializable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Serializable
data class LinkedAccountModel(
    val type: LoginType,
    val isLinked: Boolean = false,
) {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(LinkedAccountModel::class.simpleName)

        /**
         * Returns a new mutable list of the third-party accounts a user can link, none linked yet.
         */
        fun generateList() = mutableListOf(LinkedAccountModel(LoginType.GOOGLE), LinkedAccountModel(LoginType.WECHAT))
    }
}
