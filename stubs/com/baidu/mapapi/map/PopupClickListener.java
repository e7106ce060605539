// Stand-in for the Baidu map SDK 2.x (not served): a click on a shown popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {

    void onClickedPopup(int index);
}
