/*
 * Lists the menu entries from a string resource and maps a tapped row by its position. The first
 * rows stand for the MenuItemSkeleton.Type values in enum order, and any row after them opens the
 * account screen. The string array must therefore list the home pages first, in that order.
 */
package nl.dortadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import nl.dortadex.R;
import nl.dortadex.model.MenuItemSkeleton;

/**
 * Menu: the home pages, which bring MainActivity back on that page, and the account.
 */
public class MenuActivity extends BaseActivity {

    public static void start(Activity a) {
        a.startActivity(new Intent(a, MenuActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_menu);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.menu_items)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItemSkeleton.Type[] types = MenuItemSkeleton.Type.values();
                // Example: with three types, rows 0 to 2 open home pages and row 3 opens the
                // account.
                if (position < types.length) {
                    Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                    // finishes the activities above it. The existing instance receives the intent
                    // through onNewIntent instead of a new one being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(MainActivity.EXTRA_TYPE, types[position]);
                    startActivity(intent);
                } else {
                    AccountActivity.start(MenuActivity.this);
                }
            }
        });
    }
}
