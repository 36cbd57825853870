/*
 * Declares an empty activity, so all its behavior comes from BaseActivity.
 */
package com.brabefen.luna.keypads.entryCode

import com.brabefen.luna.framework.BaseActivity

class EntryCodeSetupActivity : BaseActivity()
