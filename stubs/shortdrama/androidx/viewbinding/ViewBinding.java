// Stand-in for androidx viewbinding's ViewBinding interface (not served on Maven Central):
// what the app's view binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
