/*
 * Starts the game host with the test-tools activity under Robolectric and checks what reaches the
 * game and the disk: the init result sent back, the device id, the stored version and dll, and the
 * unpacked OBB. Each test reads the game's messages through last(), which returns the newest
 * message of a callback, so the message list is emptied before every test. The OBB tests put the
 * expansion file in place before the start, because the start reads it.
 */
package com.zaltanex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stub.GameMessages.last;

import com.unity3d.player.UnityPlayer;
import com.zaltanex.base.DeviceUtil;
import com.zaltanex.base.FileUtil;
import com.zaltanex.base.StorageUtil;
import com.zaltanex.testtoolss.ToolssActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The start of the test-tools channel: version file, dll, OBB, then the platform's init. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Before
	public void clearMessages() {
		// Without this, a notifyInitResult from an earlier test would still be found, and
		// aBrokenObbStopsTheStartBeforeThePlatform could never see null.
		UnityPlayer.messages.clear();
	}

	@Test
	public void testToolsChannelStartsAndTheGameReceivesTheInitResult() throws Exception {
		GameHost.start(ToolssActivity.class);
		JSONObject init = last("notifyInitResult");
		assertNotNull(init);
		// Code 0 together with the text "success" is what a successful platform init sends.
		assertEquals(0, init.getInt("init_result"));
		assertEquals("success", init.getString("init_message"));
	}

	@Test
	public void aDeviceWithoutPhoneIdsGetsAnIdOfItsOwn() throws Exception {
		ChannelTestBase.grantPermissions();
		GameHost.start(ToolssActivity.class);
		// The uuid is also the failure message, so a failing run shows the id that was actually
		// made.
		assertTrue(DeviceUtil.uuid, DeviceUtil.uuid.startsWith("uuid_"));
		// A second query must give the same id, not a new one.
		assertEquals(DeviceUtil.uuid, DeviceUtil.getDeviceUUID(RuntimeEnvironment.getApplication()));
	}

	private static File filesDir() {
		return RuntimeEnvironment.getApplication().getFilesDir();
	}

	private static void write(File file, String text) throws Exception {
		// Creates missing folders, such as the OBB folder, so the write does not fail; an existing
		// file is overwritten.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void storedVersionAndDllFollowTheApkVersion() throws Exception {
		GameHost.start(ToolssActivity.class);
		File version = new File(FileUtil.GetDataVersionPath());
		File dll = new File(FileUtil.GetDataDllPath() + FileUtil.GetDataDllName());
		assertEquals("1.0.0", FileUtil.GetApkVersionCode());
		// The start stores the APK's version, so each case below begins from "1.0.0".
		assertEquals("the start writes the apk's version", "1.0.0", read(version));
		// Only CompareVersionAndDeleteDll is called on this object, so no collaborators are
		// passed.
		MuXingUpdateState state = new MuXingUpdateState(null, null, null);

		// the stored version is the same: the dll stays
		write(dll, "dll");
		state.CompareVersionAndDeleteDll();
		assertTrue(dll.exists());

		// a later patch number only: the dll stays, the stored version is rewritten
		write(version, "1.0.9");
		state.CompareVersionAndDeleteDll();
		assertTrue(dll.exists());
		assertEquals("1.0.0", read(version));

		// the stored version is behind: the dll goes
		write(version, "0.9.0");
		state.CompareVersionAndDeleteDll();
		assertFalse(dll.exists());
		assertEquals("1.0.0", read(version));

		// an empty stored version: the dll goes
		write(dll, "dll");
		write(version, "");
		state.CompareVersionAndDeleteDll();
		assertFalse(dll.exists());
		assertEquals("1.0.0", read(version));

		// no stored version: the dll goes and the version is written
		write(dll, "dll");
		// Asserting the delete confirms the file existed, so this case really starts with no
		// stored version.
		assertTrue(version.delete());
		state.CompareVersionAndDeleteDll();
		assertFalse(dll.exists());
		assertEquals("1.0.0", read(version));
	}

	/** Where the store puts the APK expansion file (Robolectric has no external storage of its own). */
	private static File obbFile() {
		// Must run before getObbFile so that the path resolves under this external folder.
		ShadowEnvironment.addExternalDir("sdcard");
		return StorageUtil.getObbFile(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theObbIsUnpackedBeforeThePlatformStarts() throws Exception {
		File obb = obbFile();
		obb.getParentFile().mkdirs();
		// Builds a real zip with a single entry that has a folder in its path.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("assets/level1.bundle"));
			zip.write("level".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		GameHost.start(ToolssActivity.class);
		// The entry is expected under the app's files folder with its zip path kept.
		assertEquals("level", read(new File(filesDir(), "assets/level1.bundle")));
		// After unpacking, the start still reaches the platform and succeeds.
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void aBrokenObbStopsTheStartBeforeThePlatform() throws Exception {
		File obb = obbFile();
		// Plain text at the OBB path, so the unzip step fails.
		write(obb, "not a zip");
		GameHost.start(ToolssActivity.class);
		// Null means no init result was sent at all; this relies on the list being cleared before
		// the test.
		assertNull(last("notifyInitResult"));
	}
}
