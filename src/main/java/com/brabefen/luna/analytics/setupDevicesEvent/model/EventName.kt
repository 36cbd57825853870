/*
 * Maps each tracked event in a device set-up flow to a fixed camel-case string, held in `value`,
 * so calling code can pass typed constants instead of raw text. Most constants come in runs, one
 * run per screen: a constant ending in `_PAGE`, a matching `_DURATION` constant, then one constant
 * for each button on that screen. Loading screens have only the page and duration pair. The enum
 * holds no state beyond `value` and declares no methods, so any lookup from a string back to a
 * constant has to search the entries.
 */
package com.brabefen.luna.analytics.setupDevicesEvent.model

/**
 * `value` is the only declared property and is read-only. `valueOf` and `name` work on the
 * upper-case constant identifier, not on this string, so turning a stored string back into a
 * constant needs a search such as `entries.first { it.value == s }`. Inserting a constant in the
 * middle shifts the `ordinal` of every later constant, while each `value` stays the same.
 */
enum class EventName(val value: String) {
    //keychain page
    OPEN_YALE_HOME("openYaleHome"),
    /**
     * This run names its page entry with an `EXPOSURE` suffix, while most later runs open with a
     * constant ending in `_PAGE`, so code that builds constant names from that pattern has to
     * handle this run on its own.
     */
    KEYCHAIN_PAGE_EXPOSURE("keychainPageExposure"),
    KEYCHAIN_PAGE_DURATION("keychainPageDuration"),
    /**
     * The string writes the last word as `SideBar` with a capital B, although the constant spells
     * it `SIDEBAR`. The next run's `sideBarClickSetUpDevice` uses the same split.
     */
    KEYCHAIN_PAGE_CLICK_SIDEBAR("keychainPageClickSideBar"),
    KEYCHAIN_PAGE_CLICK_RECEIVE_AIRBNB_INVITE("keychainPageClickReceiveAirbnbInvite"),
    KEYCHAIN_PAGE_CLICK_SET_UP_NEW_DEVICE("keychainPageClickSetUpNewDevice"),


    //set up device start
    SIDE_BAR_CLICK_SET_UP_DEVICE ("sideBarClickSetUpDevice"),

    //device found page
    DEVICE_FOUND_PAGE("deviceFoundPage"),
    /**
     * Duration entries follow the naming of their page entry with `Duration` added to the string,
     * for example `deviceFoundPage` becomes `deviceFoundPageDuration`.
     */
    DEVICE_FOUND_PAGE_DURATION("deviceFoundPageDuration"),
    /**
     * The constant carries a `DEVICE_SETUP_` prefix that its string does not have. `value` returns
     * `deviceFoundPageClickClose`, which matches the neighbouring strings, so renaming the
     * constant leaves the emitted text unchanged.
     */
    DEVICE_SETUP_DEVICE_FOUND_PAGE_CLICK_CLOSE("deviceFoundPageClickClose"),
    DEVICE_FOUND_PAGE_CLICK_CONTINUE("deviceFoundPageClickContinue"),

    //installation page
    INSTALLATION_PAGE("installationPage"),
    INSTALLATION_PAGE_DURATION("installationPageDuration"),
    /**
     * From this entry on, the click constants and strings shorten the prefix to `INSTALL_PAGE` /
     * `installPage`, while the page and duration entries keep `installation`. A prefix match on
     * `installationPage` therefore misses these two clicks.
     */
    INSTALL_PAGE_CLICK_INSTALLATION_INSTRUCTION ("installPageClickInstallationInstruction"),
    INSTALL_PAGE_CLICK_DEVICE_IS_INSTALLED ("installPageClickDeviceIsInstalled"),

    //install module page
    INSTALL_MODULE_PAGE ("installModulePage"),
    /**
     * The install module run repeats the page, duration and single-button layout. Its click string
     * ends in `ModuleInstalled`, the same ending the register module run uses further down.
     */
    INSTALL_MODULE_PAGE_DURATION ("installModulePageDuration"),
    INSTALL_MODULE_PAGE_CLICK_MODULE_INSTALLED ("installModulePageClickModuleInstalled"),

    //begin setup page
    BEGIN_SET_UP_PAGE ("beginSetUpPage"),
    /**
     * This run and the later run opening with `BEGIN_SETUP_PAGE` have strings that differ only in
     * letter case (`beginSetUpPage` against `beginSetupPage`). A case-insensitive comparison of
     * `value` would treat the two as one event.
     */
    BEGIN_SET_UP_PAGE_DURATION ("beginSetUpPageDuration"),
    BEGIN_SET_UP_PAGE_CLICK_BEGIN_SET_UP ("beginSetUpPageClickBeginSetUp"),

    //scanning device page
    SCANNING_DEVICE_PAGE ("scanningDevicePage"),
    /**
     * The scanning run has a single close button, so it has three entries in all.
     */
    SCANNING_DEVICE_PAGE_DURATION ("scanningDevicePageDuration"),
    SCANNING_DEVICE_PAGE_CLICK_CLOSE ("scanningDevicePageClickClose"),

    //select house page
    SELECT_HOUSE_PAGE ("selectHousePage"),
    SELECT_HOUSE_PAGE_DURATION ("selectHousePageDuration"),
    /**
     * This select house run has its own strings (`selectHousePage...`). The later house select run
     * uses `houseSelect...`, so the two stay distinct even though both cover choosing a house.
     */
    SELECT_HOUSE_PAGE_CLICK_CONTINUE ("selectHousePageClickContinue"),
    SELECT_HOUSE_PAGE_CLICK_CREATE_NEW_HOUSE ("selectHousePageClickCreateNewHouse"),
    SELECT_HOUSE_PAGE_CLICK_CLOSE ("selectHousePageClickClose"),

