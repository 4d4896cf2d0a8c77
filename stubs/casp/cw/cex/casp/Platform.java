/*
 * Stand-in for the native CASP library and the platform server behind it: the platform's data
 * (accounts, unregistered devices, each account's vehicle) and its account operations.
 */
package cw.cex.casp;

import cw.cex.integrate.KeyValuePair;
import cw.cex.logical.TransferableData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The platform's data, loaded from stubs/casp/platform.json (or the file named by -Dcasp.data) on
 * first use and kept in memory for the run; requests that change the platform change only this
 * copy. reset() drops it, so the next use loads the file afresh.
 */
public class Platform {

    private static JSONObject data;
    private static final List<ShadowConnectionDirector> directors = new ArrayList<ShadowConnectionDirector>();
    private static final Map<String, String> sms = new HashMap<String, String>();
    private static final Map<String, String> servers = new HashMap<String, String>();
    private static int lastSession = 1000;
    private static final Random random = new Random();

    public static synchronized JSONObject data() {
        if (data == null) {
            try {
                File f = new File(System.getProperty("casp.data", "stubs/casp/platform.json"));
                data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("platform data", e);
            }
        }
        return data;
    }

    /** Forgets the in-memory data, the directors and the text messages sent. */
    public static synchronized void reset() {
        data = null;
        directors.clear();
        sms.clear();
        servers.clear();
    }

    /** The operator's push: queues a copy of the packet to every director logged in as user. */
    public static int push(String user, TransferableData packet) {
        List<ShadowConnectionDirector> all;
        synchronized (Platform.class) {
            all = new ArrayList<ShadowConnectionDirector>(directors);
        }
        int n = 0;
        for (ShadowConnectionDirector d : all) {
            if (d.isLoggedInAs(user)) {
                d.queue(new TransferableData(packet));
                n++;
            }
        }
        return n;
    }

    /** The operator's view of a login of user on another phone: the directors logged in as user are put out (state 8). */
    public static void loginElsewhere(String user) {
        List<ShadowConnectionDirector> all;
        synchronized (Platform.class) {
            all = new ArrayList<ShadowConnectionDirector>(directors);
        }
        for (ShadowConnectionDirector d : all) {
            d.loggedInElsewhere(user);
        }
    }

    /** The last text message the platform sent to that phone, or null. */
    public static synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    /** The server address, "ip:port", that the last login of that user was sent to, or null. */
    public static synchronized String lastServer(String user) {
        return servers.get(user);
    }

    static synchronized void loggingIn(String user, String server) {
        servers.put(user, server);
    }

    static synchronized void addDirector(ShadowConnectionDirector d) {
        if (!directors.contains(d)) {
            directors.add(d);
        }
    }

    static synchronized int newSession() {
        return ++lastSession;
    }

    /** The account whose login name or phone number is name, or null. */
    static synchronized JSONObject account(String name) {
        JSONArray accounts = data().optJSONArray("accounts");
        for (int i = 0; name != null && !name.equals("") && i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (name.equals(a.optString("user")) || name.equals(a.optString("phone", null))) {
                return a;
            }
        }
        return null;
    }

    static synchronized boolean passwordMatches(JSONObject a, String md5) {
        String stored = a.has("passwordMd5") ? a.optString("passwordMd5") : md5(a.optString("password"));
        return stored.equalsIgnoreCase(md5 == null ? "" : md5);
    }

    /** 113: 0 changed, 1 old password wrong. */
    static synchronized TransferableData changePassword(JSONObject a, String oldMd5, String newMd5) {
        int result = 1;
        if (passwordMatches(a, oldMd5) && newMd5 != null && !newMd5.equals("")) {
            put(a, "passwordMd5", newMd5.toLowerCase());
            a.remove("password");
            result = 0;
        }
        return packet(113, new KeyValuePair[] {kvp(0, result)});
    }

    /** 115: 0 registered, 1 device already registered, 2 device not found, 3 failed. */
    static synchronized TransferableData register(String deviceID, String iccid) {
        int result = 2;
        String user = "";
        String password = "";
        JSONArray accounts = data().optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (a.optJSONObject("vehicle").optString("deviceId").equalsIgnoreCase(deviceID)) {
                result = 1;
                user = a.optString("user");
            }
        }
        // A device once registered is found among the accounts first, so it stays in this list.
        JSONArray devices = data().optJSONArray("devices");
        for (int i = 0; result == 2 && i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            JSONObject v = d.optJSONObject("vehicle");
            if (v.optString("deviceId").equalsIgnoreCase(deviceID)) {
                if (!v.optString("iccid").equalsIgnoreCase(iccid)) {
                    result = 3;
                } else {
                    result = 0;
                    user = d.optString("user");
                    password = String.format("%06d", random.nextInt(1000000));
                    put(d, "password", password);
                    accounts.put(d);
                }
            }
        }
        return packet(115, new KeyValuePair[] {kvp(0, result)}, kvp(1, user), kvp(2, password));
    }

    /**
     * 145: 0 password reset and sent by text message, 2 account not found, 3 plate not found,
     * 4 phone does not match (with the registered phone, masked).
     */
    static synchronized TransferableData findPassword(String plateNum, String phoneNum, String accountName) {
        JSONObject found = null;
        JSONArray accounts = data().optJSONArray("accounts");
        for (int i = 0; plateNum != null && i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (a.optJSONObject("vehicle").optString("plate").equalsIgnoreCase(plateNum.trim())) {
                found = a;
            }
        }
        if (accountName != null && !accountName.equals("") && account(accountName) == null) {
            return packet(145, new KeyValuePair[] {kvp(0, 2)});
        }
        if (found == null) {
            return packet(145, new KeyValuePair[] {kvp(0, 3)});
        }
        String phone = found.optString("phone");
        if (phoneNum == null || !phone.equals(phoneNum.trim())) {
            String masked = phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
            return packet(145, new KeyValuePair[] {kvp(0, 4)}, kvp(1, masked));
        }
        String password = String.format("%06d", random.nextInt(1000000));
        put(found, "password", password);
        found.remove("passwordMd5");
        sms.put(phone, password);
        return packet(145, new KeyValuePair[] {kvp(0, 0)});
    }

    /** 65: VIN, plate, manufacture date and device id, with their two-byte keys. */
    static TransferableData basicInfo(JSONObject vehicle) {
        return packet(65, new KeyValuePair[0],
                kvp(0xA003, vehicle.optString("vin")), kvp(0xA002, vehicle.optString("plate")),
                kvp(0xA006, vehicle.optString("manufactureDate")), kvp(0xA005, vehicle.optString("deviceId")));
    }

    public static TransferableData packet(int command, KeyValuePair[] fixed, KeyValuePair... variable) {
        TransferableData t = new TransferableData();
        t.mCommandWord = (short) command;
        t.mFixedKVPs = fixed;
        t.mVariableKVPs = variable;
        return t;
    }

    /** A pair with a one-byte key, or a two-byte key above 0xFF, and a 4-byte big-endian int. */
    public static KeyValuePair kvp(int key, int value) {
        KeyValuePair kv = key(key);
        kv.setValue(value);
        return kv;
    }

    /** A pair with a one-byte key, or a two-byte key above 0xFF, and UTF-8 text. */
    public static KeyValuePair kvp(int key, String value) {
        KeyValuePair kv = key(key);
        kv.setValue((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        return kv;
    }

    private static KeyValuePair key(int key) {
        KeyValuePair kv = new KeyValuePair();
        if (key > 0xFF) {
            kv.setKey((short) key);
        } else {
            kv.setKey((byte) key);
        }
        return kv;
    }

    public static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
