/*
 * Holds typed references to the views of the debug screen, so callers use fields instead of
 * repeated id lookups. inflate builds R.layout.activity_debug and hands the root to bind. bind
 * looks up each required child by id in a fixed order and stops at the first one it cannot find.
 * When every lookup succeeds, bind passes the views to the constructor; otherwise it throws an
 * exception naming the absent id. Beyond these view references the binding keeps no state of its
 * own, and it never reads or changes what the views show.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * Every field is final and set once by the constructor, and getRoot returns the same root view
 * that bind was given.
 */
public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Root of the layout: the view bind received, cast to CoordinatorLayout. getRoot hands it back.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView buttonEmailLogs;

  @NonNull
  public final TextView buttonEmailLogsButton;

  @NonNull
  public final TextView buttonSave;

  /**
   * Same object as rootView. bind takes it from the root cast rather than from an id lookup, so
   * this field can never trigger the missing-view error.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  @NonNull
  public final TextView currentGlobalConfig;

  @NonNull
  public final TextView currentGlobalConfigDetails;

  @NonNull
  public final RelativeLayout debugActionBar;

  @NonNull
  public final ImageButton debugActionBarButton;

  @NonNull
  public final TextView debugActionBarTitle;

  @NonNull
  public final FrameLayout debugBackButtonRipple;

  /**
   * The binding exposes both content containers but decides nothing about which of them is shown.
   */
  @NonNull
  public final RelativeLayout debugCustomerContent;

  @NonNull
  public final FrameLayout debugCustomerFeedbackDislikeButton;

  @NonNull
  public final FrameLayout debugCustomerFeedbackLoveButton;

  @NonNull
  public final TextView debugCustomerMessage;

  /**
   * The binding only exposes the Switch widgets and never reads or sets their checked state.
   */
  @NonNull
  public final Switch debugDisableGlobalConfig;

  @NonNull
  public final Switch debugDisableNativeAuthentication;

  @NonNull
  public final RelativeLayout debugEmployeeContent;

  @NonNull
  public final Switch debugEnableUpgradeVersion;

  @NonNull
  public final TextView debugInstallDateText;

  @NonNull
  public final Switch debugLogServerResponses;

  @NonNull
  public final Switch debugPromptForFeedbackSwitch;

  @NonNull
  public final Switch debugRemoteLogStaging;

  @NonNull
  public final Switch debugShowToast;

  /**
   * The binding attaches no adapter or listener to this Spinner.
   */
  @NonNull
  public final Spinner debugSpinnerApiRoot;

  @NonNull
  public final Switch debugZhugeLiveDebug;

  @NonNull
  public final Switch disableAccountSetupV2;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final Switch switchAutoUnlockDebugging;

  @NonNull
  public final Switch switchAutoUnlockDeveloperMode;

  @NonNull
  public final Switch switchChooseLock;

  @NonNull
  public final Switch switchDisableFirmwareUpdates;

  @NonNull
  public final Switch switchForceOffline;

  @NonNull
  public final Switch switchVulcanDebugging;

  /**
   * Declared as Button, while buttonEmailLogs and buttonSave are bound as TextView, so the view
   * with this id must be a Button or a subclass of it.
   */
  @NonNull
  public final Button updateGlobalConfigButton;

  public ActivityDebugBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView buttonEmailLogs,
      @NonNull TextView buttonEmailLogsButton, @NonNull TextView buttonSave,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull TextView currentGlobalConfig,
      @NonNull TextView currentGlobalConfigDetails, @NonNull RelativeLayout debugActionBar,
      @NonNull ImageButton debugActionBarButton, @NonNull TextView debugActionBarTitle,
      @NonNull FrameLayout debugBackButtonRipple, @NonNull RelativeLayout debugCustomerContent,
      @NonNull FrameLayout debugCustomerFeedbackDislikeButton,
      @NonNull FrameLayout debugCustomerFeedbackLoveButton, @NonNull TextView debugCustomerMessage,
      @NonNull Switch debugDisableGlobalConfig, @NonNull Switch debugDisableNativeAuthentication,
      @NonNull RelativeLayout debugEmployeeContent, @NonNull Switch debugEnableUpgradeVersion,
      @NonNull TextView debugInstallDateText, @NonNull Switch debugLogServerResponses,
      @NonNull Switch debugPromptForFeedbackSwitch, @NonNull Switch debugRemoteLogStaging,
      @NonNull Switch debugShowToast, @NonNull Spinner debugSpinnerApiRoot,
      @NonNull Switch debugZhugeLiveDebug, @NonNull Switch disableAccountSetupV2,
      @NonNull LinearLayout footerContainer, @NonNull Switch switchAutoUnlockDebugging,
      @NonNull Switch switchAutoUnlockDeveloperMode, @NonNull Switch switchChooseLock,
      @NonNull Switch switchDisableFirmwareUpdates, @NonNull Switch switchForceOffline,
      @NonNull Switch switchVulcanDebugging, @NonNull Button updateGlobalConfigButton) {
    this.rootView = rootView;
    this.buttonEmailLogs = buttonEmailLogs;
    this.buttonEmailLogsButton = buttonEmailLogsButton;
    this.buttonSave = buttonSave;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.currentGlobalConfig = currentGlobalConfig;
    this.currentGlobalConfigDetails = currentGlobalConfigDetails;
    this.debugActionBar = debugActionBar;
    this.debugActionBarButton = debugActionBarButton;
    this.debugActionBarTitle = debugActionBarTitle;
    this.debugBackButtonRipple = debugBackButtonRipple;
    this.debugCustomerContent = debugCustomerContent;
    this.debugCustomerFeedbackDislikeButton = debugCustomerFeedbackDislikeButton;
    this.debugCustomerFeedbackLoveButton = debugCustomerFeedbackLoveButton;
    this.debugCustomerMessage = debugCustomerMessage;
    this.debugDisableGlobalConfig = debugDisableGlobalConfig;
    this.debugDisableNativeAuthentication = debugDisableNativeAuthentication;
    this.debugEmployeeContent = debugEmployeeContent;
    this.debugEnableUpgradeVersion = debugEnableUpgradeVersion;
    this.debugInstallDateText = debugInstallDateText;
    this.debugLogServerResponses = debugLogServerResponses;
    this.debugPromptForFeedbackSwitch = debugPromptForFeedbackSwitch;
    this.debugRemoteLogStaging = debugRemoteLogStaging;
    this.debugShowToast = debugShowToast;
    this.debugSpinnerApiRoot = debugSpinnerApiRoot;
    this.debugZhugeLiveDebug = debugZhugeLiveDebug;
    this.disableAccountSetupV2 = disableAccountSetupV2;
    this.footerContainer = footerContainer;
    this.switchAutoUnlockDebugging = switchAutoUnlockDebugging;
    this.switchAutoUnlockDeveloperMode = switchAutoUnlockDeveloperMode;
    this.switchChooseLock = switchChooseLock;
    this.switchDisableFirmwareUpdates = switchDisableFirmwareUpdates;
    this.switchForceOffline = switchForceOffline;
    this.switchVulcanDebugging = switchVulcanDebugging;
    this.updateGlobalConfigButton = updateGlobalConfigButton;
  }

  /**
   * Implements ViewBinding with the return type narrowed to CoordinatorLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params to the root even when attachToParent is false. When
   * attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards, so bind receives the layout's own root
    // rather than the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is absent the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy matches activity_debug, not only one made by inflate. If the
   * first three lookups succeed and the root is not a CoordinatorLayout, the cast that follows
   * them throws ClassCastException.
   */
  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left early it still holds the id that failed.
    int id;
    // Labelled block: any absent view breaks out to the error path below, and only a complete set
    // of views reaches the return inside.
    missingId: {
      // Lookups follow field order, so when several views are absent the error reports the first
      // in this sequence. For example, if both button_save and debug_show_toast are absent, the
      // message names button_save.
      id = R.id.button_email_logs;
      TextView buttonEmailLogs = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailLogs == null) {
        break missingId;
      }

      id = R.id.button_email_logs_button;
      TextView buttonEmailLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailLogsButton == null) {
        break missingId;
      }

      id = R.id.button_save;
      TextView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // Not a lookup: the root itself fills this field, so no id check is needed.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      id = R.id.current_global_config;
      TextView currentGlobalConfig = ViewBindings.findChildViewById(rootView, id);
      if (currentGlobalConfig == null) {
        break missingId;
      }

      id = R.id.current_global_config_details;
      TextView currentGlobalConfigDetails = ViewBindings.findChildViewById(rootView, id);
      if (currentGlobalConfigDetails == null) {
        break missingId;
      }

      id = R.id.debug_action_bar;
      RelativeLayout debugActionBar = ViewBindings.findChildViewById(rootView, id);
      if (debugActionBar == null) {
        break missingId;
      }

      id = R.id.debug_action_bar_button;
      ImageButton debugActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (debugActionBarButton == null) {
        break missingId;
      }

      id = R.id.debug_action_bar_title;
      TextView debugActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugActionBarTitle == null) {
        break missingId;
      }

      id = R.id.debug_back_button_ripple;
      FrameLayout debugBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (debugBackButtonRipple == null) {
        break missingId;
      }

      id = R.id.debug_customer_content;
      RelativeLayout debugCustomerContent = ViewBindings.findChildViewById(rootView, id);
      if (debugCustomerContent == null) {
        break missingId;
      }

      id = R.id.debug_customer_feedback_dislike_button;
      FrameLayout debugCustomerFeedbackDislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (debugCustomerFeedbackDislikeButton == null) {
        break missingId;
      }

      id = R.id.debug_customer_feedback_love_button;
      FrameLayout debugCustomerFeedbackLoveButton = ViewBindings.findChildViewById(rootView, id);
      if (debugCustomerFeedbackLoveButton == null) {
        break missingId;
      }

      id = R.id.debug_customer_message;
      TextView debugCustomerMessage = ViewBindings.findChildViewById(rootView, id);
      if (debugCustomerMessage == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view that has this id but a different class fails here
      // with ClassCastException rather than with the missing-view error.
      id = R.id.debug_disable_global_config;
      Switch debugDisableGlobalConfig = ViewBindings.findChildViewById(rootView, id);
      if (debugDisableGlobalConfig == null) {
        break missingId;
      }

      id = R.id.debug_disable_native_authentication;
      Switch debugDisableNativeAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (debugDisableNativeAuthentication == null) {
        break missingId;
      }

      id = R.id.debug_employee_content;
      RelativeLayout debugEmployeeContent = ViewBindings.findChildViewById(rootView, id);
      if (debugEmployeeContent == null) {
        break missingId;
      }

      id = R.id.debug_enable_upgrade_version;
      Switch debugEnableUpgradeVersion = ViewBindings.findChildViewById(rootView, id);
      if (debugEnableUpgradeVersion == null) {
        break missingId;
      }

      id = R.id.debug_install_date_text;
      TextView debugInstallDateText = ViewBindings.findChildViewById(rootView, id);
      if (debugInstallDateText == null) {
        break missingId;
      }

      id = R.id.debug_log_server_responses;
      Switch debugLogServerResponses = ViewBindings.findChildViewById(rootView, id);
      if (debugLogServerResponses == null) {
        break missingId;
      }

      id = R.id.debug_prompt_for_feedback_switch;
      Switch debugPromptForFeedbackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugPromptForFeedbackSwitch == null) {
        break missingId;
      }

      id = R.id.debug_remote_log_staging;
      Switch debugRemoteLogStaging = ViewBindings.findChildViewById(rootView, id);
      if (debugRemoteLogStaging == null) {
        break missingId;
      }

      id = R.id.debug_show_toast;
      Switch debugShowToast = ViewBindings.findChildViewById(rootView, id);
      if (debugShowToast == null) {
        break missingId;
      }

      id = R.id.debug_spinner_api_root;
      Spinner debugSpinnerApiRoot = ViewBindings.findChildViewById(rootView, id);
      if (debugSpinnerApiRoot == null) {
        break missingId;
      }

      id = R.id.debug_zhuge_live_debug;
      Switch debugZhugeLiveDebug = ViewBindings.findChildViewById(rootView, id);
      if (debugZhugeLiveDebug == null) {
        break missingId;
      }

      id = R.id.disable_account_setup_v2;
      Switch disableAccountSetupV2 = ViewBindings.findChildViewById(rootView, id);
      if (disableAccountSetupV2 == null) {
        break missingId;
      }

      id = R.id.footer_container;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.switch_auto_unlock_debugging;
      Switch switchAutoUnlockDebugging = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoUnlockDebugging == null) {
        break missingId;
      }

      id = R.id.switch_auto_unlock_developer_mode;
      Switch switchAutoUnlockDeveloperMode = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoUnlockDeveloperMode == null) {
        break missingId;
      }

      id = R.id.switch_choose_lock;
      Switch switchChooseLock = ViewBindings.findChildViewById(rootView, id);
      if (switchChooseLock == null) {
        break missingId;
      }

      id = R.id.switch_disable_firmware_updates;
      Switch switchDisableFirmwareUpdates = ViewBindings.findChildViewById(rootView, id);
      if (switchDisableFirmwareUpdates == null) {
        break missingId;
      }

      id = R.id.switch_force_offline;
      Switch switchForceOffline = ViewBindings.findChildViewById(rootView, id);
      if (switchForceOffline == null) {
        break missingId;
      }

      id = R.id.switch_vulcan_debugging;
      Switch switchVulcanDebugging = ViewBindings.findChildViewById(rootView, id);
      if (switchVulcanDebugging == null) {
        break missingId;
      }

      // This is the thirty-third and last lookup. Reaching the return means every required view
      // was found, so no field of the result is null.
      id = R.id.update_global_config_button;
      Button updateGlobalConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (updateGlobalConfigButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and coordinatorLayoutA are
      // the same reference.
      return new ActivityDebugBinding((CoordinatorLayout) rootView, buttonEmailLogs,
          buttonEmailLogsButton, buttonSave, coordinatorLayoutA, currentGlobalConfig,
          currentGlobalConfigDetails, debugActionBar, debugActionBarButton, debugActionBarTitle,
          debugBackButtonRipple, debugCustomerContent, debugCustomerFeedbackDislikeButton,
          debugCustomerFeedbackLoveButton, debugCustomerMessage, debugDisableGlobalConfig,
          debugDisableNativeAuthentication, debugEmployeeContent, debugEnableUpgradeVersion,
          debugInstallDateText, debugLogServerResponses, debugPromptForFeedbackSwitch,
          debugRemoteLogStaging, debugShowToast, debugSpinnerApiRoot, debugZhugeLiveDebug,
          disableAccountSetupV2, footerContainer, switchAutoUnlockDebugging,
          switchAutoUnlockDeveloperMode, switchChooseLock, switchDisableFirmwareUpdates,
          switchForceOffline, switchVulcanDebugging, updateGlobalConfigButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent layout view is reported as NullPointerException, matching the null that the lookup
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
