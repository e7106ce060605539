package com.mironix.android.rt.impl.logic;

import android.os.Handler;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.api.MironixService;
import com.mironix.android.api.PaymentMode;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.broadcast.PSMSType;
import com.mironix.android.rt.impl.broadcast.SmsItem;
import com.mironix.android.rt.impl.broadcast.SmsManager;
import com.mironix.android.rt.impl.broadcast.SmsReceiver;
import com.mironix.android.rt.impl.broadcast.skipconditions.MsisdnSkipCondition;
import com.mironix.android.rt.impl.broadcast.skipconditions.NeverSkipCondition;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.util.SessionUtil;
import com.mironix.android.rt.impl.ws.GetStatusController;
import com.mironix.android.rt.impl.ws.model.PaymentStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Class with static methods which checks the current state of the current
 * payment. Based on states and conditions, API will close dialogs, start new
 * dialogs etc.
 * </p>
 */
public class FlowLogic {

  private static int retryCount = 0;

  private FlowLogic() {

  }

  /**
   * <p>
   * Checks if there are unprocessed messages, either in a session or in a data
   * structure in the sms receiver to have them as unprocessed messages in a
   * single data structure.
   * </p>
   * 
   * @param pSession
   *          the current session
   */
  private static <T extends MironixActivity> void checkForNewMessages(final MironixSession pSession) {

    // did we received new messages?
    if (SmsReceiver.hasMessages()) {

      Set<SmsItem> smsItems = new HashSet<SmsItem>();

      for (final SmsItem item : SmsReceiver.getMessages()) {
        smsItems.add(item);
      }

      pSession.getSessionSms().setReceivedSms(smsItems);

    }
  }

  /**
   * <p>
   * Let's the SMS manager send the confirmation MT SMS and fails if sending it
   * has not been successful.
   * </p>
   * 
   * @param <T> type of the activity
   * @param pContext
   *          current Activity
   * @param pSession
   *          current Session
   * @param pService
   *          Current instance of mironix service
   */
  private static <T extends MironixActivity> void doHandshakeLogic(T pContext, final MironixSession pSession,
      final MironixService pService) {

    if (!pSession.getSessionSms().isHandshakeSmsSend() && !SessionUtil.isHandshakeSmsReceived(pSession)) {

      if (!pService.isProcessingDialogShowing()) {
        pService.startProcessingDialog();
      }

      SmsReceiver.setSkipCondition(new MsisdnSkipCondition(pSession.getUsedTariffDetailBO().getHandshake()
          .getShortcode()));

      waitForStatusChange(pContext, pSession, pService);

    }
    // not yet send, but received => send handshake sms
    else if (SessionUtil.isHandshakeSmsReceived(pSession) && !pSession.getSessionSms().isHandshakeSmsSend()) {
      final String confirmationMsg = pSession.getUsedTariffDetailBO().getHandshake().getKeyword();
      final String confirmationTarget = pSession.getUsedTariffDetailBO().getHandshake().getShortcode();

      pSession.getSessionSms().setHandshakeSmsSend(true);

      // never skip handshake sms!
      SmsReceiver.setSkipCondition(new NeverSkipCondition());
      SmsManager.sendHandshakeSms(confirmationTarget, confirmationMsg, pSession, pContext, pService);

    } else if (SessionUtil.isHandshakeSmsReceived(pSession) && pSession.getSessionSms().isHandshakeSmsSend()
        && pSession.getSessionSms().isSendingHandshakeSmsFailed()) {
      pService.closeProcessingDialog();
      pService.showFailedDialog();

    }else {

        LogUtil.logD(FlowLogic.class, "Handshake in error state, aborting");
        pService.returnInternalError();
    }

  }

