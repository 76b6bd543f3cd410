/*
 * Static helpers that check user-entered text against regular expressions, tidy numeric strings,
 * classify file names by extension and pull the parenthesised link out of "click here" help text.
 * The pattern fields are public, non-final strings that the validators compile again on each call,
 * so changing one changes every later check.
 */
package com.vallelia.jiocandidate.utility;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.vallelia.jiocandidate.service.ServiceEnvelops;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class ValidationUtil {

	public static String NAME_PATTERN = "^[\\p{L} .-]+$";

	public static String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	public static String TEXT_ONLY = "^[\\p{L} ]+$";
	/**
	 * The nested class is a Java union, so letters, digits, space and . & ( ) / , - are allowed,
	 * e.g. "Flat 4/B, Main Rd." matches.
	 */
	public static String ADDRESS_PATTERN = "^[[A-Za-z0-9] .&()/,-]+$";
	public static String TEXT_NUMBER_PATTERN = "^[[A-Za-z0-9] ]+$";

	public static boolean isNullOrZeroDouble(double text) {
		return (text == 0);
	}

	public static boolean isValidEmail(String target) {
		return isPatternMatched(EMAIL_PATTERN, target);
	}

	public static boolean isValidateName(String name) {
		return isPatternMatched(NAME_PATTERN, name);
	}

	public static boolean isTextOnly(String text) {
		return isPatternMatched(TEXT_ONLY, text);
	}

	public static boolean isTextNumberOnly(String text) {
		return isPatternMatched(TEXT_NUMBER_PATTERN, text);
	}

	public static boolean isAddressPatternMatch(String text) {
		return isPatternMatched(ADDRESS_PATTERN, text);
	}

	/**
	 * Every pattern here is anchored with ^ and $, so find() succeeds only when the whole text
	 * matches.
	 */
	private static boolean isPatternMatched(final String pattern, String text) {
		return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(text).find();
	}

	/**
	 * True when every character of the trimmed text is the digit 0, e.g. " 000 " gives true and
	 * "010" stops with false at the second character. Empty or blank text gives true. A non-digit
	 * makes Integer.parseInt throw NumberFormatException unless a nonzero digit came before it.
	 */
	public static boolean isAllZero(String number) {
		boolean status = true;
		String trimmed = number.trim();
		for (int index = 0; index < trimmed.length(); index++) {
			if (Integer.parseInt(String.valueOf(trimmed.charAt(index))) != 0) {
				status = false;
				break;
			} else {
				status = true;
			}
		}

		return status;
	}

	/*
	 * Removing All unnecessary preceding zero.
	 */
	public static String replacePrecedingZero(String text) {
		// The lookahead (?!$) keeps the greedy 0+ from taking the last character, so "00120"
		// becomes "120" but "000" becomes "0" rather than empty.
		return text.replaceFirst("^0+(?!$)", "");
	}

	/*
	 * get Value before decimal point.
	 */
	public static String beforeDecimalPointValue(String text) {
		// Keeps everything before the first dot, e.g. "12.50" gives "12" and ".5" gives an empty
		// string. Text without a dot comes back unchanged.
		return text.contains(".") ? text.substring(0, text.indexOf('.')) : text;
	}

	public static boolean isImageExtension(String path) {

		String s = path.toLowerCase();
		// The type names can appear anywhere in the lowercased text, so this works on a bare
		// extension or on a whole path.
		if (s.contains("png") || s.contains("jpeg") || s.contains("jpg") || s.contains("gif")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String convertXmlToString(
			String envelopLogin) {

		return String.format(ServiceEnvelops.ENVELOP_LOGIN);
	}
	
	public static String removeQuotes(String string)
	{
		// Only a trimmed string that starts and ends with a double quote is changed: its body
		// comes back with one space added on each side. (?s) lets that body span lines. Other
		// input is only trimmed.
		return string.trim().replaceFirst("(?s)^\"(.*)\"$", " $1 ");
	}
	
	public static String getBracketValue(String link)
	{
		String msg = null;
		// Only text that mentions "click here" in any letter case is searched, and the first
		// parenthesised group wins, e.g. "See [click here](abc)" gives "abc". Otherwise the result
		// is null.
		if(link.toLowerCase().contains("click here")) {
			Pattern p = Pattern.compile("\\(([^)]+)\\)");
			Matcher m = p.matcher(link);
			if (m.find()) {
				msg = m.group(1);
			}
		}
		
		return msg;
	}
	
	public static String removeBracketValue(String text)
	{
		String msg = null;
		
		// Runs the same search as getBracketValue. On a match it drops the "(abc)" part and a
		// literal lowercase "[click here]", e.g. "See [click here](abc)" gives "See ". Null is
		// returned when nothing matched.
		if(text.toLowerCase().contains("click here")) {
			Pattern p = Pattern.compile("\\(([^)]+)\\)");
			Matcher m = p.matcher(text);
				if (m.find()) {
					msg = m.group(1);
					msg = text.replace("("+msg+")", "").replace("[click here]", "");
				}
		}
		return msg;
	}
	
	public static boolean isValidFile(String fileName)
	{
		String extension = Util.getExtension(fileName);
		// A name without a dot has no extension (null) and is not a valid file.
		if (extension != null) {
			extension = extension.toLowerCase();
		}
		// Uses contains() on the lowercased extension, so "PDF" passes as "pdf" and "docx" already
		// passes the "doc" test. TextUtils.isEmpty also rejects a null extension.
		boolean result = (!TextUtils.isEmpty(extension) && (extension.contains("doc") || extension.contains("docx") || extension.contains("pdf") || extension.contains("jpeg") || extension.contains("jpg") || extension.contains("xlsx") || extension.contains("bmp") || extension.contains("gif") || extension.contains("png")  || extension.contains("txt") || extension.contains("xls")));
		
		return result;
	}
}
