/*
 * Shows a list of topics as RecyclerView rows, each with a name and an optional image loaded from
 * the topic upload folder. The adapter keeps the caller's list by reference and reads it on every
 * bind and count, so callers that change the list must notify the adapter themselves. Tapping a
 * row's image posts two plain string events on the default EventBus, "hideDetail" first and then
 * the topic selection, for other screens to pick up.
 */
package com.selnelia.localnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selnelia.localnews.R;
import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.model.TopicPojo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same list object the caller passed in, not a copy.
     */
    List<TopicPojo> tlist;
    Context context;
    String TAG = "TopicsAdapter";
    private static final int TYPE_ITEM = 1;


    public TopicsAdapter(List<TopicPojo> tlist, Context context) {
        this.context = context;
        this.tlist = tlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_row, parent, false);
        // Only one view type exists, so viewType is ignored and every row uses this holder.
        return new ViewHolderPosts(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderPosts posts = (ViewHolderPosts) holder;
        final TopicPojo model = tlist.get(position);
        posts.tv.setText(model.getName());
        posts.tv.setTextColor(context.getResources().getColor(R.color.white));

        // Skips the image load when the name is null or only spaces, so no request goes out for
        // the bare folder path.
        if (model.getImg() != null && model.getImg().trim().length() > 0) {

            Picasso.get().load(AppConst.topic_url + model.getImg()).into(posts.iv);
        }

        posts.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("hideDetail");

                // The topic id is appended with no separator, so id 7 posts "selectTopic7";
                // listeners must strip the prefix to get the id back.
                EventBus.getDefault().post("selectTopic" + model.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tlist.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ViewHolderPosts extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        public ViewHolderPosts(View v) {
            super(v);
            tv = v.findViewById(R.id.tv);
            iv = v.findViewById(R.id.iv);

        }
    }
}