  /**
   * <p>
   * Uses the multibilling logic, where several sms will be send to the msisdn.
   * 
   * @param <T> type of the activity
   * @param pContext
   *          current activity
   * @param pSession
   *          current session with the gathered data
   * @param pService
   *          current service instance
   */
  private static <T extends MironixActivity> void doMultiBillingLogic(T pContext, final MironixSession pSession,
      final MironixService pService) {
    // if payment has been successful => show success dialog
    if (pSession.getPaymentStatusBO().isPaymentcompleted()) {
      // if the payment status BO indicated that the payment has been
      // successful => Show success-dialog and
      // return successful mironix response
      pService.closeProcessingDialog();

      pService.showSuccessDialog();

    }
    // info dialog is about to be shown
    else if (pSession.isShowingInfoDialog()) {
      // if an info dialog is shown, we must add a behavior to close the
      // current send sms dialog first (if any)
      pService.closeSendSmsDialog();

      // now lets start the info dialog
      pService.startInfoDialog();

    }
    // if the user has not confirmed the payment => show confirmation
    // dialog
    else if (!pSession.isPaymentConfirmedByUser()) {

      pService.closeLoadingDialog();

      pService.startSendSmsDialog();

    }
    // in the second step, the user must confirm the payment again
    // (double confirm)
    else if (pSession.getCountryBO().isDoubleconfirmrequired() && !pSession.isPaymentDoubleConfirmedByUser()) {

      pService.closeSendSmsDialog();

      pService.startDoubleConfirmDialog();

    } // not able to send order sms =>ABORT
    else if (pSession.getSessionSms().isSendingOrderSmsFailed()) {

      // show error dialog
      pService.closeProcessingDialog();

      pService.showFailedDialog();
    }

    // still things to do
    else {

      if (isSendPaymentSmsNeccessary(pSession)) {

        sendOrderSms(pSession, pContext, pService);
      }

      // either handshake is neccessary or in work.
      else if (SessionUtil.isHandshakeNeccessary(pSession) && !pSession.getSessionSms().isHandshakeSmsSend()) {
        doHandshakeLogic(pContext, pSession, pService);
      }

      // we send order sms an wait for incoming sms now
      else {
        final boolean multibillingAllConfirmSmsReceived = SessionUtil
            .multibillingAllConfirmSmsReceived(pContext, pSession);

        // we have received all confirmation sms, done
        if (multibillingAllConfirmSmsReceived) {

          doSmsReceivedSmsLogic(pContext, pSession, pService);

        }
        // not yet received all sms => we will have to wait/send sms
        // now....
        else {
          // there is a timeout and it was reached.
          if (pSession.isPaymentTimedOut()) {
            doTimeoutLogic(pService, pSession, pContext);
          }
          // no timeout => wait for sms or status change
          else {

            waitForStatusChange(pContext, pSession, pService);
          }
        }
      }
    }

  }

  /**
   * <p>
   * The state is indicating a one billing payment => SINGLE PAYMENT.
   * </p>
   * <p>
   * Even when we use multibilling, if the number of BillingSMs is only one, we
   * have a single-payment product!
   * </p>
   * 
   * @param <T> type of the activity
   * @param pContext
   *          current activity
   * @param pSession
   *          current session with gathered payment data
   * @param pService
   *          current service instance
   */
  private static <T extends MironixActivity> void doSinglePaymentLogic(T pContext, final MironixSession pSession,
      final MironixService pService) {
    // if payment has been successful => show success dialog
    if (pSession.getPaymentStatusBO().isPaymentcompleted()) {
      // if the payment status BO indicated that the payment has been
      // successful => Show success-dialog and
      // return successful mironix response
      pService.closeProcessingDialog();

      pService.showSuccessDialog();

    }
    // info dialog is about to be shown
    else if (pSession.isShowingInfoDialog()) {
      // if an info dialog is shown, we must add a behavior to close the
      // current send sms dialog first (if any)
      pService.closeSendSmsDialog();

      // now lets start the info dialog
      pService.startInfoDialog();

    }
    // if the user has not confirmed the payment => show confirmation
    // dialog
    else if (!pSession.isPaymentConfirmedByUser()) {

      pService.closeLoadingDialog();

      pService.startSendSmsDialog();

    }
    // in the second step, the user must confirm the payment again
    // (double confirm)
    else if (pSession.getCountryBO().isDoubleconfirmrequired() && !pSession.isPaymentDoubleConfirmedByUser()) {

      pService.closeSendSmsDialog();

      pService.startDoubleConfirmDialog();

    } // not able to send order sms =>ABORT
    else if (pSession.getSessionSms().isSendingOrderSmsFailed()) {

      // show error dialog
      pService.closeProcessingDialog();

      pService.showFailedDialog();
    }

    // still things to do
    else {

      if (isSendPaymentSmsNeccessary(pSession)) {

        sendOrderSms(pSession, pContext, pService);
      }

      // either handshake is neccessary or in work.
      else if (SessionUtil.isHandshakeNeccessary(pSession) && !pSession.getSessionSms().isHandshakeSmsSend()) {
        doHandshakeLogic(pContext, pSession, pService);
      }

      // we send order sms an wait for incoming sms now
      else {
        final boolean confirmationSmsReceived = SessionUtil.confirmationSmsReceived(pContext, pSession);

        // we have received the confirmation sms, done
        if (confirmationSmsReceived) {

          doSmsReceivedSmsLogic(pContext, pSession, pService);

        }
        // not yet received all sms => we will have to wait/send sms
        // now....
        else {
          // there is a timeout and it was reached.
          if (pSession.isPaymentTimedOut()) {
            doTimeoutLogic(pService, pSession, pContext);
          }
          // no timeout => wait for sms or status change
          else {

            waitForStatusChange(pContext, pSession, pService);
          }
        }
      }
    }
  }

