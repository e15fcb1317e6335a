/*
 * Chooses where the feed's cards come from and shows them: showNews picks the bookmarks or unread
 * list from DBNews, a server page, or the cached news, by the saved category, an optional topic
 * and the connection. fetch calls the matching server list, caches each page, and hands page 1 to
 * showList and later pages to the adapter through nextPage; on page 1 any failure falls back to
 * the cache. showList also puts the list in AppConst.newsPojoList, which the scroll listener reads
 * to mark the settled card as read. The EventBus strings "selectCategory" and "selectTopic"
 * trigger a reload between onCreateView and onDestroyView.
 */
package com.selnelia.localnews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.adapter.NewsAdapter;
import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.helper.ConnectionDetector;
import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.NewsPojo;
import com.selnelia.localnews.webservices.APIService;
import com.selnelia.localnews.webservices.DataAPI;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page 1: full-page news cards, one at a time, for the saved category (positions of
 * category_list) or for a selected topic. Server lists come in pages and are cached in DBNews;
 * offline, or when a call fails, the language's cached news shows instead.
 */
public class NewsFragment extends Fragment {
    String TAG = "NewsFragment";
    /**
     * Static, and replaced by each onCreateView.
     */
    public static LinearLayoutManager layoutManager;
    Context context;
    RecyclerView rv;
    TextView tvempty;
    ConnectionDetector connectionDetector;
    DBNews dbNews;
    SetPagerPosition mPagerPosition;
    // The topic shown, or null for the saved category.
    String topicId;
    /**
     * Date sent with every later page; set from the first item of page 1, or "" when page 1 is
     * empty.
     */
    String lastDateTime;
    /**
     * Position last marked read, so a card is marked once when it settles rather than on every
     * scroll step.
     */
    int readPos;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SetPagerPosition) {
            // A host that does not implement SetPagerPosition leaves this null, and showNews then
            // does not move the pager.
            mPagerPosition = (SetPagerPosition) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        context = getActivity();
        connectionDetector = new ConnectionDetector(context);
        dbNews = new DBNews(context);
        tvempty = view.findViewById(R.id.tvempty);
        rv = view.findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The card the list settles on is the one fully in view: it counts as read.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Example: settling on card 3 after card 2 marks card 3 once; further scroll
                // events while card 3 stays fully visible are skipped by the readPos check.
                if (position != RecyclerView.NO_POSITION && position != readPos) {
                    readPos = position;
                    // AppConst.newsPojoList is the same list object the adapter appends later
                    // pages to, so positions past page 1 still find their news.
                    dbNews.markRead(AppConst.newsPojoList.get(position).getId());
                    // Asks for the reads not yet sent to go to the server.
                    context.sendBroadcast(new Intent("updateStatus"));
                }
            }
        });

        EventBus.getDefault().register(this);
        showNews(null);
        return view;
    }

    public void onEventMainThread(String eventString) {
        if (eventString.equals("selectCategory")) {
            showNews(null);
        } else if (eventString.startsWith("selectTopic")) {
            // For example "selectTopic12" shows topic "12".
            showNews(eventString.substring("selectTopic".length()));
        }
    }

    private void showNews(String topic) {
        topicId = topic;
        if (mPagerPosition != null) {
            mPagerPosition.setPosition(1);
        }
        String lang_id = M.getLangId(context);
        int category = M.getCategory(context);
        // Category 4 is bookmarks and 5 is unread; both come from DBNews with no page loader, so
        // they never page and need no network.
        if (topic == null && category == 4) {
            showList(dbNews.getBookmarkedNews(lang_id), null);
        } else if (topic == null && category == 5) {
            showList(dbNews.getUnreadNews(lang_id), null);
        } else if (connectionDetector.isConnectingToInternet()) {
            // The dialog is hidden in onResponse or in failed, whichever the call ends in.
            M.showLoadingDialog(context);
            fetch(1, "");
        } else {
            // Offline the cache covers the whole language, not the category or topic.
            showList(dbNews.getNews(lang_id), null);
        }
    }

    private void showList(List<NewsPojo> newsList, NewsAdapter.PageLoader pageLoader) {
        AppConst.newsPojoList = newsList;
        // Reset so that the first card of a new list counts as read once it settles, even at the
        // same position as before.
        readPos = RecyclerView.NO_POSITION;
        rv.setAdapter(new NewsAdapter(newsList, context, pageLoader));
        tvempty.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
        if (!newsList.isEmpty()) {
            // Only a non-empty list asks for the detail page.
            EventBus.getDefault().post("showDetail");
        }
    }

    NewsAdapter.PageLoader nextPage = new NewsAdapter.PageLoader() {
        @Override
        public void loadPage(int page_no) {
            fetch(page_no, lastDateTime);
        }
    };

    /**
     * Page 1 goes with an empty last_date_time; later pages send the newest date of page 1, so
     * that news added meanwhile does not shift them.
     */
    private void fetch(final int page_no, String last_date_time) {
        // Later pages go to the list that asked for them.
        final NewsAdapter adapter = (NewsAdapter) rv.getAdapter();
        final String lang_id = M.getLangId(context);
        String page_text = String.valueOf(page_no);
        int category = M.getCategory(context);
        DataAPI dataAPI = APIService.createService(context, DataAPI.class);
        Call<List<NewsPojo>> call;
        // A topic overrides the category; 1, 2 and 3 pick all news, top stories and trending, and
        // any other value picks the plain news list.
        if (topicId != null) {
            call = dataAPI.getCategoryNews(lang_id, topicId, page_text, last_date_time);
        } else if (category == 1) {
            call = dataAPI.getAllNews(lang_id, page_text, last_date_time);
        } else if (category == 2) {
            call = dataAPI.getTopStories(lang_id, page_text, last_date_time);
        } else if (category == 3) {
            call = dataAPI.getTrending(lang_id, page_text, last_date_time);
        } else {
            call = dataAPI.getNews(lang_id, page_text, last_date_time);
        }
        call.enqueue(new Callback<List<NewsPojo>>() {
            @Override
            public void onResponse(Call<List<NewsPojo>> call, Response<List<NewsPojo>> response) {
                List<NewsPojo> newsList = response.body();
                // A non-2xx code or a null body counts as a failure, the same as a network error.
                if (!response.isSuccessful() || newsList == null) {
                    Log.d(TAG, "error:" + response.code());
                    failed(page_no, lang_id, adapter);
                    return;
                }
                M.hideLoadingDialog();
                // Every successful page, topic pages included, is cached under the language, so
                // the offline list grows with paging.
                dbNews.addNews(newsList, lang_id);
                if (page_no == 1) {
                    lastDateTime = newsList.isEmpty() ? "" : newsList.get(0).getDate();
                    showList(newsList, nextPage);
                } else {
                    adapter.addPage(newsList);
                }
            }

            @Override
            public void onFailure(Call<List<NewsPojo>> call, Throwable t) {
                Log.d(TAG, "fail:" + t.getMessage());
                failed(page_no, lang_id, adapter);
            }
        });
    }

    private void failed(int page_no, String lang_id, NewsAdapter adapter) {
        M.hideLoadingDialog();
        if (page_no == 1) {
            showList(dbNews.getNews(lang_id), null);
        } else {
            // null clears the adapter's loading flag without moving its page, so binding the last
            // card again retries the same page.
            adapter.addPage(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
