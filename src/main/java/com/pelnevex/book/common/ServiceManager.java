/*
 * Process-wide helper that starts, binds, unbinds and stops services by class, using a scan of
 * running services to decide whether to start or stop. Binding and unbinding both go through the
 * application context. A connection bound by startAndBindService must therefore be released by
 * unbindService here, not through another context.
 */
package com.pelnevex.book.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.pelnevex.book.ApplicationInit;

import java.util.List;

public class ServiceManager {

    private ActivityManager activityManager;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static ServiceManager instance;

    private ServiceManager() {
        this.activityManager = (ActivityManager) ApplicationInit.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    public final boolean stopService(Context context, Class<?> service) {
        return stopServiceIfRunning(context, service, false);
    }

    public final boolean stopServiceIfRunning(Context context, Class<?> service, boolean insurance) {
        checkArguments(context, service);
        boolean isRunning = isServiceRunning(service);
        // With insurance true, stopService is sent even when the scan did not find the service;
        // the result is whatever Context.stopService reports.
        if (isRunning || insurance) {
            return context.stopService(new Intent(ApplicationInit.appContext, service));
        }
        return false;
    }

    public final boolean startAndBindService(Context context, Class<?> service,
            ServiceConnection connection) {
        checkArguments(context, service);
        checkArguments(context, service);
        // Starting the service before binding keeps it alive after the last unbind, until it is
        // stopped; an already running service is only bound.
        if (!isServiceRunning(service)) {
            context.startService(new Intent(ApplicationInit.appContext, service));
        }
        Intent intent = new Intent(ApplicationInit.appContext, service);
        // Returns the bindService result, not whether the start succeeded.
        return ApplicationInit.appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public final boolean unbindService(Context context, Class<?> service,
            ServiceConnection connection, boolean stoped) {
        checkArguments(context, service);
        ApplicationInit.appContext.unbindService(connection);
        // Passing stoped true also stops the service, but only if the running-service scan still
        // finds it.
        if (stoped) {
            return stopServiceIfRunning(context, service, false);
        }
        return false;
    }

    private boolean isServiceRunning(Class<?> service) {
        if (service == null) {
            throw new NullPointerException("service is null");
        }
        if (service == null) {
            throw new NullPointerException("service is null");
        }
        List<ActivityManager.RunningServiceInfo> runningServices =
                activityManager.getRunningServices(64);
        if (runningServices == null || runningServices.isEmpty()) {
            return false;
        }
        String serviceName = service.getName();
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            // Matched by comparing the fully qualified class name with each running service's
            // component class.
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    private static void checkArguments(Context context, Class<?> service) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        if (service == null) {
            throw new NullPointerException("service is null");
        }
    }

}
