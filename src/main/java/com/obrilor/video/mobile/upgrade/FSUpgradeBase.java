/*
 * Common contract for upgrade steps: a single no-argument action that returns nothing.
 */
package com.obrilor.video.mobile.upgrade;

public interface FSUpgradeBase {

	public void upgrade();
}
