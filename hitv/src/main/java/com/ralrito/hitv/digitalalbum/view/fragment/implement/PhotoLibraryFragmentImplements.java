/*
 * Hands out a PhotoLibraryFragment through FragmentProvider. It creates the fragment when the
 * field is null and otherwise returns the stored instance.
 */
package com.ralrito.hitv.digitalalbum.view.fragment.implement;

import android.support.v4.app.Fragment;

import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;
import com.ralrito.hitv.digitalalbum.view.fragment.PhotoLibraryFragment;

public class PhotoLibraryFragmentImplements implements FragmentProvider {

    /**
     * This field is package-visible, so code in the same package can read or replace the cached
     * fragment.
     */
    PhotoLibraryFragment photoLibraryFragment;

    @Override
    public Fragment getFragment() {
        if (photoLibraryFragment == null)
            photoLibraryFragment = new PhotoLibraryFragment();

        return photoLibraryFragment;
    }
}
