/*
 * Binds parallel arrays of names and icon resources to rows, one row per position. getItemCount
 * uses names, so images must be at least as long. On a tap the row's position is saved as the
 * category, and then "hideDetail" and "selectCategory" are posted in that order.
 */
package com.selnelia.localnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.R;
import com.selnelia.localnews.model.M;

import de.greenrobot.event.EventBus;

/**
 * One row a category, its icon and name. A tap saves the category's position and asks the feed
 * to show it.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    String[] names;
    int[] images;
    Context context;

    public CategoryAdapter(String[] names, int[] images, Context context) {
        this.names = names;
        this.images = images;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv.setText(names[position]);
        holder.iv.setImageResource(images[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before selectCategory is posted, because NewsFragment reads the category
                // back when it handles that event; there position 4 gives bookmarks, 5 unread, and
                // 1 to 3 server lists.
                M.setCategory(position, context);
                EventBus.getDefault().post("hideDetail");
                EventBus.getDefault().post("selectCategory");
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        public ViewHolder(View v) {
            super(v);
            tv = v.findViewById(R.id.tv);
            iv = v.findViewById(R.id.iv);
        }
    }
}
