package com.ibm.xtools.emf.index.search;

/**
 * Thrown when an index search can't be done, e.g. because the files of a project in its
 * scope can't be listed.
 */
public class IndexException extends Exception {

	private static final long serialVersionUID = 1L;

	public IndexException(String message, Throwable cause) {
		super(message, cause);
	}
}
