package com.torvovo.etaggo.util;

import tech.velreto.tpdirect.api.TPDSetup;

/**
 * The app's TPDirect merchant settings, handed to TPDSetup.initInstance by PaymentPromoteActivity
 * beside its app key. The merchant's app ID is not part of the source (the key is a placeholder too).
 */
public class TapPayUnit {
    public static final int APP_ID = 0;
    public static final TPDSetup.ServerType SERVER_TYPE = TPDSetup.ServerType.Sandbox;
}
