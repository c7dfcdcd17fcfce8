/*
 * Builds store URIs: a details link for a given application id, the current app's link, a fixed
 * publisher search and a fixed store name.
 */
package com.alleto.leds;

public class MarketLinks {

	/**
	 * 	Centralized set of market links and the store name.
	 */

	protected static boolean showAds = true;

	public static String appMarketUrl(){
		return(marketUrlFor("com.example.leds"));
	}

	static public String marketUrlFor(String app_id){

		return("market://details?id="+app_id);
	}

	static public String publisherMarketUrl(){
		return("market://search?q=pub:Example Studio");
	}

	static String getStoreName(){
		return("GOOGLE");
	}

}
