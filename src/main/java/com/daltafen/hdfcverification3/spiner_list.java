/*
 * Array adapter that shows each application number string in the tvApplicationNo text view of
 * spinner_layout.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class spiner_list extends ArrayAdapter<String>{
	private final Activity context;
	private final String[] applicationNo;
	public spiner_list(Activity context,
			String[] applicationNo) {
		super(context, R.layout.spinner_layout, applicationNo);
		this.context=context;
		this.applicationNo=applicationNo;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater=context.getLayoutInflater();
		View rowView=inflater.inflate(R.layout.spinner_layout, null,true);
		TextView applicationno=(TextView) rowView.findViewById(R.id.tvApplicationNo);
		applicationno.setText(applicationNo[position]);
		return rowView; 
	}	
}
