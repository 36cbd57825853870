package com.brabefen.ble2;

public final class R {
}
