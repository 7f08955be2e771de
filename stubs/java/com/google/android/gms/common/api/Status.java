// Stand-in for Google Play services' Status (payments are not rebuilt): the message that the Google
// Pay stand-in hands back with an error result.
package com.google.android.gms.common.api;

public final class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
