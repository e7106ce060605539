/*
 * Extends DialogParams with the settings of a tabbed information dialog and a support section. The
 * support section holds a logo and two HTML messages, each with its own link listener. Tab 1 holds
 * an icon, title, free text, three title/message label pairs and a detail listener. Tabs 2 and 3
 * each hold an icon, title, URL and detail listener, while tab 4 holds only an icon and a title.
 * Every field starts null, and each getter returns exactly what its setter stored, with no checks
 * or copying.
 */
package com.mironix.android.rt.impl.dialog;

import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;

public class InfoDialogParams extends DialogParams {
    private Drawable supportLogoDrawable;
    /**
     * Kept as a raw string; this class neither parses nor escapes the markup.
     */
    private String supportMessage1HTML;
    /**
     * Paired by name with supportMessage1HTML, but set independently, so either may be null while
     * the other is not.
     */
    private OnClickListener supportMessage1LinkListener;
    private String supportMessage2HTML;
    private OnClickListener supportMessage2LinkListener;
    private Drawable tab1Icon;
    /**
     * Each of the three tab 1 labels has a title field and a message field set separately; a title
     * without a message, or the reverse, is allowed here.
     */
    private String tab1Label1Message;
    private String tab1Label1Title;
    private String tab1Label2Message;
    private String tab1Label2Title;
    private String tab1Label3Message;
    private String tab1Label3Title;
    /**
     * Plain text for tab 1, distinct from the three label pairs and from the title.
     */
    private String tab1Text;
    private String tab1Title;
    /**
     * Tab 1 has a detail listener but, unlike tabs 2 and 3, no URL field.
     */
    private OnClickListener tab1WebViewDetailListener;
    private Drawable tab2Icon;
    private String tab2Title;
    /**
     * Stored as given; no URL syntax check is made, and null or empty strings are accepted.
     */
    private String tab2Url;
    private OnClickListener tab2WebViewDetailListener;
    private Drawable tab3Icon;
    private String tab3Title;
    private String tab3Url;
    private OnClickListener tab3WebViewDetailListener;
    /**
     * Tab 4 carries only an icon and a title, with no URL, text or listener.
     */
    private Drawable tab4Icon;
    private String tab4Title;

    public Drawable getSupportLogoDrawable() {
        return supportLogoDrawable;
    }

    public String getSupportMessage1HTML() {
        return supportMessage1HTML;
    }

    public OnClickListener getSupportMessage1LinkListener() {
        return supportMessage1LinkListener;
    }

    public String getSupportMessage2HTML() {
        return supportMessage2HTML;
    }

    public OnClickListener getSupportMessage2LinkListener() {
        return supportMessage2LinkListener;
    }

    public Drawable getTab1Icon() {
        return tab1Icon;
    }

    public String getTab1Label1Message() {
        return tab1Label1Message;
    }

    public String getTab1Label1Title() {
        return tab1Label1Title;
    }

    public String getTab1Label2Message() {
        return tab1Label2Message;
    }

    public String getTab1Label2Title() {
        return tab1Label2Title;
    }

    public String getTab1Label3Message() {
        return tab1Label3Message;
    }

    public String getTab1Label3Title() {
        return tab1Label3Title;
    }

    public String getTab1Text() {
        return tab1Text;
    }

    public String getTab1Title() {
        return tab1Title;
    }

    public OnClickListener getTab1WebViewDetailListener() {
        return tab1WebViewDetailListener;
    }

    public Drawable getTab2Icon() {
        return tab2Icon;
    }

    public String getTab2Title() {
        return tab2Title;
    }

    public String getTab2Url() {
        return tab2Url;
    }

    public OnClickListener getTab2WebViewDetailListener() {
        return tab2WebViewDetailListener;
    }

    public Drawable getTab3Icon() {
        return tab3Icon;
    }

    public String getTab3Title() {
        return tab3Title;
    }

    public String getTab3Url() {
        return tab3Url;
    }

