// Stand-in for the android-networking library (not available here): the priority a request is
// given. Requests here are not queued, so it is only kept.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
