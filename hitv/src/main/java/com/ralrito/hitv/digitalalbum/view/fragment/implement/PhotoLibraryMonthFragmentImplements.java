/*
 * Hands out a PhotoLibraryMonthFragment through FragmentProvider. The first getFragment call
 * creates it and stores it in the private field, and every later call returns that stored object.
 */
package com.ralrito.hitv.digitalalbum.view.fragment.implement;

import android.support.v4.app.Fragment;

import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;
import com.ralrito.hitv.digitalalbum.view.fragment.PhotoLibraryMonthFragment;

public class PhotoLibraryMonthFragmentImplements implements FragmentProvider {

    private PhotoLibraryMonthFragment photoLibraryMonthFragment;

    @Override
    public Fragment getFragment() {
        if (photoLibraryMonthFragment == null)
            photoLibraryMonthFragment = new PhotoLibraryMonthFragment();

        return photoLibraryMonthFragment;
    }
}
