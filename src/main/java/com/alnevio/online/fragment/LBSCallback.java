package com.alnevio.online.fragment;

/**
 * Type of LBSFragment's callback field, which nothing sets.
 */
interface LBSCallback {
}
