/*
 * Stand-in for draw2d's org.eclipse.draw2d.ConnectionLocator (the draw2d jar that is
 * served is too old for this plug-in, see README): only the names of a connection's ends.
 */
package org.eclipse.draw2d;

public class ConnectionLocator {

	public static final int SOURCE = 2;

	public static final int TARGET = 3;
}
