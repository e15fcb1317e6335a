package com.selnelia.localnews;

/**
 * Moves the host's horizontal pager. Fragments call it through their activity.
 */
public interface SetPagerPosition {
    void setPosition(int position);
}
