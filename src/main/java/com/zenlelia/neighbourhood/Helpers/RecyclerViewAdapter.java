/*
 * Base RecyclerView adapter that can add one optional header row before a subclass's list and one
 * optional footer row after it. Adapter positions are turned into list positions, so subclasses
 * only create, bind and count their own items. Header and footer rows are inflated from layout
 * resources set by setHeader and setFooter. They get plain holders and are never bound.
 */
package com.zenlelia.neighbourhood.Helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Item view types returned by subclasses must not be 0 or 1, or those rows would be inflated
     * as a header or footer.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_ITEM = 2;

    private boolean hasHeader = false;
    private boolean hasFooter = false;

    private int mHeaderResource;
    private int mFooterResource;

    private Context context;

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public RecyclerViewAdapter(Context context){
        this.context = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and footer holders are cast unchecked to VH, so subclasses that bind them
        // must expect this.
        if (viewType == TYPE_HEADER)
            return (VH) getHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(mHeaderResource, parent, false));
        else if (viewType == TYPE_FOOTER)
            return (VH) getFooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(mFooterResource, parent, false));

        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        //gets called for each individual view
        if (getItemViewType(position) != TYPE_HEADER &&
                getItemViewType(position) != TYPE_FOOTER) {
            // Adapter positions are shifted to list positions before binding, so subclasses index
            // their own data directly.
            onBindItemViewHolder(holder, getItemPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // For example, a header, a footer and 3 items give 5 rows.
        return (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0) + getListSize();
    }

    @Override
    public int getItemViewType(int position) {
        // With header, footer and 3 items, 0 is the header, 4 is the footer and 1 to 3 fall
        // through to getItemType.
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        // getItemType receives the adapter position, not the shifted list position.
        return getItemType(position);
    }

    public abstract int getListSize();

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public Context getContext() {
        return context;
    }

    public int getItemPosition(int position) {
        // For example, with a header, adapter position 1 maps to list index 0. Footer rows are
        // never passed through this method.
        return hasHeader ? position - 1 : position;
    }

    /**
     * Sets the header resource. The header only appears in getItemCount and getItemViewType
     * results computed after this call.
     */
    public void setHeader(int headerResource) {
        hasHeader = true;
        mHeaderResource = headerResource;
    }

    public void setFooter(int footerResource) {
        hasFooter = true;
        mFooterResource = footerResource;
    }

    protected RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new ViewHolder(view);
    }

    protected RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    public int getItemType(int position) {
        return TYPE_ITEM;
    }

}
