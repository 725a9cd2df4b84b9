/*
 * Turns the caller's section list into names for a simple list and returns the tapped section with
 * RESULT_OK. The names are built in the same order as the sections, so a tap's position indexes
 * both lists. Back finishes without setting a result, which leaves the default RESULT_CANCELED for
 * the caller.
 */
package com.quametec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quametec.R;
import com.quametec.model.MenuSectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the feed's sections ("menu_section_list"); a pick returns it as "menu_section".
 */
public class MenuSectionActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);

        // The unchecked cast relies on the caller putting a serializable List of MenuSectionModel
        // under this key.
        final List<MenuSectionModel> sections = (List<MenuSectionModel>) getIntent().getSerializableExtra("menu_section_list");
        List<String> names = new ArrayList<>();
        for (MenuSectionModel section : sections) {
            names.add(section.getSectionName());
        }

        findViewById(R.id.back_txt).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("menu_section", sections.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
