/*
 * RecyclerView adapter over a caller-supplied list of Category objects, showing each name in one
 * text view. Each holder registers itself as its row's click listener and forwards the click with
 * the row position to an optional OnItemClickListener, whose owner can resolve that position
 * through getCategory.
 */
package com.zenlelia.neighbourhood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.neighbourhood.Helpers.RecyclerViewAdapter;
import com.zenlelia.neighbourhood.Models.Category;
import com.zenlelia.neighbourhood.R;

import java.util.List;

public class CategoriesAdapter extends RecyclerViewAdapter<CategoriesAdapter.CategoryHolder> {

    private List<Category> categories;

    private OnItemClickListener onItemClickListener;

    public CategoriesAdapter(Context context, List<Category> categories) {
        super(context);
        // The list is kept by reference, not copied, so later changes to it appear only after the
        // adapter is told to refresh.
        this.categories = categories;
    }

    @Override
    public CategoryHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(CategoryHolder holder, int position) {
        Category category = categories.get(position);
        holder.categoryTextView.setText(category.getName());
    }

    @Override
    public int getListSize() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView categoryTextView;

        public CategoryHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            categoryTextView = (TextView) itemView.findViewById(R.id.textview_category);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or re-laid out; the listener receives it unchanged.
                onItemClickListener.onCategoryClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onCategoryClick(View view, int position);
    }
}