  /**
   * <p>
   * A sms has been received. This  method decides how the application has
   * to precede, based on the payment mode.
   * </p>
   * 
   * @param <T> type of the activity
   * @param pContext
   *          current activity
   * @param pSession
   *          session with gathered payment data
   * @param pService
   *          current service instance
   */
  private static <T extends MironixActivity> void doSmsReceivedSmsLogic(T pContext, final MironixSession pSession,
      final MironixService pService) {

    // handle payment mode here
    if (pSession.getStartParams().getPaymentMode() == PaymentMode.BOTH
        || pSession.getStartParams().getPaymentMode() == PaymentMode.ONLINE_ONLY) {

      if (!pSession.isPaymentStatusUpdated()) {

        LogUtil.logD(FlowLogic.class, "SmsReceived logic, paymentmode = " + pSession.getStartParams().getPaymentMode()
            + ", updating status.");
        // update status first
        GetStatusController.getInstance(pSession.getSecret()).getStatus(pContext, pSession, pService);
      }

      else if (pSession.getPaymentStatusBO().isSuccess()) {

        if (pSession.getPaymentStatusBO().getStatus() == PaymentStatus.SUCCESS) {
          LogUtil.logD(FlowLogic.class, "SmsReceived logic, paymentmode = " + pSession.getStartParams().getPaymentMode()
              + ", updated status, status is SUCCESS, showing success");
          pService.closeProcessingDialog();
          pService.showSuccessDialog();
        } else if (pSession.getPaymentStatusBO().getStatus() == PaymentStatus.ERROR) {
          LogUtil.logD(FlowLogic.class, "SmsReceived logic, paymentmode = " + pSession.getStartParams().getPaymentMode()
              + ", updated status, status is ERROR, showing error");
          pService.closeProcessingDialog();
          pService.showFailedDialog();
        } else if (pSession.isPaymentTimedOut()) {
          LogUtil.logD(FlowLogic.class, "SmsReceived logic, paymentmode = " + pSession.getStartParams().getPaymentMode()
              + ", updated status, payment was timed out, showing inprogress");
          pService.closeProcessingDialog();
          pService.showNotConfirmedDialog();
        } else {
          LogUtil.logD(FlowLogic.class, "SmsReceived logic, paymentmode = " + pSession.getStartParams().getPaymentMode()
              + ", updated status, status was " + pSession.getPaymentStatusBO().getStatus() + ", showing success");
          // status is unknown
          pService.closeProcessingDialog();
          pService.showSuccessDialog();

        }

      }
      // status update was not successful but we have a sms that
      // indicate that
      // we should show the success dialog
      else {

        LogUtil.logD(FlowLogic.class,
            "SmsReceived logic, paymentmode = " + pSession.getStartParams().getPaymentMode()
                + ", update status unsuccessful, sms has been received, showing success");
        pService.closeProcessingDialog();
        // the status update failed, however the sms was received => show success.
        pService.showSuccessDialog();

      }

    }
    // no online required
    else {
      LogUtil.logD(FlowLogic.class, "SmsReceived logic, paymentmode = " + pSession.getStartParams().getPaymentMode()
          + ", no status updated, sms has been received, showing success");
      // no further status update required => sms has been received,
      // status "must" be SUCCESSS
      pService.closeProcessingDialog();

      pService.showSuccessDialog();

    }

  }

