/*
 * Stand-in for the native CASP library and the platform server behind it: the vehicle's requests
 * (queries, history, fortify, rescue, navigation, calibration, business), answered from the
 * account's "vehicle" object in the platform data, and the pushes of the platform's operator.
 */
package cw.cex.casp;

import cw.cex.integrate.CarMaintainingData;
import cw.cex.integrate.KeyValuePair;
import cw.cex.logical.TransferableData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Each Native… method stands for the native of the same name, for a director logged in with that
 * vehicle; replies go to out, and the return value is the native's. Record times in the data are
 * a day ("day", days from today) and a local time of day; the platform sends them in UTC.
 */
public class VehiclePackets {

    /** Records (or day entries) per page of a paged reply. */
    private static final int PAGE = 6;
    private static final long DAY = 24L * 3600 * 1000;
    private static final String UTC = "yyyy-MM-dd HH:mm:ss";
    private static final String DEVICE = "yyMMddHHmmss";
    private static final String DATE = "yyyy-MM-dd";

    /** 99: the terminal's status; its armed bit (0x40) follows the fortify state. */
    static synchronized boolean NativeRequestDeviceStatus(JSONObject vehicle, Consumer<TransferableData> out) {
        JSONObject s = obj(vehicle, "deviceStatus");
        int flags = s.optInt("flags") & ~0x40 | (vehicle.optBoolean("fortified") ? 0x40 : 0);
        long at = System.currentTimeMillis() - s.optLong("minutesAgo") * 60000;
        out.accept(Platform.packet(99, new KeyValuePair[0], kv(1, b1(s.optInt("satellites"))),
                kv(2, b1(s.optInt("gsm"))), kv(3, b1(flags)), kv(4, str(s.optString("firmware"))),
                kv(5, i4(s.optLong("uptimeSeconds"))), kv(6, str(s.optString("module"))),
                kv(7, str(format(UTC, at, true))), kv(8, b1(s.optBoolean("cached") ? 1 : 0))));
        return true;
    }

    /**
     * 67: the last fix. The first answer gives the position of the data; each later one, while the
     * position's "route" has points left, the car has driven on to the next of them.
     */
    static synchronized boolean NativeRequestCarCoordinate(JSONObject vehicle, Consumer<TransferableData> out) {
        JSONObject p = obj(vehicle, "position");
        JSONArray route = arr(p, "route");
        int step = p.optInt("step");
        long now = System.currentTimeMillis();
        if (!p.has("fixTime")) {
            Platform.put(p, "fixTime", now - p.optLong("minutesAgo") * 60000);
        } else if (step < route.length()) {
            JSONObject next = route.optJSONObject(step);
            for (String k : new String[] {"lon", "lat", "heading", "speed"}) {
                Platform.put(p, k, next.optDouble(k, p.optDouble(k, 0)));
            }
            Platform.put(p, "step", step + 1);
            Platform.put(p, "fixTime", now);
        }
        out.accept(Platform.packet(67, new KeyValuePair[] {kv(0, b1(0)), kv(1, d8(p.optDouble("lon", 0))),
                kv(2, d8(p.optDouble("lat", 0))), kv(3, f4(p.optDouble("heading", 0))), kv(4, i2(p.optInt("precision"))),
                kv(5, f4(p.optDouble("altitude", 0))), kv(6, str(format(DEVICE, p.optLong("fixTime"), true))),
                kv(7, f4(p.optDouble("speed", 0)))}));
        return true;
    }

    /** 35: the faults not cleared, and the battery state. */
    static synchronized boolean NativeRequestFaultCodeInfo(JSONObject vehicle, Consumer<TransferableData> out) {
        List<KeyValuePair> v = new ArrayList<KeyValuePair>();
        JSONArray faults = arr(vehicle, "faults");
        for (int i = 0; i < faults.length(); i++) {
            JSONObject f = faults.optJSONObject(i);
            if (!f.has("clearedDay")) {
                v.add(kv(0, record(kv(1, str(f.optString("code"))), kv(2, str(utc(f, "day", "time"))))));
            }
        }
        v.add(kv(1, b1(vehicle.optBoolean("lowBattery") ? 1 : 0)));
        out.accept(Platform.packet(35, new KeyValuePair[0], v.toArray(new KeyValuePair[0])));
        return true;
    }

