/*
 * Lets an object supply a support-library Fragment for hosting.
 */
package com.ralrito.hitv.digitalalbum.contract;

import android.support.v4.app.Fragment;

public interface FragmentProvider {
    Fragment getFragment();
}
