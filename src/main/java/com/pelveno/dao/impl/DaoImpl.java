/*
 * Keeps up to five open DBHelper instances in a concurrent map keyed by database name. Helpers are
 * created through either constructor route, looked up by name, and removed from the map after
 * close or destroy. getDBHelper returns null for a name that was never created or has since been
 * removed.
 */
package com.pelveno.dao.impl;

import android.content.Context;

import com.pelveno.dao.DBException;
import com.pelveno.dao.Dao;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DaoImpl implements Dao {
	private static final int ACTIVE_DB_CAPCITY = 5;

	public DaoImpl() {

	}

	@Override
	public void closeAllDB() throws DBException {
		Iterator<Map.Entry<String, DBHelper>> it = dbs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, DBHelper> entry = it.next();
			DBHelper helper = entry.getValue();
			// If close throws, the loop stops, and that entry plus any not yet visited stay
			// registered.
			helper.close();
			it.remove();
		}
		dbs.clear();
	}

	@Override
	public void closeDB(String dbName) throws DBException {
		DBHelper helper = dbs.get(dbName);
		if (helper != null) {
			helper.close();
		}
		dbs.remove(dbName);
	}

	@Override
	public void createDBHelper(Context context, String dbName)
			throws DBException {
		// Counts entries before building, so with five open names a sixth call throws even when it
		// reuses an existing name. Below the cap, a repeated name replaces the earlier helper in
		// the map without closing it.
		if (dbs.size() >= ACTIVE_DB_CAPCITY) {
			throw new DBException("number of active dbs exceeds!");
		}
		DBHelper helper = new DBHelper(context, dbName);
		dbs.put(dbName, helper);
	}

	@Override
	public void createDBHelper(String path, String dbName) throws DBException {
		if (dbs.size() >= ACTIVE_DB_CAPCITY) {
			throw new DBException("number of active dbs exceeds!");
		}
		DBHelper helper = new DBHelper(path, dbName);
		dbs.put(dbName, helper);
	}

	@Override
	public void destroyAllDB() throws DBException {
		Iterator<Map.Entry<String, DBHelper>> it = dbs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, DBHelper> entry = it.next();
			DBHelper helper = entry.getValue();
			helper.destroy();
			it.remove();
		}
		dbs.clear();
	}

	@Override
	public void destroyDB(String dbName) throws DBException {
		DBHelper helper = dbs.get(dbName);
		if (helper != null) {
			helper.destroy();
		}
		dbs.remove(dbName);
	}

	@Override
	public DBHelper getDBHelper(String dbName) {
		return dbs.get(dbName);
	}

	private Map<String, DBHelper> dbs = new ConcurrentHashMap<String, DBHelper>(
			ACTIVE_DB_CAPCITY);
}