    //create new house page
    CREATE_NEW_HOUSE_PAGE ("createNewHousePage"),
    /**
     * A second run for the create-new-house screen appears further down, with save, back and quit
     * clicks. Those strings drop the word `Page` (`createNewHouseBackClick`), which keeps them
     * apart from `createNewHousePageClickBack` here.
     */
    CREATE_NEW_HOUSE_PAGE_DURATION ("createNewHousePageDuration"),
    CREATE_NEW_HOUSE_PAGE_CLICK_BACK ("createNewHousePageClickBack"),
    CREATE_NEW_HOUSE_PAGE_CLICK_CLOSE ("createNewHousePageClickClose"),

    //choose user access page
    CHOOSE_USER_ACCESS_PAGE ("chooseUserAccessPage"),
    CHOOSE_USER_ACCESS_PAGE_DURATION ("chooseUserAccessPageDuration"),
    /**
     * The grant and skip clicks give this screen two forward choices, and each is tracked as a
     * separate string next to the close click.
     */
    CHOOSE_USER_ACCESS_PAGE_CLICK_GRANT_ACCESS ("chooseUserAccessPageClickGrantAccess"),
    CHOOSE_USER_ACCESS_PAGE_CLICK_SKIP_FOR_NOW ("chooseUserAccessPageClickSkipForNow"),
    CHOOSE_USER_ACCESS_PAGE_CLICK_CLOSE ("chooseUserAccessPageClickClose"),

    //registering device page
    REGISTERING_DEVICE_PAGE ("registeringDevicePage"),
    /**
     * The registering run pairs its page and duration entries with a close click, unlike the pure
     * loading runs below, which have no click entries.
     */
    REGISTERING_DEVICE_PAGE_DURATION ("registeringDevicePageDuration"),
    REGISTERING_DEVICE_PAGE_CLICK_CLOSE ("registeringDevicePageClickClose"),

    //check module registration loading page
    CHECK_MODULE_REGISTRATION_LOADING_PAGE ("checkModuleRegistrationLoadingPage"),
    /**
     * This duration string leaves out `Page` (`checkModuleRegistrationLoadingDuration`), so it is
     * not simply the page string plus `Duration`. It is also separate from the later
     * `checkingModuleRegistrationPage` entries.
     */
    CHECK_MODULE_REGISTRATION_LOADING_DURATION ("checkModuleRegistrationLoadingDuration"),

    //module error page
    MODULE_ERROR_PAGE ("moduleErrorPage"),
    MODULE_ERROR_PAGE_DURATION ("moduleErrorPageDuration"),
    /**
     * The error screen tracks an instructions click and a retry click. The retry click has its own
     * string, so repeated attempts show up as repeated events of that one value.
     */
    MODULE_ERROR_PAGE_CLICK_INSTRUCTIONS ("moduleErrorPageClickInstructions"),
    MODULE_ERROR_PAGE_CLICK_TRY_AGAIN ("moduleErrorPageClickTryAgain"),

    //register module page
    REGISTER_MODULE_PAGE ("registerModulePage"),
    REGISTER_MODULE_PAGE_DURATION ("registerModulePageDuration"),
    /**
     * The register module run uses the same two click endings as the module error run,
     * `ClickInstructions` and `ClickModuleInstalled`, under its own prefix, so the prefix alone
     * tells the two screens apart.
     */
    REGISTER_MODULE_PAGE_CLICK_INSTRUCTIONS ("registerModulePageClickInstructions"),
    REGISTER_MODULE_PAGE_CLICK_MODULE_INSTALLED ("registerModulePageClickModuleInstalled"),

    //module registered success page
    MODULE_REGISTERED_SUCCESS_PAGE ("moduleRegisteredSuccessPage"),
    /**
     * Success and completion runs have one forward click each: continue here, and finish in the
     * next run.
     */
    MODULE_REGISTERED_SUCCESS_PAGE_DURATION ("moduleRegisteredSuccessPageDuration"),
    MODULE_REGISTERED_SUCCESS_PAGE_CLICK_CONTINUE ("moduleRegisteredSuccessPageClickContinue"),

    //lock set up complete page
    LOCK_SET_UP_COMPLETE_PAGE ("lockSetUpCompletePage"),
    LOCK_SET_UP_COMPLETE_PAGE_DURATION ("lockSetUpCompletePageDuration"),
    LOCK_SET_UP_COMPLETE_PAGE_CLICK_FINISH ("lockSetUpCompletePageClickFinish"),

    //scan QRCode page
    SCAN_QR_CODE_PAGE ("scanQRCodePage"),
    /**
     * From the QR run onward, most click strings put `Click` at the end (`scanQRBackClick`)
     * instead of after `Page`. The older `...PageClick...` order only appears in the runs above.
     */
    SCAN_QR_CODE_PAGE_DURATION ("scanQRCodePageDuration"),
    SCAN_QR_ENTER_SERIAL_NUMBER_MANUALLY_CLICK ("scanQREnterSerialNumberManuallyClick"),
    /**
     * The constant splits the letters as `Q_R`, while the string writes them together as `QRCode`.
     */
    SCAN_QR_HELP_ME_FIND_Q_R_CODE_CLICK ("scanQRHelpMeFindQRCodeClick"),
    SCAN_QR_BACK_CLICK ("scanQRBackClick"),

    //enter serial number page
    ENTER_SERIAL_NUMBER_PAGE ("enterSerialNumberPage"),
    ENTER_SERIAL_NUMBER_PAGE_DURATION ("enterSerialNumberPageDuration"),
    /**
     * The serial number run has five clicks, the most so far. They cover continue, switching to
     * product selection, help, quit and back, each with its own string.
     */
    ENTER_SERIAL_NUMBER_CONTINUE_CLICK ("enterSerialNumberContinueClick"),
    ENTER_SERIAL_NUMBER_USE_PRODUCT_SELECTOR_CLICK ("enterSerialNumberUseProductSelectorClick"),
    ENTER_SERIAL_NUMBER_HELP_ME_FIND_SN_CLICK ("enterSerialNumberHelpMeFindSNClick"),
    ENTER_SERIAL_NUMBER_QUIT_CLICK ("enterSerialNumberQuitClick"),
    ENTER_SERIAL_NUMBER_BACK_CLICK ("enterSerialNumberBackClick"),


