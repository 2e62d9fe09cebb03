/*
 * Hands out a PhotoLibraryDayFragmentEx through FragmentProvider. The first getFragment call
 * builds it and keeps it in the private field, and each later call returns that same object
 * instead of a new one.
 */
package com.ralrito.hitv.digitalalbum.view.fragment.implement;

import android.support.v4.app.Fragment;

import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;
import com.ralrito.hitv.digitalalbum.view.fragment.PhotoLibraryDayFragmentEx;

public class PhotoLibraryDayFragmentImplements implements FragmentProvider {

    private PhotoLibraryDayFragmentEx photoLibraryDayFragment;

    @Override
    public Fragment getFragment() {
        if (photoLibraryDayFragment == null)
            photoLibraryDayFragment = new PhotoLibraryDayFragmentEx();

        return photoLibraryDayFragment;
    }
}
