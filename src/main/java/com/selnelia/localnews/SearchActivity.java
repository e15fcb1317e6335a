/*
 * Sends the trimmed search text with a page number to the server's search and shows page 1 in a
 * new NewsAdapter. That adapter asks for later pages through nextPage, which repeats the search
 * with the next page number. searchText is kept in a field, so later pages reuse whatever text the
 * last tap set. Failures only show a toast, leaving earlier results on screen.
 */
package com.selnelia.localnews;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.adapter.NewsAdapter;
import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.NewsPojo;
import com.selnelia.localnews.webservices.APIService;
import com.selnelia.localnews.webservices.DataAPI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the news of the saved language and shows the results as the feed's cards, a page at a
 * time.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "SearchActivity";
    Context context;
    EditText etsearch;
    RecyclerView rv;
    TextView tvempty;
    String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        etsearch = findViewById(R.id.etsearch);
        tvempty = findViewById(R.id.tvempty);
        tvempty.setText(R.string.no_result);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        new PagerSnapHelper().attachToRecyclerView(rv);
        findViewById(R.id.ivsearch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so text of only spaces counts as empty and sends no request.
        searchText = etsearch.getText().toString().trim();
        if (searchText.isEmpty()) {
            M.T(context, getString(R.string.enter_text));
            return;
        }
        search(1);
    }

    NewsAdapter.PageLoader nextPage = new NewsAdapter.PageLoader() {
        @Override
        public void loadPage(int page_no) {
            search(page_no);
        }
    };

    private void search(final int page_no) {
        // Captured before the call, since later pages are appended to the adapter that asked for
        // them; on page 1 it is not used.
        final NewsAdapter adapter = (NewsAdapter) rv.getAdapter();
        APIService.createService(context, DataAPI.class)
                .searchNews(M.getLangId(context), String.valueOf(page_no), searchText)
                .enqueue(new Callback<List<NewsPojo>>() {
                    @Override
                    public void onResponse(Call<List<NewsPojo>> call, Response<List<NewsPojo>> response) {
                        List<NewsPojo> newsList = response.body();
                        if (!response.isSuccessful() || newsList == null) {
                            // A non-2xx code or a null body goes through onFailure, which logs
                            // "fail:error:" and the code, for instance "fail:error:500".
                            onFailure(call, new Exception("error:" + response.code()));
                        } else if (page_no == 1) {
                            // Each new search replaces the adapter, so paging starts again from
                            // page 1.
                            rv.setAdapter(new NewsAdapter(newsList, context, nextPage));
                            tvempty.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            adapter.addPage(newsList);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NewsPojo>> call, Throwable t) {
                        Log.d(TAG, "fail:" + t.getMessage());
                        M.T(context, getString(R.string.not_loaded));
                        if (page_no > 1) {
                            // Clears the adapter's loading flag, so scrolling back onto the last
                            // card retries that page.
                            adapter.addPage(null);
                        }
                    }
                });
    }
}
