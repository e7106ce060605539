/*
 * Runs one carrier-billing payment at a time as a bound Android service. startPayment builds a
 * MironixSession from the purchase, checks permissions, SIM and network, and loads the project
 * configuration. It then runs InitPaymentAsyncTask, whose initExecuted callback opens the send-SMS
 * dialog or a failure dialog; in sandbox mode it finishes at once. SMS and user-confirmation
 * callbacks set flags on the session and call FlowLogic.update to advance the flow. The return
 * methods build a result, reset the session and the static FlowLogic, IdGenerator and SmsReceiver
 * state, and pass the result to activity.paymentResult.
 */
package com.mironix.android.api;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.mironix.android.api.impl.MironixResult;
import com.mironix.android.api.impl.PurchaseParam;
import com.mironix.android.api.impl.PurchaseParamByButtonId;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.broadcast.SmsReceiver;
import com.mironix.android.rt.impl.error.StaticMessages;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.logic.FlowLogic;
import com.mironix.android.rt.impl.logic.MironixResultFactory;
import com.mironix.android.rt.impl.model.ErrorDetails;
import com.mironix.android.rt.impl.model.MironixLocale;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.ProjectBO;
import com.mironix.android.rt.impl.service.AbstractMironixService;
import com.mironix.android.rt.impl.tasks.IOnInitPaymentExecuted;
import com.mironix.android.rt.impl.tasks.InitPaymentAsyncTask;
import com.mironix.android.rt.impl.tasks.MironixInprogressAsyncTask;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.IdGenerator;
import com.mironix.android.rt.impl.ws.MessageResourceController;
import com.mironix.android.rt.impl.ws.ProjectConfigController;
import com.mironix.android.rt.impl.ws.SubmitBuyerInfoController;

import java.util.Locale;

public class MironixService<T extends MironixActivity> extends AbstractMironixService<T> implements IOnInitPaymentExecuted
{

    /**
     * Returned from onBind so a client in the same process can call getService and use this
     * instance directly.
     */
    public class LocalBinder extends Binder
    {

        public MironixService getService()
        {

            return MironixService.this;
        }
    }

    /**
     * Delay before calls made while no activity is attached (startPayment, paymentConfirmed,
     * paymentDoubleConfirmed) try again.
     */
    private static final int HANDLER_RETRY_MS = 1000;
    /**
     * One binder instance is handed to every client that binds.
     */
    private IBinder          binder           = new LocalBinder();

    /**
     * Resets per-payment state, including the static FlowLogic counter and IdGenerator ids, so the
     * next startPayment begins fresh. Exceptions are only logged, so the caller can still deliver
     * its result afterwards.
     */
    private void cleanUp(T pActivity)
    {

        try
        {
            clearSession();
            FlowLogic.resetCounter();
            IdGenerator.resetIds();

            SmsReceiver.unregisterReceiver(pActivity);
            unloadAllDialogs();
        }
        catch (Exception e)
        {
            LogUtil.logD(this, "Cleaning up failed:", e);
        }

    }

    /**
     * After this, getSession returns null and restartActiveSession returns false until
     * startPayment creates a new session.
     */
    private void clearSession()
    {

        session = null;
        SmsReceiver.clear();
    }

    /**
     * Purchase parameters override the device locale field by field; an absent or empty value
     * falls back to the activity's configured locale. Example: COUNTRY "AT" and no LANGUAGE on a
     * device set to en_US gives Locale("en", "AT").
     */
    private Locale determineLocale(IMironixPurchase pPurchase)
    {

        String country = "";
        String language = "";
        if (pPurchase.getParamValue(PurchaseParamByButtonId.COUNTRY) != null
            || pPurchase.getParamValue(PurchaseParamByButtonId.LANGUAGE) != null)
        {
            if (pPurchase.getParamValue(PurchaseParamByButtonId.COUNTRY) != null)
            {
                country = pPurchase.getParamValue(PurchaseParamByButtonId.COUNTRY);
            }

            if (pPurchase.getParamValue(PurchaseParamByButtonId.LANGUAGE) != null)
            {
                language = pPurchase.getParamValue(PurchaseParamByButtonId.LANGUAGE);
            }

        }

        // Reads the activity, so this must only run once an activity is attached; startPayment
        // calls it only on that branch.
        String tCountry = "".equals(country) ?
            activity.getResources().getConfiguration().locale.getCountry() :
            country;
        String tLanguage = "".equals(language) ?
            activity.getResources().getConfiguration().locale.getLanguage() :
            language;

        return new Locale(tLanguage, tCountry);
    }

