/*
 * Lists lock-setup steps that analytics events can name, each holding the exact string
 * SetupLockStepsMetrics writes under the "event" key. Only eventType reaches the JSON and the
 * constant's name is never sent, so renaming a constant leaves recorded data unchanged, while
 * editing a string changes the event name that gets recorded.
 */
package com.brabefen.luna.analytics.setupLockFlowMetrics

enum class LockSetupStepEventType(
    val eventType: String
) {
    /**
     * Opening screens of the flow; each string is sent verbatim, so its letter case and spelling
     * must stay exactly as listed.
     */
    AGLOCKSETUPSTEPSHOWINITIALSETUPPANEL("AGLockSetupStepShowInitialSetupPanel"),
    AGLOCKSETUPSTEPQRCODEREADER("AGLockSetupStepQRCodeReader"),
    AGLOCKSETUPSTEPSHOWDETERMINATOR("AGLockSetupStepShowDeterminator"),
    AGLOCKSETUPSTEPLOCKINSTALLATIONINSTRUCTIONS("AGLockSetupStepLockInstallationInstructions"),
    /**
     * Door position sensor entries use underscored constant names, but their strings keep the same
     * AGLockSetup prefix as the rest.
     */
    AG_LOCK_SETUP_STEP_DOOR_POSITION_SENSOR_INSTALLATION_INSTRUCTIONS(
        "AGLockSetupStepDoorPositionSensorInstallationInstructions"
    ),
    AGLOCKSETUPSTEPLOCKINSTALLATIONWEBVIEWGUIDE("AGLockSetupStepLockInstallationWebViewGuide"),
    AG_LOCK_SETUP_STEP_DOOR_POSITION_SENSOR_INSTALLATION_WEBVIEW_GUIDE(
        "AGLockSetupDoorPositionSensorLockInstallationWebViewGuide"
    ),
    AGLOCKSETUPSTEPMODULEINSTALLINSTRUCTIONS("AGLockSetupStepModuleInstallInstructions"),
    AGLOCKSETUPSTEPMODULEREGISTRATIONCONFIRMATION("AGLockSetupStepModuleInstallInstructions"),
    AGLOCKSETUPSTEPMODULEINSTALLATIONINSTRUCTIONSWEBVIEWGUIDE("AGLockSetupStepModuleInstallationWebViewGuide"),
    AGLOCKSETUPSTEPDOORSENSEINSTALLINSTRUCTIONS("AGLockSetupStepDoorSenseInstallInstructions"),
    AGLOCKSETUPSTEPDOORSENSEINSTALLATIONWEBVIEWGUIDE("AGLockSetupStepDoorSenseInstallationWebViewGuide"),
    AGLOCKSETUPSTEPMATRIXMODULEINSTALLINSTRUCTIONS("AGLockSetupStepMatrixModuleInstallInstructions"),
    AGLOCKSETUPSTEPSHOWBEGINLOCKSETUP("AGLockSetupStepShowBeginLockSetup"),
    AGBEGINREMOREFACTORYRESETSETUP("AGBeginRemoteFactoryResetSetup"),
    AGSHOWINCOMPATIBLEPHONESETUPSTEP("AGShowIncompatiblePhoneSetupStep"),
    AGLOCKSETUPSTEPSHOWWAITINGANDINDENTIFYLOCK("AGLockSetupStepShowWaitingAndIdentifyLock"),
    AGLOCKSETUPSTEPSHOWSELECTHOUSEANDNAMEDEVICE("AGLockSetupStepShowSelectHouseAndNameDevice"),
    AGLOCKSETUPSTEPSHOWWAITINGANDREGISTERDEVICE("AGLockSetupStepShowWaitingAndRegisterDevice"),
    /**
     * BLE scan steps; setupLockBLEScanStatus accepts any constant, so only the caller ties these
     * to KibanaBLEScanEventOutcome.
     */
    AGNOLOCKFOUNDDURINGBLESCAN("AGNoLockFoundDuringBLEScan"),
    AGCONFIGUREDLOCKFOUNDDURINGBLESCAN("AGConfiguredLockFoundDuringBLEScan"),
    AGLOCKSETUPSTEPPERFORMSOFTFACTORYRESET("AGLockSetupStepPerformSoftFactoryReset"),
    /**
     * The constant name speaks of a firmware update starting, while its string names the
     * wait-and-check-for-OTA step; only the string reaches the JSON.
     */
    AGLOCKSETUPFIRMWAREUPDATESTARTED("AGLockSetupStepShowWaitingAndCheckForLockOTA"),
    AGLOCKSETUPSTEPCHECKFIRMWAREVERSION("AGLockSetupStepCheckFirmwareVersion"),
    AGLOCKSETUPSTEPSHOWWAITINGANDBEGINLOCKOTA("AGLockSetupStepShowWaitingAndBeginLockOTA"),
    AGLOCKSETUPSTEPSHOWLOCKOTAPROGRESS("AGLockSetupStepShowLockOTAProgress"),
    AGLOCKSETUPSTEPSHOWLOCKOTACOMPLETE("AGLockSetupStepShowLockOTAComplete"),
    AGADDOWNERSTOLOCK("AGBeginRemoteFactoryResetSetup"),
    AGLOCKSETUPSTEPSHOWUNITYMODULEREGUSTRATION("AGLockSetupStepShowUnityModuleRegistration"),
    AGLOCKSETUPSTEPUNITYMODULEREGISTRATIONWEBVIEWGUIDE("AGLockSetupStepShowUnityModuleRegistration"),
    AGLOCKSETUPUNITYMODULEREGISTRATIONSUCCESS("AGLockSetupUnityModuleRegistrationSuccess"),
    AGLOCKSETUPSTEPSHOWLOCKCALIBRATION("AGLockSetupStepShowLockCalibration"),
    AGLOCKSETUPSTEPLOCKCALIBRATIONRESULT("AGLockSetupStepLockCalibrationResult"),
    /**
     * Wi-Fi and bridge steps. Names such as ShowWifiSetupScreen, WifiSetupScreen, ExistWifiSetup
     * and ExistWifiSetupScreen are close, but each string differs, so choose by string when adding
     * call sites.
     */
    AGLOCKSETUPSTEPSHOWWIFISETUPSCREEN("AGLockSetupStepShowWifiSetupScreen"),
    AGLOCKSETUPSTEPVENUSQRSETUPSCREEN("AGLockSetupStepVenusQRSetupScreen"),
    AGLOCKSETUPSTEPSHOWBRIDGESETUP("AGLockSetupStepShowBridgeSetup"),
    AGLOCKSETUPSTEPSHOWBRIDGERESULT("AGLockSetupStepShowBridgeResult"),
    AGLOCKSETUPSTEPSHOWINTEGRATEDWIFISETUPSCREEN("AGLockSetupStepIntegratedWifiSetupScreen"),
    AGLOCKSETUPSTEPINTEGRATEDWIFIV2SETUPSCREEN("AGLockSetupStepIntegratedWifiV2SetupScreen"),
    AGLOCKSETUPSTEPQRSETUPSCREEN("AGLockSetupStepQRSetupScreen"),
    AGLOCKSETUPSTEPVENUSSETUPSCREEN("AGLockSetupStepVenusSetupScreen"),
    AGLOCKSETUPSTEPNEWBRIDGESCREEN("AGLockSetupStepNewBridgeScreen"),
    AGLOCKSETUPSTEPWIFISETUPSCREEN("AGLockSetupStepWifiSetupScreen"),
    AGLOCKSETUPSTEPEXISTWIFISETUP("AGLockSetupStepExistWifiSetup"),
    AGLOCKSETUPSTEPEXISTWIFISETUPSCREEN("AGLockSetupStepExistWifiSetupScreen"),
    AGLOCKSETUPSTEPINTEGRATEDWIFISETUPRESULT("AGLockSetupStepIntegratedWifiSetupResult"),
    /**
     * The string keeps the lowercase t in Wifitest, and changing it would record under a new event
     * name.
     */
    AGLOCKSETUPWIFITEST("AGLockSetupWifitest"),
    AGLOCKSETUPSTEPSHOWSETUPSUCCESS("AGLockSetupStepShowSetupSuccess"),
    /**
     * The only string here without the AG prefix.
     */
    LOCKSETUPSTEPUNDEFINED("LockSetupStepUndefined"),
    /**
     * Master code and handing entries each form a triple of show step, web view guide and success.
     */
    AG_LOCK_SETUP_STEP_SHOW_MASTER_CODE_SETUP("AGLockSetupStepShowMasterCodeSetup"),
    AG_LOCK_SETUP_STEP_MASTER_CODE_SETUP_WEB_VIEW_GUIDE("AGLockSetupStepMasterCodeSetupWebViewGuide"),
    AG_LOCK_SETUP_MASTER_CODE_SETUP_SUCCESS("AGLockSetupMasterCodeSetupSuccess"),
    AG_LOCK_SETUP_STEP_SHOW_HANDING_LOCK_SETUP("AGLockSetupStepShowHandingLockSetup"),
    AG_LOCK_SETUP_STEP_HANDING_LOCK_SETUP_WEB_VIEW_GUIDE("AGLockSetupStepHandingLockSetupWebViewGuide"),
    AG_LOCK_SETUP_HANDING_LOCK_SETUP_SUCCESS("AGLockSetupHandingLockSetupSuccess");
}
