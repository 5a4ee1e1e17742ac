package pl.zenteno.pogoda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

/**
 * The list screens of the main activity's tabs: the hours, 16-day, favourites and legend lists.
 * Each shows the menu strip above its list.
 */
public class BaseListFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.setMenuStripVisible(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
