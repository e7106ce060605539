/*
 * Drives a ViewPager whose pages are fragments that are added once and afterwards only shown or
 * hidden, never removed. instantiateItem and destroyItem queue add, show and hide operations on
 * one shared FragmentTransaction that is created lazily. finishUpdate commits it with
 * commitAllowingStateLoss and runs it at once. Fragments are found again by a tag built from the
 * container id and the item id; subclasses supply createFragment and may override
 * getItemIdForPosition.
 */
package com.alnevio.online.widget.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * fragment tab切换adapter
 *
 */
public abstract class FragmentTabAdapter extends PagerAdapter {
    private FragmentManager mFragmentManager;
    /**
     * Pending transaction for one update cycle; it is null between finishUpdate and the next
     * instantiateItem or destroyItem.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The page whose menu and user-visible hint are switched on.
     */
    private Fragment mCurrentPrimaryItem = null;

    public FragmentTabAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    private static String makeTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public abstract Fragment createFragment(int pos);

    public Fragment attachFragment(ViewGroup container, int pos) {

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment;
        final long itemId = getItemIdForPosition(pos);

        // Uses the same tag as at add time, so a fragment already in the manager is shown again
        // rather than created a second time.
        String tag = makeTag(container.getId(), itemId);
        fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mCurTransaction.show(fragment);
        } else {
            fragment = createFragment(pos);
            mCurTransaction.add(container.getId(), fragment,
                    makeTag(container.getId(), itemId));
        }

        // Pages other than the primary one stay with menu and visible hint off until
        // setPrimaryItem picks them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    public Fragment findFragment(ViewGroup container, int pos) {
        final long itemId = getItemIdForPosition(pos);
        String tag = makeTag(container.getId(), itemId);
        return mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Hidden, not removed, so the fragment and its view survive for the next instantiateItem.
        mCurTransaction.hide((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the commit now so later findFragmentByTag calls see the fragments just added.
            mFragmentManager.executePendingTransactions();
        }
    }

    public long getItemIdForPosition(int pos) {
        return pos;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return attachFragment(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is saved; reuse of fragments relies only on the manager's tags.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

}
