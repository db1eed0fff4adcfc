/*
 * Moves a media directory from the old external-storage folder into the app's media directory and
 * rewrites the .dat control files that record its path. upgrade() lists the .dat files under the
 * old control folder. For each file it reads the bytes (getDatBuffer), parses a 5-byte header, a
 * 2-byte big-endian length and a run of length/type/payload items (load), renames the first
 * directory item on disk and swaps in its new path (update), and writes the file back (save). A
 * file that fails any step is logged and skipped. After the loop a preference flag is set, so
 * later calls return early.
 */
package com.obrilor.video.mobile.upgrade;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class FSUpgradeMediaPath implements FSUpgradeBase {

	private final static String TAG = "FSMediaFileUpdater";

	/**
	 * Item type whose payload is a directory path, stored on disk in a fixed 1021-byte slot padded
	 * with zeros.
	 */
	private final static byte CMD_META_DIR = 0x1A;

	@Override
	public void upgrade() {
		FSDevice.FileSystem.Volume external = FSDevice.FileSystem.getExternalStorage();
		if (null == external || null == external.getPath()) {
			return;
		}
		// Old root; control files are read from srcPath + "/obrilor/control", that is
		// "<external>/obrilor/obrilor/control".
		String srcPath = external.getPath() + "/obrilor";
		String dstPath = FSDirManager.instance().getPath(FSDirManager.MediaDir.MEDIA);
		boolean result = FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_UPGRADE_MEDIA_PATH);
		if (result) {
			return;
		}
		ArrayList<String> datPathList = new ArrayList<String>();
		getFspFiles(srcPath + "/obrilor/control", datPathList);
		Iterator<String> iterator = datPathList.iterator();
		while (iterator.hasNext()) {
			String datPath = iterator.next();
			DatProtoHeader header = new DatProtoHeader();
			ArrayList<DatProtoItem> protoItems = new ArrayList<DatProtoItem>();
			byte[] datBuffer = getDatBuffer(datPath);
			if (null == datBuffer) {
				FSLogcat.i(TAG, "getDatBuffer error." + datPath);
				continue;
			}
			if (!load(datBuffer, header, protoItems)) {
				FSLogcat.i(TAG, "load error." + datPath);
				continue;
			}
			if (!update(protoItems, srcPath, dstPath)) {
				FSLogcat.i(TAG, "update error." + datPath);
				continue;
			}
			if (!save(datPath, header, protoItems)) {
				FSLogcat.i(TAG, "save error." + datPath);
				continue;
			}
			FSLogcat.i(TAG, "upgrade success." + datPath);
		}
		// Set after the loop whatever each file's result was, so files that failed are not tried
		// again on later runs.
		FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_UPGRADE_MEDIA_PATH, true);
	}

	/**
	 * Reads the whole file with one read call; returns null for an empty or missing file, a short
	 * read or any exception.
	 */
	private byte[] getDatBuffer(String datFilePath) {
		try {
			File file = new File(datFilePath);
			int fileSize = Long.valueOf(file.length()).intValue();
			if (fileSize <= 0) {
				return null;
			}
			byte[] buffer = new byte[fileSize];
			InputStream readStream = new FileInputStream(file);
			try {
				int retSize = readStream.read(buffer);
				readStream.close();
				if (retSize == fileSize) {
					return buffer;
				}
			} catch (Exception ex) {
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Fills header and items from the buffer and returns false on any size mismatch or exception;
	 * the caller then skips the file.
	 */
	private boolean load(byte[] buffer, DatProtoHeader header, ArrayList<DatProtoItem> items) {
		try {
			int parseLen = 0;
			// Needs at least the 5 header bytes and the 2 length bytes.
			if (buffer.length < 5 + 2) {
				return false;
			}
			System.arraycopy(buffer, parseLen, header.buffer, 0, 5);
			parseLen += 5;
			header.len = getShort(buffer, parseLen);
			parseLen += 2;
			// The declared length must cover exactly the rest of the file; for example header.len
			// 1024 requires a 1031-byte file.
			if (buffer.length != header.len + 5 + 2) {
				return false;
			}
			while (parseLen < buffer.length) {
				// Each item needs a 2-byte length and a 1-byte type before its payload.
				if (parseLen + 2 + 1 > buffer.length) {
					return false;
				}
				DatProtoItem item = new DatProtoItem();
				item.len = getShort(buffer, parseLen);
				// getShort sign-extends, so stored lengths of 0x8000 and above come out negative
				// and are rejected along with zero.
				if (item.len <= 0 || item.len > 2048) {
					return false;
				}
				parseLen += 2;
				item.type = buffer[parseLen];
				parseLen += 1;
				if (parseLen + item.len > buffer.length) {
					return false;
				}
				item.buff = new byte[item.len];
				System.arraycopy(buffer, parseLen, item.buff, 0, item.len);
				// A directory item always occupies 1021 bytes on disk, so the cursor skips the
				// whole slot while buff keeps only the first len bytes.
				if (item.type == CMD_META_DIR) {
					parseLen += 1021;
				} else {
					parseLen += item.len;
				}
				items.add(item);
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Examines only the first directory item because of the break. It returns true only when that
	 * item's path starts with srcDir and not with dstDir and the rename succeeds. Every other case
	 * returns false, so the file is not saved.
	 */
	private boolean update(ArrayList<DatProtoItem> items, String srcDir, String dstDir) {
		Iterator<DatProtoItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			DatProtoItem item = iterator.next();
			if (item.type == CMD_META_DIR) {
				try {
					String mediaDir = new String(item.buff, "UTF-8");
					if (mediaDir.startsWith(srcDir) && !mediaDir.startsWith(dstDir)) {
						// String.replace substitutes every occurrence of srcDir; for example
						// "<external>/obrilor/a" becomes dstDir + "/a".
						String dstMediaDir = mediaDir.replace(srcDir, dstDir);
						File srcFile = new File(mediaDir);
						boolean result = srcFile.renameTo(new File(dstMediaDir));
						if (!result) {
							FSLogcat.i(TAG, "rename failed." + mediaDir + " -> " + dstMediaDir);
							return false;
						} else {
							FSLogcat.i(TAG, "rename ok." + mediaDir + " -> " + dstMediaDir);
						}
						item.buff = dstMediaDir.getBytes("UTF-8");
						// len must match the new payload because save copies exactly len bytes
						// into the slot; header.len stays valid because the slot size does not
						// change.
						item.len = (short)item.buff.length;
						return true;
					}
				} catch (Exception ex) {
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the file: it deletes it, then appends the header bytes, the header length and each
	 * item as a 2-byte length, a type byte and a payload. Any exception returns false.
	 */
	private boolean save(String path, DatProtoHeader header, ArrayList<DatProtoItem> items) {
		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			OutputStream outputStream = new FileOutputStream(file, true);
			outputStream.write(header.buffer);
			outputStream.write(toByteArray(header.len));
			Iterator<DatProtoItem> iterator = items.iterator();
			while (iterator.hasNext()) {
				DatProtoItem item = iterator.next();
				outputStream.write(toByteArray(item.len));
				// OutputStream.write(int) writes only the low 8 bits, which is the type byte.
				outputStream.write(item.type);
				if (item.type == CMD_META_DIR) {
					byte[] dirBuffer = new byte[1021];
					Arrays.fill(dirBuffer, (byte)0x00);
					System.arraycopy(item.buff, 0, dirBuffer, 0, item.len);
					outputStream.write(dirBuffer);
				} else {
					outputStream.write(item.buff);
				}
			}
			outputStream.close();
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps the 5 header bytes as read, plus the declared byte count of everything after the
	 * 7-byte prefix.
	 */
	private static class DatProtoHeader {

		byte[] buffer;
		short len;

		DatProtoHeader() {
			buffer = new byte[5];
		}
	}

	/**
	 * One record: payload length, type byte and payload bytes.
	 */
	private static class DatProtoItem {

		short len;
		byte type;
		byte[] buff;
	}

	/**
	 * Adds the absolute paths of matching files directly inside path, not in subfolders; a missing
	 * folder makes listFiles return null and adds nothing.
	 */
	private void getFspFiles(String path, ArrayList<String> files) {
		try {
			File file = new File(path);
			File[] subFile = file.listFiles(new DatFileFilter());
			if (null != subFile) {
				for (File item : subFile) {
					files.add(item.getAbsolutePath());
				}
			}
		} catch (Exception ex) {
		}
	}

	private static class DatFileFilter implements FileFilter {

		@Override
		public boolean accept(File file) {
			// Case-insensitive match on names ending in "dat" with at least one character before
			// it, such as "a.DAT"; directories are rejected.
			return file.isDirectory() ? false : (file.getName().matches("(?i).+dat$")); 
		}
	}

	/**
	 * Big-endian: bytes 0x01 0x02 give 0x0102 = 258; a set high bit gives a negative short.
	 */
	private static short getShort(byte[] b, int index) {
		int ret = b[index] & 0xFF;
		ret <<= 8;
		ret |= (b[index + 1] & 0xFF);
		return (short)ret;
	}

	/**
	 * Inverse of getShort: i=0 shifts by 8 for the high byte, i=1 by 0 for the low byte, so 258
	 * gives {0x01, 0x02}; the 0xFF mask drops sign-extension bits.
	 */
	private static byte[] toByteArray(short s)  {
		byte[] targets = new byte[2];
		for (int i = 0; i < targets.length; i++) {
			int offset = (targets.length - 1 - i) * 8;
			targets[i] = (byte) ((s >>> offset) & 0xFF);
		}
		return targets;
	}
}
