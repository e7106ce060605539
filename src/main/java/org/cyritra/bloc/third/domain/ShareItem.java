package org.cyritra.bloc.third.domain;

import android.graphics.drawable.Drawable;

import org.cyritra.bloc.third.BaseThird;

/**
 * One choice in the share dialog: its share type (ShareType), icon and title, and the channel
 * that shares it. Its title was also set as setName: joined under setTitle.
 */
public class ShareItem {
    private final int id;
    private final BaseThird third;
    private Drawable icon;
    private String title;

    public ShareItem(int id, BaseThird third) {
        this.id = id;
        this.third = third;
    }

    public int getId() {
        return id;
    }

    public BaseThird getThird() {
        return third;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
