/*
 * Converts a web-service status response into a status result carrying the given purchase ID. It
 * copies the response's error details and maps the three known payment states onto MironixStatus.
 */
package com.mironix.android.rt.impl.logic;

import com.mironix.android.api.IMironixStatusResult;
import com.mironix.android.api.impl.MironixStatus;
import com.mironix.android.api.impl.MironixStatusResult;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.ws.model.PaymentStatus;
import com.mironix.android.rt.impl.ws.model.StatusRes;

public class MironixStatusResultFactory extends AbstractResultFactory {
	private MironixStatusResultFactory() {
	}

	public static IMironixStatusResult createMironixStatusResult(StatusRes response, String inAppPurchaseId) {
		MironixStatusResult res = new MironixStatusResult();
		res.setInappPurchaseId(inAppPurchaseId);
		// A null response marks the request as failed and leaves the status and error fields
		// unset.
		if(response == null) {
			res.setRequestSuccessful(false);
			
		} else {
			res.setRequestSuccessful(true);
			// Error details are read for every non-null response, whatever its status.
			res.setErrorCode(response.getErrorDetails().getErrorcode());
			res.setErrorDetail(parseApiError(response.getErrorDetails().getApierror()));
			res.setErrorMessage(response.getErrorDetails().getWserrormessage());
			
			if(PaymentStatus.SUCCESS == response.getStatus()) {
				res.setStatus(MironixStatus.SUCCESS);
			} else if(PaymentStatus.ERROR == response.getStatus()) {
				res.setStatus(MironixStatus.ERROR);
			} else if(PaymentStatus.INPROGRESS == response.getStatus()) {
				res.setStatus(MironixStatus.INPROGRESS);
			} else {
				LogUtil.logD(MironixStatusResultFactory.class, "Could not parse response status to MironixStatus");
				// Any other payment status aborts with IllegalStateException instead of returning
				// a result.
				throw new IllegalStateException();
			}
			
		}
		
		return res;
	}
}
