/*
 * Waits for two independent signals, a delayed runnable on the main looper and a NewsPackageMarker
 * arriving on the Otto bus, and tracks them with the finished and delayElapsed flags so that
 * whichever signal comes second calls startMainActivity. The bus subscription lasts only from
 * onResume to onPause, so this fragment does not receive a marker posted while it is paused. The
 * target activity class and the bus are written into the fields by the members injector.
 */
package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.news.NewsPackageMarker;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;

import timber.log.Timber;

/**
 * Splash screen fragment. It starts the bootstrap service and starts the main activity as soon as
 * the NewsPackageMarker is received and the minimum duration of the splash-screen has elapsed.
 */
public class BootstrapActivityFragment extends dagger.android.support.DaggerFragment
{
    /**
     * Activity to open after the splash; when null, startMainActivity logs an error instead of
     * navigating.
     */
    Class<? extends Activity> mainActivityClass;

    Bus eventBus;

    /**
     * Set when the marker arrives before the minimum display time has passed, so the runnable
     * knows to navigate.
     */
    protected boolean finished;

    /**
     * Set when the minimum display time passes before the marker arrives, so bootstrapFinished
     * knows to navigate.
     */
    protected boolean delayElapsed;


    public BootstrapActivityFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_bootstrap, container, false);
    }


    /**
     * Copies the splash activity's intent data and any extras into the new intent, so incoming
     * links and arguments reach the main activity. It then finishes the splash activity so that
     * Back does not return to it.
     */
    protected void startMainActivity()
    {
        Activity callingActivity = getActivity();
        if(mainActivityClass != null && callingActivity != null)
        {
            Intent intent = new Intent(callingActivity.getApplicationContext(), mainActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setData(callingActivity.getIntent().getData());
            if(getActivity().getIntent().getExtras() != null)
            {
                intent.putExtras(this.getActivity().getIntent().getExtras());
            }

            startActivity(intent);
            this.getActivity().finish();

        }
        else
        {
            Timber.e("Can't startup MainActivity because current activity is lost or returning activity is not set.");
        }
    }

    @Subscribe
    public void bootstrapFinished(NewsPackageMarker newsPackageMarker)
    {
        // If the timer has already fired, navigate now; otherwise record completion and let the
        // runnable navigate when the delay ends.
        if(delayElapsed)
        {
            startMainActivity();
        }
        else
        {
            // wait for runnable to finish before starting main activity
            finished = true;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with register in onResume, so the subscription covers only the resumed period.
        eventBus.unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Both flags are reset each time the view is created, so a recreated view starts a fresh
        // wait.
        finished = false;
        delayElapsed = false;

        // Read from an integer resource; postDelayed treats it as milliseconds.
        long minDisplayDuration = getResources().getInteger(R.integer.bootstrap_splashscreen_min_duration);

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so the flag check and any navigation run on the UI thread.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(finished)
                {
                    startMainActivity();
                }
                else
                {
                    // wait for bootstrap to finish before starting main activity
                    delayElapsed = true;
                }
            }
        }, minDisplayDuration);

        // Starts the bootstrap work whose completion this fragment waits for as a
        // NewsPackageMarker; the timer is already running at this point.
        Intent i = new Intent(getActivity(), BootstrapService.class);

        getActivity().startService(i);
    }
}
