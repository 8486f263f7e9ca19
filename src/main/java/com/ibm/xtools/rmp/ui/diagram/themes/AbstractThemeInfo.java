/*
 * Shared base for IThemeInfo that supplies what every diagram theme setup has in common. This
 * covers the GMF geoshape and common element types a theme can style, the predefined theme and
 * appearance singletons, the appearance details dialog, and a lookup of a view's element type id.
 * Subclasses give the preference scope, their own element types, the client context used for type
 * matching, and the shape class. findElementTypeId matches types within
 * getElementTypeClientContext, so that context decides which registered types can match.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.dialogs.EdgeAppearanceDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.dialogs.ShapeAppearanceDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.geoshapes.type.GeoshapeType;
import org.eclipse.gmf.runtime.diagram.ui.type.DiagramNotationType;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IClientContext;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.ISpecializationType;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractThemeInfo
		implements IThemeInfo {

	public abstract IScopeContext getScopeContext();

	public abstract Map<String, ElementTypeDataForTheme> getElementTypes();

	public abstract IClientContext getElementTypeClientContext();

	public abstract Class<?> getShapeClass();

	/**
	 * Builds a new map on each call, keyed by element type id. Each geoshape type gets the
	 * Geoshape category. LINE is then put again with the extra false flag, overwriting its entry
	 * if the geoshape list already held it. Note and Text get the Common category.
	 */
	public Map<String, ElementTypeDataForTheme> getGMFElementTypes() {
		Map<String, ElementTypeDataForTheme> map = new HashMap<String, ElementTypeDataForTheme>();
		List<IElementType> typesList = GeoshapeType.getShapeTypes();
		for (int i = 0; i < typesList.size(); i++) {
			map.put(typesList.get(i).getId(), new ElementTypeDataForTheme(typesList.get(i).getDisplayName(),
					UIDiagramMessages.Geoshape));
		}

		map.put(GeoshapeType.LINE.getId(), new ElementTypeDataForTheme(GeoshapeType.LINE.getDisplayName(),
				UIDiagramMessages.Geoshape, false));

		// add non Edge Types
		map.put(DiagramNotationType.NOTE.getId(), new ElementTypeDataForTheme(DiagramNotationType.NOTE.getDisplayName(),
				UIDiagramMessages.Common));
		map.put(DiagramNotationType.TEXT.getId(), new ElementTypeDataForTheme(DiagramNotationType.TEXT.getDisplayName(),
				UIDiagramMessages.Common));

		return map;
	}

	public PredefinedThemes getPredefinedThemes() {
		return PredefinedThemes.getInstance();
	}

	public PredefinedAppearances getPredefinedAppearances() {
		return PredefinedAppearances.getInstance();
	}

	/**
	 * isForShapes selects the shape dialog, otherwise the edge dialog, and both dialogs receive
	 * this info object.
	 */
	public AbstractDetailsDialog getDetailsDialog(Shell parent, int style, boolean isForShapes) {
		if (isForShapes) {
			return new ShapeAppearanceDetailsDialog(parent, style, this);
		} else
			return new EdgeAppearanceDetailsDialog(parent, style, this);
	}

	/**
	 * Returns null for a null view. If the view's element is missing or an unresolved proxy, it
	 * searches the specializations of the null element type for a notation type whose semantic
	 * hint equals the view's type, and stops at the first match. If the element is resolved, it
	 * takes the first type matching the element in the client context. If neither step finds an
	 * id, it uses the first type matching the view itself.
	 */
	public String findElementTypeId(View view) {

		String elementTypeId = null;
		if (view != null) {
			EObject element = view.getElement();
			if (element == null || element.eIsProxy()) {
				ISpecializationType[] specializations = ElementTypeRegistry.getInstance().getSpecializationsOf(
						"org.eclipse.gmf.runtime.emf.type.core.null"); //$NON-NLS-1$

				for (int i = 0; i < specializations.length && elementTypeId == null; i++) {
					ISpecializationType nextSpecialization = specializations[i];
					if (nextSpecialization instanceof INotationType) {
						String notationHint = ((INotationType) nextSpecialization).getSemanticHint();
						if (notationHint != null && notationHint.equals(view.getType())) {
							elementTypeId = nextSpecialization.getId();
						}
					}
				}
			} else {
				// An AssertionFailedException from the registry leaves the id null, so the view is
				// matched below instead.
				try {
					elementTypeId = ElementTypeRegistry.getInstance()
							.getAllTypesMatching(element, getElementTypeClientContext())[0].getId();
				} catch (AssertionFailedException e) {
					// fall back to matching the view below
				}
			}
			if (elementTypeId == null) {
				elementTypeId = ElementTypeRegistry.getInstance()
						.getAllTypesMatching(view, getElementTypeClientContext())[0].getId();

			}
		}
		return elementTypeId;
	}
}
