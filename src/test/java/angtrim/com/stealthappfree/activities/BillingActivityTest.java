/*
 * Checks the billing behaviour shared by the pro screens: a purchase that ends unpaid, pro being
 * turned on at start when the pro SKU is already owned, and the analytics hits sent through the
 * application's tracker. The pro flag is the "com.angtrim.screen.always.active" preference.
 */
package angtrim.com.stealthappfree.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.billing.util.IabHelper;
import angtrim.com.stealthappfree.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void purchaseAttemptEndsUnpaidAndRecordsTheCancel() {
        GetProActivity getPro = Robolectric.buildActivity(GetProActivity.class).setup().get();
        getPro.findViewById(R.id.get_pro_button).performClick();

        // The click must leave the canceled flag set and the pro flag off.
        assertTrue(prefs.getBoolean(Constants.USER_CANCELED, false));
        assertFalse(prefs.getBoolean("com.angtrim.screen.always.active", false));
    }

    @Test
    public void ownedProSkuTurnsProOnAtStart() {
        // Clearing the first-start flag keeps MainActivity from opening the wizard.
        prefs.edit().putBoolean(Constants.FIRST_TIME, false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs.getBoolean("com.angtrim.screen.always.active", false));

        // Marks the pro SKU as owned, so the next MainActivity start finds it and turns the pro
        // flag on.
        IabHelper.markOwnedForTest(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.pro_sku));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs.getBoolean("com.angtrim.screen.always.active", false));
    }

    @Test
    public void screenViewsAndPurchaseEventsGoToTheApplicationTracker() {
        GetProActivity getPro = Robolectric.buildActivity(GetProActivity.class).setup().get();
        getPro.findViewById(R.id.get_pro_button).performClick();

        // The tracker writes each hit to the log under the tag "Tracker", so the test reads the
        // hits back from ShadowLog.
        List<String> hits = ShadowLog.getLogsForTag("Tracker").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        assertTrue(hits.stream().anyMatch(hit -> hit.contains("screen=GetProActivity") && hit.contains("type=screenview")));
        assertTrue(hits.stream().anyMatch(hit -> hit.contains("category=GET PRO")));
        // The purchase result hit must carry the result code -1005 as its action.
        assertTrue(hits.stream().anyMatch(hit -> hit.contains("category=Purchase Result") && hit.contains("action=-1005")));
    }
}
