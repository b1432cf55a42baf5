// Stands in for the content server's account actions: nickname and password changes, phone verification codes and phone binding, kept per session.
package com.pelnevex.contentserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class AccountAnswers {

    private static final int SUCCESS = 10000;

    /** Nickname, password (as the app encrypts it) and bound phone of each session. */
    private static final Map<String, String> sNames = new HashMap<String, String>();
    private static final Map<String, String> sPasswords = new HashMap<String, String>();
    private static final Map<String, String> sPhones = new HashMap<String, String>();
    /** The gender (0 not set, 1 male, 2 female) each session gave itself. */
    private static final Map<String, Integer> sGenders = new HashMap<String, Integer>();
    /** The verification code last sent to each phone number. */
    private static final Map<String, String> sCodes = new HashMap<String, String>();
    private static final Random sRandom = new Random();

    private AccountAnswers() {
    }

    /** The requests answered here; the personal page only for a session whose name was changed. */
    static synchronized boolean serves(String path, Map<String, String> params) {
        String act = params.get("act");
        String qt = params.get("qt");
        if ("6015".equals(act)) {
            return true;
        }
        if ("7001".equals(act)) {
            return "33".equals(params.get("acttype")) || "34".equals(params.get("acttype"));
        }
        if (path.contains("shakeshareservice")) {
            return "3001".equals(qt);
        }
        if (path.contains("accountinfoservice") && "2001".equals(qt)) {
            return true;
        }
        return path.contains("personalcenter") && "1001".equals(qt) && sNames.containsKey(session(params));
    }

    static String type(String path) {
        return path.contains("shakeshareservice") ? "text/xml; charset=utf-8" : "application/octet-stream";
    }

    static synchronized byte[] answer(ContentServerStandIn server, String path, Map<String, String> params) {
        String act = params.get("act");
        if ("6015".equals(act)) {
            return editAccount(params);
        }
        if ("7001".equals(act)) {
            return "33".equals(params.get("acttype")) ? sendCode(params) : bindPhone(params);
        }
        if (path.contains("shakeshareservice")) {
            return uploadName(params);
        }
        if (path.contains("accountinfoservice") && "2001".equals(params.get("qt"))) {
            return changePassword(params);
        }
        return server.personal(session(params));
    }

    /** The code the server last sent to the phone, as its text message would carry it. */
    public static synchronized String sentCode(String phone) {
        return sCodes.get(phone);
    }

    /** The phone bound to the session, or null. */
    public static synchronized String boundPhone(String session) {
        return sPhones.get(session);
    }

    /** The reader's name of a session: its nickname, else "Guest", as its personal page says. */
    static String name(String session) {
        String name = nameOf(session);
        return name == null || name.isEmpty() ? "Guest" : name;
    }

    private static String session(Map<String, String> params) {
        String session = params.get("sessionid");
        return session == null ? "" : session;
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** act=6015: a new nickname, and a new password when one is given. */
    private static byte[] editAccount(Map<String, String> params) {
        String name = param(params, "newnickname");
        if (name.isEmpty()) {
            return modifyAnswer("6015", false, "The nickname may not be empty.");
        }
        sNames.put(session(params), name);
        String password = param(params, "newpsw");
        if (!password.isEmpty()) {
            sPasswords.put(session(params), password);
        }
        return modifyAnswer("6015", true, "");
    }

    /** AccountInfoService qt=2001: the old password must match the kept one, if there is one. */
    private static byte[] changePassword(Map<String, String> params) {
        String kept = sPasswords.get(session(params));
        if (kept != null && !kept.equals(param(params, "oldpsw"))) {
            return modifyAnswer("2001", false, "The old password is wrong.");
        }
        sPasswords.put(session(params), param(params, "newpsw"));
        return modifyAnswer("2001", true, "");
    }

    /** The nickname a session gave itself, else the one it signed in under, else null. */
    static synchronized String nameOf(String session) {
        String name = sNames.get(session);
        return name != null ? name : com.pelnevex.book.zone.sessionmanage.task.SignInServer.nickname(session);
    }

    /** The gender a session gave itself, 0 when it gave none. */
    public static synchronized int gender(String session) {
        Integer gender = sGenders.get(session);
        return gender == null ? 0 : gender;
    }

    /** ShakeShareService qt=3001: the profile upload, of which the nickname and the gender sent are kept. */
    private static byte[] uploadName(Map<String, String> params) {
        String name = param(params, "nkname");
        String xml;
        if (name.isEmpty() && (params.containsKey("nkname") || !params.containsKey("sexy"))) {
            xml = "<root><resultState><code>1</code><errorList><error>The nickname may not be empty.</error>"
                    + "</errorList></resultState></root>";
        } else {
            if (!name.isEmpty()) {
                sNames.put(session(params), name);
            }
            if (params.containsKey("sexy")) {
                sGenders.put(session(params), Integer.parseInt(param(params, "sexy")));
            }
            xml = "<root><resultState><code>0</code></resultState></root>";
        }
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
    }

    /** act=7001 acttype=33: sends a new code to an 11-digit mobile number starting with 1. */
    private static byte[] sendCode(Map<String, String> params) {
        String phone = param(params, "mobile");
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("7001").writeString("account").writeInt(0);
        if (!phone.matches("1\\d{10}")) {
            w.writeInt(-2).writeString("Not a mobile number: " + phone).writeInt(0);
        } else {
            String code = String.format(Locale.ROOT, "%04d", sRandom.nextInt(10000));
            sCodes.put(phone, code);
            w.writeInt(1).writeString("A code was sent to " + phone + ".").writeInt(60);
        }
        w.end();
        return w.finish();
    }

    /** act=7001 acttype=34: binds the phone to the session when the code is the one sent to it. */
    private static byte[] bindPhone(Map<String, String> params) {
        String phone = param(params, "mobilephone");
        String sent = sCodes.get(phone);
        boolean ok = sent != null && sent.equals(param(params, "checkcode"));
        if (ok) {
            sCodes.remove(phone);
            sPhones.put(session(params), phone);
        }
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("7001").writeString("account").writeInt(0);
        w.writeInt(ok ? 1 : 0).writeString(ok ? "" : "The verification code is wrong.");
        w.writeInt(0).writeString(ok ? phone + " is bound to the account." : "");
        w.end();
        return w.finish();
    }

    private static byte[] modifyAnswer(String action, boolean ok, String message) {
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString(action).writeString("account").writeInt(0);
        w.writeInt(ok ? 1 : 0).writeString(message);
        w.end();
        return w.finish();
    }
}
