/*
 * IOException subtype that only hands a caller's message to its parent.
 */
package com.newland.satrpos.starposmanager.utils.misc;

import java.io.IOException;

public class CEFormatException extends IOException {

	public CEFormatException(String msg) {
		super(msg);
	}

}
