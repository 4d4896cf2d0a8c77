/*
 * Stand-in for the native CASP library and the platform server behind it: a Robolectric shadow of
 * ConnectionDirector that implements its native methods, one connection per director object.
 */
package cw.cex.casp;

import cw.cex.integrate.CarMaintainingData;
import cw.cex.logical.ConnectionDirector;
import cw.cex.logical.TransferableData;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * States and packets are queued here and handed out, one per call, to the app's own receiving
 * thread through NativeReadState and NativeReceiveData; the state is changed before its event is
 * queued. The login itself runs on that thread, on the first state poll after the "started" event.
 */
@Implements(value = ConnectionDirector.class, isInAndroidSdk = false)
public class ShadowConnectionDirector {

    private final LinkedList<int[]> events = new LinkedList<int[]>();
    private final LinkedList<TransferableData> packets = new LinkedList<TransferableData>();
    private volatile int state = 1;
    private volatile JSONObject account;
    private boolean loginPending;
    private String user = "";
    private String password = "";
    private int sessionId;
    private short failedCode;
    private int startType;
    private String serverIP = "";
    private int serverPort;
    private String softVersion = "";

    @Implementation
    protected static void __staticInitializer__() {
        // The static initializer only loads the native library, which this stand-in replaces.
    }

    // Lifecycle and connection

    @Implementation
    protected int NativeCreateDirector() {
        return System.identityHashCode(this);
    }

    @Implementation
    protected synchronized boolean NativeDeleteDirector() {
        loginPending = false;
        events.clear();
        packets.clear();
        return true;
    }

    @Implementation
    protected void NativeExit() {
    }

    @Implementation
    protected void NativeSetServerAddress(String IP, int Port) {
        serverIP = IP == null ? "" : IP;
        serverPort = Port;
    }

    @Implementation
    protected void NativeSetUserName(String user) {
        this.user = user == null ? "" : user;
    }

    @Implementation
    protected void NativeSetPassword(String pass) {
        password = pass == null ? "" : pass;
    }

    @Implementation
    protected void NativeSetSessionID(int sid) {
        sessionId = sid;
    }

    @Implementation
    protected int NativeGetSessionID() {
        return sessionId;
    }

    @Implementation
    protected void NativeSetSoftVersion(String softVersion) {
        this.softVersion = softVersion == null ? "" : softVersion;
    }

    @Implementation
    protected String NativeGetSoftVersion() {
        return softVersion;
    }

    @Implementation
    protected void NativeSetStartType(int typeFlag) {
        startType = typeFlag;
    }

    @Implementation
    protected int NativeGetConnectionState() {
        return state;
    }

    @Implementation
    protected short NativeGetLoginFailedCode() {
        return failedCode;
    }

    @Implementation
    protected synchronized boolean NativeStart() {
        Platform.addDirector(this);
        packets.clear();
        setState(6);
        loginPending = true;
        return true;
    }

    @Implementation
    protected synchronized boolean NativeStop() {
        loginPending = false;
        packets.clear();
        if (state != 1 && state != 7) {
            setState(7);
        }
        return true;
    }

    @Implementation
    protected boolean NativeRequestRelogin(int iErrNo) {
        sessionId = iErrNo;
        return NativeStart();
    }

    @Implementation
    protected synchronized boolean NativeTriggerHeartbeat() {
        JSONObject root = Platform.data();
        if (state == 2 && (root.optBoolean("networkDown") || root.optBoolean("platformDown"))) {
            packets.clear();
            setState(5);
        }
        return state == 2;
    }

    @Implementation
    protected synchronized boolean NativeReceiveData(TransferableData data) {
        TransferableData p = packets.poll();
        if (p == null) {
            return false;
        }
        data.mCommandWord = p.mCommandWord;
        data.mFixedKVPs = p.mFixedKVPs;
        data.mVariableKVPs = p.mVariableKVPs;
        return true;
    }

