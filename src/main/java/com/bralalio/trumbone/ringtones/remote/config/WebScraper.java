/*
 * Downloads the config page and pulls key values out of it, where each value sits between
 * "KEY####" and the next "####". fetchPage does blocking network I/O, so callers such as
 * AdConfigTask run it on a background thread.
 */
package com.bralalio.trumbone.ringtones.remote.config;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WebScraper {
	
	public static String pageUrl = "https://config-host.example/2014/10/05/newyear2015ringtones/";
	
	public static String findValue(String key) {
		StringBuffer html = fetchPage();
		return extractValue(html, key);
	}
	
	private static String extractValue(StringBuffer html, String key) {
		try {
			// Uses the last occurrence, so a key repeated on the page resolves to its final value.
			int index = html.lastIndexOf(key);
			if (index < 0) {
				return null;
			}
			// Skips past the key and its four-character separator, so "ADMOB_BANNER_ID####abc####"
			// yields "abc".
			int start = index + key.length() + 4;
			int stop = html.indexOf("####", index + key.length() + 4);
			// If no closing separator follows, stop is -1, substring throws and the method returns
			// null.
			return html.substring(start, stop);
		} catch (Exception e) {
			
		}
		return null;
	}
	
	public static StringBuffer fetchPage() {
        int count;
        StringBuffer html = new StringBuffer();
        try {
        	URL url = new URL(pageUrl);
            URLConnection connection = url.openConnection();
            connection.connect();

            InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
            byte data[] = new byte[1024];
            try {
                while ((count = input.read(data)) != -1) {
                    html.append(new String(data, 0, count));
                }
            } finally {
                input.close();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Any failure returns whatever was read so far, possibly an empty buffer, and extractValue
        // then finds no key.
        return html;
    }
	
}
