/*
 * A fragment that shows elapsed seconds while a timer runs. A Handler tick, posted when the
 * fragment resumes and removed when it pauses, redraws the text every 100 ms from the shared
 * running flag and startTime. start sets both and reveals the view; stop clears running and hides
 * it. start needs the view from onCreateView, while stop works without it.
 */
package com.valravio.library.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valravio.android.R;

/**
 * Shows the seconds since start, to a tenth (R.id.timer in timerView), while running. The view is
 * hidden until start and after stop.
 */
public class TimerFragment extends Fragment {

    public boolean running = false;

    /**
     * System.currentTimeMillis() at start.
     */
    public long startTime;

    public View timerView;

    private final Handler handler = new Handler();

    /**
     * Every 100 ms while the fragment is resumed, shows the time if running.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Elapsed milliseconds over 1000f give seconds, so 2340 ms shows as "2.3".
                showTime((System.currentTimeMillis() - startTime) / 1000f);
            }
            // Reposts itself even when stopped, so the loop lasts until onPause removes it.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView timerText = new TextView(getActivity());
        timerText.setId(R.id.timer);
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(timerText);
        // A view recreated while running is shown at once and is filled by the next tick.
        frame.setVisibility(running ? View.VISIBLE : View.GONE);
        timerView = frame;
        return timerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The single pending tick is removed in onPause, so each resume starts one loop.
        handler.post(tick);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        showTime(0.0F);
        // timerView must already exist here, so start is called only after onCreateView.
        timerView.setVisibility(View.VISIBLE);
    }

    public void stop() {
        running = false;
        if (timerView != null) {
            timerView.setVisibility(View.GONE);
        }
    }

    private void showTime(float seconds) {
        ((TextView) timerView.findViewById(R.id.timer)).setText(String.format("%.1f", seconds));
    }
}
