// Stand-in for Google Play services' Status (payments are not rebuilt): the message that the Google
// Pay stand-in hands back with an error result. (play-services-basement, once on the class path,
// serves the real one with this constructor; this file then goes.)
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
