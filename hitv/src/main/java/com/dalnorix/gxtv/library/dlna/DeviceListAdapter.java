package com.dalnorix.gxtv.library.dlna;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.library.dlna.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the channel-name dropdown. items is the list on screen and is swapped by the filter;
 * allItems is the unfiltered copy made on the first filter run.
 */
class DeviceListAdapter extends BaseAdapter implements Filterable {
	List<String> items;
	private DeviceListFilter filter;
	private Context context;
	ArrayList<String> allItems;
	final KeyGestureFragment controller;

	/**
	 * The list is stored by reference, and the raw List is assumed to hold Strings.
	 */
	public DeviceListAdapter(KeyGestureFragment controller, Context context, List items) {
        this.controller = controller;
		this.context = context;
		this.items = items;
	}

    public String getItemAt(int position) {
        return items.get(position);
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new DeviceListFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
        return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView txtView = (TextView) View.inflate(context, R.layout.item_device, null);
        String key = getItemAt(position);
		// Highlights the entry equal to the current channel label. No highlight is applied when no
		// activity is attached.
		if (controller.getActivity() != null && key.equals(controller.channelText.getText().toString())) {
			txtView.setBackgroundColor(controller.getActivity().getResources().getColor(android.R.color.holo_blue_light));
		} else {
			txtView.setBackgroundColor(0);
		}
		txtView.setText(key);
		return txtView;
	}

}
