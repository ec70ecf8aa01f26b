/*
 * Wraps one SnappyDB handle and turns every SnappydbException into a DBException that keeps only
 * the original's toString text. DaoImpl builds instances through the protected constructors,
 * either in a db-cache folder under the app cache directory or at an explicit path. Each accessor
 * checks the handle first. When no handle is held, reads return a fixed fallback (false, 0, -1 or
 * null depending on type), and writes, deletes, close and destroy do nothing.
 */
package com.pelveno.dao.impl;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;
import com.pelveno.dao.DBException;

import java.io.File;
import java.io.Serializable;

public class DBHelper {
	private static final String DB_CACHE = "db-cache";

	/**
	 * Builds through SnappyDB.Builder with the directory from createDefaultCacheDir; a build
	 * failure surfaces as DBException, so no instance is returned.
	 */
	protected DBHelper(Context context, String dbName) throws DBException {
		File cacheDir = createDefaultCacheDir(context);
		try {
			db = new SnappyDB.Builder(context)
					.directory(cacheDir.getAbsolutePath()).name(dbName).build();
		} catch (SnappydbException e) {
			db = null;
			throw new DBException(e.toString());
		}
	}

	/**
	 * Opens the store through DBFactory at the caller's path, with no directory creation step
	 * here.
	 */
	protected DBHelper(String path, String dbName) throws DBException {
		try {
			db = DBFactory.open(path, dbName);
		} catch (SnappydbException e) {
			db = null;
			throw new DBException(e.toString());
		}
	}

	/**
	 * Uses the application context's cache directory rather than the given context's own, so every
	 * database opened this way lands under cacheDir/db-cache.
	 */
	private static File createDefaultCacheDir(Context context) {
		File cache = new File(context.getApplicationContext().getCacheDir(),
				DB_CACHE);
		// Creates missing parent folders too, and leaves an existing folder as it is.
		if (!cache.exists()) {
			cache.mkdirs();
		}
		return cache;
	}

