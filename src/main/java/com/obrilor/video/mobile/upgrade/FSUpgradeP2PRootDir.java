/*
 * Copies the old P2P working tree from the external-storage folder into the app's root work
 * directory, then records completion in a preference. Any exception, including one from the copy,
 * is swallowed and leaves the flag unset.
 */
package com.obrilor.video.mobile.upgrade;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSDir;

import java.io.File;

public class FSUpgradeP2PRootDir implements FSUpgradeBase {

	public void upgrade() {
		try {
			FSDevice.FileSystem.Volume external = FSDevice.FileSystem.getExternalStorage();
			if (null == external || null == external.getPath()) {
				return;
			}
			String oldRootPath = external.getPath() + "/obrilor";
			String newRootPath = FSDirManager.instance().getPath(FSDirManager.WorkDir.ROOT);
			File srcFile = new File(oldRootPath + "/obrilor");
			File destDir = new File(newRootPath);
			FSDir.copy(srcFile, destDir, true);
			
			// Reached only if the copy returned without throwing.
			FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_UPGRADE_PAD_P2PROOT_PATH_DONE, true);
		} catch (Exception e) {
			
		}
		
	}
}