    /**
     * Shows the in-progress state, then uses MironixResultAsyncTask so that returnSandboxResult
     * runs in onPostExecute on the UI thread; no SMS dialog is opened.
     */
    private void finishSandBox()
    {

        new MironixInprogressAsyncTask<T>(activity, session).execute();
        new MironixResultAsyncTask().execute();
    }

    private void initCountry(IMironixPurchase pActivity, MironixSession pSession)
    {

        pSession.setLocale(new MironixLocale(determineLocale(pActivity)));

    }

    /**
     * Needs the session secret, so startPayment sets the secret before calling this.
     */
    private ProjectBO loadProjectBO(MironixActivity pActivity)
    {

        return ProjectConfigController.getInstance(session.getSecret()).getProjectBO(pActivity);
    }

    /**
     * The result is built before the session is cleared, because the factory reads the session.
     * Unlike cleanUp, this closes only the send-SMS dialog. Any failure falls back to
     * returnInternalError.
     */
    private void returnSandboxResult()
    {

        try
        {
            MironixResult result = MironixResultFactory.createSandboxResult(activity, session);
            try
            {
                clearSession();
                FlowLogic.resetCounter();
                IdGenerator.resetIds();
                SmsReceiver.unregisterReceiver(activity);
                closeSendSmsDialog();
            }
            catch (Exception e)
            {
                LogUtil.logD(this, "Cleaning up failed:", e);
            }

            LogUtil.logD(MironixService.class, "Returning Result: " + result);
            activity.paymentResult(result);
        }
        catch (Exception e)
        {
            LogUtil.logD(this, "Result creation failed, returning Internal Error:", e);
            returnInternalError();
        }

    }

    /*
     * Refreshes the project configuration and the text key list when the
     * payment mode allows online access.
     */
    private void updateConfiguration(T pActivity, MironixSession pSession, PaymentMode pPaymentMode)
        throws InvalidConfigurationException
    {

        // Only modes that allow online access touch the network. OFFLINE_ONLY leaves the existing
        // configuration and text keys untouched.
        if (pPaymentMode == PaymentMode.BOTH || pPaymentMode == PaymentMode.ONLINE_ONLY)
        {
            ProjectConfigController.getInstance(pSession.getSecret()).updateProjectConfig(pActivity,
                pSession.getStartParams().getHttpRequestTimeoutMsec());
            MessageResourceController.getInstance(pSession.getProjectId(), pSession.getSecret()).updateTextkeyList(
                pActivity, pSession.getStartParams().getHttpRequestTimeoutMsec(), pSession.getSecret());
        }

    }

    /**
     * Every SMS and user event ends here after changing the session, so the update sees the new
     * state.
     */
    private void updateFlowLogic()
    {

        FlowLogic.update(activity, session, this);
    }

    public MironixSession getSession()
    {

        return session;
    }

    /**
     * Sets the flag before updating the flow so FlowLogic sees that the handshake SMS went out.
     */
    public void handshakeSmsSent()
    {

        session.getSessionSms().setHandshakeSmsSend(true);
        updateFlowLogic();
    }

    /**
     * Callback from InitPaymentAsyncTask. Sandbox purchases finish immediately. Otherwise, a
     * phone-number request in an online-capable mode submits buyer info before opening the SMS
     * dialog. In OFFLINE_ONLY the dialog opens without submitting. With no such request, one
     * specific error code shows the operator-not-supported dialog and anything else the failed
     * dialog. Any exception, including one from submitBuyerInfo, ends in the default failed
     * dialog.
     */
    @Override
    public void initExecuted(boolean pShowPhoneNumberDialog, long pMironixReturnCodeError)
    {

        if (session.getPurchase().isSandboxMode())
        {
            finishSandBox();
        }
        else
        {
            try
            {
                closeLoadingDialog();

                if (pShowPhoneNumberDialog && (session.getStartParams().getPaymentMode() == PaymentMode.ONLINE_ONLY || session
                    .getStartParams().getPaymentMode() == PaymentMode.BOTH))
                {
                    SubmitBuyerInfoController.getInstance(session.getSecret()).submitBuyerInfo(activity, session);
                    startSendSmsDialog();
                }
                else if (pShowPhoneNumberDialog
                    && session.getStartParams().getPaymentMode() == PaymentMode.OFFLINE_ONLY)
                {
                    startSendSmsDialog();
                }
                else if (20090127L == pMironixReturnCodeError)
                {
                    showOperatorNotSupportedDialog();
                }
                else
                {
                    showFailedDialog();
                }
            }
            catch (Exception e)
            {
                showDefaultFailedDialog();
            }
        }

    }

