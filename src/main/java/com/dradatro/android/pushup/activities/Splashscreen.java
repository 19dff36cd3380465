/*
 * Startup screen that decides where the app goes next. onCreate records whether the app was
 * started through the MyFitnessPal URI scheme. On the first start of a pro build it tries to bind
 * the lite package's database share service. On other starts, and on each failed step of that
 * attempt, it schedules handler message 1 after 500 ms and loads the stage. It then registers
 * device info and resends the stored login to the server on every path. dismissSplashscreen routes
 * to login, stage choice or the main screen, and applyAppSettings merges server values into local
 * settings.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.init.CommonInitializer;
import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.util.device.DeviceInfo;
import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.web.LoginRequestFactory;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

public class Splashscreen extends Activity
{
    static boolean initialized = false;
    static boolean finishedLoading = false;

    /**
     * Set only when the pro first-start bind is attempted; null on every other path.
     */
    DatabaseShareConnection databaseShareConnection;

    /**
     * Created first in onCreate, because every path below posts messages to it.
     */
    SplashHandler splashHandler;

    public Splashscreen()
    {
    }

    // Copies the values sent by the server into the local app settings.
    static void applyAppSettings(AppSettings settings)
    {
        // A null field means the server sent no value, so the local setting is kept. For example,
        // if only showRateDialog is false, only allowAppRating changes.
        PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        if(settings.getAdRequestInterval() != null)
            appSettings.adRequestInterval.set(settings.getAdRequestInterval());
        if(settings.getShowRateDialog() != null)
            appSettings.allowAppRating.set(settings.getShowRateDialog());
        if(settings.getEnableCrossPromoScreen() != null)
            appSettings.enableCrossPromoScreen.set(settings.getEnableCrossPromoScreen());
        if(settings.getLoginRequiredForPromoCode() != null)
            appSettings.loginRequiredForPromoCode.set(settings.getLoginRequiredForPromoCode());
    }

    // Opens login, stage selection or the main screen and closes the splash screen.
    static void dismissSplashscreen(Splashscreen splashscreen)
    {
        PushUpDatabase database = PushUpDatabase.getInstance(splashscreen.getApplicationContext());
        Log2.debug("fitnessApps", "dismissSplashscreen: activeStageId = " + database.getActiveStageId());
        // An active stage id above 0 marks the stage as chosen before the check below, so an
        // existing stage skips stage selection even if the flag was never set.
        if(database.getActiveStageId() > 0)
            PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageChosen.set(Boolean.valueOf(true));
        // Login takes priority: a logged-out user always goes to login selection, whatever the
        // stage state.
        if(!PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
        {
            Intent intent = new Intent(splashscreen.getApplicationContext(), LoginSelectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            splashscreen.startActivity(intent);
        } else
        if(!PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageChosen())
        {
            splashscreen.startActivity(new Intent(splashscreen.getApplicationContext(), StageChooseActivity.class));
        } else
        {
            splashscreen.startActivity(new Intent(splashscreen.getApplicationContext(), MainActivity.class));
        }
        splashscreen.finish();
        // Called after finish, with no animation in either direction, so the splash closes without
        // a visible exit animation.
        splashscreen.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        splashHandler = new SplashHandler(this);
        setContentView(R.layout.activity_splashscreen);
        Uri data = getIntent().getData();
        if(data != null)
        {
            String scheme = data.getScheme();
            String fitnessKey = ((FitnessAppConfiguration)ApplicationStatus.getInstance().getAppConfiguration()).getMyFitnessPalKey();
            // A URI without a scheme gives null here, and equals then returns false.
            if(fitnessKey.equals(scheme))
            {
                PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
                settings.startedFromMFP.set(Boolean.valueOf(true));
            }
        }
		int appStartCount = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.get().intValue();
        // The share attempt happens only when appStartCount is exactly 1 and the build is pro. The
        // lite package's service is addressed by an explicit class name.
        if(appStartCount == 1 && ApplicationStatus.getInstance().getAppConfiguration().isPro())
        {
            Intent intent = new Intent();
            intent.setClassName(((FitnessAppConfiguration)ApplicationStatus.getInstance().getAppConfiguration()).getLitePackageName(), "com.dradatro.android.pushup.service.impl.DatabaseShareService");
            ResolveInfo resolveInfo = getPackageManager().resolveService(intent, 0);
            // A null result means no matching service resolved, for example when the lite package
            // is absent, so the usual delayed message and stage load follow.
            if(resolveInfo != null)
            {
                boolean packageFound = true;
                try
                {
                    getPackageManager().getPackageInfo(resolveInfo.serviceInfo.packageName, PackageManager.GET_SIGNATURES);
                }
                catch(PackageManager.NameNotFoundException ex)
                {
                    Log2.debug("fitnessApps", "Splashscreen::onResume - package name not found", ex);
                    // Every failure branch does the same two steps as the normal path. Only a
                    // successful bind skips them here.
                    splashHandler.sendEmptyMessageDelayed(1, 500L);
                    proceedToNextScreen();
                    packageFound = false;
                }
                if(packageFound)
                {
                    try
                    {
                        databaseShareConnection = new DatabaseShareConnection(this);
                        bindService(intent, databaseShareConnection, Context.BIND_AUTO_CREATE);
                    }
                    catch(Exception ex)
                    {
                        try
                        {
                            // Tries to release a partly made binding. A failure here is only
                            // logged, and the finally block still runs the fallback steps.
                            unbindService(databaseShareConnection);
                        }
                        catch(Exception ex2)
                        {
                            Log2.debug("fitnessApps", "Splashscreen::onResume - exception while unbinding database share service", ex);
                        }
                        finally
                        {
                            Log2.debug("fitnessApps", "Splashscreen::onResume - exception while binding database share service", ex);
                            splashHandler.sendEmptyMessageDelayed(1, 500L);
                            proceedToNextScreen();
                        }
                    }
                }
            }
            else
            {
                Log2.debug("fitnessApps", "Splashscreen::onResume - resolveInfo == null");
                splashHandler.sendEmptyMessageDelayed(1, 500L);
                proceedToNextScreen();
            }
        } else
        {
            splashHandler.sendEmptyMessageDelayed(1, 500L);
            proceedToNextScreen();
        }
        // Runs on every branch above, whether or not the bind worked.
        ServerClient.registerDeviceInfo(DeviceInfo.getInstance(), new SyncCallback(this));
        User userSettings = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // A Dradatro login resends email and password, and a Facebook login resends the access
        // token. Other login kinds send nothing.
        if(userSettings.isUserLoggedIn())
            if(userSettings.isDradatroLogin())
            {
                String mail = userSettings.email.get().toString();
                String password = userSettings.password.get().toString();
                ServerClient.sendRequest(LoginRequestFactory.createLoginRequest(mail, password));
            } else
            if(userSettings.isFacebookLogin())
            {
                ServerClient.sendFacebookRequest(LoginRequestFactory.createFacebookLoginRequest(userSettings.fbAccessToken.get()));
            }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, when onPostCreate is called.
        CommonInitializer.initialize();
    }

    final void proceedToNextScreen()
    {
        // Passes this activity and the database to a StageLoadCallback, which receives the result
        // of loadStage.
        PushUpDatabase db = PushUpDatabase.getInstance(getApplicationContext());
        db.loadStage(this, new StageLoadCallback(this, db));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);
    }


}
