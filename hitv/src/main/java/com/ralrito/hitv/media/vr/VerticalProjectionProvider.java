package com.ralrito.hitv.media.vr;

import com.asha.vrlib.n.e.a_2;
import com.asha.vrlib.n.e.c_2;
import com.asha.vrlib.n.e.e_2;

/**
 * Supplies a projection only for VERTICAL_PROJECTION_MODE (9611) and returns null for every other
 * mode.
 */
public class VerticalProjectionProvider implements c_2 {

    public static final int VERTICAL_PROJECTION_MODE = 9611;

    @Override
    public a_2 a(int mode) {
        switch (mode) {
            case VERTICAL_PROJECTION_MODE:
                return new e_2(0.745f, com.asha.vrlib.j.c_2.VERTICAL);
        }
        return null;
    }
}
