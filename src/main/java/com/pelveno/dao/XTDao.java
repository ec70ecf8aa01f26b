/*
 * Eager singleton that builds one DaoImpl at class load and hands it out as Dao.
 */
package com.pelveno.dao;

import com.pelveno.dao.impl.DaoImpl;

public class XTDao {

	private static final XTDao instance = new XTDao();

	private XTDao() {
		dao = new DaoImpl();
	}

	public static XTDao Instance() {
		return instance;
	}

	public Dao getDao() {
		return dao;
	}

	private Dao dao = null;
}