    @Implementation
    protected synchronized boolean NativeReadState(int[] buffer) {
        if (state == 2 && Platform.data().optBoolean("networkDown")) {
            // The link is lost: the connection notices at once (a silent platform only at a heartbeat).
            packets.clear();
            setState(5);
        }
        if (events.isEmpty() && loginPending) {
            loginPending = false;
            login();
        }
        int[] e = events.poll();
        if (e == null) {
            return false;
        }
        buffer[0] = e[0];
        buffer[1] = e[1];
        return true;
    }

    /** Start type 0 logs in; any other opens the anonymous session of register and find password. */
    private void login() {
        JSONObject root = Platform.data();
        if (root.optBoolean("networkDown")) {
            packets.clear();
            setState(5);
        } else if (root.optBoolean("platformDown")) {
            packets.clear();
            setState(3);
        } else if (startType == 0) {
            Platform.loggingIn(user, serverIP + ":" + serverPort);
            JSONObject a = Platform.account(user);
            if (a == null || !Platform.passwordMatches(a, password)) {
                setState(4);
            } else if (a.optInt("loginFailedCode") != 0) {
                failedCode = (short) a.optInt("loginFailedCode");
                setState(9);
            } else if (a.optBoolean("onlineElsewhere") && (sessionId == 0 || sessionId != a.optInt("session"))) {
                setState(8);
            } else {
                if (sessionId == 0 || sessionId != a.optInt("session")) {
                    sessionId = Platform.newSession();
                    Platform.put(a, "session", sessionId);
                }
                account = a;
                setState(2);
                packets.add(Platform.basicInfo(vehicle()));
            }
        }
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        events.add(new int[] {newState, old});
    }

    synchronized void queue(TransferableData packet) {
        packets.add(packet);
    }

    /** Another client took the user's login: a director logged in as name goes to state 8. */
    synchronized void loggedInElsewhere(String name) {
        if (isLoggedInAs(name)) {
            packets.clear();
            setState(8);
        }
    }

    boolean isLoggedInAs(String name) {
        return loggedIn() && account.optString("user").equals(name);
    }

    private boolean loggedIn() {
        return state == 2 && account != null;
    }

    private boolean anonymousSession() {
        return startType != 0 && state == 6;
    }

    private JSONObject vehicle() {
        JSONObject a = account;
        JSONObject v = a == null ? null : a.optJSONObject("vehicle");
        return v == null ? new JSONObject() : v;
    }

    private String text(String name) {
        JSONObject a = account;
        return a == null ? "" : a.optString(name, vehicle().optString(name));
    }

    // Values of the login (section 4.3 of the protocol notes)

    @Implementation
    protected String NativeGetSubCenterID() {
        return text("subCenterId");
    }

    @Implementation
    protected double NativeGetTotalMileage() {
        return vehicle().optDouble("totalMileage", 0);
    }

    @Implementation
    protected double NativeGetTotalFuelComsumption() {
        return vehicle().optDouble("totalFuel", 0);
    }

    @Implementation
    protected double NativeGetNextMaintenanceMileage() {
        return vehicle().optDouble("nextMaintenanceMileage", 0);
    }

    @Implementation
    protected String NativeGetNextMaintenanceDate() {
        return text("nextMaintenanceDate");
    }

    @Implementation
    protected String NativeGetCarAnnualExamDate() {
        return text("annualExamDate");
    }

    @Implementation
    protected String NativeGetInsuranceExpireDate() {
        return text("insuranceExpireDate");
    }

    @Implementation
    protected String NativeGetServiceCenterNumber() {
        return text("serviceCenterNumber");
    }

    @Implementation
    protected String NativeGetInsuranceReportNumber() {
        return text("insuranceReportNumber");
    }

    @Implementation
    protected String NativeGetInsuranceSellingNumber() {
        return text("insuranceSellingNumber");
    }

