/*
 * Describes one kind of transaction-record export: its type, a file version and a PDF page size.
 * The two factory methods build the payment and refill variants, both with version "002" and a 595
 * by 841 page. File names are built from type and version, so a config yields a matching PDF and
 * JSON name pair.
 */
package com.torvovo.etaggo.ui.etc;

import java.util.Locale;

public class TransRecordConfig {

    public static final String TRANS_TYPE_PAYMENT   = "payment";
    public static final String TRANS_TYPE_REFILL    = "refill";

    private String m_strTransType;
    private String m_strFileVersion;
    private int m_iPdfWidth;
    private int m_iPdfHeight;

    /**
     * For example, this config yields "payment_002.pdf" and "payment_002.json".
     */
    public static TransRecordConfig createPaymentConfig() {
        return new TransRecordConfig(TRANS_TYPE_PAYMENT, "002", 595, 841);
    }

    public static TransRecordConfig createRefillConfig() {
        return new TransRecordConfig(TRANS_TYPE_REFILL, "002", 595, 841);
    }

    public TransRecordConfig(String transType, String fileVersion, int pdfWidth, int pdfHeight) {
        this.m_strTransType = transType;
        this.m_strFileVersion = fileVersion;
        this.m_iPdfWidth = pdfWidth;
        this.m_iPdfHeight = pdfHeight;
    }

    /**
     * The name is "<type>_<version>.pdf"; getConfigFileName uses the same stem with ".json", so
     * the two always pair up.
     */
    public String getPdfFileName() {
        return String.format(Locale.getDefault(), "%s_%s.pdf", m_strTransType, m_strFileVersion);
    }

    public String getConfigFileName() {
        return String.format(Locale.getDefault(), "%s_%s.json", m_strTransType, m_strFileVersion);
    }

    public int getPdfWidth() {
        return m_iPdfWidth;
    }

    public int getPdfHeight() {
        return m_iPdfHeight;
    }
}
