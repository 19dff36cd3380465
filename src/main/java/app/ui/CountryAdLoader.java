/*
 * Picks an ad provider for the device's network country and falls back through that country's list
 * in order. A call to load that comes before the provider map is set is parked, with the activity
 * held weakly and the wrapped listener kept, until onProvidersLoaded stores the map and replays
 * it. An error from a provider advances providerIndex and tries the next one. Running out of
 * providers reaches the caller as -101. providerIndex is instance state, and each new load resets
 * it to the first provider.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class CountryAdLoader {
   /**
    * Keys are the country codes returned by getNetworkCountryIso, plus "*" as the fallback list
    * for countries with no entry.
    */
   protected Map<String, List<AdProvider>> providersByCountry;

   boolean providersLoaded;
   protected Context appContext;

   /**
    * Only set while a request is parked; the weak reference lets a parked request lapse if the
    * activity is collected.
    */
   WeakReference<Activity> activityRef;
   AdLoadListener pendingListener;

   boolean pendingRequest;
   private int providerIndex;

   public CountryAdLoader(Context context) {
      providerIndex = 0;
      providersLoaded = false;
      appContext = context.getApplicationContext();
   }

   // stores the loaded providers and serves a request that came in before they were ready
   final void onProvidersLoaded(Map<String, List<AdProvider>> providers) {
      providersLoaded = true;
      providersByCountry = providers;
      if (pendingRequest) {
         pendingRequest = false;
         // The replay is dropped silently if the activity has been collected or no listener was
         // parked.
         Activity activity = activityRef.get();
         AdLoadListener listener = pendingListener;
         if (activity != null && listener != null) {
            loadForCountry(activity, listener);
         }
      }
   }

   public synchronized final void load(final Activity activity, final AdLoadListener listener) {
      // The wrapper passes itself to loadForCountry, so retries stay wrapped. -200 means the list
      // is exhausted and is reported as -101; any other code counts as a failure of the current
      // provider.
      final AdLoadListener wrapper = new AdLoadListener() {
         @Override
         public void onProvider(AdProvider provider) {
            listener.onProvider(provider);
         }

         @Override
         public void onError(int code, String txt, Exception ex) {
            if (code == -200) {
               listener.onError(-101, txt, ex);
            } else {
               providerIndex++;
               loadForCountry(activity, this);
            }
         }
      };
      // A new request always starts from the first provider, even if an earlier one had advanced
      // the index.
      providerIndex = 0;
      if (providersLoaded) {
         pendingRequest = false;
         activityRef = null;
         pendingListener = null;
         loadForCountry(activity, wrapper);
      } else {
         // Only one request is parked: a second early call replaces the first one's activity and
         // listener.
         pendingRequest = true;
         activityRef = new WeakReference<>(activity);
         pendingListener = wrapper;
      }
   }

   final void loadForCountry(Activity activity, AdLoadListener listener) {
      final String countryCode = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
      // With no matching country and no "*" entry, the listener gets -200 as for an empty list.
      if (providersByCountry.containsKey(countryCode)) {
         tryProviders(providersByCountry.get(countryCode), activity, listener);
      } else if (providersByCountry.containsKey("*")) {
         tryProviders(providersByCountry.get("*"), activity, listener);
      } else {
         listener.onError(-200, "no more providers", new Exception("no more providers"));
      }
   }

   private void tryProviders(List<? extends AdProvider> providers, Activity activity, AdLoadListener listener) {
      // Resuming at providerIndex skips providers that already failed. With [A, B, C], A failing
      // sets the index to 1 and B loads; C failing sets it to 3, the loop is skipped, and -200
      // goes out.
      for (int i = providerIndex; i < providers.size(); i++) {
         AdProvider provider = providers.get(i);

         if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT) {
            // The index is recorded before loading so that the wrapper's increment on failure
            // moves past exactly this provider.
            providerIndex = i;
            provider.load(activity, listener);
            return;
         }
      }
      listener.onError(-200, "no more providers", new Exception("no more providers"));
   }

   public abstract Map<String, List<AdProvider>> getProviderMap();

   public interface AdLoadListener {
      void onProvider(AdProvider provider);

      void onError(int code, String txt, Exception ex);
   }
}
