/*
 * Inflates the badge layout, then reads the badge in onActivityCreated. A "_uri" parcelable takes
 * precedence; plain arguments are used only without it. On success it fills the title and state
 * views and reports the badge; without a title it reports a failure. The hosting activity must
 * implement BadgeListener, or the cast fails.
 */
package com.dradatro.android.gamification.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.pullup.lite.R;

/**
 * Shows the badge its arguments describe, from the opening intent's extras (id, title, fulfilled,
 * awardedBadgeUrl) or the query parameters of the same names of its URI ("_uri"), and tells the
 * activity, a BadgeListener, whether there was one.
 */
public class BadgeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_badge, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments become an empty bundle. Every field then falls back to its default,
        // and the title check reports a failure.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        Uri uri = arguments.getParcelable("_uri");
        // Without a URI, an absent id becomes "-1", which parses back to -1 below.
        String id = uri != null ? uri.getQueryParameter("id") : String.valueOf(arguments.getInt("id", -1));
        String title = uri != null ? uri.getQueryParameter("title") : arguments.getString("title");
        // Reads as false unless the parameter equals "true", ignoring case; a missing parameter is
        // false too.
        boolean fulfilled = uri != null ? Boolean.parseBoolean(uri.getQueryParameter("fulfilled")) : arguments.getBoolean("fulfilled");
        String url = uri != null ? uri.getQueryParameter("awardedBadgeUrl") : arguments.getString("awardedBadgeUrl");
        BadgeListener listener = (BadgeListener) getActivity();
        // The title alone decides success. A URI id that is not a number makes parseInt throw
        // here.
        if (title == null) {
            listener.onLoadFailed(id == null ? -1 : Integer.parseInt(id));
            return;
        }
        ((TextView) getView().findViewById(R.id.badge_title)).setText(title);
        ((TextView) getView().findViewById(R.id.badge_state))
                .setText(fulfilled ? R.string.badge_fulfilled : R.string.badge_unfulfilled);
        listener.onBadgeLoaded(new Badge(title, fulfilled, url));
    }
}
