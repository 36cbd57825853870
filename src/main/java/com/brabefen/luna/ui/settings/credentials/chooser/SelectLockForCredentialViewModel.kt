/*
 * Builds the list of the current house's owned locks that support a given credential type, and
 * tracks which of them the user has selected. The house id and credential type come from the
 * SavedStateHandle, so setInitializedData must run before the list is first read. The list is
 * loaded on the IO dispatcher into a LiveData, which is also exposed as a StateFlow of plain
 * locks. The chosen lock is kept in two places: setSelectLock only changes the private field, and
 * notifySelectLock publishes that field to selectLockLd, which feeds selectLockFlow,
 * checkSchedulePerUser and next.
 */
package com.brabefen.luna.ui.settings.credentials.chooser

import android.os.Looper
import androidx.annotation.IdRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.orchestra.util.lockchooser.model.LockStateWrapper
import com.brabefen.luna.orchestra.util.lockchooser.model.adapter.LockListItem
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class SelectLockForCredentialViewModel @Inject constructor(
        private val savedState: SavedStateHandle,
        private val houseRepository: HouseRepository
) : BaseViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SelectLockForCredentialViewModel::class.java.simpleName)
    }


    /**
     * Lazy caches its first result, including null, so a value saved later by setInitializedData
     * is not seen once this has been read.
     */
    private val houseId by lazy {
        savedState.get<String>("house_id").also{ if (it == null) logger.error("houseId is null") }
    }

    private val credentialType by lazy {
        savedState.get<CredentialType>("credential_type").also{ if (it == null) logger.error("credentialType is null") }
    }


    /**
     * First access starts the load. Observers get a loading resource first, then the filtered
     * result, which is posted from the IO thread.
     */
    private val selectLockListLd by lazy {
        MutableLiveData<Resource<List<LockListItem>>>(Resource.loading(null, null)).also {
            viewModelScope.launch(Dispatchers.IO) {
                setLiveDataValue(it, filteredLockList())
            }
        }
    }

    /**
     * Each emitted list also runs preselectLock, so the first supported lock becomes selected when
     * nothing was chosen before.
     */
    val selectLockListFlow: StateFlow<List<Lock>> by lazy {
        selectLockListLd.asFlow()
                .map { resource -> resource.data?.map { (it.data as LockStateWrapper).lock } ?: listOf() }
                .onEach { preselectLock(it) }
                .stateIn(viewModelScope, initialValue = listOf(), started = SharingStarted.Lazily)
    }

    private val selectLockLd = MutableLiveData<Lock>()

    val selectLockFlow: StateFlow<Lock?> = selectLockLd.asFlow().stateIn(viewModelScope, initialValue = null, started = SharingStarted.Lazily)

    /**
     * Local choice that is not visible to observers until notifySelectLock publishes it.
     */
    private var selectedLock: Lock? = null

    // posts the value when called off the main thread
    private fun <T> setLiveDataValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            liveData.postValue(value)
        } else {
            liveData.value = value
        }
    }

    /**
     * If no lock is selected yet, preselect the first one as selected.
     */
    fun preselectLock(lockList: List<Lock>) {
        // An empty list or an earlier choice leaves the selection unchanged.
        if (selectedLock == null && lockList.isNotEmpty()){
            selectedLock = lockList.first()
            notifySelectLock()
        }
    }

    fun checkSchedulePerUser(): LiveData<AuResult<Boolean>> {
        // This reads the published lock, not selectedLock, and a posted value may not have arrived
        // yet.
        val lock = selectLockLd.value
        return if (lock != null){
            if (lock.supportsSchedulePerUser()) {
                MutableLiveData(AuResult.Success(true))
            }
            else{
                MutableLiveData(AuResult.Success(false))
            }

        }
        else {
            MutableLiveData(AuResult.Failure(IllegalStateException()))
        }


    }


    @VisibleForTesting
    fun filteredLockList(): Resource<List<LockListItem>> {
        val house = houseRepository.houseFromDB(houseId)
        // Gives an error resource when the house is not in the database or ownedLocks returns
        // null. An empty owned list gives success with an empty list.
        val list = house?.ownedLocks() ?: return Resource.error("no lock can set", null)
        return Resource.success(list
                .filter { isSupported(it) }
                .map { lock -> LockListItem(2, LockStateWrapper(lock)) })
    }

    private fun isSupported(lock: Lock): Boolean {
        return when (credentialType) {
            CredentialType.FINGER -> lock.supportsFingerprintOnlyAccess()
            CredentialType.RF -> lock.supportsRFIDOnlyAccess()
            CredentialType.FACE -> lock.supportsFaceOnlyAccess()
            CredentialType.PALM -> lock.supportsPalmOnlyAccess()
            // other or missing credential types are not filtered
            else -> {
                logger.error("Unsupported credential type, not filtered")
                true
            }
        }
    }


    val selectLock : MutableLiveData<Lock>
        get() = selectLockLd

    fun getSelectLockList() : MutableLiveData<Resource<List<LockListItem>>> {
        return selectLockListLd
    }

    /**
     * Returns null when the given lock is already selected or nothing is selected. Otherwise it
     * clears isSelected on the previous item and returns its index, or -1 if that item is not in
     * the list. It does not change selectedLock, so callers follow up with setSelectLock and
     * notifySelectLock.
     */
    fun lastSelectPosition(lock: Lock): Int? {
        return when {
            lock == selectedLock -> null
            selectedLock == null -> null
            else -> {
                val all = selectLockListLd.value?.data
                // maybe the list haven't initialized
                val selectedItem = all?.find { (it.data as? LockStateWrapper)?.lock == selectedLock }
                (selectedItem?.data as? LockStateWrapper)?.isSelected = false
                // Null when the list has no data yet.
                all?.indexOf(selectedItem)
            }
        }
    }


    data class NavClass(@IdRes val navigationRes: Int, @IdRes val navigationContent: Int)

    /**
     * Succeeds only after a lock has been published to selectLockLd. It then returns the
     * destination and host ids for credential registration.
     */
    fun next(): LiveData<AuResult<NavClass>> {
        return if (selectLockLd.value != null) {
            MutableLiveData(AuResult.Success(
                    NavClass(R.id.manager_register_credential, R.id.register_credential_host_fragment)
            ))
        } else {
            MutableLiveData(AuResult.Failure(IllegalStateException()))
        }
    }

    fun notifySelectLock() {
        selectedLock?.also { setLiveDataValue(selectLockLd, it) }
    }

    /**
     * store the house id and credential type used to build the lock list
     */
    fun setInitializedData(houseId: String, credentialType: CredentialType){
        // These keys are the ones read lazily by houseId and credentialType above.
        savedState["house_id"] = houseId
        savedState["credential_type"] = credentialType
    }

    // set selected lock
    fun setSelectLock(lock: Lock) {
        selectedLock = lock
    }



}
