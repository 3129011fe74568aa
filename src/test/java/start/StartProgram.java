/*
 * Launches one MAIN/LAUNCHER activity of the app's manifest under Robolectric and saves a PNG of
 * the screen it finally shows. start() resolves the launcher intent through the package manager
 * and rejects names the manifest does not list. It quietly passes when the class is not in the
 * build, and points the menu activity at a local SyncServer. It then builds the activity and
 * follows every activity it starts in turn, letting settle() drain the main looper after each,
 * before drawing the last window into a bitmap. The 360x640 dp mdpi qualifiers fix the screen
 * size, and native graphics mode makes draw() produce real pixels.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import android.os.Environment;
import android.os.Looper;

import drx.telmerel.esp.sincronizacao.Sincronizador;
import drx.telmerel.ui.classes.DropBoxClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.SyncServer;

/**
 * The start: runs one MAIN/LAUNCHER activity of the manifest under Robolectric as Android's
 * launcher would, and writes a PNG of what its screen shows under target/.
 * mvn test -Dtest=StartProgram [-Dlauncher=com.lvrenyang.myactivity.AppStart]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartProgram {

	@Test
	public void start() throws Exception {
		// The default launcher is the sales menu; -Dlauncher=<class> picks any other launcher
		// activity.
		String launcher = System.getProperty("launcher", "telmerel.menu.frm_Menu");
		// setPackage limits the query to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		ResolveInfo chosen = null;
		StringBuilder names = new StringBuilder();
		for (ResolveInfo info : found) {
			names.append(' ').append(info.activityInfo.name);
			// The loop never breaks, so the failure message lists every launcher activity, not
			// only those before a match.
			if (info.activityInfo.name.equals(launcher)) chosen = info;
		}
		assertNotNull(launcher + " is not a MAIN/LAUNCHER activity of the manifest; those are:" + names, chosen);
		Class<? extends Activity> type;
		try {
			type = Class.forName(launcher).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("START: " + launcher + " can't start: its class is not in the build"
					+ " (pom.xml still excludes it, or something it needs, because it does not compile yet; see README.md).");
			// Returning here lets the test pass with a message instead of failing the build for a
			// class that is not compiled.
			return;
		}
		// Only the default menu launcher needs the sync server; other launchers start without it.
		if (launcher.equals("telmerel.menu.frm_Menu")) {
			pointAtSyncServer(SyncServer.start());
		}
		// setClassName turns the launcher intent itself into an explicit one, so the activity
		// receives the same action and category a device launcher would send.
		Intent intent = main.setClassName(chosen.activityInfo.packageName, launcher);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Draining the looper first lets activities started from posted work or threads reach the
		// started queue before the loop reads it.
		settle();
		// What the screen shows is the last screen that the program started on top of it.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null;) {
			// Each started intent is built as given, so its extras reach the next screen; the walk
			// ends when the queue is empty or an intent names no component.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			settle();
		}
		View root = activity.getWindow().getDecorView().getRootView();
		// The bitmap takes the laid-out root view's size, which the qualifiers set to 360x640
		// pixels at mdpi.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The file is named after the launcher class and sits under target relative to the working
		// directory, so a second run overwrites it.
		File png = new File("target", launcher + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument does not change the output.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("START: " + launcher + " is running; its screen (" + activity.getClass().getName() + "): " + png);
	}

	/** The sales app's server list (its copy parcomws.inf), licence URL and Dropbox calls point at the stand-in. */
	private static void pointAtSyncServer(SyncServer server) throws Exception {
		// The file goes in the app's own data directory, where the app reads its copy of
		// parcomws.inf.
		File config = new File(Environment.getDataDirectory() + "/data/" + RuntimeEnvironment.getApplication().getPackageName(), "parcomws.inf");
		// mkdirs is needed because Robolectric's data directory for the package may not exist yet.
		config.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(config)) {
			// A header line, a single caret-separated server entry whose third field is the local
			// service URL, and a closing line.
			writer.write("versao=1\n1^Servidor Local^" + server.serviceUrl() + "^^^\n0^0");
		}
		Sincronizador.licencaUrl = server.baseUrl() + "/uollic101/default.aspx";
		// Both the API and content URLs get the same base, so every Dropbox call lands on the
		// local server too.
		DropBoxClient.apiUrl = DropBoxClient.contentUrl = server.baseUrl();
		System.out.println("START: the sync server stand-in answers at " + server.serviceUrl() + " (login demo@1, password 1234)");
	}

	/** Turns the main looper until the program's threads have posted nothing to it for a second and a half. */
	private static void settle() throws InterruptedException {
		// The 30-second cap ends the loop even when the app never stops posting work.
		long end = System.currentTimeMillis() + 30000;
		// quiet counts consecutive 50 ms checks that found nothing pending, and busy work resets
		// it. After the reset the loop's increment makes it 1, so 29 more quiet checks, about 1.45
		// s, end the loop.
		for (int quiet = 0; quiet < 30 && System.currentTimeMillis() < end; quiet++) {
			Thread.sleep(50);
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				ShadowLooper.idleMainLooper();
				quiet = 0;
			}
		}
	}
}
