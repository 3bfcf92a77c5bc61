/*
 * IOException subtype with no message, catchable apart from other IOExceptions.
 */
package com.newland.satrpos.starposmanager.utils.misc;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

	public CEStreamExhausted() {
	}

}
