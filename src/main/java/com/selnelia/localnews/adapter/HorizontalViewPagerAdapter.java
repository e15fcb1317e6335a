package com.selnelia.localnews.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selnelia.localnews.FragmentNewsDetail;
import com.selnelia.localnews.HomeFragment;
import com.selnelia.localnews.NewsFragment;

/**
 * Page 0 is home, page 1 the news feed. Page 2, the news detail, exists only between showDetail
 * and hideDetail.
 */
public class HorizontalViewPagerAdapter extends FragmentStatePagerAdapter {
    private boolean detail;

    public HorizontalViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void showDetail() {
        if (!detail) {
            detail = true;
            notifyDataSetChanged();
        }
    }

    public void hideDetail() {
        if (detail) {
            detail = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new HomeFragment();
        } else if (position == 1) {
            return new NewsFragment();
        }
        return FragmentNewsDetail.newInstance(null);
    }

    @Override
    public int getCount() {
        return detail ? 3 : 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // The detail page is dropped once hidden; the other two pages stay where they are.
        if (!detail && object instanceof FragmentNewsDetail) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }
}
