/*
 * Prepares a payment in the background and reports success or failure to a listener on the UI
 * thread. run preloads images, then selects a button, a country and a tariff detail, either by
 * button id or by tariff key. It rejects the payment if any selection is missing or the network is
 * excluded, then generates a purchase id and preloads localization keys. Selections are written
 * into the shared session, and errors are recorded on the session's payment status.
 */
package com.mironix.android.rt.impl.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mironix.android.api.IMironixPurchase;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.error.StaticMessages;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.localisation.MessageResourceManager;
import com.mironix.android.rt.impl.model.ButtonBO;
import com.mironix.android.rt.impl.model.CountryBO;
import com.mironix.android.rt.impl.model.ErrorDetails;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.ProjectBO;
import com.mironix.android.rt.impl.model.TariffDetailBO;
import com.mironix.android.rt.impl.model.enums.StartOption;
import com.mironix.android.rt.impl.util.IdGenerator;
import com.mironix.android.rt.impl.util.ImageLoader;

import java.util.List;

public class InitPaymentAsyncTask extends AsyncTask<Void, Void, Void> {

	private final Context context;
	private final IOnInitPaymentExecuted listener;
	private final IMironixPurchase purchase;
	private final MironixSession session;

	/**
	 * Result of run, read in onPostExecute.
	 */
	private boolean success;
	/**
	 * Set only by run's three explicit rejections. When an exception occurs it stays 0, and the
	 * code is written to the session's payment status instead.
	 */
	private long errorCode;

	public InitPaymentAsyncTask(Context context, IOnInitPaymentExecuted listener,
			IMironixPurchase purchase, MironixSession session) {
		super();
		this.context = context;
		this.listener = listener;
		this.purchase = purchase;
		this.session = session;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// run does all of the work on the background thread; only the listener call happens in
		// onPostExecute.
		success = run();
		return null;
	}

	@Override
	protected void onPostExecute(Void nothing) {
		try {
			// The listener is skipped when the context or the listener is null.
			if (context != null && listener != null) {
				listener.initExecuted(success, errorCode);
			}
		} catch (Exception e) {
			LogUtil.logD(InitPaymentAsyncTask.class, "Could not finish init: ", e);
		}
	}

	/**
	 * Determines the TariffDetailBO to be used for the selected country. We
	 * check for matching mcc/mnc and have a default fallback.
	 * 
	 * @return the TariffDetailBO to be used
	 */
	private TariffDetailBO determineTariffDetail() throws InvalidConfigurationException {

		// The first non-default entry whose provider equals the session's MNC and whose provider
		// MCC equals the session's MCC is returned immediately; otherwise the first default entry
		// wins. For example, with [default A, B(mnc "02", mcc "001")], a session with mcc "001"
		// and mnc "02" gets B, and one with mnc "03" gets A.
		List<TariffDetailBO> tariffDetails = session.getCountryBO().getTariffdetails();
		TariffDetailBO defaultTariff = null;
		for (TariffDetailBO detail : tariffDetails) {
			if (!detail.isDefaultTariffDetail() &&
					session.getMnc().equals(detail.getServiceprovider()) &&
					session.getMcc().equals(detail.getServiceproviderMcc())) {
				LogUtil.logD(InitPaymentAsyncTask.class, "Using tariffDetail:" + detail.getTariffdetailid());
				return detail;
			} else if (detail.isDefaultTariffDetail() && defaultTariff == null) {
				defaultTariff = detail;
			}
		}

		// With neither a matching entry nor a default entry, configuration is invalid and run
		// converts this exception into an error code.
		if (defaultTariff == null) {
			LogUtil.logD(InitPaymentAsyncTask.class, "No TariffDetail with matching MCC/MNC or default tariff detail found.");
			throw new InvalidConfigurationException("No TariffDetail with matching MCC/MNC or default tariff detail found.",
					20090127L);
		}
		LogUtil.logD(InitPaymentAsyncTask.class, "Using default tariffDetail:" + defaultTariff.getTariffdetailid());
		return defaultTariff;
	}

	/**
	 * Checks whether the current mcc/mnc is in the project's list of excluded
	 * networks.
	 * 
	 * @return true if excluded network is found
	 */
	private boolean isExcludedNetwork() {
		List<String> excludedNetworks = session.getProjectBO().getExcludedNetworks();
		// Entries are compared with MCC followed directly by MNC, so mcc "123" and mnc "45" match
		// only the entry "12345".
		for (String excludedNetwork : excludedNetworks) {
			if (excludedNetwork.equals(session.getMcc() + session.getMnc()))
				return true;
		}
		return false;
	}

	/**
	 * Searches for ButtonBO and CountryBO belonging to this tariffKey and sets
	 * them in the session. The last match wins.
	 * 
	 * @param projectBo
	 * @throws InvalidConfigurationException
	 */
	private void loadButtonBOAndCountryBO(ProjectBO projectBo) throws InvalidConfigurationException {

		String tariffKey = session.getStartParams().getTariffKey();
		// Every button and every country are scanned without breaking, so the last country with a
		// matching tariff key wins. That country and its own button are stored as a pair.
		for (ButtonBO buttonBo : projectBo.getButtons()) {
			for (CountryBO countryBoButton : buttonBo.getCountries()) {
				if (countryBoButton.getTariffkey().equals(tariffKey)) {
					session.setButtonBO(buttonBo);
					session.setCountryBO(countryBoButton);
				}
			}
		}
		// The check reads the session, so a CountryBO stored there before this call would also
		// pass.
		if (session.getCountryBO() == null) {
			LogUtil.logD(getClass(), "No CountryBO for tariffkey " + tariffKey + " found. Can't start Payment.");
			throw new InvalidConfigurationException("No CountryBO for tariffkey " + tariffKey + " found. Can't start Payment.",
					20090101L);
		}
	}

