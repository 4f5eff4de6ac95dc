/*
 * Backs a list-type view with a caller's list of Element: the count, items and ids come straight
 * from that list by position, and getView fills one row layout per position with that element's
 * icon and name. The list is kept by reference, so its size at each getCount call decides how many
 * rows show.
 */
package com.jalbeza.app.smoke_zipper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a choice dialog: each shows the element's icon, as the menu does, and its name.
 */
public class ViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Element> elements;

    public ViewAdapter(Context context, List<Element> elements) {
        this.context = context;
        this.elements = elements;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Element getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_element, parent, false);
        Element element = getItem(position);
        ((ImageView) row.findViewById(R.id.imageViewElementIcon)).setBackgroundResource(element.getIconResource());
        ((TextView) row.findViewById(R.id.textViewElementName)).setText(element.getStringName());
        return row;
    }
}
