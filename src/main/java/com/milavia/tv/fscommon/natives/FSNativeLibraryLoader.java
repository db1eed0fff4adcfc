/*
 * Loads JNI libraries, falling back to copies extracted from the app's own APK when the system
 * loader fails. init must run first, because it fills the static context, native directory,
 * extraction flag and extraction directory that loadLibrary reads. loadLibrary tries
 * System.loadLibrary, then a previously extracted file, and otherwise unpacks matching .so entries
 * with UnZipFolder before calling systemLoad. Each failure step builds error parameters through
 * reportPlayFailed.
 */
package com.milavia.tv.fscommon.natives;

import android.content.Context;
import android.os.Build;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.obrilor.http.FSHttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FSNativeLibraryLoader {

    private static final String       TAG       = "FSNativeLibraryLoader";
    private static Context            mAppContext = null;
    private static String             mNativeLibrary = "";
    /**
     * Mirrors the saved PREF_UNZIP_LIB preference and is set true once extraction from the APK has
     * completed.
     */
    private static boolean            mUnzip = false;
    private static String UNZIPDIR ;
    private static final String LIB_FOLDER_NAME  = "lib";
    /* 报错类型定义 */
    private static final int    NOTFOUND  = -128;
    private static final int    LOADERR   = -129;
    private static final int    ALOADERR  = -130;
    private static final int    ANOTFOUND = -127;

    // init
    public static void init(Context context) {
    	if (null == context) {
    		FSLogcat.d(TAG, "FSNativeLibraryLoader.init null == context");
    	} else {
            UNZIPDIR = FSDirManager.instance().getPath(FSDirManager.WorkDir.ROOT);
        }
        assert(null != context);
    	mAppContext = context.getApplicationContext();
    	mNativeLibrary = context.getApplicationInfo().nativeLibraryDir;
    	mUnzip = FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_UNZIP_LIB);
    	// UNZIPDIR ends as the absolute path of the app-private directory getDir returns for
    	// "lib", which getDir creates if absent. Extraction goes to a further "lib" folder inside
    	// it.
    	UNZIPDIR = context.getDir(LIB_FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath();
    }
    
    // 组装播放错误信息
    public static void reportPlayFailed(String url, int pos, int err) {
        // Collects url, pos, err and ptype 1 as strings. pos is 1 from System.loadLibrary, 2 from
        // systemLoad and 3 when the APK file is missing.
        new FSHttpParams().put("url", url)
                          .put("pos", String.valueOf(pos))
                          .put("err", String.valueOf(err))
                          .put("ptype", String.valueOf(1));
    }
    
    // 系统的Api加载
    private static boolean systemLoad(String libPath) {
        // Catches any Throwable, including UnsatisfiedLinkError, and turns it into a false result.
        try {
            System.load(libPath);
            FSLogcat.i(TAG, "System.load ok:lib=" + libPath);
            return true;
        } catch (Throwable throwable) {
            //主动上报JNI加载错误信息
            File file = new File(libPath);
            if(file.exists()) {
                reportPlayFailed(libPath, 2, ALOADERR);
            } else {
                reportPlayFailed(libPath, 2, ANOTFOUND);
            }
            FSLogcat.i(TAG, "System.load failed:lib=" + libPath);
        }
        return false;
    }
    
    public static boolean loadLibrary(String libName) {
        FSLogcat.i(TAG, "CPU_ABI=" + Build.CPU_ABI + " CPU_ABI2=" + Build.CPU_ABI2);
        try {
            System.loadLibrary(libName);
            FSLogcat.i(TAG, "System.loadLibrary ok:lib=" + libName);
            return true;
        } catch (Throwable e) {
        	//主动上报JNI加载错误信息
            String nativeLibPath = mNativeLibrary + File.separator + "lib" + libName + ".so";
            File nativeLibFile = new File(nativeLibPath);
            if(nativeLibFile.exists()) {
                reportPlayFailed(nativeLibPath, 1, LOADERR);
            } else {
                reportPlayFailed(nativeLibPath, 1, NOTFOUND);
            }
            FSLogcat.i(TAG, "System.loadLibrary failed:libName=" + libName);
        }
        
        // With UNZIPDIR U, libName "foo" maps to U/lib/libfoo.so, the flat layout UnZipFolder
        // writes.
        String unzipPath = UNZIPDIR + File.separator + LIB_FOLDER_NAME;
        String libPath = unzipPath + File.separator + "lib" + libName + ".so";
        File file = new File(libPath);        
        // The extracted file is used only while the saved flag says extraction finished; otherwise
        // the APK is unpacked again, overwriting older copies.
        if(file.exists() && mUnzip) {
        	return systemLoad(libPath);
        } else {
            try {
                String mApkPath = mAppContext.getPackageResourcePath();
                File f = new File(mApkPath);
                if (!f.exists()) {
                    reportPlayFailed(mApkPath, 3, NOTFOUND);
                    return false;
                }
                UnZipFolder(mApkPath, unzipPath);
                // The flag is saved only after UnZipFolder returns without exception, so an
                // interrupted extraction is redone on the next call.
                FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_UNZIP_LIB, true);
                mUnzip = true;
            } catch (Exception e) {
                FSLogcat.i(TAG, "unzip apk failed!");
                return false;
            }
        }
        return systemLoad(libPath);
    }

    private static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry zipEntry;
        String szName = "";
        Set<String> primaryNames = new HashSet<String>();
        File f = new File(outPathString);
        if (!f.exists())
            f.mkdirs();

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                continue;
            } else {

                String suffix = null;
                if (szName != null) {
                    int index = szName.lastIndexOf(".");
                    if (index < 0)
                        continue;
                    suffix = szName.substring(index);
                }

                if (suffix != null && suffix.equalsIgnoreCase(".so")) {
                    String fileName = null;
                    String entryDir = "";
                    int index = szName.lastIndexOf("/");
                    if (index < 0) {
                        fileName = szName;
                    } else {
                        fileName = szName.substring(index + 1);
                        entryDir = szName.substring(0, index);
                    }
                    // 只解压与当前CPU架构匹配的库, 优先使用CPU_ABI
                    boolean primary = entryDir.equals(LIB_FOLDER_NAME + "/" + Build.CPU_ABI);
                    // A CPU_ABI2 entry is taken only if no primary entry of the same name came
                    // earlier. A primary entry that comes later overwrites it, since
                    // FileOutputStream truncates.
                    boolean secondary = Build.CPU_ABI2 != null && Build.CPU_ABI2.length() > 0
                            && entryDir.equals(LIB_FOLDER_NAME + "/" + Build.CPU_ABI2)
                            && !primaryNames.contains(fileName);
                    // Entries under lib/ for other ABIs are skipped, while .so entries outside
                    // lib/ are extracted flat.
                    if (entryDir.startsWith(LIB_FOLDER_NAME + "/") && !primary && !secondary)
                        continue;
                    if (primary)
                        primaryNames.add(fileName);
                    
                    String unzipPath = outPathString + File.separator + fileName;
                    File file = new File(unzipPath);
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    // Copies the current entry in 5 KB chunks; read returns -1 at the end of this
                    // entry, not of the archive.
                    byte[] buffer = new byte[5 * 1024];
                    int len;
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
        }
        inZip.close();
    }
}
