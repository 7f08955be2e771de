// Stand-in for the TPDirect payment SDK (payments are not rebuilt): keeps the app's merchant
// settings; nothing here talks to a payment server.
package tech.velreto.tpdirect.api;

import android.content.Context;

public final class TPDSetup {
    public enum ServerType { Sandbox, Production }

    private static TPDSetup instance;

    private final int appId;
    private final String appKey;
    private final ServerType serverType;

    private TPDSetup(int appId, String appKey, ServerType serverType) {
        this.appId = appId;
        this.appKey = appKey;
        this.serverType = serverType;
    }

    public static TPDSetup initInstance(Context context, int appId, String appKey, ServerType serverType) {
        instance = new TPDSetup(appId, appKey, serverType);
        return instance;
    }
}
