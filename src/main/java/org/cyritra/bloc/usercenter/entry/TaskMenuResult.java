/*
 * Parses a task menu response. From data it reads sharetype and the list array, and builds
 * MenuEntry objects into a static array shared by every instance. completed becomes true once a
 * data object is present, and the share helpers interpret sharetype.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMenuResult extends BaseResponse {
    /**
     * Static, so each parse replaces the menu seen through every instance and by callers of
     * genList.
     */
    public static MenuEntry[] mMenu;
    public boolean completed = false;
    public int shareType = -1;

    private boolean parseMenuList(JSONArray menuObj) {
        // A missing or empty list sets the shared menu to null instead of keeping the previous
        // one.
        if (menuObj == null || menuObj.length() == 0) {
            mMenu = null;
        } else {
            int max = menuObj.length();
            mMenu = new MenuEntry[max];
            for (int i = 0; i < max; i++) {
                mMenu[i] = new MenuEntry();
                // optJSONObject gives null for an element that is not an object; that MenuEntry
                // then keeps spot -1 with a null title and link.
                mMenu[i].parseJson(menuObj.optJSONObject(i));
            }
        }
        return true;
    }

    /**
     * 将菜单数组转换为列表
     *
     * @param menu 菜单数组，可为null
     * @return 菜单列表
     */
    public static List<MenuEntry> genList(MenuEntry[] menu) {
        List<MenuEntry> ret = new ArrayList<MenuEntry>();
        if (menu != null) {
            for (MenuEntry menuEntry : menu) {
                ret.add(menuEntry);
            }
        }
        return ret;
    }

    @Override
    public void parseJson(JSONObject jobj) {
        super.parseJson(jobj);
        if (jobj == null) {
            return;
        }
        JSONObject obj = jobj.optJSONObject("data");
        if (obj == null || obj.length() < 0) {
            return;
        }
        JSONArray jarry = obj.optJSONArray("list");
        shareType = obj.optInt("sharetype", -1);
        completed = parseMenuList(jarry);
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * 返回该任务下是否提供可分享内容
     */
    public boolean isValidShare() {
        return shareType != -1;
    }

    /**
     * 是否为图片分享
     */
    public boolean isPicShare() {
        // sharetype 0 means a picture share. When sharetype is missing it stays -1, so
        // isValidShare and isPicShare both return false.
        return shareType == 0;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }
}
