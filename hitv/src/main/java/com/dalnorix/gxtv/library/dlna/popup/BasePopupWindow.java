/*
 * Plain PopupWindow subclass with only a no-argument constructor and no added behaviour.
 */
package com.dalnorix.gxtv.library.dlna.popup;

import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow
{

    public BasePopupWindow()
    {
    }
}