    //choose your device page
    CHOOSE_YOUR_DEVICE_PAGE ("chooseYourDevicePage"),
    CHOOSE_YOUR_DEVICE_PAGE_DURATION ("chooseYourDevicePageDuration"),
    /**
     * The name click here records a choice on the device list. Only the event string is defined
     * here; nothing in this enum carries which device was chosen.
     */
    CHOOSE_YOUR_DEVICE_NAME_CLICK ("chooseYourDeviceNameClick"),
    CHOOSE_YOUR_DEVICE_QUIT_CLICK ("chooseYourDeviceQuitClick"),
    CHOOSE_YOUR_DEVICE_BACK_CLICK ("chooseYourDeviceBackClick"),

    //device found installation optional page
    DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE ("deviceFoundInstallationOptionalPage"),
    /**
     * The duration constant and string omit `PAGE`/`Page`
     * (`deviceFoundInstallationOptionalDuration`). The mandatory run below does the same.
     */
    DEVICE_FOUND_INSTALLATION_OPTIONAL_DURATION ("deviceFoundInstallationOptionalDuration"),
    /**
     * These click strings start with `deviceFound` and not with the run's full page prefix, so
     * they share a prefix with the earlier device found run. Matching by prefix alone would mix
     * the three device found runs.
     */
    DEVICE_FOUND_INSTALL_MY_DEVICE_CLICK ("deviceFoundInstallMyDeviceClick"),
    DEVICE_FOUND_CONNECT_WITH_YALE_HOME_CLICK ("deviceFoundConnectWithYaleHomeClick"),
    DEVICE_FOUND_INSTALLATION_OPTIONAL_QUIT_CLICK ("deviceFoundInstallationOptionalQuitClick"),

    //device found installation mandatory page
    DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE ("deviceFoundInstallationMandatoryPage"),
    DEVICE_FOUND_INSTALLATION_MANDATORY_DURATION ("deviceFoundInstallationMandatoryDuration"),
    DEVICE_FOUND_BEGIN_SETUP_CLICK ("deviceFoundBeginSetupClick"),
    /**
     * `MANDA` is kept in both the constant and the string exactly as written. A string built from
     * the page name would not match it.
     */
    DEVICE_FOUND_INSTALLATION_MANDA_QUIT_CLICK ("deviceFoundInstallationMandaQuitClick"),

    //begin setup page
    BEGIN_SETUP_PAGE ("beginSetupPage"),
    /**
     * Second begin set-up run; see the case note on the first run. Its clicks add a help entry
     * that the earlier run lacks.
     */
    BEGIN_SETUP_PAGE_DURATION ("beginSetupPageDuration"),
    BEGIN_SETUP_BEGIN_SETUP_CLICK ("beginSetupBeginSetupClick"),
    BEGIN_SETUP_GET_HELP_CLICK ("beginSetupGetHelpClick"),
    BEGIN_SETUP_QUIT_CLICK ("beginSetupQuitClick"),

    //scanning for device loading page
    SCANNING_FOR_DEVICE_LOADING_PAGE ("scanningForDeviceLoadingPage"),
    /**
     * The loading runs from here to the bridge connect run each hold only a page and a duration
     * entry.
     */
    SCANNING_FOR_DEVICE_LOADING_PAGE_DURATION ("scanningForDeviceLoadingPageDuration"),

    //checking house loading page
    CHECKING_HOUSE_LOADING_PAGE ("checkingHouseLoadingPage"),
    CHECKING_HOUSE_LOADING_PAGE_DURATION ("checkingHouseLoadingPageDuration"),

    //register device loading page
    REGISTER_DEVICE_LOADING_PAGE ("registerDeviceLoadingPage"),
    REGISTER_DEVICE_LOADING_PAGE_DURATION ("registerDeviceLoadingPageDuration"),

    //configure loading page
    CONFIGURE_LOADING_PAGE ("configureLoadingPage"),
    CONFIGURE_LOADING_PAGE_DURATION ("configureLoadingPageDuration"),

    //checking module registration page
    CHECKING_MODULE_REGISTRATION_PAGE ("checkingModuleRegistrationPage"),
    /**
     * `checkingModuleRegistrationPage` differs from the earlier
     * `checkModuleRegistrationLoadingPage` in both wording and word order, so these are two
     * separate events.
     */
    CHECKING_MODULE_REGISTRATION_PAGE_DURATION ("checkingModuleRegistrationPageDuration"),

    //bridge scanning for device loading page
    BRIDGE_SCANNING_FOR_DEVICE_LOADING_PAGE ("bridgeScanningForDeviceLoadingPage"),
    /**
     * The duration constant and string both use the short form `Pg` and the verb `Scan`, not
     * `Scanning`. They cannot be derived by appending `Duration` to the page string.
     */
    BRIDGE_SCAN_FOR_DEVICE_LOADING_PG_DURATION ("bridgeScanForDeviceLoadingPgDuration"),

    //bridge connectwithBridge loading page
    BRIDGE_CONNECTWITH_BRIDGE_LOADING_PAGE ("bridgeConnectwithBridgeLoadingPage"),
    /**
     * Constant and string use shortened words that differ from the page entry above
     * (`bridgeConnectwithBridgeLoadingPage`, lower-case `w`). The string must be matched character
     * for character.
     */
    BRIDGE_CNCTWITH_BRIDGE_LDING_PAGE_DURATION ("bridgeCnctwithBridgeLdingPageDuration"),

    //house select page
    HOUSE_SELECT_PAGE ("houseSelectPage"),
    HOUSE_SELECT_PAGE_DURATION ("houseSelectPageDuration"),
    /**
     * The house select run tracks picking an existing house as its own click, separate from the
     * continue click that follows it.
     */
    HOUSE_SELECT_EXISTING_HOUSE_CLICK ("houseSelectExistingHouseClick"),
    HOUSE_SELECT_CONTINUE_CLICK ("houseSelectContinueClick"),
    HOUSE_SELECT_CREATE_NEW_HOUSE_CLICK ("houseSelectCreateNewHouseClick"),
    HOUSE_SELECT_QUIT_CLICK ("houseSelectQuitClick"),

