package com.brabefen.luna.orchestra.v1.request
