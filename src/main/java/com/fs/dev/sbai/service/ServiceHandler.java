/*
 * Holds the settings for one REST call (HTTP method, base location, relative URL and basic-auth
 * credentials) and turns them into a ready URL handler. Each constructor stores what it is given,
 * then init lets global configuration replace the location, credentials and registry code.
 * getURLHandler picks the handler class from the method and gives it the credentials and the full
 * address from getResourceLocator. post then sends the request through that handler. Because
 * getURLHandler and post reach getUrl and getResourceLocator through the object, a subclass that
 * overrides those changes the address actually requested.
 */
package com.fs.dev.sbai.service;

import com.fs.bean.util.GlobalVariable;
import com.fs.dev.util.URLDeleter;
import com.fs.dev.util.URLGetter;
import com.fs.dev.util.URLHandler;
import com.fs.dev.util.URLPoster;
import com.fs.dev.util.URLPutter;
import com.fs.interfaces.VersionInterface;

@SuppressWarnings("unused")
public class ServiceHandler implements VersionInterface {
	
	public static final String POST = "POST";
	public static final String PUT = "PUT";
	public static final String GET = "GET";
	public static final String DELETE = "DELETE";
	
	private String basicUser;
	private String basicPassword;
	/**
	 * Defaults to GET. Field initializers run before any constructor body, so these defaults are
	 * already in place when a constructor overwrites method or url.
	 */
	private String method = GET;
	private String location = "http://localhost:8080/isbai/rest/";
	private String url;
	private String systemRegistry = "0302";
	private String subUrl;
	private String placeHolder = "#";
	
	public ServiceHandler() {
		init();
	}

	public ServiceHandler(String method) {
		this.method = method;
		init();
	}

	public ServiceHandler(String method,String url) {
		this.method = method;
		this.url = url;
		init();
	}

	/**
	 * A setting is replaced only when its global variable is non-null and non-empty, so an unset
	 * or empty entry keeps the default on the field. Method and url are never touched here.
	 */
	private void init() {
		String configLocation = (String) GlobalVariable.getVariable("SERVICE_URL_LOCATION");
		String configUser = (String) GlobalVariable.getVariable("SERVICE_BASIC_USER");
		String configPassword = (String) GlobalVariable.getVariable("SERVICE_BASIC_PASSWORD");
		String configRegistry = (String) GlobalVariable.getVariable("SERVICE_SYSTEM_REGISTRY");
		
		if (configLocation != null && configLocation.length() > 0) {
			setLocation(configLocation);
		}
		if (configUser != null && configUser.length() > 0) {
			setBasicUser(configUser);
		}
		if (configPassword != null && configPassword.length() > 0) {
			setBasicPassword(configPassword);
		}
		if (configRegistry != null && configRegistry.length() > 0) {
			setSystemRegistry(configRegistry);
		}
	}

	@Override
	public String fetchVersion() {
		return ServiceHandler.class+"=$Revision: FS-20180402-095900 $";
	}
	
	public String getBasicPassword() {
		return basicPassword;
	}
	
	public String getBasicUser() {
		return basicUser;
	}

	public String getLocation() {
		return location;
	}
	
	public String getMethod() {
		return method;
	}
	
	public String getPlaceHolder() {
		return placeHolder;
	}
	
	/**
	 * Plain concatenation, so the location must end with whatever separator the relative URL
	 * needs, as the default location does with its trailing slash.
	 */
	public String getResourceLocator() {
		return (getLocation() + getUrl());
	}

	public String getSubUrl() {
		return subUrl;
	}
	
	public String getSystemRegistry() {
		return systemRegistry;
	}
	public String getUrl() {
		return url;
	}
	
	/**
	 * The method is matched ignoring case. Any other value, null included, falls through to a
	 * getter. A new handler is built on every call.
	 */
	public URLHandler getURLHandler() {
		URLHandler handler = null;
		if (POST.equalsIgnoreCase(getMethod())) {
			handler = new URLPoster();
		}
		else if (PUT.equalsIgnoreCase(getMethod())) {
			handler = new URLPutter();
		}
		else if (DELETE.equalsIgnoreCase(getMethod())) {
			handler = new URLDeleter();
		}
		else {
			handler = new URLGetter();
		}
		
		handler.setBasicUser(getBasicUser());
		handler.setBasicPassword(getBasicPassword());
		handler.setURL(getResourceLocator());
		return handler;
	}
	
	public String post() throws Exception {
		return post(null);
	}
	
	/**
	 * Sends through a freshly built handler. The locator is passed again as the post target,
	 * besides being set as the handler's URL.
	 */
	public String post(String parameters) throws Exception {
		return getURLHandler().post(getResourceLocator(), parameters);
	}

	public void setBasicPassword(String basicPassword) {
		this.basicPassword = basicPassword;
	}

	public void setBasicUser(String basicUser) {
		this.basicUser = basicUser;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setPlaceHolder(String placeHolder) {
		this.placeHolder = placeHolder;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

	public void setSystemRegistry(String systemRegistry) {
		this.systemRegistry = systemRegistry;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
