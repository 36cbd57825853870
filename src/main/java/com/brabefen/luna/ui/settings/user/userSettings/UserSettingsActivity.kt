/*
 * Renders the signed-in user's settings from the view model's LiveData of ViewModelResult, sending
 * each success state either to view updates or to another screen. A picture change passes through
 * the options dialog, then a permission launcher, then the camera or gallery launcher, and ends in
 * the view model's uploadUri. The two MutableStateFlows are shared between those permission
 * launchers and the compose permission dialogs. onCreate must register every result launcher
 * before the activity starts.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import com.afollestad.materialdialogs.MaterialDialog
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityUserSettingsBinding
import com.brabefen.luna.iam.InAppMarketingViewModel
import com.brabefen.luna.model.User
import com.brabefen.luna.onboard.SetupOnboardHelper
import com.brabefen.luna.ui.PermissionComposeViewUseCase
import com.brabefen.luna.ui.PermissionDialogState
import com.brabefen.luna.ui.common.PermissionCheckingType
import com.brabefen.luna.ui.settings.user.ChangePasswordActivity
import com.brabefen.luna.ui.settings.user.linkedAccount.LinkedAccountActivity
import com.brabefen.luna.ui.settings.user.password.UpdatePasswordActivity
import com.brabefen.luna.ui.settings.user.password.navigation.PasswordNavigation
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.VerifyEmailActivity
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.PermissionResultLauncher
import com.brabefen.luna.utils.libextensions.Lunabar
import com.brabefen.luna.utils.registerForPermissionResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.flow.MutableStateFlow
import org.slf4j.LoggerFactory
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * The signed-in user's own settings: name, e-mail, phone, region, profile picture, password,
 * linked accounts, marketing consents and sign-out. Everything it shows comes from
 * UserSettingViewModel's view states; the view model is created with the "show region" flag of
 * the launching intent (see createIntent and UserSettingViewModelCreator).
 */
@AndroidEntryPoint
class UserSettingsActivity : Hilt_UserSettingsActivity() {

    /**
     * Used only for LogoutAndGoOnboard, to get the intent of the onboarding screen.
     */
    @Inject
    lateinit var setupOnboardHelper: SetupOnboardHelper

