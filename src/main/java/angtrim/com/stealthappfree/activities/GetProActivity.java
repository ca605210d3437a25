/*
 * Shows the pro upgrade screen; its one button hands the pro SKU from the string resources to
 * buyPro, inherited from BillingActivity, which runs the purchase and records how it ended.
 */
package angtrim.com.stealthappfree.activities;

import android.os.Bundle;
import android.view.View;

import angtrim.com.stealthappfree.R;

/**
 * Tells what the pro version adds and sells it.
 */
public class GetProActivity extends BillingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pro);

        findViewById(R.id.get_pro_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_sku));
            }
        });
    }
}
