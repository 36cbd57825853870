/*
 * Holds temporary AWS credentials, deserialized by Gson from the JSON keys given in each
 * SerializedName. CredentialsProvider reads expiration with Instant.parse, so it must be an
 * ISO-8601 instant.
 */
package com.brabefen.luna.system.videostream.eagle.credentials

import com.google.gson.annotations.SerializedName

data class AWSCredentialsResponse(
    @SerializedName("accessKeyId")
    val accessKeyId: String,
    @SerializedName("secretAccessKey")
    val secretAccessKey: String,
    @SerializedName("sessionToken")
    val sessionToken: String,
    @SerializedName("expiration")
    val expiration: String,
    @SerializedName("region")
    val region: String,
    @SerializedName("stunServer")
    val stunServer: String
)
