/*
 * Stand-in for draw2d's org.eclipse.draw2d.DefaultRangeModel (the draw2d jar that is
 * served is too old for this plug-in, see README): a range that tells its listeners of
 * each property that changes.
 */
package org.eclipse.draw2d;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class DefaultRangeModel implements RangeModel {

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	private int minimum;

	private int maximum = 100;

	private int extent = 20;

	private int value;

	public int getMinimum() {
		return minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public int getExtent() {
		return extent;
	}

	public int getValue() {
		return value;
	}

	/** sets the bounds and the extent, and keeps the value within them */
	public void setAll(int minimum, int extent, int maximum) {
		int oldMinimum = this.minimum;
		int oldExtent = this.extent;
		int oldMaximum = this.maximum;
		this.minimum = minimum;
		this.extent = extent;
		this.maximum = maximum;
		listeners.firePropertyChange("minimum", oldMinimum, minimum); //$NON-NLS-1$
		listeners.firePropertyChange("extent", oldExtent, extent); //$NON-NLS-1$
		listeners.firePropertyChange("maximum", oldMaximum, maximum); //$NON-NLS-1$
		setValue(value);
	}

	/** sets the value, kept between the minimum and the maximum less the extent */
	public void setValue(int value) {
		int oldValue = this.value;
		this.value = Math.max(minimum, Math.min(value, maximum - extent));
		listeners.firePropertyChange("value", oldValue, this.value); //$NON-NLS-1$
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}
}
