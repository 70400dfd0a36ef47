// Stand-in for the maker's sign-in (passport) service, which is not rebuilt: nobody is signed in here,
// so the site is the system property "site", null when unset.
package com.fws.services;

public class ThePassport {

	public static String getSite() {
		return System.getProperty("site");
	}

}
