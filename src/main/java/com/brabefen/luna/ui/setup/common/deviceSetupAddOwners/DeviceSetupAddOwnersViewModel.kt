/*
 * Adds chosen users as owners of one lock or one doorbell, and gathers the candidate owners
 * offered for selection. getAllOwnerListForDevice finds the house from houseId, or else from the
 * stored lock or doorbell. It then collects the owners of the current user's locks and doorbells
 * in that house. The two add methods load the device, send one request per selected user on the IO
 * dispatcher, and post each result to a fresh LiveData. They count the answers so that
 * ownersAddedToDevice turns true once every user has been answered.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = DeviceSetupAddOwnersViewModelFactory::class)
class DeviceSetupAddOwnersViewModel @AssistedInject constructor(
     private val lockRepository: LockRepository,
     private val doorbellRepository: DoorbellRepository,
     @Assisted("lockId") private val lockId: String?,
     @Assisted("doorbellId") private val doorbellId: String?,
     @Assisted("houseId") private var houseId: String?,
     @Assisted private val deviceOwnerRepository: DeviceSetupAddOwnersRepository,
     @IODispatcher private val ioDispatcher: CoroutineDispatcher) : ViewModel() {

    /**
     * Posted true once every selected owner has had a success, error or empty answer. It is posted
     * from the IO dispatcher, so observers see it later on the main thread.
     */
    var ownersAddedToDevice: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Only ever posts true, never false, and only when the count of answered requests equals the
     * selection size.
     */
    private fun markOwnersAddedIfComplete(ownersAdded: Int, selectedOwnersSize: Int) {
        if (ownersAdded == selectedOwnersSize) {
            ownersAddedToDevice.postValue(true)
        }
    }

    /**
     * Returns a new LiveData for each call, carrying Success with the owner's full name or a
     * Failure for each answered owner, while empty answers count toward completion but post
     * nothing. Because postValue keeps only the latest pending value until the main thread runs,
     * results posted in quick succession may reach observers as only the last one.
     */
    fun addSelectedOwnersToDoorbell(selectedOwners: HashSet<User>): LiveData<AuResult<String>> {
        val result: MutableLiveData<AuResult<String>> = MutableLiveData()

        viewModelScope.launch(ioDispatcher) {
            var currentlyAddedOwners = 0;
            // Checked before any request, so an empty selection completes at once, since 0 == 0
            // posts true.
            markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)

            // With no stored doorbell the coroutine ends here, so no result is posted, and for a
            // non-empty selection no completion is posted either.
            val doorbell = doorbellRepository.doorbellFromDB(doorbellId) ?: return@launch
            for (owner in selectedOwners) {
                when (val response = deviceOwnerRepository.addOwnerToDoorbell(doorbell, owner)) {
                    is ApiSuccessResponse -> {
                        // The counter rises before the message check, so a success reply with
                        // another message still counts as answered. For example, three owners
                        // answered with success, error and empty reach 3 and post completion.
                        currentlyAddedOwners++
                        markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)
                        if (response.body.message.equals("success")) {
                            result.postValue(AuResult.Success(owner.fullName()))
                        } else {
                            result.postValue(AuResult.Failure(Throwable("Failed to add Owner ${owner.fullName()}")))
                        }
                    }
                    is ApiErrorResponse -> {
                        currentlyAddedOwners++
                        markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)
                        result.postValue(AuResult.Failure(response.error.orDefault("Unknown error when adding owner to doorbell")))
                    }
                    is ApiEmptyResponse -> {
                        currentlyAddedOwners++
                        markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)
                    }
                }
            }
        }

        return result
    }

    /**
     * Same flow as addSelectedOwnersToDoorbell, but each user is added to the stored lock with the
     * OWNER access level.
     */
    fun addSelectedOwnersToLock(selectedOwners: HashSet<User>): LiveData<AuResult<String>> {
        val result: MutableLiveData<AuResult<String>> = MutableLiveData()

        viewModelScope.launch(ioDispatcher) {
            var currentlyAddedOwners = 0
            markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)
            val lock = lockRepository.lockFromDB(lockId) ?: return@launch
            for (owner in selectedOwners) {
                when (val response = deviceOwnerRepository.addOwnerToLock(owner, lock, UserAccessLevel.OWNER.level)) {
                    is ApiSuccessResponse -> {
                        currentlyAddedOwners++
                        markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)
                        if (response.body.message.equals("success")) {
                            result.postValue(AuResult.Success(owner.fullName()))
                        } else {
                            result.postValue(AuResult.Failure(Throwable("Failed to add Owner ${owner.fullName()}")))
                        }
                    }
                    is ApiErrorResponse -> {
                        currentlyAddedOwners++
                        markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)
                        result.postValue(AuResult.Failure(response.error.orDefault("Unknown error when adding owner to lock")))
                    }
                    is ApiEmptyResponse -> {
                        currentlyAddedOwners++
                        markOwnersAddedIfComplete(currentlyAddedOwners, selectedOwners.size)
                    }
                }
            }
        }

        return result
    }

    /**
     * Runs entirely on the calling thread and sets the LiveData value directly, so it must be
     * called from the main thread.
     */
    fun getAllOwnerListForDevice(): LiveData<HashSet<User>> {
        // If we don't already have a houseId, we need to get it from a lock or doorbell (if we have one)
        if (houseId == null) {
            // A found house id is kept in the field, so later calls skip this lookup. The lock
            // wins when both ids are set, and a null result lets the next call try again.
            houseId = when {
                !lockId.isNullOrEmpty() -> {
                    val lock = lockRepository.lockFromDB(lockId)
                    lock?.houseID
                }
                !doorbellId.isNullOrEmpty() -> {
                    val doorbell = doorbellRepository.doorbellFromDB(doorbellId)
                    doorbell?.houseID
                }
                else -> {
                    null
                }
            }
        }

        val ownersSet: HashSet<User> = HashSet()

        val allOwnersLiveData: MutableLiveData<HashSet<User>> = MutableLiveData()

        houseId?.let {
            val lockList = deviceOwnerRepository.getCurrentUserLocks(it)
            val doorbellList = deviceOwnerRepository.getCurrentUserDoorbells(it)

            // Lock users are kept only where isOwnerForLock holds, doorbell owners are taken as
            // given, and the current user is excluded from both. For example, lock users A
            // (owner), B (not owner) and current user C, plus doorbell owners A and D, yield {A,
            // D}.
            lockList?.forEach { lock ->
                for (user in lock.allUsers) {
                    if (user != deviceOwnerRepository.getCurrentUser() && user.isOwnerForLock(lock) && !ownersSet.contains(user)) {
                        ownersSet.add(user)
                    }
                }
            }

            doorbellList?.forEach { doorbell ->
                for (user in doorbell.allOwners) {
                    if (user != deviceOwnerRepository.getCurrentUser() && !ownersSet.contains(user)) {
                        ownersSet.add(user)
                    }
                }
            }
        }

        allOwnersLiveData.value = ownersSet

        return allOwnersLiveData
    }
}