    /** 87: the cleared faults, with their clearance times, paged (total, current). */
    static synchronized boolean NativeRequestHistoryFaultCodeInfo(JSONObject vehicle, Consumer<TransferableData> out) {
        List<KeyValuePair> records = new ArrayList<KeyValuePair>();
        JSONArray faults = arr(vehicle, "faults");
        for (int i = 0; i < faults.length(); i++) {
            JSONObject f = faults.optJSONObject(i);
            if (f.has("clearedDay")) {
                records.add(kv(0, record(kv(1, str(f.optString("code"))), kv(2, str(utc(f, "day", "time"))),
                        kv(3, str(utc(f, "clearedDay", "clearedTime"))))));
            }
        }
        pages(87, records, PAGE, (total, page) -> new KeyValuePair[] {kv(0, i4(total)), kv(1, i4(page))}, out);
        return true;
    }

    /** The cached arm state is the return value; 41 brings it to the fortify screen. */
    static synchronized boolean NativeRequestFortifyState(JSONObject vehicle, Consumer<TransferableData> out) {
        boolean armed = vehicle.optBoolean("fortified");
        out.accept(Platform.packet(41, new KeyValuePair[] {kv(0, b1(armed ? 1 : 0))}));
        return armed;
    }

    static synchronized boolean NativeRequestSetFortifyState(JSONObject vehicle, Consumer<TransferableData> out, boolean setFortify) {
        Platform.put(vehicle, "fortified", setFortify);
        out.accept(Platform.packet(41, new KeyValuePair[] {kv(0, b1(setFortify ? 1 : 0))}));
        return true;
    }

    /** Records the answer to the last rescue validation, a later one replacing it; there is no reply. */
    static synchronized boolean NativeRequestRescueConfirm(JSONObject vehicle, Consumer<TransferableData> out, int confirmResult) {
        JSONArray rescues = arr(vehicle, "rescues");
        JSONObject last = rescues.optJSONObject(rescues.length() - 1);
        if (last != null) {
            Platform.put(last, "answer", confirmResult);
        }
        return true;
    }

    /** 122: the last destination the operator set; none set, no reply. */
    static synchronized boolean NativeRequestLastNaviInfo(JSONObject vehicle, Consumer<TransferableData> out) {
        JSONObject n = vehicle.optJSONObject("lastNavigation");
        if (n != null) {
            out.accept(navigation(n));
        }
        return true;
    }