  /**
   * <p>
   * Decides which dialog to show once the payment has timed out.
   * </p>
   * 
   * @param <T> type of the activity
   * @param pService
   *          current mironix service instance
   * @param pSession
   *          current session with the gathered data
   * @param pContext
   *          current activity
   */
  private static <T extends MironixActivity> void doTimeoutLogic(MironixService pService, final MironixSession pSession,
      T pContext) {

    // lets deal with a timeout
    // 1) did we already send some payment sms??
    if (pSession.getSessionSms().getSendSms().size() > 0) {
      // we have to requrest the server status now
      if (!pSession.isPaymentStatusUpdated()
          && (pSession.getStartParams().getPaymentMode() == PaymentMode.BOTH ||
          pSession.getStartParams().getPaymentMode() == PaymentMode.ONLINE_ONLY)) {
        LogUtil.logD(FlowLogic.class, "Timeout logic, sms was send, requesting status from server");

        GetStatusController.getInstance(pSession.getSecret()).getStatus(pContext, pSession, pService);

      }

      else {
        if (pSession.getPaymentStatusBO() != null && pSession.getPaymentStatusBO().isSuccess()) {

          if (PaymentStatus.SUCCESS == pSession.getPaymentStatusBO().getStatus()) {
            LogUtil
                .logD(
                    FlowLogic.class,
                    "Timeout logic, sms was send, status updated successful, showing success dialog because status is SUCCESS");
            pService.closeProcessingDialog();

            pService.showSuccessDialog();
          } else if (PaymentStatus.ERROR == pSession.getPaymentStatusBO().getStatus()) {
            LogUtil
                .logD(
                    FlowLogic.class,
                    "Timeout logic, sms was send, status updated successful, showing error dialog because status is ERROR");
            pService.closeProcessingDialog();
            pService.showFailedDialog();
          }else if(pSession.getUsedTariffDetailBO().getNofbillingsms() == SessionUtil.receivedSmsMatchingWithMatchingID(pContext,pSession)){
              LogUtil.logD(
                      FlowLogic.class,
                      "Timeout logic, sms was send, status updated successful, Number of BillingSMS = number of sms with matching id, showing success dialog although server status is "+ pSession.getPaymentStatusBO().getStatus());
              pService.closeProcessingDialog();
              pService.showSuccessDialog();
          }
          else {
            LogUtil
                .logD(
                    FlowLogic.class,
                    "Timeout logic, sms was send, status updated successful, not all sms received, showing INPROGRESS dialog becuase server status is "+ pSession.getPaymentStatusBO().getStatus());
            pService.closeProcessingDialog();
            pService.showNotConfirmedDialog();

          }
        } else {
          if (pSession.getUsedTariffDetailBO().getNofbillingsms() == SessionUtil
              .receivedSmsMatchingWithMatchingID(pContext, pSession)) {
            LogUtil
                .logD(
                    FlowLogic.class,
                    "Timeout logic, sms was send, status updated unsuccessful, but number of billing sms matching with amount of sms with correct id. showing SUCCESS dialog.");
            // all expected sms with the matching id were received => SUCCESS
            pService.closeProcessingDialog();

            pService.showSuccessDialog();
          }
          // otherwise return inprogress
          else {
            LogUtil
                .logD(
                    FlowLogic.class,
                    "Timeout logic, sms was send, status updated unsuccessful, but number of billing sms NOT matching with amount of sms with correct id. showing INPROGRESS dialog.");
            pService.closeProcessingDialog();

            pService.showNotConfirmedDialog();
          }
        }
      }
    } else {
      LogUtil.logD(FlowLogic.class, "Timeout logic, no SMS has been sent, showing ERROR dialog.");
      pService.closeProcessingDialog();
      pService.showFailedDialog();
    }
  }

  /**
   * <p>
   * Closes all the dialogs, returns an internal error and logs the exception's
   * stack trace.
   * </p>
   * 
   * @param pService
   *          service instance
   * @param pException
   *          the occurred exception
   */
  private static void exitAfterException(final MironixService pService, final Exception pException) {

    LogUtil.logD(FlowLogic.class, "Aborting payment after exception", pException);
    // close all busy dialogs and send fail response back to client app
    pService.closeProcessingDialog();
    pService.closeDefaultFailedDialog();
    pService.closeDoubleConfirmDialog();
    pService.closeFailedDialog();
    pService.closeInfoDialog();
    pService.closeLoadingDialog();
    pService.closeNotConfirmedDialog();
    pService.closeSendSmsDialog();
    pService.closeSuccessDialog();

    pService.returnInternalError();

  }

