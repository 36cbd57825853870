package com.brabefen.luna.utils.wifi
