package com.cc.apicloud.module;

import static com.cc.apicloud.module.Example.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.uzmap.pkg.uzkit.UZUtility;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.*;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
	private final File files = RuntimeEnvironment.getApplication().getFilesDir();
	/**
	 * PrintSpooler writes a job to cache/<jobName>.pdf, so this path expects the job to be named
	 * jobName.
	 */
	private final File spooled = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jobName.pdf");

	private static String read(Object path) throws Exception {
		return new String(Files.readAllBytes(new File("" + path).toPath()), "UTF-8");
	}

	@Test
	public void printAFile_spoolsItsBytes() throws Exception {
		// "%PDF-1.4" is 8 bytes, hence "(8 bytes)" in the expected outcome.
		Files.write(new File(files, "a.pdf").toPath(), "%PDF-1.4".getBytes());
		call("APIAirPrint", "print", "{\"path\":\"fs://a.pdf\"}", true, null);
		assertEquals("printed: " + spooled + " (8 bytes)", PrintSpooler.outcome);
		assertEquals("%PDF-1.4", read(spooled));
	}

	@Test
	public void printAWidgetAsset_copiesItToDownloadFirst() throws Exception {
		call("APIAirPrint", "print", "{\"path\":\"widget://doc.pdf\"}", true, null);
		String pdf = read("src/test/assets/widget/doc.pdf");
		assertEquals(pdf, read(UZUtility.getExternaDownloadDir() + "doc.pdf"));
		assertEquals(pdf, read(spooled));
	}

	@Test
	public void aRefusedLicenceAlerts_andThePrintOfNoFileStillFails() throws Exception {
		// The refused licence shows as an alert, yet the print is still attempted and fails when
		// the adapter opens the missing file.
		call("APIAirPrint", "print", "{\"path\":\"/no.pdf\"}", true, null);
		var alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("插件异常: " + LicenceServer.WHY, alert.getTitle() + ": " + alert.getMessage());
		assertTrue(PrintSpooler.outcome.startsWith("print failed: java.io.FileNotFoundException: /no.pdf"));
	}

	@Test
	public void photosUpToMaxNum_reachJs_andDoneListsThemAll() throws Exception {
		// Three 拍照 taps with one path passed in and maxNum 3: two photos are saved, the third tap
		// toasts, and 完成 ends the screen.
		var js = call("APIDIYMPhoto", "open", "{\"maxNum\":3,\"imgsList\":[\"fs://a.jpg\"]}", true, null,
				"拍照", "拍照", "拍照", "完成").answers;
		assertEquals("最多只能拍3张", ShadowToast.getTextOfLatestToast());
		var list = js.get(2).getJSONArray("list");
		assertEquals(files + "/a.jpg", list.get(0));
		for (int i = 1; i < 3; i++) {
			// Answer i-1 announces list entry i, with status true and code 3.
			assertEquals(new JSONObject().put("path", list.get(i)).put("status", true).put("code", 3).toString(), js.get(i - 1).toString());
			assertTrue(new File(list.getString(i)).exists());
		}
		assertEquals("{\"list\":" + list + ",\"status\":true,\"code\":1}", js.get(2).toString());
		assertEquals(3, js.size());
	}

	@Test
	public void aTypedPlateReachesJs_anEmptyOneAsCode1() throws Exception {
		// A typed plate comes back with status true; an empty field goes through back and gives
		// code 1, status false.
		assertEquals("[{\"plate\":\"京A1\",\"status\":true}]", call("APIPlateRecognize", "open", "{}", true, "京A1", "确定").answers.toString());
		assertEquals("[{\"code\":1,\"status\":false}]", call("APIPlateRecognize", "open", "{}", true, null, "确定").answers.toString());
	}

	@Test
	public void withoutPermissions_photosAskForTheCamera_plateToasts_andNothingOpens() throws Exception {
		// Without permissions no answer arrives, the camera permission is requested, and no screen
		// opens.
		assertEquals("[]", call("APIDIYMPhoto", "open", "{}", false, null).answers.toString());
		assertEquals("[android.permission.CAMERA]", List.of(shadowOf(Example.page).getLastRequestedPermission().requestedPermissions).toString());
		assertNull(Example.screen);
		call("APIPlateRecognize", "open", "{}", false, null);
		// The plate module shows a toast instead of asking for the permission.
		assertEquals("权限不足,请检查应用权限", ShadowToast.getTextOfLatestToast());
		assertNull(Example.screen);
	}
}
