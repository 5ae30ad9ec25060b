package org.landarix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.rms.RecordStore;

import unnamed.IntParser;
import unnamed.StreamLoader;

/**
 * The settings and texts: the settings file of the jar, then what the last run saved in RMS.
 * Language files are loaded into the same table.
 */
public final class Config extends StreamLoader {
	private static final String STORE = "settings";
	private static Config instance;

	private Config() {
	}

	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
			final InputStream in = Config.class.getResourceAsStream("/config.xml");
			if (in != null) {
				instance.load(in);
			}
			instance.restore();
		}
		return instance;
	}

	public final String getProperty(final String key) {
		return get(key);
	}

	public final void setProperty(final String key, final String value) {
		put(key, value);
	}

	/**
	 * The text of the language under the key, or the key itself when there is none.
	 */
	public final String getText(final String key) {
		final String text = get(key);
		return text == null ? key : text;
	}

	/**
	 * Keeps every property in RMS, for the next start.
	 */
	public final void save() throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		for (final Enumeration e = keys(); e.hasMoreElements();) {
			final String key = (String) e.nextElement();
			IntParser.writeString(out, key);
			IntParser.writeString(out, get(key));
		}
		final byte[] data = bytes.toByteArray();
		final RecordStore store = RecordStore.openRecordStore(STORE, true);
		try {
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}

	private void restore() {
		try {
			final RecordStore store = RecordStore.openRecordStore(STORE, false);
			try {
				final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				while (in.available() > 0) {
					put(IntParser.readString(in), IntParser.readString(in));
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (final Exception e) {
			// nothing saved yet
		}
	}
}
