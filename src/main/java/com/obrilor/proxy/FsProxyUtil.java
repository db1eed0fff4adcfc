package com.obrilor.proxy;

/**
 * This class is used to initialize or uninitialize the proxy and Obrilor Service.
 *
 */
public class FsProxyUtil {
	
	private static boolean isProxyAndObrilorServiceInitialized = false;
	private static String FSP2PLibName = "fsp2p";
	private static boolean isLoadLibStatus = false;
	public static int mJniLogLevel = 1;
	private static FsProxyUtil mInstance = null;

	static {
		// A load failure here is only printed. initialProxyAndService retries the load and reports
		// it as a return code.
		try {
			System.loadLibrary(FSP2PLibName);
			isLoadLibStatus = true;
		} catch (UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		} catch (NoClassDefFoundError nfe) {
			nfe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static FsProxyUtil getInstance() {
		if (mInstance == null) {
			mInstance = new FsProxyUtil();
		}
		return mInstance;
	}

	private FsProxyUtil() {
	}

	/**
	 * Initial proxy and service
	 * 
	 * @param mac
	 *            MAC of client device
	 * @param ip
	 *            IP of server device
	 * @param storagePath
	 *            directory path to store data for the current device
	 * @param version
	 *            version of server
	 * @param clientType
	 *            client type
	 * @param dumpPath
	 *            directory to store the native dump file
	 * @param appType
	 *            type of server
	 * @return
	 *            0 if success, otherwise failed.
	 */
	public int initialProxyAndService(String mac, String ip,
			String storagePath, String version, int clientType, String dumpPath, String appType) {

		// After a success, later calls return 0 and ignore their arguments.
		if (isProxyAndObrilorServiceInitialized)
			return 0;

		// Return codes: -2 link error, -3 class not found, -4 other exception, -1 proxy start
		// failure.
		if (!isLoadLibStatus) {
			try {
				System.loadLibrary(FSP2PLibName);
				isLoadLibStatus = true;
			} catch (UnsatisfiedLinkError ule) {
				ule.printStackTrace();
				return -2;
			} catch (NoClassDefFoundError nfe) {
				nfe.printStackTrace();
				return -3;
			} catch (Exception e) {
				e.printStackTrace();
				return -4;
			}
		}
		// Native init precedes service init, which precedes the proxy. Only FsTransferProxy's
		// result decides success here.
		nativeInit(dumpPath, mJniLogLevel);
		initializeObrilorService(mac, ip, storagePath, version, appType, clientType);

		if (FsTransferProxy.getInstance().initialProxy(ip, version) == -1) {
			return -1;
		}
		isProxyAndObrilorServiceInitialized = true;
		
		return 0;
	}

	/**
	 * Release proxy and service
	 */
	public int releaseProxyAndService() {

		// releaseObrilorService is called even when initialization never succeeded.
		if (isProxyAndObrilorServiceInitialized) {
			isProxyAndObrilorServiceInitialized = false;
			FsTransferProxy.getInstance().releaseProxy();
		}
		return releaseObrilorService();
	}
	
	/**
	 * Reconnect service
	 * @param ip
	 *			 IP of server device
	 * @param version
	 * 			 version of server
	 */
	public int reconnectObrilorService(String ip, String version) {
		// Works only when already initialized; otherwise returns -1 and initialProxyAndService is
		// needed. If the proxy fails to restart, the flag stays false and the send methods report
		// status 4.
		if (isProxyAndObrilorServiceInitialized) {
			isProxyAndObrilorServiceInitialized = false;
			FsTransferProxy.getInstance().releaseProxy();
			resetObrilorServiceIO();
			if (FsTransferProxy.getInstance().initialProxy(ip, version) == 0) {
				isProxyAndObrilorServiceInitialized = true;
				return 0;
			}
		}
		return -1;
	}
	
	
	public native void nativeInit(String dumpPath, int logLevel);

	public native int initializeObrilorService(String mac, String ip,
			String storagePath, String version, String appType, int clientType);

	public native int releaseObrilorService();

	public native void append_data(byte[] data, int len);

	public native void clear_data();

	public native String decode_data();
	
	public native FsTasksInfo decode_query_data();
	
	public native int resetObrilorServiceIO();
	
	public native short getWebServerPort();
	
	public native String getWebServerToken();
	
	/**
	 * Returns status 4 when uninitialized.
	 */
	public String syncSendRequest(String request) {
		return isProxyAndObrilorServiceInitialized ? FsTransferProxy
				.getInstance().syncSendRequest(request)
				: FsProxyCommon.proxyUninitial;
	}
	
	/**
	 * Returns null when uninitialized.
	 */
	public FsTasksInfo syncSendQueryRequest(String request) {
		return isProxyAndObrilorServiceInitialized ? FsTransferProxy.getInstance()
				.syncSendQueryRequest(request) : null;
	}
	
	public void asynSendRequest(FsCallBack callback, String request) {
		if (isProxyAndObrilorServiceInitialized) {
			FsTransferProxy.getInstance().asynSendRequest(callback, request);
		} else {
			// When uninitialized, the callback runs synchronously on the caller's thread.
			callback.asynCallBack(FsProxyCommon.proxyUninitial);
		}
	}

	/**
	 * Enable or disable native log
	 * @param isOpen true-enable log; false-disable log
	 */
	public int setPrintKernelLog(boolean isOpen) {
		// Returns -2 when uninitialized.
		return isProxyAndObrilorServiceInitialized ? FsTransferProxy
				.getInstance().setPrintKernelLog(isOpen)
				: -2;
	}
}
