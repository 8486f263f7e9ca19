package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.impl;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * The style of a diagram that holds its layers.
 * <!-- end-user-doc -->
 * @generated
 */
public class DiagramLayerStyleImpl extends EObjectImpl implements DiagramLayerStyle {

	/** @generated */
	protected EList<Layer> layers;

	/** @generated */
	protected DiagramLayerStyleImpl() {
		super();
	}

	/** @generated */
	@Override
	protected EClass eStaticClass() {
		return RMPNotationPackage.Literals.DIAGRAM_LAYER_STYLE;
	}

	/** @generated */
	public EList<Layer> getLayers() {
		if (layers == null) {
			layers = new EObjectContainmentEList<Layer>(Layer.class, this, RMPNotationPackage.DIAGRAM_LAYER_STYLE__LAYERS);
		}
		return layers;
	}

	/** @generated */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case RMPNotationPackage.DIAGRAM_LAYER_STYLE__LAYERS:
			return ((InternalEList<?>) getLayers()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/** @generated */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case RMPNotationPackage.DIAGRAM_LAYER_STYLE__LAYERS:
			return getLayers();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/** @generated */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case RMPNotationPackage.DIAGRAM_LAYER_STYLE__LAYERS:
			getLayers().clear();
			getLayers().addAll((Collection<? extends Layer>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/** @generated */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case RMPNotationPackage.DIAGRAM_LAYER_STYLE__LAYERS:
			getLayers().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/** @generated */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case RMPNotationPackage.DIAGRAM_LAYER_STYLE__LAYERS:
			return layers != null && !layers.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
