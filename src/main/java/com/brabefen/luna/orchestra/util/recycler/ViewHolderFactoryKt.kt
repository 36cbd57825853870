package com.brabefen.luna.orchestra.util.recycler
