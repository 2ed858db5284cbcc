/*
 * Sits in package com.parse so it can reach members that are not public; every method changes
 * Parse's process-wide static state.
 */
package com.parse

/**
 * Parse's package-private switches that its own tests use: Parse keeps static state across
 * Robolectric's per-test Application, and retries a failed request for many seconds.
 */
object ParseTestAccess {
    /**
     * Parse builds its saveEventually queue while the Application starts, before a test can grant
     * ACCESS_NETWORK_STATE as a phone does at install: the next saveEventually builds it again.
     */
    fun rebuildEventuallyQueue() {
        Parse.eventuallyQueue = null
    }

    fun reset() {
        Parse.destroy()
    }

    fun retryAtOnce() {
        // A first retry delay of 1 ms makes failing requests give up quickly.
        ParseRequest.setDefaultInitialRetryDelay(1)
    }
}
