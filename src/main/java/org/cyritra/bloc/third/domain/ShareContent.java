/*
 * Carries what to share: title, text, local image path, link URL and a map of extra values. The
 * two-argument constructor sets only text and image path, leaving title and URL null. The extra
 * map is never null and getExtra returns it directly; ThirdWeChat reads a Bitmap under "thumbBmp"
 * from it and recycles that bitmap.
 */
package org.cyritra.bloc.third.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享内容对象
 */
public class ShareContent {
    private String title;
    private String text;
    private String imagePath;
    private String url;
    private final Map<String, Object> extra = new HashMap<>();

    public ShareContent() {
    }

    public ShareContent(String text, String imagePath) {
        this.text = text;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void putExtra(String key, Object value) {
        this.extra.put(key, value);
    }

    public void removeExtra(String key) {
        this.extra.remove(key);
    }
}
