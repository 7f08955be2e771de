/*
 * Shows car number strings in an ArrayAdapter, for example in a spinner. The closed view and the
 * drop-down rows both go through the rowview helper, which reuses a recycled row and its cached
 * TextView. Text is displayed through AllCapTransformationMethod, and vUpdataData swaps in a new
 * list.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvovo.etaggo.R;

import java.util.ArrayList;

public class CarNumberAdapter extends ArrayAdapter<String> {

    /**
     * Keeps a reference to the rows, but rowview reads them through getItem, from the
     * ArrayAdapter's own storage.
     */
    ArrayList<String> data = new ArrayList<>();
    LayoutInflater flater;


    public CarNumberAdapter(Activity activity, int resource, ArrayList<String> in_data)
    {
        super(activity, resource,in_data);
        this.data = in_data;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent)
    {
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return rowview(convertView, position);
    }

    /**
     * When convertView is null, a row is inflated and a viewHolder with its TextView is stored as
     * the tag; later calls reuse the tag and skip findViewById. Because the row is inflated with a
     * null parent, layout params on the layout's root are not applied.
     */
    private View rowview(View convertView, int position)
    {
        viewHolder holder;
        View rowview = convertView;
        if (rowview == null)
        {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.item_home_carnumber, null, false);

            holder.txtCarId = (TextView) rowview.findViewById(R.id.text1);
            // The transformation is set once, at inflate time; recycled rows keep it.
            holder.txtCarId.setTransformationMethod(new AllCapTransformationMethod());
            rowview.setTag(holder);
        }
        else {
            holder = (viewHolder) rowview.getTag();
        }
        // getItem reads the ArrayAdapter's storage, which vUpdataData refills.
        holder.txtCarId.setText(getItem(position));

        return rowview;
    }



    /**
     * Replaces the rows with in_data and redraws them. in_data is copied first, as it may be the
     * list the adapter already holds, which clear empties.
     */
    public void vUpdataData(ArrayList<String> in_data){
        this.data = new ArrayList<>(in_data);
        clear();
        addAll(this.data);
    }

    private class viewHolder
    {
        TextView txtCarId;

    }


}