  // currently we will only send one single order sms followed by possible
  // handshake sms, or
  //
  // +BILLING_SMS_AMOUNT * order sms in a multibilling scenario
  //
  private static boolean isSendPaymentSmsNeccessary(final MironixSession pSession) {

    int amountBillingSms = pSession.getUsedTariffDetailBO().getNofbillingsms();

    if (pSession.getUsedTariffDetailBO().getPsmstype() == PSMSType.MT) {
      if (amountBillingSms == 1) {

        // we only send 1 sms and have send not yet sent a sms => true
        int amountSmsSend = pSession.getSessionSms().getSendSms().size();

        // a sent handshake sms does not count as payment sms
        if (pSession.getUsedTariffDetailBO().getHandshake() != null
            && !"".equals(pSession.getUsedTariffDetailBO().getHandshake().getKeyword())) {
          if (pSession.getSessionSms().isHandshakeSmsSend()) {
            amountSmsSend = amountSmsSend - 1;
          }
        }

        return (amountSmsSend == amountBillingSms) ? false : true;
      } else {

        // calculate the amount of sms receivers, each must have one order
        // sms send

        int amountSmsSendToMsisdn = SessionUtil.amountSmsSendToMsisdn(pSession, pSession.getUsedTariffDetailBO()
            .getShortcode());

        if (SessionUtil.isHandshakeNeccessary(pSession) && pSession.getSessionSms().isHandshakeSmsSend()) {
          amountSmsSendToMsisdn = amountSmsSendToMsisdn - 1;
        }

        return (amountSmsSendToMsisdn >= 1) ? false : true;

      }
    }
    // MO , for now, only one sms will be send => true
    else if (amountBillingSms == 1) {

      int amountSmsSend = pSession.getSessionSms().getSendSms().size();

      if (SessionUtil.isHandshakeNeccessary(pSession) && pSession.getSessionSms().isHandshakeSmsSend()) {
        amountSmsSend = amountSmsSend - 1;
      }

      return (amountSmsSend == amountBillingSms) ? false : true;

    } else {
      throw new UnsupportedOperationException("MO MULTIBILLING NOT SUPPORTED");
    }

  }

  /**
   * @param pSession
   *          the current session which contains payment information
   * @return true if the ordered product is a single payment product, otherwise
   *         false
   */
  private static boolean isSinglePayment(MironixSession pSession) {

    return pSession.getUsedTariffDetailBO().getNofbillingsms() == 1;

  }

  public static void resetCounter() {
    retryCount = 0;

  }

  /**
   * <p>
   * Sends a order sms, based on the product id as receiver.
   * </p>
   * 
   * @param <T> type of the activity
   * @param pSession
   *          current session with gathered payment data
   * @param pContext
   *          current activity
   * @param pService
   *          current service instance
   */
  private static <T extends MironixActivity> void sendOrderSms(final MironixSession pSession, T pContext,
      final MironixService pService) {
    pService.startProcessingDialog();
    // dont allow filtering
    SmsReceiver.setSkipCondition(new NeverSkipCondition());

    if (!SmsReceiver.isRegistered()) {
      SmsReceiver.registerReceiver(pContext);
    }

    final String sendText = SmsManager.generatePaymentSmsText(pContext, pSession);

    SmsManager.sendPaymentSms(pSession.getUsedTariffDetailBO().getShortcode(), sendText, pSession, pContext, pService);

  }

  /**
   * <p>
   * Depending on the payment type, adopt the behavior of the library.
   * </p>
   * 
   * @param pContext
   *          Calling activity
   * @param pSession
   *          Current Session with purchase details.
   * @param pService
   *          current instance of mironix service
   */
  public static <T extends MironixActivity> void update(final T pContext, final MironixSession pSession,
      final MironixService pService) {

    try {
      if (isSinglePayment(pSession)) {
        doSinglePaymentLogic(pContext, pSession, pService);

      }

      // multibilling
      else {
        doMultiBillingLogic(pContext, pSession, pService);
      }
    } catch (Exception e) {

      exitAfterException(pService, e);

    }

  }

  /**
   * <p>
   * Waiting loop which uses android SmsReceiver feature to react on SMS changes
   * or timeouts. Will run repeatedly, until a state transition is required.
   * </p>
   * 
   * @param <T> type of the activity
   * @param pContext
   *          calling activity
   * @param pSession
   *          current session with payment info
   * @param pService
   *          current instance of MironixService
   */
  private static <T extends MironixActivity> void waitForStatusChange(final T pContext, final MironixSession pSession,
      final MironixService pService) {

    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {

        // elapsed milliseconds compared with the timeout in seconds
        if (retryCount * 500l >= pSession.getStartParams().getUserTimeoutSec() * 1000L) {
          pSession.setPaymentTimedOut(true);
        }

        retryCount++;

        checkForNewMessages(pSession);

        FlowLogic.update(pContext, pSession, pService);

      }
    }, 500);
  }
}
