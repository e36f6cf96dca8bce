package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import module.CharacterCreateScreen;

/**
 * <h1>Record Persistence Layer (RMS)</h1>
 * <p>
 * Loads resource data and reads, writes and deletes record stores.
 */
public final class SaveStorage {
	public static final SaveStorage INSTANCE = new SaveStorage();

	/**
	 * Loads the resource "/id". The short at offset 1 gives the number of
	 * two-byte header entries after the first three bytes; the data following
	 * them is moved down to offset 3.
	 */
	public final byte[] loadResource(byte id) {
		// Known ids get a buffer of fixed size. Any other id falls through with -1 and uses the
		// unsized read.
		int sizeHint = -1;

		switch (id) {
			case 0:
				sizeHint = 60493;
				break;
			case 1:
				sizeHint = 3810;
				break;
			case 2:
				sizeHint = 3171;
				break;
			case 3:
				sizeHint = 165051;
				break;
			case 4:
				sizeHint = 8767;
				break;
			case 5:
				sizeHint = 63499;
				break;
			case 9:
				sizeHint = 277652;
				break;
			case 10:
				sizeHint = 49837;
				break;
			case 11:
				sizeHint = 38216;
				break;
			case 12:
				sizeHint = 2491;
				break;
			case 14:
				sizeHint = 70669;
				break;
			case 16:
				sizeHint = 85059;
				break;
			case 17:
				sizeHint = 51814;
				break;
			case 18:
				sizeHint = 37037;
		}

		// This records progress for the error log. 0 means the read or header parse failed, and 3
		// means the move failed.
		int step = 0;

		byte[] data;
		try {
			if (sizeHint <= 0) {
				data = Clock.readResource(this, '/' + Integer.toString(id));
			} else {
				data = new byte[sizeHint];
				Clock.readResource(this, '/' + Integer.toString(id), data);
			}

			// Example: a header count of 4 gives pad 8, so the bytes from offset 11 onward move to
			// offset 3. The array keeps its length, so its last 8 bytes repeat stale data.
			int skip = ByteReader.readShort(data, 1);
			int pad = skip << 1;
			step = 3;
			System.arraycopy(data, 3 + pad, data, 3, data.length - 3 - pad);
		} catch (Throwable e) {
			e.printStackTrace();
			Clock.logError((Throwable) e, "getResourceData" + id + '|' + step);
			return null;
		}

		return data;
	}

	/**
	 * Writes data to a record slot in the persistent store.
	 * Opens the store (creating it if needed), pads it with empty records up to 8,
	 * then overwrites the given slot with the data.
	 */
	public static void saveRecord(int recordIndex, byte[] bytes) throws RecordStoreException {
		RecordStore store;
		if ((store = RecordStore.openRecordStore("midamia", true)) == null) {
			return;
		}

		int records;
		try {
			// MIDP record ids start at 1. Padding makes ids 1 to 8 exist, so setRecord on any of them
			// has a target.
			if ((records = store.getNumRecords()) < 8) {
				byte[] empty = new byte[0];

				for (int i = records; i < 8; ++i) {
					store.addRecord(empty, 0, 0);
				}
			}

			store.setRecord(recordIndex, bytes, 0, bytes.length);
		} finally {
			store.closeRecordStore();
		}
	}

	/**
	 * Writes multiple records into persistent slots.
	 * Pads the store with empty records up to 8 if needed,
	 * then writes the records one by one at the specified ids.
	 */
	public static void saveRecords(int[] recordIndex, byte[][] data) throws RecordStoreException {
		RecordStore store;
		if ((store = RecordStore.openRecordStore("midamia", true)) == null) {
			return;
		}

		int records;
		try {
			// This uses the same padding as saveRecord, so every index from 1 to 8 is writable.
			if ((records = store.getNumRecords()) < 8) {
				byte[] empty = new byte[0];

				for (int i = records; i < 8; ++i) {
					store.addRecord(empty, 0, 0);
				}
			}

			for (int i = 0; i < recordIndex.length; ++i) {
				store.setRecord(recordIndex[i], data[i], 0, data[i].length);
			}
		} finally {
			store.closeRecordStore();
		}
	}

	/**
	 * Fetches a single record from the record store.
	 * Returns record 1 if the store has any records; the index argument is not used.
	 * @return Raw record data, or null if not available.
	 */
	public static byte[] loadRecord(int recordIndex) {
		byte[] data = null;

		try {
			RecordStore store;
			if ((store = RecordStore.openRecordStore("midamia", false)).getNumRecords() > 0) {
				data = store.getRecord(1);
			}

			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Loads a list of records from the store, based on the array indices.
	 * If records are not yet available or the store is missing, returns an array with nulls.
	 */
	public static byte[][] loadRecords(int[] recordIndex) {
		byte[][] result = new byte[recordIndex.length][];

		try {
			RecordStore store;
			if ((store = RecordStore.openRecordStore("midamia", false)) == null) {
				return result;
			}

			try {
				int count = store.getNumRecords();

				for (int i = 0; i < recordIndex.length; ++i) {
					// Ids are 1-based, so an index equal to the record count is still readable. Higher
					// indices stay null.
					if (count >= recordIndex[i]) {
						result[i] = store.getRecord(recordIndex[i]);
					}
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Writes whole blob data to a named record store.
	 * If the store is empty, adds the first record. Else updates record 1.
	 */
	public static void saveStore(String name, byte[] bytes) {
		try {
			String store = name;
			RecordStore recordStore;
			if ((recordStore = RecordStore.openRecordStore(store, true)) == null) {
				return;
			}

			try {
				// In a fresh store the first added record gets id 1, which the else branch then
				// updates.
				if (recordStore.getNumRecords() == 0) {
					recordStore.addRecord(bytes, 0, bytes.length);
				} else {
					recordStore.setRecord(1, bytes, 0, bytes.length);
				}
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the data blob from store slot 1.
	 * If not present or not initialized, simply returns null.
	 */
	public static byte[] loadStore(String name) {
		byte[] data = null;

		try {
			String store = name;
			RecordStore recordStore;
			if ((recordStore = RecordStore.openRecordStore(store, false)) == null) {
				return null;
			}

			if (recordStore.getNumRecords() > 0) {
				data = recordStore.getRecord(1);
			}

			recordStore.closeRecordStore();
		} catch (RecordStoreNotFoundException e) {
			return null;
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Deletes core game record stores (A, B, C, D),
	 * then resets the image loader.
	 */
	public static void clearStores() {
		String[] names = new String[] { "A", "B", "C", "D" };

		for (int i = 0; i < names.length; ++i) {
			// Each deletion is tried on its own, so one missing store does not stop the others.
			try {
				RecordStore.deleteRecordStore(names[i]);
				System.out.println("--------\u6e05\u9664" + names[i]);
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		ImageLoader.INSTANCE.reset();
	}

	/**
	 * Deletes every record store, then saves the settings.
	 */
	public static void deleteAllStores() {
		String[] names;
		// listRecordStores returns null when the suite has no stores.
		if ((names = RecordStore.listRecordStores()) != null) {
			for (int i = 0; i < names.length; ++i) {
				try {
					RecordStore.deleteRecordStore(names[i]);
				} catch (RecordStoreException e) {
					new StringBuffer().append("[Empty] RMS").append(names[i]).append("Cleanup failed!").toString();
					e.printStackTrace();
				}
			}
		}

		// Settings are saved only after the wipe, so they are the one store recreated.
		CharacterCreateScreen.saveSettings(true);
	}

}
