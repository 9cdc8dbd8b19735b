// Stand-in for the XPopup library: only the members this app calls, written from its callers.
package com.lxj.xpopup.core;

/** Options a popup is shown with; filled by {@code XPopup.Builder}. */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** Dims the screen behind the popup. */
    public Boolean hasShadowBg = true;
    /** ARGB; 0 leaves the navigation bar as it is. */
    public int navigationBarColor = 0;
}
