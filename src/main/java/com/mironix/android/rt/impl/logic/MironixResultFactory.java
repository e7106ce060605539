/*
 * Builds the result objects handed back after a payment session. Each public method first copies
 * session data (purchase ID, MSISDN, tariff currency, amount and billing type, country, myId and
 * the confirmed flag) into a new MironixResult through prepareMironixResult. Most methods then run
 * determineResultStatusAndErrorCodes, which sets status, confirmed and the error fields from the
 * payment-status response and the SMS counts held in the session. createSandboxResult instead
 * takes those fields from the purchase's preset sandbox result. The error overloads run the same
 * status logic and then replace the three error fields with the caller's values. No state is kept
 * between calls; everything is static.
 */
package com.mironix.android.rt.impl.logic;

import com.mironix.android.api.IMironixResult;
import com.mironix.android.api.MironixActivity;
import com.mironix.android.api.impl.MironixPurchase;
import com.mironix.android.api.impl.MironixResult;
import com.mironix.android.api.impl.MironixStatus;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.broadcast.PSMSType;
import com.mironix.android.rt.impl.error.StaticMessages;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.util.IdGenerator;
import com.mironix.android.rt.impl.util.SessionUtil;
import com.mironix.android.rt.impl.ws.model.PaymentStatus;

/**
 * MironixResultFactory creates the MironixResult according to the given
 * MironixSession.
 */
public class MironixResultFactory extends AbstractResultFactory{
	/**
	 * Private so the class is used only through its static factory methods.
	 */
	private MironixResultFactory() {
	}

	/**
	 * Session data is copied first, then the status algorithm overwrites status, confirmed and all
	 * error fields. The confirmed flag copied in prepareMironixResult therefore never survives this
	 * path.
	 */
	public static IMironixResult createMironixResult(MironixActivity activity,
			MironixSession session) {
		// A null session is accepted here: preparation skips every session field, and the status
		// logic returns ERROR with code 20090801 and its static merchant message.
		IMironixResult result = prepareMironixResult(activity, session);
		determineResultStatusAndErrorCodes(activity, session,
				(MironixResult) result);
		return result;
	}

	/**
	 * This function is used in the error case to set predefined error code,
	 * error message and error detail
	 */
	public static IMironixResult createMironixResult(MironixActivity activity,
			MironixSession session, long errorCode, String errorMessage,
			int errorDetail) {
		IMironixResult result = prepareMironixResult(activity, session);
		// The derived status and confirmed flag are kept, but the derived error code, message and
		// detail are replaced by the arguments. For example, an INPROGRESS status can come back
		// carrying a caller-supplied error code.
		determineResultStatusAndErrorCodes(activity, session,
				(MironixResult) result);
		((MironixResult) result).setErrorCode(errorCode);
		((MironixResult) result).setErrorMessage(errorMessage);
		((MironixResult) result).setErrorDetail(errorDetail);
		return result;
	}

	/**
	 * Create the according MironixResult after an app error, using the static
	 * merchant callback message for the given error code.
	 */
	public static IMironixResult createMironixResultForAppError(
			MironixActivity activity, MironixSession session, long errorCode) {
		// The error detail is fixed at 0 and the message is looked up from errorCode, so the code
		// is the only value that varies from call to call.
		return MironixResultFactory.createMironixResult(activity, session,
				errorCode, StaticMessages
				.getStaticErrorMessageForMerchantCallback(errorCode), 0);
	}

	/**
	 * Status, confirmed and error fields come only from the purchase's preset sandbox result. The
	 * payment status and SMS counts are not consulted. Needs a non-null session whose purchase is
	 * a MironixPurchase, or the cast and calls below throw.
	 */
	public static MironixResult createSandboxResult(MironixActivity activity,
			MironixSession session) {
		// The error message is never set on this path; the sandbox result's API error code is
		// stored as the error detail.
		MironixResult result = prepareMironixResult(activity, session);
		result.setConfirmed(((MironixPurchase) session.getPurchase())
				.getSandboxResult().isConfirmed());
		result.setErrorCode(((MironixPurchase) session.getPurchase())
				.getSandboxResult().getErrorCode());
		result.setStatus(((MironixPurchase) session.getPurchase())
				.getSandboxResult().getMironixStatus());
		result.setErrorDetail(((MironixPurchase) session.getPurchase())
				.getSandboxResult().getApiErrorCode());
		return result;
	}

