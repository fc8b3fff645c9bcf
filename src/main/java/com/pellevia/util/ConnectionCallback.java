package com.pellevia.util;

/** Receives Ping's result. */
interface ConnectionCallback {
    void hasActiveConnection(boolean hasActiveConnection);
}
