/*
 * Hosts HomeFragment with the isSearch flag set on top of the intent's extras, and reports
 * position 3 to callers of getActivityPosition.
 */
package com.quametec.activity;

import android.os.Bundle;

import com.quametec.R;

/**
 * Searches the chosen store's items by name.
 */
public class SearchActivityV2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host_layout);

        Bundle flow = new Bundle();
        flow.putBoolean("isSearch", true);
        showHomeFragment(savedInstanceState, flow);
    }

    @Override
    public int getActivityPosition() {
        return 3;
    }
}