	/**
	 * This algorithm determines the mironix result status and errorCode.
	 */
	private static void determineResultStatusAndErrorCodes(
			MironixActivity activity, MironixSession session, MironixResult result) {
		// The defaults are ERROR, code 0, an empty message and unconfirmed. Each branch below
		// overwrites only the fields it needs, so a SUCCESS found by SMS counting keeps errorCode
		// 0 and confirmed false.
		MironixStatus status = MironixStatus.ERROR;
		boolean confirmed = false;
		long errorCode = 0;
		String errorMessage = "";
		int apiErrorCode = 0;
		// Branches are tried in order: null session, then an updated and successful payment-status
		// response, then MT billing, then all other cases. Any exception thrown inside, such as
		// from a null error-details or tariff-detail object, is caught below and turns the result
		// into ERROR.
		try {
			// Check if session is null
			if (session == null) {
				// Uses the same values as the catch block, so a null session and a failed
				// determination look identical to the caller.
				status = MironixStatus.ERROR;
				errorCode = 20090801L;
				errorMessage = StaticMessages
						.getStaticErrorMessageForMerchantCallback(20090801L);
				apiErrorCode = 0;
				confirmed = false;
				LogUtil
						.logD(
								MironixResultFactory.class,
								"Status/ErrorCode determination: session is null, return status = "
										+ status
										+ ", errorCode = "
										+ errorCode
										+ ", errorMessage = "
										+ errorMessage
										+ ", apiErrorCode = "
										+ apiErrorCode
										+ ", confirmed = "
										+ confirmed);
			}
			// check, if paymentStatus was updated and the response was successful
			else if (session.isPaymentStatusUpdated()
					&& session.getPaymentStatusBO() != null
					&& session.getPaymentStatusBO().isSuccess()) {
				// The web-service call succeeded, so the payment status it reports decides the
				// outcome first.
				if (PaymentStatus.SUCCESS == session.getPaymentStatusBO()
						.getStatus()) {
					status = MironixStatus.SUCCESS;
					confirmed = true;
					LogUtil
							.logD(MironixResultFactory.class,
									"Status/ErrorCode determination: status was updated, response status is success, status = "
											+ status
											+ ", errorCode = "
											+ errorCode
											+ ", errorMessage = "
											+ errorMessage
											+ ", apiErrorCode = "
											+ apiErrorCode
											+ ", confirmed = " + confirmed);
				} else if (PaymentStatus.ERROR == session.getPaymentStatusBO()
						.getStatus()) {
					// Code, message and API error detail come from the response's error details;
					// parseApiError, inherited from AbstractResultFactory, turns the API error
					// into the int detail.
					status = MironixStatus.ERROR;
					errorCode = session.getPaymentStatusBO().getErrordetails()
							.getErrorcode();
					apiErrorCode = AbstractResultFactory
							.parseApiError(session.getPaymentStatusBO()
									.getErrordetails().getApierror());
					errorMessage = session.getPaymentStatusBO()
							.getErrordetails().getWserrormessage();
					// Both SUCCESS and ERROR answers from the service mark the result as
					// confirmed.
					confirmed = true;
					LogUtil
							.logD(MironixResultFactory.class,
									"Status/ErrorCode determination: status was updated, response status is error, status = "
											+ status
											+ ", errorCode = "
											+ errorCode
											+ ", errorMessage = "
											+ errorMessage
											+ ", apiErrorCode = "
											+ apiErrorCode
											+ ", confirmed = " + confirmed);
				} else {
					// WS is success but returns another state (e.g. INPROGRESS)
					// If all the billing SMS were already received, the payment
					// is successful
					int count = SessionUtil.receivedSmsMatchingWithMatchingID(
							activity, session);
					// Any other reported status is settled by the SMS count. If the received SMS
					// with matching ID equal the tariff's billing SMS count, for example 2 of 2,
					// the result is SUCCESS with confirmed left false. Otherwise, for example 1 of
					// 2, it is INPROGRESS with the response's error details and confirmed true. A
					// null tariff detail throws here and ends in the catch block.
					if (session.getUsedTariffDetailBO().getNofbillingsms() == count) {
						status = MironixStatus.SUCCESS;
						LogUtil
								.logD(MironixResultFactory.class,
										"Status/ErrorCode determination: status was updated, response status is "
												+ session
														.getPaymentStatusBO()
														.getStatus()
												+ ", but number of billing sms = number of received sms with matching id, status = "
												+ status
												+ ", errorCode = "
												+ errorCode
												+ ", errorMessage = "
												+ errorMessage
												+ ", apiErrorCode = "
												+ apiErrorCode
												+ ", confirmed = " + confirmed);
					} else {
						// The error fields come from the response even though the status is
						// INPROGRESS, so the caller can see what the service reported alongside
						// the unfinished payment.
						status = MironixStatus.INPROGRESS;
						errorCode = session.getPaymentStatusBO()
								.getErrordetails().getErrorcode();
						apiErrorCode = AbstractResultFactory
								.parseApiError(session.getPaymentStatusBO()
										.getErrordetails().getApierror());
						errorMessage = session.getPaymentStatusBO()
								.getErrordetails().getWserrormessage();
						confirmed = true;
						LogUtil
								.logD(MironixResultFactory.class,
										"Status/ErrorCode determination: status was updated, response status is "
												+ session
														.getPaymentStatusBO()
														.getStatus()
												+ ", number of SMS with matching id received = "
												+ count
												+ "/"
												+ session.getUsedTariffDetailBO()
														.getNofbillingsms()
												+ ", status = "
												+ status
												+ ", errorCode = "
												+ errorCode
												+ ", errorMessage = "
												+ errorMessage
												+ ", apiErrorCode = "
												+ apiErrorCode
												+ ", confirmed = " + confirmed);
					}
				}

			}
			// MT
			else if (session.getUsedTariffDetailBO() != null
					&& PSMSType.MT == session.getUsedTariffDetailBO()
							.getPsmstype()) {
				// MT billing without an updated payment status: the outcome rests only on the SMS
				// lists held in the session.
				int count = SessionUtil.receivedSmsMatchingWithMatchingID(
						activity, session);
				// Equal counts give SUCCESS without error fields or confirmation.
				if (session.getUsedTariffDetailBO().getNofbillingsms() == count) {
					status = MironixStatus.SUCCESS;
					LogUtil
							.logD(MironixResultFactory.class,
									"Status/ErrorCode determination: status was NOT updated, "
											+ session.getUsedTariffDetailBO()
													.getPsmstype()
											+ " billing, but number of SMS with matching id received = "
											+ count
											+ "/"
											+ session.getUsedTariffDetailBO()
													.getNofbillingsms()
											+ ", status = " + status
											+ ", errorCode = " + errorCode
											+ ", errorMessage = "
											+ errorMessage + ", apiErrorCode = "
											+ apiErrorCode + ", confirmed = "
											+ confirmed);
				} else {
					// ERROR is chosen only when no SMS was received and none was sent. If either
					// list has an entry, for example one sent and none received, the result is
					// INPROGRESS instead.
					if (session.getSessionSms().getReceivedSms().size() <= 0
							&& session.getSessionSms().getSendSms().size() <= 0) {
						status = MironixStatus.ERROR;
						if (session.getSessionSms().getSendSms().size() == 0) {
							errorCode = 20090803L;
							errorMessage = StaticMessages
									.getStaticErrorMessageForMerchantCallback(20090803L);
						} else if (session.getSessionSms().getReceivedSms()
								.size() == 0) {
							errorCode = 10210128L;
							errorMessage = StaticMessages
									.getStaticErrorMessageForMerchantCallback(10210128L);
						} else {
							errorCode = 20090801L;
							errorMessage = StaticMessages
									.getStaticErrorMessageForMerchantCallback(20090801L);
						}
						LogUtil
								.logD(MironixResultFactory.class,
										"Status/ErrorCode determination: status was NOT updated, "
												+ session
														.getUsedTariffDetailBO()
														.getPsmstype()
												+ "billing, sms count not matching, "
												+ "number of SMS send = "
												+ session.getSessionSms()
														.getSendSms().size()
												+ ", number of SMS with matching id received = "
												+ count
												+ "/"
												+ session.getUsedTariffDetailBO()
														.getNofbillingsms()
												+ ", status = " + status
												+ ", errorCode = " + errorCode
												+ ", errorMessage = "
												+ errorMessage + ", apiErrorCode = "
												+ apiErrorCode + ", confirmed = "
												+ confirmed);
					} else {
						// Some SMS traffic exists but the billing count has not been reached, so
						// the payment is treated as still running and the error fields keep their
						// defaults.
						status = MironixStatus.INPROGRESS;
						LogUtil
								.logD(MironixResultFactory.class,
										"Status/ErrorCode determination: status was NOT updated, "
												+ session
														.getUsedTariffDetailBO()
														.getPsmstype()
												+ "  billing, number of SMS send = "
												+ session.getSessionSms()
														.getSendSms().size()
												+ ", number of SMS with matching id received = "
												+ count
												+ "/"
												+ session.getUsedTariffDetailBO()
														.getNofbillingsms()
												+ ", status = " + status
												+ ", errorCode = " + errorCode
												+ ", errorMessage = "
												+ errorMessage + ", apiErrorCode = "
												+ apiErrorCode + ", confirmed = "
												+ confirmed);
					}
				}
			}
			// all other billings
			else {
				// Fallback for non-MT billing and for a missing tariff detail. SMS are counted
				// first, and the null check is folded into the comparison, so a missing tariff can
				// never give SUCCESS.
				int count = SessionUtil.receivedSmsMatchingWithMatchingID(
						activity, session);
				if (session.getUsedTariffDetailBO() != null
						&& session.getUsedTariffDetailBO().getNofbillingsms() == count) {
					status = MironixStatus.SUCCESS;
					LogUtil
							.logD(MironixResultFactory.class,
									"Status/ErrorCode determination: status was NOT updated, "
											+ session.getUsedTariffDetailBO()
													.getPsmstype()
											+ " billing, sms count matching, "
											+ "number of SMS send = "
											+ session.getSessionSms()
													.getSendSms().size()
											+ ", number of SMS with matching id received = "
											+ count
											+ "/"
											+ session.getUsedTariffDetailBO()
													.getNofbillingsms()
											+ ", status = " + status
											+ ", errorCode = " + errorCode
											+ ", errorMessage = "
											+ errorMessage + ", apiErrorCode = "
											+ apiErrorCode + ", confirmed = "
											+ confirmed);
				} else {
					// Same rule as in the MT branch: ERROR only when both SMS lists are empty,
					// INPROGRESS otherwise. A null getSessionSms throws here and lands in the
					// catch block.
					if (session.getSessionSms().getReceivedSms().size() <= 0
							&& session.getSessionSms().getSendSms().size() <= 0) {
						status = MironixStatus.ERROR;
						if (session.getSessionSms().getSendSms().size() == 0) {
							errorCode = 20090803L;
							errorMessage = StaticMessages
									.getStaticErrorMessageForMerchantCallback(20090803L);
						} else if (session.getSessionSms().getReceivedSms()
								.size() == 0) {
							errorCode = 10210128L;
							errorMessage = StaticMessages
									.getStaticErrorMessageForMerchantCallback(10210128L);
						} else {
							errorCode = 20090801L;
							errorMessage = StaticMessages
									.getStaticErrorMessageForMerchantCallback(20090801L);
						}
						LogUtil
								.logD(MironixResultFactory.class,
										"Status/ErrorCode determination: status was NOT updated, "
												+ (session
														.getUsedTariffDetailBO() != null ? session
														.getUsedTariffDetailBO()
														.getPsmstype()
														: "UNKOWN")
												+ " billing, sms count not matching, "
												+ "number of SMS send = "
												+ session.getSessionSms()
														.getSendSms().size()
												+ ", number of SMS with matching id received = "
												+ count
												+ "/"
												+ (session
														.getUsedTariffDetailBO() != null ? session
														.getUsedTariffDetailBO()
														.getNofbillingsms()
														: "UNKNOWN")
												+ ", status = " + status
												+ ", errorCode = " + errorCode
												+ ", errorMessage = "
												+ errorMessage + ", apiErrorCode = "
												+ apiErrorCode + ", confirmed = "
												+ confirmed);
					} else {
						// INPROGRESS with default error fields and confirmed false.
						status = MironixStatus.INPROGRESS;
						LogUtil
								.logD(MironixResultFactory.class,
										"Status/ErrorCode determination: status was NOT updated, "
												+ (session
														.getUsedTariffDetailBO() != null ? session
														.getUsedTariffDetailBO()
														.getPsmstype()
														: "UNKOWN")
												+ " billing, sms count not matching, "
												+ "number of SMS send = "
												+ session.getSessionSms()
														.getSendSms().size()
												+ ", number of SMS with matching id received = "
												+ count
												+ "/"
												+ (session
														.getUsedTariffDetailBO() != null ? session
														.getUsedTariffDetailBO()
														.getNofbillingsms()
														: "UNKOWN")
												+ ", status = " + status
												+ ", errorCode = " + 0
												+ ", errorMessage = "
												+ "" + ", apiErrorCode = "
												+ 0 + ", confirmed = "
												+ false);
					}
				}
			}
		} catch (Exception e) {
			// The exception is only logged at debug level; the caller gets an ERROR result instead
			// of the exception.
			LogUtil.logD(MironixResultFactory.class,
					"Determine Status failed, Status = ERROR: ", e);
			status = MironixStatus.ERROR;
			errorCode = 20090801L;
			errorMessage = StaticMessages
					.getStaticErrorMessageForMerchantCallback(20090801L);
			apiErrorCode = 0;
			confirmed = false;
		}

		// SET VARIABLES
		result.setErrorDetail(apiErrorCode);
		result.setErrorMessage(errorMessage);
		result.setErrorCode(errorCode);
		result.setConfirmed(confirmed);
		result.setStatus(status);
	}

