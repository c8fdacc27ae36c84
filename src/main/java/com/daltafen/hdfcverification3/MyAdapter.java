/*
 * Feeds a list of Bean items to a list view, one inflated row per item. getView reuses recycled
 * rows through a ViewHolder stored in each view's tag, so view lookups run only when a row is
 * first inflated. It then fills five text fields and the row background from the item, and picks
 * an icon from the prefix of the item's first text field. The list is stored by reference, so
 * changes to it show once the owner notifies the adapter.
 */
package com.daltafen.hdfcverification3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Bean> adapterData;
	/* *
	 * Constructor 
	 * @param context
	 * @param adapterData
	 * */
	public MyAdapter(Context context,   List<Bean> adapterData){
		this.adapterData = adapterData;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return adapterData.size();
	}
	@Override
	public Object getItem(int position) {
		return adapterData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id shifts when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null when the list has no recycled row to offer; otherwise the holder in
		// its tag spares repeating findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row, parent, false);
			holder.findIds(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.getRow().setBackgroundColor(adapterData.get(position).getBgColor());
		holder.getText().setText(adapterData.get(position).getData());
		holder.getText1().setText(adapterData.get(position).getName());
		holder.getText2().setText(adapterData.get(position).getAddress());
		holder.getText3().setText(adapterData.get(position).getTask());
		holder.getText4().setText(adapterData.get(position).getTat());
		// The first matching prefix wins. For example, '1745' takes this branch, while 'A12'
		// matches none and gets the default logo. Every branch sets an image, so a recycled row
		// never keeps a previous item's icon.
		if(adapterData.get(position).getData().startsWith("16") || adapterData.get(position).getData().startsWith("17") ||adapterData.get(position).getData().startsWith("18") ||adapterData.get(position).getData().startsWith("19")){
			holder.icon.setImageResource(R.drawable.hdfc_logo);
		} else if(adapterData.get(position).getData().startsWith("RBL")){
			holder.icon.setImageResource(R.drawable.rbl);
		}else if(adapterData.get(position).getData().startsWith("Yes")){
			holder.icon.setImageResource(R.drawable.yes_bank);
		}else
			holder.icon.setImageResource(R.drawable.icici_logo);


		return convertView;
	}


	/**
	 * Holds the seven child views of one row layout. icon has no getter and is read directly by
	 * getView.
	 */
	private class ViewHolder{
		private TextView textno;
		private TextView textname;
		private TextView textadd;
		private TextView texttask;
		private TextView texttat;
		private ImageView icon;
		private LinearLayout row;

		public void findIds(View convertView) {
			textno = (TextView) convertView.findViewById(R.id.text1);
			textname = (TextView) convertView.findViewById(R.id.text2);
			textadd = (TextView) convertView.findViewById(R.id.text3);
			texttask = (TextView) convertView.findViewById(R.id.text4);
			texttat = (TextView) convertView.findViewById(R.id.text5);
			row = (LinearLayout) convertView.findViewById(R.id.row);
			icon = (ImageView) convertView.findViewById(R.id.icon);
		}

		public TextView getText() {
			return textno;
		}
		public TextView getText1() {
			return textname;
		}
		public TextView getText2() {
			return textadd;
		}
		public TextView getText3() {
			return texttask;
		}
		public TextView getText4() {
			return texttat;
		}
		public LinearLayout getRow() {
			return row;
		}
	}
}