	/**
	 * Searches for ButtonBO belonging to this buttonId and returns it. Used for
	 * the start methods with buttonId.
	 * 
	 * @param projectBo
	 * @throws IllegalArgumentException if no button with this id exists
	 */
	private ButtonBO loadPaymentConfigByButtonId(ProjectBO projectBo) {
		String buttonId = session.getStartParams().getButtonId();
		ButtonBO retVal = null;
		// The first button whose id equals the start parameter's button id is taken.
		for (ButtonBO buttonBo : projectBo.getButtons()) {
			if (buttonBo.getId().equals(buttonId)) {
				retVal = buttonBo;
				break;
			}
		}
		if (retVal == null) {
			// This is not an InvalidConfigurationException, so run's generic catch handles it and
			// records 20090801.
			throw new IllegalArgumentException("ButtonID not found in config");
		}
		return retVal;
	}

	/**
	 * @return returns true if checks succeeded and the payment can be started
	 */
	private boolean run() {
		try {
			// Images are preloaded before any configuration check, including for payments that are
			// then rejected.
			ImageLoader.preloadAllImages(context);
			// A start by button id takes precedence over the purchase type; otherwise only type 2,
			// start by tariff key, is accepted, and any other type is rejected with 20090101.
			if (session.getStartParams().getStartOption() == StartOption.ByButtonId) {
				startPaymentByButtonId();
			} else if (purchase.getType() == 2) {
				startPaymentByTariffKey();
			} else {
				session.getPaymentStatusBO().setErrordetails(new ErrorDetails(20090101L, 0L,
						StaticMessages.getStaticErrorMessageForMerchantCallback(20090101L)));
				errorCode = 20090101L;
				return false;
			}
			// Final guard that all three selections are present in the session before the network
			// check and id generation.
			if ((session.getButtonBO() == null || session.getCountryBO() == null || session.getUsedTariffDetailBO() == null)) {
				// No matching button is contained
				session.getPaymentStatusBO().setErrordetails(new ErrorDetails(20090101L, 0L,
						StaticMessages.getStaticErrorMessageForMerchantCallback(20090101L)));
				errorCode = 20090101L;
				return false;
			}

			// The excluded-network check runs only after a tariff has been chosen, and it is
			// reported with code 20090127.
			if (isExcludedNetwork()) {
				session.getPaymentStatusBO().setErrordetails(new ErrorDetails(20090127L, 0L,
						StaticMessages.getStaticErrorMessageForMerchantCallback(20090127L)));
				errorCode = 20090127L;
				return false;
			}

			// Generates MironixPurchaseId
			LogUtil.setCurrentPurchaseId(IdGenerator.generatePurchaseID(context, session));

			// Preload localization keys
			MessageResourceManager.preloadKeys(context, session);

		} catch (InvalidConfigurationException e) {
			LogUtil.logD(InitPaymentAsyncTask.class, "Init payment failed:", e);
			// A nonzero code from the exception is recorded as 20090127 and a zero code as
			// 20090801. For example, the 20090101 thrown when no country is found ends up as
			// 20090127. These branches update the ErrorDetails already on the payment status,
			// whereas the explicit rejections above set a new one.
			if (e.getErrorCode() != 0) {
				session.getPaymentStatusBO().getErrordetails().setErrorcode(20090127L);
			} else {
				session.getPaymentStatusBO().getErrordetails().setErrorcode(20090801L);
			}
			return false;
		} catch (Exception e) {
			LogUtil.logD(InitPaymentAsyncTask.class, "Init payment failed:", e);
			session.getPaymentStatusBO().getErrordetails().setErrorcode(20090801L);
			return false;
		}
		return true;
	}

	/**
	 * Start method using the button id from the start parameters
	 * 
	 * @throws InvalidConfigurationException
	 */
	private void startPaymentByButtonId() throws InvalidConfigurationException {
		// The project id is copied into the session before any selection, so it is set even if the
		// selection then fails.
		session.setProjectId(session.getProjectBO().getId());

		session.setButtonBO(loadPaymentConfigByButtonId(session.getProjectBO()));
		for (CountryBO countryBo : session.getButtonBO().getCountries()) {
			// The country is matched case-insensitively against the locale's country code, and the
			// first match is kept.
			if (countryBo.getIsocode().equalsIgnoreCase(session.getLocale().getCountry())) {
				session.setCountryBO(countryBo);
				break;
			}
		}
		// This reads the session, so a CountryBO already stored there would satisfy the check even
		// without a match here.
		if (session.getCountryBO() == null) {
			LogUtil.logD(getClass(), "No CountryBO with IsoCode " + session.getLocale().getCountry() + " found. Can't start Payment.");
			throw new InvalidConfigurationException("No CountryBO with IsoCode " + session.getLocale().getCountry()
					+ " found. Can't start Payment.", 20090101L);
		}

		// determineTariffDetail needs the CountryBO chosen above, so this step must come after the
		// country selection.
		session.setUsedTariffDetailBO(determineTariffDetail());
	}

	/**
	 * Start method using the tariff key from the start parameters
	 * 
	 * @throws InvalidConfigurationException
	 */
	private void startPaymentByTariffKey() throws InvalidConfigurationException {
		session.setProjectId(session.getProjectBO().getId());

		loadButtonBOAndCountryBO(session.getProjectBO());
		// Called after loadButtonBOAndCountryBO because it reads the CountryBO that step stores.
		session.setUsedTariffDetailBO(determineTariffDetail());
	}

}
