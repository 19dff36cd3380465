/*
 * Starts the app once per process: it wires the shared singletons (voice language provider,
 * settings, application status, view model), configures and starts the web service client, and
 * sets up the image loader with a disk cache. It then applies launch-count and installed-version
 * checks that persist through the settings view model, and only starts analytics after the base
 * class has been created. Order matters because later steps read state that earlier steps set up:
 * for example, the app configuration must exist before the server client gets its key and variant.
 */
package com.dradatro.android.pushup.pro;

import android.annotation.TargetApi;
import com.elnetec.android.app.Application;
import android.content.pm.PackageManager;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppInfo;
import com.dradatro.android.common.util.device.DeviceInfo;
import com.dradatro.android.common.util.InternalDiskCache;
import com.dradatro.android.common.util.StorageUtil;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.util.settings.SettingsInitializer;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.contentProvider.VoiceFeedbackLanguageProvider;
import com.dradatro.android.pushup.tracking.Analytics;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.web.LoginRequestFactory;
import com.dradatro.android.webservice.ServerClient;

import gueei.binding.Binder;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "debug.android@acmefit.example")
public class DradatroPushUpApplication extends Application {

    @Override
    @TargetApi(9)
    public void onCreate() {
        // Created first with the application context so that later calls to the provider,
        // including the one in updateVoiceFeedbackLanguages, find it ready.
        VoiceFeedbackLanguageProvider.getInstance(this);

        // Settings must be initialized before the start count, unit system and installed version
        // are read or written below.
        SettingsInitializer.initializeSetting(this);

        ApplicationStatus applicationStatus = ApplicationStatus.getInstance();
        applicationStatus.init(this);

        PushUpViewModel.getInstance().setApplicationContext(this);

        // init server access
        ServerClient.initialize(
                this,
                "https://appws.acmefit.example/webapps/services",
                ProHelper.getInstance().getAppId(),
                AppInfo.getPlatform(),
                AppInfo.getPlatformVersion(),
                AppInfo.getDeviceName(),
                AppInfo.getVersionName(this),
                AppInfo.getVersionCode(this),
                DeviceInfo.getDeviceId(this)
        );
        // Relies on applicationStatus.init having loaded the app configuration; the next line also
        // assumes that configuration is a FitnessAppConfiguration.
        ServerClient.setAppKey(applicationStatus.getAppConfiguration().getAppKey());
        ServerClient.setAppVariant(((FitnessAppConfiguration) applicationStatus.getAppConfiguration()).getAppVariant());
        // Start is called only after the key and variant are set, so the client already carries
        // them when it runs.
        ServerClient.start();
        ProHelper.getInstance().init();

        Binder.init(this);

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        String cacheDir = StorageUtil.getCacheDirPath(this);
        DiskCache diskCache;
        // Falls back to the internal cache when no cache directory path is available or when the
        // LRU cache cannot be created.
        try {
            // At most 100 files, no size limit.
            diskCache = (cacheDir == null) ? new InternalDiskCache(this) :
                    new LruDiskCache(new File(cacheDir), null, new HashCodeFileNameGenerator(), 0, 100);
        } catch (IOException e) {
            diskCache = new InternalDiskCache(this);
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).defaultDisplayImageOptions(options).diskCache(diskCache).build();
        ImageLoader.getInstance().init(config);

        Log2.init();

        int startCount = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.get();
        // A stored count of 0 marks the first launch: the unit system gets a default from the
        // device locale and an install event is sent once.
        if(startCount == 0){
            Locale locale = Locale.getDefault();

            String country = locale.getISO3Country();
            // getISO3Country returns three-letter codes, so a US or UK locale yields "USA" or
            // "GBR" and stores 2; every other country, including an empty code, stores 1.
            if(country.equalsIgnoreCase("USA") || country.equalsIgnoreCase("GBR")){
                PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().unitSystem.set(2);
            }
            else{
                PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().unitSystem.set(1);
            }

            ServerClient.sendAppEvent(LoginRequestFactory.createEventRequest("app_install", System.currentTimeMillis()), new AppInstallCallback(this));
        }

        // Incremented on every launch, so the first-launch branch never runs again once this value
        // has been saved.
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.set(startCount + 1);

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // Runs when the stored version is lower than the package versionCode, which includes
            // the first launch if the stored default is lower. The stored value is written only
            // after the languages are refreshed, so a failure there leaves it unchanged and the
            // check repeats on the next start.
            if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().installedVersion.get() < versionCode) {
                updateVoiceFeedbackLanguages();
                PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().installedVersion.set(versionCode);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // ignored
        }
        catch(Exception e){
            Log2.e("acmefitFitnessApps", "DradatroApplication::checkForVersionUpdate failed " + e.getMessage());
        }

        // Runs after all the setup above, so the base class sees the configured singletons.
        super.onCreate();

        Analytics analytics = Analytics.getInstance();
        // Analytics starts only when both the platform check and the user's session setting allow
        // it.
        if(Analytics.isEnabled(this) && PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().sessionMEnabled.get()){
            analytics.start(this);
        }
    }

    /**
     * Updates only built-in languages: each one gets the version it currently ships with and is
     * written back through the provider. Downloaded languages keep their stored version. The
     * initial-download flag is then cleared.
     */
    private void updateVoiceFeedbackLanguages() {

        List<VoiceFeedbackLanguageInfo> voiceFeedbackLanguages = VoiceFeedbackLanguageProvider.getInstance(this).getLanguageInfos();
        for (VoiceFeedbackLanguageInfo language : voiceFeedbackLanguages) {

            if (language.isBuiltIn.get()) {
               language.version.set(language.getCurrentVersionOfLanguage());
            	VoiceFeedbackLanguageProvider.getInstance(this).updateLanguageInfo(language);
            }
        }
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().voiceFeedbackInitialDownload.set(false);
    }
}
