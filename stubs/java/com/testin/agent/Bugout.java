package com.testin.agent;

import android.app.Activity;

/** Stand-in for Testin's Bugout (bug-report service, not rebuilt): shake-to-report has nothing to report to, so the switch is not kept. */
public final class Bugout {

    private Bugout() {
    }

    public static void setShakeStatus(Activity activity, boolean enabled) {
    }
}
