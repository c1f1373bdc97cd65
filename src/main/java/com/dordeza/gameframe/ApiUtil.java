/*
 * Runs integrity checks on the running app: a scan of installed packages against a prefix
 * blocklist, plus checks for a debuggable build or attached debugger, an emulator kernel property,
 * a changed signing certificate and a changed CRC of one APK entry. Only
 * checkIfCheatingToolsInstalled and antiDex2jar return a value; the other public methods are void
 * and report a detected condition by throwing a distinct unchecked exception. The checks share no
 * state, so they can be called in any order.
 */
package com.dordeza.gameframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//反盗版
public class ApiUtil {

	/**
	 * These are prefixes, not exact names: because matching uses startsWith, "cn.mc" alone already
	 * covers "cn.mc1" and any package such as "cn.mcxyz".
	 */
	private static final String[] mForbidPackages = new String[] { "cn.mc1",
			"cn.mc", "pj.ishuaji.cheat", "org.sbtools.gamehack",
			"de.gonzo.paradise_trainer", "com.muzhiwan.gamehelper.memorymanager",
			"idv.aqua.bulldog", "com.sbyxttbh", "com.wct.xyxzcx",
			"com.paojiao.youxia", "cn.maocai.gameki11er" };

	/**
	 * Stops at the first installed package whose name starts with any listed prefix and returns
	 * true; an empty package list returns false.
	 */
	public static boolean checkIfCheatingToolsInstalled(final Context context) {
		List<PackageInfo> packageInfos = context.getPackageManager()
				.getInstalledPackages(0);
		YeLog.i("检测用户是否安装了八门神器之类的工具...");

		for (PackageInfo packageInfo : packageInfos) {
			YeLog.i(packageInfo.packageName);
			for (String forbidPackage : mForbidPackages) {
				if (packageInfo.packageName.startsWith(forbidPackage)) {
					YeLog.e("检测到作弊工具： " + packageInfo.packageName);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 反dex2jar
	 * 
	 */
	private static final int BITS_PER_UNIT = 8;

	public static int antiDex2jar(int i) {
		// Java precedence makes this 1 << (7 - i % 8), the mask of bit i counted from the high end
		// of a byte: i=0 gives 128, i=3 gives 16, i=9 gives 64.
		return 1 << (BITS_PER_UNIT - 1) - i % BITS_PER_UNIT;
	}

	/**
	 * 反调试
	 */

	@SuppressLint("NewApi")
	public static void antiDebug(Context context) {
		// Masking leaves a nonzero value only when the app is built or installed as debuggable.
		int flags = context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;

		if (flags != 0) {
			// 抛出异常让调试直接崩溃
			throw new NullPointerException();
		}

		// Covers a debugger attached at runtime even when the build itself is not debuggable.
		if (Debug.isDebuggerConnected()) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 模拟器防破解
	 */
	public static void antiRunInEmualtor() {
		boolean bpets = false;
		Process process = null;
		DataOutputStream os = null;
		try {
			// The first line the child process prints is parsed as an integer, and only the value
			// 1 counts as an emulator. Any exception, including an empty property whose null line
			// fails to parse, is swallowed and leaves bpets false, so the check passes.
			process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
			os = new DataOutputStream(process.getOutputStream());
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream(), "GBK"));
			// Flushed before waitFor so the written line actually reaches the child's input.
			os.writeBytes("exit\n");
			os.flush();

			process.waitFor();
			if (Integer.valueOf(in.readLine()) == 1) {
				bpets = true;
			} else {
				bpets = false;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {

			}
		}
		// The throw comes after the finally block, so the stream is closed and the process
		// destroyed first.
		if (bpets) {
			throw new ArithmeticException();
		}
	}

	/**
	 * 签名验证
	 * 
	 */
	public static void antiSignatureChange(
			final String currentSignatureStringConstant,
			final Context context) {
		// Compares decimal strings, so a hash of -12345 must be passed as "-12345". A failed
		// lookup yields 0, which passes only against "0".
		int sig = getSignatureHashCode(context);
		if (!currentSignatureStringConstant.equals(String.valueOf(sig))) {
			throw new ClassCastException();
		}
	}

	private static int getSignatureHashCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int sig = 0;
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only the first signing certificate is hashed.
			sig = pi.signatures[0].hashCode();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sig;
	}

	/**
	 * 判断apk是否被修改
	 * 
	 */
	@SuppressLint("NewApi")
	public static void checkCRC(Context context) {
		long value = 0;
		long crc = 0;
		boolean check = true;
		String filename = "WTJ4aGMzTmxjeTVrWlhnPQ==";
		InputStream inputStream = null;
		try {
			// read CRC value
			inputStream = context.getResources().openRawResource(
					R.raw.laugh_sound);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"));
			// The expected CRC is the first line of a raw resource, parsed as a decimal long.
			value = Long.parseLong(br.readLine());
			
			// read the CRC of the apk entry
			ZipFile zipfile = new ZipFile(context.getApplicationContext()
					.getPackageCodePath());
			byte[] decodefilename = Base64.decode(filename, Base64.DEFAULT);
			// The stored name is Base64-decoded twice in succession before it is used as the entry
			// name.
			String none64fileName = new String(Base64.decode(decodefilename,
					Base64.DEFAULT));
			ZipEntry ze = zipfile.getEntry(none64fileName);
			crc = ze.getCrc();
			if (crc == value) {
				check = false;
			}
		} catch (IOException e) {
			// Only a mismatch or an IOException leaves check true; other exception types propagate
			// to the caller.
			check = true;
			e.printStackTrace();
		}

		if (check) {
			// The message carries the computed CRC, which stays 0 if reading failed before it was
			// computed.
			throw new NullPointerException(crc + "");
		}

	}
}
