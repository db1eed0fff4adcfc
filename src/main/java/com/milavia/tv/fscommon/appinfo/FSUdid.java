/*
 * Produces a device id once per process and keeps copies in shared preferences and in a hidden
 * properties file on each valid storage volume. init first tries to load an id, reconciling the
 * two stores. Only when neither store has one does it create an id through fudid.create from the
 * Args values and write it to both. Every I/O error is swallowed, so failures leave the id null
 * and get returns "".
 */
package com.milavia.tv.fscommon.appinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.milavia.tv.fscommon.util.FSDevice;
import com.obrilor.fudid.fudid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 功能描述 :UDID管理类
 *
 */
public class FSUdid  {
    private static FSUdid instance = null;
    /**
     * Cached id. Null means nothing has been loaded or generated yet, and init does nothing once
     * it is set.
     */
    private String strUDID = null;
    private static final String PREF_FUDID = "fudid";
    /**
     * Stays null if opening preferences fails. persistToPreference checks for null, while
     * loadFromPreference relies on its catch instead.
     */
    private SharedPreferences sp = null;
    //SD卡上的UDID文件名
    private final String PERSIST_UDID_FILE = ".fudid";
    private final String PERSIST_UDID_KEY = "fudid";


    /**
     * Volumes that hold the hidden id file. It stays null if the lookup throws, and both file
     * helpers then do nothing.
     */
    private FSDevice.FileSystem.Volume[] persistPaths = null;

    /**
     * Bundles the device inputs passed to fudid.create. They are used only when no stored id
     * exists.
     */
    public static class Args {
        private short type;
        private int channelID = 0;
        private String strMac = null;
        private String strDeviceID = null;
        private String strAndroidID = null;


        public Args(short type, int channelID, String strMac, String strDeviceID, String strAndroidID) {
            this.type = type;
            this.channelID = channelID;
            this.strMac = strMac;
            this.strDeviceID = strDeviceID;
            this.strAndroidID = strAndroidID;
        }


        public short getType() {return type;}

        public int getChannelID() {return channelID;}

        public String getStrMac() {return strMac;}

        public String getStrDeviceID() {return strDeviceID;}

        public String getStrAndroidID() {return strAndroidID;}

    }

    /**
     * UDID初始化
     *
     * @return UDID管理类
     */
    public static FSUdid getInstance() {
        if (instance == null) {
            instance = new FSUdid();
        }
        return instance;
    }


    @SuppressLint("InlinedApi")
    public void init(Context context, Args args) {
        if (strUDID == null) {
            /* preference */
            try {
                // MODE_MULTI_PROCESS makes Android recheck the preference file for changes made by
                // other processes.
                sp = context.getSharedPreferences(PREF_FUDID, Context.MODE_MULTI_PROCESS);
            }
            catch (Exception ex) {
            }

            /* persist file path init */
            try {
                // The paths must be set before load, which reads the files. If this line throws,
                // load and generate are skipped and the id stays null.
                persistPaths = FSDevice.FileSystem.getValidVolumes(context);
                /* udid:load->generate->persist */
                strUDID = load();
                // A new id is generated and written only when both stores are empty. An existing
                // id is never regenerated.
                if (strUDID == null) {
                    strUDID = generate(args.getType(), args.getChannelID(), args.getStrMac(),
                            args.getStrDeviceID(), args.getStrAndroidID());
                    persist(strUDID);
                }
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Returns "" rather than null before a successful init.
     */
    public String get() {
        return (strUDID != null) ? strUDID : "";
    }


    private String generate(short type, int channelID, String strMac, String strDeviceID, String strAndroidID) {
        String udid = fudid.create(type, channelID, strMac, strDeviceID, strAndroidID);
        return udid;
    }

    /**
     * Reconciles the two stores. If both hold an id, the file copy wins and the preference is
     * rewritten when it differs. A preference-only id is copied to the files, and a file-only id
     * is copied to the preference. With neither, it returns null.
     */
    private String load() {
        String fudid = null;

        try {
            String fudidP = loadFromPreference();
            String fudidF = loadFromPersistFiles();

            if (fudidP != null) {
                if (fudidF != null) {
                    /* 1 && 1 */
                    if (!fudidP.equals(fudidF)) {
                        persistToPreference(fudidF);
                    }
                    fudid = fudidF;
                }
                else {
                    /* 1 & 0 */
                    persistToPersistFiles(fudidP);
                    fudid = fudidP;
                }
            }
            else if (fudidF != null) {
                /* 0 & 1 */
                persistToPreference(fudidF);
                fudid = fudidF;
            }
        }
        catch (Exception ex) {
        }
        return fudid;
    }

    private String loadFromPreference() {
        try {
            return sp.getString(PREF_FUDID, null);
        }
        catch (Exception ex) {
        }
        return null;
    }

    /**
     * Volumes are tried in order, and the first volume whose file exists ends the search. If that
     * file lacks the key, the result is null. A read error moves on to the next volume.
     */
    private String loadFromPersistFiles() {
        String fudid = null;

        if (persistPaths != null) {
            for (FSDevice.FileSystem.Volume volume : persistPaths) {
                File persistFile = new File(volume.getPath()+"/"+PERSIST_UDID_FILE);
                if (persistFile.exists()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(persistFile);
                        Properties p = new Properties();
                        p.load(fis);
                        fudid = p.getProperty(PERSIST_UDID_KEY, null);
                        return fudid;
                    }
                    catch (Exception ex) {
                    }
                    finally {
                        if (fis != null) {
                            try { fis.close(); } catch (Exception ex) {}
                        }
                    }
                }
            }
        }

        return fudid;
    }

    /**
     * Writes to both stores so the next load finds them in agreement.
     */
    private void persist(String udid) {
        persistToPreference(udid);
        persistToPersistFiles(udid);
    }

    private void persistToPreference(String udid) {
        if (sp != null) {
            try {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString( PREF_FUDID, udid );
                // commit writes synchronously and returns a success flag, which is ignored here.
                editor.commit();
            }
            catch (Exception ex) {
            }

        }
    }

    /**
     * Writes or overwrites the file on every volume. A failure on one volume only closes that
     * stream, and the loop continues with the rest.
     */
    private void persistToPersistFiles(String udid) {
        if (persistPaths != null) {
            for (FSDevice.FileSystem.Volume volume : persistPaths) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(volume.getPath()+"/"+PERSIST_UDID_FILE);
                    Properties p = new Properties();
                    p.setProperty(PERSIST_UDID_KEY, udid);
                    p.store(fos, "obrilor persistent udid");
                    fos.close();
                }
                catch (Exception ex) {
                    if (fos != null) {
                        try { fos.close(); } catch (Exception ex1) {}
                    }
                }
            }
        }
    }
}