    //create new house page
    CREATE_NEW_HOUSE_SAVE_CLICK ("createNewHouseSaveClick"),
    /**
     * These three clicks belong to the create-new-house screen but have no page or duration entry
     * in this run. The earlier run holds those.
     */
    CREATE_NEW_HOUSE_BACK_CLICK ("createNewHouseBackClick"),
    CREATE_NEW_HOUSE_QUIT_CLICK ("createNewHouseQuitClick"),

    //name device page
    NAME_DEVICE_PAGE ("nameDevicePage"),
    NAME_DEVICE_PAGE_DURATION ("nameDevicePageDuration"),
    /**
     * The name device run uses the common continue, quit and back trio. Several later runs repeat
     * this trio, each with a distinct string prefix.
     */
    NAME_DEVICE_CONTINUE_CLICK ("nameDeviceContinueClick"),
    NAME_DEVICE_QUIT_CLICK ("nameDeviceQuitClick"),
    NAME_DEVICE_BACK_CLICK ("nameDeviceBackClick"),

    //add user page
    ADD_USER_PAGE ("addUserPage"),
    ADD_USER_PAGE_DURATION ("addUserPageDuration"),
    /**
     * The add user clicks parallel the choose user access run above, under different strings. The
     * two runs produce separate values.
     */
    ADD_USER_CONTINUE_CLICK ("addUserContinueClick"),
    ADD_USER_SKIP_FOR_NOW_CLICK ("addUserSkipForNowClick"),
    ADD_USER_QUIT_CLICK ("addUserQuitClick"),

    //device setup completed page
    DEVICE_SETUP_COMPLETED_PAGE ("deviceSetupCompletedPage"),
    DEVICE_SETUP_COMPLETED_PAGE_DURATION ("deviceSetupCompletedPageDuration"),
    /**
     * The set-up completed run has a single done click.
     */
    DEVICE_SETUP_COMPLETED_DONE_CLICK ("deviceSetupCompletedDoneClick"),

    //information completing page
    INFORMATION_COMPLETING_PAGE ("informationCompletingPage"),
    INFORMATION_COMPLETING_PAGE_DURATION ("informationCompletingPageDuration"),
    /**
     * Submit and skip are the only clicks here; there is no quit entry for this screen.
     */
    INFORMATION_COMPLETING_SUBMIT_CLICK ("informationCompletingSubmitClick"),
    INFORMATION_COMPLETING_SKIP_FOR_NOW_CLICK ("informationCompletingSkipForNowClick"),

    //device found bridge page
    DEVICE_FOUND_BRIDGE_PAGE ("deviceFoundBridgePage"),
    DEVICE_FOUND_BRIDGE_PAGE_DURATION ("deviceFoundBridgePageDuration"),
    /**
     * A bridge device run under a device found prefix. Its strings start with `deviceFoundBridge`,
     * so they sort beside the other device found events, not the bridge ones.
     */
    DEVICE_FOUND_BRIDGE_CONTINUE_CLICK ("deviceFoundBridgeContinueClick"),
    DEVICE_FOUND_BRIDGE_QUIT_CLICK ("deviceFoundBridgeQuitClick"),

    //already have lock checking page
    ALREADY_HAVE_LOCK_CHECKING_PAGE ("alreadyHaveLockCheckingPage"),
    ALREADY_HAVE_LOCK_CHECKING_PAGE_DURATION ("alreadyHaveLockCheckingPageDuration"),
    /**
     * Continue and quit are the only clicks on this checking screen.
     */
    ALREADY_HAVE_LOCK_CHECKING_CONTINUE_CLICK ("alreadyHaveLockCheckingContinueClick"),
    ALREADY_HAVE_LOCK_CHECKING_QUIT_CLICK ("alreadyHaveLockCheckingQuitClick"),

    //bridge installation coronado page
    BRIDGE_INSTALLATION_CORONADO_PAGE ("bridgeInstallationCoronadoPage"),
    BRIDGE_INSTALLATION_CORONADO_PAGE_DURATION ("bridgeInstallationCoronadoPageDuration"),
    /**
     * Each bridge installation run uses a model word in both constant and string. The begin and
     * help clicks here match the second page of the two-page runs below.
     */
    BRIDGE_INSTALLATION_CORONADO_BEGIN_CLICK ("bridgeInstallationCoronadoBeginClick"),
    BRIDGE_INSTALLATION_CORONADO_GET_HELP_CLICK ("bridgeInstallationCoronadoGetHelpClick"),
    BRIDGE_INSTALLATION_CORONADO_QUIT_CLICK ("bridgeInstallationCoronadoQuitClick"),

    //bridge installation cancri page 1
    BRIDGE_INSTALLATION_CANCRI_PAGE1 ("bridgeInstallationCancriPage1"),
    /**
     * Two-page runs number both the page constants and the quit clicks (`QUIT_CLICK1`,
     * `QUIT_CLICK2`) so each page's quit has its own string. The `OK` click occurs only on page 1
     * and begin and help only on page 2.
     */
    BRIDGE_INSTALLATION_CANCRI_PAGE1_DURATION ("bridgeInstallationCancriPage1Duration"),
    BRIDGE_INSTALLATION_CANCRI_OK_CLICK ("bridgeInstallationCancriOKClick"),
    BRIDGE_INSTALLATION_CANCRI_QUIT_CLICK1 ("bridgeInstallationCancriQuitClick1"),

    //bridge installation cancri page 2
    BRIDGE_INSTALLATION_CANCRI_PAGE2 ("bridgeInstallationCancriPage2"),
    BRIDGE_INSTALLATION_CANCRI_PAGE2_DURATION ("bridgeInstallationCancriPage2Duration"),
    /**
     * `STP` and `Stp` appear as written in both the constant and the string.
     */
    BRIDGE_INSTALLATION_CANCRI_BEGIN_STP_CLICK ("bridgeInstallationCancriBeginStpClick"),
    BRIDGE_INSTALLATION_CANCRI_GET_HELP_CLICK ("bridgeInstallationCancriGetHelpClick"),
    BRIDGE_INSTALLATION_CANCRI_QUIT_CLICK2 ("bridgeInstallationCancriQuitClick2"),

