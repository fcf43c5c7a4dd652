/*
 * Validates a licence string and classifies it. The constructor keeps only its digits and requires
 * twelve of them, starting with "10" and ending in a matching check value; the accessors then test
 * prefixes of the stored digits.
 */
package com.ixvono.gesicamobile;

/**
 * Permet la gestion de la licence du client, notamment concernant l'identification de l'environnement
 */
public class License {
	
	public final String value;
	
	public License(String license) {
		
		// Separators are dropped, so spaced or dashed input is accepted; a null argument fails
		// here.
		final String l = license.replaceAll("\\D", "");
		
		if(l.length() != 12) {
			throw new IllegalArgumentException("License must be composed of 12 digits");
		}
		
		if(!l.startsWith("10")) {
			throw new IllegalArgumentException("License must start with 10");
		}
		
		int date = Integer.parseInt(l.substring(0, 8));
		int mod = Integer.parseInt(l.substring(8, 12));
		
		// The check value 7919 - (date % 7919) always falls between 1 and 7919.
		if(mod != 7919 - (date % 7919)) {
			throw new IllegalArgumentException("Incorrect license");
		}
		
		this.value = l;
		
	}
	
	/**
	 * Anything not starting with 1098, 1000 or 1099 counts as production.
	 */
	public boolean isProduction() {
		return !isDevelopment() && !isIntegration();
	}
	
	public boolean isDevelopment() {
		return isDevelopmentLocale() || isDevelopmentRemote();
	}
	
	private boolean isDevelopmentLocale() {
		return value.startsWith("1098");
	}
	
	private boolean isDevelopmentRemote() {
		return value.startsWith("1000");
	}
	
	public boolean isIntegration() {
		return value.startsWith("1099");
	}
	
	public String folder() {
		// this returns "0097" for 10000097XXXX for example
		return value.substring(4, 8);
	}

}
