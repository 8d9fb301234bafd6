/*
 * Lists the relationships of one account, each row with a name and a button that toggles the
 * item's shouldBeRemoved flag. The adapter keeps the list it was given and changes its items in
 * place, so whoever passed in the list sees the toggled flags. Toggling redraws the list: marked
 * names get a strike-through and the button switches to an undo label. No item is taken out of the
 * list here.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.utils.Drawing;

import java.util.List;

/**
 * Adapter used for holding all groups this account is associated to and marking it as
 * listed or not using shouldBeRemoved flags
 */
public class RelationshipsForUserAdapter extends BaseAdapter implements View.OnClickListener {

  private static final String TAG = RelationshipsForUserAdapter.class.getSimpleName();

  private LayoutInflater mInflater;
  private List<ApiRelationship> mApiRelationships;

  private static class ViewHolder {
    TextView tvName;
    TextView tvRemove;
  }

  public RelationshipsForUserAdapter(Context context,List<ApiRelationship> apiRelationships) {
    mApiRelationships = apiRelationships;
    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return mApiRelationships.size();
  }

  @Override
  public ApiRelationship getItem(int i) {
    return mApiRelationships.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Ids are simply positions, so they are not stable when the list changes.
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    ViewHolder holder;
    // A recycled row already carries its holder in the tag, so inflation and lookups happen only
    // for new rows.
    if (view == null) {
      view = mInflater.inflate(R.layout.list_item_relations_for_user, parent, false);
      holder = new ViewHolder();
      holder.tvName = (TextView)view.findViewById(R.id.tv_name);
      holder.tvRemove = (TextView)view.findViewById(R.id.tv_remove);
      view.setTag(holder);
    } else {
      holder = (ViewHolder)view.getTag();
    }
    ApiRelationship relationship = getItem(position);

    // The SPANNABLE buffer type lets the text be cast to Spannable below to add or remove the
    // strike-through.
    holder.tvName.setText(relationship.displayName, TextView.BufferType.SPANNABLE);
    // The adapter is the one listener for all rows; the position in the tag tells onClick which
    // item was tapped.
    holder.tvRemove.setOnClickListener(this);
    holder.tvRemove.setTag(position);
    // The span covers the whole name; the else branch removes it so an unmarked row shows no
    // strike-through.
    if (relationship.shouldBeRemoved) {
      ((Spannable)holder.tvName.getText()).setSpan(Drawing.STRIKE_THROUGH_SPAN, 0,
          relationship.displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.tvRemove.setText(R.string.ac_undo_remove);
    } else {
      ((Spannable)holder.tvName.getText()).removeSpan(Drawing.STRIKE_THROUGH_SPAN);
      holder.tvRemove.setText(R.string.ac_remove_from_group);
    }

    return view;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();

    if (id == R.id.tv_remove) {
      // Reads the row position stored in getView.
      int position = (int)view.getTag();
      // Each tap flips the flag, so a second tap undoes the first, and notifyDataSetChanged
      // redraws the row with the new label.
      mApiRelationships.get(position).shouldBeRemoved = !mApiRelationships.get(position).shouldBeRemoved;
      notifyDataSetChanged();
    }
  }
}