    //bridge installation venus page 1
    BRIDGE_INSTALLATION_VENUS_PAGE1 ("bridgeInstallationVenusPage1"),
    BRIDGE_INSTALLATION_VENUS_PAGE1_DURATION ("bridgeInstallationVenusPage1Duration"),
    BRIDGE_INSTALLATION_VENUS_OK_CLICK ("bridgeInstallationVenusOKClick"),
    BRIDGE_INSTALLATION_VENUS_QUIT_CLICK1 ("bridgeInstallationVenusQuitClick1"),

    //bridge installation venus page 2
    BRIDGE_INSTALLATION_VENUS_PAGE2 ("bridgeInstallationVenusPage2"),
    BRIDGE_INSTALLATION_VENUS_PAGE2_DURATION ("bridgeInstallationVenusPage2Duration"),
    /**
     * This second page mirrors the other two-page run entry for entry, with only the model word
     * changed in each string.
     */
    BRIDGE_INSTALLATION_VENUS_BEGIN_STP_CLICK ("bridgeInstallationVenusBeginStpClick"),
    BRIDGE_INSTALLATION_VENUS_GET_HELP_CLICK ("bridgeInstallationVenusGetHelpClick"),
    BRIDGE_INSTALLATION_VENUS_QUIT_CLICK2 ("bridgeInstallationVenusQuitClick2"),

    //bridge device list page
    BRIDGE_DEVICE_LIST_PAGE ("bridgeDeviceListPage"),
    /**
     * The device list run tracks a cannot-find click beside continue and quit, giving that dead
     * end its own string.
     */
    BRIDGE_DEVICE_LIST_PAGE_DURATION ("bridgeDeviceListPageDuration"),
    BRIDGE_DEVICE_LIST_CONTINUE_CLICK ("bridgeDeviceListContinueClick"),
    BRIDGE_DEVICE_LIST_CANT_FIND_CLICK ("bridgeDeviceListCantFindClick"),
    BRIDGE_DEVICE_LIST_QUIT_CLICK ("bridgeDeviceListQuitClick"),

    // WiFi setup begin page 1
    WIFI_SETUP_BEGIN_PAGE_1 ("WiFiSetupBeginPage1"),
    /**
     * The strings in these three numbered runs begin with an upper-case `WiFi`, unlike the
     * lower-case start of most other strings. Code that expects a lower-case first letter would
     * not match them.
     */
    WIFI_SETUP_BEGIN_PAGE_1_DURATION ("WiFiSetupBeginPage1Duration"),
    WIFI_SETUP_BEGIN_SETUP_CLICK_1 ("WiFiSetupBeginSetupClick1"),
    WIFI_SETUP_BEGIN_SKIP_CLICK_1 ("WiFiSetupBeginSkipClick1"),
    WIFI_SETUP_BEGIN_QUIT_CLICK_1 ("WiFiSetupBeginQuitClick1"),

    // WiFi setup begin page 2
    WIFI_SETUP_BEGIN_PAGE_2 ("WiFiSetupBeginPage2"),
    WIFI_SETUP_BEGIN_PAGE_2_DURATION ("WiFiSetupBeginPage2Duration"),
    /**
     * Pages 2 and 3 repeat page 1's setup, skip and quit clicks, and only the trailing digit tells
     * the three pages apart.
     */
    WIFI_SETUP_BEGIN_SETUP_CLICK_2 ("WiFiSetupBeginSetupClick2"),
    WIFI_SETUP_BEGIN_SKIP_CLICK_2 ("WiFiSetupBeginSkipClick2"),
    WIFI_SETUP_BEGIN_QUIT_CLICK_2 ("WiFiSetupBeginQuitClick2"),

    // WiFi setup begin page 3
    WIFI_SETUP_BEGIN_PAGE_3 ("WiFiSetupBeginPage3"),
    WIFI_SETUP_BEGIN_PAGE_3_DURATION ("WiFiSetupBeginPage3Duration"),
    WIFI_SETUP_BEGIN_SETUP_CLICK_3 ("WiFiSetupBeginSetupClick3"),
    WIFI_SETUP_BEGIN_SKIP_CLICK_3 ("WiFiSetupBeginSkipClick3"),
    WIFI_SETUP_BEGIN_QUIT_CLICK_3 ("WiFiSetupBeginQuitClick3"),

    // determinator begin page
    DETERMINATOR_BEGIN_PAGE ("determinatorBeginPage"),
    DETERMINATOR_BEGIN_PAGE_DURATION ("determinatorBeginPageDuration"),
    /**
     * The start, back and quit clicks here and the continue, back and quit clicks on the complete
     * page share the `determinator` prefix. Only `Begin` or `Complete` separates the two runs.
     */
    DETERMINATOR_BEGIN_START_CLICK ("determinatorBeginStartClick"),
    DETERMINATOR_BEGIN_BACK_CLICK ("determinatorBeginBackClick"),
    DETERMINATOR_BEGIN_QUIT_CLICK ("determinatorBeginQuitClick"),

    // determinator complete page
    DETERMINATOR_COMPLETE_PAGE ("determinatorCompletePage"),
    DETERMINATOR_COMPLETE_PAGE_DURATION ("determinatorCompletePageDuration"),
    DETERMINATOR_COMPLETE_CONTINUE_CLICK ("determinatorCompleteContinueClick"),
    DETERMINATOR_COMPLETE_BACK_CLICK ("determinatorCompleteBackClick"),
    DETERMINATOR_COMPLETE_QUIT_CLICK ("determinatorCompleteQuitClick"),

