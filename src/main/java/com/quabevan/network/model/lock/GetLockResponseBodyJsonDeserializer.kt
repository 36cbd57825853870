/*
 * Builds a GetLockResponseBody from a lock's JSON object by reading each top-level key by hand.
 * Plain values come straight from the tree. Nested objects, lists and maps go back to the Gson
 * deserialization context, so their @SerializedName data classes and any adapters registered on
 * the same Gson instance decode them. An absent key leaves its field null.
 */
package com.quabevan.network.model.lock

import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.RuleScheduleData
import com.quabevan.model.data.credentials.CredentialData
import com.quabevan.network.model.bridge.GetBridgeResponseBody
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class GetLockResponseBodyJsonDeserializer: JsonDeserializer<GetLockResponseBody> {

  /**
   * Gson calls this once for each GetLockResponseBody value. It builds the body in one pass and
   * keeps no state, so one instance can serve every parse.
   */
  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): GetLockResponseBody {
    // The cast throws ClassCastException for a JSON array, primitive or null, so only an object
    // reaches the lookups below.
    val jsonObject = json as JsonObject
    // Lookups are case-sensitive and the keys mix styles, such as LockName and HouseID beside
    // timeZone, so each key must match exactly. A present key holding JSON null yields JsonNull,
    // whose asString, asInt and asBoolean throw.
    val lockName = jsonObject?.get("LockName")?.asString
    val type = jsonObject?.get("Type")?.asInt
    val created = jsonObject?.get("Created")?.asString
    val updated = jsonObject?.get("Updated")?.asString
    val lockId = jsonObject?.get("LockID")?.asString
    val houseId = jsonObject?.get("HouseID")?.asString
    val houseName = jsonObject?.get("HouseName")?.asString
    val calibrated = jsonObject?.get("Calibrated")?.asBoolean
    val timeZone = jsonObject?.get("timeZone")?.asString
    val battery = jsonObject?.get("battery")?.asDouble
    // Going through the context applies BatteryInfoData's @SerializedName mappings; for example,
    // batteryInfo.lastChangeVoltage lands in latestVoltage.
    val batteryInfo = jsonObject?.get("batteryInfo")?.let {
      context?.deserialize<BatteryInfoData>(it, BatteryInfoData::class.java)
    }
    val batteryWarningPopup = jsonObject?.get("batteryWarningPopup")?.let {
      context?.deserialize<BatteryWarningPopupData>(it, BatteryWarningPopupData::class.java)
    }
    val hostLockInfo = jsonObject?.get("hostLockInfo")?.let {
      context?.deserialize<HostLockInfoData>(it, HostLockInfoData::class.java)
    }
    val hostHardwareId = jsonObject?.get("hostHardwareID")?.asString
    val supportsEntryCodes = jsonObject?.get("supportsEntryCodes")?.asBoolean
    val remoteOperateSecret = jsonObject?.get("remoteOperateSecret")?.asString
    val homeKitSetupPayload = jsonObject?.get("HomeKitSetupPayload")?.asString
    val skuNumber = jsonObject?.get("skuNumber")?.asString
    val macAddress = jsonObject?.get("macAddress")?.asString
    val serialNumber = jsonObject?.get("SerialNumber")?.asString
    val lockStatus = jsonObject?.get("LockStatus")?.let {
      context?.deserialize<LockStatus>(it, LockStatus::class.java)
    }
    // Only a JSON object becomes a map; a string, array or JSON null becomes an empty map, and an
    // absent key stays null. For example, {"a":"1.2"} gives mapOf("a" to "1.2") while "1.2" gives
    // emptyMap().
    val currentFirmwareVersion = jsonObject?.get("currentFirmwareVersion")?.let {
      if (it is JsonObject) {
        // The anonymous TypeToken subclass keeps the Map<String, String> type arguments at runtime
        // despite erasure; every generic collection below uses the same pattern.
        context?.deserialize<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)!!
      } else   {
        emptyMap()
      }
    }
    val homeKitEnabled = jsonObject?.get("homeKitEnabled")?.asBoolean
    val zWaveEnabled = jsonObject?.get("zWaveEnabled")?.asBoolean
    val isGalileo = jsonObject?.get("isGalileo")?.asBoolean
    val bridge = jsonObject?.get("Bridge")?.let {
      context?.deserialize<GetBridgeResponseBody>(it, GetBridgeResponseBody::class.java)
    }
    val offlineKeys = jsonObject?.get("OfflineKeys")?.let {
      context?.deserialize<Map<String, List<OfflineKeyData>>>(it, object : TypeToken<Map<String, List<OfflineKeyData>>>() {}.type)
    }
    val parametersToSet = jsonObject?.get("parametersToSet")?.let {
      context?.deserialize<Map<String, Long>>(it, object : TypeToken<Map<String, Long>>() {}.type)
    }
    val users = jsonObject?.get("users")?.let {
      context?.deserialize<Map<String, BasicUserInformation>>(it, object : TypeToken<Map<String, BasicUserInformation>>() {}.type)
    }
    val invitations = jsonObject?.get("invitations")?.let {
      context?.deserialize<List<InvitationData>>(it, object : TypeToken<List<InvitationData>>() {}.type)
    }
    val pubsubChannel = jsonObject?.get("pubsubChannel")?.asString
    val ruleHash = jsonObject?.get("ruleHash")?.let {
      context?.deserialize<Map<String, RuleScheduleData.OtherSchedules>>(it, object : TypeToken<Map<String, RuleScheduleData.OtherSchedules>>() {}.type)
    }
    val geofenceLimits = jsonObject?.get("geofenceLimits")?.let {
      context?.deserialize<GeofenceLimitsData>(it, GeofenceLimitsData::class.java)
    }
    val pins = jsonObject?.get("pins")?.let {
      // Map keys arrive as JSON property names and the context converts them to Credential.State,
      // so each key must match how that enum is read.
      context?.deserialize<Map<Credential.State, List<CredentialData>>>(it, object : TypeToken<Map<Credential.State, List<CredentialData>>>() {}.type)
    }
    val doorStateOpenTimeout = jsonObject?.get("doorStateOpenTimeout")?.asInt
    val keypad = jsonObject?.get("keypad")?.let {
      context?.deserialize<BasicKeypadInformation>(it, BasicKeypadInformation::class.java)
    }
    val messagingProtocol = jsonObject?.get("messagingProtocol")?.asString
    val messagingUrl = jsonObject?.get("messagingURL")?.asString

    // Named arguments tie each value to its parameter, including renamed ones such as skuNumber to
    // sku, doorStateOpenTimeout to doorAjarTiming and Bridge to connectedBridge.
    return GetLockResponseBody(
      lockName = lockName,
      type = type,
      created = created,
      updated = updated,
      lockId = lockId,
      houseId = houseId,
      houseName = houseName,
      calibrated = calibrated,
      timezone = timeZone,
      battery = battery,
      batteryInfoData = batteryInfo,
      batteryWarningPopup = batteryWarningPopup,
      hostLockInfo = hostLockInfo,
      hostHardwareId = hostHardwareId,
      supportsEntryCodes = supportsEntryCodes,
      remoteOperateSecret = remoteOperateSecret,
      homeKitSetupPayload = homeKitSetupPayload,
      sku = skuNumber,
      macAddress = macAddress,
      serialNumber = serialNumber,
      lockStatus = lockStatus,
      firmware = currentFirmwareVersion,
      isHomeKitEnabled = homeKitEnabled,
      isZWaveEnabled = zWaveEnabled,
      isGalileo = isGalileo,
      connectedBridge = bridge,
      offlineKeys = offlineKeys,
      parametersToSet = parametersToSet,
      users = users,
      invitations = invitations,
      pubsubChannel = pubsubChannel,
      ruleHash = ruleHash,
      geofenceLimits = geofenceLimits,
      pins = pins,
      doorAjarTiming = doorStateOpenTimeout,
      connectedKeypad = keypad,
      messagingProtocol = messagingProtocol,
      messagingUrl = messagingUrl
    )
  }

}
