package com.brabefen.luna.utils.viewmodel
