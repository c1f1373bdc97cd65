/*
 * Exercises the ApiUtil device checks under Robolectric. Each test sets up the shadow package
 * manager, the application flags or a device property file, then calls one check twice. The first
 * call uses an allowed setup and must return quietly. The second uses a refused setup and must
 * fail. Refusal shows as a false result for the cheating-tool check and as a runtime exception of
 * a fixed type for the others.
 */
package com.dordeza.gameframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/** Writes the property file that the getprop stand-in reads. */
	private static void setDeviceProperty(String line) throws Exception {
		// The path comes from the GETPROP_FILE environment variable, so the test run must set it.
		// Each call overwrites the file, leaving a single property line.
		FileWriter writer = new FileWriter(System.getenv("GETPROP_FILE"));
		writer.write(line + "\n");
		writer.close();
	}

	@Test
	public void cheatingToolsAreFoundByPrefix() {
		// The check matches package-name prefixes: org.example.notes is not counted, while
		// cn.mc.foo is.
		install("org.example.notes");
		assertFalse(ApiUtil.checkIfCheatingToolsInstalled(context));
		install("cn.mc.foo");
		assertTrue(ApiUtil.checkIfCheatingToolsInstalled(context));
	}

	@Test
	public void antiDex2jarCountsBitsFromTheHighEnd() {
		// These pairs are the fixed results the method must keep: an input of 0 gives 128, and 9
		// gives 64.
		assertEquals(128, ApiUtil.antiDex2jar(0));
		assertEquals(64, ApiUtil.antiDex2jar(9));
	}

	@Test
	public void antiDebugRefusesADebuggableApp() {
		// Clearing the flag first proves that a non-debuggable app passes. The flag is then set on
		// the same shared ApplicationInfo.
		context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		ApiUtil.antiDebug(context);
		context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		assertThrows(NullPointerException.class, () -> ApiUtil.antiDebug(context));
	}

	@Test
	public void antiRunInEmualtorRefusesAnEmulator() throws Exception {
		setDeviceProperty("ro.kernel.qemu=0");
		ApiUtil.antiRunInEmualtor();
		setDeviceProperty("ro.kernel.qemu=1");
		assertThrows(ArithmeticException.class, ApiUtil::antiRunInEmualtor);
	}

	@Test
	public void antiSignatureChangeMatchesTheSignatureHash() {
		// The signature's hashCode, as a decimal string, must be accepted. Any other string, such
		// as 12345, must make the check throw ClassCastException.
		Signature signature = new Signature("30820102");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.signatures = new Signature[] { signature };
		ApiUtil.antiSignatureChange(String.valueOf(signature.hashCode()), context);
		assertThrows(ClassCastException.class, () -> ApiUtil.antiSignatureChange("12345", context));
	}

	@Test
	public void checkCRCRefusesAnAppWithoutTheEntry() {
		// The default Robolectric application is expected to make checkCRC throw
		// NullPointerException.
		assertThrows(NullPointerException.class, () -> ApiUtil.checkCRC(context));
	}
}
