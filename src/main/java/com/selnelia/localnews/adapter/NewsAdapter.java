/*
 * Shows a list of news as cards and, when given a PageLoader, grows that list page by page. The
 * list passed in is held and appended to, so a caller holding the same list sees later pages too.
 * hasMore and loading gate paging: binding the last card asks for page + 1 only when the previous
 * page was full and no request is out. addPage clears loading and advances the page. Bookmark
 * state is read from DBNews on each bind and each toggle.
 */
package com.selnelia.localnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.DBNews;
import com.selnelia.localnews.NewsDetailActivity;
import com.selnelia.localnews.R;
import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.model.NewsPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Full-page news cards for the feed and the search. A tap opens the story; the bookmark toggle
 * keeps the news in DBNews. While the last page came back full, binding the last card asks
 * pageLoader for the next page.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    List<NewsPojo> newsList;
    Context context;
    DBNews dbNews;
    PageLoader pageLoader;
    int page = 1;
    boolean hasMore, loading;

    public interface PageLoader {
        void loadPage(int page_no);
    }

    /**
     * newsList is page 1; a null pageLoader for a list that has no further pages.
     */
    public NewsAdapter(List<NewsPojo> newsList, Context context, PageLoader pageLoader) {
        this.newsList = newsList;
        this.context = context;
        this.pageLoader = pageLoader;
        // With a page size of 10, a first page of 10 cards can page on and one of 9 cannot; a null
        // pageLoader never pages.
        hasMore = pageLoader != null && newsList.size() == AppConst.per_page_data;
        dbNews = new DBNews(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewsPojo news = newsList.get(position);
        holder.tvtitle.setText(news.getTitle());
        holder.tvdesc.setText(news.getDescription());
        // Cleared first, so a recycled card does not show the previous story's image while
        // loading, or when this story has none.
        holder.iv.setImageDrawable(null);
        if (news.getImage() != null && news.getImage().trim().length() > 0) {
            // Image names are relative to AppConst.news_url.
            Picasso.get().load(AppConst.news_url + news.getImage()).into(holder.iv);
        }
        showBookmark(holder.ivbookmark, dbNews.isBookmarked(news.getId()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("url", news.getRedirect_link());
                context.startActivity(intent);
            }
        });
        holder.ivbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read back from DBNews rather than from the icon, then written and
                // shown.
                boolean bookmark = !dbNews.isBookmarked(news.getId());
                dbNews.setBookmark(news.getId(), bookmark);
                showBookmark(holder.ivbookmark, bookmark);
            }
        });

        // loading keeps rebinds of the last card from sending a second request before addPage
        // answers.
        if (position == newsList.size() - 1 && hasMore && !loading) {
            loading = true;
            pageLoader.loadPage(page + 1);
        }
    }

    /**
     * Appends the page that pageLoader asked for; null when it could not be had.
     */
    public void addPage(List<NewsPojo> more) {
        loading = false;
        if (more != null) {
            page++;
            // An empty or short page ends paging.
            hasMore = more.size() == AppConst.per_page_data;
            newsList.addAll(more);
            // Example: 10 cards plus a page of 10 gives 20, so the insert starts at 10 with a
            // count of 10.
            notifyItemRangeInserted(newsList.size() - more.size(), more.size());
        }
    }

    private void showBookmark(ImageView view, boolean bookmark) {
        view.setImageResource(bookmark ? R.drawable.icon_bookmark : R.drawable.icon_bookmark_off);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvtitle, tvdesc;
        ImageView iv, ivbookmark;

        public ViewHolder(View v) {
            super(v);
            tvtitle = v.findViewById(R.id.tvtitle);
            tvdesc = v.findViewById(R.id.tvdesc);
            iv = v.findViewById(R.id.iv);
            ivbookmark = v.findViewById(R.id.ivbookmark);
        }
    }
}
