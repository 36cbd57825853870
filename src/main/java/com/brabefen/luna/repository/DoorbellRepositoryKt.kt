package com.brabefen.luna.repository
