/*
 * Spinner adapter over (code, name) string pairs: the closed spinner shows only the first value,
 * while each drop-down row shows both. getView and getDropDownView share one row builder that
 * inflates view_user_country_code_item once per row view. A ViewHolder kept in the view's tag lets
 * recycled rows skip the lookups and just rebind text and visibility.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.new_user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvonia.ao.R;

import java.util.ArrayList;

public class CountryCodeAdapter extends ArrayAdapter<Pair<String, String>> {
	
	private Context mContext;
	/**
	 * The same list handed to the superclass; rows are read from it directly by position, so any
	 * changes to it must go through this adapter to keep the two in step.
	 */
	private ArrayList<Pair<String, String>> listState;
	
	public CountryCodeAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Pair<String, String>> objects) {
		super(context, resource, objects);
		this.mContext = context;
		this.listState = objects;
	}
	
	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		return getCountryCodeView(position, convertView, parent, false);
	}
	
	@Override
	public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		return getCountryCodeView(position, convertView, parent, true);
	}
	
	@SuppressLint("InflateParams")
	public View getCountryCodeView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
		View view = convertView;
		ViewHolder holder = null;
		
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Inflated with a null parent, so layout parameters declared on the item's root are
			// ignored; that is what the lint suppression above covers.
			view = inflater.inflate(R.layout.view_user_country_code_item, null);
			
			// The item layout must contain the platform ids text1 and text2, or these lookups
			// return null and the setText calls below fail.
			holder.mTvCountryCode = view.findViewById(android.R.id.text1);
			holder.mTvCountryName = view.findViewById(android.R.id.text2);
			
			view.setTag(holder);
			
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.mTvCountryCode.setText(listState.get(position).first);
		holder.mTvCountryName.setText(listState.get(position).second);
		
		// Visibility is set both ways because a recycled view may come from the other mode, for
		// example a drop-down row reused for the closed spinner.
		if (isDropDown) {
			holder.mTvCountryName.setVisibility(View.VISIBLE);
		} else {
			holder.mTvCountryName.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	
	private static class ViewHolder {
		private TextView mTvCountryCode;
		private TextView mTvCountryName;
	}
}
