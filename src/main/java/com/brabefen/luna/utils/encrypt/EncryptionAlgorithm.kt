/*
 * Lists the supported algorithms; Gson writes the uppercase name and also reads the lowercase
 * form.
 */
package com.brabefen.luna.utils.encrypt

import com.google.gson.annotations.SerializedName

enum class EncryptionAlgorithm(val algorithmName: String) {
    @SerializedName(alternate = [ALGORITHM_NAME_AES_LC], value = ALGORITHM_NAME_AES)
    AES(ALGORITHM_NAME_AES),
    @SerializedName(alternate = [ALGORITHM_NAME_RSA_LC], value = ALGORITHM_NAME_RSA)
    RSA(ALGORITHM_NAME_RSA)
}
