/*
 * First setup wizard page: it inflates setup_fragment, binds its views, sets title and description
 * from string resources, and applies two background resources that callers may replace through the
 * setters.
 */
package angtrim.com.stealthappfree.setupwizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SetupFragment extends Fragment {

    @Bind(R.id.setup_titolo)
    TextView titleView;

    @Bind(R.id.setup_description)
    TextView descriptionView;

    @Bind(R.id.setup_big_layer)
    View bigLayer;

    @Bind(R.id.setup_small_layer)
    View smallLayer;

    /**
     * Defaults for onCreateView. A setter call shows on screen only if it comes before the view is
     * created, since nothing applies these values again later.
     */
    int bigLayerResouceId = R.drawable.setup_background;
    int smallLayerResourceId = R.color.darkGreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.setup_fragment, container, false);
        // Must run before the text and background calls below, which use the bound fields.
        ButterKnife.bind(this, rootView);

        titleView.setText(getString(R.string.welcom));
        descriptionView.setText(getString(R.string.features_desc));

        bigLayer.setBackgroundResource(bigLayerResouceId);
        smallLayer.setBackgroundResource(smallLayerResourceId);

        return rootView;
    }

    /**
     * The id is not checked here; it is passed as is to setBackgroundResource in onCreateView.
     */
    public void setBigLayerResouceId(int bigLayerResouceId) {
        this.bigLayerResouceId = bigLayerResouceId;
    }

    public void setSmallLayerResourceId(int smallLayerResourceId) {
        this.smallLayerResourceId = smallLayerResourceId;
    }
}
