package com.brabefen.luna.utils.rx;

public final class R {

}
