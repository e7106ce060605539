/*
 * Builds an in-progress purchase record for the current session. It generates a purchase id from
 * the activity and session, then copies the product, service, external uid, myid and reporting
 * identifiers from the session's start parameters.
 */
package com.mironix.android.rt.impl.logic;

import com.mironix.android.api.IMironixInprogress;
import com.mironix.android.api.MironixActivity;
import com.mironix.android.api.impl.MironixInprogress;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.util.IdGenerator;

public class MironixInprogressFactory {

    /**
     * The private constructor keeps this a static-only factory.
     */
    private MironixInprogressFactory() {

    }

    /**
     * The session must carry start params; each call creates a new MironixInprogress.
     */
    public static <T extends MironixActivity> IMironixInprogress createMironixInprogress(final MironixSession pSession,
            T pActivity) {

        MironixInprogress inprogress = new MironixInprogress();

        inprogress.setInappPurchaseId(IdGenerator.generatePurchaseID(pActivity, pSession));
        inprogress.setProductname(pSession.getStartParams().getProductName());
        inprogress.setServicename(pSession.getStartParams().getServiceName());
        inprogress.setExternalUid(pSession.getStartParams().getExternalUid());
        inprogress.setMyid(pSession.getStartParams().getMyid());
        inprogress.setReportingId(pSession.getStartParams().getReportingId());

        return inprogress;

    }
}
