// Stand-in for Google Pay (payments are not rebuilt): the price status the app sends.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