    // bridgeBeginSetupWiFi(WiFi) page 1
    BRIDGE_BEGIN_SETUP_WIFI_PAGE_1 ("bridgeBeginSetupWiFiPage1"),
    BRIDGE_BEGIN_SETUP_WIFI_PAGE_1_DURATION ("bridgeBeginSetupWiFiPage1Duration"),
    /**
     * The WiFi page number sits in the middle of these click strings
     * (`bridgeBeginSetupWiFi1ContinueClick`), not at the end as in the WiFi setup runs above.
     */
    BRIDGE_BEGIN_SETUP_WIFI_1_CONTINUE_CLICK ("bridgeBeginSetupWiFi1ContinueClick"),
    BRIDGE_BEGIN_SETUP_WIFI_1_QUIT_CLICK ("bridgeBeginSetupWiFi1QuitClick"),

    // bridgeBeginSetupWiFi(WiFi) page 2
    BRIDGE_BEGIN_SETUP_WIFI_PAGE_2 ("bridgeBeginSetupWiFiPage2"),
    BRIDGE_BEGIN_SETUP_WIFI_PAGE_2_DURATION ("bridgeBeginSetupWiFiPage2Duration"),
    /**
     * Page 2 repeats page 1's continue and quit pair with the digit changed.
     */
    BRIDGE_BEGIN_SETUP_WIFI_2_CONTINUE_CLICK ("bridgeBeginSetupWiFi2ContinueClick"),
    BRIDGE_BEGIN_SETUP_WIFI_2_QUIT_CLICK ("bridgeBeginSetupWiFi2QuitClick"),

    // bridge permission page
    BRIDGE_PERMISSION_PAGE ("bridgePermissionPage"),
    BRIDGE_PERMISSION_PAGE_DURATION ("bridgePermissionPageDuration"),
    /**
     * The permission run holds four clicks, including a manual entry path, each a separate string.
     */
    BRIDGE_PERMISSION_CONTINUE_CLICK ("bridgePermissionContinueClick"),
    BRIDGE_PERMISSION_ENTER_MANUALLY_CLICK ("bridgePermissionEnterManuallyClick"),
    BRIDGE_PERMISSION_BACK_CLICK ("bridgePermissionBackClick"),
    BRIDGE_PERMISSION_QUIT_CLICK ("bridgePermissionQuitClick"),

    // bridge wifi password page
    BRIDGE_WIFI_PASSWORD_PAGE ("bridgeWiFiPasswordPage"),
    BRIDGE_WIFI_PASSWORD_PAGE_DURATION ("bridgeWiFiPasswordPageDuration"),
    BRIDGE_WIFI_PASSWORD_CONTINUE_CLICK ("bridgeWiFiPasswordContinueClick"),
    /**
     * `PSWD` and `Pswd` appear as written. This click has its own string apart from the normal
     * continue click.
     */
    BRIDGE_WIFI_PASSWORD_WITHOUT_PSWD_CLICK ("bridgeWiFiPasswordWithoutPswdClick"),
    BRIDGE_WIFI_PASSWORD_BACK_CLICK ("bridgeWiFiPasswordBackClick"),
    BRIDGE_WIFI_PASSWORD_QUIT_CLICK ("bridgeWiFiPasswordQuitClick"),

    // bridge wifi select page
    BRIDGE_WIFI_SELECT_PAGE ("bridgeWiFiSelectPage"),
    BRIDGE_WIFI_SELECT_PAGE_DURATION ("bridgeWiFiSelectPageDuration"),
    /**
     * The select run repeats the permission run's continue, manual entry, back and quit set under
     * the `bridgeWiFiSelect` prefix.
     */
    BRIDGE_WIFI_SELECT_CONTINUE_CLICK ("bridgeWiFiSelectContinueClick"),
    BRIDGE_WIFI_SELECT_ENTER_MANUALLY_CLICK ("bridgeWiFiSelectEnterManuallyClick"),
    BRIDGE_WIFI_SELECT_BACK_CLICK ("bridgeWiFiSelectBackClick"),
    BRIDGE_WIFI_SELECT_QUIT_CLICK ("bridgeWiFiSelectQuitClick"),

    // bridge wifi complete page
    BRIDGE_WIFI_COMPLETE_PAGE ("bridgeWiFiCompletePage"),
    BRIDGE_WIFI_COMPLETE_PAGE_DURATION ("bridgeWiFiCompletePageDuration"),
    /**
     * The complete run has one continue click.
     */
    BRIDGE_WIFI_COMPLETE_CONTINUE_CLICK ("bridgeWiFiCompleteContinueClick"),

    // bridge test signal begin
    BRIDGE_TEST_SIGNAL_BEGIN_PAGE ("bridgeTestSignalBeginPage"),
    BRIDGE_TEST_SIGNAL_BEGIN_PAGE_DURATION ("bridgeTestSignalBeginPageDuration"),
    /**
     * The test signal run offers test, skip and quit. Skip has its own string, apart from the test
     * results runs.
     */
    BRIDGE_TEST_SIGNAL_BEGIN_TEST_SIGNALS_CLICK ("bridgeTestSignalBeginTestSignalsClick"),
    BRIDGE_TEST_SIGNAL_BEGIN_SKIP_CLICK ("bridgeTestSignalBeginSkipClick"),
    BRIDGE_TEST_SIGNAL_BEGIN_QUIT_CLICK ("bridgeTestSignalBeginQuitClick"),

    // bridge test bluetooth loading
    BRIDGE_TEST_BLUETOOTH_LOADING_PAGE ("bridgeTestBluetoothLoadingPage"),
    /**
     * The bluetooth test loading run has no clicks.
     */
    BRIDGE_TEST_BLUETOOTH_LOADING_PAGE_DURATION ("bridgeTestBluetoothLoadingPageDuration"),

