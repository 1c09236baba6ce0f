/*
 * Shows a centred message icon whose enabled state and background follow SessionManager. The
 * constructor adds the icon, registers this view as a session change listener, then applies the
 * current state once. Each onChanged callback reapplies that state, and detaching from the window
 * unregisters the listener. Clicking while offline asks SessionManager to reselect a session.
 */
package com.albenix.estmeshmobile.client.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.session.SessionChangeListener;
import com.albenix.estmeshmobile.client.runtime.session.SessionManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

public final class StatusButton extends FrameContainer implements SessionChangeListener
{
    public StatusButton(final Context context, final int id, final ViewGroup.LayoutParams layoutParams)
    {
        super(context, id, layoutParams);

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks do nothing while online; only the offline case triggers reselection.
                if (!SessionManager.isOnline())
                    SessionManager.reselectSession();
            }
        });

        addIndicator();

        register();

        // Runs after register so the button reflects the session state at construction instead of
        // waiting for the first change.
        refreshState();
    }

    private void addIndicator()
    {
        addView(new ScaledImageView(getContext(), new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER), DrawableProvider.getMessageIcon(getContext())));
    }

    private void register()
    {
        SessionManager.addChangeListener(this);
    }

    private void unregister()
    {
        SessionManager.removeChangeListener(this);
    }

    private void refreshState()
    {
        // Enabled only when at least one session is known; an empty map disables the button.
        setEnabled(SessionManager.getSessionsById().size() > 0);

        // Flash the background while offline with a session waiting to be picked
        if (!SessionManager.isOnline() && SessionManager.hasPendingSession())
        {
            final int from = Color.TRANSPARENT;
            final int to = ColorPalette.red;
            // The animation runs once plus four repeats, each fading from transparent to red over
            // 250 ms, so the flash lasts about 1.25 s.
            final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
            colorAnimation.setDuration(250);
            colorAnimation.setRepeatCount(4);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(final ValueAnimator animator)
                {
                    setBackgroundColor((Integer)animator.getAnimatedValue());
                }
            });
            colorAnimation.start();
        }
        else
            setBackground(null);
    }

    @Override
    public void onChanged()
    {
        refreshState();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // After this, session changes no longer call onChanged on this detached view.
        unregister();
    }
}
