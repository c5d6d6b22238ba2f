/*
 * Splits a feed string into promo entries and builds a PromoItem from each one that names another
 * package.
 */
package com.bralalio.trumbone.ringtones.promo;

import java.util.ArrayList;
import java.util.List;

public class PromoParser {
	
	public static List<PromoItem> parsePromos(String stringContent){
		List<PromoItem> applicationPromos=new ArrayList<PromoItem>();
		// Entries are separated by "@@@@".
		String[] promoStringArray=stringContent.split("@@@@");
		for(int i=0;i<promoStringArray.length;i++){
			String promoString=promoStringArray[i];
			// "$$$$" is accepted as a field separator, just like "####".
			promoString=promoString.replace("$$$$", "####");
			String[] promoParts=promoString.split("####");
			// Entries for the package "com.bangarbhai.newyear2015ringtones", matched without
			// regard to case, are skipped.
			if(!promoParts[0].equalsIgnoreCase("com.bangarbhai.newyear2015ringtones")){
				PromoItem applicationPromo=new PromoItem();
				applicationPromo.setPackageName(promoParts[0]);
				// Each entry needs five fields, for example "pkg####Name####Line one####Line
				// two####imageUrl". A shorter entry throws ArrayIndexOutOfBoundsException and
				// aborts the whole parse.
				applicationPromo.setApplicationName(promoParts[1]);
				applicationPromo.setPromoText1(promoParts[2]);
				applicationPromo.setPromoText2(promoParts[3]);
				applicationPromo.setSmallImageUrl(promoParts[4]);
				applicationPromos.add(applicationPromo);
			}
		
		}
		return applicationPromos;
	}

}
