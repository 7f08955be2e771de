// Stand-in for Google Play services' Status (sign-in and payments are not rebuilt): the status code of a
// sign-in result, and the message that the Google Pay stand-in hands back with an error result.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    /** An error status (code 13, as Play services numbers a general error) with its message. */
    public Status(String statusMessage) {
        this(13, statusMessage);
    }

    private Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
