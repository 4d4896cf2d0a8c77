package cw.cex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelberix.cex.module.R;

import cw.cex.ui.GuideActivity;
import cw.cex.ui.LoginAvtivity;
import cw.cex.ui.MainActivity;
import cw.cex.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric, and no more: it starts the services and the
 * activities the app asks for, finishes the ones the app finishes, and lets the main looper run
 * while the stand-in platform answers on the app's own receiving threads.
 */
public class AppHost {

    static {
        // A spinner tells its listener of a selection at its next layout, as on a device, not
        // inside setSelection (Robolectric's default).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * In start order; the newest screen that is not finishing is the one on top.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Keyed by class name, so each service has one instance, created at its first start.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The newest screen started, used when no other screen is left to read starts from.
     */
    private Activity last;
    /**
     * For starts made for a result: which screen gets the result, and the intent that asked for
     * it.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    /** Screens paused by a screen started over them, resumed when they are on top again. */
    private final List<Activity> paused = new ArrayList<>();
    /** What the app asked of other apps (calls, browser, navigation), in order. */
    public final List<Intent> outside = new ArrayList<>();

    public AppHost() {
        // The phone's media player: the app's sounds (res/raw) are short placeholders, each taken as 1 s of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public Activity start(Class<? extends Activity> launcher) {
        return start(new Intent(RuntimeEnvironment.getApplication(), launcher));
    }

    public Activity start(Intent intent) {
        keepClock();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // The screen below is paused once; the paused list keeps a second start from pausing
            // it again.
            Activity below = current();
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get() == below && !paused.contains(below)) {
                    paused.add(below);
                    c.pause();
                }
            }
            activities.add(controller);
            // setup takes the new screen through create, start and resume, so it is on top when
            // returned.
            controller.setup();
            last = controller.get();
            return last;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The framework's clock (android.text.format.Time, SystemClock) keeps with the wall clock, as on a
     * phone: it waits for the wall clock where it is ahead, and catches up where real time has passed.
     */
    private static void keepClock() {
        // Sleeping while the framework clock is ahead means the next line never moves it back,
        // e.g. 10500 vs 10200 ms sleeps 300 ms.
        sleep(Math.max(0, ShadowSystem.currentTimeMillis() - System.currentTimeMillis()));
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Runs the app for about the given time, in steps, doing the host's part after each. */
    public Activity run(long millis) {
        // Steps of 100 ms, rounded up: 250 runs three steps, 300 ms.
        for (long t = 0; t < millis; t += 100) {
            keepClock();
            // Advances the looper's clock and runs every message that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            hostStep();
        }
        return current();
    }

    /** Runs until the current screen is of the given class, or the time is out. */
    public <T extends Activity> T runUntil(Class<T> screen, long millis) {
        runUntil(() -> screen.isInstance(current()), millis);
        // When time runs out, this gives null if no screen is left and throws ClassCastException
        // if another screen is on top.
        return screen.cast(current());
    }

    /** Runs until the app has done what the test waits for, or the time is out. */
    public void runUntil(BooleanSupplier done, long millis) {
        // Checked before each step, so nothing runs if already done; a timeout returns quietly and
        // the caller's assertion fails.
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
            run(100);
        }
    }

    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    private void hostStep() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Starts of other apps' services are dropped.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> running = services.get(cls.getName());
                if (running == null) {
                    running = Robolectric.buildService(cls, intent).create();
                    services.put(cls.getName(), running);
                }
                running.withIntent(intent).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Iterates over a copy, because finished screens are removed inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            Activity a = c.get();
            if (a.isFinishing()) {
                activities.remove(c);
                (paused.remove(a) ? c : c.pause()).stop().destroy();
                if (callers.containsKey(a)) {
                    // Robolectric matches the request code through the intent that started the
                    // screen.
                    shadowOf(callers.remove(a)).receiveResult(requests.remove(a), shadowOf(a).getResultCode(),
                            shadowOf(a).getResultIntent());
                }
            }
        }
        // The screen now on top is resumed only if it was paused by one started over it.
        Activity caller = current();
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == caller && paused.remove(caller)) {
                c.resume();
            }
        }
        // Starts are read from the screen on top, or from the newest one when none is left.
        Activity any = caller != null ? caller : activities.isEmpty() ? last : activities.get(0).get();
        // Robolectric hands the starts back newest first
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while (any != null && (r = shadowOf(any).getNextStartedActivityForResult()) != null) {
            // Inserting at the front puts the starts back in the order they were made.
            started.add(0, r);
        }
        for (ShadowActivity.IntentForResult s : started) {
            startFrom(caller, s.intent, s.requestCode);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the same starts, already taken above with their request codes
        }
    }

    private void startFrom(Activity caller, Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        // Starts of other apps are recorded in outside and not run.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        Activity started = start(intent);
        // A plain startActivity has a negative request code and gets no result back.
        if (requestCode >= 0) {
            callers.put(started, caller);
            requests.put(started, intent);
        }
    }

    /** Ends the app's services, as when its process ends. */
    public void stopServices() {
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
    }

    /** From the launcher to the login screen of a new install, through the first-run guide. */
    public LoginAvtivity startToLogin() {
        start(SplashActivity.class);
        GuideActivity guide = runUntil(GuideActivity.class, 5000);
        System.out.println("== GuideActivity");
        ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.viewpager);
        // Clicking the last page of the guide is what leaves it.
        pages.setDisplayedChild(pages.getChildCount() - 1);
        pages.getCurrentView().performClick();
        return runUntil(LoginAvtivity.class, 2000);
    }

    /** From the launcher, types a name and password into the login screen and taps OK. */
    public Activity logIn(String user, String password) {
        return logIn(startToLogin(), user, password);
    }

    public Activity logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.LOGINID)).setText(user);
        ((EditText) login.findViewById(R.id.LOGINPASSWORD)).setText(password);
        login.findViewById(R.id.loginOK).performClick();
        return run(3000);
    }

    /** From the launcher to the main screen: through the guide and the login screen when the app shows them. */
    public MainActivity mainScreen(String user, String password) {
        start(SplashActivity.class);
        // Handles the guide and the login screen in whichever order, and only if they appear, for
        // up to 10 s.
        for (int t = 0; t < 10000 && !(current() instanceof MainActivity); t += 100) {
            if (current() instanceof GuideActivity) {
                ViewFlipper pages = (ViewFlipper) current().findViewById(R.id.viewpager);
                pages.setDisplayedChild(pages.getChildCount() - 1);
                pages.getCurrentView().performClick();
            } else if (current() instanceof LoginAvtivity) {
                // logIn runs the app for 3 s itself.
                logIn(current(), user, password);
            }
            run(100);
        }
        return (MainActivity) current();
    }

    /** Taps the module of that name in the main screen's strip and runs the screen it opens. */
    public Activity tapModule(Activity main, int nameId) {
        GridView grid = (GridView) main.findViewById(R.id.myscrollContent);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (main.getString(nameId).equals(grid.getAdapter().getItem(i))) {
                // Items are matched by their text; the view comes from the adapter, since the grid
                // may not have laid it out.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return run(2000);
            }
        }
        // Fails the test at once when the strip has no module of that name.
        throw new AssertionError("no module " + main.getString(nameId));
    }

    /** The texts shown on a screen, in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller, since the sleep ends early.
            Thread.currentThread().interrupt();
        }
    }
}
