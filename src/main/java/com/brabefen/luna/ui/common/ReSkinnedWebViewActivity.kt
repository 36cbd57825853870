package com.brabefen.luna.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.brabefen.luna.framework.BaseActivity
import com.assaabloy.yale.R

class ReSkinnedWebViewActivity: BaseActivity() {

    companion object {
        /**
         * These extra keys are shared by createIntent and onCreate; renaming one side breaks the
         * lookup.
         */
        const val PARAMS_URL = "PARAM_URL"
        const val PARAMS_TITLE = "PARAM_TITLE"
        const val SHOW_BACK = "SHOW_BACK"
        const val SHOW_CLOSE = "SHOW_CLOSE"

        /**
         * Builds the launch intent; title defaults to blank and both buttons to shown.
         */
        fun createIntent(
            context: Context,
            url: String,
            title: String = "",
            showBack: Boolean = true,
            showClose: Boolean = true
        ): Intent = Intent(context, ReSkinnedWebViewActivity::class.java).apply {
            putExtra(PARAMS_URL, url)
            putExtra(PARAMS_TITLE, title)
            putExtra(SHOW_BACK, showBack)
            putExtra(SHOW_CLOSE, showClose)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Missing extras fall back to an empty URL and title and to showing both buttons,
            // matching createIntent's defaults.
            val url: String = intent.getStringExtra(PARAMS_URL) ?: ""
            val title: String = intent.getStringExtra(PARAMS_TITLE) ?: ""
            val showClose: Boolean = intent.getBooleanExtra(SHOW_CLOSE, true)
            val showBack: Boolean = intent.getBooleanExtra(SHOW_BACK, true)
            val iconColor: Int = getColor(R.color.white)

            WebViewScreen(
                url = url,
                title = title,
                showBack = showBack,
                showClose = showClose,
                iconColor = iconColor,
                onClose = this::finish
            )
        }
    }
}
