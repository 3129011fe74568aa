package com.mirivo.examples.printersample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the list: name and address beside an icon; an item is its address.
 */
final class DeviceListAdapter extends BaseAdapter {
	private final Context context;
	private final List<String[]> devices = new ArrayList<String[]>();
	private final List<Integer> icons = new ArrayList<Integer>();

	DeviceListAdapter( Context context ) {
		this.context = context;
	}

	final void add( String name, String address, int iconRes ) {
		devices.add( new String[] { name, address } );
		icons.add( iconRes );
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return devices.size();
	}

	@Override
	public final String getItem( int position ) {
		return devices.get( position )[1];
	}

	@Override
	public final long getItemId( int position ) {
		return position;
	}

	@Override
	public final View getView( int position, View convertView, ViewGroup parent ) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from( context ).inflate( android.R.layout.simple_list_item_1, parent, false ));
		String[] device = devices.get( position );
		view.setText( device[0] + "\n" + device[1] );
		view.setCompoundDrawablesWithIntrinsicBounds( icons.get( position ), 0, 0, 0 );
		return view;
	}
}
