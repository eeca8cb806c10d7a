/*
 * Holds device, app and storage details as static state plus helper methods that read them from
 * the system. init must run first. It checks READ_PHONE_STATE, reads the package and version,
 * locale, time zone and Build fields into the statics, and then resolves a device id through
 * getDeviceUUID. Until init runs, the fields keep their defaults, and getDetailInfo and the push
 * receiver's package lookup use those defaults. getDeviceUUID keeps its id in uuid.properties
 * under the app's files directory so later runs reuse it. The other helpers read /sys, /proc,
 * StatFs and system services, and they return fallbacks such as "N/A", 0, "", null or a caller
 * default instead of throwing for the exceptions they catch.
 */
package com.zaltanex.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

@SuppressLint("NewApi")
public class DeviceUtil {

    public static final String TAG = "CatDog" + DeviceUtil.class.getSimpleName();

    // 包名
    public static String packageName = "com.example.game";
    /**
     * 版本名
     */
    public static String apkVersion = "0.1";
    /**
     * 版本号
     */
    public static int apkVersionCode = 10506;

    private static boolean jailbreak = false;

    // 语言
    private static String language = "zh";
    // 国家和地区
    private static String country = "CN";
    // 时区
    private static int timeZone = 8;
    // 是否允许获取读取电话数据
    private static boolean phoneStatePermitted = false;

    /**
     * 生成uuid
     *
     * @return
     */
    public static String generateUUID() {
        // A random type-4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取设备名
     *
     * @param context
     * @return
     */
    public static String getDeviceProductName(Context context) {
        // Only the model's spaces are replaced, not the manufacturer's: MANUFACTURER "Maker" and
        // MODEL "A B" give "Maker_A-B".
        String deviceProductName = Build.MODEL.replaceAll(" ", "-");
        deviceProductName = Build.MANUFACTURER + "_" + deviceProductName;
        return deviceProductName;
    }

    /**
     * 获取设备唯一id
     *
     * @param context
     * @return
     */
    public static String getDeviceUUID(Context context) {
        // Tries three sources in order: a stored value in uuid.properties, then telephony ids,
        // then a random "uuid_" string. Whatever is chosen is written back so the next call stops
        // at the first step.
        String uuid = "";
        // 将UUID写在应用files目录下的uuid.properties里面
        File propertiesFile = new File(context.getFilesDir().getAbsolutePath()
                + "/uuid.properties");
        // 如果已经有了uuid
        if (propertiesFile.exists()) {
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                properties.load(in);
                uuid = properties.getProperty("uuid", null);
            } catch (IOException e) {
                // ignore
            }
            if (uuid == null || "".equals(uuid)) {
                // do nothing.
            } else {
                return uuid;
            }
        } else {
            // With no file yet, an empty placeholder is written first. The store near the end
            // overwrites it with the real id.
            Properties properties = new Properties();
            properties.setProperty("uuid", "");
            try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
                properties.store(out,
                        "auto save, default none str");
            } catch (IOException e) {
                // ignore
            }
        }

        // 尝试使用readphonestate获取
        try {
            // Tries getDeviceId, then getSubscriberId. Any exception here,
            // such as a SecurityException when the permission is absent, is swallowed, and uuid
            // keeps its earlier value ("" or null).
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                uuid = telephonyManager.getDeviceId();
                if (uuid == null) {
                    uuid = telephonyManager.getSubscriberId();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Any value except null, "" or "0" is kept as is. Otherwise an id such as "uuid_" followed
        // by 36 UUID characters is made, so the result is never empty.
        if (uuid != null && !"".equals(uuid) && !"0".equals(uuid)) {
            // do nothing
        } else {
            uuid = "uuid_" + DeviceUtil.generateUUID();
        }
        // The file is overwritten with the chosen id. If storing fails, the id is still returned
        // but is not kept, so a later call may pick a different random value.
        Properties properties = new Properties();
        // 将uuid写入uuid.properties
        properties.setProperty("uuid", uuid);
        try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
            properties.store(out,
                    "auto save, generateUUID");
        } catch (IOException e) {
            return uuid;
        }
        return uuid;
    }

    /**
     * Android 序列号
     */
    private static String serialNumber;

    /**
     * 电话类型
     */
    private static int simPhoneType;

    /**
     * 网络运营商代码
     */
    private static String netOperatorNum;

    /**
     * 网络运营商名称
     */
    private static String netOperatorName;

    /**
     * 移动用户识别码(SIM卡识别码)
     */
    private static String imsi;

