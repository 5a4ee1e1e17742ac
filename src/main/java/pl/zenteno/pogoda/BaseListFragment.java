package pl.zenteno.pogoda;

import androidx.fragment.app.ListFragment;

/**
 * The list screens of the main activity's tabs: the hours, 16-day, favourites and legend lists.
 */
public class BaseListFragment extends ListFragment {
}
