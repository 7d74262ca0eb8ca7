/*
 * Lists the states a request can report: started, error or success.
 */
package com.alsadex.common.requests;

public enum RequestStatus {
	STARTED,
	ERROR,
	SUCCESS
}
