/*
 * Collects device and app details through static helpers and flattens them into strings for
 * outgoing requests. getDeviceInfo calls the private readers in a fixed order and joins their
 * results with semicolons. getDeviceId derives a hashed identifier once and then serves it from
 * SharedPreferences. Several readers catch their own failures, report them through
 * RequestUtils.reportError and return a fallback value instead of throwing.
 */
package com.braronia.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.braronia.config.Constants;
import com.braronia.crypto.HashUtil;
import com.braronia.payment.RequestUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

  public static String getModel() {
    return Build.MODEL;
  }

  /**
   * The first call builds the ID from the IMEI, plus the Android ID when one is returned, hashes
   * it with HashUtil and stores it under "deviceId". Later calls return the stored value, so the
   * ID stays fixed even if those sources change. apply() writes to disk asynchronously, but the
   * in-memory preferences already hold the value for the next call.
   */
  public static String getDeviceId(Context context) {
    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("", 0);
    String potentialDeviceId = sharedPreferences.getString("deviceId", null);
    if (potentialDeviceId == null) {
      potentialDeviceId = getAndroidId(context) == null ? getImei(context)
          : (getImei(context) + getAndroidId(context));
      potentialDeviceId = HashUtil.hash(potentialDeviceId);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("deviceId", potentialDeviceId);
      editor.apply();

    }
    return potentialDeviceId;
  }

  /**
   * Collects the name of every installed package and checks for an exact match; a null package
   * list yields false.
   */
  public static boolean isPackageInstalled(Context context, String packageName) {
    PackageManager pckManager = context.getApplicationContext().getPackageManager();
    List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);
    List<String> packages = new ArrayList<>();
    if (packageInfo != null) {
      for (int i = 0; i < packageInfo.size(); ++i) {
        packages.add(packageInfo.get(i).packageName);
      }
    }
    return packages.contains(packageName);
  }

  private static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * Joins ten values with semicolons in this order: OS release, kernel, locale, screen, text size,
   * device ID, manufacturer, model, MAC and Wi-Fi. The Wi-Fi value itself is "SSID;BSSID" or
   * empty, so splitting on semicolons gives ten fields, the last empty, without Wi-Fi info, and
   * eleven with it, or more if any value holds a semicolon.
   */
  public static String getDeviceInfo(Context context) {
    String osVersion = getOsVersion();
    String kernelVersion = getKernelVersion();
    String locale = getLocale(context);
    String screen = getScreenInfo(context);
    String fontsSize = getTextSize(context);
    String deviceId = getDeviceId(context);
    String manufacturer = getManufacturer();
    String model = getModel();
    String mac = getMacAddress(context);
    String wifi = getWifiInfo(context);
    String device = osVersion + ";" + kernelVersion + ";" + locale + ";"
        + screen + ";" + fontsSize + ";" + deviceId + ";" + manufacturer + ";"
        + model + ";" + mac + ";" + wifi;
    return device;
  }

  // Reads the kernel version from /proc/version
  private static String getKernelVersion() {
    String kernelVersion = "";
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream("/proc/version");
    } catch (FileNotFoundException e) {
      RequestUtils.reportError(Constants.logTag, e);
      return kernelVersion;
    }
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
        inputStream), 8 * 1024);
    String info = "";
    String line = "";
    try {
      while ((line = bufferedReader.readLine()) != null) {
        info += line;
      }
    } catch (IOException e) {
      RequestUtils.reportError(Constants.logTag, e);
    } finally {
      try {
        bufferedReader.close();
        inputStream.close();
      } catch (IOException e) {
        RequestUtils.reportError(Constants.logTag, e);
      }
    }

    if (info != "") {
      try {
        // For "Linux version 4.14.117-perf+ (build@host) ...", the text after "version " is cut at
        // the first space to "4.14.117-perf+", and splitting on "-" keeps "4.14.117". If no space
        // follows, substring throws, the error is reported and the empty string is returned.
        String tempStr1 = info.substring(info.indexOf("version ") + 8);
        kernelVersion = tempStr1.substring(0, tempStr1.indexOf(" "));
        kernelVersion = kernelVersion.split("-")[0];
      } catch (IndexOutOfBoundsException e) {
        RequestUtils.reportError(Constants.logTag, e);
      }
    }
    return kernelVersion;
  }

  /**
   * Returns null, after reporting the error, if the app's own package lookup fails.
   */
  public static String getPackageName(Context content) {
    PackageInfo packInfo = null;
    String packageName = null;
    Context context = content.getApplicationContext();
    try {
      packInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0);
      packageName = packInfo.packageName;
    } catch (PackageManager.NameNotFoundException e) {
      RequestUtils.reportError(Constants.logTag, e);
    }
    return packageName;
  }

  private static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  private static String getLocale(Context context) {
    String locale = context.getApplicationContext().getResources().getConfiguration().locale
        .toString();
    return locale;
  }

  // 返回屏幕大小和尺寸
  private static String getScreenInfo(Context context) {
    DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay()
        .getMetrics(mDisplayMetrics);
    // Values come from the default display, giving strings such as "1080*2340*2.75*440" for width,
    // height, density and dpi.
    int screenWidth = mDisplayMetrics.widthPixels;
    int screenHeight = mDisplayMetrics.heightPixels;
    float density = mDisplayMetrics.density;
    int densityDpi = mDisplayMetrics.densityDpi;
    String screen = screenWidth + "*" + screenHeight + "*" + density + "*"
        + densityDpi;

    return screen;
  }

  private static String getTextSize(Context context) {
    // A new TextView reports its default text size in pixels as resolved from this context's
    // theme.
    TextView textView = new TextView(context);
    float textSize = textView.getTextSize();
    return Float.toString(textSize);
  }

  private static String getAndroidId(Context context) {
    return Settings.System.getString(context.getApplicationContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  private static String getImei(Context context) {
    String deviceId = null;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = telephonyManager.getDeviceId();
    } catch (Exception e) {
      RequestUtils.reportError(Constants.logTag, e);
    }
    // Falls back to the literal "qb_imei" when the telephony call throws or returns null, so
    // getDeviceId never hashes a null value.
    return deviceId == null ? "qb_imei" : deviceId;
  }

  private static String getMacAddress(Context context) {
    // The twelve-zero placeholder is returned when the Wi-Fi manager or connection info is
    // missing, the MAC is empty, or the lookup throws.
    String mac = "000000000000";
    try {
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
      mac = (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getMacAddress())) ? "000000000000" : wifiInfo.getMacAddress();
    } catch (Exception e) {
      RequestUtils.reportError(Constants.logTag, e);
    }
    return mac;
  }

  private static String getWifiInfo(Context context) {
    // Produces "SSID;BSSID" for the current connection, or an empty string when there is none;
    // exceptions here are not caught and reach the caller.
    StringBuilder info = new StringBuilder();
    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
    if (wifiInfo != null) {
      info.append(wifiInfo.getSSID());
      info.append(";");
      info.append(wifiInfo.getBSSID());
    }
    return info.toString();
  }
}
