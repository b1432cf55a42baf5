package com.pelnevex.book;

/** Gives back the system settings after a pause (see BaseActivity.resumeOrgSet). */
final class ResumeOrgSetTask implements Runnable {
    final BaseActivity activity;
    private final boolean serviceRunning;

    ResumeOrgSetTask(BaseActivity activity, boolean serviceRunning) {
        this.activity = activity;
        this.serviceRunning = serviceRunning;
    }

    @Override
    public void run() {
        activity.resumeOrgSet(serviceRunning);
    }
}
