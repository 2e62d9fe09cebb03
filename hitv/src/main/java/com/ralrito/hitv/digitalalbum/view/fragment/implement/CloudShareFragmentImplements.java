/*
 * Hands out a CloudShareFragment through FragmentProvider. The first getFragment call builds it,
 * and each later call returns that same stored object.
 */
package com.ralrito.hitv.digitalalbum.view.fragment.implement;

import android.support.v4.app.Fragment;

import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;
import com.ralrito.hitv.digitalalbum.view.fragment.CloudShareFragment;

public class CloudShareFragmentImplements implements FragmentProvider {

    private CloudShareFragment cloudShareFragment;

    @Override
    public Fragment getFragment() {
        if (cloudShareFragment == null)
            cloudShareFragment = new CloudShareFragment();

        return cloudShareFragment;
    }
}
