/*
 * Builds the legend list in onCreate. Each distinct icon from WeatherConstants.iconResources is
 * paired with the next string of R.array.legend, and SimpleAdapter binds the pair to the row's
 * image and text views.
 */
package pl.zenteno.pogoda;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The legend: each weather icon of WeatherConstants.iconResources once, in its order, with its
 * meaning from R.array.legend.
 */
public class MenuFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setToolbarTitle(getString(R.string.legend));
        String[] meanings = getResources().getStringArray(R.array.legend);
        List<Map<String, Object>> rows = new ArrayList<>();
        int i = 0;
        // LinkedHashSet drops repeated icons and keeps the map's iteration order, so the i-th
        // distinct icon gets meanings[i]. More distinct icons than meanings would throw
        // ArrayIndexOutOfBoundsException.
        for (Integer icon : new LinkedHashSet<>(WeatherConstants.iconResources.values())) {
            Map<String, Object> row = new HashMap<>();
            row.put("icon", icon);
            row.put("meaning", meanings[i++]);
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(requireContext(), rows, R.layout.list_item_legend,
                new String[]{"icon", "meaning"}, new int[]{R.id.iv_legend_icon, R.id.tv_legend_meaning}));
    }
}
