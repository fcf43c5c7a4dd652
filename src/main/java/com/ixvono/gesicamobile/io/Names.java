/*
 * Mutable holder for a first and a last name, with public fields.
 */
package com.ixvono.gesicamobile.io;

public class Names {
	public String first;
	public String last;
}
