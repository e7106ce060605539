/*
 * Builds an in-progress object from the session and activity through MironixInprogressFactory and
 * hands it to the activity's paymentInprogress.
 */
package com.mironix.android.rt.impl.tasks;

import android.os.AsyncTask;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.logic.MironixInprogressFactory;
import com.mironix.android.rt.impl.model.MironixSession;

public class MironixInprogressAsyncTask<T extends MironixActivity> extends AsyncTask<Void, Void, Void> {

	private T activity;
	private MironixSession session;

	public MironixInprogressAsyncTask(T activity, MironixSession session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// This runs in doInBackground, so both the factory call and paymentInprogress execute off
		// the UI thread.
		activity.paymentInprogress(MironixInprogressFactory.createMironixInprogress(session, activity));
		return null;
	}

}