    // bridge test bluetooth result page 1
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1 ("bridgeTestBluetoothResultPage1"),
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1_DURATION ("bridgeTestBluetoothResultPage1Duration"),
    /**
     * The three numbered result runs have the same continue, retest and quit clicks. The result
     * page number sits after `Result` in each click string, so retries on different result pages
     * stay distinct.
     */
    BRIDGE_TEST_BLUETOOTH_RESULT_1_CONTINUE_CLICK ("bridgeTestBluetoothResult1ContinueClick"),
    BRIDGE_TEST_BLUETOOTH_RESULT_1_RETEST_CLICK ("bridgeTestBluetoothResult1RetestClick"),
    BRIDGE_TEST_BLUETOOTH_RESULT_1_QUIT_CLICK ("bridgeTestBluetoothResult1QuitClick"),

    // bridge test bluetooth result page 2
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2 ("bridgeTestBluetoothResultPage2"),
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2_DURATION ("bridgeTestBluetoothResultPage2Duration"),
    BRIDGE_TEST_BLUETOOTH_RESULT_2_CONTINUE_CLICK ("bridgeTestBluetoothResult2ContinueClick"),
    BRIDGE_TEST_BLUETOOTH_RESULT_2_RETEST_CLICK ("bridgeTestBluetoothResult2RetestClick"),
    BRIDGE_TEST_BLUETOOTH_RESULT_2_QUIT_CLICK ("bridgeTestBluetoothResult2QuitClick"),

    // bridge test bluetooth result page 3
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3 ("bridgeTestBluetoothResultPage3"),
    /**
     * Third bluetooth result page; same layout as pages 1 and 2.
     */
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3_DURATION ("bridgeTestBluetoothResultPage3Duration"),
    BRIDGE_TEST_BLUETOOTH_RESULT_3_CONTINUE_CLICK ("bridgeTestBluetoothResult3ContinueClick"),
    BRIDGE_TEST_BLUETOOTH_RESULT_3_RETEST_CLICK ("bridgeTestBluetoothResult3RetestClick"),
    BRIDGE_TEST_BLUETOOTH_RESULT_3_QUIT_CLICK ("bridgeTestBluetoothResult3QuitClick"),

    // bridge test wifi loading
    BRIDGE_TEST_WIFI_LOADING_PAGE ("bridgeTestWiFiLoadingPage"),
    /**
     * The WiFi test loading run has no clicks, like its bluetooth counterpart.
     */
    BRIDGE_TEST_WIFI_LOADING_PAGE_DURATION ("bridgeTestWiFiLoadingPageDuration"),

    // bridge test wifi result page 1
    BRIDGE_TEST_WIFI_RESULT_PAGE_1 ("bridgeTestWiFiResultPage1"),
    BRIDGE_TEST_WIFI_RESULT_PAGE_1_DURATION ("bridgeTestWiFiResultPage1Duration"),
    /**
     * The WiFi result runs mirror the bluetooth result runs entry for entry, with `WiFi` in place
     * of `Bluetooth`.
     */
    BRIDGE_TEST_WIFI_RESULT_1_CONTINUE_CLICK ("bridgeTestWiFiResult1ContinueClick"),
    BRIDGE_TEST_WIFI_RESULT_1_RETEST_CLICK ("bridgeTestWiFiResult1RetestClick"),
    BRIDGE_TEST_WIFI_RESULT_1_QUIT_CLICK ("bridgeTestWiFiResult1QuitClick"),

    // bridge test wifi result page 2
    BRIDGE_TEST_WIFI_RESULT_PAGE_2 ("bridgeTestWiFiResultPage2"),
    BRIDGE_TEST_WIFI_RESULT_PAGE_2_DURATION ("bridgeTestWiFiResultPage2Duration"),
    BRIDGE_TEST_WIFI_RESULT_2_CONTINUE_CLICK ("bridgeTestWiFiResult2ContinueClick"),
    BRIDGE_TEST_WIFI_RESULT_2_RETEST_CLICK ("bridgeTestWiFiResult2RetestClick"),
    BRIDGE_TEST_WIFI_RESULT_2_QUIT_CLICK ("bridgeTestWiFiResult2QuitClick"),

    // bridge test wifi result page 3
    BRIDGE_TEST_WIFI_RESULT_PAGE_3 ("bridgeTestWiFiResultPage3"),
    /**
     * Third WiFi result page; same three clicks.
     */
    BRIDGE_TEST_WIFI_RESULT_PAGE_3_DURATION ("bridgeTestWiFiResultPage3Duration"),
    BRIDGE_TEST_WIFI_RESULT_3_CONTINUE_CLICK ("bridgeTestWiFiResult3ContinueClick"),
    BRIDGE_TEST_WIFI_RESULT_3_RETEST_CLICK ("bridgeTestWiFiResult3RetestClick"),
    BRIDGE_TEST_WIFI_RESULT_3_QUIT_CLICK ("bridgeTestWiFiResult3QuitClick"),

    // bridge complete page
    BRIDGE_COMPLETE_PAGE ("bridgeCompletePage"),
    BRIDGE_COMPLETE_PAGE_DURATION ("bridgeCompletePageDuration"),
    /**
     * The repeated word in the constant and string (`CompleteComplete`) comes from the run prefix
     * followed by the button name.
     */
    BRIDGE_COMPLETE_COMPLETE_CLICK ("bridgeCompleteCompleteClick"),

    // optimized installation guide page
    INSTALLATION_GUIDE_OPTIMIZED_PAGE ("installationGuidePage"),
    /**
     * Constants in this run contain `OPTIMIZED`, but the strings do not
     * (`installationGuidePage...`), so the word cannot be used to search the emitted values.
     */
    INSTALLATION_GUIDE_OPTIMIZED_PAGE_DURATION ("installationGuidePageDuration"),
    INSTALLATION_GUIDE_OPTIMIZED_VIEW_CLICK ("installationGuideViewClick"),
    INSTALLATION_GUIDE_OPTIMIZED_SKIP_CLICK ("installationGuideSkipClick"),
    INSTALLATION_GUIDE_OPTIMIZED_QUIT_CLICK ("installationGuideQuitClick"),

