package com.belmerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Starts the app under Robolectric the way Android does and reads what each screen shows. */
public final class Screens {
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new LinkedHashMap<>();

    static {
        // the analytics client's crash handler ends the process (System.exit(10)) on any uncaught exception: here
        // that is the JVM of the whole test class, with threads of ended tests still running into the next test's
        // reset. The exception is printed instead, as the JVM does without a handler
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }

    private Screens() {
    }

    /** The LAUNCHER intent, resolved from the manifest, started like a tap on the app's icon. */
    public static Activity launch(Context context) throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        String name = found.get(0).activityInfo.name;
        main.setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Activity activity = controller.setup().get();
        CONTROLLERS.keySet().removeIf(a -> a.getApplication() != activity.getApplication()); // screens of an earlier test
        CONTROLLERS.put(activity, controller);
        return activity;
    }

    /** The phone is online over Wi-Fi, as the app's connectivity checks ask. */
    public static void online(Context app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** What the google-services values and FirebaseInitProvider do in the installed app, once per JVM. */
    public static void firebase(Context app) {
        if (!com.google.firebase.FirebaseApp.getApps(app).isEmpty()) return;
        // the merged manifest of the installed app lists the libraries' Firebase components on this service
        android.content.pm.ServiceInfo discovery = new android.content.pm.ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = com.google.firebase.components.ComponentDiscoveryService.class.getName();
        discovery.metaData = new android.os.Bundle();
        for (String registrar : new String[]{"com.google.firebase.messaging.FirebaseMessagingRegistrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar", "com.google.firebase.datatransport.TransportRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
        }
        Shadows.shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        com.google.firebase.FirebaseApp.initializeApp(app, new com.google.firebase.FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000").setApiKey("stand-in").setProjectId("stand-in").build());
    }

    /** A data message from the app's push service, as Firebase hands it to the app's messaging service. */
    public static void deliver(com.belmerix.service.MyFCMService fcm, Map<String, String> data) {
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("1234567890@fcm.googleapis.com").setData(data).build());
    }

    /** As when the process ends: each class lets go of the instance of itself that it keeps in a static field. */
    public static void forget(Class<?>... singletons) throws IllegalAccessException {
        for (Class<?> c : singletons) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** A new process has shown no screen yet: MyLifecycleHandler's counts start at 0. */
    public static void noScreensYet() throws ReflectiveOperationException {
        for (String counter : new String[]{"resumed", "paused", "started", "stopped"}) {
            Field f = com.belmerix.gp920beta.utilities.MyLifecycleHandler.class.getDeclaredField(counter);
            f.setAccessible(true);
            f.setInt(null, 0);
        }
    }

    /** Lets the main looper run for up to the given time; the next screen that {@code from} starts, or null. */
    public static Activity next(Activity from, Duration wait) throws ClassNotFoundException {
        for (long ms = 0; ms <= wait.toMillis(); ms += 100) {
            Intent started = Shadows.shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) return start(started);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /**
     * Answers the system permission dialog the screen opened, as a person taps Allow or Deny;
     * the permissions it asked for, or null when it asked for none.
     */
    public static String[] answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) return null;
        if (grant) Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
        return request.requestedPermissions;
    }

    /**
     * Like {@link #next}, for screens that wait on the app's own threads (network calls): waits in real time
     * while the main looper runs, and takes {@code from} through onPause/onStop (onDestroy once it is
     * finishing) as Android does when the next screen comes up; FLAG_ACTIVITY_CLEAR_TASK ends every screen
     * started before.
     */
    public static Activity follow(Activity from, Duration wait) throws Exception {
        Intent started = await(wait, () -> {
            Intent i = Shadows.shadowOf(from).getNextStartedActivity();
            return i != null && i.getComponent() != null ? i : null;
        });
        if (started == null) return null;
        ActivityController<? extends Activity> controller = CONTROLLERS.get(from);
        if (controller != null && !from.isDestroyed()) controller.pause();
        List<Map.Entry<Activity, ActivityController<? extends Activity>>> before = new ArrayList<>(CONTROLLERS.entrySet());
        Activity next = start(started);
        boolean clearTask = (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : before) {
            Activity a = e.getKey();
            if (a.isDestroyed() || (a != from && !clearTask)) continue;
            if (a != from) e.getValue().pause();
            e.getValue().stop();
            if (clearTask || a.isFinishing()) e.getValue().destroy();
        }
        return next;
    }

    /** A new task replaces the old one: every other screen still alive is taken through onDestroy, as Android does. */
    public static void endAllBut(Activity next) {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(CONTROLLERS.entrySet())) {
            if (e.getKey() == next || e.getKey().isDestroyed()) continue;
            // only the steps the screen has not been through: MyLifecycleHandler counts each one
            androidx.lifecycle.Lifecycle.State state = ((androidx.lifecycle.LifecycleOwner) e.getKey()).getLifecycle().getCurrentState();
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) e.getValue().pause();
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) e.getValue().stop();
            e.getValue().destroy();
        }
    }

    /**
     * The welcome-back screen may ask for MainActivity again as its last calls finish: the later one, a new task,
     * replaces the first, as on a phone. The MainActivity that stays.
     */
    public static Activity settled(Activity main) throws Exception {
        idle(300);
        for (Intent again; (again = Shadows.shadowOf(main).peekNextStartedActivity()) != null && again.getComponent() != null
                && again.getComponent().getClassName().equals(main.getClass().getName()); ) main = follow(main, Duration.ofSeconds(1));
        return main;
    }

    /** Brings back a stopped screen once the screens over it have finished, as Android does. */
    public static void resume(Activity activity) {
        ActivityController<? extends Activity> controller = CONTROLLERS.get(activity);
        if (controller != null && !activity.isDestroyed()) controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The phone is turned: the screen is taken down with its state saved and built again from it, as Android does; the new screen. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = CONTROLLERS.remove(activity);
        Activity again = controller.recreate().get();
        CONTROLLERS.put(again, controller);
        ShadowLooper.idleMainLooper();
        return again;
    }

    /** Runs the main looper, in step with real time, until {@code value} gives non-null; null after {@code wait}. */
    public static <T> T await(Duration wait, Supplier<T> value) throws InterruptedException {
        long end = System.nanoTime() + wait.toNanos();
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T v = value.get();
            if (v != null || System.nanoTime() > end) return v;
            Thread.sleep(50);
        }
    }

    /** Lets background work and the main looper run for the given time, the looper's clock moving with it. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The intent of the next activity of that name the screen started, waiting up to 20 s (others are skipped). */
    public static Intent startedIntent(Activity from, String simpleName) throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent n = Shadows.shadowOf(from).getNextStartedActivity();
            if (n != null && n.getComponent() != null && n.getComponent().getClassName().endsWith("." + simpleName)) return n;
            if (n == null) run(100);
        }
        throw new AssertionError(simpleName + " was not started from " + describe(from));
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        Shadows.shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view with this text on the dialog in front, if one shows; whether it did. */
    public static boolean tap(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && click(d.getWindow().getDecorView(), text);
    }

    /** Taps the view with this text on the dialog in front once one shows it, waiting up to 15 s; whether it did. */
    public static boolean tapWhenShown(String text) throws InterruptedException {
        return await(Duration.ofSeconds(15), () -> tap(text) ? true : null) != null;
    }

    /** Lets background work and the main looper run for the given time. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** On the glucose entry screen: types the value key by key (its filters judge each key), saves, confirms today and the time. */
    public static void enterGlucose(Activity entry, String value) throws InterruptedException {
        TextView field = entry.findViewById(com.belmerix.R.id.editNewGlucoseResultValue);
        for (char key : value.toCharArray()) field.append(String.valueOf(key));
        click(entry.findViewById(com.belmerix.R.id.textNewGlucoseResultSave));
        click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        run(300);
        click(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** MainActivity's "Me" tab, shown; the activity. */
    public static Activity meTab(Activity main) throws Exception {
        click(main.findViewById(com.belmerix.R.id.tv_Main_Bottom_Navigation_AboutMe));
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager();
        for (int i = 0; i < 100; i++) {
            androidx.fragment.app.Fragment me = fm.findFragmentByTag(com.belmerix.ui.module.main.MainActivity.ME_TAG);
            if (me != null && me.isResumed() && me.getView() != null && me.getView().isShown()) break;
            idle(100);
        }
        return main;
    }

    /** The next screen of that class the app starts, waiting up to 20 s (the screens started before it are passed over). */
    public static Activity startedFrom(Activity from, Class<? extends Activity> cls) throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent n = Shadows.shadowOf(from).getNextStartedActivity();
            if (n != null && n.getComponent() != null && n.getComponent().getClassName().equals(cls.getName())) return start(n);
            if (n == null) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started from " + describe(from));
    }

    /**
     * Taps the first shown view under {@code root} whose text is {@code text} and that takes a touch (itself or the
     * row or button that holds it), as {@link #click(View)} does; false if there is none.
     */
    public static boolean click(View root, CharSequence text) {
        View found = find(root, root, text);
        if (found == null) return false;
        click(found);
        return true;
    }

    private static View find(View root, View view, CharSequence text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v == root || !(v.getParent() instanceof View) ? null : (View) v.getParent()) {
                if (v.isClickable()) return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(root, ((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the view as a finger does: where a scroll view holds it, scrolls it into the window; then sends a touch
     * at its centre through its window. Fails when the view is not shown, lies outside the window, or the touch
     * lands on another view (one drawn over it, or none) than the view or the row or button that holds it.
     */
    public static void click(View view) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the next frame lays out what the last step changed
        if (!view.isShown()) throw new AssertionError(name(view) + " is not shown");
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // a person taps once the page has stopped moving (a scroll view that is still scrolling takes the touch); each
        // frame a scroll view moves on as its drawing does on a phone (computeScroll)
        int[] at = new int[2];
        int[] before = {-1, -1};
        view.getLocationInWindow(at);
        for (int frame = 0; frame < 100 && (!Arrays.equals(at, before) || scrolling(view)); frame++) {
            before = at.clone();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) v.computeScroll();
            view.getLocationInWindow(at);
        }
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError(name(view) + " (" + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]
                    + ") lies outside the window (" + window.getWidth() + "x" + window.getHeight() + ")");
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(down);
        down.recycle();
        View target = touchTarget(window);
        boolean lands = false;
        for (View v = view; v != null && !lands; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            lands = v == target && (v == view || v.isClickable() || v.isLongClickable());
        }
        MotionEvent up = MotionEvent.obtain(now, now + 50, lands ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0);
        window.dispatchTouchEvent(up);
        up.recycle();
        if (!lands) throw new AssertionError("a touch at the centre of " + name(view) + " (" + x + "," + y + ") lands on " + name(target));
        // the view hands the tap to its listener through the main looper; a list's row, once its pressed state has shown
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }

    /** Whether a scroll view holding the view is still in a smooth scroll or fling. */
    private static boolean scrolling(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Class<?> c = v instanceof android.widget.ScrollView ? android.widget.ScrollView.class
                    : v instanceof androidx.core.widget.NestedScrollView ? androidx.core.widget.NestedScrollView.class : null;
            if (c == null) continue;
            try {
                Field f = c.getDeclaredField("mScroller");
                f.setAccessible(true);
                if (!((android.widget.OverScroller) f.get(v)).isFinished()) return true;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** The view that took the last ACTION_DOWN sent to this window: each group keeps the child it handed it to. */
    private static View touchTarget(View window) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View v = window;
            while (v instanceof ViewGroup) {
                Object target = first.get(v);
                if (target == null) break;
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                v = (View) child.get(target);
            }
            return v == window && !window.isClickable() ? null : v;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(View view) {
        if (view == null) return "no view";
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id)
                + (view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "");
    }

    /** The activity's name and the texts a person sees on it. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + " " + texts;
    }

    /** The texts a person sees under {@code root} (e.g. a dialog's window). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (hint != null && hint.length() > 0) texts.add("(" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