    /**
     * Attaches the activity that later calls and results use; a pending retry in startPayment or a
     * confirmation method proceeds once this is set. If a session already exists, the flow resumes
     * right away.
     */
    public void initService(T pActivity)
    {

        activity = pActivity;
        if (session != null)
        {
            updateFlowLogic();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {

        return binder;
    }

    @Override
    public void onCreate()
    {

        super.onCreate();
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }

    /**
     * The system recreates the service after it is killed; the intent is not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        return Service.START_STICKY;
    }

    public void orderSmsSent()
    {

        new MironixInprogressAsyncTask<T>(activity, session).execute();
        updateFlowLogic();
    }

    /**
     * Without an attached activity, re-posts itself every HANDLER_RETRY_MS with no limit until
     * initService sets one. new Handler() binds to the calling thread's Looper, so that thread
     * must have one.
     */
    public void paymentConfirmed()
    {

        if (activity != null)
        {
            session.setPaymentConfirmedByUser(true);
            updateFlowLogic();
        }
        else
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    paymentConfirmed();
                }
            }, HANDLER_RETRY_MS);
        }
    }

    /**
     * Same retry scheme as paymentConfirmed, for the second confirmation.
     */
    public void paymentDoubleConfirmed()
    {

        if (activity != null)
        {
            session.setPaymentDoubleConfirmedByUser(true);
            updateFlowLogic();
        }
        else
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    paymentDoubleConfirmed();
                }
            }, HANDLER_RETRY_MS);
        }
    }

    /**
     * Dialogs are dismissed even when false is returned because there is no activity or session to
     * resume.
     */
    public boolean restartActiveSession()
    {

        dismissAllDialogs();
        if (activity != null && session != null)
        {
            updateFlowLogic();
            return true;
        }
        return false;

    }

    /**
     * CIdofflinePolicy is passed unchanged to the result factory. The result is created before
     * cleanUp clears the session it reads.
     */
    public void returnError(long mironixReturnCodeError, int CIdofflinePolicy)
    {

        try
        {
            IMironixResult result =
                MironixResultFactory.createMironixResult(activity, session, mironixReturnCodeError, StaticMessages
                    .getStaticErrorMessageForMerchantCallback(mironixReturnCodeError), CIdofflinePolicy);
            cleanUp(activity);
            LogUtil.logD(MironixService.class, "Returning Error: " + result);
            activity.paymentResult(result);
        }
        catch (Exception e)
        {
            LogUtil.logD(this, "ErrorResult creation failed:", e);
            returnInternalError();
        }

    }

    /**
     * Last fallback for every return path: if building this result fails too, the failure is only
     * logged and the activity receives no result.
     */
    public void returnInternalError()
    {

        try
        {
            IMironixResult result = MironixResultFactory.createMironixResultForAppError(activity, session, 20090801L);
            cleanUp(activity);
            LogUtil.logD(MironixService.class, "Returning Internal Error: " + result);
            activity.paymentResult(result);
        }
        catch (Exception e)
        {
            LogUtil.logD(this, "ErrorResult creation failed, unable to return result:", e);
        }
    }

    /**
     * Normal completion path; like the error paths, it builds the result before cleanUp nulls the
     * session.
     */
    @Override
    public void returnResult()
    {

        try
        {
            IMironixResult result = MironixResultFactory.createMironixResult(activity, session);
            cleanUp(activity);
            LogUtil.logD(MironixService.class, "Returning Result: " + result);
            activity.paymentResult(result);
        }
        catch (Exception e)
        {
            LogUtil.logD(this, "Result creation failed, returning Internal Error:", e);
            returnInternalError();
        }

    }

    /**
     * Uses the same app-error factory as returnInternalError, with a distinct code; if that fails,
     * it falls back to the internal error.
     */
    public void returnUserCanceled()
    {

        try
        {
            IMironixResult result =
                MironixResultFactory.createMironixResultForAppError(activity, session, 10210111L);
            cleanUp(activity);
            LogUtil.logD(MironixService.class, "Returning UserCancel: " + result);
            activity.paymentResult(result);
        }
        catch (Exception e)
        {
            LogUtil.logD(this, "ErrorResult creation failed, unable to return result:", e);
            returnInternalError();
        }
    }

    /**
     * Records the failure flag and error details with the same code and merchant message as
     * sendingOrderSmsFailed, then lets FlowLogic decide the next step.
     */
    public void sendingHandshakeSmsFailed()
    {

        session.getSessionSms().setSendingHandshakeSmsFailed(true);
        session.getPaymentStatusBO().setErrordetails(
            new ErrorDetails(20090803L, 0L,
                StaticMessages
                    .getStaticErrorMessageForMerchantCallback(20090803L)));
        updateFlowLogic();
    }

    public void sendingOrderSmsFailed()
    {

        session.getSessionSms().setSendingOrderSmsFailed(true);
        session
            .getPaymentStatusBO()
            .setErrordetails(
                new ErrorDetails(20090803L, 0L, StaticMessages
                    .getStaticErrorMessageForMerchantCallback(20090803L)));
        updateFlowLogic();
    }

    /**
     * The order of steps matters. Start params are validated into a new session. Then the
     * permissions check returns an internal error and the SIM check returns an error. ONLINE_ONLY
     * without a network aborts, while BOTH continues offline. The secret is set before the project
     * config is loaded. The init task is started, and the configuration refresh runs after it on
     * the calling thread. Any exception is caught below and only logged.
     */
    public void startPayment(final IMironixPurchase pPurchase) throws InvalidConfigurationException
    {

        try
        {
            session = new MironixSession();
            session.setStartParams(validateAndSetStartParamsFromPurchase(pPurchase));

            if (activity != null)
            {

                // Stop in case tests fail
                if (!AndroidSDKUtil.testPermissions(this))
                {
                    LogUtil.logD(MironixService.class, "Not all Permissions granted, aborting Payment");
                    returnInternalError();
                    return;
                }

                if (!AndroidSDKUtil.simCardReady(this))
                {
                    LogUtil.logD(MironixService.class,
                        "SIM Card not ready. Can't start payment without or not ready SIM Card.");
                    returnError(20090804L, 0);
                    return;
                }

                ProjectConfigController.clearAllTasks();
                PaymentMode paymentMode =
                    session.getStartParams().getPaymentMode();
                boolean networkConnectionActive = AndroidSDKUtil.networkConnectionActive(activity);

                if (paymentMode == PaymentMode.ONLINE_ONLY && !networkConnectionActive)
                {
                    LogUtil.logD(this,
                        "PaymentMode == ONLINE_ONLY, but no internet connection available; Payment aborting.");
                    returnError(20090802L, 0);
                    return;
                }

                unloadAllDialogs();
                session.setSecret(pPurchase.getParamValue(PurchaseParam.APPSECRET));
                session.setProjectBO(loadProjectBO(activity));
                session.setPurchase(pPurchase);
                session.setMcc(AndroidSDKUtil.getSimMcc(activity));
                session.setMnc(AndroidSDKUtil.getSimMnc(activity));
                initCountry(pPurchase, session);

                // Sandbox purchases skip the loading dialog, matching initExecuted, which closes
                // it only outside sandbox mode.
                if (!pPurchase.isSandboxMode())
                {
                    startLoadingDialog();
                }

                // The task is executed from the UI thread, where Android's AsyncTask expects to be
                // started.
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        new InitPaymentAsyncTask(activity, MironixService.this, pPurchase, session).execute();

                    }
                });

                updateConfiguration(activity, session, paymentMode);
            }
            else
            {

                // No activity yet: retries the whole call later, which creates a fresh session
                // again.
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        try
                        {
                            startPayment(pPurchase);
                        }
                        catch (InvalidConfigurationException e)
                        {
                            LogUtil.logD(this, "Invalid Configuration: ", e);
                        }
                    }
                }, HANDLER_RETRY_MS);
            }

        }
        catch (Exception e)
        {
            // The activity receives no result for failures caught here.
            LogUtil.logD(MironixService.class, "Starting the payment failed.", e);
        }

    }

    /**
     * Closes the SMS dialog first; returnUserCanceled then cleans up and delivers the cancel
     * result.
     */
    public void userCanceled()
    {

        closeSendSmsDialog();
        returnUserCanceled();
    }

    /**
     * Does no background work; it only defers returnSandboxResult to onPostExecute on the UI
     * thread.
     */
    private class MironixResultAsyncTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... params)
        {

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

            returnSandboxResult();
        }
    }
}
