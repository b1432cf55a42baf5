/*
 * Share action that starts with a login check: both hooks go through handle. handle passes the
 * activity and the url to LoginChecker with a ShareLoginListener, and returns 0 at once without
 * waiting for the check.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.permission.PermissionBuilder;
import com.pelnevex.book.permission.PermissionRequest;
import com.pelnevex.book.permission.PermissionType;
import com.pelnevex.book.zone.account.LoginChecker;

public class ShareNdAction extends NdAction
{
    @Override
    public String getActionName()
    {
        return "share";
    }

    @Override
    protected int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler proxy)
    {
        return handle(ndUrl, proxy, false);
    }

    @Override
    protected int handle(final NdActionUrl ndUrl, final ActionMessageHandler handler, boolean queue)
    {
        LoginChecker loginChecker = LoginChecker.getInstance();
        loginChecker.checkLogin(getActivity(), new ShareLoginListener(this, ndUrl));

        return 0;
    }

    /**
     * Builds a location permission request for the action's activity and sends it with a
     * LocationPermissionCallback only when shouldRequest says it is still needed; otherwise
     * nothing happens.
     */
    static void requestLocationPermission(ShareNdAction action, NdActionUrl ndUrl)
    {
        PermissionBuilder builder = new PermissionBuilder(action.getActivity());
        builder.addPermission(PermissionType.LOCATION);
        PermissionRequest request = builder.build();
        if (request.shouldRequest()) {
            request.request(new LocationPermissionCallback(action, ndUrl));
        }
    }

    // Intentionally empty.
    static void doNothing()
    {
    }
}
