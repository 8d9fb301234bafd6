/*
 * Shows a Cursor in a RecyclerView with one extra header row at position 0, so list position p
 * reads cursor row p - 1. A private DataSetObserver is registered on the current cursor. When the
 * cursor changes or is invalidated, it updates mDataValid and calls notifyDataSetChanged.
 * swapCursor moves that observer from the old cursor to the new one. Subclasses bind rows through
 * onBindViewHolder(VH, Cursor), which gets null for the header and the positioned cursor for
 * content rows. getItemViewType lets them tell the two kinds apart.
 */
package com.fenvonia.ao.ui.adapters;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;
import android.support.v7.widget.RecyclerView;

import com.fenvonia.ao.ui.BaseActivity;

public abstract class RecyclerViewCursorAdapterWithHeader<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  private static final int HEADER_POSITION = 0;
  private static final int HEADER_COUNT = 1;

  protected static final int TYPE_HEADER = 1;
  protected static final int TYPE_CONTENT = 2;

  /**
   * True only while a non-null cursor is attached and its observer has not reported invalidation;
   * count, id and bind all check it before touching mCursor.
   */
  private boolean mDataValid;
  private int mRowIdColumn;
  private DataSetObserver mDataSetObserver;
  private Cursor mCursor;
  protected BaseActivity mContext;

  public RecyclerViewCursorAdapterWithHeader(BaseActivity context, Cursor cursor) {
    mContext = context;
    mCursor = cursor;
    mDataValid = cursor != null;
    // Stays -1 when there is no cursor; getColumnIndex also gives -1 if the cursor lacks an _id
    // column.
    mRowIdColumn = mDataValid ? mCursor.getColumnIndex(BaseColumns._ID) : -1;
    mDataSetObserver = new NotifyingDataSetObserver();
    if (mCursor != null) {
      mCursor.registerDataSetObserver(mDataSetObserver);
    }
  }

  public Cursor getCursor() {
    return mCursor;
  }

  @Override
  public int getItemCount() {
    if (mDataValid && mCursor != null) {
      // The header is always counted: a 5-row cursor gives 6 items, and no valid cursor gives just
      // the header.
      return mCursor.getCount() + HEADER_COUNT;
    } else {
      return HEADER_COUNT;
    }
  }

  @Override
  public long getItemId(int position) {
    long result = -1;
    if (position == HEADER_POSITION) {
      return result;
    }
    // Shifts past the header, so list position 3 reads cursor row 2; the header itself gets id -1.
    position--;
    if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
      result = mCursor.getLong(mRowIdColumn);
    }
    return result;
  }

  public Object getItem(int position) {
    Object item = null;
    if (position != HEADER_POSITION) {
      if (mDataValid && mCursor != null) {
        // Returns the shared cursor itself, left at the row, so a later move by any caller changes
        // what the returned object points at.
        mCursor.moveToPosition(position - HEADER_COUNT);
        item = mCursor;
      }
    }
    return item;
  }

  @Override
  public void setHasStableIds(boolean hasStableIds) {
    // Ignores the argument and always turns stable ids on, relying on getItemId's _id values.
    super.setHasStableIds(true);
  }

  /**
   * Receives null for the header row, so implementations must check the cursor before reading it.
   */
  public abstract void onBindViewHolder(VH viewHolder, Cursor cursor);

  @Override
  public void onBindViewHolder(VH viewHolder, int position) {
    if (position == HEADER_POSITION) {
      onBindViewHolder(viewHolder, null);
    } else {
      position -= HEADER_COUNT;
      if (!mDataValid) {
        throw new IllegalStateException("this should only be called when the cursor is valid");
      }
      // moveToPosition fails when position is outside the cursor, for example a stale list
      // position after rows were removed.
      if (!mCursor.moveToPosition(position)) {
        throw new IllegalStateException("couldn't move cursor to position " + position);
      }
      onBindViewHolder(viewHolder, mCursor);
    }
  }

  public void changeCursor(Cursor cursor) {
    // Closes the replaced cursor, whereas swapCursor hands it back to the caller to close.
    Cursor old = swapCursor(cursor);
    if (old != null) {
      old.close();
    }
  }

  public Cursor swapCursor(Cursor newCursor) {
    // Returns null for the same cursor, so changeCursor does not close the cursor still in use.
    if (newCursor == mCursor) {
      return null;
    }
    Cursor oldCursor = mCursor;
    if (oldCursor != null && mDataSetObserver != null) {
      oldCursor.unregisterDataSetObserver(mDataSetObserver);
    }
    mCursor = newCursor;
    if (newCursor != null) {
      if (mDataSetObserver != null) {
        newCursor.registerDataSetObserver(mDataSetObserver);
      }
      // Throws IllegalArgumentException if the new cursor has no _id column.
      mRowIdColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
      mDataValid = true;
      notifyDataSetChanged();
    } else {
      mRowIdColumn = -1;
      mDataValid = false;
      notifyDataSetChanged();
    }
    return oldCursor;
  }

  private class NotifyingDataSetObserver extends DataSetObserver {
    @Override
    public void onChanged() {
      super.onChanged();
      mDataValid = true;
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
      mDataValid = false;
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemViewType(int position) {
    int viewType;
    if (position == HEADER_POSITION) {
      viewType = TYPE_HEADER;
    } else {
      viewType = TYPE_CONTENT;
    }
    return viewType;
  }
}
