/*
 * Gives beacon segments one helper, filter, that escapes free text before subclasses place it
 * between the '{', '|' and '}' delimiters of the segment form.
 */
package com.elnetec.apm.uem.mobile.android;

/**
 * Base of the beacon segments. A segment is written as {o:x|key:value|...}; filter keeps a text
 * value from breaking that form.
 */
public abstract class Segment {

	protected Segment() {
	}

	/**
	 * Escapes the characters that delimit segments and fields ('{', '}', '|') and the escape
	 * character '%' itself as %XX. Null gives an empty value.
	 */
	protected String filter(String value) {
		if (value == null) {
			return "";
		}
		// The capacity is only a starting size; each escaped character adds two more characters to
		// the output.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				// '%' is escaped as well, so text that already looks escaped stays distinct:
				// "a%7C" becomes "a%257C", not "a|".
				case '%':
					sb.append("%25");
					break;
				case '{':
					sb.append("%7B");
					break;
				case '|':
					sb.append("%7C");
					break;
				case '}':
					sb.append("%7D");
					break;
				default:
					sb.append(c);
					break;
			}
		}
		return sb.toString();
	}
}
