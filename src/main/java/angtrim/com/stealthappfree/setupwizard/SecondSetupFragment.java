/*
 * Second setup wizard page: it inflates the button layout, fills the title and description from
 * string resources, and paints the two layers with the drawable and color held in its fields.
 * Tapping the grant button opens the platform screen where notification-listener access is
 * granted.
 */
package angtrim.com.stealthappfree.setupwizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SecondSetupFragment extends Fragment {

    @Bind(R.id.setup_titolo)
    TextView titleView;

    @Bind(R.id.setup_description)
    TextView descriptionView;

    @Bind(R.id.setup_big_layer)
    View bigLayer;

    @Bind(R.id.setup_small_layer)
    View smallLayer;

    @Bind(R.id.setup_grant_access)
    View grantButton;

    /**
     * Read only in onCreateView, so a change made after the view exists shows nothing until the
     * view is created again.
     */
    int bigLayerResouceId = R.drawable.setup_background_blue;
    int smallLayerResourceId = R.color.darkBlue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.setup_fragment_button, container, false);
        // Binding has to come before the setText and setBackgroundResource calls below, which
        // would otherwise run on null fields.
        ButterKnife.bind(this, rootView);

        titleView.setText(R.string.title_activity_settings);
        descriptionView.setText(getString(R.string.wizards_settings_desc));

        bigLayer.setBackgroundResource(bigLayerResouceId);
        smallLayer.setBackgroundResource(smallLayerResourceId);

        return rootView;
    }

    @OnClick(R.id.setup_grant_access)
    public void openActivityAccess() {
        // This action string is the platform's notification-listener settings screen;
        // startActivityForResult with request code 0 routes any result back to this fragment.
        Intent intent = new Intent(
                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivityForResult(intent, 0);
    }
}
