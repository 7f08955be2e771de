/*
 * Gets a token for car ABC-1234 from the test backend, queries its balance history through
 * Utility, and parses it with BalanceInfo.setBanlanceData. The list is read newest first. Entry 0
 * is the latest day with its balance and one debit, entry 1 is a top-up day, and the last entry
 * names the provider of the oldest top-up.
 */
package com.torvovo.etaggo.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceInfoTest {

    @Test
    public void readsTheBalanceDaysOfTheCarsAccount() throws Exception {
        TestBackend.start();
        // getToken returns JSON text, and its Token field is the value queryBalance is then called
        // with.
        String token = new JSONObject(Utility.getToken("ABC-1234", "A123456789")).getString("Token");
        BalanceInfo info = new BalanceInfo("ABC-1234", "A123456789");
        info.setBanlanceData(new JSONObject(Utility.queryBalance(token, 0, 0)));

        BalanceData newest = info.BalanceList.get(0);
        assertEquals(TestBackend.day("2026-12-03"), newest.BalanceDate);
        assertNotNull(newest.balancedate);
        assertEquals(520, newest.AccountBalance);
        assertEquals(1, newest.DebitList.size());
        // The total is a double built from a single debit of 108, so a delta of 0 is enough.
        assertEquals(108.0, newest.TotalDebitAmount, 0);
        BalanceData topUp = info.BalanceList.get(1);
        assertEquals(1, topUp.CreditCount);
        assertEquals(200, topUp.CreditAmount);
        assertEquals("7-ELEVEN", info.BalanceList.get(info.BalanceList.size() - 1).CreditNameList.get(0).getProviderName());
    }
}
