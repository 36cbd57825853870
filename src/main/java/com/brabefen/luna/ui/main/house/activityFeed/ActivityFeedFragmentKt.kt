package com.brabefen.luna.ui.main.house.activityFeed

import com.brabefen.luna.R

// Tag key used to track the date title per item
internal const val DATE_TITLE_TAG = R.id.activity_feed_date_indicator
