/*
 * Starts the local server on first use and, on every call, points the app's Google and admin API
 * base URLs at it, with the preview image path under the admin one.
 */
package com.beldenor.numbertracking;

import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.exit.services.Common;

import webreplacement.WebServices;

/** Starts the local web replacement once and points the app's settings at it. */
public final class WebReplacement {
    private static WebServices server;

    public static WebServices start() {
        if (server == null) {
            server = WebServices.start(0);
        }
        CommonUtilities.GOOGLE_API_URL = server.url() + "maps/api/";
        CommonUtilities.ADMIN_API_URL = server.url() + "appAdmin/index.php/api/";
        Common.PreviewURL = CommonUtilities.ADMIN_API_URL + "images/";
        return server;
    }
}
