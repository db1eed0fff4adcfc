/*
 * Base for work items run on an FSNative downloader, carrying an id and a priority level;
 * compareTo orders by ascending level, so level 1 sorts before level 3.
 */
package com.obrilor.video.mobile.manage;

import com.obrilor.video.mobile.api.FSNative;

public abstract class Cmd implements Comparable<Cmd> {
	private int id;
	private int level;

	public Cmd(final int cmdId, final int level) {
		this.id = cmdId;
		this.level = level;
	}

	public int getId() {
		return this.id;
	}

	public int getLevel() {
		return this.level;
	}

	public abstract void run(final FSNative downloader);

	@Override
	public int compareTo(Cmd another) {
		return this.level - another.level;
	}

	@Override
	public String toString() {
		return new StringBuffer(123).append("id=" + id)
				.append(",level=" + level).append('}').toString();
	}

}
