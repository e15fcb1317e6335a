package com.selnelia.localnews;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Gives callers the root fragment of the current hierarchy and its fragment manager.
 */
public interface IFragmentManager {

    /**
     * @return the base fragment for the current fragment hierarchy
     */
    public Fragment getSupportFragment();

    /**
     * @return the base fragment manager used to display Fragments
     */
    public FragmentManager getSupportFragmentManager();
}
