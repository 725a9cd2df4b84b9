/*
 * Fetches the store list asynchronously as soon as the screen is created and fills the list when a
 * response with rows arrives. An empty body or a failure only shows a toast and leaves the list
 * blank. A tapped store is saved as the current business, and the home screen starts in a fresh
 * task. The back control shows only when the caller sets the showBackButton extra.
 */
package com.quametec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quametec.R;
import com.quametec.helper.AppUtil;
import com.quametec.helper.UenPreferences;
import com.quametec.helper.retrofit.UenApiClient;
import com.quametec.model.LocationModel;
import com.quametec.model.response.LocationResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the stores from the server; a pick becomes the current store and opens its home feed.
 */
public class StoreSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);

        View backText = findViewById(R.id.back_txt);
        // A missing extra counts as false, which hides the back control.
        backText.setVisibility(getIntent().getBooleanExtra("showBackButton", false) ? View.VISIBLE : View.GONE);
        backText.setOnClickListener(v -> finish());

        UenApiClient.create().getStoresApi().enqueue(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                if (response.body() != null && response.body().getRows() != null) {
                    showStores(response.body().getRows());
                } else {
                    AppUtil.showToast(StoreSelectorActivity.this, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                AppUtil.showToast(StoreSelectorActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }

    private void showStores(final List<LocationModel> stores) {
        List<String> names = new ArrayList<>();
        for (LocationModel store : stores) {
            // Labels keep the stores' order, so a tap's position indexes straight into stores;
            // they use the same locality, city form as the drawer's business text.
            names.add(store.getLocality() + ", " + store.getCity());
        }

        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            new UenPreferences(this).setCurrentBusiness(stores.get(position));
            Intent intent = new Intent(this, HomeActivity.class);
            // Clearing the task discards any home screen still showing the old store, so it is not
            // resumed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
