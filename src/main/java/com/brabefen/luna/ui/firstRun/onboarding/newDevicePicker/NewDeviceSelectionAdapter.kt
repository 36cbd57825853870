/*
 * Shows device-picker entries as onboarding cards and sends a tap either to a lock setup flow or
 * to device setup. Each bind sets the names, loads a background bitmap through Glide and loads the
 * device image. One sampled pixel of the background picks white or black text. A tap calls
 * setLockFlow when a serial number was given, which publishes a SetupFlowType through setupType
 * for observers. Otherwise handleDeviceSelection either navigates to a generation chooser for
 * grouped devices, or builds an ISSNewDeviceSetupActivity intent with a code from deviceTypeCode
 * and passes it to the listener.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.MutableLiveData
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.databinding.CellOnboardChooseDeviceBinding
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.devicePicker.DevicePickerDevice
import com.brabefen.luna.ui.firstRun.onboarding.ImageDevicePickerSelectionListener
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NewDeviceSelectionAdapter(val context: Context, val serialNumber : String?, var devicesList: ArrayList<DevicePickerDevice> = ArrayList(), var listener: ImageDevicePickerSelectionListener?) : RecyclerView.Adapter<NewDeviceSelectionAdapter.DeviceViewHolder>(){
    /**
     * With no serial number, taps always go to handleDeviceSelection; with a null listener, the
     * intent branch does nothing visible.
     */
    constructor(context: Context): this(context, null, ArrayList(), null)
    class DeviceViewHolder(val binding: CellOnboardChooseDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Written only by setLockFlow through value, which runs on the main thread because it is
     * called from a click listener.
     */
    val setupType = MutableLiveData<SetupFlowType>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val v = CellOnboardChooseDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
        return DeviceViewHolder(v)
    }

    override fun getItemCount(): Int = devicesList.size
    
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val selectedDevice:DevicePickerDevice =  devicesList[holder.adapterPosition]

        holder.binding.onboardingChooseDeviceSubtitle.text = selectedDevice.displayName
        holder.binding.onboardingChooseDeviceTitle.text = selectedDevice.actionText

        // Views are recycled, so white is reset on every bind; otherwise black text set for a
        // bright background would carry over to the next item.
        holder.binding.onboardingChooseDeviceSubtitle.setTextColor(Color.WHITE)
        holder.binding.onboardingChooseDeviceTitle.setTextColor(Color.WHITE)

        Glide.with(context)
            .asBitmap()
            .placeholder(R.drawable.onboard_asl_light_bg)
            .load(selectedDevice.backgroundImage)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Skip if the holder was rebound to another item while loading
                    if (holder.adapterPosition != RecyclerView.NO_POSITION && devicesList.getOrNull(holder.adapterPosition) === selectedDevice) {
                        holder.binding.onboardingChooseDeviceBackground.setImageBitmap(resource)

                        // The value is HSL lightness in 0..1, sampled at pixel (100,100) of the
                        // loaded bitmap.
                        val pixelBrightness = brightness(resource.getPixel(100,100))

                        // For example, mid-gray (128,128,128) gives about 0.502, so the text turns
                        // black; darker backgrounds keep the white set above.
                        if (pixelBrightness >= 0.5f) {
                            holder.binding.onboardingChooseDeviceSubtitle.setTextColor(Color.BLACK)
                            holder.binding.onboardingChooseDeviceTitle.setTextColor(Color.BLACK)
                        }
                    }

                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })

        // The placeholder is set twice, once directly and once through RequestOptions, both with
        // the same drawable.
        Glide.with(context)
            .asBitmap()
            .placeholder(R.drawable.europa)
            .load(selectedDevice.deviceImage)
            .apply(RequestOptions.placeholderOf(R.drawable.europa))
            .into(holder.binding.onboardingChooseDeviceImage)


        holder.itemView.setOnClickListener {
            if(serialNumber != null) {
                setLockFlow(selectedDevice)
            } else {
                handleDeviceSelection(selectedDevice, holder)             }
            }
        }

    fun handleDeviceSelection(selectedDevice: DevicePickerDevice, holder: RecyclerView.ViewHolder) {
        // Grouped entries have no universal ID of their own but carry child devices; those are
        // passed on as an array so the next screen can offer the choice.
        if (selectedDevice.universalDeviceID.isNullOrEmpty() && !selectedDevice.devices.isNullOrEmpty()) {
            Navigation.findNavController(holder.itemView).navigate(
                OnboardNewDeviceFragmentDirections.actionNewDeviceToChooseGenerationType(
                    null,
                    selectedDevice.devices.toTypedArray()
                )
            )
        } else {
            // EMTEK devices are set up as UNITY
            val universalDeviceID: String? = if (selectedDevice.universalDeviceID.equals(UniversalDeviceId.EMTEK.value)){
                UniversalDeviceId.UNITY.value
            }else{
                selectedDevice.universalDeviceID
            }
                val intent =
                    ISSNewDeviceSetupActivity.createIntent(
                        context,
                        deviceTypeCode(selectedDevice.universalDeviceID),
                        CapabilitiesInput(
                            selectedDevice.type,
                            universalDeviceID = universalDeviceID
                        )
                    )

                // The activity is not started here; the listener decides what to do with the
                // intent.
                listener?.onItemSelected(intent)
            }
        }

    fun setLockFlow(selectedDevice: DevicePickerDevice) {
        when {
            // Any other ID matches neither branch and leaves setupType unchanged, so observers get
            // no update.
            selectedDevice.universalDeviceID.equals(UniversalDeviceId.UNITY.value)  || selectedDevice.universalDeviceID.equals(UniversalDeviceId.UNITY2.value) -> setupType.value = SetupFlowType.YALE_LOCK_FLOW
            selectedDevice.universalDeviceID.equals(UniversalDeviceId.EMTEKDEVPICKERV2.value)  -> setupType.value = SetupFlowType.EMTEK_LOCK_FLOW
        }
    }

    fun deviceTypeCode(universalDeviceID: String?): Int {
        // A null or unknown ID falls through to 230.
        return when (universalDeviceID) {
            UniversalDeviceId.INDOOR_CAMERA.value -> 222
            UniversalDeviceId.OUTDOOR_CAMERA.value -> 223
            UniversalDeviceId.DOORBELL_CAMERA.value -> 237
            UniversalDeviceId.MERCURY.value -> 227
            UniversalDeviceId.VENUS.value -> 229
            UniversalDeviceId.CORONADO.value -> 232
            UniversalDeviceId.CANCRI.value -> 240
            UniversalDeviceId.WINDOW_ACTUATOR_HUB.value -> 233
            else -> 230
        }
    }

    fun brightness(color: Int): Float {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val hsl = FloatArray(3)
        // RGBToHSL fills hsl as hue, saturation, lightness; only lightness is returned.
        ColorUtils.RGBToHSL(red, green, blue, hsl)
        return hsl[2]
    }
}