    /**
     * 119 for the local days begin..end: per day the speed/fuel and speed/time curves of its trips
     * (keys 0, 1) and its summary (key 2), then per month the day scores (key 3, 0xFF for no
     * score and for days outside the range); paged (begin, end, total, current).
     */
    static synchronized boolean NativeRequestMileageFuelDataDay(JSONObject vehicle, Consumer<TransferableData> out,
            String monthBeginDate, String monthEndDate, int month) {
        long from = parse(DATE, monthBeginDate, false);
        long to = parse(DATE, monthEndDate, false);
        if (from < 0 || to < 0) {
            return false;
        }
        List<KeyValuePair> entries = new ArrayList<KeyValuePair>();
        Map<String, byte[]> scores = new TreeMap<String, byte[]>();
        List<Point> track = track(vehicle);
        Calendar c = Calendar.getInstance();
        for (c.setTimeInMillis(from); c.getTimeInMillis() <= to; c.add(Calendar.DAY_OF_MONTH, 1)) {
            int day = offset(c.getTimeInMillis());
            byte[] date = str(format(DATE, c.getTimeInMillis(), false));
            TreeMap<Integer, int[]> bins = new TreeMap<Integer, int[]>();
            for (Point pt : track) {
                int speed = pt.p.optInt("speed");
                int fuel = pt.p.optInt("fuel");
                if (pt.day == day && speed > 0) {
                    int[] b = bins.get(speed / 10 * 10);
                    if (b == null) {
                        b = new int[] {0, 0, Integer.MAX_VALUE, 0, 0};
                        bins.put(speed / 10 * 10, b);
                    }
                    b[0] += pt.interval > 0 ? pt.interval : 60;
                    if (fuel > 0) {
                        b[1] = Math.max(b[1], fuel);
                        b[2] = Math.min(b[2], fuel);
                        b[3] += fuel;
                        b[4]++;
                    }
                }
            }
            if (!bins.isEmpty()) {
                ByteBuffer sf = ByteBuffer.allocate(bins.size() * 8);
                ByteBuffer st = ByteBuffer.allocate(bins.size() * 5);
                for (Map.Entry<Integer, int[]> e : bins.entrySet()) {
                    int[] b = e.getValue();
                    if (b[4] > 0) {
                        sf.putShort(e.getKey().shortValue()).putShort((short) b[1]).putShort((short) (b[3] / b[4]))
                                .putShort((short) b[2]);
                    }
                    st.put(e.getKey().byteValue()).putInt(b[0]);
                }
                entries.add(kv(0, record(kv(0, date), kv(1, Arrays.copyOf(sf.array(), sf.position())))));
                entries.add(kv(1, record(kv(0, date), kv(1, st.array()))));
            }
            JSONObject d = find(arr(vehicle, "days"), day);
            if (d != null) {
                double km = d.optDouble("km", 0);
                int metres = (int) Math.round(km * 1000);
                ByteBuffer b = ByteBuffer.allocate(12).putShort((short) (metres / 1000))
                        .putShort((short) Math.round(d.optDouble("fuel", 0) * 100));
                for (String k : new String[] {"accel", "decel", "turn", "overRev", "mismatch", "overspeed"}) {
                    b.put((byte) d.optInt(k));
                }
                entries.add(kv(2, record(kv(0, date), kv(1, b.putShort((short) (metres % 1000)).array()))));
                if (d.has("score")) {
                    String ym = format("yyyy-MM", c.getTimeInMillis(), false);
                    byte[] s = scores.get(ym);
                    if (s == null) {
                        s = new byte[34];
                        Arrays.fill(s, 1, 32, (byte) 0xFF);
                        s[32] = (byte) (c.get(Calendar.YEAR) - 2000);
                        s[33] = (byte) (c.get(Calendar.MONTH) + 1);
                        scores.put(ym, s);
                    }
                    s[c.get(Calendar.DAY_OF_MONTH)] = (byte) d.optInt("score");
                }
            }
        }
        for (byte[] s : scores.values()) {
            entries.add(kv(3, s));
        }
        pages(119, entries, PAGE, (total, page) -> new KeyValuePair[] {kv(0, str(monthBeginDate)), kv(1, str(monthEndDate)),
                kv(2, i4(total)), kv(3, i4(page))}, out);
        return true;
    }

