package com.quabevan;

public final class R {
}
