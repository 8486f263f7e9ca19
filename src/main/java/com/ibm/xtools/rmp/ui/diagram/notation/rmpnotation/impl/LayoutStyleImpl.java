package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.impl;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LabelLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LayoutStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * The style that keeps the layouts chosen for a diagram or compartment.
 * <!-- end-user-doc -->
 * @generated
 */
public class LayoutStyleImpl extends EObjectImpl implements LayoutStyle {

	/** @generated */
	protected static final GraphLayout GRAPH_LAYOUT_EDEFAULT = GraphLayout.FORCE_DIRECTED_LITERAL;

	/** @generated */
	protected GraphLayout graphLayout = GRAPH_LAYOUT_EDEFAULT;

	/** @generated */
	protected static final LinkLayout LINK_LAYOUT_EDEFAULT = LinkLayout.NONE_LITERAL;

	/** @generated */
	protected LinkLayout linkLayout = LINK_LAYOUT_EDEFAULT;

	/** @generated */
	protected static final LabelLayout LABEL_LAYOUT_EDEFAULT = LabelLayout.NONE_LITERAL;

	/** @generated */
	protected LabelLayout labelLayout = LABEL_LAYOUT_EDEFAULT;

	/** @generated */
	protected LayoutStyleImpl() {
		super();
	}

	/** @generated */
	@Override
	protected EClass eStaticClass() {
		return RMPNotationPackage.Literals.LAYOUT_STYLE;
	}

	/** @generated */
	public GraphLayout getGraphLayout() {
		return graphLayout;
	}

	/** @generated */
	public void setGraphLayout(GraphLayout newGraphLayout) {
		GraphLayout oldGraphLayout = graphLayout;
		graphLayout = newGraphLayout == null ? GRAPH_LAYOUT_EDEFAULT : newGraphLayout;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, RMPNotationPackage.LAYOUT_STYLE__GRAPH_LAYOUT,
				oldGraphLayout, graphLayout));
		}
	}

	/** @generated */
	public LinkLayout getLinkLayout() {
		return linkLayout;
	}

	/** @generated */
	public void setLinkLayout(LinkLayout newLinkLayout) {
		LinkLayout oldLinkLayout = linkLayout;
		linkLayout = newLinkLayout == null ? LINK_LAYOUT_EDEFAULT : newLinkLayout;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, RMPNotationPackage.LAYOUT_STYLE__LINK_LAYOUT,
				oldLinkLayout, linkLayout));
		}
	}

	/** @generated */
	public LabelLayout getLabelLayout() {
		return labelLayout;
	}

	/** @generated */
	public void setLabelLayout(LabelLayout newLabelLayout) {
		LabelLayout oldLabelLayout = labelLayout;
		labelLayout = newLabelLayout == null ? LABEL_LAYOUT_EDEFAULT : newLabelLayout;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, RMPNotationPackage.LAYOUT_STYLE__LABEL_LAYOUT,
				oldLabelLayout, labelLayout));
		}
	}

	/** @generated */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case RMPNotationPackage.LAYOUT_STYLE__GRAPH_LAYOUT:
			return getGraphLayout();
		case RMPNotationPackage.LAYOUT_STYLE__LINK_LAYOUT:
			return getLinkLayout();
		case RMPNotationPackage.LAYOUT_STYLE__LABEL_LAYOUT:
			return getLabelLayout();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/** @generated */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case RMPNotationPackage.LAYOUT_STYLE__GRAPH_LAYOUT:
			setGraphLayout((GraphLayout) newValue);
			return;
		case RMPNotationPackage.LAYOUT_STYLE__LINK_LAYOUT:
			setLinkLayout((LinkLayout) newValue);
			return;
		case RMPNotationPackage.LAYOUT_STYLE__LABEL_LAYOUT:
			setLabelLayout((LabelLayout) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/** @generated */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case RMPNotationPackage.LAYOUT_STYLE__GRAPH_LAYOUT:
			setGraphLayout(GRAPH_LAYOUT_EDEFAULT);
			return;
		case RMPNotationPackage.LAYOUT_STYLE__LINK_LAYOUT:
			setLinkLayout(LINK_LAYOUT_EDEFAULT);
			return;
		case RMPNotationPackage.LAYOUT_STYLE__LABEL_LAYOUT:
			setLabelLayout(LABEL_LAYOUT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/** @generated */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case RMPNotationPackage.LAYOUT_STYLE__GRAPH_LAYOUT:
			return graphLayout != GRAPH_LAYOUT_EDEFAULT;
		case RMPNotationPackage.LAYOUT_STYLE__LINK_LAYOUT:
			return linkLayout != LINK_LAYOUT_EDEFAULT;
		case RMPNotationPackage.LAYOUT_STYLE__LABEL_LAYOUT:
			return labelLayout != LABEL_LAYOUT_EDEFAULT;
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
		result.append(" (graphLayout: "); //$NON-NLS-1$
		result.append(graphLayout);
		result.append(", linkLayout: "); //$NON-NLS-1$
		result.append(linkLayout);
		result.append(", labelLayout: "); //$NON-NLS-1$
		result.append(labelLayout);
		result.append(')');
		return result.toString();
	}
}
