/*
 * Checked parse failure; the int constructor turns a status code into its decimal message, so -102
 * becomes "-102".
 */
package com.dalleria.mvaccine.crypto;

//************************************************************
public final class ParseException extends Exception 
{
	private static final long serialVersionUID = 1L;
	
	public ParseException() {super();}
	public ParseException(String s) {super(s);}
	public ParseException(int state) {super(Integer.toString(state));}
};
