package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.crash.CrashListener;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;
import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.File;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.ResponseHandler;

/**
 * Static agent core: stores events, batches them into beacon GET requests, parses server replies
 * and runs the timer and sender threads.
 */
class Core {
	private static final String TAG = "GmARum";

	static AtomicBoolean mUemActive = new AtomicBoolean(false);
	static AtomicBoolean mUemUpdatePending = new AtomicBoolean(false);

	/**
	 * Value to stop CPWR_Lifecycle Event sending.
	 */
	protected static final int CPWR_LifecycleOff = -1;

	private static final int SECONDS_PER_TICK = 10;
	private static final int DEFAULT_SEND_EVENT_TIMEOUT_TICKS = 12;
	private static final int UEM_UPDATE_ID = -1; // -1 is used by UEM to indicate UEM update should be done with no event involved
	private static final int MAX_HTTP_SEND_LEN = 1650; // max Http send length(using the GET method)
	static final int FLUSH_WAIT_TIME_MS = 5000;
	static AtomicBoolean mForceUemUpdate = new AtomicBoolean(false);
	static AtomicBoolean mForceSendEvent = new AtomicBoolean(false); // Send data in core object as soon as interval expires

	static boolean mEventSenderActive = false;

	private static AtomicInteger mCollectLcData = new AtomicInteger(1); // Flag to indicate mode for sending LC events
	private static AtomicInteger mSendCrashData = new AtomicInteger(1); // Flag to indicate mode for sending crash data
	private static AtomicInteger mSendErrorData = new AtomicInteger(1); // Flag to indicate mode for sending error data
	
	private static final CrashReporter crashReporter = new CrashReporter();

	private static AtomicBoolean isFirstStartup = new AtomicBoolean(true);
	static boolean mInitialCrashSetting = false;

	static CalloutTable mCalloutTable = new CalloutTable(DEFAULT_SEND_EVENT_TIMEOUT_TICKS);
	static Timer mtTimer; // TimerLoop Timer
	static Thread mtEventSender; // thread which handles the sending of events

	static DbEvents mDbEvt;

	private static DbParm mDbPrm;
	private static EventLoopThread mtEventLoop = null;
	private static Long mlLastId = -1L;
	private static long mlSessionId = -1; // session id of the last dispatched rows
	/**
	 * Maps the first row id of a request to the ids appended to it, until its response is
	 * processed.
	 */
	private static Map<Long, ArrayList<Long>> mmBufEvts = new HashMap<Long, ArrayList<Long>>();
	/**
	 * Ids currently posted and awaiting a response; guarded by its own monitor.
	 */
	private static Vector<Long> mvlDspIds; // Ids for events being dispatched
	private static boolean mbObSend; // true when we don't want /sess clause but send segment instead (so mobSegment etc. will be dispatched even if matching /sess)
	private static AdkSettings adkSettings = AdkSettings.getInstance();

	/**
	 * Retries left for mlLastId, counted down only by consecutive failures of that id.
	 */
	private static int miLastIdRetry;

	private static CommonSegment mocSegment = null;
	private static BasicSegment mobSegment = null;
	private static VerboseSegment movSegment = null;
	/**
	 * One tick is SECONDS_PER_TICK seconds, so the default 12 ticks are 120 s.
	 */
	private static long mSendEventTimeoutTicks = DEFAULT_SEND_EVENT_TIMEOUT_TICKS; // send event timeout in ticks
	/**
	 * Connection attempt monitor.
	 */
	static ConnectionAttemptMonitor connAttemptMonitor;

	static long mUemUpdateInterval = 120L; // number of minutes for updating UEM state
	private static AtomicBoolean mFetchSendRunning = new AtomicBoolean(false);

	static void flushDataAndShutdown() {
		stopTimerLoop();
		shutdown(FLUSH_WAIT_TIME_MS); // Allowed time to shutdown the background processing
	}

	static void fetchsend() { // get data from db and send to server
		long lCurrentSessionId = 0;
		Map<Long, String> sessionsHashMap = null; // only used in the non-premium edition
		// A second caller returns here at once without waiting. Both exits below clear the flag
		// again, and they are the only places that do.
		if (mFetchSendRunning.getAndSet(true)) {
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A84fetchsend is already running");
			}
		}
		else {

			if (!isPremium()) {
				lCurrentSessionId = mocSegment.getSessionId(); // current sessionId
				sessionsHashMap = new HashMap<Long, String>();
			}

			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A70fetchsend begin @" + System.currentTimeMillis());
			}

			// Queued writes must reach the database before the fetch, or the newest events would
			// wait for the next cycle.
			DatabaseWriteQueue.getInstance().flushQueue();
			Cursor cursor = null;

			// open the database
			synchronized (mDbEvt) { // synchronize with removeEventData
				try {
					mDbEvt.open();
					// fetch all events from DB
					cursor = mDbEvt.fetchEvents();
				}
				catch (SQLException e) {
					Utility.zlogE(TAG, "SQLException:", e);
				}
				finally {
					mDbEvt.close();
				}
			}

