package com.torvovo.etaggo.Tool;

import androidx.lifecycle.ViewModel;

/**
 * The banner that a link or push asked the Home tab to open, kept across configuration changes.
 */
public class ConfigModel extends ViewModel {
    public boolean m_bHaveBannerType = false;
    public String m_sBannerType = "";

    public void vClear() {
        m_bHaveBannerType = false;
        m_sBannerType = "";
    }
}
