package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.impl;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.gmf.runtime.notation.View;

/**
 * <!-- begin-user-doc -->
 * A layer of a diagram.
 * <!-- end-user-doc -->
 * @generated
 */
public class LayerImpl extends EObjectImpl implements Layer {

	/** @generated */
	protected static final String NAME_EDEFAULT = null;

	/** @generated */
	protected String name = NAME_EDEFAULT;

	/** @generated */
	protected static final boolean VISIBLE_EDEFAULT = true;

	/** @generated */
	protected boolean visible = VISIBLE_EDEFAULT;

	/** @generated */
	protected static final boolean LOCKED_EDEFAULT = false;

	/** @generated */
	protected boolean locked = LOCKED_EDEFAULT;

	/** @generated */
	protected EList<View> views;

	/** @generated */
	protected LayerImpl() {
		super();
	}

	/** @generated */
	@Override
	protected EClass eStaticClass() {
		return RMPNotationPackage.Literals.LAYER;
	}

	/** @generated */
	public String getName() {
		return name;
	}

	/** @generated */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, RMPNotationPackage.LAYER__NAME, oldName, name));
		}
	}

	/** @generated */
	public boolean isVisible() {
		return visible;
	}

	/** @generated */
	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, RMPNotationPackage.LAYER__VISIBLE, oldVisible, visible));
		}
	}

	/** @generated */
	public boolean isLocked() {
		return locked;
	}

	/** @generated */
	public void setLocked(boolean newLocked) {
		boolean oldLocked = locked;
		locked = newLocked;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, RMPNotationPackage.LAYER__LOCKED, oldLocked, locked));
		}
	}

	/** @generated */
	public EList<View> getViews() {
		if (views == null) {
			views = new EObjectResolvingEList<View>(View.class, this, RMPNotationPackage.LAYER__VIEWS);
		}
		return views;
	}

	/** @generated */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case RMPNotationPackage.LAYER__NAME:
			return getName();
		case RMPNotationPackage.LAYER__VISIBLE:
			return isVisible();
		case RMPNotationPackage.LAYER__LOCKED:
			return isLocked();
		case RMPNotationPackage.LAYER__VIEWS:
			return getViews();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/** @generated */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case RMPNotationPackage.LAYER__NAME:
			setName((String) newValue);
			return;
		case RMPNotationPackage.LAYER__VISIBLE:
			setVisible((Boolean) newValue);
			return;
		case RMPNotationPackage.LAYER__LOCKED:
			setLocked((Boolean) newValue);
			return;
		case RMPNotationPackage.LAYER__VIEWS:
			getViews().clear();
			getViews().addAll((Collection<? extends View>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/** @generated */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case RMPNotationPackage.LAYER__NAME:
			setName(NAME_EDEFAULT);
			return;
		case RMPNotationPackage.LAYER__VISIBLE:
			setVisible(VISIBLE_EDEFAULT);
			return;
		case RMPNotationPackage.LAYER__LOCKED:
			setLocked(LOCKED_EDEFAULT);
			return;
		case RMPNotationPackage.LAYER__VIEWS:
			getViews().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/** @generated */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case RMPNotationPackage.LAYER__NAME:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case RMPNotationPackage.LAYER__VISIBLE:
			return visible != VISIBLE_EDEFAULT;
		case RMPNotationPackage.LAYER__LOCKED:
			return locked != LOCKED_EDEFAULT;
		case RMPNotationPackage.LAYER__VIEWS:
			return views != null && !views.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/** @generated */
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", visible: "); //$NON-NLS-1$
		result.append(visible);
		result.append(", locked: "); //$NON-NLS-1$
		result.append(locked);
		result.append(')');
		return result.toString();
	}
}
