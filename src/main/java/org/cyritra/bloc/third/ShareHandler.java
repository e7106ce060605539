package org.cyritra.bloc.third;

import java.util.List;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.listener.ShareListener;

/**
 * A share channel: the items it offers in the share dialog, and the share itself.
 */
public interface ShareHandler {
    List getItems();

    void share(ShareContent content, ShareListener listener);

    void reset();
}
