/*
 * Shows a full-screen, cancelable dialog holding a vertical pager of two guide pages. onCreateView
 * inflates the layout and styles the dialog window. onActivityCreated runs later, stretches the
 * window and attaches the pager, looking it up in the view field set by the earlier step. Each
 * page is a GuideFragment built for its own index by the nested adapter.
 */
package com.selnelia.localnews;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selnelia.localnews.ui.VerticalViewPager;

public class GuideDialogFragment extends DialogFragment {

    /**
     * Root inflated in onCreateView; onActivityCreated finds the pager inside it, so it has to be
     * set before that call.
     */
    private View view;

    public GuideDialogFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_guide, container);

        // No title, black background, anchored to the top
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.BLACK));
        getDialog().setCancelable(true);
        getDialog().getWindow().setGravity(Gravity.TOP);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fill the whole screen
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        //Setting up viewpager
        VerticalViewPager viewpager = view.findViewById(R.id.vp_guide);
        // The child fragment manager ties the page fragments to this dialog fragment rather than
        // to the activity.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(viewPagerAdapter);
        viewpager.setCurrentItem(0);

    }



    /**
     * Serves a fixed two pages, passing position 0 or 1 to GuideFragment.newInstance.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);


        }

        @Override
        public Fragment getItem(int position) {


            return GuideFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // GuideFragment only sets panel visibility for indices 0 and 1, so a larger count
            // needs matching handling there.
            return 2;
        }




    }
}
