/*
 * Drives a house's activity feed screen. It fetches pages of events from ActivityFeedRepository on
 * the IO dispatcher, turns them into a flat list of date headers and event rows, and publishes
 * each outcome through one ViewState LiveData. refreshData clears the paging cursor and the
 * remembered date and event rows before fetching the first page. loadMoreData then fetches with
 * the cursor taken from the previous page's end link. convertData keeps lastDateEntity and
 * lastEventEntity between calls, so a page that continues the previous page's day gets no new
 * header.
 */
package com.brabefen.luna.ui.main.house.activityFeed

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.main.house.activityFeed.adapter.BaseEntity
import com.quabevan.network.AuResult
import com.quabevan.network.model.Event
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

@HiltViewModel
class ActivityFeedViewModel @Inject constructor(
    private val activityFeedRepository: ActivityFeedRepository,
    private val houseRepository: HouseRepository,
    private val lockRepository: LockRepository,
    app: Application,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : AndroidViewModel(app) {

    private val logger = LoggerFactory.getLogger(ActivityFeedViewModel::class.java)
    /**
     * Single state stream for the feed list; it is written with postValue from coroutines on the
     * IO dispatcher.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> =
        MutableLiveData<ViewState>()
    //for fetching the next page
    private var endCursor: String? = null

    //for showing the story, how to reverse the connective line
    private var lastDateEntity: BaseEntity.DateEntity? = null
    /**
     * Most recently added event row. convertData changes its showConnectingLine when the next
     * event arrives, so the change can reach a row already posted in an earlier list.
     */
    private var lastEventEntity: BaseEntity.EventEntity? = null

    /**
     * Set by compareAndSet in refreshData and cleared when that refresh job completes, so only one
     * refresh runs at a time.
     */
    private val isRefreshing = AtomicBoolean(false)

    /**
     * Each call returns a new LiveData and starts a new database query. It posts false when the
     * house is not found, and otherwise posts whether any lock has both isSupportLockSubscription
     * and hasAzureDragonModule().
     */
    fun cloudVideoEntranceLiveData(houseId:String?): LiveData<Boolean> {
        val currentHouseFoundResult: MutableLiveData<Boolean> =
            MutableLiveData<Boolean>()
        viewModelScope.launch(ioDispatcher) {
            val currentHouse = houseRepository.houseFromDB(houseId)
            if (currentHouse == null ) {
                currentHouseFoundResult.postValue(false)
            } else {
                var initialLockForVideo: Lock? = null
                val allLocks = lockRepository.locksFromDBofHouse(currentHouse)
                // Only whether a match exists matters, so the loop stops at the first one.
                for (lock in allLocks) {
                    if (lock.isSupportLockSubscription && lock.hasAzureDragonModule()) {
                        initialLockForVideo = lock
                        break
                    }
                }
                currentHouseFoundResult.postValue(initialLockForVideo != null)
            }
        }
        return currentHouseFoundResult
    }

    val viewState: LiveData<ViewState>
        get() = viewStateLiveData

    sealed class ViewState {
        data class RefreshedActivityFeed(val events: List<BaseEntity>, val isEndOfPage:Boolean): ViewState()
        data class LoadMoreActivityFeed(val events: List<BaseEntity>, val isEndOfPage: Boolean): ViewState()
        object Refreshing: ViewState()
        object OnLoadingMore: ViewState()
        data class Failure(val exception: Throwable): ViewState()
    }

    /**
     * lastDateEntity is set by convertData only once at least one event has been converted. After
     * a failed or empty first page it stays null, so the retry repeats the refresh instead of
     * loading more.
     */
    fun onFailRetryActivityFeed(houseId: String) : Job {
        // use lastDateEntity to tell the page is first page or not
        return if (lastDateEntity == null){
            refreshData(houseId)
        }else { // have load more before
            loadMoreData(houseId)
        }
    }

    fun refreshData(houseId: String) = viewModelScope.launch(ioDispatcher) {
        // A call made while a refresh is already running is dropped instead of starting a second
        // fetch.
        if (!isRefreshing.compareAndSet(false, true)){
            logger.debug("can not call refreshing because the list still at the refreshing status ${viewStateLiveData.value}")
            return@launch
        }
        // Runs on normal completion, cancellation or an exception, so the flag cannot stay stuck
        // at true.
        coroutineContext.job.invokeOnCompletion { isRefreshing.set(false) }
        viewStateLiveData.postValue(ViewState.Refreshing)
        // Clearing these before the fetch makes the request start from the first page and makes
        // convertData begin with a fresh date header.
        endCursor = null
        lastDateEntity = null
        lastEventEntity = null

        // Thrown exceptions become AuResult.Failure so that the single when below handles both
        // kinds of error.
        val activityFeedListResult = try {
            activityFeedRepository.fetchActivityFeedList(
                houseId = houseId,
                endCursor,
                AppFeaturesModel.isMultipleFingerprintEnabled()
            )
        } catch (e: Exception) {
            AuResult.Failure(e)
        }

        when (activityFeedListResult) {
            is AuResult.Success -> {
                // With no events, the list is empty and the end of the page is reached. With an
                // empty endStr, these events form the last page. Otherwise the cursor is stored
                // and more pages are expected.
                if (activityFeedListResult.value.events.isNullOrEmpty()) {
                    val convertData = convertData(emptyList())
                    viewStateLiveData.postValue(ViewState.RefreshedActivityFeed(convertData, true))
                } else if (TextUtils.isEmpty(activityFeedListResult.value.endStr)){
                    val convertData = convertData(activityFeedListResult.value.events!!)
                    viewStateLiveData.postValue(ViewState.RefreshedActivityFeed(convertData, true))
                } else {
                    // For example, an endStr ending in "?end=abc&limit=20" stores "abc" as the
                    // cursor for the next loadMoreData.
                    endCursor = extractEndCursor(activityFeedListResult.value.endStr!!)
                    val convertData = convertData(activityFeedListResult.value.events!!)
                    viewStateLiveData.postValue(ViewState.RefreshedActivityFeed(convertData, false))

                }
            }
            is AuResult.Failure -> {
                logger.error("refresh activity feed list failed, the error message is ${activityFeedListResult.error}")
                viewStateLiveData.postValue(ViewState.Failure(activityFeedListResult.error))
            }
        }
    }

    fun loadMoreData(houseId: String) = viewModelScope.launch(ioDispatcher) {

        // Unlike refreshData, this guard checks the current LiveData value instead of an atomic
        // flag.
        if (viewStateLiveData.value is ViewState.OnLoadingMore){
            logger.debug("can not call refreshing because the list still at the refreshing status ${viewStateLiveData.value}")
            return@launch
        }

        viewStateLiveData.postValue(ViewState.OnLoadingMore)

        val activityFeedListResult = try {
            activityFeedRepository.fetchActivityFeedList(
                houseId = houseId,
                end = endCursor,
                AppFeaturesModel.isMultipleFingerprintEnabled()
            )
        } catch (e: Exception) {
            AuResult.Failure(e)
        }

        when (activityFeedListResult) {
            is AuResult.Success -> {
                if (activityFeedListResult.value.events.isNullOrEmpty()) {
                    val appendData = convertData(emptyList())
                    viewStateLiveData.postValue(ViewState.LoadMoreActivityFeed(appendData, true))
                }else if (TextUtils.isEmpty(activityFeedListResult.value.endStr)){
                    val convertData = convertData(activityFeedListResult.value.events!!)
                    viewStateLiveData.postValue(ViewState.LoadMoreActivityFeed(convertData, true))
                } else {
                    // Advances the cursor the same way refreshData does, so each further call
                    // requests the page after this one.
                    endCursor = extractEndCursor(activityFeedListResult.value.endStr!!)
                    val appendData = convertData(activityFeedListResult.value.events!!)
                    viewStateLiveData.postValue(ViewState.LoadMoreActivityFeed(appendData, false))
                }
            }

            is AuResult.Failure -> {
                logger.error("load more activity feed list failed, the error message is ${activityFeedListResult.error}")
                viewStateLiveData.postValue(ViewState.Failure(activityFeedListResult.error))
            }
        }

    }

    /**
     * Returns the "end" query parameter of the link, or null when the link has none.
     */
    private fun extractEndCursor(urlStr:String):String? {
        val uri = Uri.parse(urlStr)
        return uri.getQueryParameter("end")
    }

    @VisibleForTesting
    suspend fun convertData(eventList: List<Event>): MutableList<BaseEntity> = withContext( ioDispatcher ){
        val newList = mutableListOf<BaseEntity>()
        eventList.forEach {
            // A missing timestamp becomes 0 for the header's stored time.
            val timeStep = it.timestamp ?: 0L
            val currentDateEntity = lastDateEntity
            if (currentDateEntity != null){
                if (!isSameStoryDay(it,currentDateEntity)) {
                    // reverse old entity
                    lastEventEntity?.showConnectingLine = false
                    // reverse older date line
                    addDateEntity(timeStep,newList)
                } else { // some date entity has been added in first page's end and second page started with same date
                    lastEventEntity?.showConnectingLine = true
                }
                // Either branch leaves lastDateEntity non-null here: it is either unchanged or
                // just replaced by addDateEntity.
                addEventEntity(lastDateEntity!!,it,newList)
            } else {
                addDateEntity(timeStep,newList)
                addEventEntity(lastDateEntity!!,it,newList)
            }
        }
        return@withContext newList
    }


    private fun addDateEntity(eventTime: Long,currentBaseEntities:MutableList<BaseEntity>) {
        // The header title comes from formatStoryDate using the application context. The raw time
        // is kept so that isSameStoryDay can compare later events against it.
        lastDateEntity = BaseEntity.DateEntity(formatStoryDate(eventTime,getApplication()),eventTime)
        currentBaseEntities.add(lastDateEntity!!)
    }

    private fun addEventEntity(lastDate:BaseEntity.DateEntity,eventData: Event,currentBaseEntities:MutableList<BaseEntity>) {
        // Each row carries its header's title. An event that is not an Event.EventData gets null
        // data.
        lastEventEntity = BaseEntity.EventEntity(lastDate.title,eventData as? Event.EventData)
        currentBaseEntities.add(lastEventEntity!!)
    }

    private fun isSameStoryDay(item1:Event, item2:BaseEntity.DateEntity):Boolean {
        // Two items count as the same day when getStoryDate gives equal results for the event's
        // timestamp and the header's stored time.
        return getStoryDate(item1.timestamp) == getStoryDate(item2.timeStep)
    }
}
