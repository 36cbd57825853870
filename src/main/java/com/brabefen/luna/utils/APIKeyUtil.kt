/*
 * Resolves the API key the app sends for a given API root URL. Context.getApiKey branches on the
 * build's FlavorType: Gateman and Yale builds go straight to their own lookup, while the three
 * China-region flavors pass through getApiKeyForRoot and selectApiKey, which branch on the flavor
 * a second time. Each lookup maps the exact root string to an EncryptedDataType and reads that key
 * through GetEncryptDataUtil.getKey with the given Context. A root that matches none of the three
 * known URLs gets that brand's production key.
 */
package com.brabefen.luna.utils

import android.content.Context
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.EncryptedDataType
import com.brabefen.luna.GetEncryptDataUtil

//get the API key based on flavor type
private fun getApiKeyForRoot(context: Context, currentApiRoot: String): String {
    return selectApiKey(context, currentApiRoot)
}

private fun getGatemanApiKey(context: Context, currentApiRoot: String): String {
    return when (currentApiRoot) {
        "https://api-dev.service.example/" -> {
            GetEncryptDataUtil.getKey(context, EncryptedDataType.GATEMAN_DEV_API_KEY)!!
        }

        "https://api-stage.service.example/" -> {
            GetEncryptDataUtil.getKey(context, EncryptedDataType.GATEMAN_STAGING_API_KEY)!!
        }

        "https://api.service.example/" -> {
            GetEncryptDataUtil.getKey(context, EncryptedDataType.GATEMAN_PROD_API_KEY)!!
        }

        else -> {
            // production API KEY
            GetEncryptDataUtil.getKey(context, EncryptedDataType.GATEMAN_PROD_API_KEY)!!
        }
    }
}

private fun getYaleApiKey(context: Context, currentApiRoot: String): String {
    return when (currentApiRoot) {
        "https://api-dev.service.example/" -> {
            GetEncryptDataUtil.getKey(context, EncryptedDataType.YALE_DEV_API_KEY)!!
        }

        "https://api-stage.service.example/" -> {
            GetEncryptDataUtil.getKey(context, EncryptedDataType.YALE_STAGING_API_KEY)!!
        }

        "https://api.service.example/" -> {
            GetEncryptDataUtil.getKey(context, EncryptedDataType.YALE_PROD_API_KEY)!!
        }

        else -> {
            // production API KEY
            GetEncryptDataUtil.getKey(context, EncryptedDataType.YALE_PROD_API_KEY)!!
        }
    }
}

/**
 * Dev and stage roots share CHINA_DEBUG_API_KEY here, so only the production root and unknown
 * roots get the Yale China key. getPanpanApiKey and getGatemanChinaApiKey follow the same pattern
 * with their own production keys.
 */
private fun getYaleChinaApiKey(context: Context, currentApiRoot: String): String {
    return when (currentApiRoot) {
        "https://api-dev.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.CHINA_DEBUG_API_KEY)!!
        }

        "https://api-stage.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.CHINA_DEBUG_API_KEY)!!
        }

        "https://api.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.YALE_CHINA_API_KEY)!!
        }

        else -> {
            // production API KEY
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.YALE_CHINA_API_KEY)!!
        }
    }
}

private fun getPanpanApiKey(context: Context, currentApiRoot: String): String {
    return when (currentApiRoot) {
        "https://api-dev.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.CHINA_DEBUG_API_KEY)!!
        }

        "https://api-stage.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.CHINA_DEBUG_API_KEY)!!
        }

        "https://api.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.PANPAN_API_KEY)!!
        }

        else -> {
            // production API KEY
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.PANPAN_API_KEY)!!
        }
    }
}

private fun getGatemanChinaApiKey(context: Context, currentApiRoot: String): String {
    return when (currentApiRoot) {
        "https://api-dev.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.CHINA_DEBUG_API_KEY)!!
        }

        "https://api-stage.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.CHINA_DEBUG_API_KEY)!!
        }

        "https://api.service.example/" -> {
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.GATEMAN_CHINA_API_KEY)!!
        }

        else -> {
            // production API KEY
            return GetEncryptDataUtil.getKey(context, EncryptedDataType.GATEMAN_CHINA_API_KEY)!!
        }
    }
}

/**
 * This is reached only through getApiKeyForRoot, which Context.getApiKey calls for GATEMAN_CHINA,
 * PANPAN and YALE_CHINA. The else branch therefore serves YALE_CHINA, but any other flavor routed
 * here would also get the Yale China key.
 */
private fun selectApiKey(context: Context, currentApiRoot: String): String {
    return when (BuildConfig.FLAVOR_TYPE) {
        FlavorType.GATEMAN_CHINA -> getGatemanChinaApiKey(context, currentApiRoot)
        FlavorType.PANPAN -> getPanpanApiKey(context, currentApiRoot)
        else -> getYaleChinaApiKey(context, currentApiRoot)
    }
}

internal fun Context.getApiKey(currentApiRoot: String): String {
    return when (BuildConfig.FLAVOR_TYPE) {
        FlavorType.GATEMAN -> getGatemanApiKey(this, currentApiRoot)
        FlavorType.GATEMAN_CHINA, FlavorType.PANPAN -> getApiKeyForRoot(this, currentApiRoot)
        FlavorType.YALE -> getYaleApiKey(this, currentApiRoot)
        FlavorType.YALE_CHINA -> getApiKeyForRoot(this, currentApiRoot)
    }
}