	/**
	 * Create new instance of {@link MironixResult} and set session attributes
	 * Remap MironixSession to MironixResult
	 */
	private static MironixResult prepareMironixResult(MironixActivity activity,
			MironixSession session) {
		// Used by every public factory method. It sets only identifying and tariff data, never
		// status or error fields.
		MironixResult result = new MironixResult();
		// The purchase ID is requested before the null check, so IdGenerator receives the session
		// exactly as given, including null.
		result.setInappPurchaseId(IdGenerator
				.generatePurchaseID(activity, session));
		if (session != null) {
			result.setMsisdn(session.getMsisdn());
			// Currency, amount and billing type are copied only when a tariff detail exists. The
			// country ISO code and myId also need their source objects; otherwise those fields
			// stay unset.
			if (session.getUsedTariffDetailBO() != null) {
				result.setCurrency(session.getUsedTariffDetailBO()
						.getCurrency());
				result.setAmount(session.getUsedTariffDetailBO().getAmount());
			}
			if (session.getCountryBO() != null)
				result.setCountry(session.getCountryBO().getIsocode());
			if (session.getStartParams() != null)
				result.setMyId(session.getStartParams().getMyid());
			// createSandboxResult replaces this copied value with the sandbox result's confirmed
			// flag.
			if (session.getPaymentStatusBO() != null)
				result.setConfirmed(session.getPaymentStatusBO()
						.isPaymentStatusConfirmed());
			if (session.getUsedTariffDetailBO() != null)
				result.setBilling(session.getUsedTariffDetailBO()
						.getPsmstype());
		}
		return result;
	}
}
