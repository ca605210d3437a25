/*
 * Builds SetupActivity through its full lifecycle with Robolectric and walks its three-page pager.
 * It checks the page types and their order, the welcome title, and that the second page's
 * grant-access button opens the notification listener settings. It then checks that the last
 * page's button starts MainActivity.
 */
package angtrim.com.stealthappfree.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Searches the fragments the activity's manager holds, so the result is the attached page with
     * a view. The test fails if no fragment of that type is attached.
     */
    private static Fragment page(SetupActivity wizard, Class<? extends Fragment> type) {
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void pagesThroughWelcomeAccessAndLastPage() {
        SetupActivity wizard = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ViewPager pager = (ViewPager) wizard.findViewById(R.id.setup_pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // getItem is used only to check the page types, not to reach views.
        assertTrue(pages.getItem(0) instanceof SetupFragment);
        assertTrue(pages.getItem(1) instanceof SecondSetupFragment);
        assertTrue(pages.getItem(2) instanceof ThirdSetupFragment);
        TextView welcome = (TextView) page(wizard, SetupFragment.class).getView().findViewById(R.id.setup_titolo);
        assertEquals(wizard.getString(R.string.welcom), welcome.getText().toString());

        // The second page is already attached at start because the pager keeps the neighbouring
        // page, so it can be clicked without moving the pager.
        page(wizard, SecondSetupFragment.class).getView().findViewById(R.id.setup_grant_access).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(wizard).getNextStartedActivity().getAction());

        pager.setCurrentItem(2);
        // Running the pending main-looper work attaches the third page and creates its view before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page(wizard, ThirdSetupFragment.class).getView().findViewById(R.id.setup_bottom_button).performClick();
        // The settings intent was already taken at the earlier check, so the next started activity
        // is the one from the last page.
        Intent main = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