    /**
     * 国际移动设备识别码(imei)
     */
    private static String imei;

    /**
     * sim 卡号
     */
    private static String iccid;

    /**
     * SIM卡国家代码
     */
    private static String simCountry;

    /**
     * 网络类型
     */
    private static String simNetworkType;

    /**
     * Android系统SDK版本号
     */
    private static int sdk;

    /**
     * Android系统版本号
     */
    private static String osVersion;

    /**
     * 手机型号
     */
    private static String deviceModel;

    /**
     * 电话号码
     */
    private static String phoneNum;

    /**
     * 分辨率-高
     */
    private static int resolutionHeight;

    /**
     * 分辨率-宽
     */
    private static int resolutionWidth;

    /**
     * 分辨率 (宽x高)
     */
    private static String resolution;

    /**
     * 设备名
     */
    private static String deviceName;

    /**
     * Android ID
     */
    private static String androidId;

    /**
     * UUID
     */
    public static String uuid;

    private static String cpuAbi;

    private static String machineType;

    private static float densityIndependentPixel;

    private static int dotsPerInch;

    /**
     * Meant to be called once at startup before the getters or the push receiver use the static
     * fields. It needs a valid Context for package manager and file access.
     */
    public static void init(Context cotex) {
        PLog.d(TAG, "init");
        phoneStatePermitted = cotex.getPackageManager().checkPermission(
                Manifest.permission.READ_PHONE_STATE, cotex.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        packageName = cotex.getPackageName();
        apkVersion = DeviceUtil.getApkVersionName(cotex);
        apkVersionCode = DeviceUtil.getApkVersionCode(cotex);

        language = Locale.getDefault().getLanguage();
        country = Locale.getDefault().getCountry();
        // getRawOffset is in milliseconds, and dividing by 3600000 keeps whole hours by integer
        // division. +5:30 (19800000) becomes 5, and daylight saving is not included.
        timeZone = TimeZone.getDefault().getRawOffset() / 3600000;

        serialNumber = Build.SERIAL;
        deviceModel = Build.MODEL;
        osVersion = android.os.Build.VERSION.RELEASE;
        sdk = android.os.Build.VERSION.SDK_INT;

        machineType = android.os.Build.MODEL;
        deviceName = android.os.Build.DEVICE;
        cpuAbi = android.os.Build.CPU_ABI;

        // The id is resolved last, and this step does file I/O on the calling thread.
        uuid = getDeviceUUID(cotex);
        PLog.d(TAG, "initfinished...");
    }

    public static int getApkVersionCode(Context context) {
        try {
            // Any failure yields 0 instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取版本名
     *
     * @param context
     * @return
     */
    public static String getApkVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure yields null, so apkVersion may become null after init.
            return null;
        }
    }

    /**
     * 获取设备信息
     */
    public static String getDetailInfo() {
        // Built only from static fields, for example
        // "packageName:a.b|language:zh|deviceModel:X|machineType:X|deviceName:y". Before init,
        // deviceModel, machineType and deviceName show as null.
        String retStr = "packageName:" + packageName
                + "|language:" + language
                + "|deviceModel:" + deviceModel
                + "|machineType:" + machineType
                + "|deviceName:" + deviceName;
        return retStr;
    }

    /**
     * 获取CPU最大频率（单位KHZ）
     *
     * @return
     */
    public static String getMaxCpuFreq() {
        // Runs cat as a child process on cpu0's cpufreq file and reads its output in 24-byte
        // chunks. The final trim removes padding and the newline, and an IOException gives "N/A".
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * 获取CPU最小频率（单位KHZ）
     *
     * @return
     */
    public static String getMinCpuFreq() {
        // Same process-based read as the maximum, against cpuinfo_min_freq.
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * 实时获取CPU当前频率（单位KHZ）
     *
     * @return
     */
    public static String getCurCpuFreq() {
        // Starts as "N/A" and is only replaced when the first line of the file is read, so open or
        // read errors return "N/A".
        String result = "N/A";
        try {
            FileReader fr = new FileReader(
                    "sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            result = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取cpu名字
     *
     * @return
     */
    public static String getCpuName() {
        // Splits the first line of /proc/cpuinfo at the first colon plus whitespace and returns
        // the right side, so "Processor\t: ABC" gives "ABC". I/O errors return null.
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机ROM 的容量，总空间
     *
     * @return
     */
    public static long getRomTotalSize() {
        // 获取数据目录file 对象目录对象
        File file = Environment.getDataDirectory();
        // Total size is block size times block count, in bytes: 4096 × 1,000,000 gives
        // 4,096,000,000.
        StatFs stateFs = new StatFs(file.getPath());
        long blockSize = stateFs.getBlockSize();
        long count = stateFs.getBlockCount();
        return blockSize * count;
    }

    /**
     * 获取手机ROM 的容量，可用空间
     *
     * @return
     */
    public static long getRomAvailableSize() {
        // Uses available blocks, the space usable by this app, rather than all free blocks.
        File path = Environment.getDataDirectory();
        StatFs stateFs = new StatFs(path.getPath());
        long blockSize = stateFs.getBlockSize();
        long aviailCount = stateFs.getAvailableBlocks();
        return blockSize * aviailCount;
    }

    /**
     * 获取SDCARD 可用容量 ,总空间
     *
     * @return
     */
    public static long getSDCardTotalMemory() {
        // Returns 0 when external storage is not mounted.
        long sdSize = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            sdSize = bCount * bSize;
        }
        return sdSize;
    }

    /**
     * 获取SDCARD 可用容量
     * 返回值单位为byte
     *
     * @return
     */
    public static long getSDCardAvailableMemory() {
        // When storage is not mounted, this falls back to the ROM available size instead of 0, so
        // callers always get a byte count.
        long availableSdSize = 0;
        String state = Environment.getExternalStorageState();
        PLog.d(TAG, "state :" + state);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sdcardFs = new StatFs(sdcardDir.getPath());
            // Return the size of a block in bytes
            long sdcardBlockSize = sdcardFs.getBlockSize();
            // Return the total number of blocks in this filesystem.
            long sdcardBlockCount = sdcardFs.getBlockCount();
            // Return the number of blocks available to us
            long sdcardAvailableBlocks = sdcardFs.getAvailableBlocks();
            // Only for logging; sizes are shown in KB.
            PLog.d(TAG,
                    "SDCard 空间总大小:"
                            + ((sdcardBlockCount * sdcardBlockSize) / 1024)
                            + "kb, 剩余空间大小:"
                            + ((sdcardBlockSize * sdcardAvailableBlocks) / 1024)
                            + "KB");
            availableSdSize = (sdcardBlockSize * sdcardAvailableBlocks);
            PLog.d(TAG, "可用rom空间大小:" + (getRomAvailableSize() / 1024) + "KB");
        } else {
            PLog.d(TAG, "sdcard 没有挂载，取rom可用容量："
                    + getRomAvailableSize());
            return getRomAvailableSize();
        }
        return availableSdSize;
    }

    /**
     * Returns "" when the Wi-Fi service, its connection info or the address is unavailable, or
     * when any exception occurs.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    /**
     * 格式化字节数，带KB/MB/GB单位
     *
     * @param content
     * @return
     */
    public static String formatSize(long content) {
        // Steps up through KB, MB and GB, each time the value is at least 1024, and always prints
        // two decimals. 500 gives "500.00" with no unit, and 3145728 becomes 3072 KB and then
        // "3.00MB".
        String suffix = null;
        float fSize = 0;
        if (content >= 1024) {
            suffix = "KB";
            // content / 1024 is long division, so the fraction is dropped before the value becomes
            // a float.
            fSize = content / 1024;
            if (fSize >= 1024) {
                suffix = "MB";
                fSize /= 1024;
            }
            if (fSize >= 1024) {
                suffix = "GB";
                fSize /= 1024;
            }
        } else {
            fSize = content;
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        StringBuilder resultBuffer = new StringBuilder(df.format(fSize));
        if (suffix != null) {
            resultBuffer.append(suffix);
        }
        return resultBuffer.toString();
    }

    /**
     * 获取AndroidManifest.xml文件下写的meta-data
     *
     * @param context
     * @param key     给自己定的一个key
     * @param s       默认值
     * @return
     */
    public static String getmetaData(Context context, String key, String s) {
        // A matching meta-data value comes back through toString, so numeric entries also return
        // as text. A missing key, absent metaData or a failed package lookup returns the caller's
        // default s.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
                return appInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 判断是否开启屏幕旋转
     *
     * @param context
     * @return
     */
    public static int getRotationStatus(Context context) {
        // Returns the system auto-rotate setting, normally 1 when on and 0 when off. A missing
        // setting also yields 0.
        int rotateStatus = 0;
        try {
            rotateStatus = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return rotateStatus;
    }
}
