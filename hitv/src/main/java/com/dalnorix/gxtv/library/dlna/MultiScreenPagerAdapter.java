/*
 * Supplies ViewPager pages from the activity's fragments array, keeping them in a FragmentManager.
 * instantiateItem and destroyItem only queue add, attach and detach steps on one shared
 * transaction, which finishUpdate commits and runs at once. setPrimaryItem tracks the showing
 * fragment and flips menu visibility and the user-visible hint to match. No page state is saved or
 * restored.
 */
package com.dalnorix.gxtv.library.dlna;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class MultiScreenPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    final MultiScreenKeyBoardActivity activity;
    /**
     * Opened lazily by the first step of an update pass and set back to null once committed.
     */
    private FragmentTransaction curTransaction = null;
    private Fragment currentPrimaryItem = null;

    public MultiScreenPagerAdapter(MultiScreenKeyBoardActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /*
         * 拼出item的tag标签。
         */
    private String makeFragmentTag(int viewId, long id) {
        // For example, position 2 in a container with id 5 gives "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    public Fragment getItem(int position) {
        return activity.fragments[position];
    }

    public long getItemId(int position) {
        // The position doubles as the stable id, so a page keeps its tag only while the fragments
        // array keeps its order.
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag, so instantiateItem can later
        // reattach it instead of adding it again.
        curTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // State loss is allowed, and pending steps are then run at once so the fragments'
            // views exist when the pager calls isViewFromObject.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String tag = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), itemId));
        }
        // A page built while another is primary starts hidden; setPrimaryItem makes it visible
        // once it becomes current.
        if (fragment != currentPrimaryItem) {
            //非当前显示的fragment先设为不可见
            fragment.setMenuVisibility(false);
            // setUserVisibleHint exists only from API level 15, so older devices get just the menu
            // change.
            if (Build.VERSION.SDK_INT >= 15) {
                fragment.setUserVisibleHint(false);
            }
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                //不可见
                currentPrimaryItem.setMenuVisibility(false);
                if (Build.VERSION.SDK_INT >= 15) {
                    currentPrimaryItem.setUserVisibleHint(false);
                }
            }
            if (fragment != null) {
                //可见。
                fragment.setMenuVisibility(true);
                if (Build.VERSION.SDK_INT >= 15) {
                    fragment.setUserVisibleHint(true);
                }
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }
}
