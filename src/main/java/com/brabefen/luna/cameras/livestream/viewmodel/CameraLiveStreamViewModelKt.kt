package com.brabefen.luna.cameras.livestream.viewmodel
