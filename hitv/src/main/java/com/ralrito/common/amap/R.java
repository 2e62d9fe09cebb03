package com.ralrito.common.amap;

/**
 * A class which holds the id of resources.
 *
 */
public final class R {

    private R() {
    }

    public final static class string {

        private string() {
        }

        public final static int app_name = 2131558431;
    }

}
