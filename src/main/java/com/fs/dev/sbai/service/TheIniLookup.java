/*
 * Reads one section of an ini file through KnLib for a given user and site, and returns its
 * name=value lines as a map or as JSON text. read fetches the raw lines, load splits them into
 * pairs, and lookup serializes that map with JSONUtility. The no-argument forms use the file and
 * section set on the object. main fills those from command-line flags and prints the JSON.
 */
package com.fs.dev.sbai.service;

import com.fs.bean.util.JSONUtility;
import com.fs.bean.util.OrderedProperties;
import com.fws.library.KnLib;
import com.fws.services.ThePassport;

import java.util.List;
import java.util.Map;

public class TheIniLookup {
	
	/**
	 * Defaults to the JVM's user.name property. The two-argument constructor overwrites this and
	 * the site after the initializers have run.
	 */
	private String user = getCurrentUser();
	private String site = ThePassport.getSite();
	private String iniFile = null;
	private String section = null;
	
	
	public TheIniLookup() {
	}
	
	public TheIniLookup(String user,String site) {
		this.user = user;
		this.site = site;
	}
	
	public static String getCurrentUser() {
		return System.getProperty("user.name");
	}
	
	public static void main(String[] args) {
		try {
			TheIniLookup look = new TheIniLookup();
			
			String para;
			// Flags are matched ignoring case. A flag given as the last argument has no value and
			// is ignored.
			int count = args.length;
			for (int i=0;i<count;i++) {
				para = args[i];
				if (para.equalsIgnoreCase("-file")) {
					if (args.length > i+1) {
						look.setIniFile(args[i+1]);
					}
				}
				else if (para.equalsIgnoreCase("-section")) {
					if (args.length > i+1) {
						look.setSection(args[i+1]);
					}
				}
				else if (para.equalsIgnoreCase("-site")) {
					if (args.length > i+1) {
						look.setSite(args[i+1]);
					}
				}
			}
			String result = look.lookup();
			System.out.println("result = "+result);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getIniFile() {
		return iniFile;
	}
	
	public String getSection() {
		return section;
	}
	
	public String getSite() {
		return site;
	}
	
	public String getUser() {
		return user;
	}
	
	public Map load() throws Exception {
		return load(getIniFile(),getSection());
	}
	
	/**
	 * Each line is split at its first '=', so "path=a=b" gives name "path" and value "a=b". Lines
	 * with no '=', or starting with '=', are dropped. A repeated name keeps the later value. A
	 * null list gives an empty map.
	 */
	public Map load(String filename,String section) throws Exception {
		Map result = new OrderedProperties();
		List list = read(filename,section);
		String line;
		String name;
		String value;
		int idx;
		if (list != null) {
			for (int i=0;i<list.size();i++) {
				line = (String) list.get(i);
				if (line != null) {
					idx = line.indexOf("=");
					if (idx > 0) {
						name = line.substring(0,idx);
						value = line.substring(idx+1);
						result.put(name,value);
					}
				}
			}
			return result;
		}
		else {
			return result;
		}
	}

	public String lookup() throws Exception {
		return lookup(getIniFile(),getSection());
	}
	
	public String lookup(String filename,String section) throws Exception {
		Map map = load(filename,section);
		return JSONUtility.parseJSON(map, null);
	}
	
	public List read() throws Exception {
		return read(getIniFile(),getSection());
	}
	public List read(String filename,String section) throws Exception {
		KnLib knlib = new KnLib(getUser(), getSite());
		knlib.setServletConnect(false);
		return knlib.readSections(filename, section);
	}
	
	public void setIniFile(String iniFile) {
		this.iniFile = iniFile;
	}
	
	public void setSection(String section) {
		this.section = section;
	}
	
	public void setSite(String site) {
		this.site = site;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
}
