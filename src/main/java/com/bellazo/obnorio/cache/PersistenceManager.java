/*
 * Gives out one process-wide manager that opens a separate Persistence store for each data area:
 * app, auto-login, news cache, fans, watch list, visitor and register. Each getter creates its
 * store on the first call and reuses it after that. getLoginUser reads the "user" entry from the
 * app store and throws NoLoginUserException when none is saved.
 */
package com.bellazo.obnorio.cache;

import android.content.Context;

import com.bellazo.obnorio.exception.NoLoginUserException;
import com.bellazo.obnorio.util.Persistence;

import org.obnorio.user.entity.User;

public class PersistenceManager {
	private static PersistenceManager instance;
	private Context context;
	private Persistence appPersistence;
	private Persistence newsCachePersistence;
	private Persistence watchListPersistence;
	private Persistence fansListPersistence;

	private Persistence visitorUserPersistence;
	private Persistence registerPersistence;
	private Persistence autoLoginPersistence;
	
	private PersistenceManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized, so two threads cannot both see a null instance and build two managers. The
	 * first Context is kept, and the Context passed on any later call is ignored.
	 */
	public synchronized static PersistenceManager getInstance(Context context) {
		if (instance == null) {
			instance = new PersistenceManager(context);
		}
		return instance;
	}

	/**
	 * The store getters below are not synchronized; each builds its Persistence the first time it
	 * is asked for.
	 */
	public Persistence getAppPersistence() {
		if (appPersistence == null) {
			appPersistence = new Persistence(context, "myapplication");
		}
		return appPersistence;
	}
	
	public Persistence getAutoLoginPersistence() {
		if(autoLoginPersistence == null){
			autoLoginPersistence = new Persistence(context, "autoLogin");
		}
		return autoLoginPersistence;
	}
	
	

	public Persistence getNewsCachePersistence() {
		if (newsCachePersistence == null) {
			newsCachePersistence = new Persistence(context, "newsCache");
		}
		return newsCachePersistence;
	}

	public Persistence getFansListPersistence() {
		if (fansListPersistence == null) {
			fansListPersistence = new Persistence(context, "fansPersistence");
		}
		return fansListPersistence;
	}

	public Persistence getWatchListPersistence() {
		if (watchListPersistence == null) {
			watchListPersistence = new Persistence(context, "watchListPersistence");
		}
		return watchListPersistence;

	}

	public Persistence getVisitorUserPersistence() {
		if (visitorUserPersistence == null) {
			visitorUserPersistence = new Persistence(context, "visitorPersistence");
		}
		
		return visitorUserPersistence;
	}

	public Persistence getRegisterUserPersistence() {
		if (registerPersistence == null) {
			registerPersistence = new Persistence(context, "registerPersistence");
		}
		
		return registerPersistence;
	}
	
	/**
	 * Callers must handle NoLoginUserException, which is thrown when no "user" object is stored.
	 */
	public User getLoginUser() throws NoLoginUserException{
		User u = getAppPersistence().get("user", User.class);
		if (u == null) {
			throw new NoLoginUserException();
		}
		return u;
	}
	
	
}
