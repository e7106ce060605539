/*
 * Orders conversation rows for ConversationAdapter by each Message's time, which it turns into
 * decimal text and compares with the supplied Collator.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.online.domain.Message;

import java.text.Collator;
import java.util.Comparator;

class ConversationComparator implements Comparator {

    final ConversationAdapter adapter;
    final Collator itselfCollator;

    ConversationComparator(ConversationAdapter conversationadapter, Collator collator)
    {
        adapter = conversationadapter;
        itselfCollator = collator;
    }

    // descending by sort time
    public int compareMessages(Message message, Message message1)
    {
        String s = "" + message.getTime();
        String s1 = "" + message1.getTime();
        // The arguments are swapped relative to the parameters, which reverses the collator's
        // order.
        return itselfCollator.compare(s1, s);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareMessages((Message)obj, (Message)obj1);
    }
}
