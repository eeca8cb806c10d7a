/*
 * The start: plays the Unity game's side and no more. It starts the activity given by
 * -Dactivity (the test-tools channel by default) with the Application given by -Dapplication,
 * then makes each call of the file given by -Dcalls on the running activity: one call a line,
 * a public method name and an optional argument (arguments of a method with several String
 * parameters are split at '|'; a NativeCallback parameter gets one that prints what it receives;
 * a line "sleep <ms>" lets that much real time pass, for answers the code delivers from a timer).
 * Every message the game receives is printed as "[game] ...".
 *   mvn -q test -Dtest=GameHost -Dactivity=<class> [-Dapplication=<class>] [-Dcalls=<file>]
 */
package com.zaltanex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(GameHost.Runner.class)
public class GameHost {

	/** Robolectric with the Application named by -Dapplication. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			// Robolectric reads the global config from its injector (buildGlobalConfig is not called).
			super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
		}

		private static Config globalConfig() {
			String application = System.getProperty("application");
			if (application == null || application.isEmpty()) {
				return new Config.Builder().build();
			}
			try {
				return new Config.Builder()
						.setApplication(Class.forName(application, false, Runner.class.getClassLoader())
								.asSubclass(Application.class))
						.build();
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("no application " + application, e);
			}
		}
	}

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "com.zaltanex.testtoolss.ToolssActivity");
		// The player has allowed the permissions the app's manifest asks for.
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(
				application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Activity activity = start(Class.forName(name).asSubclass(Activity.class));
		String calls = System.getProperty("calls");
		if (calls != null && !calls.isEmpty()) {
			System.setSecurityManager(new ExitTrap());
			try {
				for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
					if (line.trim().startsWith("sleep ")) {
						Thread.sleep(Long.parseLong(line.trim().substring(6).trim()));
						settle();
					} else if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
						call(activity, line.trim());
					}
					if (ShadowProcess.wasKilled(Process.myPid())) {
						System.out.println("[game] ended: killProcess(" + Process.myPid() + ")");
						break;
					}
				}
			} catch (InvocationTargetException e) {
				if (!(e.getCause() instanceof GameEnded)) {
					throw e;
				}
				System.out.println("[game] ended: " + e.getCause().getMessage());
			} catch (GameEnded e) {
				System.out.println("[game] ended: " + e.getMessage());
			} finally {
				System.setSecurityManager(null);
			}
		}
	}

	/** Where the code ends the process, the run shows the game ending there. */
	public static class GameEnded extends SecurityException {
		GameEnded(int status) {
			super("System.exit(" + status + ")");
		}
	}

	public static class ExitTrap extends SecurityManager {
		@Override
		public void checkExit(int status) {
			throw new GameEnded(status);
		}

		@Override
		public void checkPermission(java.security.Permission permission) {
		}
	}

	/** Starts the activity as Android does and lets the main looper run. */
	public static <T extends Activity> T start(Class<T> activityClass) {
		T activity = Robolectric.buildActivity(activityClass).setup().get();
		settle();
		return activity;
	}

	/** Lets the main looper run what is posted now and over the next seconds. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Makes one call of the game on the activity: "name" or "name argument". */
	public static Object call(Activity activity, String line) throws Exception {
		int space = line.indexOf(' ');
		String name = space < 0 ? line : line.substring(0, space);
		String argument = space < 0 ? null : line.substring(space + 1).trim();
		for (Method method : activity.getClass().getMethods()) {
			Object[] args = arguments(method, name, argument);
			if (args != null) {
				System.out.println("[call] " + line);
				Object result = method.invoke(activity, args);
				if (method.getReturnType() != void.class) {
					System.out.println("[call] " + name + " returned " + result);
				}
				settle();
				return result;
			}
		}
		throw new IllegalArgumentException("no public method for: " + line);
	}

	private static Object[] arguments(Method method, String name, String argument) {
		Class<?>[] types = method.getParameterTypes();
		if (!method.getName().equals(name) || (argument == null) != (types.length == 0)) {
			return null;
		}
		String[] parts = argument == null ? new String[0]
				: types.length > 1 ? argument.split("\\|", -1) : new String[] { argument };
		Object[] args = new Object[types.length];
		int part = 0;
		for (int i = 0; i < types.length; i++) {
			if (types[i] == NativeCallback.class) {
				args[i] = (NativeCallback) value -> UnityPlayer.UnitySendMessage("NativeCallback", "CallbackWithString", value);
			} else if (types[i] == String.class && part < parts.length) {
				args[i] = parts[part++];
			} else {
				return null;
			}
		}
		return part == parts.length ? args : null;
	}
}
