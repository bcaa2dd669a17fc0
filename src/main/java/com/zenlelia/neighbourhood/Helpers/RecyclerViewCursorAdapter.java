package com.zenlelia.neighbourhood.Helpers;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerViewAdapter whose list is the rows of a cursor. Subclasses bind one row at a time.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewAdapter<VH> {

    private Cursor cursor;

    public RecyclerViewCursorAdapter(Context context, Cursor cursor) {
        super(context);
        this.cursor = cursor;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * The cursor moved to the row shown at this adapter position.
     */
    public Cursor getItem(int position) {
        cursor.moveToPosition(getItemPosition(position));
        return cursor;
    }

    @Override
    public int getListSize() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public void onBindItemViewHolder(VH holder, int position) {
        cursor.moveToPosition(position);
        onBindViewHolder(holder, cursor);
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);
}
