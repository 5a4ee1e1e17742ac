/*
 * Lists the favourite cities that MainActivity passes in the fragment arguments. A tap stores that
 * city as the chosen one and asks MainActivity to fetch its forecast. Both argument lists are read
 * once in onCreate, and they must match in length and order, because a row's position indexes
 * both.
 */
package pl.zenteno.pogoda;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The favourite cities handed over by MainActivity as two parallel lists: display names and
 * English names. Tapping one makes it the chosen city and loads its forecast.
 */
public class FavouritesFragment extends BaseListFragment {
    public ArrayList<String> favCitiesDefault;
    public ArrayList<String> favCitiesEng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setToolbarTitle(getString(R.string.favourites));
        // requireArguments throws when the fragment was created without an arguments bundle.
        favCitiesDefault = requireArguments().getStringArrayList("pl.zenteno.android.dieta.fav_cities_default");
        favCitiesEng = requireArguments().getStringArrayList("pl.zenteno.android.dieta.fav_cities_eng");
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, favCitiesDefault));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // commit writes synchronously, so both names of the chosen city are stored before the
        // forecast fetch starts. The display name and the English name go under separate keys.
        PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext()).edit()
                .putString("pl.zenteno.android.dieta.chosen_city", favCitiesDefault.get(position))
                .putString("pl.zenteno.android.dieta.chosen_city_eng", favCitiesEng.get(position))
                .commit();
        ((MainActivity) requireActivity()).fetchCityForecast(favCitiesEng.get(position));
    }
}
