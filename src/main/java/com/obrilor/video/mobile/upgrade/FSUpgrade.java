/*
 * Static entry point that runs the P2P config upgrade step.
 */
package com.obrilor.video.mobile.upgrade;

public class FSUpgrade {

	public static void upgrade() {
		new FSUpgradeP2pConfig().upgrade();
	}
}
