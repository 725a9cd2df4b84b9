/*
 * Hosts HomeFragment in the section-variant flow. The chosen section arrives in the intent extras,
 * and showHomeFragment merges the flow flags added here on top of them.
 */
package com.quametec.activity;

import android.os.Bundle;

import com.quametec.R;

/**
 * Shows the variant feed of one section (the "menu_section_model" extra).
 */
public class MenuSectionVariantsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host_layout);

        Bundle flow = new Bundle();
        flow.putBoolean("isSectionVariantFeedFlow", true);
        flow.putString("section", "section");
        showHomeFragment(savedInstanceState, flow);
    }

    @Override
    public int getActivityPosition() {
        return 2;
    }
}
