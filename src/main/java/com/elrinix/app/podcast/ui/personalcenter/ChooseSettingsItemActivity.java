/*
 * Single-choice list screen reused for several settings and configured entirely by intent extras:
 * a string-array resource for the labels, the initially checked index, a title, and a type code.
 * Tapping a row makes it the checked row and stores the choice in the preference selected by the
 * type. It also posts IndexEvent(0) on the EventBus and rebuilds the row data so only that row
 * shows the check icon. Type 0 stores the value at that position in seekby_values, types 1 and 2
 * store the position itself, and type 3 only posts the event.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.event.IndexEvent;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.orhanobut.logger.Logger;

public class ChooseSettingsItemActivity extends TitleBarActivity {
    /**
     * Must be a positive resource id, or onCreate throws.
     */
    private int arrayId;
    /**
     * The index of the row showing the check icon; it starts from the intent extra and follows
     * each tap.
     */
    private int checkedIndex;
    private String title;
    private int type;
    private String[] items = null;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> adapterData = new ArrayList();
    /**
     * Indexed by the tapped position for type 0, so for that setting this array must be at least
     * as long as the labels array.
     */
    int[] seekbyValues;
    @BindView(R.id.lv_menu_items)
    ListView lvMenuItems;

    public ChooseSettingsItemActivity() {
    }

    /**
     * defaultValue is the index of the row that is initially checked, not a stored value.
     */
    public static void start(Context context, int arrayId, int defaultValue, String title, int type) {
        Intent intent = new Intent(context, ChooseSettingsItemActivity.class);
        intent.putExtra("array_id", arrayId);
        intent.putExtra("cur_checked_index", defaultValue);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void initList() {
        // Each row map's "name" fills sleep_name, and its "checked" value, a resource id, fills
        // iv_is_checked.
        this.adapter = new SimpleAdapter(this, this.adapterData, R.layout.sleep_item, new String[]{"name", "checked"}, new int[]{R.id.sleep_name, R.id.iv_is_checked});
        this.lvMenuItems.setAdapter(this.adapter);
        this.lvMenuItems.setOnItemClickListener((parent, v, position, id) -> onItemClick(parent, v, position, id));
    }

    private void initTitleBar() {
        this.getTitleBar().setDisplay(5);
        this.getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.settings);
        this.getTitleBar().setTitle(this.title);
        this.getTitleBar().setListener(new TitleBar.TitleClickListener() {
            public void onRightBtnClick(View view) {
            }

            public void onLeftBtnClick(View view) {
                ChooseSettingsItemActivity.this.finish();
                ChooseSettingsItemActivity.this.playExitAnimation();
            }
        });
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.checkedIndex = position;
        this.saveSelection(position);
        this.refreshList();
    }

    private void saveSelection(int position) {
        // For example, type 0 with position 2 saves seekbyValues[2], while type 1 with position 2
        // saves 2 under autoplay_next_settings.
        switch(this.type) {
            case 0:
                PrefsUtils.saveSeekbyStep(this, seekbyValues[position]);
                Logger.e("saveSeekbyStep = " + seekbyValues[position]);
                EventBus.getDefault().post(new IndexEvent(0));
                break;
            case 1:
                PrefsUtils.putInt(this, "autoplay_next_settings", position);
                Logger.e("autoplay_next_settings = " + position);
                EventBus.getDefault().post(new IndexEvent(0));
                break;
            case 2:
                PrefsUtils.saveStorageLocation(position);
                Logger.e("saveStorageLocation = " + position);
                EventBus.getDefault().post(new IndexEvent(0));
                break;
            case 3:
                EventBus.getDefault().post(new IndexEvent(0));
                break;
            // Unknown type codes store nothing and post no event.
            default:
        }

    }

    private void refreshList() {
        // Row maps are rebuilt from scratch on every refresh, because the checked icon is part of
        // each map.
        this.adapterData.clear();

        for(int i = 0; i < this.items.length; ++i) {
            Map<String, Object> map = new HashMap();
            map.put("name", this.items[i]);
            // For example, with three labels and checkedIndex 1, row 1 gets the check icon and
            // rows 0 and 2 get the transparent colour; an out-of-range index leaves no row
            // checked.
            map.put("checked", i == this.checkedIndex ? R.mipmap.iv_sleep_checked : R.color.transparent);
            this.adapterData.add(map);
        }
        this.adapter.notifyDataSetChanged();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = this.getIntent();
        if (in != null) {
            this.arrayId = in.getIntExtra("array_id", 0);
            this.checkedIndex = in.getIntExtra("cur_checked_index", 0);
            this.title = in.getStringExtra("title");
            // Defaults to -1 so a missing type extra fails the check below.
            this.type = in.getIntExtra("type", -1);
        }

        // Missing or invalid extras stop the activity with an exception rather than a toast.
        if (this.arrayId <= 0 || this.type < 0) {
            throw new RuntimeException("ChooseSettingsItemActivity:Must with invalid parameter");
        }
        this.items = this.getResources().getStringArray(this.arrayId);
        // Loaded for every type, although only type 0 reads it.
        this.seekbyValues = getResources().getIntArray(R.array.seekby_values);
        // The layout is inflated before ButterKnife.bind so lvMenuItems can be found; initList
        // needs that field, and refreshList needs the adapter that initList creates.
        this.inflateContent(R.layout.activity_choose_settings_item);
        ButterKnife.bind(this);
        this.initTitleBar();
        this.initList();
        this.refreshList();
    }
}
