package com.alnevio.online.widget.adapter;

import com.alnevio.online.domain.ChatMessage;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders conversations by sort time, newest first.
 */
class ConversationComparator implements Comparator {

    final ConversationAdapter adapter;
    final Collator itselfCollator;

    ConversationComparator(ConversationAdapter conversationadapter, Collator collator)
    {
        adapter = conversationadapter;
        itselfCollator = collator;
    }

    // descending by sort time
    public int compareMessages(ChatMessage message, ChatMessage message1)
    {
        String s = "" + message.getSortTime();
        String s1 = "" + message1.getSortTime();
        // The arguments are swapped (s1 before s) to make the order descending. The times are
        // compared as decimal strings through the collator.
        return itselfCollator.compare(s1, s);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareMessages((ChatMessage)obj, (ChatMessage)obj1);
    }
}
