/*
 * Lists the two ad networks that ad selection alternates between.
 */
package com.bralalio.trumbone.ads;

public enum AdProvider {
		ADMOB, STARTAPP;
	}
