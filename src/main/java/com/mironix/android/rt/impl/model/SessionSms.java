package com.mironix.android.rt.impl.model;

import com.mironix.android.rt.impl.broadcast.SmsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Tracks the SMS exchange of one session: the messages sent and received, the failure flags, and
 * the billing TANs already submitted.
 */
public class SessionSms
{
    private boolean deliveringHandshakeSmsFailed;
    private boolean deliveringOrderSmsFailed;
    private boolean sendingHandshakeSmsFailed;
    private boolean sendingOrderSmsFailed;

    private boolean handshakeSmsSend;
    private Set<SmsItem> sendSms;
    private Set<SmsItem> receivedSms;
    private List<String> submittedBillingTans;


    public SessionSms(final boolean handshakeSmsSend, final boolean sendingHandshakeSmsFailed, final Set<SmsItem> sendSms, final Set<SmsItem> receivedSms)
    {
        this.handshakeSmsSend = handshakeSmsSend;
        this.sendSms = sendSms;
        this.receivedSms = receivedSms;
        // Starts empty so submittedBillingTan and wasBillingTanSubmitted work without any setup.
        // No setter replaces this list.
        this.submittedBillingTans = new ArrayList<String>();
    }

    public Set<SmsItem> getReceivedSms()
    {
        return this.receivedSms;
    }

    public Set<SmsItem> getSendSms()
    {
        return this.sendSms;
    }

    public List<String> getSubmittedBillingTans()
    {
        return this.submittedBillingTans;
    }

    public boolean isHandshakeSmsSend()
    {
        return this.handshakeSmsSend;
    }

    public boolean isSendingHandshakeSmsFailed()
    {
        return this.sendingHandshakeSmsFailed;
    }

    public boolean isSendingOrderSmsFailed()
    {
        return this.sendingOrderSmsFailed;
    }

    public void setHandshakeSmsSend(final boolean handshakeSmsSend)
    {
        this.handshakeSmsSend = handshakeSmsSend;
    }

    public void setReceivedSms(final Set<SmsItem> receivedSms)
    {
        this.receivedSms = receivedSms;
    }

    public void setSendSms(final Set<SmsItem> sendSms)
    {
        this.sendSms = sendSms;
    }

    public void setSendingHandshakeSmsFailed(final boolean sendingHandshakeSmsFailed)
    {
        this.sendingHandshakeSmsFailed = sendingHandshakeSmsFailed;
    }

    public void setSendingOrderSmsFailed(final boolean sendingOrderSmsFailed)
    {
        this.sendingOrderSmsFailed = sendingOrderSmsFailed;
    }

    /**
     * Appends without checking for duplicates, so the same TAN can be recorded twice.
     * wasBillingTanSubmitted still answers true for it.
     */
    public void submittedBillingTan(final String tan)
    {
        this.submittedBillingTans.add(tan);
    }

    /**
     * Linear scan using String.equals, so the match is exact and case-sensitive. The cost grows
     * with the number of TANs recorded.
     */
    public boolean wasBillingTanSubmitted(final String tan)
    {
        for (final String submittedTan : this.submittedBillingTans)
        {
            if (submittedTan.equals(tan))
            {
                return true;
            }
        }

        return false;
    }
}
