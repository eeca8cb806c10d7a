/*
 * The one switch that decides what the "user" does in every SDK stand-in of stubs/.
 * System property stub.login = ok (default) | cancel | fail; stub.pay = cancel (default) | fail;
 * stub.exit = quit (default) | stay for an SDK's exit dialog.
 * Billing answers unpaid: only test code sets paid.
 */
package stub;

import android.os.Handler;
import android.os.Looper;

public final class StubUser {
	public static final String OK = "ok";
	public static final String CANCEL = "cancel";
	public static final String FAIL = "fail";
	public static final String QUIT = "quit";
	public static final String STAY = "stay";

	/** Set by tests alone: the next payments succeed. */
	public static boolean paid;

	private StubUser() {
	}

	public static String login() {
		String answer = System.getProperty("stub.login", OK);
		return CANCEL.equals(answer) || FAIL.equals(answer) ? answer : OK;
	}

	public static String pay() {
		if (paid) {
			return OK;
		}
		return FAIL.equals(System.getProperty("stub.pay")) ? FAIL : CANCEL;
	}

	/** What the user answers an SDK's exit dialog. */
	public static String exit() {
		return STAY.equals(System.getProperty("stub.exit")) ? STAY : QUIT;
	}

	/** A stable account id made from what the caller gave the SDK. */
	public static String account(String from) {
		return "u" + Integer.toHexString(String.valueOf(from).hashCode());
	}

	/** A session token for that account. */
	public static String session(String account) {
		return "s" + Integer.toHexString((account + ":session").hashCode());
	}

	/** Runs the answer on the main thread, after the caller returns. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
