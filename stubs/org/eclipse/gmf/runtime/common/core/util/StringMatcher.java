/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.util.StringMatcher (the GMF
 * runtime is not served, see README): matches whole strings against a pattern in which
 * '*' stands for any characters and '?' for one, unless wild cards are ignored.
 */
package org.eclipse.gmf.runtime.common.core.util;

import java.util.regex.Pattern;

public class StringMatcher {

	private final Pattern pattern;

	public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			regex.append(ignoreWildCards ? Pattern.quote(String.valueOf(c))
				: c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		this.pattern = Pattern.compile(regex.toString(), Pattern.DOTALL
			| (ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
	}

	/** @return whether the whole text matches */
	public boolean match(String text) {
		return text != null && pattern.matcher(text).matches();
	}
}
