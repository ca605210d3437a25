/*
 * Runs the first-start wizard as three swipeable pages in a ViewPager. The pager asks the adapter
 * for a page count and then for each page by position, and the adapter builds a new fragment for
 * the position it is asked for.
 */
package angtrim.com.stealthappfree.setupwizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import angtrim.com.stealthappfree.R;

/**
 * The setup wizard: pages through the welcome, the notification access and the last page.
 */
public class SetupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        ViewPager pager = (ViewPager) findViewById(R.id.setup_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new SetupFragment();
                    case 1:
                        return new SecondSetupFragment();
                    // With getCount at 3, positions run from 0 to 2, so only position 2 lands here
                    // and gets the third page.
                    default:
                        return new ThirdSetupFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