    @Implementation
    protected String NativeGetRescueServiceDetailURL() {
        return text("rescueServiceDetailUrl");
    }

    @Implementation
    protected String NativeGetVehicleSerialNumber() {
        return text("serialNumber");
    }

    @Implementation
    protected String NativeGetDriverName() {
        return text("driverName");
    }

    @Implementation
    protected float NativeGetFuelCorrectionFactor() {
        return (float) vehicle().optDouble("fuelFactor", 1.0);
    }

    @Implementation
    protected float NativeGetMileageCorrectionFactor() {
        return (float) vehicle().optDouble("mileageFactor", 1.0);
    }

    @Implementation
    protected String NativeGetAssociatedCEXNumber() {
        return text("user");
    }

    // Account operations

    @Implementation
    protected boolean NativeRequestUserRegister(String deviceID, String ICCID) {
        return anonymousSession() && queued(Platform.register(deviceID, ICCID));
    }

    @Implementation
    protected boolean NativeRequestFindPassword(String plateNum, String phoneNum, String accountName) {
        return anonymousSession() && queued(Platform.findPassword(plateNum, phoneNum, accountName));
    }

    @Implementation
    protected boolean NativeRequestChangePassword(String oldPassword, String newPassword) {
        return loggedIn() && queued(Platform.changePassword(account, oldPassword, newPassword));
    }

    /** The client stops waiting: a change reply not yet handed out is dropped. */
    @Implementation
    protected synchronized void NativeRequestCancelChangePassword() {
        for (Iterator<TransferableData> i = packets.iterator(); i.hasNext();) {
            if (i.next().mCommandWord == 113) {
                i.remove();
            }
        }
    }

    @Implementation
    protected boolean NativeRequestDeviceInfo() {
        return loggedIn() && queued(Platform.basicInfo(vehicle()));
    }

    private boolean queued(TransferableData packet) {
        queue(packet);
        return true;
    }

    // Vehicle queries, history, fortify, rescue, navigation, calibration, business: VehiclePackets

    @Implementation
    protected boolean NativeRequestDeviceStatus() {
        return loggedIn() && VehiclePackets.NativeRequestDeviceStatus(vehicle(), this::queue);
    }

    @Implementation
    protected boolean NativeRequestCarCoordinate() {
        return loggedIn() && VehiclePackets.NativeRequestCarCoordinate(vehicle(), this::queue);
    }

    @Implementation
    protected boolean NativeRequestFaultCodeInfo() {
        return loggedIn() && VehiclePackets.NativeRequestFaultCodeInfo(vehicle(), this::queue);
    }

    @Implementation
    protected boolean NativeRequestHistoryFaultCodeInfo() {
        return loggedIn() && VehiclePackets.NativeRequestHistoryFaultCodeInfo(vehicle(), this::queue);
    }

    @Implementation
    protected boolean NativeRequestFortifyState() {
        return loggedIn() && VehiclePackets.NativeRequestFortifyState(vehicle(), this::queue);
    }

    @Implementation
    protected boolean NativeRequestSetFortifyState(boolean setFortify) {
        return loggedIn() && VehiclePackets.NativeRequestSetFortifyState(vehicle(), this::queue, setFortify);
    }

    @Implementation
    protected boolean NativeRequestRescueConfirm(int confirmResult) {
        return loggedIn() && VehiclePackets.NativeRequestRescueConfirm(vehicle(), this::queue, confirmResult);
    }

    @Implementation
    protected boolean NativeRequestLastNaviInfo() {
        return loggedIn() && VehiclePackets.NativeRequestLastNaviInfo(vehicle(), this::queue);
    }

    @Implementation
    protected boolean NativeRequestMileageFuelDataDay(String monthBeginDate, String monthEndDate, int month) {
        return loggedIn() && VehiclePackets.NativeRequestMileageFuelDataDay(vehicle(), this::queue, monthBeginDate, monthEndDate, month);
    }

