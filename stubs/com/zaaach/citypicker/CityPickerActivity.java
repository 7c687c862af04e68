// Stand-in for the CityPicker library's CityPickerActivity: a plain list of cities, the pick returned as "picked_city".
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Offers a fixed list of twenty cities, without the library's search or letter index.
 */
public class CityPickerActivity extends Activity {

    private static final String KEY_PICKED_CITY = "picked_city";

    private static final String[] CITIES = {
            "北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京", "武汉", "成都",
            "西安", "苏州", "长沙", "郑州", "沈阳", "青岛", "济南", "哈尔滨", "大连", "厦门"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String current = getIntent().getStringExtra("city");
        setTitle(current == null || current.isEmpty() ? "选择城市" : "当前城市：" + current);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra(KEY_PICKED_CITY, CITIES[position]);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }
}
