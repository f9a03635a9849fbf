package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d.h.a.b_2;
import d.h.a.h_2;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.news.NewsPackageMarker;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;

/**
 * Splash screen fragment. It starts the bootstrap service and starts the main activity as soon as
 * the NewsPackageMarker is received and the minimum duration of the splash-screen has elapsed.
 */
public class BootstrapActivityFragment extends dagger.android.support.f_2
{
    Class<? extends Activity> mainActivityClass;

    b_2 eventBus;

    protected boolean finished;

    protected boolean delayElapsed;


    public BootstrapActivityFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_bootstrap, container, false);
    }


    protected void startMainActivity()
    {
        Activity callingActivity = r();
        if(mainActivityClass != null && callingActivity != null)
        {
            Intent intent = new Intent(callingActivity.getApplicationContext(), mainActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setData(callingActivity.getIntent().getData());
            if(r().getIntent().getExtras() != null)
            {
                intent.putExtras(this.r().getIntent().getExtras());
            }

            startActivity(intent);
            this.r().finish();

        }
        else
        {
            l.a.a.d("Can't startup MainActivity because current activity is lost or returning activity is not set.");
        }
    }

    @h_2
    public void bootstrapFinished(NewsPackageMarker newsPackageMarker)
    {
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
        eventBus.l(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        eventBus.j(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        finished = false;
        delayElapsed = false;

        long minDisplayDuration = getResources().getInteger(R.integer.bootstrap_splashscreen_min_duration);

        Handler handler = new Handler(Looper.getMainLooper());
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

        Intent i = new Intent(r(), BootstrapService.class);

        r().startService(i);
    }
}
