/*
 * What the SDK stand-ins of stubs/ receive from the code: each call that leaves the app (data sent
 * to a store's server, a notification scheduled, a page opened) is printed as "[sdk] ..." and kept,
 * so that a run shows it and a test can read it.
 */
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SdkLog {
	/** Every call received, as "Class.method arguments". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private SdkLog() {
	}

	public static void said(String call) {
		System.out.println("[sdk] " + call);
		calls.add(call);
	}
}
