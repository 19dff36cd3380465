/*
 * Loads the finished session from the database by the id of the main view model's session, then
 * builds and binds the sharing view model to the inflated layout. onStart passes the session to
 * that view model once per session id and starts an upload if the user is logged in. The done
 * button and back both run one chain: cross promo with request 10, stage choice with request 8,
 * the Facebook invite, the rating dialog, and finally tracking and a fresh MainActivity task.
 * onActivityResult resumes the chain from whichever screen returned. All decisions read flags from
 * the PushUpViewModel singleton.
 */
package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.model.TrainingSession;
import com.dradatro.android.pushup.tracking.AnalyticsSessionType;
import com.dradatro.android.pushup.tracking.AppTracker;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pushup.viewmodel.PushUpGeneralSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.SocialSharingViewModel;

import gueei.binding.Binder;

/**
 * Shown after a session. It binds the sharing view model, may upload, then moves through cross
 * promo, stage choice, the Facebook invite and app rating before returning to MainActivity. It
 * keeps the voice coaching bound while it is open, for the session's last words.
 */
public class SocialSharingActivity extends DradatroBaseFragmentActivity
{

    /**
     * This is a database copy, separate from the main view model's session object, which the
     * rating and tracking steps read.
     */
    private TrainingSession session;
	private TextView motivationText;
    /**
     * -1 means no session has been shown yet. onStart compares against it so that setup does not
     * repeat each time the activity becomes visible again.
     */
    private long lastSessionId = -1L;
    /**
     * Stays false unless the launching intent carries the "newRecord" extra.
     */
    private boolean isNewRecord;
    /**
     * Bound in onCreate and unbound in onDestroy. This pairing keeps the service connected for the
     * screen's whole life and avoids leaking the connection.
     */
    private final VoiceFeedbackConnection voiceFeedbackConnection = new VoiceFeedbackConnection();

