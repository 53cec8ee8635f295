// Stand-in for the input-device library (com.manusfreedom.android.Events), which reads Linux
// input devices through native code. This one reads the same evdev files in plain Java.
// The system property "events.root" names a folder that takes the place of "/" (empty on a phone).
package com.manusfreedom.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * AddAllDevices gathers the eventN files under the root folder in name order, Open gives each a
 * stream, and getPollingEvent reads only when a whole 24-byte record is waiting, decoding type and
 * code as unsigned 16-bit values and value as a signed 32-bit int from bytes 16 to 23,
 * little-endian; the getters return the last decoded record.
 */
public class Events {

	/** Size of struct input_event on a 64-bit kernel. */
	private static final int EVENT_SIZE = 24;

	public ArrayList<InputDevice> m_Devs = new ArrayList<InputDevice>();

	private static String root() {
		return System.getProperty("events.root", "");
	}

	public void AddAllDevices() {
		String[] names = new File(root() + "/dev/input").list();
		if (names == null)
			return;
		Arrays.sort(names);
		for (String name : names)
			if (name.startsWith("event"))
				m_Devs.add(new InputDevice(root() + "/dev/input/" + name));
	}

	public void AddDevice(String path) {
		if (new File(path).isFile())
			m_Devs.add(new InputDevice(path));
	}

	public void Release() {
		for (InputDevice dev : m_Devs)
			dev.Close();
		m_Devs.clear();
	}

	public static class InputDevice {
		private final String mPath;
		private FileInputStream mIn;
		private int mType, mCode, mValue;

		InputDevice(String path) {
			mPath = path;
		}

		public boolean Open(boolean force) {
			try {
				mIn = new FileInputStream(mPath);
			} catch (IOException e) {
				mIn = null;
			}
			return mIn != null;
		}

		void Close() {
			try {
				if (mIn != null)
					mIn.close();
			} catch (IOException ignore) {
			}
			mIn = null;
		}

		public boolean getOpen() {
			return mIn != null;
		}

		public String getPath() {
			return mPath;
		}

		private String sys(String entry) {
			File f = new File(root() + "/sys/class/input/" + new File(mPath).getName()
					+ "/device/" + entry);
			try {
				return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
			} catch (IOException e) {
				return "";
			}
		}

		public String getName() {
			return sys("name");
		}

		public String getLocation() {
			return sys("phys");
		}

		public String getIdStr() {
			return sys("uniq");
		}

		public String getVersion() {
			return sys("id/version");
		}

		/** Never blocks: 0 when one input_event was read, else -1. */
		public int getPollingEvent() {
			byte[] buf = new byte[EVENT_SIZE];
			try {
				if (mIn == null || mIn.available() < EVENT_SIZE
						|| mIn.read(buf) != EVENT_SIZE)
					return -1;
			} catch (IOException e) {
				return -1;
			}
			ByteBuffer b = ByteBuffer.wrap(buf, 16, 8).order(ByteOrder.LITTLE_ENDIAN);
			mType = b.getShort() & 0xffff;
			mCode = b.getShort() & 0xffff;
			mValue = b.getInt();
			return 0;
		}

		public int getSuccessfulPollingType() {
			return mType;
		}

		public int getSuccessfulPollingCode() {
			return mCode;
		}

		public int getSuccessfulPollingValue() {
			return mValue;
		}
	}
}
