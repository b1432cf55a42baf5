// Stands in for the content server's reading-club answer: it keeps the club sections a device joins, posted as a multipart form.
package com.pelnevex.contentserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClubAnswers {

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;

    /** The sections each device (by its IMEI) joined. */
    private static final Map<String, List<String>> joined = new HashMap<String, List<String>>();

    private ClubAnswers() {
    }

    /** The club sections the device with this IMEI joined so far. */
    public static synchronized List<String> sectionsOf(String imei) {
        List<String> sections = joined.get(imei);
        return sections == null ? new ArrayList<String>() : new ArrayList<String>(sections);
    }

    static boolean serves(byte[] body) {
        return body.length > 0 && ReaderAnswers.formValue(body, "PYHsectionIds") != null;
    }

    /** Joins the device named by the form's "imei" part to the comma-separated sections of "PYHsectionIds". */
    static synchronized byte[] join(byte[] body) {
        String ids = ReaderAnswers.formValue(body, "PYHsectionIds");
        String imei = ReaderAnswers.formValue(body, "imei");
        if (ids.trim().isEmpty() || imei == null) {
            ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(COMMON_ERROR, "no sections or device");
            w.writeInt(0);
            return w.finish();
        }
        List<String> sections = joined.get(imei);
        if (sections == null) {
            sections = new ArrayList<String>();
            joined.put(imei, sections);
        }
        for (String id : Arrays.asList(ids.split(","))) {
            if (!id.trim().isEmpty() && !sections.contains(id.trim())) {
                sections.add(id.trim());
            }
        }
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(0);
        return w.finish();
    }
}
