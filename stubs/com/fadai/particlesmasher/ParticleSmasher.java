// Replacement for ParticleSmasher (com.fadai.particlesmasher is not served): bursts a view into small squares drawn
// over the activity and hides it; reShowView shows it again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    final Activity activity;

    public ParticleSmasher(Activity activity) {
        this.activity = activity;
    }

    public SmashAnimator with(View view) {
        return new SmashAnimator(this, view);
    }

    public void reShowView(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
