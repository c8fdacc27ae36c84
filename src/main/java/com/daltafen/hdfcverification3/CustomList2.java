/*
 * Read-only list adapter that shows the application number, name, address and task type for each
 * row from four parallel arrays, with no buttons, colors or shared state. getView inflates a fresh
 * list_single_two row on every call rather than reusing the recycled view.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomList2 extends ArrayAdapter<String> {
	String UnTrace;
	private final Activity context;
	private final String[] applicationNo;
	private final String[] applicationName;
	private final String[] Address;
	private final String[] TaskT;
	private final String UnTrace2;

	/**
	 * applicationNo fixes the row count, so the other three arrays must be at least as long.
	 */
	public CustomList2(Activity context, String[] applicationNo,
			String[] applicationName, String[] address, String[] taskT,
			String untrace2, int bgColors) {
		super(context, R.layout.list_single_two, applicationNo);

		this.context = context;
		this.applicationNo = applicationNo;
		this.applicationName = applicationName;
		this.Address = address;
		this.TaskT = taskT;
		this.UnTrace2 = untrace2;

	}

	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single_two, null, true);

		final TextView applicationno = (TextView) rowView
				.findViewById(R.id.tvApplicationNo);
		final TextView appName = (TextView) rowView
				.findViewById(R.id.tvAppName);
		final TextView AppAddress = (TextView) rowView
				.findViewById(R.id.tvAppAddress);
		// In this layout the task text goes into tvTask2.
		final TextView task_type = (TextView) rowView.findViewById(R.id.tvTask2);

		applicationno.setText(applicationNo[position]);
		appName.setText(applicationName[position]);

		AppAddress.setText(Address[position]);
		task_type.setText(TaskT[position]);

		return rowView;

	};
}
