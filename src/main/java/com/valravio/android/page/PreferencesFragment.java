/*
 * Preference screen hosted by PreferencesPage. onCreate inflates the prefs XML through non-public
 * PreferenceManager methods reached by reflection and installs the resulting screen. It then wires
 * the help item to an about dialog, the receive_freecall item to send its new value to the member
 * config API, and the version item to show the installed versionName. Clicks return false and
 * changes return true, so the framework's own click handling still runs and changed values are
 * stored.
 */
package com.valravio.android.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.view.ContextThemeWrapper;

import com.eoffice.network.callback.DefaultCallback;
import com.valravio.android.R;
import com.valravio.android.WtApp;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.fragment.PreferenceListFragment;
import com.valravio.android.item.MemberConfigs;

import java.lang.reflect.Method;

public final class PreferencesFragment extends PreferenceListFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    PreferencesPage preferencesPage;
    WtApp app = (WtApp) WtApp.getInstance();

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferenceManager is set by the superclass's onCreate, so it must be non-null once that
        // call returns.
        if (this.preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        } else {
            try {
                // The method is found by name and exact parameter types; setAccessible lets it be
                // invoked despite not being public.
                Method inflateFromResource = PreferenceManager.class.getDeclaredMethod("inflateFromResource", new Class[]{Context.class, Integer.TYPE, PreferenceScreen.class});
                inflateFromResource.setAccessible(true);
                PreferenceScreen prefScreen = (PreferenceScreen) inflateFromResource.invoke(this.preferenceManager, this.getActivity(), R.xml.prefs, this.getPreferenceScreen());
                Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", new Class[]{PreferenceScreen.class});
                setPreferences.setAccessible(true);
                // setPreferences reports whether the screen changed; only a real change requests a
                // bind.
                boolean changed = (Boolean) setPreferences.invoke(this.preferenceManager, new Object[]{prefScreen});
                if (changed && prefScreen != null) {
                    // pendingBind marks that the list needs binding; once the first bind is done,
                    // message 1 is sent only if none is queued, so binds are not duplicated.
                    this.pendingBind = true;
                    if (this.bindDone && !this.handler.hasMessages(1)) {
                        this.handler.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
            }

            // The host activity is cast to PreferencesPage, so any other host fails here.
            this.preferencesPage = (PreferencesPage) this.getActivity();
            this.findPreference("help").setOnPreferenceClickListener(this);
            this.findPreference("receive_freecall").setOnPreferenceChangeListener(this);

            try {
                // A NameNotFoundException only prints its trace and leaves the version summary
                // unchanged.
                this.findPreference("version").setSummary(this.app.getPackageManager().getPackageInfo(this.app.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public final boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals("help")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), R.style.AppTheme));
            builder.setTitle(R.string.about_msg_title);
            builder.setMessage(Html.fromHtml(this.getResources().getString(R.string.about_msg)));
            builder.setPositiveButton("Ok", null);
            builder.show();
        }

        // Returning false leaves the click unconsumed, so the preference's default click behavior
        // still runs after the dialog opens.
        return false;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (key.equals("receive_freecall")) {
            // The new value is sent in string form; a Boolean true goes out as "true".
            ApiServiceFactory.createApi(MemberConfigs.RestAPI.class).setConfig(key, newValue.toString(), new DefaultCallback());
        }

        // Returning true stores the new value right away without waiting for the server's reply.
        return true;
    }
}
