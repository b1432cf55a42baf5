// Stands in for the content server's colour-scheme list (GetResourceData qt=1001&stp=1) and the scheme files it names.
package com.pelnevex.contentserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ColorSchemeAnswers {

    /** The schemes offered: name, text colour, background colour. */
    static final String[][] SCHEMES = {
            {"Sea", "1a2b3c", "d0e8f0"},
            {"Sand", "3c2f1e", "efe2c4"},
            {"Forest", "1e3320", "cfe3c8"},
    };

    private ColorSchemeAnswers() {
    }

    /**
     * Whether the request is the scheme list or a scheme file. The list shares qt=1001 with the
     * account answer; it is the resource-data path with stp=1 that tells them apart.
     */
    static boolean asks(String lowerPath, Map<String, String> params) {
        return lowerPath.startsWith("/colorscheme/") || lowerPath.contains("getresourcedata")
                && "1001".equals(params.get("qt")) && "1".equals(params.get("stp"));
    }

    static String type(String lowerPath) {
        return lowerPath.startsWith("/colorscheme/") ? "application/zip" : "text/xml; charset=utf-8";
    }

    /** The list (at most ps schemes) or the named scheme's file; an unknown scheme has an empty body. */
    static byte[] answer(ContentServerStandIn server, String path, Map<String, String> params) {
        if (path.startsWith("/colorscheme/")) {
            String name = path.substring(13).replace(".zip", "");
            for (String[] scheme : SCHEMES) {
                if (scheme[0].equalsIgnoreCase(name)) {
                    return file(scheme);
                }
            }
            return new byte[0];
        }
        int ps;
        try {
            ps = Integer.parseInt(params.get("ps"));
        } catch (RuntimeException e) {
            ps = SCHEMES.length;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>"
                + "<resultState><code>0</code></resultState><data>");
        for (int i = 0; i < SCHEMES.length && i < ps; i++) {
            String name = SCHEMES[i][0];
            xml.append("<item><name>").append(name).append("</name><preview>").append(server.baseUrl())
                    .append("poster/scheme-").append(name.toLowerCase()).append(".png</preview><downloadurl>")
                    .append(server.baseUrl()).append("colorscheme/").append(name.toLowerCase())
                    .append(".zip</downloadurl></item>");
        }
        return xml.append("</data></root>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A scheme's file: a zip holding its colours. */
    private static byte[] file(String[] scheme) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(scheme[0] + ".xml"));
            zip.write(("<scheme name=\"" + scheme[0] + "\" textcolor=\"" + scheme[1] + "\" background=\""
                    + scheme[2] + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