    @Implementation
    protected boolean NativeRequestMileageFuelDataHour(String queryDate, String startTimeRsp, String endTimeRsp, int pageRsp) {
        return loggedIn() && VehiclePackets.NativeRequestMileageFuelDataHour(vehicle(), this::queue, queryDate, startTimeRsp, endTimeRsp, pageRsp);
    }

    @Implementation
    protected boolean NativeRequestServerMaintainRecord(String startTimeCarRsp, String endTimeCarRsp) {
        return loggedIn() && VehiclePackets.NativeRequestServerMaintainRecord(vehicle(), this::queue, startTimeCarRsp, endTimeCarRsp);
    }

    @Implementation
    protected boolean NativeRequestAddMaintenanceRecord(CarMaintainingData cmData, String s, double d) {
        return loggedIn() && VehiclePackets.NativeRequestAddMaintenanceRecord(vehicle(), this::queue, cmData, s, d);
    }

    @Implementation
    protected boolean NativeRequestServerHistoryTrack(String trackStartTime, String trackEndTime) {
        return loggedIn() && VehiclePackets.NativeRequestServerHistoryTrack(vehicle(), this::queue, trackStartTime, trackEndTime);
    }

    @Implementation
    protected boolean NativeRequestServerNowHistoryTrack(String oldTrackStartTime, String oldTrackEndTime) {
        return loggedIn() && VehiclePackets.NativeRequestServerNowHistoryTrack(vehicle(), this::queue, oldTrackStartTime, oldTrackEndTime);
    }

    @Implementation
    protected boolean NativeRequestDrivingBehaviorGrades(String drivingBehaviorFrontTime, String drivingBehaviorBackTime) {
        return loggedIn() && VehiclePackets.NativeRequestDrivingBehaviorGrades(vehicle(), this::queue, drivingBehaviorFrontTime, drivingBehaviorBackTime);
    }

    @Implementation
    protected boolean NativeRequestBadDrivingHabitsTimes(String bdhFrontTime, String bdhBackTime) {
        return loggedIn() && VehiclePackets.NativeRequestBadDrivingHabitsTimes(vehicle(), this::queue, bdhFrontTime, bdhBackTime);
    }

    @Implementation
    protected boolean NativeRequestIdlerTime(String idlerFrontTime, String idlerBackTime) {
        return loggedIn() && VehiclePackets.NativeRequestIdlerTime(vehicle(), this::queue, idlerFrontTime, idlerBackTime);
    }

    @Implementation
    protected boolean NativeRequestComprehensiveFuelConsumptionTimes(String comprehensiveFuelConsumptionFrontTime,
            String comprehensiveFuelConsumptionBackTime) {
        return loggedIn() && VehiclePackets.NativeRequestComprehensiveFuelConsumptionTimes(vehicle(), this::queue,
                comprehensiveFuelConsumptionFrontTime, comprehensiveFuelConsumptionBackTime);
    }

    @Implementation
    protected boolean NativeRequestFactorCalibrate(short ins_btype, double mileLast_amap, String timeLast_amap,
            double mileNow_amap, String timeNow_amap, float cons_add) {
        return loggedIn() && VehiclePackets.NativeRequestFactorCalibrate(vehicle(), this::queue, ins_btype, mileLast_amap,
                timeLast_amap, mileNow_amap, timeNow_amap, cons_add);
    }

    @Implementation
    protected boolean NativeRequestBusinessInfo(double latitude, double longitude, short around, String place, String find_type) {
        return loggedIn() && VehiclePackets.NativeRequestBusinessInfo(vehicle(), this::queue, latitude, longitude, around, place, find_type);
    }

    @Implementation
    protected int NativeRequestBusinessRecord(short pagenum) {
        return loggedIn() ? VehiclePackets.NativeRequestBusinessRecord(vehicle(), this::queue, pagenum) : -1;
    }
}
