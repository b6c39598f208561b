package com.youth.banner.listener;

/**
 * Stand-in for the youth Banner 1.4 click listener; position counts from 1 (the first image is 1),
 * as Banner 1.4 reported it. The real library cannot be had here.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
