/*
 * Holds the five text fields of one promoted app, as split out by PromoParser; toString joins them
 * all for display.
 */
package com.bralalio.trumbone.ringtones.promo;

public class PromoItem{
	private String packageName;
	/**
	 * Has a setter but no getter; it is read only by toString.
	 */
	private String applicationName;
	private String smallImageUrl;
	private String promoText1;
	private String promoText2;
	
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getSmallImageUrl() {
		return smallImageUrl;
	}
	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}
	public String getPromoText1() {
		return promoText1;
	}
	public void setPromoText1(String promoText1) {
		this.promoText1 = promoText1;
	}
	public String getPromoText2() {
		return promoText2;
	}
	public void setPromoText2(String promoText2) {
		this.promoText2 = promoText2;
	}
	@Override
	public String toString() {
		// A field that was never set appears as "null" in the result.
		return "applicationPackageName :"+packageName+"---applicationName : "+applicationName+"---applicationSmallImageUrl :"+smallImageUrl+"---applicationPromoText1 : "+promoText1+"---applicationPromoText2 :"+promoText2;
	}
	
	
	
	
	

}
