// Stand-in for Google Pay (payments are not rebuilt): the error result of a payment sheet and the
// Status it carries under EXTRA_STATUS_MESSAGE.
package com.google.android.gms.wallet;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.common.api.Status";

    private AutoResolveHelper() {
    }

    public static Status getStatusFromIntent(Intent data) {
        return new Status(RESULT_ERROR, data == null ? null : data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
