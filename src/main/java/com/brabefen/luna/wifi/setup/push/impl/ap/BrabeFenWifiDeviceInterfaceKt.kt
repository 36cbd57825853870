package com.brabefen.luna.wifi.setup.push.impl.ap