    /**
     * 121: the trip points from queryDate startTimeRsp to endTimeRsp (UTC; an end before the start
     * is on the next day), subs 1..16 in place; paged (date, start, end, total, current).
     */
    static synchronized boolean NativeRequestMileageFuelDataHour(JSONObject vehicle, Consumer<TransferableData> out,
            String queryDate, String startTimeRsp, String endTimeRsp, int pageRsp) {
        long from = parse(UTC, queryDate + " " + startTimeRsp, true);
        long to = parse(UTC, queryDate + " " + endTimeRsp, true);
        if (from < 0 || to < 0) {
            return false;
        }
        if (to < from) {
            to += DAY;
        }
        List<KeyValuePair> records = new ArrayList<KeyValuePair>();
        for (Point pt : track(vehicle)) {
            if (pt.time >= from && pt.time <= to) {
                JSONObject p = pt.p;
                int speed = p.optInt("speed");
                records.add(kv(0, record(kv(1, i2(0x8000)), kv(2, str(format(DEVICE, pt.time, true))),
                        kv(3, i4(Math.round(p.optDouble("lon", 0) * 100000))), kv(4, i4(Math.round(p.optDouble("lat", 0) * 100000))),
                        kv(5, i2(speed)), kv(6, i2(p.optInt("heading"))), kv(7, i2(p.optInt("altitude"))), kv(8, i2(speed)),
                        kv(9, i2((int) Math.round(pt.segKm * 1000))), kv(10, i2(p.optInt("fuel"))),
                        kv(11, i2((int) Math.round(pt.segFuel * 100))), kv(12, b1(p.optInt("badDriving"))),
                        kv(13, i2((pt.prevSpeed + speed) / 2)), kv(14, i2(pt.interval)),
                        kv(15, i4(Math.round(pt.km * 100))), kv(16, i4(Math.round(pt.fuel * 100))))));
            }
        }
        pages(121, records, PAGE, (total, page) -> new KeyValuePair[] {kv(0, str(queryDate)), kv(1, str(startTimeRsp)),
                kv(2, str(endTimeRsp)), kv(3, i4(total)), kv(4, i4(page))}, out);
        return true;
    }

