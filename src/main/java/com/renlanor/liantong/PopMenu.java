/*
 * A PopupWindow subclass that adds nothing of its own.
 */
package com.renlanor.liantong;

import android.widget.PopupWindow;

public class PopMenu extends PopupWindow{
}
