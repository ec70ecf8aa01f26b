/*
 * Keeps one lazily built instance of each requested service class in a process-wide singleton,
 * with every access synchronized.
 */
package com.pelveno.biz.api;

import java.util.HashMap;
import java.util.Map;

public class XTServiceFactory {
	private Map<Class<?>, Object> services;
	private static XTServiceFactory instance = null;

	private XTServiceFactory(){
		services = new HashMap<>();
	}

	public static synchronized XTServiceFactory Instance(){
		if(instance == null){
			instance = new XTServiceFactory();
		}
		return instance;
	}

	/**
	 * Builds through the class's no-argument constructor. If that throws, it returns null and
	 * caches nothing, so a later call tries again.
	 */
	public synchronized<T> T create(Class<T> clazz){
		T service;
		Object cached = services.get(clazz);
		if(cached == null){
			try{
				service = clazz.newInstance();
				services.put(clazz, service);
			}catch(InstantiationException | IllegalAccessException e){
				service = null;
			}
		}else{
			//noinspection unchecked
			service = (T)cached;
		}

		return service;
	}

	/**
	 * Drops only the cached services, so the next create builds fresh ones. The factory instance
	 * itself stays.
	 */
	public synchronized void reset(){
		services.clear();
	}
}