	/**
	 * The field keeps its reference after closing; DaoImpl.closeDB drops this helper from its
	 * registry afterwards.
	 */
	public void close() throws DBException {
		if (db != null) {
			try {
				db.close();
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	/**
	 * Returns 0 without a handle; otherwise returns the store's count of keys that start with
	 * prefix.
	 */
	public int countKeys(String prefix) throws DBException {
		int keyNum = 0;
		if (db != null) {
			try {
				keyNum = db.countKeys(prefix);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keyNum;
	}

	/**
	 * Range bounds are forwarded unchanged, and what the bounds include is decided by the store.
	 */
	public int countKeysBetween(String startPrefix, String endPrefix)
			throws DBException {
		int keyNum = 0;
		if (db != null) {
			try {
				keyNum = db.countKeysBetween(startPrefix, endPrefix);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keyNum;
	}

	/**
	 * Does nothing when no handle is held, like every writer here.
	 */
	public void del(String key) throws DBException {
		if (db != null) {
			try {
				db.del(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	/**
	 * Called by DaoImpl.destroyDB and destroyAllDB, which then drop this helper from the registry.
	 */
	public void destroy() throws DBException {
		if (db != null) {
			try {
				db.destroy();
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	/**
	 * Returns false both when the key is absent and when no handle is held, so callers cannot tell
	 * the two cases apart.
	 */
	public boolean exists(String key) throws DBException {
		boolean exist = false;
		if (db != null) {
			try {
				exist = db.exists(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return exist;
	}

	/**
	 * Returns null when no handle is held, so callers should check the result before iterating it.
	 */
	public String[] findKeys(String prefix) throws DBException {
		String[] keys = null;
		if (db != null) {
			try {
				keys = db.findKeys(prefix);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keys;
	}

	public String[] findKeys(String prefix, int offset) throws DBException {
		String[] keys = null;
		if (db != null) {
			try {
				keys = db.findKeys(prefix, offset);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keys;
	}

	/**
	 * The offset and length variants share the same null fallback and pass their numbers through
	 * untouched.
	 */
	public String[] findKeys(String prefix, int offset, int len)
			throws DBException {
		String[] keys = null;
		if (db != null) {
			try {
				keys = db.findKeys(prefix, offset, len);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keys;
	}

	/**
	 * Range searches take a start and an end prefix and share the null fallback of findKeys.
	 */
	public String[] findKeysBetween(String startPrefix, String endPrefix)
			throws DBException {
		String[] keys = null;
		if (db != null) {
			try {
				keys = db.findKeysBetween(startPrefix, endPrefix);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keys;
	}

	public String[] findKeysBetween(String startPrefix, String endPrefix,
			int offset) throws DBException {
		String[] keys = null;
		if (db != null) {
			try {
				keys = db.findKeysBetween(startPrefix, endPrefix, offset);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keys;
	}

	public String[] findKeysBetween(String startPrefix, String endPrefix,
			int offset, int len) throws DBException {
		String[] keys = null;
		if (db != null) {
			try {
				keys = db.findKeysBetween(startPrefix, endPrefix, offset, len);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return keys;
	}

	/**
	 * Restricted to Serializable types; getObject covers any class with the same null fallback.
	 */
	public <T extends Serializable> T get(String key, Class<T> clazz)
			throws DBException {
		T value = null;
		if (db != null) {
			try {
				value = db.get(key, clazz);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	/**
	 * Plain string read that returns null when no handle is held.
	 */
	public String get(String key) throws DBException {
		String value = null;
		if (db != null) {
			try {
				value = db.get(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	/**
	 * Array read for Serializable element types; getObjectArray is the counterpart for any class.
	 */
	public <T extends Serializable> T[] getArray(String key, Class<T> clazz)
			throws DBException {
		T[] values = null;
		if (db != null) {
			try {
				values = db.getArray(key, clazz);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return values;
	}

	/**
	 * The false fallback matches a stored false, so a missing handle cannot be told apart from
	 * that value.
	 */
	public boolean getBoolean(String key) throws DBException {
		boolean value = false;
		if (db != null) {
			try {
				value = db.getBoolean(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	public byte[] getBytes(String key) throws DBException {
		byte[] value = null;
		if (db != null) {
			try {
				value = db.getBytes(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	/**
	 * The -1 fallback, shared by getFloat, getInt, getLong and getShort, is indistinguishable from
	 * a stored -1.
	 */
	public double getDouble(String key) throws DBException {
		double value = -1;
		if (db != null) {
			try {
				value = db.getDouble(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	public float getFloat(String key) throws DBException {
		float value = -1;
		if (db != null) {
			try {
				value = db.getFloat(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	public int getInt(String key) throws DBException {
		int value = -1;
		if (db != null) {
			try {
				value = db.getInt(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	public long getLong(String key) throws DBException {
		long value = -1;
		if (db != null) {
			try {
				value = db.getLong(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	public <T> T getObject(String key, Class<T> clazz) throws DBException {
		T value = null;
		if (db != null) {
			try {
				value = db.getObject(key, clazz);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	public <T> T[] getObjectArray(String key, Class<T> clazz)
			throws DBException {
		T[] values = null;
		if (db != null) {
			try {
				values = db.getObjectArray(key, clazz);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return values;
	}

	public short getShort(String key) throws DBException {
		short value = -1;
		if (db != null) {
			try {
				value = db.getShort(key);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return value;
	}

	/**
	 * Returns false when no handle is held, without asking the store.
	 */
	public boolean isOpen() throws DBException {
		boolean open = false;
		if (db != null) {
			try {
				open = db.isOpen();
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
		return open;
	}

	/**
	 * Java picks among the put overloads by the declared type at compile time: a String goes to
	 * put(String, String), an Integer[] to the Serializable[] version, and a value declared as
	 * Object to put(String, Object) even if it is a String at run time.
	 */
	public void put(String key, Serializable value) throws DBException {
		if (db != null) {
			try {
				db.put(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	/**
	 * Chosen when the declared type matches no more specific overload.
	 */
	public void put(String key, Object value) throws DBException {
		if (db != null) {
			try {
				db.put(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void put(String key, String value) throws DBException {
		if (db != null) {
			try {
				db.put(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void put(String key, byte[] value) throws DBException {
		if (db != null) {
			try {
				db.put(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void put(String key, Serializable[] value) throws DBException {
		if (db != null) {
			try {
				db.put(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void put(String key, Object[] value) throws DBException {
		if (db != null) {
			try {
				db.put(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	/**
	 * The typed writers pair with the typed getters of the same name; without a handle each one
	 * returns silently and nothing is stored.
	 */
	public void putBoolean(String key, boolean value) throws DBException {
		if (db != null) {
			try {
				db.putBoolean(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void putDouble(String key, double value) throws DBException {
		if (db != null) {
			try {
				db.putDouble(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void putFloat(String key, float value) throws DBException {
		if (db != null) {
			try {
				db.putFloat(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void putInt(String key, int value) throws DBException {
		if (db != null) {
			try {
				db.putInt(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void putLong(String key, long value) throws DBException {
		if (db != null) {
			try {
				db.putLong(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	public void putShort(String key, short value) throws DBException {
		if (db != null) {
			try {
				db.putShort(key, value);
			} catch (SnappydbException e) {
				throw new DBException(e.toString());
			}
		}
	}

	/**
	 * Assigned once in a constructor; the null checks cover the case where no handle is held.
	 */
	private DB db = null;
}
