package com.milavia.tv.fscommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述 :设备信息(网络、WIFI、系统、存储)
 */
public class FSDevice {

    public static class Network {
        public enum Type {WIFI, MOBILE, UNKNOWN}

        /**
         * Any failure in the system service lookup is swallowed and reported as no active network,
         * which getType and isAvailable treat as disconnected.
         */
        private static NetworkInfo getActive(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm == null ? null : cm.getActiveNetworkInfo();
            } catch (Exception e) {
                return null;
            }
        }

        public static Type getType(Context context) {
            NetworkInfo info = getActive(context);
            // A network that exists but is not connected counts as UNKNOWN, the same as having no
            // network.
            if (info == null || !info.isConnected()) {
                return Type.UNKNOWN;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return Type.WIFI;
            }
            // Connected types other than Wi-Fi and mobile, such as Ethernet, also map to UNKNOWN.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? Type.MOBILE : Type.UNKNOWN;
        }

        public static String getTypeName(Context context) {
            NetworkInfo info = getActive(context);
            return info == null ? null : info.getTypeName();
        }

        public static boolean isAvailable(Context context) {
            NetworkInfo info = getActive(context);
            return info != null && info.isConnected();
        }

        /** 第一个非回环的IPv4地址 */
        public static String getIPAddress() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
            }
            return "0.0.0.0";
        }
    }

    public static class Wifi {
        /** 12位16进制，无冒号 */
        public static String getMacAddress(Context context) {
            String mac = FSDeviceInfo.getMacAddressNoFormat(context);
            // Any value that is not exactly 12 characters long, such as a 17-character
            // colon-separated MAC, is replaced by twelve zeros.
            return mac.length() == 12 ? mac : "000000000000";
        }

        public static String getIPAddress(Context context) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int ip = wifi.getConnectionInfo().getIpAddress();
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            } catch (Exception e) {
                return "0.0.0.0";
            }
        }
    }

    public static class OS {
        public static String getModel() {
            return Build.MODEL;
        }

        public static String getVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getBrand() {
            return Build.BRAND;
        }
    }

    public static class FileSystem {
        public static class Volume {
            private String path;

            public Volume(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }
        }

        /** 可用空间(字节) */
        public static long getAvailableSize(String path) {
            // File.getUsableSpace returns 0 for a path that names no partition instead of
            // throwing.
            return new File(path).getUsableSpace();
        }

        /** 总空间(字节) */
        public static long getTotalSize(String path) {
            return new File(path).getTotalSpace();
        }

        public static Volume getExternalStorage() {
            // Returns null when external storage is not mounted, so callers must check before
            // using the result.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            return new Volume(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        /** 已挂载且可写的存储根目录 */
        public static Volume[] getValidVolumes(Context context) {
            // The external storage root comes first, then the app's external files directory. Each
            // is skipped when absent or not writable, so the array may be empty.
            List<Volume> volumes = new ArrayList<>();
            Volume external = getExternalStorage();
            if (external != null && new File(external.getPath()).canWrite()) {
                volumes.add(external);
            }
            File files = context.getExternalFilesDir(null);
            if (files != null && files.canWrite()) {
                volumes.add(new Volume(files.getAbsolutePath()));
            }
            return volumes.toArray(new Volume[volumes.size()]);
        }
    }
}