    // DoorSense guide page
    DOORSENSE_GUIDE_PAGE ("doorsenseGuidePage"),
    DOORSENSE_GUIDE_PAGE_DURATION ("doorsenseGuidePageDuration"),
    /**
     * The guide run uses the same view, skip and quit trio as the run above, under its own prefix.
     */
    DOORSENSE_GUIDE_VIEW_CLICK ("doorsenseGuideViewClick"),
    DOORSENSE_GUIDE_SKIP_CLICK ("doorsenseGuideSkipClick"),
    DOORSENSE_GUIDE_QUIT_CLICK ("doorsenseGuideQuitClick"),

    // select WiFi mode page 1
    SELECT_WIFI_MODE_PAGE_1 ("selectWiFiModePage1"),
    SELECT_WIFI_MODE_PAGE_1_DURATION ("selectWiFiModePage1Duration"),
    /**
     * Three mode choices, built-in, existing and new, each get a separate click string on this
     * page.
     */
    SELECT_WIFI_MODE_PAGE_1_BUILTIN_CLICK ("selectWiFiModePage1BuiltinClick"),
    SELECT_WIFI_MODE_PAGE_1_EXISTING_CLICK ("selectWiFiModePage1ExistingClick"),
    SELECT_WIFI_MODE_PAGE_1_NEW_CLICK ("selectWiFiModePage1NewClick"),
    /**
     * The back and quit strings drop `Page` (`selectWiFiMode1BackClick`), while the page, duration
     * and choice strings keep it, so a prefix of `selectWiFiModePage1` misses these two.
     */
    SELECT_WIFI_MODE_PAGE_1_BACK_CLICK ("selectWiFiMode1BackClick"),
    SELECT_WIFI_MODE_PAGE_1_QUIT_CLICK ("selectWiFiMode1QuitClick"),

    // Built-in WiFi permission page
    BUILTIN_WIFI_PERMISSION_PAGE ("builtinWiFiPermissionPage"),
    BUILTIN_WIFI_PERMISSION_PAGE_DURATION ("builtinWiFiPermissionPageDuration"),
    BUILTIN_WIFI_PERMISSION_CONTINUE_CLICK ("builtinWiFiPermissionContinueClick"),
    /**
     * The constant says `ENTER_CLICK`, but the string is
     * `builtinWiFiPermissionEnterManuallyClick`.
     */
    BUILTIN_WIFI_PERMISSION_ENTER_CLICK ("builtinWiFiPermissionEnterManuallyClick"),
    BUILTIN_WIFI_PERMISSION_BACK_CLICK ("builtinWiFiPermissionBackClick"),
    BUILTIN_WIFI_PERMISSION_QUIT_CLICK ("builtinWiFiPermissionQuitClick"),

    // YaleDot begin page
    YALE_DOT_BEGIN_PAGE ("yaledotBeginPage"),
    YALE_DOT_BEGIN_PAGE_DURATION ("yaledotBeginPageDuration"),
    YALE_DOT_BEGIN_ENABLE_CLICK ("yaledotBeginEnableClick"),
    /**
     * This skip entry sits in this run, but its constant and string use a different prefix from
     * the run's other entries. Grouping by string prefix would place it outside this screen.
     */
    HOME_KIT_BEGIN_SKIP_CLICK ("homekitBeginSkipClick"),

    // YaleDot complete page
    YALE_DOT_COMPLETE_PAGE ("yaledotCompletePage"),
    YALE_DOT_COMPLETE_PAGE_DURATION ("yaledotCompletePageDuration"),
    /**
     * The complete run has one done click.
     */
    YALE_DOT_COMPLETE_DONE_CLICK ("yaledotCompleteDoneClick"),

    // Ceres Keypad begin page
    CERES_KEYPAD_BEGIN_PAGE ("ceresKeypadCodeBeginPage"),
    CERES_KEYPAD_BEGIN_PAGE_DURATION ("ceresKeypadCodeBeginPageDuration"),
    /**
     * These strings add `Code` to the prefix, and the continue string ends in `1`. The matching
     * continue on the complete page ends in `2`, so the two continue clicks stay distinct.
     */
    CERES_KEYPAD_BEGIN_CONTINUE_CLICK ("ceresKeypadCodeContinueClick1"),
    CERES_KEYPAD_BEGIN_SKIP_CLICK ("ceresKeypadCodeSkipClick"),
    CERES_KEYPAD_BEGIN_QUIT_CLICK ("ceresKeypadCodeBeginQuitClick"),

    // Ceres Keypad complete page
    CERES_KEYPAD_COMPLETE_PAGE ("ceresKeypadCodeCompletePage"),
    CERES_KEYPAD_COMPLETE_PAGE_DURATION ("ceresKeypadCodeCompletePageDuration"),
    /**
     * The constant says `COMPLETE_CONTINUE`, but the string is `...ContinueClick2`, the numbered
     * partner of the begin page's `...ContinueClick1`.
     */
    CERES_KEYPAD_COMPLETE_CONTINUE_CLICK ("ceresKeypadCodeContinueClick2"),
    CERES_KEYPAD_COMPLETE_HELP_CLICK ("ceresKeypadCodeGetHelpClick"),
    CERES_KEYPAD_COMPLETE_QUIT_CLICK ("ceresKeypadCodeCompleteQuitClick"),

    // DPS begin page
    DPS_BEGIN_PAGE ("DPSBeginPage"),
    /**
     * These strings start with an upper-case prefix, `DPS`, like the WiFi setup runs.
     */
    DPS_BEGIN_PAGE_DURATION ("DPSBeginPageDuration"),
    DPS_BEGIN_BEGIN_SETUP_CLICK ("DPSBeginBeginSetupClick"),
    DPS_BEGIN_QUIT_CLICK ("DPSBeginQuitClick"),

    // DPS complete page
    DPS_COMPLETE_PAGE ("DPSCompletePage"),
    DPS_COMPLETE_PAGE_DURATION ("DPSCompletePageDuration"),
    /**
     * The last entry is followed by a trailing comma and then the closing brace, which Kotlin
     * accepts. A new run can be added here without touching existing lines.
     */
    DPS_COMPLETE_DONE_CLICK ("DPSCompleteDoneClick"),


}
