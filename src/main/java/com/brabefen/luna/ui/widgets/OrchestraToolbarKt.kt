package com.brabefen.luna.ui.widgets
