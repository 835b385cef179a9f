/*
 * Lists, in a three-column grid, every app whose category matches the "Category" extra. It scans
 * MainActivity's static resultArray, the catalog the home screen loaded, in order and adds each
 * match to the adapter, so the grid keeps the catalog's order.
 */
package com.talnolix.hotapps.freegames;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every app of the category given in the extra "Category", from the catalog that the home
 * screen loaded.
 */
public class MoreListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_list);
        // A missing extra gives null. The toolbar then has no title, and equalsIgnoreCase(null)
        // matches nothing, so the grid stays empty.
        String category = getIntent().getStringExtra("Category");
        setUpBackToolbar(R.id.tooolbar, category);

        AppListAdapter adapter = new AppListAdapter(this);
        RecyclerView appList = (RecyclerView) findViewById(R.id.app_list);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        appList.setAdapter(adapter);
        try {
            // Depends on MainActivity.resultArray already holding the loaded catalog.
            for (int i = 0; i < MainActivity.resultArray.length(); i++) {
                JSONObject appObject = MainActivity.resultArray.getJSONObject(i);
                // Matching ignores case, but each app records the extra's spelling of the
                // category.
                if (appObject.getString("category").equalsIgnoreCase(category)) {
                    AppModel app = new AppModel();
                    app.setCategory(category);
                    app.setTitle(appObject.getString("title"));
                    app.setPackageName(appObject.getString("packagenm"));
                    app.setImage(appObject.getString("image"));
                    app.setSize(appObject.getString("size"));
                    adapter.addApp(app);
                }
            }
        } catch (JSONException e) {
            // A missing key in any entry stops the scan at that entry; apps added before it stay
            // listed.
            e.printStackTrace();
        }
    }
}
