/*
 * Last setup wizard page: it reuses the setup_fragment layout with completion title and
 * description and adds a line of bottom text. The bottom button becomes the way out of the wizard
 * by starting MainActivity. Its click listener is attached by hand here, so the binder only
 * supplies the view.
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
import angtrim.com.stealthappfree.activities.MainActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

public class ThirdSetupFragment extends Fragment {

    @Bind(R.id.setup_titolo)
    TextView titleView;

    @Bind(R.id.setup_description)
    TextView descriptionView;

    @Bind(R.id.setup_big_layer)
    View bigLayer;

    @Bind(R.id.setup_small_layer)
    View smallLayer;

    /**
     * Same defaults as SetupFragment's page. This class has no setters, so these values apply
     * unless package code assigns the fields before onCreateView.
     */
    int bigLayerResouceId = R.drawable.setup_background;
    int smallLayerResourceId = R.color.darkGreen;

    @Bind(R.id.setup_bottom_text)
    TextView setupBottomText;

    @Bind(R.id.setup_bottom_button)
    View setupBottomView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.setup_fragment, container, false);
        ButterKnife.bind(this, rootView);

        titleView.setText(getString(R.string.wizard_completed));
        descriptionView.setText(getString(R.string.wiz_comp_desc));

        bigLayer.setBackgroundResource(bigLayerResouceId);
        smallLayer.setBackgroundResource(smallLayerResourceId);

        setupBottomText.setText(R.string.tap_to_close);
        setupBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // setFlags replaces any earlier flags. NEW_TASK with CLEAR_TOP means that if a
                // MainActivity is already in the target task, the activities above it, this wizard
                // included, are removed, so MainActivity ends up on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        return rootView;
    }
}