    /**
     * Assigned first thing in onCreate after super; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityUserSettingsBinding

    /**
     * Built lazily on first access, which in onCreate is the viewState observer; the creation
     * callback is added to the default extras.
     */
    val viewModel: UserSettingViewModel by ViewModelLazy(
        UserSettingViewModel::class,
        DefaultViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this),
        DefaultViewModelExtrasProvider({
            // The creator receives this activity, so the view model sees the intent that launched
            // it.
            defaultViewModelCreationExtras.withCreationCallback(UserSettingViewModelCreator(this))
        }, this)
    )

    /**
     * A separate view model whose only job here is the marketing consent visibility.
     */
    private val inAppMarketingViewModel: InAppMarketingViewModel by viewModels()

    /**
     * NONE until a permission request sets REQUEST (show rationale) or OPEN_SETTING (permanently
     * denied).
     */
    val cameraPermissionState = MutableStateFlow(PermissionDialogState.NONE)
    val photoPermissionState = MutableStateFlow(PermissionDialogState.NONE)

    /**
     * Invoked like a function with the activity, from the picture options dialog.
     */
    lateinit var cameraPermissionLauncher: PermissionResultLauncher
    lateinit var photoPermissionResultLauncher: PermissionResultLauncher

    /**
     * Camera preview yields a Bitmap and the gallery a Uri; both yield null when the user cancels.
     */
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Void?>
    private lateinit var choosePhotoLauncher: ActivityResultLauncher<String>

    /**
     * Null until the first UserInfo state, so tapping the e-mail before then passes a null e-mail.
     */
    private var currentUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Launchers register before STARTED, as AndroidX requires.
        takePhotoLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            bitmap?.let { uploadBitmap(it) }
        }
        // The gallery Uri goes straight to the view model, while the camera Bitmap is first
        // written to a file so both paths upload a Uri.
        choosePhotoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let { viewModel.uploadUri(this, it) }
        }
        // TakePicturePreview takes Void?, hence launch(null) once the camera permission is
        // granted.
        cameraPermissionLauncher = registerForPermissionResult(
            permission = listOf(Compatibility.getCameraPermission()),
            granted = { takePhotoLauncher.launch(null) },
            showRationale = { cameraPermissionState.value = PermissionDialogState.REQUEST },
            showGoToSettings = { cameraPermissionState.value = PermissionDialogState.OPEN_SETTING }
        )
        // The permission list depends on the platform version through Compatibility; the gallery
        // is limited to image MIME types.
        photoPermissionResultLauncher = registerForPermissionResult(
            permission = Compatibility.getReadMediaImagePermissionList(this),
            granted = { choosePhotoLauncher.launch("image/*") },
            showRationale = { photoPermissionState.value = PermissionDialogState.REQUEST },
            showGoToSettings = { photoPermissionState.value = PermissionDialogState.OPEN_SETTING }
        )

        // The permission dialogs follow the two state flows; their buttons request the permission,
        // open the system settings or reset the flow.
        PermissionComposeViewUseCase()(
            binding.composeView,
            mapOf(
                PermissionCheckingType.TakePhoto to cameraPermissionState,
                PermissionCheckingType.ChoosePhoto to photoPermissionState
            ),
            launcher = PermissionRequestHandler(this),
            openSetting = PermissionSettingsLauncher(this),
            onCanceled = PermissionDialogReset(this)
        )

        // Closing just finishes the activity, with no result.
        binding.userSettingsActionBar.headerRightCloseContainer.setOnClickListener { finish() }
        binding.userSettingsEmail.setOnClickListener {
            // Passes the e-mail from the last UserInfo state, not the text currently shown.
            startActivity(VerifyEmailActivity.createIntent(this, currentUser?.email))
        }
        binding.userSettingsLinkedAccountContainer.setOnClickListener {
            startActivity(LinkedAccountActivity.createIntent(this))
        }
        // The outcome comes back through viewState as LogoutAndGoOnboard or LogoutFailure.
        binding.userSettingsSignout.setOnClickListener { viewModel.logout() }
        // The view model answers with one of the Navigate password states, which pick the screen.
        binding.userSettingsSheet.fabMenuPasswordContainer.setOnClickListener { viewModel.navigateToEditPassword() }
        binding.userSettingsSheet.userSettingsFab.setOnClickListener { showPictureOptions() }

        viewModel.viewState.observe(this) { result -> onViewState(result) }

        // Observing before fetching; the fetch result drives the consent rows through
        // ConsentVisibilityHandler.
        inAppMarketingViewModel.marketingAvailabilityLiveData.observe(this) {
            ConsentVisibilityHandler(binding, this).invoke(it)
        }
        inAppMarketingViewModel.fetchMarketingAvailability()
    }

    private fun onViewState(result: ViewModelResult<UserSettingViewModel.ViewState>) {
        // The progress bar is visible only for Processing, so Success and Failure both hide it.
        binding.progressBar.visibility = if (result is ViewModelResult.Processing) View.VISIBLE else View.GONE
        // Any other result kind only changes the progress bar.
        when (result) {
            is ViewModelResult.Success -> onViewStateSuccess(result.value)
            is ViewModelResult.Failure -> {
                // Logs the whole Failure result before showing a generic error.
                logger.error("user settings failure: {}", result)
                Lunabar.with(binding.coordinatorLayoutA)
                    .message(R.string.error_something_went_wrong)
                    .show()
            }
            else -> Unit
        }
    }

    private fun onViewStateSuccess(state: UserSettingViewModel.ViewState) {
        // States not listed here are ignored.
        when (state) {
            is UserSettingViewModel.ViewState.UserInfo -> showUser(state.user, state.userRegionEnabled)
            is UserSettingViewModel.ViewState.UpdateUserNameSuccess -> binding.userSettingsName.text = state.fullName
            is UserSettingViewModel.ViewState.UpdatedUserRegion -> binding.userSettingsRegion.text = state.country.name
            is UserSettingViewModel.ViewState.UpdatedUserRegionRestart -> {
                binding.userSettingsRegion.text = state.country.name
                // recreate() rebuilds the activity and runs onCreate again, so the text set just
                // above lasts only until the new instance binds its views.
                recreate()
            }
            is UserSettingViewModel.ViewState.UploadPictureSuccess -> showPicture(state.url)
            is UserSettingViewModel.ViewState.DeletePictureSuccess -> showPicture(null)
            is UserSettingViewModel.ViewState.ValidateEmailCodeSuccess -> binding.userSettingsEmail.text = state.email
            is UserSettingViewModel.ViewState.ValidatePhoneCodeSuccess -> binding.userSettingsPhoneContainerPhone.text = state.phoneNumber
            is UserSettingViewModel.ViewState.NavigateScreen -> startActivity(state.intent)
            is UserSettingViewModel.ViewState.NavigateCreatePasswordScreen ->
                startActivity(UpdatePasswordActivity.createIntent(this, PasswordNavigation.CreateNewPasswordScreen()))
            is UserSettingViewModel.ViewState.NavigateVerifyPasswordScreen ->
                startActivity(UpdatePasswordActivity.createIntent(this, PasswordNavigation.VerifyPasswordScreen))
            is UserSettingViewModel.ViewState.NavigateChangePasswordOldScreen ->
                startActivity(ChangePasswordActivity.createIntent(this, true))
            is UserSettingViewModel.ViewState.LogoutAndGoOnboard ->
                setupOnboardHelper.getSetupOnboardIntent(this).observe(this) { intent ->
                    startActivity(intent)
                    // The observer runs on each emission, and the first one already finishes the
                    // activity after starting onboarding.
                    finish()
                }
            is UserSettingViewModel.ViewState.LogoutFailure ->
                Lunabar.with(binding.coordinatorLayoutA)
                    .message(R.string.all_operation_failed)
                    .show()
            else -> Unit
        }
    }

    private fun showUser(user: User, userRegionEnabled: Boolean) {
        // Kept for the e-mail click handler.
        currentUser = user
        binding.userSettingsName.text = user.fullName()
        binding.userSettingsEmail.text = user.email
        binding.userSettingsPhoneContainerPhone.text = user.phoneNumber
        // The region text and its icon are shown or hidden together.
        val regionVisibility = if (userRegionEnabled) View.VISIBLE else View.GONE
        binding.userSettingsRegion.visibility = regionVisibility
        binding.userSettingsIconRegion.visibility = regionVisibility
        // A null augLocale sets null text, which empties the region field.
        binding.userSettingsRegion.text = user.augLocale?.toLocale()?.displayCountry
        showPicture(user.pictureUrl)
    }

    /**
     * DeletePictureSuccess passes null here to take the picture off the view.
     */
    private fun showPicture(url: String?) {
        Glide.with(binding.userSettingsSheet.userSettingsUserPicture)
            .load(url)
            .apply(RequestOptions.circleCropTransform())
            .into(binding.userSettingsSheet.userSettingsUserPicture)
    }

    /**
     * Camera, photo library, or deleting the current picture.
     */
    private fun showPictureOptions() {
        // Item indexes follow the order of the three strings: 0 camera, 1 gallery, 2 delete.
        MaterialDialog.Builder(this)
            .items(getString(R.string.signup_collectphoto_take_photo), getString(R.string.signup_collectphoto_select_from_gallery), getString(R.string.delete_photo_title))
            .itemsCallback { _, _, which, _ ->
                when (which) {
                    // Each launcher checks the permission first; the camera or gallery opens only
                    // once it is granted.
                    0 -> cameraPermissionLauncher(this)
                    1 -> photoPermissionResultLauncher(this)
                    else -> viewModel.deletePicture()
                }
            }
            .negativeText(R.string.all_cancel)
            .show()
    }

    private fun uploadBitmap(bitmap: Bitmap) {
        // The timestamp gives each capture its own file in the cache directory; PNG at quality 100
        // is lossless.
        val file = File(cacheDir, "profile_capture_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A file Uri pointing into the cache directory, passed on exactly like a gallery pick.
        viewModel.uploadUri(this, Uri.fromFile(file))
    }

    companion object {
        private val logger = LoggerFactory.getLogger(UserSettingsActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context, showRegion: Boolean): Intent =
            Intent(context, UserSettingsActivity::class.java)
                .putExtra("UserSettingsActivity.showRegion", showRegion)
    }
}
