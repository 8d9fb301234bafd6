/*
 * Shows relationship rows from a cursor as checkboxes or, in single-choice mode, as radio buttons,
 * and keeps the chosen rel_id strings in a set. Each bind reads display_name and rel_id from the
 * current cursor row, shows one control and hides the other, and restores its checked state from
 * the set. Click handlers then update that set. The adapter starts with no cursor, so one must be
 * supplied through the CursorAdapter cursor methods before any rows appear.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.RadioButton;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;

import java.util.HashSet;
import java.util.Set;

public class SelectRelationshipsAdapter extends CursorAdapter{

	private static final String TOP_ITEM_MY_AREA = "My Area";

	private static class ViewHolder {
		public  CheckBox cbSelectRelationship;
		public RadioButton rbSelectRelationship;
	}
	private LayoutInflater mLayoutInflater;

	/**
	 * Selection is held by id rather than on the views, because rows are recycled and rebound to
	 * other cursor rows.
	 */
	private Set<String> mSelectedRelIds = new HashSet<>();
	/**
	 * Called with the new state on each checkbox toggle; radio button clicks do not call it.
	 */
	public OnCheckListener mOnCheckListener;
	private boolean isSingleChoice;
	public SelectRelationshipsAdapter(Context context) {
		this(context, false);
	}
	public SelectRelationshipsAdapter(Context context, boolean isSingleChoice) {
		super(context, null, 0);
		this.isSingleChoice = isSingleChoice;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public SelectRelationshipsAdapter(Context context, OnCheckListener onCheckListener) {
		this(context,false);
		mOnCheckListener = onCheckListener;
	}

	/**
	 * Returns the live set, so later clicks change the set the caller already holds.
	 */
	public Set<String> getSelectedRelIds() {
		return mSelectedRelIds;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		String title = cursor.getString(cursor.getColumnIndex("display_name"));
		String relationshipId = cursor.getString(cursor.getColumnIndex("rel_id"));

		if (isSingleChoice) {
			viewHolder.rbSelectRelationship.setVisibility(View.VISIBLE);
			viewHolder.cbSelectRelationship.setVisibility(View.GONE);
			initRadioButton(viewHolder.rbSelectRelationship, title, relationshipId);
		} else {
			viewHolder.cbSelectRelationship.setVisibility(View.VISIBLE);
			viewHolder.rbSelectRelationship.setVisibility(View.GONE);
			initCheckBox(viewHolder.cbSelectRelationship, title, relationshipId);
		}


	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		View view = mLayoutInflater.inflate(R.layout.select_relationship_list_item, parent, false);
		viewHolder.cbSelectRelationship = (CheckBox) view.findViewById(R.id.cb_relationship);
		viewHolder.rbSelectRelationship = (RadioButton) view.findViewById(R.id.rb_relationship);
		view.setTag(viewHolder);
		return view;
	}

	private void initCheckBox(CheckBox checkBox, String title, String relationshipId) {
		setMyAreaItemBoldTypeface(checkBox, title);
		checkBox.setText(title);

		// The click handler reads the id back from the tag, so it acts on the row this view shows
		// at the time of the click.
		checkBox.setTag(relationshipId);
		// The checked state is restored before the click listener is replaced; setChecked does not
		// fire click listeners.
		checkBox.setChecked(mSelectedRelIds.contains(relationshipId));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) view;
				String relIdTagges = (String) checkBox.getTag();
				if (checkBox.isChecked()) {
					mSelectedRelIds.add(relIdTagges);
					if (mOnCheckListener != null) {
						mOnCheckListener.onCheck(true);
					}
				} else {
					mSelectedRelIds.remove(relIdTagges);
					if (mOnCheckListener != null) {
						mOnCheckListener.onCheck(false);
					}
				}
			}
		});
	}

	private void initRadioButton(RadioButton radioButton, String title, String relationshipId) {
		setMyAreaItemBoldTypeface(radioButton, title);
		radioButton.setText(title);

		radioButton.setTag(relationshipId);
		radioButton.setChecked(mSelectedRelIds.contains(relationshipId));
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RadioButton radioButton = (RadioButton) view;
				String relIdTagges = (String) radioButton.getTag();
				if (radioButton.isChecked()) {
					// Clearing the set and then rebinding the list unchecks every other visible
					// radio button, which keeps the selection to a single id.
					mSelectedRelIds.clear();
					mSelectedRelIds.add(relIdTagges);
					notifyDataSetChanged();
				} else {
					mSelectedRelIds.remove(relIdTagges);
				}
			}
		});
	}

	/**
	 * Only the row titled My Area is bold. A recycled view that was bold is reset to regular,
	 * detected by comparing it with the returned bold typeface by identity.
	 */
	private void setMyAreaItemBoldTypeface(CompoundButton compoundButton, String title) {
		if (title.equals(TOP_ITEM_MY_AREA)) {
			compoundButton.setTypeface(AOApplication.getHelveticaBoldTypeface(compoundButton.getContext()));
		} else {
			if (compoundButton.getTypeface() == AOApplication.getHelveticaBoldTypeface(compoundButton.getContext())) {
				compoundButton.setTypeface(AOApplication.getHelveticaRegularTypeface(compoundButton.getContext()));
			}
		}
	}


	public interface OnCheckListener {
		void onCheck(boolean isChecked);
	}


}
