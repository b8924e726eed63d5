/*
 * Robolectric tests that load the application's real React packages into a map keyed by module or
 * view-manager name, then drive each native piece as JavaScript would: sample detection through
 * RNSpector, the animated progress circle, TikTok and Instagram story sharing, and the recording
 * foreground service with its headless tasks. Small helpers catch promise answers and callbacks
 * synchronously, register fake target apps in Robolectric's package manager before a share, and
 * read shared files back through the content resolver. Results are checked through shadows, the
 * returned values or the log. Example reuses the same helpers to print one run of everything.
 */
package app.callaza.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.reactlibrary.CircularProgressBar;
import com.reactlibrary.RNProgressCircleViewManager;
import com.renterex.RenteRexModule;
import com.zalritor.ForegroundEventService;
import com.zalritor.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.callaza.rntensorflow.RNSpector;
import cl.json.RNShareModule;

/**
 * Robolectric gives each test a fresh application, and the fields below are rebuilt from it for
 * each test instance, so every test gets new module objects.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // 16-bit little-endian samples 32767, -32768, 16384 and a trailing odd byte
    static final String CLIP = "/38AgABAEg==";
    static final String ADD_TO_STORY = "com.instagram.share.ADD_TO_STORY";

    /**
     * The initializer casts this to ReactApplication, which MainApplication is.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final ReactApplicationContext reactContext = new ReactApplicationContext(app);
    /**
     * Keeps package order, so Example prints names in the order getPackages lists them. A name
     * that appears twice keeps the later object.
     */
    final Map<String, Object> hosted = new LinkedHashMap<>();

    {
        // Collects every native module and view manager from each package, as the React host
        // would. Each is keyed by getName, the name JavaScript and the tests use.
        for (ReactPackage reactPackage : ((ReactApplication) app).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                hosted.put(module.getName(), module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(reactContext)) {
                hosted.put(viewManager.getName(), viewManager);
            }
        }
    }

    /** Gives what a module method resolved, or the Throwable that it rejected. */
    static Object answer(Consumer<Promise> call) {
        // One-slot array lets the anonymous Promise write the answer back. It stays null if the
        // method answers later or never, since nothing here waits.
        Object[] answer = new Object[1];
        call.accept(new Promise() {
            @Override
            public void resolve(Object value) {
                answer[0] = value;
            }

            @Override
            public void reject(Throwable throwable) {
                answer[0] = throwable;
            }
        });
        return answer[0];
    }

    void install(String packageName, String category, IntentFilter filter) throws Exception {
        // The class name Main has no meaning of its own; only the package and the filter decide
        // whether an intent resolves to it.
        ComponentName activity = new ComponentName(packageName, "Main");
        // Implicit intents such as ADD_TO_STORY only match with CATEGORY_DEFAULT. Launch-intent
        // lookups by package need MAIN with CATEGORY_LAUNCHER, hence the category argument.
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    File write(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // The content is the file's own name, so a read through a content URI can be compared with
        // name.getBytes().
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    byte[] read(Uri uri) throws Exception {
        // Reading through the content resolver shows the URI is actually served by its provider,
        // not merely passed along.
        return app.getContentResolver().openInputStream(uri).readAllBytes();
    }

    CircularProgressBar progressCircle(double opacity, int duration, boolean shouldRepeat, int progress) {
        RNProgressCircleViewManager manager = (RNProgressCircleViewManager) hosted.get("RNProgressCircle");
        CircularProgressBar view = manager.createViewInstance(new ThemedReactContext(reactContext));
        manager.setOpacity(view, opacity);
        manager.setDuration(view, duration);
        manager.setShouldRepeat(view, shouldRepeat);
        // The getProgress command starts the animation, so opacity, duration and repeat are set
        // before it. The progress goes as the command's only argument, and its id is looked up by
        // name in the manager's map.
        manager.receiveCommand(view, manager.getCommandsMap().get("getProgress"), JavaOnlyArray.of(progress));
        return view;
    }

    static float[] drawnArc(CircularProgressBar view) {
        float[] arc = new float[2];
        // view.draw runs onDraw against this canvas, which keeps the sweep and the paint's alpha
        // instead of drawing. Both stay 0 if nothing is drawn.
        view.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arc[0] = sweepAngle;
                arc[1] = paint.getAlpha();
            }
        });
        return arc;
    }

    Intent shareToTikTok(File video, Callback failure) {
        ((RNShareModule) hosted.get("RNShare")).shareSingle(JavaOnlyMap.of("social", "tiktok",
                "url", Uri.fromFile(video).toString(), "type", "video/mp4"), failure, null);
        // Null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    Object shareStory(File image) {
        return answer(promise -> ((RenteRexModule) hosted.get("RenteRex"))
                .shareToInstagramStory(image.getPath(), "image/png", promise));
    }

    void runStartedHeadlessTask() {
        // Runs posted work first, so a service start queued on the main looper is recorded before
        // it is taken.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records a service start, so this builds ForegroundEventService from the
        // recorded intent and runs onStartCommand, where HeadlessJsTaskService logs the task and
        // its data.
        Robolectric.buildService(ForegroundEventService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void spectorDetectsBetweenInitAndCloseAndRejectsBadInput() {
        RNSpector spector = (RNSpector) hosted.get("RNSpector");
        // With no model loaded yet, detect rejects.
        assertTrue(answer(promise -> spector.detect(CLIP, promise)) instanceof Exception);
        assertEquals(true, answer(spector::init));
        // Padded to the model's 16000 samples, the clip lies in the first of 12 equal shares.
        ReadableArray row = (ReadableArray) answer(promise -> spector.detect(CLIP, promise));
        assertEquals(12, row.size());
        // Samples are scaled by 32767 and the interpreter sums absolute values per share:
        // 32767/32767 + 32768/32767 + 16384/32767, about 1 + 1.00003 + 0.50002 = 2.50005.
        assertEquals(1f + 32768 / 32767f + 16384 / 32767f, row.getDouble(0), 1e-6);
        // Sample i goes to share i * 12 / 16000, so share 11 holds samples from 14667 on, which
        // are all padding zeros.
        assertEquals(0, row.getDouble(11), 0);
        // An input that cannot be read as a clip rejects rather than resolving.
        assertTrue(answer(promise -> spector.detect("QQ=A", promise)) instanceof Exception);
        assertEquals(true, answer(spector::close));
        // After close the interpreter is gone, so detect rejects until init runs again, which the
        // next line shows still works.
        assertTrue(answer(promise -> spector.detect(CLIP, promise)) instanceof Exception);
        assertEquals(true, answer(spector::init));
    }

    @Test
    public void getProgressAnimatesTheArcToThatShareOfATurn() {
        // Frames come only as the test moves the clock; the first one starts the animation.
        ShadowChoreographer.setPaused(true);
        // Opacity 0.5, one-second runs repeating forever, and a target of 50 * 360 / 100 = 180
        // degrees from the current sweep 0.
        CircularProgressBar view = progressCircle(0.5, 1000, true, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first 100 ms only start the animation, so these 1500 ms put it 1.5 runs in.
        // ValueAnimator's default accelerate-decelerate curve is exactly 0.5 at mid-run, giving
        // 0.5 * 180 = 90, with 1 degree of slack for frame timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Repeating, halfway through the second run.
        assertEquals(90, drawnArc(view)[0], 1);
        // With repeat off and the animator already past its one allowed run, the next 1000 ms let
        // it finish at its end value of 180.
        view.setShouldRepeat(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The manager turns opacity 0.5 into alpha 127 on the paint's 0 to 255 scale.
        assertArrayEquals(new float[] {180, 127}, drawnArc(view), 0);
    }

    @Test
    public void shareSingleHandsTheVideoToTikTokOrFails() throws Exception {
        List<Object> failures = new ArrayList<>();
        ((RNShareModule) hosted.get("RNShare")).shareSingle(JavaOnlyMap.of("url", "file:///a.mp4"),
                args -> failures.add(args[0]), null);
        // Without the social key the module answers through the failure callback with this exact
        // message.
        assertEquals(List.of("key 'social' missing in options"), failures);

        // TiktokOpenApi.share finds the app through getLaunchIntentForPackage, which needs a MAIN
        // and LAUNCHER activity in that package.
        install("com.zhiliaoapp.musically", Intent.CATEGORY_LAUNCHER, new IntentFilter(Intent.ACTION_MAIN));
        File video = write("clip.mp4");
        Intent started = shareToTikTok(video, args -> failures.add(args[0]));
        assertEquals("com.zhiliaoapp.musically", started.getPackage());
        // The paths travel as the video_paths extra, and the first is a content URI rather than
        // the file URI that was given.
        Uri uri = Uri.parse(started.getStringArrayListExtra("video_paths").get(0));
        assertEquals("app.callaza.android.rnshare.fileprovider", uri.getAuthority());
        assertArrayEquals("clip.mp4".getBytes(), read(uri));
        // Still only the first failure, so the successful share never called the failure callback.
        assertEquals(1, failures.size());
    }

    // One test: FileProvider keeps each authority's roots for the process.
    @Test
    public void storyShareStartsInstagramWithTheImageOrRejects() throws Exception {
        File image = write("story.png");
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity matches, and the module turns that into a rejection.
        shadowOf(app).checkActivities(true);
        assertTrue(shareStory(image) instanceof Exception);

        install("com.instagram.android", Intent.CATEGORY_DEFAULT, new IntentFilter(ADD_TO_STORY, "image/*"));
        assertEquals(true, shareStory(image));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADD_TO_STORY, started.getAction());
        assertEquals("image/png", started.getType());
        assertEquals("app.callaza.android.renterex.fileprovider", started.getData().getAuthority());
        assertArrayEquals("story.png".getBytes(), read(started.getData()));
    }

    @Test
    public void recordingServiceRunsWakeUpAndStopsIt() throws Exception {
        // create then startCommand with flags 0 and start id 1 runs onCreate and onStartCommand.
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(12345, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Processing recent audio.", shadowOf(notification).getContentText());
        int icon = app.getResources().getIdentifier("ic_record", "drawable", app.getPackageName());
        // getIdentifier gives 0 for a missing resource, so the first check stops two missing ids
        // from passing as equal.
        assertTrue(icon != 0 && icon == notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Runs any work the service posted to the main looper before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForegroundEventService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        runStartedHeadlessTask();
        // Destroying the service starts ForegroundEventService again. Running that second start
        // logs the WakeUp task checked at index 1, while index 0 comes from the first run.
        service.destroy();
        runStartedHeadlessTask();
        List<ShadowLog.LogItem> tasks = ShadowLog.getLogsForTag("HeadlessJsTaskService");
        // The data prints in HashMap's toString form, which is how JavaOnlyMap prints.
        assertEquals("start task WakeUp {stopRecording=true}", tasks.get(1).msg);

        // Under another application id, no MainActivity is found by its name.
        install("app.callaza.dev", Intent.CATEGORY_LAUNCHER, new IntentFilter(Intent.ACTION_MAIN));
        // getApplicationContext returns the service itself, so code that asks the application
        // context for its package name gets app.callaza.dev from the override. No start intent is
        // given.
        ForegroundService renamed = ServiceController.of(new ForegroundService() {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return "app.callaza.dev";
            }
        }, null).create().startCommand(0, 1).get();
        notification = shadowOf(renamed).getLastForegroundNotification();
        assertEquals("app.callaza.dev", shadowOf(notification.contentIntent).getSavedIntent().getPackage());
    }

    /** Plays the React Native host: starts the app, gets its modules and calls each one once. */
    @RunWith(RobolectricTestRunner.class)
    public static class Example {
        /**
         * A fresh AppTest supplies the helpers and its own hosted map, built from this run's
         * application.
         */
        final AppTest host = new AppTest();

        @Test
        public void run() throws Exception {
            // setup creates, starts and resumes the activity. ReactActivity logs the component
            // name printed on the next line.
            Robolectric.buildActivity(MainActivity.class).setup();
            System.out.println(host.app.getClass().getSimpleName() + ", MainActivity: " + ShadowLog.getLogsForTag("ReactActivity").get(0).msg);
            System.out.println("modules and view managers: " + host.hosted.keySet());

            RNSpector spector = (RNSpector) host.hosted.get("RNSpector");
            // init must come first, or detect rejects.
            answer(spector::init);
            System.out.println("RNSpector.detect(32767, -32768, 16384) -> " + answer(promise -> spector.detect(CLIP, promise)));

            // Target 75 * 360 / 100 = 270 degrees over 500 ms without repeat. The 600 ms of idle
            // that follows is longer than the duration.
            CircularProgressBar view = host.progressCircle(0.8, 500, false, 75);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            System.out.println("RNProgressCircle getProgress 75, opacity 0.8 -> arc sweep, alpha " + Arrays.toString(drawnArc(view)));

            // Registrations go into this run's package manager, so both shares below find their
            // fake apps.
            host.install("com.zhiliaoapp.musically", Intent.CATEGORY_LAUNCHER, new IntentFilter(Intent.ACTION_MAIN));
            Intent tiktok = host.shareToTikTok(host.write("clip.mp4"), args -> System.out.println("RNShare failed: " + args[0]));
            System.out.println("RNShare.shareSingle tiktok -> started " + tiktok.getPackage() + " with " + tiktok.getStringArrayListExtra("video_paths"));

            host.install("com.instagram.android", Intent.CATEGORY_DEFAULT, new IntentFilter(ADD_TO_STORY, "image/*"));
            System.out.println("RenteRex.shareToInstagramStory -> " + host.shareStory(host.write("story.png"))
                    + ", started " + shadowOf(host.app).getNextStartedActivity().toUri(0));

            ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
            System.out.println("ForegroundService: " + shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());
            host.runStartedHeadlessTask();
            // As in the test, destroy starts a second ForegroundEventService run, so the log holds
            // both tasks.
            service.destroy();
            host.runStartedHeadlessTask();
            ShadowLog.getLogsForTag("HeadlessJsTaskService").forEach(item -> System.out.println("ForegroundEventService: " + item.msg));
        }
    }
}
