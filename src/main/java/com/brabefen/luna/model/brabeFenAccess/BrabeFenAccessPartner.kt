/*
 * Models one partner record parsed from JSON, where the @SerializedName annotations map JSON keys
 * such as "_id" and "partnerURL" onto Kotlin property names. The setup block and the app-to-app
 * link pair are nested Parcelable types. @Parcelize writes only the primary-constructor
 * properties, so the mutable appToAppLinkingURLs and worksWithIsSynced travel with the object when
 * it is passed in a Parcel.
 */
package com.brabefen.luna.model.brabeFenAccess

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Model for a partner entry parsed from JSON
 */
@Parcelize
data class BrabeFenAccessPartner (
   @SerializedName("_id") val id: String,
   val name: String,
   @SerializedName ("partnerURL") val partnerUrl: String?,
   val logoURL: String?,
   @SerializedName ("wordmarkURL") val wordmarkUrl: String?,
   val partnerTagline: String?,
   val jointTagline: String?,
   val partnerDescription: String?,
   val jointDescription: String?,
   val promotion: String?,
   val locations: String?,
   @SerializedName ("heroImageURL") val heroImageUrl: String?,
   @SerializedName ("manageSettingsURL") val manageSettingsUrl: String?,
   @SerializedName ("appIDTokenName") val appIdTokenName: String?,
   @SerializedName ("learnMoreURL") val learnMoreUrl: String?,
   val brands: List<String>?,
   @SerializedName("setup") val setupProperties: SetupProperties?,
   @SerializedName ("appStoreURL") val appStoreUrl: String?,
   @SerializedName("appToAppLinkingURLs") var appToAppLinkingURLs: AppToAppLinkingURLs?,
   var worksWithIsSynced: Boolean = false
): Parcelable {

   /**
    * Built from the JSON "setup" object, where "canSetup" becomes setupEnabled and both error
    * texts may be absent.
    */
   @Parcelize
   data class SetupProperties(
      @SerializedName ("canSetup") val setupEnabled: Boolean,
      @SerializedName ("errorTitle") val errorTitle: String?,
      @SerializedName ("errorMessage") val errorMessage: String?
   ) : Parcelable

   /**
    * Both links are declared non-null, unlike most partner fields.
    */
   @Parcelize
   data class AppToAppLinkingURLs(
      @SerializedName ("main") val main: String,
      @SerializedName ("fallback") val fallback: String
   ) : Parcelable

   // checks if this partner's id is in the local "works with" list
   val isWorksWith: Boolean
      get() {
         // Exact string match against seven fixed ids, re-evaluated on every access and never
         // stored or parceled; any other id, including an empty one, yields false.
         return when (id) {
            "579a5dfaf1a1227b4049a2b0" -> true
            "579a5dfaf1a1227b4049a2b1" -> true
            "579a5dfaf1a1227b4049a2b2" -> true
            "6423a242f7a0511a02ed3f45" -> true
            "579a8560e33fc1c6719a494d" -> true
            "6409719715d55c4b1fa2641c" -> true
            "63f702b8f070b97bbb8607d8" -> true
            else -> false
         }
      }
}
