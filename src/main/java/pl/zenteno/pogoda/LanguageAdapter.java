package pl.zenteno.pogoda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the choice dialogs: a name with a second label under it (the English name of a
 * language, or a unit's symbol). getItem gives the name.
 */
public class LanguageAdapter extends BaseAdapter {
    public List<String> names;
    public List<String> labels;
    public Context context;

    public LanguageAdapter(List<String> names, List<String> labels, Context context) {
        this.names = names;
        this.labels = labels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_language_name)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.tv_language_label)).setText(labels.get(position));
        return convertView;
    }
}
