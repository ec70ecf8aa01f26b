/*
 * Contract for a registry of named databases: create a helper per name, look it up, and close or
 * destroy one or all of them.
 */
package com.pelveno.dao;

import android.content.Context;

import com.pelveno.dao.impl.DBHelper;

public interface Dao {
	void closeAllDB() throws DBException;

	void closeDB(String dbName) throws DBException;

	void createDBHelper(Context context, String dbName) throws DBException;

	void createDBHelper(String path, String dbName) throws DBException;

	void destroyAllDB() throws DBException;

	void destroyDB(String dbName) throws DBException;

	DBHelper getDBHelper(String dbName);
}
