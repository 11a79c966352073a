/*
 * Produces random version-4 UUID strings in the standard 36-character hyphenated form.
 */
package com.app.sister.common;

import java.util.UUID;

public class CreateGUID {
	/** A new random GUID, e.g. "3f2504e0-4f89-11d3-9a0c-0305e82c3301". */
	public static String GenerateGUID() {
		return UUID.randomUUID().toString();
	}
}
