/*
 * Downloads the promo page as text and pulls out the value written after the last occurrence of a
 * marker.
 */
package com.bralalio.trumbone.ringtones.promo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WebPageReader {
	
	public static String pageUrl = "https://promo-feed.example/promos/";
	
	public static String getMarkedValue(String marker){
		StringBuffer webBuffer=downloadPage();
		return extractMarkedValue(webBuffer, marker);
	}
	
	private static String extractMarkedValue(StringBuffer webBuffer,
			String marker) {
		String markedValue=null;
		try{
			int index=webBuffer.lastIndexOf(marker);
			if(index<0){
				return null;
			}
			// The value starts 4 characters after the marker and ends at the next "####". So
			// "MARK####abc####" yields "abc". A missing closing "####" makes indexOf return -1,
			// substring throws, and null is returned.
			markedValue=webBuffer.substring(index+marker.length()+4, webBuffer.indexOf("####", index+marker.length()+4));
		}catch(Exception e){
			markedValue=null;
		}
		return markedValue;
	}

	public static StringBuffer downloadPage(){
		StringBuffer buffer=new StringBuffer();
		try{
			URL url = new URL(pageUrl);
			URLConnection connection = url.openConnection();
			connection.connect();

			InputStream inputStream=new BufferedInputStream(connection.getInputStream(), 8192);
			byte data[] = new byte[1024];
			int count;
			try {
				while ((count = inputStream.read(data)) != -1) {
					// Each chunk is turned into text with the platform default charset.
					buffer.append(new String(data, 0, count));   //write to buffer
				}
			} finally {
				inputStream.close();
			}
		}catch(Exception e){}
		return buffer;
	}
	
	

}
