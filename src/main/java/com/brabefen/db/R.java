package com.brabefen.db;

public final class R {
}
