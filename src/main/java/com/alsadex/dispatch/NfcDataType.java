/*
 * Kinds of NFC payload that NfcDispatcher.dispatch branches on to choose how the data is handled.
 */
package com.alsadex.dispatch;

public enum NfcDataType {
	TYPE_URI,
	TYPE_VCARD,
	TYPE_MECARD
}
