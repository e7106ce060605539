package com.zz.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.twm.pt.gamecashflow.TWMGameCash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityGameCashTest {

    @After
    public void resetGameCash() {
        TWMGameCash.setPaidForTest(false);
    }

    private static Intent pay(String contentId, String gameOrder) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, RechargeActivityGameCash.class)
                .putExtra("contentID", contentId).putExtra("GameOrder", gameOrder), 9);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        RechargeActivityGameCash screen = Robolectric.buildActivity(RechargeActivityGameCash.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void paysTheContentThroughGameCashAndReturnsTheBillAsExtras() {
        TWMGameCash.setContentPrice("gems-60", 150);
        Intent unpaid = pay("gems-60", "G-1");
        assertEquals(TWMGameCash.RESULT_UNPAID, unpaid.getIntExtra("ResultCode", -1));
        assertTrue(unpaid.getStringExtra("trans_no").startsWith("GC"));
        assertFalse(unpaid.hasExtra("userId") || unpaid.hasExtra("paidPrice") || unpaid.hasExtra("payType"));

        TWMGameCash.setPaidForTest(true);
        Intent paid = pay("gems-60", "G-2");
        assertEquals(TWMGameCash.RESULT_PAID, paid.getIntExtra("ResultCode", -1));
        assertEquals("150", paid.getStringExtra("paidPrice"));
        assertEquals("GameCash", paid.getStringExtra("payType"));
        assertTrue(paid.getStringExtra("userId").startsWith("twm-"));
    }
}
