package com.valravio.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support Fragment that shows a PreferenceScreen in a ListView, as the platform's
 * PreferenceFragment does for platform fragments. PreferenceManager's constructor and the
 * methods that set and dispatch to its screen are hidden, so they are reached by reflection.
 */
public class PreferenceListFragment extends Fragment {

    /**
     * The first request code the preferences may start activities with.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    protected PreferenceManager preferenceManager;
    protected ListView listView;
    /**
     * pendingBind: a screen is set and waits to be bound to the list. bindDone: the list exists,
     * so a newly set screen is bound through the handler (message 1).
     */
    protected boolean pendingBind;
    protected boolean bindDone;
    protected Handler handler = new PreferenceHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, Integer.TYPE);
            constructor.setAccessible(true);
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingBind) bindListView();
        bindDone = true;
        // Message 2 offers focus to the list once it is laid out.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch("dispatchActivityStop");
    }

    @Override
    public void onDestroyView() {
        listView = null;
        handler.removeMessages(1);
        handler.removeMessages(2);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs preferences still show.
        dispatch("dispatchActivityDestroy");
    }

    final void bindListView() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) preferenceScreen.bind(listView);
    }

    private void dispatch(String methodName) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(preferenceManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    protected PreferenceScreen getPreferenceScreen() {
        try {
            Method getPreferenceScreen = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            getPreferenceScreen.setAccessible(true);
            return (PreferenceScreen) getPreferenceScreen.invoke(preferenceManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A changed screen is bound at once if the list exists, else when it is made.
     */
    protected void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        try {
            Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            setPreferences.setAccessible(true);
            boolean changed = (Boolean) setPreferences.invoke(preferenceManager, preferenceScreen);
            if (changed && preferenceScreen != null) {
                pendingBind = true;
                if (bindDone && !handler.hasMessages(1)) handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the XML resource and adds its preferences to the current screen.
     */
    protected void addPreferencesFromResource(int preferencesResId) {
        try {
            Method inflateFromResource = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, Integer.TYPE, PreferenceScreen.class);
            inflateFromResource.setAccessible(true);
            setPreferenceScreen((PreferenceScreen) inflateFromResource.invoke(preferenceManager, getActivity(), preferencesResId, getPreferenceScreen()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Preference findPreference(CharSequence key) {
        if (preferenceManager == null) return null;
        return preferenceManager.findPreference(key);
    }
}
