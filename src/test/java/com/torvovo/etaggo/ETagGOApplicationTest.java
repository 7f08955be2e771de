/*
 * Checks that the manifest's application class is the app context and that two resources sit at
 * the fixed ids the code relies on.
 */
package com.torvovo.etaggo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

@RunWith(RobolectricTestRunner.class)
public class ETagGOApplicationTest {

    @Test
    public void manifestApplicationResolvesResourcesAtTheirPublicIds() throws Exception {
        Context context = ETagGOApplication.getAppContext();
        assertTrue(context instanceof ETagGOApplication);
        // R.raw.certificate_utaggo at the id that public.xml keeps: the CA that Utility pins.
        try (InputStream in = context.getResources().openRawResource(0x7f110001)) {
            X509Certificate ca = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            // Parsing the raw resource as an X.509 certificate and checking its subject shows that
            // the id points at that CA file and not at another raw resource.
            assertTrue(ca.getSubjectX500Principal().getName().contains("Stand-in backend test CA"));
        }
        assertEquals("bg_mask_parking", context.getResources().getResourceEntryName(0x7f08012a));
    }
}
