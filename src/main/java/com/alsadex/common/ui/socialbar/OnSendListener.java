/*
 * Callback through which a view hands over the text a user chose to send.
 */
package com.alsadex.common.ui.socialbar;

public interface OnSendListener 
{
	public void onSend(String content);
}