    public OnClickListener getTab3WebViewDetailListener() {
        return tab3WebViewDetailListener;
    }

    public Drawable getTab4Icon() {
        return tab4Icon;
    }

    public String getTab4Title() {
        return tab4Title;
    }

    public void setSupportLogoDrawable(Drawable supportLogoDrawable) {
        this.supportLogoDrawable = supportLogoDrawable;
    }

    /**
     * Replaces any earlier message; passing null clears it.
     */
    public void setSupportMessage1HTML(String supportMessage1HTML) {
        this.supportMessage1HTML = supportMessage1HTML;
    }

    public void setSupportMessage1LinkListener(
            OnClickListener supportMessage1LinkListener) {
        this.supportMessage1LinkListener = supportMessage1LinkListener;
    }

    public void setSupportMessage2HTML(String supportMessage2HTML) {
        this.supportMessage2HTML = supportMessage2HTML;
    }

    public void setSupportMessage2LinkListener(
            OnClickListener supportMessage2LinkListener) {
        this.supportMessage2LinkListener = supportMessage2LinkListener;
    }

    public void setTab1Icon(Drawable tab1Icon) {
        this.tab1Icon = tab1Icon;
    }

    /**
     * Setting a message does not touch the matching tab1Label1Title, which must be set on its own.
     */
    public void setTab1Label1Message(String tab1Label1Message) {
        this.tab1Label1Message = tab1Label1Message;
    }

    public void setTab1Label1Title(String tab1Label1Title) {
        this.tab1Label1Title = tab1Label1Title;
    }

    public void setTab1Label2Message(String tab1Label2Message) {
        this.tab1Label2Message = tab1Label2Message;
    }

    public void setTab1Label2Title(String tab1Label2Title) {
        this.tab1Label2Title = tab1Label2Title;
    }

    public void setTab1Label3Message(String tab1Label3Message) {
        this.tab1Label3Message = tab1Label3Message;
    }

    public void setTab1Label3Title(String tab1Label3Title) {
        this.tab1Label3Title = tab1Label3Title;
    }

    public void setTab1Text(String tab1Text) {
        this.tab1Text = tab1Text;
    }

    public void setTab1Title(String tab1Title) {
        this.tab1Title = tab1Title;
    }

    /**
     * Stored by reference; the same listener object may also be passed for the other tabs.
     */
    public void setTab1WebViewDetailListener(
            OnClickListener tab1WebViewDetailListener) {
        this.tab1WebViewDetailListener = tab1WebViewDetailListener;
    }

    public void setTab2Icon(Drawable tab2Icon) {
        this.tab2Icon = tab2Icon;
    }

    public void setTab2Title(String tab2Title) {
        this.tab2Title = tab2Title;
    }

    /**
     * Accepts null or any string, including an empty one.
     */
    public void setTab2Url(String tab2Url) {
        this.tab2Url = tab2Url;
    }

    public void setTab2WebViewDetailListener(
            OnClickListener tab2WebViewDetailListener) {
        this.tab2WebViewDetailListener = tab2WebViewDetailListener;
    }

    public void setTab3Icon(Drawable tab3Icon) {
        this.tab3Icon = tab3Icon;
    }

    public void setTab3Title(String tab3Title) {
        this.tab3Title = tab3Title;
    }

    /**
     * Independent of tab2Url; the two tabs may point at the same or different addresses.
     */
    public void setTab3Url(String tab3Url) {
        this.tab3Url = tab3Url;
    }

    public void setTab3WebViewDetailListener(
            OnClickListener tab3WebViewDetailListener) {
        this.tab3WebViewDetailListener = tab3WebViewDetailListener;
    }

    public void setTab4Icon(Drawable tab4Icon) {
        this.tab4Icon = tab4Icon;
    }

    /**
     * Like every setter in this class, a plain assignment with no side effects or validation.
     */
    public void setTab4Title(String tab4Title) {
        this.tab4Title = tab4Title;
    }
}
