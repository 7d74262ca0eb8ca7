/*
 * Parses semicolon-separated badge text in the order code;name;firstname;type;mail;tel.
 */
package com.alsadex.modules.badge;

import timber.log.Timber;

public class TechEventBadgeParser extends BadgeParser {

	@Override
	public BadgeData parse(String content) {
		BadgeData result;
		result = new BadgeData();
		String[] split;
		split = content.split(";");
		try {
			result.setCode(split[0]);// code
			result.setLastName(split[1]);// name
			result.setFirstName(split[2]);// firstname
			result.setType(split[3]);// type
			result.setMail(split[4]);// mail
			result.setPhone(split[5]);// tel
		} catch (ArrayIndexOutOfBoundsException ex) {
			Timber.d(ex, "ArrayIndexOutOfBoundsException while parsing techEvent badge with content %s", content);
		}
		return result;
	}

}