			if (cursor == null) {
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "A85fetchsend null cursor");
				}
				mFetchSendRunning.set(false);
			}
			else {
				int idColumn = cursor.getColumnIndexOrThrow("Id");
				int sessColumn = cursor.getColumnIndexOrThrow("Sess");
				int obcvColumn = cursor.getColumnIndexOrThrow("Obcv");
				int oaColumn = cursor.getColumnIndexOrThrow("Oa");
				String sOcvbOa = null;
				boolean dispatch = true;
				Global.bGCommIoErr = false; // reset comm error flag

				long lId = -1;
				long lParmSessionId = -1; // session id of the last secondary row
				Set<Long> sentIds = new HashSet<Long>(); // ids sent in this pass, each sent once
				if (cursor.moveToFirst()) { /*********** MAIN WHILE LOOP (FOR 1 ID PER POST)****************************/
					String sOcvb;
					boolean hasNext;
					do {

						// (re)initialize
						sOcvb = null;

						String sOcvbUrl = null;

						lId = cursor.getLong(idColumn);

						sOcvb = cursor.getString(obcvColumn);
						sOcvbOa = cursor.getString(oaColumn);

						long lRowSessionId = cursor.getLong(sessColumn);
						if (!isPremium()) {
							sessionsHashMap.put(lRowSessionId, sOcvb);
						}
						sOcvbUrl = encode(sOcvb + sOcvbOa);
						// process this id for dispatch
						synchronized (mvlDspIds) { // synchronize access among threads(see delete of dspIds)
							if (!mvlDspIds.contains(lId) && sentIds.add(lId)) { // this id is not being processed nor sent in this pass
								mvlDspIds.add(lId);

								if (Global.DEBUG) {
									Utility.zlogD(TAG, "A71Process id " + lId + ":" + sOcvb + sOcvbOa);
								}

								if (cursor.moveToNext()) {
									// We now have a minimum of 2 rows so the paired buffer list id and
									// row's id will be included if they are to be dispatched
									dispatch = true;
									ArrayList<Long> srl = new ArrayList<Long>();
									Long lId1 = lId;
									// Later rows join this request only if their Obcv equals the
									// first row's Obcv or is a prefix of it. Only their Oa part is
									// appended, because the shared segment header is already in
									// the URL.
									do { // secondary loop to add additional segments to this URI
										long lId2 = cursor.getLong(idColumn);
										lParmSessionId = cursor.getLong(sessColumn);
										String sOcvb1 = cursor.getString(obcvColumn);
										String sOcvbOa1 = cursor.getString(oaColumn);

										if (!isPremium()) {
											sessionsHashMap.put(lParmSessionId, sOcvb1);
										}

										if (Global.DEBUG) {
											Utility.zlogD(TAG, "A72Block test with id " + lId2 + ":" + sOcvb1 + sOcvbOa1);
										}
										// if this Ocvb matches, add to Url processing
										// perfect matches and prefix (imperfect) matches are combined into one request
										if (sOcvb.equals(sOcvb1)) {
											dispatch = true;
											Utility.zlogD(TAG, "A72Perfect hit");
										}
										else if (sOcvb1.length() <= sOcvb.length() && sOcvb.startsWith(sOcvb1)) {
											dispatch = true;
											Utility.zlogD(TAG, "A72Imperfect hit");
										}
										else {
											dispatch = false;
										}
										// if length will not fit into one send, then don't append it
										String sOcvbOa1Url = encode(sOcvbOa1);
										// The first row of a request is always sent, whatever its
										// length. Only appended rows are held to
										// MAX_HTTP_SEND_LEN, and the check uses URL-encoded
										// lengths.
										if ((sOcvbUrl.length() + sOcvbOa1Url.length()) > MAX_HTTP_SEND_LEN) {
											Utility.zlogD(TAG, "A72Length limit reached");
											dispatch = false;
										}
										if (dispatch) {
											// A matching row that another request is already
											// carrying is skipped, but scanning goes on past it.
											if (!mvlDspIds.contains(lId2) && sentIds.add(lId2)) { // this id is not being processed nor sent in this pass
												mvlDspIds.add(lId2);
												srl.add(lId2);
												sOcvbOa = sOcvbOa + sOcvbOa1;
												sOcvbUrl = sOcvbUrl + sOcvbOa1Url;
											}
										}
										else { // unsuccessful test cause exit
											// Step back so the outer moveToNext lands on the row
											// that did not match, and that row starts the next
											// request.
											cursor.moveToPrevious();
											break;
										}
									}
									while (cursor.moveToNext());
									if (srl.size() > 0) {
										synchronized (mmBufEvts) {
											// parseResults uses this map to delete or release the
											// appended ids once the response for lId1 arrives.
											mmBufEvts.put(lId1, srl);
										}
									}
								}
								// URL string generated
								// now send the request
								ResponseHandler rh = Http.getResponseHandlerInstance(mtEventLoop.getEventHandler(), lId);

								// The response handler gets only the first row's id. The other
								// rows in this request are reached through mmBufEvts.
								Map<String, String> map = new HashMap<String, String>();
								map.put("info", sOcvbUrl);
								// remember the session id of the last row sent
								if (lParmSessionId != mlSessionId) {
									mlSessionId = lParmSessionId;
								}

								if (Global.DEBUG) {
									Utility.zlogD(TAG, "A77 urlSfx: sObcv+sOa:" + sOcvb + sOcvbOa);
								}

								Http poh = new Http(rh);

								String strUrl = adkSettings.getmUrl() + "/" + adkSettings.getBeacon(false) + "?info=";
								poh.performGet(strUrl, null, null, map, "");
							}
							else {
								if (Global.DEBUG) {
									Utility.zlogD(TAG, "A78skip mvlDspIds.contains:" + lId);
								}
							}
						}
						// now advance to next record unless end of set is already reached
						hasNext = cursor.moveToNext();
						// When the cursor runs out, the events are fetched again so rows stored
						// during this pass are sent too. Rows still in mvlDspIds, or already sent in
						// this pass (sentIds), are skipped on the new fetch, so they are not posted twice.
						if (!hasNext) {
							cursor.close();
							// should assure final events processed by this method
							// open the database
							synchronized (mDbEvt) { // synchronize with removeEventData
								try {
									mDbEvt.open();
									cursor = mDbEvt.fetchEvents(); // last fetch of events assures final events are dispatched by this method
								}
								catch (SQLException e) {
									Utility.zlogE(TAG, "SQLException:", e);
								}
								finally {
									mDbEvt.close();
								}
							}

							if (cursor == null) { // error in cursor
								hasNext = false;
							}
							else if (cursor.getCount() <= 0) { // no rows returned so done here
								hasNext = false;
							}
							else {
								hasNext = cursor.moveToFirst(); // go to first row, if fail, must be zero rows in set
								// Rows sent in this pass are passed over; the pass ends when no other row is left.
								// A row whose request failed is left to the next fetchsend.
								while (hasNext && sentIds.contains(cursor.getLong(idColumn))) {
									hasNext = cursor.moveToNext();
								}
								if (Global.DEBUG) {
									Utility.zlogD(TAG, "A79New events to process");
								}
							}
						}
						if (Global.bGCommIoErr) {
							hasNext = false; // exit when comms not working
							Utility.zlogE(TAG, "A80Comm error, exiting");
						}
						// check if the network is up
						if (!isNetworkAvailable()) // if no network exit for now
						{
							hasNext = false;
							Utility.zlogE(TAG, "A82Unexpected loss of network, exiting");
						}
					}
					while (hasNext);
				} // If
				if (cursor != null) {
					cursor.close();
				}
				// send end clause if needed

				if (!isPremium()) {
					// Each session seen in the sent rows, other than the current one, gets exactly
					// one end-session request. SessionWatchdog records it as completed so later
					// runs skip it.
					Iterator<Map.Entry<Long, String>> it = sessionsHashMap.entrySet().iterator();
					Map<String, String> map = new HashMap<String, String>();
					while (it.hasNext()) {
						Map.Entry<Long, String> pairs = it.next();
						if (pairs.getKey().longValue() != lCurrentSessionId) {
							if (!SessionWatchdog.getInstance().isCompletedSession(pairs.getKey())) {
								Utility.zlogD(TAG, "A77Ending session " + pairs.getKey() + " with segment " + pairs.getValue());
								String sCpwrClause = encode(GomezSessionSegment.createEndSessionEvent().toString());
								String sSessionSegment = encode(pairs.getValue());
								SessionWatchdog.getInstance().addCompletedSession(pairs.getKey());
								// The same map is reused for every session. Each request
								// overwrites "info" with that session's segment followed by the
								// end clause.
								map.put("info", sSessionSegment + sCpwrClause);
								sendSessionData(map);
							}
							else {
								Utility.zlogD(TAG, "A77End session event has already been created.");
							}
						}
						else {
							Utility.zlogD(TAG, "A77Not going to send an end session for the current session.");
						}
					}
				}

				if (Global.DEBUG) {
					Utility.zlogD(TAG, "A83fetchsend end @" + System.currentTimeMillis());
				}
				// done stop guard flag
				mFetchSendRunning.set(false);
			}
		}
	}

	private static void sendSessionData(Map<String, String> map) {
		// send end clause
		ResponseHandler rh = Http.getResponseHandlerInstance(mtEventLoop.getEventHandler(), UEM_UPDATE_ID);
		Http sess = new Http(rh);
		StringBuffer sbInfo = new StringBuffer();
		sbInfo.append(adkSettings.getmUrl());
		sbInfo.append("/");
		sbInfo.append(adkSettings.getBeacon(false));
		sbInfo.append("?info=");
		String strUrl = sbInfo.toString();
		
		sess.performGet(strUrl, null, null, map, "");
	}

	private static String encode(String value) {
		return (value == null ? null : URLEncoder.encode(value));
	}

	static void forceUemStateUpdate() { // get UEM state with no event

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A85forceUemStateUpdate begin");
		}

		// Only one update request is in flight at a time. parseResults clears the flag when the
		// UEM_UPDATE_ID response arrives.
		if (!mUemUpdatePending.compareAndSet(false, true)) {
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A85forceUemStateUpdate: there's an update pending, we do not force another one");
			}
		}
		else {
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A86Requesting UEM activation state update");
			}
			ResponseHandler rh = Http.getResponseHandlerInstance(mtEventLoop.getEventHandler(), UEM_UPDATE_ID);

			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A87Sending " + adkSettings.getBeacon(true));
			}
			Http poh = new Http(rh);
			poh.performGet(adkSettings.getmUrl() + "/" + adkSettings.getBeacon(true), null, null, adkSettings.getUpdateRequestParams(), adkSettings.getUrlSfx());
		}
	}

	/**
	 * Start a new session.
	 * 
	 * @param force
	 *            If <code>true</code>, force session restart.
	 * 
	 * @return API status
	 */
	protected static int startNewSession(boolean force) {
		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A93startNewSession");
		}

		if (force) {
			Session.startNewSession();
		}
		else {
			Session.startNewSessionIfNeeded();
		}

		long lSessionId = -1;
		synchronized (mDbPrm) {
			mDbPrm.open();
			lSessionId = mDbPrm.incrParmSessionId();
			mDbPrm.close();
			// update others with new session id
			mocSegment.setSessionId(lSessionId);
			// update the Session Watchdog Session ID
			SessionWatchdog.getInstance().setSessionId(lSessionId);
		}

		LcContext.getInstance().setCaptureMode(true);
		mocSegment.update(true);
		mobSegment.update();
		movSegment.update(Session.currentSession());

		// Must be set before flushEvents, so the first event of the new session is stored with all
		// three segments.
		mbObSend = true; // force sending of all segments as /sess clause matching should not be in effect at this point

		// rc is the date-based cleanup count. A purge event is stored only in the non-premium
		// edition and only when old events were removed.
		int rc = Core.flushEvents();
		if (rc > 0 && !isPremium()) {
			saveSegment(GomezSessionSegment.createPurgeEvent());
		}
		return 2;
	}

	/**
	 * Clean up stored events and trigger sending of the remaining ones.
	 * 
	 * @return Result of the date based event cleanup.
	 */
	static int flushEvents() {
		int rc;
		int rowCnt;
		// Cutoff in epoch seconds: with the default 12 ticks, events older than 120 s are the ones
		// cleaned up by date.
		long tcheck = (System.currentTimeMillis() / 1000) - (mSendEventTimeoutTicks * SECONDS_PER_TICK);
		synchronized (mDbEvt) { // Synchronize with fetchevents
			mDbEvt.open();
			rc = mDbEvt.cleanupEventsDate(tcheck);
			rowCnt = mDbEvt.cleanupEventsRowCnt();
			mDbEvt.close();
		}
		mCalloutTable.purge();

		// Only trigger sending when the row count cleanup returned non-zero
		if (rowCnt != 0) {
			// Java requires holding the thread's monitor to call notify. The flag is set first so
			// the sender sees it when it wakes. If the sender is not waiting at that moment, the
			// flag still holds the request until its next wake-up.
			synchronized (mtEventSender) { // added synchronized to assure trigger is not missed
				mForceSendEvent.set(true); // added so fetchsend will definitely be called for any data so if it was stuck for any reason, it will still work
				mtEventSender.notify();
			}
		}
		return rc;
	}

	/********************************************************************
	* Parse Elnetec UEM result response
	*
	* @param resultsString response string
	* @param bHttpPutOk is result code of http request (true means OK)
	* @param lSampleRate -1 when no sample rate was received
	*
	* @return resulting UEM state
	********************************************************************/
	private static boolean parseElnetecUemResponse(String resultsString, boolean bHttpPutOk, long lSampleRate) {
		boolean bUemState = true;
		adkSettings.setInSample(false); // default is not in sample
		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A85Results: " + resultsString + " bHttpPutOk: " + bHttpPutOk);
		}

		// With an empty OK reply and a non-negative third argument, UEM is set active and in
		// sample, yet false is returned.
		if (resultsString.length() == 0 && bHttpPutOk) {
			if (lSampleRate == -1) {
				Utility.zlogD(TAG, "A88No sample rate received from server.  Please check your AccountId and AgentPath and try again.");
				mUemActive.set(false);
				adkSettings.setInSample(false);
			}
			else {
				mUemActive.set(true); // response OK without sample rate
				adkSettings.setInSample(true);
				bUemState = false;
			}
		}
		else {
			resultsString = resultsString.trim();
			/********
			 * Response format (if request was OK): sampleRate[,new servername]
			 * 0 <= sampleRate <= 1 // 0 = out of sample, 1 = in sample, 0.05 = 5% sample
			 ********/
			/*
			 * Get sampleRate from reply & test rate
			 */
			resultsString = resultsString.replaceAll("\'", "");

			// Example reply: "'0.05'" with the quotes stripped gives a sample rate of 0.05, so
			// about 5% of runs end up in sample.
			String[] response = resultsString.split(",");

			if (bHttpPutOk && resultsString.length() > 0) {
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "A87Results parsed [].length:" + response.length + " " + Arrays.toString(response));
				}
				if (response.length > 0 && response[0].length() > 0) {
					Float floatSampleRate = Utility.parseFloat("sampleRate", response[0], 0.0F, 1.0F);
					if (floatSampleRate == null) {
						adkSettings.setInSample(false);
					}
					else {
						if (floatSampleRate == 0.0) {
							adkSettings.setInSample(false);
						}
						else {
							// In sample when Math.random() <= rate. A rate of 1.0 always puts the
							// run in sample.
							adkSettings.setInSample(floatSampleRate == 0.0 ? false : (Math.random() <= floatSampleRate ? true : false)); // Determine In sample
																																		// status: 0 =out, non-0 =
																																		// in
							adkSettings.setSampleRate(floatSampleRate);
							if (Global.DEBUG) {
								Utility.zlogD(TAG, "A99Randomly determined sample status set to: " + adkSettings.getInSample());
							}
						}
					}
				}
				/*
				 * Get redirect Url from reply (if any)
				 */
				if (response.length > 1 && adkSettings.getUpdateRetryCount() > 0 && response[1].length() > 0) {
					// The redirect field is used only while retries for the server update remain.
					String urlAndDate = response[1];
					if (Global.DEBUG) {
						Utility.zlogD(TAG, "A91URL received from server: " + urlAndDate);
					}

					// "expiryDate;url" form
					if (!urlAndDate.startsWith("http") && urlAndDate.contains(";")) {
						// In the "expiryDate;url" form, an expiry date that is past or cannot be
						// parsed stops processing here. UEM is marked active, the new URL is
						// ignored and the current sample state is returned.
						String[] urlDate = urlAndDate.split(";");
						urlAndDate = urlDate[1];
						Date premiumEditionExpiryDate = Utility.parseDate(urlDate[0]);

						if (Utility.isInThePast(urlDate[0]) != 0 || premiumEditionExpiryDate == null) {
							mUemActive.set(true); // assume UEM state OK since server responded
							bUemState = adkSettings.getInSample();
							return bUemState;
						}
						else {
							adkSettings.setPremiumExpiryDate(premiumEditionExpiryDate, true);
						}
					}

					if (URLUtil.isValidUrl(urlAndDate)) {
						if (Global.DEBUG) {
							Utility.zlogD(TAG, "A92URL appears to be valid, proceeding to connection test.");
						}

						adkSettings.setmUrl(urlAndDate);
						mForceUemUpdate.set(true); // force an updating of the UEM state
						adkSettings.setUpdateRequired(); // mark flag to update to premium edition
						// This reply is not taken as a UEM state, so nothing is persisted. The
						// forced update goes to the new URL, and only a positive reply from it
						// leads to persistUrlsToSharedPreferences in parseResults.
						adkSettings.setInSample(false); // Role back sample rate so that we can check url validation.
					}
					else if (Global.DEBUG) {
						Utility.zlogD(TAG, "A94Invalid URL detected, continuing in Free Edition mode.");
					}
				}
			}
			if (adkSettings.getInSample()) {
				mUemActive.set(true);
			}
			bUemState = adkSettings.getInSample();
		}

		return bUemState;
	}

	/********************************************************************
	 * Parse Dynatrace result response
	 *
	 * @param resultsString
	 *            Response string received from dynaTrace server
	 * 
	 * @return <code>true</code> if a valid UEM state was received
	 ********************************************************************/
	private static boolean parseDynatraceResponse(String resultsString) {
		boolean bUemState = true;
		// dynaTrace format is: [dynaTrace.c4(" +
		// [intValue_version,
		// intValue_mOnline,
		// intValue_sendEventTimeout,
		// intValue_collectLifecycleData,
		// intValue_sendCrashData,
		// intValue_sendErrorData] + ")]

		if (!resultsString.startsWith("dynaTrace.c4")) {
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A99got invalid  response; ignoring it: " + resultsString);
			}
			return false;
		}

		// extract the text between the parentheses
		int start = resultsString.indexOf('(') + 1;
		if (start > 0) {
			int end = resultsString.indexOf(')', start);
			if (end > start) {
				resultsString = resultsString.substring(start, end);
			}
		}

		if (start <= 0 || resultsString.length() == 0) {
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A99got invalid  response; ignoring it: " + resultsString);
			}
			return false;
		}
		else { // parse options
			String[] results = resultsString.split(",");

			if (Global.DEBUG) {
				Utility.zlogD(TAG, "AA0Results parsed [].length:" + results.length + " " + Arrays.toString(results));
			}

			if (results.length > 0 && results[0].length() > 0) { // must be '1', otherwise assume incompatible response
				// Any version other than exactly 1 makes the whole reply count as invalid. Example
				// reply: "dynaTrace.c4(1,1,120,1,1,1)".
				Integer intVersion = Utility.parseInt("version", results[0], 1, 1);

				if (intVersion == null) {
					return false;
				}
			}

			Integer intUemActive = null;
			if (results.length > 1 && results[1].length() > 0) {
				intUemActive = Utility.parseInt("mUemActive", results[1], 0, 1); // 0 <= mUemActive <= 1
			}
			if (intUemActive != null) {
				mUemActive.set(intUemActive == 1); // 1 -> UEM active, 0 -> UEM inactive
			}
			else {
				bUemState = false;
			}

			// Parse sendEventTimeout value
			if (results.length > 2 && results[2].length() > 0) {
				Integer intTimeout = Utility.parseInt("sendEventTimeout", results[2], 60, 540);
				if (intTimeout != null) {
					// Seconds are converted to ticks, rounding up. For example, 65 s gives (65 +
					// 9) / 10 = 7 ticks. The accepted range 60..540 gives 6..54 ticks.
					long lTimeoutTicks = ((long)intTimeout + SECONDS_PER_TICK - 1) / SECONDS_PER_TICK; // round up this division
					mSendEventTimeoutTicks = lTimeoutTicks;
					mCalloutTable.changeSendEventTimeout(lTimeoutTicks);

					if (Global.DEBUG) {
						Utility.zlogD(TAG, "AA7Send event timeout set to: " + lTimeoutTicks + " ticks");
					}
				}
			}

			// Parse value for collecting LC data
			if (results.length > 3 && results[3].length() > 0) {
				Integer intCollectLcData = Utility.parseInt("mCollectLcData", results[3], 0, 2);
				if (intCollectLcData != null) {
					mCollectLcData.set(intCollectLcData);
					LcContext.getInstance().setCaptureMode(shouldCollectLcData());
				}
			}

			// if the server reported UEM as inactive, do not collect LC Data
			if (bUemState && !mUemActive.get()) {
				// This runs after the LC field is parsed, so an inactive server state overrides a
				// capture mode set from that field.
				LcContext.getInstance().setCaptureMode(false);
			}

			// Parse value for sending crash data
			if (results.length > 4 && results[4].length() > 0) {
				Integer intSendCrashData = Utility.parseInt("mSendCrashData", results[4], 0, 2);
				if (intSendCrashData != null) {
					setSendCrashData(intSendCrashData);
				}
			}

			// Parse value for sending error data
			if (results.length > 5 && results[5].length() > 0) {
				Integer intSendErrorData = Utility.parseInt("mSendErrorData", results[5], 0, 2);
				if (intSendErrorData != null) {
					mSendErrorData.set(intSendErrorData);
				}
			}
		}

		return bUemState;
	}

	/**
	 * Processes the server response of a beacon request.
	 * 
	 * @param resultsString
	 *            Response string
	 * @param lId
	 *            -1 for a UEM state update, otherwise the id of the sent event row
	 * @param bHttpPutOk
	 *            <code>true</code> if the request succeeded
	 */
	protected static void parseResults(String resultsString, long lId, boolean bHttpPutOk) {

		boolean bUemState = false;

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A98Results: " + resultsString + " lId: " + lId + " bHttpPutOk: " + bHttpPutOk);
		}
		resultsString = resultsString.trim(); // will remove leading and tailing blanks

		// Parse the response from the server.
		if (bHttpPutOk) {
			switch (adkSettings.getAdkEditionIdentifier()) {
				case 0:
					// lId is passed as lSampleRate. For a UEM update lId is UEM_UPDATE_ID, -1, so
					// an empty OK reply to an update counts as "no sample rate received".
					bUemState = parseElnetecUemResponse(resultsString, bHttpPutOk, lId);
					break;
				case 1:
				case 2:
					bUemState = parseDynatraceResponse(resultsString);
					break;
				default:
					bUemState = false;
					break;
			}

			// mark server successfully updated if UEM state is 'True'
			if (bUemState && adkSettings.isUpdateRequired()) { // since the flag is set, it has valid url, and now we have confirmed with server
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "A99Successfully migrated to Premium Edition.  Saving premium URL to SharedPreferences.");
				}
				adkSettings.persistUrlsToSharedPreferences();
				adkSettings.setPremiumEdition();
			}
		}
		/*********** END Response Processing ***********/

		if (lId == UEM_UPDATE_ID) { // UEM state update without event data
			mUemUpdatePending.set(false);
			if (bHttpPutOk && bUemState) {
				// upon success, reset max http retry count.
				if (null != mtTimer) {
					connAttemptMonitor.notifyConnectionState(true);
				}
			}
			else {
				// decrement retry count for server url update
				if (adkSettings.getAndDecrementRetryCount() <= 0 && adkSettings.isUpdateRequired()) {
					// retries exhausted -- go back to the url used on this startup
					if (Global.DEBUG) {
						Utility.zlogD(TAG, "A99Failed to migrate to Premium Edition, reverting to Free Edition for this session.");
					}
					// Once retries run out, the URL used at this startup and the free edition are
					// restored, and another update is forced against that URL.
					adkSettings.setmUrl(adkSettings.getThisStartupUrl());
					mForceUemUpdate.set(true); // force an updating of the UEM state
					adkSettings.setFreeEdition();

				}
				else {
					if (null != mtTimer) {
						connAttemptMonitor.notifyConnectionState(false);
					}

					mUemActive.set(false);
				}
			}

			if (Global.DEBUG) {
				Utility
						.zlogD(
								TAG,
								new StringBuilder().append("AB1UEM state update results HttpPutOk:").append(bHttpPutOk).append(" uemStateUpdated:").append(bUemState).append(
										" UEM state:").append(mUemActive.get()).append(" mForceUemUpdate:").append(mForceUemUpdate.get()).toString());
			}
		}
		else if (lId > 0) { // send row referenced by id
			if (bHttpPutOk) {
				// upon success, reset max http retry count.
				if (null != mtTimer) {
					connAttemptMonitor.notifyConnectionState(true);
				}

				removeEventData(lId);
			}
			else {
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "AB2resultsString: " + resultsString + " Id:" + lId + " failed, retry on next cycle");
				}

				if (null != mtTimer) {
					connAttemptMonitor.notifyConnectionState(false);
				}

				// check for retry maximum
				synchronized (mlLastId) {
					// Only consecutive failures of the same id count down from getCommMaxRetries.
					// A failure on any other id restarts the count for that id. When the count
					// reaches zero, the row is deleted without being sent.
					if (mlLastId == lId) { // if this is the same id as last time
						if (--miLastIdRetry <= 0) { // if 0, we have tried too many times
							Utility.zlogE(TAG, "AB3 Id:" + lId + " retry limit, delete session");
							synchronized (mDbEvt) { // synchronize with fetchsend and removeEventData
								mDbEvt.open();
								mDbEvt.cleanupEventsId(lId);
								mDbEvt.close();
							}
						}
						else if (Global.DEBUG) {
							Utility.zlogD(TAG, "AB4 Id:" + lId + " retries left:" + miLastIdRetry);
						}
					}
					else { // save for next time and advance counter
						mlLastId = lId;
						miLastIdRetry = adkSettings.getCommMaxRetries();
					}
				}
			}
			// Handle any buffers posted along with this
			// Will delete all referenced id's in buffer list, so no retry flag logic is needed as it will be retried automatically
			Long lIdL = lId;
			synchronized (mvlDspIds) {// synchronize with fetchsend
				ArrayList<Long> srl = mmBufEvts.get(lIdL);
				if (srl != null) {
					if (Global.DEBUG) {
						Utility.zlogD(TAG, "AB5process buffered rows:" + srl);
					}
					for (int i = 0; i < srl.size(); ++i) {
						Long lId2 = srl.get(i);
						// Appended rows are deleted only on success. On failure they only leave
						// mvlDspIds, so the next fetchsend picks them up again.
						if (bHttpPutOk) {
							removeEventData(lId2);
						}
						else {
							if (Global.DEBUG) {
								Utility.zlogD(TAG, "AB6resultsString: " + resultsString + " id2: " + lId2 + " failed, retry on next cycle");
							}
						}
						mvlDspIds.remove(lId2);
					}
					mmBufEvts.remove(lIdL);
				}
				else if (Global.DEBUG) {
					Utility.zlogD(TAG, "AB7no buffered rows");
				}
				// The first row is released last, after its appended rows, under the same lock
				// fetchsend uses for mvlDspIds.
				mvlDspIds.remove(lId);
			}
		}
	}

	/**
	 * Persists the given event content together with the current segment header.
	 * 
	 * @param content
	 *            The event content to be persisted.
	 */
	static void persistEventCmn(String content) {
		// update mocSegment and movSegment modified every time, but don't send if unchanged
		mocSegment.update(false);
		movSegment.update(Session.currentSession());
		if (!isPremium()) {
			SessionWatchdog.getInstance().updateSessionActivity();
		}
		// send all segments when forced or in premium edition
		if (mbObSend || isPremium()) {
			// mbObSend forces the full header for one event only and is cleared right after.
			persistEventData(getOcvbString(), content);
			mbObSend = false;
		}
		else { // get OC header correct for /sess clause processing
			// A row stored without the basic segment is a prefix of a full row with the same
			// common and verbose parts. This lets fetchsend append it to that row's request.
			persistEventData(mocSegment.toString() + movSegment.toString(), content);
		}
	}

	/**
	 * Get the OCVB segment string.
	 */
	static String getOcvbString() {
		return (mocSegment.toString() + movSegment.toString() + mobSegment.toString());
	}

	/**
	 * Checks whether a WiFi or non-roaming mobile network is connected or available.
	 * 
	 * @return state of the network as a <code>boolean</code>
	 */
	static boolean isNetworkAvailable() {
		Context context = adkSettings.getContext();
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		for (NetworkInfo netinfo : connectivityManager.getAllNetworkInfo()) {
			boolean connect = false;

			if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
				connect = (netinfo.isConnected() || netinfo.isAvailable()) ? true : false;
			}

			if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// A roaming mobile network never counts. A network that is only available, not yet
				// connected, does count.
				connect = (netinfo.isConnected() || netinfo.isAvailable()) ? (netinfo.isRoaming() ? false : true) : false;
			}

			// return as soon as one usable network is found
			if (connect) {
				return true;
			}

		}
		return false;
	}

	static void startTimerLoop() {
		startTimerLoop(true);
	}

	static void startTimerLoop(boolean errorTolerant) {
		if (mtTimer != null) {
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "AC1TaskTimer already exists");
			}
		}
		else {
			// Initialize connection attempt monitor.
			if (errorTolerant) {
				// When errorTolerant is false, connAttemptMonitor is not replaced.
				connAttemptMonitor = new ConnectionAttemptMonitor(adkSettings.getCommMaxRetries());
			}

			mtTimer = new Timer();

			mtTimer.schedule(new TimerTask() {
				private long uemLastUpdate = 0;

				@Override
				public final void run() {
					// Actions kept while the core was not ready are persisted in their original
					// order, oldest first.
					Vector<CalloutTable.PendingItem> pendingItems = mCalloutTable.removePendingItems();
					if (pendingItems != null) {
						// force processing of actions in sequence so they are persisted in proper order
						while (pendingItems.size() > 0) {
							persistEventCmn(pendingItems.remove(0).data);
						}
					}

					// With no attempts left, no update pending and UEM inactive, the agent stops
					// itself. shutdown(99) is below the 100 ms threshold in shutdown, so no final
					// flush is waited for.
					if (!connAttemptMonitor.moreAttemptsAllowed() && !Core.mUemUpdatePending.get() && !isUemActive()) {
						stopTimerLoop();

						shutdown(99);
						connAttemptMonitor = null;
					}
					else {
						// Running time is in milliseconds. With the default 120 minutes, an update
						// is forced once more than 120 whole minutes have passed since the last
						// trigger.
						if (((Session.currentSession().getRunningTime() - uemLastUpdate) / (1000 * 60)) > mUemUpdateInterval) {
							mForceUemUpdate.set(true); // force an updating of the UEM state
						}
						if (!mForceUemUpdate.get()) {
							mForceUemUpdate.set(connAttemptMonitor.isTimeToConnect());
						}

						if (Global.DEBUG) {
							Utility.zlogD(TAG, "AC2TaskTimer mForceUemUpdate=" + mForceUemUpdate.get() + " mUemActive=" + mUemActive.get());
						}

						// not time to send monitoring info if UEM is inactive and no update is forced
						if (mUemActive.get() || mForceUemUpdate.get()) {
							// check if time to send reporting data
							mForceSendEvent.set(mCalloutTable.isItTimeToSend());
							// check if it's time to send the first payload of the entire session
							if (CustomSegment.firstSendOccurred.get() == 1) {
								// saveSegment sets this to 1 when the first finalized segment is
								// stored. That forces an immediate send on the next tick, exactly
								// once, because the value then moves to 2.
								mForceSendEvent.set(true);
								// set the firstSendOccurred to 2 in order to cease going through this again
								CustomSegment.firstSendOccurred.set(2);
							}

							if (Global.DEBUG) {
								Utility.zlogD(TAG, "AC2TaskTimer mForceSendEvent=" + mForceSendEvent.get() + " thread ID=" + mtEventSender.getId());
							}

							// send data in core object if needed or simply update the UEM state if needed
							if (mForceSendEvent.get() || mForceUemUpdate.get()) {
								// added synchronized to assure trigger is not missed
								synchronized (mtEventSender) {
									mtEventSender.notify();
								}
								uemLastUpdate = Session.currentSession().getRunningTime();
							}
						}
					}
				}
			}, 0, SECONDS_PER_TICK * 1000L); // run every 10 seconds

			if (Global.DEBUG) {
				Utility.zlogD(TAG, "AC3TimerLoop started");
			}
		}
	}

	/**
	 * shut down the running timer
	 */
	static void stopTimerLoop() {
		stopTimerLoop(mtTimer);
	}

	static private void stopTimerLoop(Timer localTimer) {
		if (Global.DEBUG) {
			Utility.zlogD(TAG, "AC4TimerLoop stopping");
		}
		if (localTimer != null) {
			localTimer.cancel();
			localTimer.purge();
		}
		// Cleared so a later startTimerLoop creates a new timer instead of reporting that one
		// exists.
		mtTimer = null;
		mCalloutTable.purge();
	}

	static CustomSegment addEvent(String eventName, int eventType, String multipartOrValue, long lParentActionId, UemAction oAction) {
		CustomSegment coSegment = oAction;

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "AF0add event name=" + eventName + " type=" + eventType);
		}
		String sName = eventName;
		// An empty or null name is stored as the literal "null".
		if (sName == null || sName.length() == 0) {
			sName = "null";
		}

		sName = Utility.trimAndFilterEventName(sName);
		// Negative parent ids become 0. Lifecycle parents, which getParentTagId returns negated,
		// therefore end up as 0 here.
		if (lParentActionId < 0L) {
			lParentActionId = 0L;
		}

		// create the segment based on the event type
		switch (eventType) {
			case 1:
				if (oAction != null) {
					mCalloutTable.addActionEvent(sName);
				}
				break;

			case 2:
				if (oAction != null) {
					oAction.updateEndTime();
				}
				break;

			case 4: {
				coSegment = CustomSegment.createNamedEvent(sName, lParentActionId);
				coSegment.setLcEventType(LcDataConstants.LC_NAME_EVENT);
				mCalloutTable.addOtherEvent();
			}
				break;

			case 6: {
				coSegment = CustomSegment.createCustomValue(sName, 6, multipartOrValue, lParentActionId);
				coSegment.setLcEventType(LcDataConstants.LC_CUSTOM_VALUE_INT);
				mCalloutTable.addOtherEvent();
			}
				break;

			case 7: {
				coSegment = CustomSegment.createCustomValue(sName, 6, multipartOrValue, lParentActionId);
				coSegment.setLcEventType(LcDataConstants.LC_CUSTOM_VALUE_DBL);
				mCalloutTable.addOtherEvent();
			}
				break;

			case 8: {
				coSegment = CustomSegment.createCustomValue(sName, 6, Utility.trimAndFilterEventName(multipartOrValue), lParentActionId);
				coSegment.setLcEventType(LcDataConstants.LC_CUSTOM_VALUE_STR);
				mCalloutTable.addOtherEvent();
			}
				break;

			case 9: {
				coSegment = CustomSegment.createCustomValue(sName, 6, multipartOrValue, lParentActionId);
				coSegment.setLcEventType(LcDataConstants.LC_ERROR_INT);
				mCalloutTable.addOtherEvent();
			}
				break;

			case 10: {
				coSegment = CustomSegment.createCustomValue(sName, 6, multipartOrValue, lParentActionId);
				coSegment.setLcEventType(LcDataConstants.LC_ERROR_STR);
				mCalloutTable.addOtherEvent();
			}
				break;

			case 11:
				coSegment = new CrashSegment(sName, multipartOrValue, lParentActionId);
				mCalloutTable.addOtherEvent();
				break;
			default:
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "AF4 addEvent invalid type:" + eventType);
				}
				// An unknown type yields null, and saveSegment ignores null.
				oAction = null;
				coSegment = null;
				break;
		}

		saveSegment(coSegment, sName, eventType);

		return coSegment;
	}

	/**
	 * Saves a finalized segment, or keeps it pending while the core is not ready.
	 * 
	 * @param seg
	 *            The segment to be saved.
	 */
	static void saveSegment(CustomSegment seg) {
		// seg must not be null; its name and type are read here.
		saveSegment(seg, seg.getName(), seg.getType());
	}

	/**
	 * Has the side effect of clearing the action from the CalloutTable for end events.
	 * 
	 * @param seg
	 *            The segment to be saved.
	 * @param sName
	 *            The name of the segment to be saved.
	 * @param eventType
	 *            The type of event for the segment being saved.
	 */
	private static void saveSegment(CustomSegment seg, String sName, int eventType) {
		String sContent = null;
		// Only finalized segments are stored. Others are dropped without effect, including the
		// callout removal below.
		if ((seg != null) && (seg.isFinalized())) {
			sContent = seg.toString();

			if (Global.DEBUG) {
				Utility.zlogD(TAG, "AF5" + sContent);
			}

			// The core is ready once startup has created movSegment. Before that, only lifecycle
			// actions are kept pending and everything else is discarded.
			if (coreIsReady()) {
				persistEventCmn(sContent);
				if (CustomSegment.firstSendOccurred.get() == 0) {
					CustomSegment.firstSendOccurred.set(1);
				}
			}
			else if (seg instanceof LcAction) {
				mCalloutTable.addPendingItem(sContent);
				if (CustomSegment.firstSendOccurred.get() == 0) {
					CustomSegment.firstSendOccurred.set(1);
				}
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "AF6Saved action " + seg.getName());
				}
			}
			else {
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "AF6  discarded");
				}
			}

			// The end-event callout is cleared by name whether or not the segment could be
			// persisted.
			if (eventType == 2) {
				mCalloutTable.removeActionSendEvent(sName);
			}
		}
	}

	private static void persistEventData(String sOcvb, String sOca) {
		if (Global.DEBUG) {
			Utility.zlogD(TAG, "AB9persistEventData");
		}

		DatabaseWriteQueue
				.getInstance().accept(new DatabaseWriteQueue.DatabaseRecord(sOcvb, sOca, mocSegment.getSessionId()));
	}

	private static boolean removeEventData(long lId) {
		boolean dbDeleted = false;

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "AC0removeEventData: " + lId);
		}

		synchronized (mDbEvt) { // synchronize with fetchsend
			mDbEvt.open();
			dbDeleted = mDbEvt.deleteEvents(lId);
			mDbEvt.close();
		}

		if (!dbDeleted) {
			Utility.zlogE(TAG, "AC1removeEventData failed Id:" + lId);
		}

		return dbDeleted;
	}

	static boolean coreIsReady() {
		// Ready once startup has created movSegment.
		return (movSegment == null ? false : true);
	}

	static boolean isUemActive() {
		return mUemActive.get();
	}

	private static boolean shouldSendData(AtomicInteger callSetting) {
		boolean sendSetting = false;
		// Modes: 0 never, 1 always, 2 only when mocSegment reports WiFi. Any other value counts as
		// never.
		if (callSetting.get() == 0) { // never
			sendSetting = false;
		}
		else if (callSetting.get() == 1) { // always
			sendSetting = true; // we are sending so say OK
		}
		else if (callSetting.get() == 2 && mocSegment.isWiFiConnection()) {
			// allowing data to send using the WiFi connection type
			sendSetting = true; // WiFi so OK
		}
		return sendSetting;
	}

	/**
	 * See if we should send error related data
	 */
	static boolean shouldSendErrorData() {
		return shouldSendData(mSendErrorData);
	}

	/**
	 * See if we should send lifecycle data
	 */
	static boolean shouldCollectLcData() {
		return shouldSendData(mCollectLcData);
	}

	/**
	 * See if we should send crash data
	 */
	static boolean shouldSendCrashData() {
		// we will determine to send crash data on the basis of the user's choice if that's the starting point
		// additionally, we will only send crash data when operating in premium mode

		return (mInitialCrashSetting && isPremium() ? shouldSendData(mSendCrashData) : false);
	}

	static void setSendCrashData(int mode) {
		mSendCrashData.set(mode);
	}

	static boolean isPremium() {
		return adkSettings.isPremium();
	}

	static File getCacheLocation() {
		File cacheLocation = null;
		if (adkSettings.getContext() != null) {
			cacheLocation = adkSettings.getContext().getCacheDir();
		}

		return cacheLocation;
	}

	/**
	 * Initializes the agent and starts the background processing.
	 * 
	 * @return API status
	 */
	static int startup(Context appContext, String sAppId, String sAppUrl, boolean bHttpsAnyCert, KeyStore keyStore) {

		// print out some debug information first
		Log.d(TAG, "ElnetecUEM version " + Version.getVersion() + "." + Version.getBuildNumber());

		// check app id and URL
		if (sAppId == null || sAppId.length() == 0) {
			Log.d(TAG, "Application id is invalid");
			// -5 is returned for an empty or null application id or server URL, before any state
			// is changed.
			return -5;
		}
		if (sAppUrl == null || sAppUrl.length() == 0) {
			Log.d(TAG, "Server name is invalid");
			return -5;
		}

		// Kick off the settings process
		adkSettings.setContext(appContext);
		adkSettings.setmUrl(sAppUrl);
		adkSettings.setThisStartupUrl(sAppUrl);
		adkSettings.setApplicationId(sAppId);
		adkSettings.determineFreeOrPremium(sAppUrl);
		Log.d(TAG, "adkEdition set to " + adkSettings.getAdkEditionIdentifier());

		Global.bGHttps = sAppUrl.startsWith("https");
		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A00using " + (Global.bGHttps ? "https" : "http") + " communication");
		}
		Global.bGHttpsAnyCert = bHttpsAnyCert;
		Global.mKeyStore = keyStore;

		// Only the first startup may keep an existing session. Later startups reset lifecycle data
		// and always begin a new session.
		if (isFirstStartup.get()) {
			// define the new visitor session
			Session.startNewSessionIfNeeded();
		} // SDK was shut down!
		else {
			// Reset state & attributes, to trigger lc context events on startup
			LcContext.getInstance().resetLifecycleData();
			// Define a new visitor session
			Session.startNewSession();
		}

		crashReporter.setPackageFilter(appContext.getApplicationContext().getPackageName());

		// Initialize the databases
		if (mDbPrm == null) {
			mDbPrm = new DbParm(adkSettings.getContext());
		}
		if (mDbEvt == null) {
			mDbEvt = new DbEvents(adkSettings.getContext());
		}
		DatabaseWriteQueue.getInstance().start();

		// In-flight ids are reset on every start.
		mvlDspIds = new Vector<Long>();

		adkSettings.loadPreferences();

		// Initialize beacon data structures
		mobSegment = new BasicSegment(adkSettings.getContext());
		movSegment = new VerboseSegment();
		// getVisitorId needs mDbPrm, created above. On a restart it returns the visitor id of the
		// previous start's mocSegment.
		mocSegment = new CommonSegment(adkSettings.getContext(), getVisitorId(), movSegment.getDeviceMemorySize());

		// last step: set the application id
		if (sAppId != null) {
			// Application ids longer than 400 characters are cut to their first 400 characters.
			if (sAppId.length() > 400) {
				mocSegment.setApplicationId(sAppId.substring(0, 400)); // truncate if too long
			}
			else {
				mocSegment.setApplicationId(sAppId);
			}
		}

		// initialize the callout table
		mCalloutTable.changeSendEventTimeout(mSendEventTimeoutTicks);
		mUemUpdatePending.set(false);

		// start the event loop thread which handles the responses
		mtEventLoop = new EventLoopThread(appContext);
		mtEventLoop.start();

		// thread which sends events or updates the UEM state when notified
		mtEventSender = new Thread() {
			@Override
			public final void run() {
				mEventSenderActive = true;
				try {
					while (true) {
						if (Global.DEBUG) {
							Utility.zlogD(TAG, "A05event sender thread is sleeping");
						}

						boolean noStopRequested;
						// The sender waits on its own Thread object, which is the monitor that
						// notifiers lock through mtEventSender. The stop flag is read under that
						// lock, so a stop request still runs one last pass before the loop ends.
						synchronized (this) {
							wait();
							noStopRequested = mEventSenderActive;
						}

						if (Global.DEBUG) {
							Utility.zlogD(TAG, "A05event sender thread is active ... mForceSendEvent=" + mForceSendEvent.get() + " mForceUemUpdate=" + mForceUemUpdate.get());
						}
						if (!isNetworkAvailable()) {
							if (Global.DEBUG) {
								Utility.zlogD(TAG, "A02network not active or not available");
							}
						}
						else if (mForceSendEvent.compareAndSet(true, false)) {
							// Sending wins over a pending update and also clears the update
							// request. Without a network both flags stay set for the next wake-up.
							fetchsend(); // triggered by notify when needed
							mForceUemUpdate.set(false);
							if (Global.DEBUG) {
								Utility.zlogD(TAG, "A05done sending data");
							}
						}
						else if (mForceUemUpdate.get()) {
							mForceUemUpdate.set(false);
							forceUemStateUpdate();
							if (Global.DEBUG) {
								Utility.zlogD(TAG, "A05done updating uem state");
							}
						}

						if (!noStopRequested) {
							break;
						}
					}
				}
				catch (InterruptedException e) {
					if (Global.DEBUG) {
						Utility.zlogD(TAG, "A02event sender thread was interrupted");
					}
				}

				if (Global.DEBUG) {
					Utility.zlogD(TAG, "A02event sender thread is stopping");
				}
			}
		};
		// The sender must exist before startNewSession, because flushEvents synchronizes on
		// mtEventSender, and synchronizing on null throws a NullPointerException.
		mtEventSender.start();
		// start a new session correctly
		Core.startNewSession(false);
		startTimerLoop();
		if (!isPremium()) {
			SessionWatchdog.getInstance().watch();
		}
		isFirstStartup.set(false);
		return 2;
	}

	/**
	 * Shuts down the background processing.
	 * 
	 * @return Current UEM state
	 */
	synchronized static int shutdown(long lMaxTime) {
		if (!isPremium()) {
			SessionWatchdog.getInstance().endThisSession();
			SessionWatchdog.getInstance().rest();
		}
		DatabaseWriteQueue.getInstance().stopThread();
		// Cleared so a restart must get a UEM state update before events are sent again.
		mUemActive.set(false); // This forces a status update before events can be sent
		// shut down the instrumentation of LC Events
		LcContext.getInstance().setCaptureMode(false);

		// Stop event sender thread and give it the allotted maximum time to flush remaining items.
		Thread threadSender = mtEventSender;
		EventLoopThread threadLoop = mtEventLoop;

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A64GMApiStop allotted time:" + lMaxTime + "ms threadID=" + threadSender.getId());
		}

		long lStarttimeLocal = System.currentTimeMillis();

		synchronized (threadSender) {
			// Setting mForceSendEvent makes the woken sender run fetchsend once more.
			// mEventSenderActive false makes it exit after that pass.
			mForceSendEvent.set(true); // skip confirming online status
			Core.mEventSenderActive = false;
			threadSender.notify();
		}

		// if we're currently in the process of changing UEM state or time is too short, don't wait for events to be sent
		if (!mUemUpdatePending.get() && lMaxTime >= 100L) {
			// Waits at most lMaxTime ms. Below 100 ms, or while an update is pending, the final
			// flush is not waited for.
			if (null != threadSender && threadSender.isAlive()) {
				try {
					threadSender.join((lMaxTime)); // ok to stop
					if (Global.DEBUG) {
						if (threadLoop.getEventHandler() != null) {
							Utility.zlogD(TAG, "A66hasMessages:" + threadLoop.getEventHandler().hasMessages(0));
						}
						else {
							Utility.zlogD(TAG, "A66Null mtEventLoop.getEventHandler()");
						}
					}
				}
				catch (InterruptedException e) {
					Utility.zlogE(TAG, "A67Thread to send final events Interrupted, allotted time:" + lMaxTime + "ms", e);
				}
				if (null != threadSender && threadSender.isAlive()) {// check for timeout of thread if not completed
					Utility.zlogE(TAG, "A68Thread to send final events didn't complete in allotted time:" + lMaxTime + "ms");
				}
			}
		}
		else {
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "A66UEM state update pending or limited time, skip events flush");
			}
		}
		// And finally, shut down the event loop thread.
		threadLoop.shutdown();

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A69GMApiStop processing took:" + (System.currentTimeMillis() - lStarttimeLocal) + "ms threadID=" + threadSender.getId());
		}
		// mUemActive was cleared above, so this yields 1 unless a response sets it again in the
		// meantime.
		return getUemState();
	}

	static int getUemState() {
		// 2 only when UEM is active with no forced or pending update; otherwise 1.
		return (!mForceUemUpdate.get() && !mUemUpdatePending.get() && isUemActive() ? 2 : 1);
	}

	static String getApplicationId() {
		return mocSegment.getApplicationId();
	}

	static int setGpsLocation(Location location) {

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "A08GMApiSetGpsCoord Lat:" + location.getLatitude() + " Lon:" + location.getLongitude());
		}

		mocSegment.setGpsLocation(location);

		return 2;
	}

	static long getParentTagId() {
		long lParentActionId = 0;
		UemAction cCurrentTmpAction;
		String sActionName = "getParentTagId-T#"+Thread.currentThread().getId();

		cCurrentTmpAction = ActionThreadLocal.getCurrentAction();

		if (cCurrentTmpAction == null) {
			cCurrentTmpAction = LcContext.getInstance().getCurrentAction();
		}
		if (cCurrentTmpAction == null) {
			CustomSegment cTmpAction = new CustomSegment(sActionName, 100, 0L);
			UemAction.addOrphanEvent(cTmpAction);
			Log.d(TAG, "Created an orphan " + cTmpAction.getName() + " tagId=" + cTmpAction.getTagId() + " parentTagId=" + cTmpAction.getParentTagId());
		}
		else {
			// Lifecycle actions are returned with a negated tag id. With no current action an
			// orphan is created and 0 is returned.
			if (cCurrentTmpAction instanceof LcAction) {
				// lifecycle actions are referenced with a negative tag id
				lParentActionId = -1L * cCurrentTmpAction.getTagId();
			}
			else {
				lParentActionId = cCurrentTmpAction.getTagId();
			}
			CustomSegment cTmpAction = new CustomSegment(sActionName, 100, lParentActionId);
			cCurrentTmpAction.addChildEvent(cTmpAction);
			Log.d(TAG, "Created an event " + cTmpAction.getName() + " tagId=" + cTmpAction.getTagId() + " parentTagId=" + cTmpAction.getParentTagId());
		}
		return lParentActionId;
	}

	static long getSessionId() {
		return mocSegment.getSessionId();
	}

	static long getVisitorId() {
		long lVisitorId = 0;

		if (mocSegment != null) {
			lVisitorId = mocSegment.getVisitorId();
		}
		else {
			synchronized (mDbPrm) {
				mDbPrm.open();
				Long lVisitorIdTemp = mDbPrm.fetchParmVisitorId();

				if (lVisitorIdTemp == null) { // if this is the first time ever, we need to create the Parm row (there is only 1 relevant parm row when using the visitor id)
					lVisitorIdTemp = (long)0;
					mDbPrm.createParm();
				}

				if (lVisitorIdTemp == 0) {
					int iPlay;

					// build a random visitor id
					for (iPlay = 0; iPlay < 3; iPlay++) {
						// Three random values in [0, 65535] are shifted by 0, 8 and 16 bits and
						// added. The result is stored once and read from the database afterwards.
						Double n = (Math.random() * 65536.0);
						Long lPlayVal = n.longValue();
						lVisitorIdTemp = lVisitorIdTemp + (lPlayVal << (iPlay * Byte.SIZE));
					}
					mDbPrm.updateParmVisitorId(lVisitorIdTemp);
				}
				lVisitorId = lVisitorIdTemp;
				mDbPrm.close();
			}
		}

		return lVisitorId;
	}

	static void updateNetworkSignalStrength(int lSignalStrength, String sSignalUnit) {
		if (mocSegment != null) {
			mocSegment.updateNetworkSignalStrength(lSignalStrength, sSignalUnit);
		}
	}

	static CrashListener getCrashListener() {
		Context ctx = null;
		if ((ctx = adkSettings.getContext()) != null) {
			crashReporter.setPackageFilter(ctx.getApplicationContext().getPackageName());
		}

		return crashReporter;
	}

	static void sendCrashData(final String fileOfZippedData, final Map<String, String> args) {
		if (fileOfZippedData != null) {
			boolean inUIthread = Thread.currentThread() == Looper
					.getMainLooper().getThread();
			if (inUIthread) {
				// no network access on the UI thread
				Thread thread = new Thread("POST File") {
					public void run() {
						postCrashData(fileOfZippedData, args);
					};
				};
				thread.start();
				try {
					// A caller on the main thread waits at most 5 s; after that the post continues
					// in the background.
					thread.join(5000);
				}
				catch (InterruptedException e) {
					// ignored
				}
			}
			else {
				postCrashData(fileOfZippedData, args);
			}
		}
	}

	static void postCrashData(String fileOfZippedData, Map<String, String> args) {
		Http poh = new Http(null);
		String strUrl = null;
		strUrl = (adkSettings.getmUrl() + "/" + adkSettings.getBeacon(false) + "?crash=");
		poh.performPostFile(strUrl, args, fileOfZippedData);
	}

}
