package com.zenbetra.phpmap;

import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.BaseURL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** How endpoint addresses are built from the base, path arguments and query pairs. */
@RunWith(RobolectricTestRunner.class)
public class AllURLTest {

    private final String saved = BaseURL.HTTP;

    @After
    public void tearDown() {
        BaseURL.setHTTP(saved);
    }

    /** Each address follows the base set last; ids and positions go into the path, the acknowledgement page never moves. */
    @Test
    public void addressesFollowTheBaseSetLast() {
        String before = AllURL.getAllOrg();
        BaseURL.setHTTP("http://stub.test/api/");
        assertEquals(saved + "getOrganizationList", before);
        assertEquals("http://stub.test/api/getOrganizationList", AllURL.getAllOrg());
        assertEquals("http://stub.test/api/getReward/12", AllURL.getReward("12"));
        assertEquals("http://stub.test/api/getMyReports/5", AllURL.getSentItemsList("5"));
        assertEquals("http://stub.test/api/getAllReports/23.8,90.4", AllURL.getNearByAPI("23.8,90.4"));
        assertEquals("http://stub.test/api/updateLocByID", AllURL.updateLocByUserId("5"));
        assertEquals("https://app.example/acknowledgement", AllURL.getAcknoledgement());
    }

    /** Query pairs are trimmed and the joined query is escaped as a whole, keeping its = and &. */
    @Test
    public void queryPairsAreTrimmedAndEscapedWhole() {
        BaseURL.setHTTP("http://stub.test/api/");
        String at = "http://stub.test/api/verify-exist-phone?mobile_number=";
        assertEquals(at + "01711%20223344", AllURL.getVerifyExistAccount("  01711 223344 "));
        assertEquals(at + "%2B8801711%2F2", AllURL.getVerifyExistAccount("+8801711/2"));
        assertEquals(at + "%E0%A7%A6%E0%A7%A7", AllURL.getVerifyExistAccount("০১"));
        assertEquals(at + "1&x=2", AllURL.getVerifyExistAccount("1&x=2"));
    }
}
