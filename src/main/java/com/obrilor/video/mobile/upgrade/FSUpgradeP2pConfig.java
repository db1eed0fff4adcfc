/*
 * Fetches a P2P configuration text file from a fixed URL and saves it as p2p_config.ini in the
 * app's config work directory, using the default HTTP client. A nested handler only writes debug
 * logs for success, failure and error.
 */
package com.obrilor.video.mobile.upgrade;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.obrilor.http.FSHttp;
import com.obrilor.http.FSHttpClient;
import com.obrilor.http.FSHttpHandler;
import com.obrilor.http.FSHttpRequest;
import com.obrilor.http.FSHttpResponse;

public class FSUpgradeP2pConfig implements FSUpgradeBase {

	/**
	 * Created once per upgrader and passed to every request that upgrade starts.
	 */
	private P2pConfigUpdateDasHandler handler;
	
	public FSUpgradeP2pConfig() {
		handler = new P2pConfigUpdateDasHandler();
	}
	@Override
	public void upgrade() {
		// Any exception thrown while starting the request is swallowed, so callers never see a
		// failure from upgrade.
		try {
			String updateUrl = "https://update.mediavendor.example/fpupdate/INI/config_update_funplayer.txt";
			String fileNameString = "p2p_config.ini";
			FSHttpClient client = FSHttp.defaultHttpClient();
			client.get(updateUrl, FSDirManager.instance().getPath(FSDirManager.WorkDir.CONFIG), fileNameString, false, handler);
		} catch (Exception E) {
			
		}
	}
	
	static class P2pConfigUpdateDasHandler extends FSHttpHandler {

		@Override
		public void onSuccess(FSHttpRequest req, FSHttpResponse resp) {
			FSLogcat.d("p2p_config", "p2p configure update success");
		}

		@Override
		public void onFailed(FSHttpRequest req, FSHttpResponse resp) {
			FSLogcat.d("p2p_config", "p2p configure update onFailed");
		}

		@Override
		public void onError(FSHttpRequest req, String errMsg) {
			FSLogcat.d("p2p_config", "p2p configure update onError");
		}

		/**
		 * Retries are ignored, so they produce no log line.
		 */
		@Override
		public void onRetry(FSHttpRequest req, String reason) {
			
		}
		
	}
}
