package com.brabefen.luna.ui.settings.accessManagement