    public SocialSharingActivity()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, VoiceFeedbackService.class), voiceFeedbackConnection, Context.BIND_AUTO_CREATE);
        long sessionId = PushUpViewModel.getInstance().getMainViewModel().getSession().getId();
        session = PushUpDatabase.getInstance(getApplicationContext()).getSession(sessionId);
        // The view model must be created before it is fetched two lines below.
        PushUpViewModel.getInstance().createSocialSharingViewModel(this);
        Binder.InflateResult inflateResult = Binder.inflateView(this, R.layout.activity_social_sharing, null, false);
        SocialSharingViewModel viewModel = PushUpViewModel.getInstance().getSocialSharingViewModel();
        View view = Binder.bindView(this, inflateResult, viewModel);
        setContentView(view);
        motivationText = (TextView)findViewById(R.id.social_sharing_txt_motivation);

        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("newRecord"))
            isNewRecord = intent.getBooleanExtra("newRecord", false);
        setupCustomActionBar();
        if(isNewRecord)
		{
			motivationText.setVisibility(View.VISIBLE);
			motivationText.setText(getString(R.string.congratulations_new_record));
		}
		else
		{
			motivationText.setVisibility(View.GONE);
		}
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // For example, on the first start lastSessionId is -1 and the session id is 42, so setup
        // runs and 42 is stored. Returning from CrossPromoActivity calls onStart again, 42 equals
        // 42, and the upload is not repeated.
        if(session.getId() != lastSessionId)
        {
            SocialSharingViewModel socialSharingViewModel = PushUpViewModel.getInstance().getSocialSharingViewModel();
            socialSharingViewModel.setSession(session, isNewRecord);
            socialSharingViewModel.initUI(this);
            boolean isUserLoggedIn = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
            if(isUserLoggedIn)
                socialSharingViewModel.commandRtUpload.Invoke(new View(this), null);
            lastSessionId = session.getId();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.handleResume(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbindService(voiceFeedbackConnection);
    }

    @Override
    public void onDoneClick()
    {
        proceedAfterSharing();
    }

    @Override
    public void onBackPressed()
    {
        proceedAfterSharing();
    }

    /**
     * Cross promo appears only when the count is exactly 3 for pro or exactly 2 for non-pro. For
     * example, a non-pro user with 2 sessions gets CrossPromoActivity, and its result (request 10)
     * ends the flow directly, skipping the stage, invite and rating steps.
     */
    private void proceedAfterSharing()
    {
        boolean enableCrossPromoScreen = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().enableCrossPromoScreen.get().booleanValue();
        if(enableCrossPromoScreen)
        {
            boolean isPro = ApplicationStatus.getInstance().getAppConfiguration().isPro();
            int sessionCount = PushUpDatabase.getInstance(this).getSessionCount();
            if(isPro && sessionCount == 3)
            {
                startActivityForResult(new Intent(this, CrossPromoActivity.class), 10);
                return;
            }
            if(!isPro && sessionCount == 2)
            {
                startActivityForResult(new Intent(this, CrossPromoActivity.class), 10);
                return;
            }
        }
        // Stage choice applies only to training sessions after a stage upgrade. Its result,
        // request 8, continues to rating only on RESULT_OK.
        if(PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageUpgraded() && session.getType() == SessionType.TRAINING)
        {
            startActivityForResult(new Intent(getApplicationContext(), StageChooseActivity.class), 8);
        } else
        {
            boolean hasFacebookAccessToken = ViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken();
            boolean inviteShown = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().facebookInviteWasShown.get().booleanValue();
            // The flag is set before the invite opens, so the invite appears at most once. It is
            // started without a result, so the chain does not resume from it: the user comes back
            // to this screen, and the next done or back goes on to rating.
            if(!inviteShown && hasFacebookAccessToken)
            {
                PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().facebookInviteWasShown.set(Boolean.valueOf(true));
                startActivity(new Intent(this, FacebookFriendsActivity.class));
            } else
            {
                showAppRatingOrNext();
            }
        }
    }

    /**
     * The rating dialog first needs allowAppRating and appRatingEnabled. If it has never been
     * displayed (last display time 0), it shows once there are 3 or more sessions. After that it
     * shows only when the count is a multiple of 3. For example, with a nonzero last display time,
     * 6 sessions shows it and 7 does not.
     */
    private void showAppRatingOrNext()
    {
        Context context = getApplicationContext();
		boolean showRating = false;
        if(PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().allowAppRating.get().booleanValue())
        {
			TrainingSession trainingSession = PushUpViewModel.getInstance().getMainViewModel().getSession();
			int currentSessionCount = PushUpDatabase.getInstance(context).getSessionCount();
			long currentSessionDuration = trainingSession.getEndTime() - trainingSession.getStartTime();

			long activeMillis = trainingSession.getElapsedTime();

			PushUpGeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();

			boolean appRatingEnabled = settings.appRatingEnabled.get().booleanValue();
			long lastDisplayTime = settings.appRatingLastDisplayTime.get().longValue();

			if(appRatingEnabled && (activeMillis >= 0L || currentSessionDuration >= 0L))
			{
				if(lastDisplayTime == 0L)
				{
					if(currentSessionCount >= 3)
					{
						Log2.info("AppRatingHelper", "Showing App rating for the first time");
						showRating = true;
					}
				}
				else if(currentSessionCount % 3 == 0 && currentSessionCount >= 3)
				{
					Log2.info("AppRatingHelper", "Showing app after " + currentSessionCount + " sessions");
					showRating = true;
				}
			}
        }


        if(showRating)
        {
            android.content.DialogInterface.OnClickListener onRateClickListener = new RatingRateClickListener(this);
            android.content.DialogInterface.OnClickListener onReminderClickListener = new RatingReminderClickListener(this);
            android.content.DialogInterface.OnClickListener onNoClickListener = new RatingNoClickListener(this);
            DialogBuilder ratingDialog = new DialogBuilder(this);
            ratingDialog.setup(getString(R.string.app_rating_title, new Object[] {
                ApplicationStatus.getInstance().getAppConfiguration().getAppName(this)
            }), getString(R.string.app_rating_message, new Object[] {
                ApplicationStatus.getInstance().getAppConfiguration().getAppName(this)
            }), getString(R.string.app_rating_positive), getString(R.string.app_rating_negative), onRateClickListener, onReminderClickListener, onNoClickListener);
            Dialog ratingDialogCreation = ratingDialog.create();
            // Not cancelable, so back cannot dismiss it; the user must choose rate, remind or no,
            // and the matching listener decides what happens next.
            ratingDialogCreation.setCancelable(false);
            DialogHelper.showDialog(this, ratingDialogCreation);
        } else
        {
            trackSessionAndReturnToMain();
        }
    }

    /**
     * Reads the main view model's session, not the database copy. TRAINING maps to Training and
     * any other type to Record. The tracked flag is true only when the session has more than zero
     * repetitions. Tracking is skipped when the session or its type is null, but the return to
     * MainActivity still happens.
     */
    final void trackSessionAndReturnToMain()
    {
		TrainingSession session = PushUpViewModel.getInstance().getMainViewModel().getSession();
        if(session != null && session.getType() != null)
        {
            SessionType sessionType = session.getType();
            AnalyticsSessionType analyticsType;
            switch(sessionType) {
				case TRAINING:
					analyticsType = AnalyticsSessionType.Training;
					break;
				default:
					analyticsType = AnalyticsSessionType.Record;
                    break;
			}
            int numberOfExercises = session.getRepetitions();
            ActivityTracker.getInstance();
            AppTracker.trackSession(analyticsType, numberOfExercises > 0);
        }

        // TaskStackBuilder starts the first intent as the root of a new task, clearing the current
        // one, so MainActivity opens without the earlier activities below it. finish then removes
        // this screen.
        android.support.v4.app.TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
        taskStackBuilder.addNextIntent(new Intent(getApplicationContext(), MainActivity.class));
        taskStackBuilder.startActivities();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Facebook gets every result first, whatever its code.
        FacebookHelper.handleActivityResult(this, requestCode, resultCode, data);
        // A cancelled stage choice (8) leaves the user on this screen.
        if(resultCode == RESULT_OK)
            switch(requestCode)
            {
            case 8:
                showAppRatingOrNext();
                break;

            case 9:
                boolean isUserLoggedIn = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
                if(isUserLoggedIn)
                    PushUpViewModel.getInstance().getSocialSharingViewModel().commandRtUpload.Invoke(new View(this), null);
                break;

            default:
                break;
            }
        // These checks ignore the result code. Request 101 always goes to the view model's Google+
        // handler, and a returning cross promo (10) always ends the flow.
        if(requestCode == 101)
            PushUpViewModel.getInstance().getSocialSharingViewModel().onActivityResultGplus(resultCode);
        else
        if(requestCode == 10)
            trackSessionAndReturnToMain();
    }
}
