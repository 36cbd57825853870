/*
 * Binds activity-feed event rows for a multi-type adapter: onCreate inflates the row binding into
 * an EventViewHolder, and onBind fills it only when the item is an EventEntity that carries event
 * data. For each event it sets the title and time, then picks one of three media layouts: a camera
 * thumbnail loaded with Glide under an optional Authorization header, a lock-module video
 * thumbnail, or no media. The avatar and user badge load through Glide, and up to three reason
 * icons load through Coil, all asynchronously. Image loads and activity launches use the adapter's
 * nullable context and are skipped with a log when it is null.
 */
package com.brabefen.luna.ui.main.house.activityFeed.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.brabefen.luna.R
import com.brabefen.luna.analytics.activityfeed.ActivityFeedAnalytic
import com.brabefen.luna.analytics.activityfeed.model.EventId
import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackActivity
import com.brabefen.luna.databinding.ItemActivityFeedEventBinding
import com.brabefen.luna.model.remoteDevice.RemoteDeviceType
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.ui.main.house.activityFeed.getPrettyUnescapeTitle
import com.brabefen.luna.ui.main.house.activityFeed.GlideCircleTransform
import com.brabefen.luna.ui.main.house.activitylog.CameraEventDetail
import com.brabefen.luna.ui.videostreaming.VideoStreamingPlayBackActivity
import com.brabefen.luna.ui.widgets.BadgeView
import com.quabevan.network.model.Event
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter4.BaseMultiItemAdapter
import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EventOnMultiItem : BaseMultiItemAdapter.OnMultiItem<BaseEntity, EventOnMultiItem.EventViewHolder>() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(EventOnMultiItem::class.java.simpleName)

        /**
         * Compared with the doorbell's videoUploadProgress; on a match the thumbnail is suppressed
         * and the deleted overlay is shown.
         */
        private const val DELETED_STATUS_STRING = "deleted"
    }

    /**
     * Loads url into imageView cropped to a circle by GlideCircleTransform, with the blank-profile
     * drawable shown while loading and when the load fails.
     */
    fun loadIcon(imageView: ImageView, url: String?) {
        val options = RequestOptions()
            .error(R.drawable.ic_blank_profile)
            .placeholder(R.drawable.ic_blank_profile)
            .transform(GlideCircleTransform())

        // With no context nothing is requested, so the view keeps whatever image it had.
        context?.let {
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        } ?: logger.warn("context is null")
    }

    /**
     * Same circular request as loadIcon, but decoded as a Bitmap and handed to BadgeBitmapTarget,
     * because BadgeView takes a badge drawable per child instead of acting as an ImageView target.
     */
    fun loadBadgeImage(badgeView: BadgeView, url: String?) {
        val options = RequestOptions()
            .error(R.drawable.ic_blank_profile)
            .placeholder(R.drawable.ic_blank_profile)
            .transform(GlideCircleTransform())

        context?.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(BadgeBitmapTarget(badgeView))
        } ?: logger.warn("context is null")
    }

    /**
     * Places the loaded bitmap, or the error drawable, as the badge of the BadgeView's first
     * child; if the view has no child the result is dropped with a debug log.
     */
    class BadgeBitmapTarget(badgeView: BadgeView) : CustomViewTarget<BadgeView, Bitmap>(badgeView) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            logger.error("Failed to load drawable")
            view.getChildAt(0)?.let { child ->
                view.setBadgeForChild(child, errorDrawable)
            } ?: logger.debug("the first child is null")
        }

        /**
         * Wrapping with the view's resources makes the drawable scale for the screen density.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            logger.debug("Setting bitmap image to badge")
            view.getChildAt(0)?.let { child ->
                view.setBadgeForChild(child, BitmapDrawable(view.context.resources, resource))
            } ?: logger.debug("the first child is null")
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            // Nothing to release here.
        }
    }

    /**
     * Inflated without attaching to parent because RecyclerView attaches the row itself.
     */
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder(
            ItemActivityFeedEventBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    /**
     * Items that are not EventEntity, including null, are only logged, so the recycled holder
     * keeps its previous content.
     */
    override fun onBind(holder: EventViewHolder, position: Int, item: BaseEntity?) {
        when (item) {
            is BaseEntity.EventEntity -> {
                // Stores dataTitle on the row under the activity_feed_date_indicator key, so it
                // can be read back with getTag using the same id.
                holder.itemView.setTag(R.id.activity_feed_date_indicator, item.dataTitle)
                // An entity without eventData is hidden with GONE so it takes no space, and the
                // rest of the binding is skipped.
                holder.itemView.visibility =
                    item.eventData?.let { View.VISIBLE } ?: View.GONE

                item.eventData?.let { eventData ->

                    with(holder.viewBinding) {
                        tvContent.text = eventData.getPrettyUnescapeTitle()
                        // Falls back to empty text when there is no context to format the time
                        // with.
                        tvTime.text =
                            context?.let {
                                DateTimeUtil.getLocalShortTime(
                                    it,
                                    DateTime(eventData.timestamp)
                                )
                            } ?: ""
                        lineView.visibility = item.showConnectingLine.let {
                            if (it) View.VISIBLE else View.GONE
                        }

                        // The doorbell part may be null; a null receiver never matches the deleted
                        // status, so the attachment is used.
                        with(eventData.eventDoorbell) {
                            // Example: videoUploadProgress equal to DELETED_STATUS_STRING turns
                            // the overlay on and yields a null URL, so the attachment is ignored
                            // and binding falls through to the lock-video or no-media branch.
                            val thumbnailUrl = if (this?.videoUploadProgress == DELETED_STATUS_STRING) {
                                videoDeletedOverlay.isVisible = true
                                null
                            } else {
                                videoDeletedOverlay.isVisible = false
                                eventData.attachment
                            }

                            // Check if the attachment is null or blank
                            if (!thumbnailUrl.isNullOrBlank()) {
                                // Camera branch; every branch sets all four media views because
                                // holders are recycled and could otherwise show another event's
                                // media.
                                video.isVisible = true
                                play.isVisible = true
                                lockVideo.isVisible = false
                                lockVideoPlay.isVisible = false
                                context?.let {
                                    // Sends contentToken as the Authorization header when present,
                                    // otherwise default headers; RESOURCE caches the decoded image
                                    // on disk.
                                    Glide.with(it).load(
                                        GlideUrl(
                                            thumbnailUrl,
                                            this?.contentToken?.let { token ->
                                                LazyHeaders.Builder().addHeader("Authorization", token)
                                                    .build()
                                            } ?: Headers.DEFAULT
                                        )
                                    )
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(video)
                                } ?: logger.warn("context is null, can't load camera video image")

                                // Playback needs a dvrID. Without one, play becomes INVISIBLE and
                                // keeps its space, and the click listener is removed so a recycled
                                // row cannot open a different event.
                                if (!this?.dvrID.isNullOrBlank()) {
                                    play.isVisible = true
                                    video.setOnClickListener { view: View? ->
                                        openCameraPlayback(eventData = eventData, view = view)
                                    }
                                } else {
                                    play.isInvisible = true
                                    video.setOnClickListener(null)
                                }

                            } else if (eventData.remoteDeviceType == RemoteDeviceType.AZURE_DRAGON_MODULE.value && eventData.videoInfo != null) {
                                // Reached only when there is no usable thumbnail URL, the remote
                                // device type equals AZURE_DRAGON_MODULE's value, and videoInfo is
                                // present.
                                lockVideo.isVisible = true
                                lockVideoPlay.isVisible = true
                                video.isVisible = false
                                play.isVisible = false

                                context?.let {
                                    if (!eventData.thumbUrl.isNullOrBlank()) {
                                        Glide.with(it).load(GlideUrl(eventData.thumbUrl)).diskCacheStrategy(
                                            DiskCacheStrategy.RESOURCE
                                        ).into(lockVideo)
                                    } else {
                                        // Clearing cancels any pending load into lockVideo and
                                        // removes the image left from a previous binding.
                                        Glide.with(it).clear(lockVideo)
                                    }
                                    // Passes the non-null context captured by the enclosing let,
                                    // so the launch does not re-read the adapter's context.
                                    lockVideo.setOnClickListener { view ->
                                        openVideoStreaming(
                                            context = it,
                                            eventData = eventData,
                                            view = view
                                        )
                                    }
                                } ?: logger.error("context is null, can't load VS lock video image")

                            } else {
                                // No media: all four media views are hidden.
                                video.isVisible = false
                                play.isVisible = false
                                lockVideo.isVisible = false
                                lockVideoPlay.isVisible = false
                            }
                        }
                        loadIcon(userIcon, eventData.icon)

                        // When the event has a user, that user's thumbnail becomes the visible
                        // badge on userIcon; otherwise the badge is made INVISIBLE.
                        eventData.user?.let {
                            loadBadgeImage(labelBadgeView, it.thumbnail)
                            labelBadgeView.setBadgeVisibilityForChild(
                                userIcon,
                                BadgeView.Visibility.VISIBLE
                            )
                        } ?: labelBadgeView.setBadgeVisibilityForChild(
                            userIcon,
                            BadgeView.Visibility.INVISIBLE
                        )

                        // All three reason icons are hidden first, so a recycled row shows only
                        // the icons of the current event.
                        val reasonIcons = listOfNotNull(
                            firstReasonIcon.apply { isVisible = false }, secondReasonIcon.apply {
                                isVisible = false
                            }, thirdReasonIcon.apply {
                                isVisible = false
                            })
                        // Null or blank entries are dropped and at most three are kept, in order.
                        // Example: ["a", "", null, "b", "c", "d"] gives a, b, c in the first,
                        // second and third icon.
                        eventData.otherReasonIcons?.filter { !it.isNullOrBlank() }
                            ?.take(reasonIcons.size)?.forEachIndexed { index, icon ->
                                val imageView = reasonIcons[index]
                                // Coil's loader for the view's context; enqueue loads
                                // asynchronously into the target view.
                                val imageLoader = imageView.context.imageLoader
                                val request = ImageRequest.Builder(imageView.context)
                                    .data(icon)
                                    .target(imageView)
                                    .build()

                                imageLoader.enqueue(request)
                                reasonIcons[index].isVisible = true
                            }

                        // Content descriptions are built from the action's string form, giving
                        // distinct icon, video and row descriptions per action.
                        userIcon.contentDescription = "${eventData.action}_icon"
                        video.contentDescription = "${eventData.action}_video"
                        holder.itemView.contentDescription = eventData.action.toString()
                    }
                } ?: logger.warn("the event data is null for this item")
            }

            else -> logger.warn("Invalid data type or data is null")
        }
    }

    /**
     * Holds the row binding so onBind can reach every view without lookups.
     */
    class EventViewHolder(val viewBinding: ItemActivityFeedEventBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    //open video playback screen.
    private fun openCameraPlayback(eventData: Event.EventData, view: View?) {
        /**
         * Builds a CameraEventDetail from the event for the playback screen; with no context only
         * a warning is logged.
         */
        context?.let {
            it.startActivity(
                CameraVideoPlaybackActivity.createIntent(
                    cameraEventDetail = CameraEventDetail.from(eventData),
                    context = it
                )
            )
        } ?: logger.warn("context is null")
    }

    //open video streaming player
    private fun openVideoStreaming(context: Context, eventData: Event.EventData, view: View?) {
        // The video-streaming click is logged to analytics before the screen is launched.
        ActivityFeedAnalytic.logEventButtonClicked(EventId.ACTIVITY_LOG_PAGE_CLICK_VS_VIDEO)
        // A missing deviceID is passed as an empty string and missing start or end times as 0.
        context.startActivity(
            VideoStreamingPlayBackActivity.getIntent(
                context,
                eventData.deviceID ?: "",
                eventData.videoInfo?.startTime ?: 0,
                eventData.videoInfo?.endTime ?: 0
            )
        )
    }
}
