package com.brabefen.luna.network.dataStream.mqtt