    /** 57: the maintenance records from start to end (UTC), paged (total, current). */
    static synchronized boolean NativeRequestServerMaintainRecord(JSONObject vehicle, Consumer<TransferableData> out,
            String startTimeCarRsp, String endTimeCarRsp) {
        long from = parse(UTC, startTimeCarRsp, true);
        long to = parse(UTC, endTimeCarRsp, true);
        if (from < 0 || to < 0) {
            return false;
        }
        List<KeyValuePair> records = new ArrayList<KeyValuePair>();
        JSONArray all = arr(vehicle, "maintenance");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.optJSONObject(i);
            long t = at(m.optInt("day"), m.optString("time"));
            if (t >= from && t <= to) {
                records.add(kv(0, record(kv(1, str(format(UTC, t, true))), kv(2, i4(Math.round(m.optDouble("mileage", 0) * 100))),
                        kv(3, str(m.optString("items"))), kv(4, str(m.optString("remark"))))));
            }
        }
        pages(57, records, PAGE, (total, page) -> new KeyValuePair[] {kv(0, i4(total)), kv(1, i4(page))}, out);
        return true;
    }

    /**
     * 55: stores the record and sets the next service from it and the vehicle's service intervals
     * (result 0), or result 1 when its time is not "yyyy-MM-dd HH:mm:ss".
     */
    static synchronized boolean NativeRequestAddMaintenanceRecord(JSONObject vehicle, Consumer<TransferableData> out,
            CarMaintainingData cmData, String s, double d) {
        long t = cmData == null ? -1 : parse(UTC, cmData.getMaintainTime(), true);
        if (t < 0) {
            out.accept(Platform.packet(55, new KeyValuePair[] {kv(0, b1(1))}));
            return true;
        }
        JSONObject m = new JSONObject();
        Platform.put(m, "day", offset(t));
        Platform.put(m, "time", format("HH:mm:ss", t, false));
        Platform.put(m, "mileage", cmData.getMaintainJourney());
        Platform.put(m, "items", cmData.getMaintainProject() == null ? "" : cmData.getMaintainProject());
        Platform.put(m, "remark", cmData.getRemark() == null ? "" : cmData.getRemark());
        arr(vehicle, "maintenance").put(m);
        long next = t + vehicle.optInt("maintenanceIntervalDays", 180) * DAY;
        double nextKm = cmData.getMaintainJourney() + vehicle.optDouble("maintenanceIntervalKm", 5000);
        Platform.put(vehicle, "nextMaintenanceMileage", nextKm);
        Platform.put(vehicle, "nextMaintenanceDate", format(DATE, next, true));
        out.accept(Platform.packet(55, new KeyValuePair[] {kv(0, b1(0))}, kv(0, str(format(UTC, next, true))),
                kv(1, i4(Math.round(nextKm * 100)))));
        return true;
    }

    static synchronized boolean NativeRequestServerHistoryTrack(JSONObject vehicle, Consumer<TransferableData> out,
            String trackStartTime, String trackEndTime) {
        return false;
    }

    static synchronized boolean NativeRequestServerNowHistoryTrack(JSONObject vehicle, Consumer<TransferableData> out,
            String oldTrackStartTime, String oldTrackEndTime) {
        return false;
    }

    static synchronized boolean NativeRequestDrivingBehaviorGrades(JSONObject vehicle, Consumer<TransferableData> out,
            String drivingBehaviorFrontTime, String drivingBehaviorBackTime) {
        return false;
    }

    /** 85: the bad-driving counts of the local days front..back that have a record, paged (front, back, total, current). */
    static synchronized boolean NativeRequestBadDrivingHabitsTimes(JSONObject vehicle, Consumer<TransferableData> out,
            String bdhFrontTime, String bdhBackTime) {
        long from = parse(DATE, bdhFrontTime, false);
        long to = parse(DATE, bdhBackTime, false);
        if (from < 0 || to < 0) {
            return false;
        }
        List<KeyValuePair> records = new ArrayList<KeyValuePair>();
        Calendar c = Calendar.getInstance();
        for (c.setTimeInMillis(from); c.getTimeInMillis() <= to; c.add(Calendar.DAY_OF_MONTH, 1)) {
            JSONObject d = find(arr(vehicle, "days"), offset(c.getTimeInMillis()));
            if (d != null) {
                records.add(kv(0, record(kv(0, str(format(DATE, c.getTimeInMillis(), false))), kv(1, i4(d.optInt("accel"))),
                        kv(2, i4(d.optInt("decel"))), kv(3, i4(d.optInt("turn"))), kv(4, i4(d.optInt("overRev"))),
                        kv(5, i4(d.optInt("mismatch"))), kv(6, i4(d.optInt("overspeed"))))));
            }
        }
        pages(85, records, PAGE, (total, page) -> new KeyValuePair[] {kv(0, str(bdhFrontTime)), kv(1, str(bdhBackTime)),
                kv(2, i4(total)), kv(3, i4(page))}, out);
        return true;
    }

    static synchronized boolean NativeRequestIdlerTime(JSONObject vehicle, Consumer<TransferableData> out,
            String idlerFrontTime, String idlerBackTime) {
        return false;
    }

    static synchronized boolean NativeRequestComprehensiveFuelConsumptionTimes(JSONObject vehicle, Consumer<TransferableData> out,
            String comprehensiveFuelConsumptionFrontTime, String comprehensiveFuelConsumptionBackTime) {
        return false;
    }

    /**
     * 135: cons_add litres filled between the odometer readings mileLast_amap and mileNow_amap.
     * With the platform's days in that span, the factors are the readings over its own km and
     * fuel; without, the fuel factor compares with the vehicle's lifetime consumption. Result 1
     * (no factor) when there is nothing to compare.
     */
    static synchronized boolean NativeRequestFactorCalibrate(JSONObject vehicle, Consumer<TransferableData> out,
            short ins_btype, double mileLast_amap, String timeLast_amap, double mileNow_amap, String timeNow_amap,
            float cons_add) {
        double km = mileNow_amap - mileLast_amap;
        int first = offset(Math.max(parse(UTC, timeLast_amap, true), 0));
        int last = offset(Math.max(parse(UTC, timeNow_amap, true), 0));
        double rawKm = 0;
        double rawFuel = 0;
        JSONArray days = arr(vehicle, "days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.optJSONObject(i);
            if (d.optInt("day") >= first && d.optInt("day") <= last) {
                rawKm += d.optDouble("km", 0);
                rawFuel += d.optDouble("fuel", 0);
            }
        }
        double mf = vehicle.optDouble("mileageFactor", 1.0);
        double ff;
        if (rawKm > 0 && rawFuel > 0) {
            mf = km / rawKm;
            ff = cons_add / rawFuel;
        } else {
            ff = cons_add * mf * vehicle.optDouble("totalMileage", 0) / (km * vehicle.optDouble("totalFuel", 0));
        }
        if (km <= 0 || cons_add <= 0 || !(ff > 0) || Double.isInfinite(ff)) {
            out.accept(Platform.packet(135, new KeyValuePair[] {kv(0, b1(1))}));
            return true;
        }
        ff = Math.round(ff * 1000) / 1000.0;
        Platform.put(vehicle, "fuelFactor", ff);
        Platform.put(vehicle, "mileageFactor", Math.round(mf * 1000) / 1000.0);
        out.accept(Platform.packet(135, new KeyValuePair[] {kv(0, b1(0))}, kv(1, f4(ff))));
        return true;
    }

    /** 127: the service outlets, of find_type and with place in the address when given; paged (current, total). */
    static synchronized boolean NativeRequestBusinessInfo(JSONObject vehicle, Consumer<TransferableData> out,
            double latitude, double longitude, short around, String place, String find_type) {
        List<KeyValuePair> records = new ArrayList<KeyValuePair>();
        JSONArray outlets = arr(vehicle, "outlets");
        for (int i = 0; i < outlets.length(); i++) {
            JSONObject o = outlets.optJSONObject(i);
            if ((find_type == null || find_type.equals("") || find_type.equals(o.optString("type")))
                    && (place == null || o.optString("address").contains(place))) {
                records.add(kv(0, record(kv(1, str(o.optString("name"))), kv(2, str(o.optString("type"))),
                        kv(3, i4(o.optInt("lat"))), kv(4, i4(o.optInt("lon"))), kv(5, str(o.optString("contact"))),
                        kv(6, str(o.optString("phone"))), kv(7, str(o.optString("address"))),
                        kv(8, str(o.optString("description"))), kv(9, str(o.optString("promotionNear"))),
                        kv(10, str(o.optString("promotionLong"))))));
            }
        }
        pages(127, records, PAGE, (total, page) -> new KeyValuePair[] {kv(0, i4(page)), kv(1, i4(total))}, out);
        return true;
    }

    static synchronized int NativeRequestBusinessRecord(JSONObject vehicle, Consumer<TransferableData> out, short pagenum) {
        return -1;
    }

    // The platform's operator: pushes to the directors logged in as user; each returns how many got it.

    /**
     * 50: an alarm of type (0 overspeed, 1 fatigue, 2 moved while armed, 4 overspeed over,
     * 5 rapid acceleration, 6 sharp turn, 9 over-rev, 16 terminal/OBD mismatch) with the terminal's
     * status word (0x2000 = ACC on), at the time given.
     */
    public static int pushAlarm(String user, int type, int status, long time) {
        KeyValuePair[] fixed = new KeyValuePair[9];
        fixed[0] = kv(0, b1(type));
        fixed[1] = kv(1, i2(status));
        fixed[2] = kv(2, str(format(DEVICE, time, true)));
        for (int i = 3; i < fixed.length; i++) {
            fixed[i] = kv(i, new byte[0]);
        }
        return Platform.push(user, Platform.packet(50, fixed));
    }

    /** 52: a crash detected; the app calls phone. The answer is kept in the vehicle's "rescues". */
    public static int pushRescue(String user, String phone) {
        JSONObject r = new JSONObject();
        Platform.put(r, "at", format(UTC, System.currentTimeMillis(), true));
        Platform.put(r, "phone", phone == null ? "" : phone);
        synchronized (VehiclePackets.class) {
            arr(obj(account(user), "vehicle"), "rescues").put(r);
        }
        return Platform.push(user, Platform.packet(52, new KeyValuePair[0], kv(0xA037, str(phone))));
    }

    /** The last answer to the user's last rescue push (0 cancel, 1 confirmed, 2 auto), or -1 for none yet. */
    public static synchronized int rescueAnswer(String user) {
        JSONArray rescues = arr(obj(account(user), "vehicle"), "rescues");
        JSONObject last = rescues.optJSONObject(rescues.length() - 1);
        return last == null ? -1 : last.optInt("answer", -1);
    }

    /** 70: a text message, or an insurance message (key 0xA093). */
    public static int pushText(String user, String text, boolean insurance) {
        return Platform.push(user, Platform.packet(70, new KeyValuePair[0], kv(insurance ? 0xA093 : 1, str(text))));
    }

    /** 122: a destination set by the call centre; it becomes the vehicle's last destination. */
    public static int pushNavigation(String user, String name, double lon, double lat) {
        JSONObject n = new JSONObject();
        Platform.put(n, "name", name == null ? "" : name);
        Platform.put(n, "lon", lon);
        Platform.put(n, "lat", lat);
        synchronized (VehiclePackets.class) {
            Platform.put(obj(account(user), "vehicle"), "lastNavigation", n);
        }
        return Platform.push(user, navigation(n));
    }

    /** 124: a traffic violation of the user's vehicle; externalId tells violations apart. */
    public static int pushViolation(String user, String externalId, String time, String address, String code,
            String description, int fine, int points, String agency) {
        String plate = obj(account(user), "vehicle").optString("plate");
        return Platform.push(user, Platform.packet(124, new KeyValuePair[0], kv(0, record(kv(1, str(plate)),
                kv(2, str(externalId)), kv(3, str(time)), kv(4, str(address)), kv(5, str(code)), kv(6, str(description)),
                kv(7, i4(fine)), kv(8, i2(points)), kv(9, str(agency))))));
    }

    private static JSONObject account(String user) {
        JSONObject a = Platform.account(user);
        return a == null ? new JSONObject() : a;
    }

    private static TransferableData navigation(JSONObject n) {
        return Platform.packet(122, new KeyValuePair[0], kv(1, str(n.optString("name"))),
                kv(2, d8(n.optDouble("lon", 0))), kv(3, d8(n.optDouble("lat", 0))));
    }

    /** A trip point with what the platform derives for it: odometer and total fuel, and the step from the point before. */
    private static class Point {
        JSONObject p;
        int day;
        long time;
        int interval;
        int prevSpeed;
        double segKm;
        double segFuel;
        double km;
        double fuel;
    }

    /**
     * All trip points in time order. The vehicle's totals are those after its last trip; a
     * point's odometer and fuel are the totals less the later days' records and the later steps
     * of its own day.
     */
    private static List<Point> track(JSONObject vehicle) {
        List<Point> all = new ArrayList<Point>();
        JSONArray trips = arr(vehicle, "trips");
        for (int i = 0; i < trips.length(); i++) {
            JSONArray points = arr(trips.optJSONObject(i), "points");
            Point prev = null;
            for (int j = 0; j < points.length(); j++) {
                Point pt = new Point();
                pt.p = points.optJSONObject(j);
                pt.day = trips.optJSONObject(i).optInt("day");
                pt.time = at(pt.day, pt.p.optString("time"));
                pt.prevSpeed = pt.p.optInt("speed");
                if (prev != null) {
                    pt.interval = (int) ((pt.time - prev.time) / 1000);
                    pt.prevSpeed = prev.p.optInt("speed");
                    pt.segKm = distance(prev.p, pt.p);
                    pt.segFuel = pt.segKm * pt.p.optInt("fuel") / 10000.0;
                }
                all.add(pt);
                prev = pt;
            }
        }
        Collections.sort(all, (a, b) -> Long.compare(a.time, b.time));
        JSONArray days = arr(vehicle, "days");
        for (Point pt : all) {
            pt.km = vehicle.optDouble("totalMileage", 0);
            pt.fuel = vehicle.optDouble("totalFuel", 0);
            for (int i = 0; i < days.length(); i++) {
                if (days.optJSONObject(i).optInt("day") > pt.day) {
                    pt.km -= days.optJSONObject(i).optDouble("km", 0);
                    pt.fuel -= days.optJSONObject(i).optDouble("fuel", 0);
                }
            }
            for (Point q : all) {
                if (q.day == pt.day && q.time > pt.time) {
                    pt.km -= q.segKm;
                    pt.fuel -= q.segFuel;
                }
            }
        }
        return all;
    }

    /** Great-circle distance in km between two points' lon/lat. */
    private static double distance(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.optDouble("lat", 0));
        double lat2 = Math.toRadians(b.optDouble("lat", 0));
        double dLon = Math.toRadians(b.optDouble("lon", 0) - a.optDouble("lon", 0));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** Sends records in pages of size, at least one page (an empty one when there are none). */
    private static void pages(int command, List<KeyValuePair> records, int size,
            BiFunction<Integer, Integer, KeyValuePair[]> fixed, Consumer<TransferableData> out) {
        int total = Math.max(1, (records.size() + size - 1) / size);
        for (int page = 1; page <= total; page++) {
            List<KeyValuePair> part = records.subList((page - 1) * size, Math.min(records.size(), page * size));
            out.accept(Platform.packet(command, fixed.apply(total, page), part.toArray(new KeyValuePair[0])));
        }
    }

    // Times: data records are (day, local time of day); the platform speaks UTC.

    private static long at(int day, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        return parse(UTC, format(DATE, c.getTimeInMillis(), false) + " " + time, false);
    }

    private static String utc(JSONObject o, String day, String time) {
        return format(UTC, at(o.optInt(day), o.optString(time)), true);
    }

    /** Days from today's local date to that of t. */
    private static int offset(long t) {
        long today = parse(DATE, format(DATE, System.currentTimeMillis(), false), false);
        return (int) Math.round((parse(DATE, format(DATE, t, false), false) - today) / (double) DAY);
    }

    private static String format(String pattern, long t, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (utc) {
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return f.format(new Date(t));
    }

    /** The time, or -1 when text does not match the pattern. */
    private static long parse(String pattern, String text, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (utc) {
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        try {
            return f.parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    // Data access: a missing object or list reads as an empty one, kept in the data.

    private static JSONObject obj(JSONObject o, String name) {
        JSONObject v = o.optJSONObject(name);
        if (v == null) {
            v = new JSONObject();
            Platform.put(o, name, v);
        }
        return v;
    }

    private static JSONArray arr(JSONObject o, String name) {
        JSONArray v = o.optJSONArray(name);
        if (v == null) {
            v = new JSONArray();
            Platform.put(o, name, v);
        }
        return v;
    }

    private static JSONObject find(JSONArray a, int day) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optInt("day") == day) {
                return a.optJSONObject(i);
            }
        }
        return null;
    }

    // Encoding (section 2 of the protocol notes): big-endian numbers, UTF-8 text.

    private static KeyValuePair kv(int key, byte[] value) {
        KeyValuePair kv = new KeyValuePair();
        kv.setKey(key > 0xFF ? i2(key) : b1(key));
        kv.setValue(value);
        return kv;
    }

    /** A record: each sub as key length, key, value length, value. */
    private static byte[] record(KeyValuePair... subs) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (KeyValuePair s : subs) {
            byte[] k = s.getKey();
            byte[] v = s.getValue(new byte[0]);
            b.write(i2(k.length), 0, 2);
            b.write(k, 0, k.length);
            b.write(i2(v.length), 0, 2);
            b.write(v, 0, v.length);
        }
        return b.toByteArray();
    }

    private static byte[] b1(int v) {
        return new byte[] {(byte) v};
    }

    private static byte[] i2(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] i4(long v) {
        return ByteBuffer.allocate(4).putInt((int) v).array();
    }

    private static byte[] f4(double v) {
        return ByteBuffer.allocate(4).putFloat((float) v).array();
    }

    private static byte[] d8(double v) {
        return ByteBuffer.allocate(8).putDouble(v).array();
    }

    private static byte[] str(String s) {
        return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
    }
}
