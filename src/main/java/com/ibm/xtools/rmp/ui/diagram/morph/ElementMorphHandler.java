package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.commands.CreateRelationshipCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;
import org.eclipse.gmf.runtime.notation.Bendpoints;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Location;
import org.eclipse.gmf.runtime.notation.NamedStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;
import org.eclipse.osgi.util.NLS;

/**
 * Moves an old model element and its view onto a newly created replacement, including
 * relationships, features, styles and inverse references. A false result from doMorph leaves the
 * reason in errorMessage. Losses are appended to dataLossInfo, which only setDataLossInfo assigns,
 * so it must be set before a morph that records a loss.
 */
public class ElementMorphHandler
	implements IElementMorphHandler {

	private IMorphRules morphRules;

	private List<URI> allowedAffectedURIs;

	private TransactionalEditingDomain domain;

	/**
	 * The ends of the last connection reorientRelationship looked at. They are cleared when that
	 * connection is deleted.
	 */
	private EObject oldSource, oldTarget;

	/**
	 * Set just before a method returns false so the caller can report why the morph stopped.
	 */
	private String errorMessage;

	private List<MorphDataLoss> dataLossInfo;

	private String oldElementName;

	private String oldElementResourceName;

	protected EObject origOldElement;

	/**
	 * contains as keys the old input elements and as values the corresponding create element request to be used to create a
	 * new element
	 */
	private Map<EObject, CreateElementRequest> oldElementNewElementRequestMap;

	/**
	 * secondary input elements that need special treatment, e.g. if they are morphed in the same session their target morphed
	 * element is unknown (group morph). These need to be tracked for achieving successful morph. The map contains for every
	 * secondary input old element its newly morphed element.
	 */
	private Map<EObject, EObject> secondaryInputMap;

	/**
	 * Constructor
	 * 
	 * @param domain
	 * @param oldElementNewElementRequestMap
	 * @param allowedAffectedURIs
	 * @param morphRules
	 */
	public ElementMorphHandler(TransactionalEditingDomain domain,
			Map<EObject, CreateElementRequest> oldElementNewElementRequestMap, List<URI> allowedAffectedURIs,
			IMorphRules morphRules) {
		super();

		this.domain = domain;
		this.oldElementNewElementRequestMap = oldElementNewElementRequestMap;
		this.morphRules = morphRules;

		this.allowedAffectedURIs = allowedAffectedURIs;
	}

	/**
	 * @param oldElement
	 * @param newElement
	 * @throws ExecutionException
	 */
	public boolean doMorph(boolean isShapeMorph, EObject oldElement, EObject newElement, View oldView, View newView)
			throws ExecutionException {

		// Reset on every call, including nested ones, so each call's loss messages name its own
		// element or view.
		this.oldElementName = null;
		this.oldElementResourceName = null;

		// Set only once, by the outermost call. The nested doMorph calls for connections and views
		// keep the first element passed in.
		if (this.origOldElement == null) {
			this.origOldElement = oldElement;
		}

		// get the relationships to reorient.
		List<EObject> relatedConnections;

		// cash any non-navigable inverse references that need to be retargeted to the new element
		ECrossReferenceAdapter crossReferenceAdapter = null;
		Collection<Setting> inverseReferences = null;

		// Both are null when only a view is being morphed, as from replaceReferencingView; the
		// element steps are then skipped.
		if (oldElement != null && newElement != null) {

			this.oldElementName = morphRules.getMorphUtil().getQualifiedName(oldElement);
			this.oldElementResourceName = morphRules.getMorphUtil().getResourceURIString(oldElement.eResource());

			// make any custom changes before the element is actually morphed
			makeCustomChanges(oldElement, newElement);

			// cash any non-navigable inverse references that need to be retargeted to the
			// new element
			crossReferenceAdapter = ECrossReferenceAdapter.getCrossReferenceAdapter(oldElement.eResource());
			if (crossReferenceAdapter != null) {
				inverseReferences = crossReferenceAdapter.getNonNavigableInverseReferences(oldElement);

			}

			// handle relationships
			relatedConnections = new ArrayList<EObject>();
			morphRules.getMorphUtil().getRelatedRelationships(oldElement, relatedConnections, inverseReferences);

			// Relationships are handled before features are moved, because
			// moveElementStructuralFeatureValues skips values that are relationships and relies on
			// this step for them.
			if (!handleRelationships(oldElement, newElement, relatedConnections)) {
				return false;
			}

			// refresh old element info
			this.oldElementName = morphRules.getMorphUtil().getQualifiedName(oldElement);

			// move all feature values except those pointing to relationships in case at least
			// one end was morphed
			if (!moveElementStructuralFeatureValues(oldElement, newElement, isShapeMorph)) {
				return false;
			}

		}
		// old and new view are not null
		if (oldView != null && newView != null) {

			if (this.oldElementName == null) {
				this.oldElementName = morphRules.getMorphUtil().getQualifiedName(oldView);
			}
			if (this.oldElementResourceName == null) {
				this.oldElementResourceName = morphRules.getMorphUtil().getResourceURIString(oldView.eResource());
			}

			// copy features etc from old view to new view
			moveViewStructuralFeatureValues(oldView, newView, true);
			// copy set visibility on children from old to new. they may not be linked to new
			// element.
			copyChildrenViewsSetVisibility(oldView, newView);

			// reassign non navigable references that pointed to the old view previously
			if (oldElement != null
					&& !reassignNonNavigableInverseCrossReferences(oldView, newView, inverseReferences, isShapeMorph, true)) {
				return false;
			}

			// deal with non-navigable references that pointed to the element and were cashed
			// before previously
			// now check for references to the view

			if (crossReferenceAdapter == null) {
				crossReferenceAdapter = ECrossReferenceAdapter.getCrossReferenceAdapter(oldView.eResource());
			}
			if (crossReferenceAdapter != null) {
				inverseReferences = crossReferenceAdapter.getNonNavigableInverseReferences(oldView);
				if (!reassignNonNavigableInverseCrossReferences(oldView, newView, inverseReferences, isShapeMorph, false)) {
					return false;
				}
			}

		}
		else {
			// if there is no view to replace, still need to handle any non-navigable model
			// references
			if (inverseReferences != null
					&& !reassignNonNavigableInverseCrossReferences(oldElement, newElement, inverseReferences, isShapeMorph, true)) {
				return false;
			}

			// studio element must be destroyed, even if there is no view
			deleteElement(oldElement);
		}

		return true;
	}

	/**
	 * copy / move the notation view contents from old view to new view
	 * 
	 * @param oldView
	 * @param newView
	 * @param doUnset
	 * @throws ExecutionException
	 */
	protected void moveViewStructuralFeatureValues(View oldView, View newView, boolean doUnset)
			throws ExecutionException {

		/* remove any old styles etc and move over to the new view */
		moveOldNotationStyles(oldView, newView);

		/* now copy over the other new View features */
		Iterator<EStructuralFeature> itr = oldView.eClass().getEAllStructuralFeatures().iterator();

		while (itr.hasNext()) {
			EStructuralFeature feature = itr.next();

			if (considerViewFeature(feature, oldView, newView)) {

				// Features the new view's class lacks are skipped without any loss being logged.
				if (newView.eClass().getEAllStructuralFeatures().contains(feature)) {
					if (oldView.eIsSet(feature)) {

						// check if outgoing connection proxy and if so, it should not be
						// carried over
						// TODO check if this should be moved to considerFeature method
						if (feature == NotationPackage.eINSTANCE.getView_SourceEdges()
								|| feature == NotationPackage.eINSTANCE.getView_TargetEdges()) {
							// Edges whose element is an unresolved proxy are not carried over;
							// each is logged as lost and deleted.
							Iterator<?> iter = ((List<?>) oldView.eGet(feature, false)).iterator();
							while (iter.hasNext()) {
								View edge = (View) iter.next();
								EObject element = edge.getElement();
								if (element != null && element.eIsProxy()) {
									// log proxy resolution problem
									MorphDataLoss dataLoss = new MorphDataLoss(UIDiagramMessages.ElementMorphHandler_UnresolvedConnection
											+ morphRules.getMorphUtil().getProxyURIString((InternalEObject) element), morphRules
											.getMorphUtil().getResourceURIString(edge.eResource()), oldElementName);
									dataLossInfo.add(dataLoss);

									deleteElement(edge);
									// Deleting the edge changes this list, so the iterator is
									// restarted from the beginning. Edges already deleted are
									// gone, so the rescan ends.
									iter = ((List<?>) oldView.eGet(feature, false)).iterator();
								}
							}

						}
						try {
							// An UnsupportedOperationException from eSet is swallowed, so a
							// feature that cannot be set is skipped without any loss being logged.
							newView.eSet(feature, oldView.eGet(feature, false));
						}
						catch (UnsupportedOperationException e) {
							// catch, squash. probably a highly derived or constant
							// feature
						}

						if (doUnset) {
							// For all features but the bendpoints and
							// layoutConstraint, delete the copied value
							if (feature != NotationPackage.eINSTANCE.getEdge_Bendpoints()
									&& feature != NotationPackage.eINSTANCE.getNode_LayoutConstraint()) {
								oldView.eUnset(feature);
							}
						}
					}
					else {
						// A feature unset on the old view is unset on the new one, so the new view
						// matches the old rather than keeping its defaults.
						newView.eUnset(feature);
					}
				}

			}
		}

		// use layout info and bendpoint info from old node/edge
		if (newView instanceof Node && oldView instanceof Node) {
			// if NV is not Location, just return
			LayoutConstraint newLC = ((Node) newView).getLayoutConstraint();
			// Only Location-based constraints receive the old position. Any other constraint type
			// on the new node is left as it is, and so are the bendpoints.
			if (newLC != null && !(newLC instanceof Location)) {
				return;
			}
			if (newLC == null) {
				// A node without a constraint gets new Bounds, a Location subtype, so the cast
				// below holds.
				newLC = NotationFactory.eINSTANCE.createBounds();
				((Node) newView).setLayoutConstraint(newLC);
			}
			Location newBounds = (Location) newLC;
			LayoutConstraint oldLC = ((Node) oldView).getLayoutConstraint();
			// Only x and y come from the old node; the new node's size is kept.
			if (oldLC instanceof Location) {
				newBounds.setX(((Location) oldLC).getX());
				newBounds.setY(((Location) oldLC).getY());
			}
		}
		else if (newView instanceof Edge && oldView instanceof Edge) {

			Bendpoints newBendpoints = ((Edge) newView).getBendpoints();

			if (newBendpoints != null) {
				// Only relative bendpoints are filled in; any other kind on the new edge is left
				// unchanged.
				if (!(newBendpoints instanceof RelativeBendpoints)) {
					return;
				}
			}
			else {
				newBendpoints = NotationFactory.eINSTANCE.createRelativeBendpoints();
				((Edge) newView).setBendpoints(newBendpoints);
			}
			List<RelativeBendpoint> points = null;
			boolean created = false;

			if (oldView.eIsSet(NotationPackage.eINSTANCE.getEdge_Bendpoints())) {
				Bendpoints oldPoints = ((Edge) oldView).getBendpoints();
				if (oldPoints instanceof RelativeBendpoints) {
					created = true;
					// Each point is copied into a new list, so the new edge does not share point
					// objects with the old edge.
					points = new ArrayList<RelativeBendpoint>(((RelativeBendpoints) oldPoints).getPoints().size());
					for (Object rbp : ((RelativeBendpoints) oldPoints).getPoints()) {
						RelativeBendpoint newRbp = new RelativeBendpoint(((RelativeBendpoint) rbp).getSourceX(),
								((RelativeBendpoint) rbp).getSourceY(), ((RelativeBendpoint) rbp).getTargetX(),
								((RelativeBendpoint) rbp).getTargetY());
						points.add(newRbp);
					}
					((RelativeBendpoints) newBendpoints).setPoints(points);
				}
			}

			if (!created) {
				// if no original bendpoints, then add 2 new ones
				points = new ArrayList<RelativeBendpoint>(2);
				points.add(new RelativeBendpoint());
				points.add(new RelativeBendpoint());

				((RelativeBendpoints) newBendpoints).setPoints(points);
			}
		}
	}

	/*
	 * Moves the old notation style structural feature values across to the new view.
	 */
	protected void moveOldNotationStyles(View oldView, View newView) {
		if (oldView.eIsSet(NotationPackage.eINSTANCE.getView_Styles())) {
			// Each pass must take index 0 out of oldView, either by remove(0) or by setting the
			// style into newView, which moves it out of its old containment. Otherwise this loop
			// would not end.
			while (!oldView.getStyles().isEmpty()) {
				Style oldStyle = (Style) oldView.getStyles().get(0);
				boolean removeOldStyle = true;
				if (NotationPackage.eINSTANCE.getNamedStyle().isSuperTypeOf(oldStyle.eClass())) {
					// retrieve from new view and set against this same position
					String name = ((NamedStyle) oldStyle).getName();
					NamedStyle newNamedStyle = newView.getNamedStyle(oldStyle.eClass(), name);
					if (newNamedStyle != null) {
						int idx = newView.getStyles().indexOf(newNamedStyle);
						if (idx >= 0) {
							newView.getStyles().set(idx, oldStyle);
							removeOldStyle = false;
						}
					}
				}
				// only non derived / changeable features are considered
				for (EStructuralFeature feature : oldStyle.eClass().getEAllStructuralFeatures()) {
					if (!feature.isChangeable() || feature.isDerived()) {
						continue;
					}
					Style newStyle = newView.getStyle(feature.getEContainingClass());
					if (newStyle != null && newStyle.eClass() == oldStyle.eClass()) {
						newView.getStyles().set(newView.getStyles().indexOf(newStyle), oldStyle);
						removeOldStyle = false;
						break;
					}
				}
				if (removeOldStyle) {
					oldView.getStyles().remove(0);
				}
			}
		}
	}

	/**
	 * Copy the set visibility for sub views that are not linked to a Studio element from old view to new view. Type matching is
	 * used and is applied to all children of that view recursively.
	 * 
	 * @param oldView
	 *            the old view
	 * @param newView
	 *            the new view
	 */
	@SuppressWarnings("unchecked")
	protected void copyChildrenViewsSetVisibility(View oldView, View newView) {

		EList<?> oldViewChildren = oldView.getPersistedChildren();
		if (oldViewChildren == null) {
			return;
		}
		EList<?> newViewChildren = newView.getPersistedChildren();
		if (newViewChildren == null) {
			return;
		}

		// assuming the lists are in same order, with only some of the old diagram's
		// views being present in the new view. No update performed if not.
		for (int i = 0; i < oldViewChildren.size(); ++i) {
			View oldViewChild = (View) oldViewChildren.get(i);

			// only interested in views that are hidden (visible == false)
			if (!oldViewChild.eIsSet(NotationPackage.eINSTANCE.getView_Visible())) {
				continue;
			}
			// for all of the old children, go through the new children until one of the
			// same type is found and use that view for updating the visibility and then a
			// recursive call back on this method with them as the respective views
			for (int j = 0; j < newViewChildren.size(); ++j) {
				View newViewChild = (View) newViewChildren.get(j);
				// Only the first new child of the same type is used, and Objects.equals also
				// matches two null types. Two hidden old children of one type both update that
				// same new child.
				if (Objects.equals(oldViewChild.getType(), newViewChild.getType())) {
					newViewChild.eSet(NotationPackage.eINSTANCE.getView_Visible(),
							oldViewChild.eGet(NotationPackage.eINSTANCE.getView_Visible(), false));
					copyChildrenViewsSetVisibility(oldViewChild, newViewChild);
					break;
				}
			}
		}
	}

	protected boolean moveElementStructuralFeatureValues(EObject oldElement, EObject newElement, boolean isShapeMorph) {
		// move all feature values except those pointing to relationships in case at least
		// one end was morphed
		if (oldElement != null && newElement != null) {

			Iterator<EStructuralFeature> itr = oldElement.eClass().getEAllStructuralFeatures().iterator();

			while (itr.hasNext()) {
				EStructuralFeature feature = itr.next();
				// ignore derived, changeable and minimum related connections if end was
				// morphed
				if (considerElementFeature(feature, oldElement, isShapeMorph)) {

					if (oldElement.eIsSet(feature)) {
						Object featureValue = oldElement.eGet(feature, false);

						// if relationship, skip, dealt with later when handling the
						// relationships
						if (morphRules.getMorphUtil().getRelationshipFromEObject(featureValue) != null) {
							continue;
						}
						EStructuralFeature newElementFeature = null;
						// A feature the new class lacks is matched by name, but only if its type
						// is the very same EType. Otherwise the value is discarded and logged.
						if (newElement.eClass().getEAllStructuralFeatures().contains(feature)) {
							newElementFeature = feature;
						}
						else {
							newElementFeature = newElement.eClass().getEStructuralFeature(feature.getName());
							if (newElementFeature != null) {
								if (newElementFeature.getEType() != feature.getEType()) {
									newElementFeature = null;
								}
							}
						}
						if (newElementFeature != null) {

							// The copy is made before the resource check, so the check applies to
							// the value that will actually be set.
							featureValue = copyFeatureValueIfNeeded(featureValue);

							String resourceOwner = morphRules.getMorphUtil().getResourceIfNotAllowed(featureValue,
									allowedAffectedURIs);
							// Outside the allowed resources, the morph stops with this error
							// message. Features already moved stay on the new element.
							if (resourceOwner != null) {
								errorMessage = NLS.bind(
										UIDiagramMessages.ElementMorphHandler_FeatureInNonAllowedResource, new Object[] {
												PackageUtil.getDisplayName(feature),
												morphRules.getMorphUtil().getQualifiedName(oldElement), resourceOwner });
								return false;
							}
							try {
								boolean isNewFeatureMany = FeatureMapUtil.isMany(newElement, newElementFeature);
								if (featureValue instanceof EList) {
									EList<?> list = ((EList<?>) featureValue);
									int maxInd = list.size();
									int i = 0;
									if (isNewFeatureMany) {
										// Adding an element to a containment list on the new
										// element takes it out of the old list, so the list
										// shrinks and the same index must be read again. Only when
										// the size stays at maxInd (the feature is not
										// containment) does i advance. Example: a containment list
										// of 3 shrinks 3, 2, 1, 0 with i staying at 0, while a
										// plain reference list of 3 keeps its size and i runs 0,
										// 1, 2.
										while (list.size() > 0 && i < maxInd) {
											((Collection) newElement.eGet(newElementFeature)).add(list.get(i));
											if (list.size() == maxInd) {
												i++;
											}
										}
									}
									else {
										// might throw exception if empty
										newElement.eSet(newElementFeature, list.get(0));
									}
								}
								else {
									if (isNewFeatureMany) {
										((Collection) newElement.eGet(newElementFeature)).add(featureValue);
									}
									else {
										newElement.eSet(newElementFeature, featureValue);
									}
								}
							}
							catch (Exception e) {
								// the value could not be moved; record the loss and skip this feature
								logCannotSetFeature(newElementFeature, newElement, oldElementName);
							}

						}
						else {
							// log debug info
							MorphDataLoss dataLoss = new MorphDataLoss(
									NLS.bind(UIDiagramMessages.ElementMorphHandler_DiscardedFeature,
											PackageUtil.getDisplayName(feature)),
									morphRules.getMorphUtil().getResourceURIString(oldElement.eResource()), oldElementName);
							dataLossInfo.add(dataLoss);
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * subclass should override if object should use a copy of the feature value
	 */
	protected Object copyFeatureValueIfNeeded(Object featureValue) {
		// Returns the value unchanged; a subclass may return a copy instead.
		return featureValue;
	}

	protected boolean handleRelationships(EObject oldElement, EObject newElement, List<EObject> relatedConnections)
			throws ExecutionException {

		for (EObject connection : relatedConnections) {

			// Check if relationship is in an allowable resource or not (e.g. Already structural
			// relationship not in same resource)
			String resourceOwner = morphRules.getMorphUtil().getResourceIfNotAllowed(connection, allowedAffectedURIs);
			if (resourceOwner != null) {
				errorMessage = NLS.bind(UIDiagramMessages.ElementMorphHandler_RelationshipInNonAllowedResource,
						morphRules.getMorphUtil().getQualifiedName(oldElement), resourceOwner);
				return false;
			}

			if (!reorientRelationship(connection, oldElement, newElement)) {
				// didn't work for removing relationship - just delete
				// log debug info
				MorphDataLoss dataLoss = new MorphDataLoss(NLS.bind(UIDiagramMessages.ElementMorphHandler_DeletedRelationship,
						morphRules.getMorphUtil().getQualifiedName(connection)), morphRules.getMorphUtil()
						.getResourceURIString(connection.eResource()), oldElementName);
				dataLossInfo.add(dataLoss);

				// The ends are cleared so the next relationship starts without this one's ends.
				oldSource = oldTarget = null;
				deleteElement(connection);
			}
		}

		// The caller's list is emptied once every connection is reoriented, recreated or deleted.
		relatedConnections.clear();
		return true;
	}

	protected boolean reorientRelationship(EObject connection, EObject oldElement, EObject newElement)
			throws ExecutionException {

		EObject[] ends = morphRules.getMorphUtil().getRelationshipSourceAndTarget(connection);
		EObject source = ends[0];
		EObject target = ends[1];

		if (source != null && target != null) {
			// store for later dependent feature checks
			oldSource = source;
			oldTarget = target;

			// *check whether both ends have been morphed*.
			// *if so reassign connection source and target and call do morph, else current code.*

			// reassigning source or target must occur only if other end of
			// connection not in partake of morph. Otherwise go via connection recreate
			boolean areBothEndsMorphed = false;
			int direction;
			// A connection whose source is the old element is reoriented at the source; any other
			// connection is reoriented at the target.
			if (source == oldElement) {
				direction = ReorientRelationshipRequest.REORIENT_SOURCE;
				source = newElement;
				EObject newTarget = getOtherEndIfMorphed(target);
				if (newTarget != null) {
					// areBothEndsMorphed
							areBothEndsMorphed = true;
							target = newTarget;
				}
			}
			else {
				direction = ReorientRelationshipRequest.REORIENT_TARGET;
				target = newElement;
				EObject newSource = getOtherEndIfMorphed(source);
				if (newSource != null) {
					// areBothEndsMorphed
							areBothEndsMorphed = true;
							source = newSource;
				}
			}

			if (areBothEndsMorphed) {
				// current connection now needs to be morphed just like a shape irv based on
				// the new connection type.
				// check if new connection types can connect to the other new end and if so set
				// these

				IElementType connectionType = morphRules.getMorphUtil().getElementType(connection);
				CreateRelationshipRequest request = morphRules.getMorphUtil().getCreateRelationshipRequest(
						getEditingDomain(), source, source, target, connectionType, null);

				ICommand relationshipCommand = morphRules.getMorphUtil().getCreateRelationshipCommand(request);
				if (relationshipCommand != null && relationshipCommand.canExecute()) {

					relationshipCommand.execute(new NullProgressMonitor(), null);

					EObject newConnection = request.getNewElement();

					// If the request does not report the new element, the command's own result is
					// used.
					if (newConnection == null && relationshipCommand instanceof CreateRelationshipCommand) {
						newConnection = ((CreateRelationshipCommand) relationshipCommand).getNewElement();
					}

					// This is a connection morph with no views, so only the element features are
					// moved and then the old connection is handled.
					doMorph(false, connection, newConnection, null, null);
					return true;

				}
				else {
					// not dealing with a command, more of a morph that just needs its features
					// set. cheat and assume other end already morphed successfully.
					if (autoMorphConnection(connection, source, target)) {
						return true;
					}
				}

			}
			else {
				ReorientRelationshipRequest request = new ReorientRelationshipRequest(getEditingDomain(), connection, newElement,
						oldElement, direction);

				ICommand command = morphRules.getMorphUtil().getReorientRelationshipCommand(request);
				if (command != null && command.canExecute()) {

					command.execute(new NullProgressMonitor(), null);

					return true;
				}

				// reorienting is not possible, so try to recreate the connection with the only
				// valid connection type between the ends
				if (autoMorphConnection(connection, source, target)) {
					return true;
				}
			}

		}
		else {
			// connection has not been setup properly. just exit.
			return true;
		}

		// Returning false makes handleRelationships log the connection as lost and delete it.
		return false; // fall through and see if it needs to be deleted
	}

	protected EObject getOtherEndIfMorphed(EObject end) {

		if (oldElementNewElementRequestMap != null) {
			// If a request exists for this end, its new element is returned even when it is null.
			// The secondary map is then not consulted.
			CreateElementRequest request = oldElementNewElementRequestMap.get(end);
			if (request != null) {
				return request.getNewElement();
			}
		}

		// check the secondary input map if present
		if (secondaryInputMap != null) {
			return secondaryInputMap.get(end);
		}
		return null;
	}

	protected boolean autoMorphConnection(EObject connection, EObject source, EObject target)
			throws ExecutionException {

		Collection<?> validConnections = morphRules.getConnectionTypes(source, target);

		// A connection is recreated only when exactly one connection type is valid between the
		// ends. With zero or several types nothing is chosen and false is returned.
		if (validConnections != null && validConnections.size() == 1) {

			IElementType connectionType = morphRules.getMorphUtil().getElementType(
					(EClass) validConnections.iterator().next());
			CreateRelationshipRequest request = morphRules.getMorphUtil().getCreateRelationshipRequest(getEditingDomain(),
					source, source, target, connectionType, null);

			ICommand relationshipCommand = morphRules.getMorphUtil().getCreateRelationshipCommand(request);
			if (relationshipCommand != null && relationshipCommand.canExecute()) {

				relationshipCommand.execute(new NullProgressMonitor(), null);

				// Once the new relationship exists, the old connection's features are moved to it,
				// and its own relationships are handled too.
				if (!doMorph(false, connection, request.getNewElement(), null, null)) {
					return false;
				}

				return true;
			}

		}

		return false;
	}

	/**
	 * reassign any non-navigable inverse references from the old element to the new element.
	 * 
	 * @param oldViewOrElement
	 * @param newViewOrElement
	 * @param inverseReferences
	 *            the non-navigable inverse references
	 * @param isShapeMorph
	 * @param isElementReassignment
	 * 
	 * @return true if successful, else false.
	 * @throws ExecutionException
	 */
	protected boolean reassignNonNavigableInverseCrossReferences(EObject oldViewOrElement, EObject newViewOrElement,
			Collection<Setting> inverseReferences, boolean isShapeMorph, boolean isElementReassignment)
			throws ExecutionException {

		// init source to element and then decide on basis of view's 
		EObject source = null;
		EObject target = null;

		View oldView = null;
		View templateView = null;

		// Only an element reassignment between two views takes source and target from the views'
		// elements. Otherwise, or when the old view has no element, the arguments themselves are
		// used.
		if (oldViewOrElement instanceof View && newViewOrElement instanceof View && isElementReassignment == true) {
			source = ((View) oldViewOrElement).getElement();
			target = ((View) newViewOrElement).getElement();

			oldView = (View) oldViewOrElement;
			templateView = (View) newViewOrElement;
		}

		if (source == null) {
			source = oldViewOrElement;
			target = newViewOrElement;
		}

		// deal with any non-navigable inverses and connect to the new element
		if (inverseReferences != null) {
			// This iterates over a copy because setting or unsetting a reference changes the
			// adapter's inverse reference collection.
			for (Setting setting : new ArrayList<Setting>(inverseReferences)) {
				// Do a minimum set here so that the inverse feature values can be moved to the new element
				// ignore derived, changeable and connection to old view

				if (considerSetting(setting, oldView)) {

					// A view elsewhere whose element reference points at the source is replaced by
					// a view of the target, not merely retargeted. The referencing view must have
					// a View as its container.
					if (isElementReassignment && setting.getEStructuralFeature() == NotationPackage.eINSTANCE.getView_Element()
							&& setting.getEObject() instanceof View && setting.getEObject().eContainer() != null) {
						if (!checkIfViewInNonAllowedResource(setting.getEObject(), source)) {
							return false;
						}

						EObject container = setting.getEObject().eContainer();

						if (!(container instanceof View)) {
							errorMessage = NLS.bind(UIDiagramMessages.ElementMorphHandler_CannotReplaceView, oldElementName,
									morphRules.getMorphUtil().getQualifiedName(setting.getEObject()));
							return false;
						}

						boolean useTemplateViewAsNewView = false;

						View referencingView = (View) setting.getEObject();
						// templateView is null only when elements rather than views were passed
						// in. The first referencing view found gets the template itself as its
						// replacement. Later referencing views get fresh views built from the
						// template's type and element, because useTemplateViewAsNewView is reset
						// for each setting.
						if (templateView == null) {

							// Views already showing the target element are destroyed first, so the
							// template view becomes the only view of it.
							findViewForNewElement(target);
							templateView = createTemplateView(isShapeMorph, target,
									morphRules.getMorphUtil().getViewType(target), (View) container);

							// the template view is created with the default size

							useTemplateViewAsNewView = true;
						}

						View replacedView = null;
						if (templateView != null) {
							replacedView = replaceReferencingView(referencingView, templateView, useTemplateViewAsNewView,
									isShapeMorph);
						}

						if (replacedView == null) {
							String view = isShapeMorph ? UIDiagramMessages.ElementMorphHandler_shape
									: UIDiagramMessages.ElementMorphHandler_connector;

							MorphDataLoss dataLoss = new MorphDataLoss(
									NLS.bind(UIDiagramMessages.ElementMorphHandler_DeletedView, view,
											morphRules.getMorphUtil().getQualifiedName(setting.getEObject())),
									morphRules.getMorphUtil().getResourceURIString(setting.getEObject().eResource()),
									oldElementName);
							dataLossInfo.add(dataLoss);

						}
						// Referencing views never reach the generic reassignment below, whether
						// they were replaced or logged as deleted.
						continue;
					}

					// Any referencer outside the allowed resources aborts the whole morph;
					// references already reassigned stay as they are.
					String resourceOwner = morphRules.getMorphUtil().getResourceIfNotAllowed(setting.getEObject(),
							allowedAffectedURIs);
					if (resourceOwner != null) {
						errorMessage = NLS.bind(
								UIDiagramMessages.ElementMorphHandler_ReferencerInNonAllowedResource,
								new Object[] { morphRules.getMorphUtil().getQualifiedName(setting.getEObject()),
										morphRules.getMorphUtil().getQualifiedName(source), resourceOwner });
						return false;
					}

					InternalEList list = null;
					int idx = -1;
					EObject eObject = setting.getEObject();

					// if relationship, skip, dealt with later when handling the relationships. should be done by
					// the handleRelationship method that cashed this anyway. The same relationship could be
					// setup to be removed there and the two operations could overlap if not careful.
					// TODO will have weaker links that refer to views that are not actually linked to studio elements
					// Such relationships should be retargetted so that they don't disappear.
					if (morphRules.getMorphUtil().getRelationshipFromEObject(eObject) != null) {
						continue;
					}
					
					boolean unSet = false;

					try {
						if (FeatureMapUtil.isMany(eObject, setting.getEStructuralFeature())) {
							list = (InternalEList) eObject.eGet(setting.getEStructuralFeature());
							if (list != null) {
								// The index is looked up in basicList so no proxies are resolved.
								// If target is already in the list, it is not added a second time;
								// the old entry is removed below instead.
								idx = list.basicList().indexOf(source);
								if (!list.contains(target)) {
									list.setUnique(idx, target);
								}
								else {
									unSet = true;
								}
							}
						}
						else {
							setting.set(target);
						}
					}
					catch (Exception e) {
						// unresolved we think we can't set it, but will still try next
						unSet = true;
						
						// log feature debug info
						logCannotSetFeature(setting.getEStructuralFeature(), eObject, oldElementName);
					
					}
					
					// For a many-valued feature only the entry at idx is removed. Otherwise the
					// whole single-valued setting is unset, so nothing still points to the old
					// object.
					if (unSet) {
						if (list != null && idx > -1) {
							list.remove(idx);
						}
						else {
							setting.unset();
						}
					}
					
				}
			}
		}

		return true;
	}

	/**
	 * @param view
	 * @param referencedEl
	 * @return
	 */
	protected boolean checkIfViewInNonAllowedResource(EObject view, EObject referencedEl) {
		String resourceOwner = morphRules.getMorphUtil().getResourceIfNotAllowed(view, allowedAffectedURIs);
		if (resourceOwner != null) {
			errorMessage = NLS.bind(UIDiagramMessages.ElementMorphHandler_ViewInNonAllowedResource,
					new Object[] { morphRules.getMorphUtil().getQualifiedName(referencedEl), resourceOwner });
			return false;
		}
		return true;
	}

	/**
	 * @param feature
	 * @param referencingEl
	 * @param name
	 */
	protected void logCannotSetFeature(EStructuralFeature feature, EObject referencingEl, String name) {
		// log feature debug info
		MorphDataLoss dataLoss = new MorphDataLoss(NLS.bind(UIDiagramMessages.ElementMorphHandler_CannotSetFeature,
				PackageUtil.getDisplayName(feature), morphRules.getMorphUtil().getQualifiedName(referencingEl)),
				morphRules.getMorphUtil().getResourceURIString(referencingEl.eResource()), name);
		dataLossInfo.add(dataLoss);
	}

	/**
	 * @param referencingView
	 * @param templateView
	 * @param useTemplateViewAsNewView
	 * @param isShapeMorph
	 */
	protected View replaceReferencingView(View referencingView, View templateView, boolean useTemplateViewAsNewView,
			boolean isShapeMorph) throws ExecutionException {

		View newView = null;
		EStructuralFeature viewsReferencingFeature;
		EList viewList;

		// use template view as the new view
		// set as replacement view and also sibling in diagram
		View container = (View) templateView.eContainer();

		// Otherwise a new view is built with the template's type and element, as a Node for a
		// shape morph or an Edge for a connection.
		if (useTemplateViewAsNewView == true) {
			newView = templateView;
		}
		else {
			Class<? extends View> clazz = Node.class;
			if (!isShapeMorph) {
				clazz = Edge.class;
			}

			EObject element = templateView.getElement();
			IAdaptable semanticAdapter = element != null ? new EObjectAdapter(element) : new IAdaptable() {

				public Object getAdapter(Class adapter) {
					return null;
				}

			};

			String type = templateView.getType();
			// Index -1 appends the view, and true makes it persisted.
			newView = ViewService.getInstance().createView(clazz, semanticAdapter, container, type, -1, true,
					PreferencesHint.USE_DEFAULTS);
		}

		if (newView == null) {
			return null;
		}

		int index = -1;
		viewList = null;

		// From here on container is the referencing view's parent, not the template's.
		container = (View) referencingView.eContainer();

		// A shape lives in its parent's persisted children. An edge lives either in the diagram's
		// edge list or in the source or target edges of a shape.
		if (isShapeMorph) {
			// view => the diagram or parent shape
			viewsReferencingFeature = NotationPackage.eINSTANCE.getView_PersistedChildren();
			viewList = (EList) container.eGet(viewsReferencingFeature);
			index = findViewInList(referencingView, viewList);
		}
		else {
			// this is a connection
			if (container instanceof Diagram) {
				// feature id 13 of the diagram class: its persisted edges
				viewsReferencingFeature = container.eClass().getEStructuralFeature(13);
				viewList = (EList) container.eGet(viewsReferencingFeature);
				index = findViewInList(referencingView, viewList);
			}
			else {
				// container is a shape of sorts so need to select the right collection of
				// edges
				viewsReferencingFeature = NotationPackage.eINSTANCE.getView_SourceEdges();
				viewList = (EList) container.eGet(viewsReferencingFeature);
				index = findViewInList(referencingView, viewList);
				if (index == -1) {
					viewsReferencingFeature = NotationPackage.eINSTANCE.getView_TargetEdges();
					viewList = (EList) container.eGet(viewsReferencingFeature);
					index = findViewInList(referencingView, viewList);
				}
			}
		}

		if (index > -1 && viewList != null) {

			// The new view is placed right after the referencing view so sibling order is kept. A
			// template created in this same container is already in the list and is not added
			// twice.
			if (!viewList.contains(newView))
				viewList.add(index + 1, newView);

			// the referencing view is not removed here, it is morphed into the new view
			doMorph(true, null, null, referencingView, newView);
		}

		return newView;
	}

	/**
	 * @param isShapeMorph
	 * @param element
	 * @param viewType
	 * @param container
	 * 
	 * @return View
	 */
	protected View createTemplateView(boolean isShapeMorph, EObject element, String viewType, View container) {

		View templateView = null;
		Class<? extends View> clazz = Node.class;
		if (!isShapeMorph) {
			clazz = Edge.class;
		}

		// TODO get view from diagram studio command table
		IAdaptable semanticAdapter = element != null ? new EObjectAdapter(element) : new IAdaptable() {

			public Object getAdapter(Class adapter) {
				return null;
			}

		};

		templateView = ViewService.getInstance().createView(clazz, semanticAdapter, container, viewType, -1, true,
				PreferencesHint.USE_DEFAULTS);

		return templateView;
	}

	/**
	 * @param referencingView
	 * @param viewsList
	 */
	@SuppressWarnings("unchecked")
	private int findViewInList(View referencingView, EList<?> viewsList) {
		boolean found = false;
		int i = 0;
		while (i < viewsList.size() && found == false) {
			// Matches by identity only; the result is -1 when the view is absent.
			if (viewsList.get(i) == referencingView) {
				found = true;
			}
			else {
				i++;
			}
		}
		return found ? i : -1;
	}

	/**
	 * @param feature
	 * @param oldView
	 * @param newView
	 * @return
	 */
	protected boolean considerViewFeature(EStructuralFeature feature, View oldView, View newView) {

		// ensure feature is not derived but they can always be set on principle
		if (!feature.isChangeable() || feature.isDerived()) {
			return false;
		}

		// The new view keeps its own children, element and type. Only the remaining settable
		// features are carried over.
		if (feature == NotationPackage.eINSTANCE.getView_PersistedChildren()
				|| feature == NotationPackage.eINSTANCE.getView_TransientChildren()
				|| feature == NotationPackage.eINSTANCE.getView_Element()
				|| feature == NotationPackage.eINSTANCE.getView_Type()) {
			return false;
		}

		// managed manually after the features are moved
		if (feature == NotationPackage.eINSTANCE.getNode_LayoutConstraint()
				|| feature == NotationPackage.eINSTANCE.getEdge_Bendpoints()) {
			return false;
		}

		// manage manually to keep existing ruleset styles
		if (feature == NotationPackage.eINSTANCE.getView_Styles()) {
			return false;
		}

		return true;
	}

	protected boolean considerElementFeature(EStructuralFeature feature, EObject element, boolean isShapeMorph) {

		// Derived or unchangeable features are never moved.
		if (feature.isChangeable() && !feature.isDerived()) {
			// on a connection morph ignore features that point to the old
			// source or target of the connection
			if (!isShapeMorph) {

				Object value = element.eGet(feature, false);
				if (value instanceof EList) {
					Iterator<?> iter = ((EList<?>) value).iterator();
					while (iter.hasNext()) {
						Object obj = iter.next();
						// One matching entry in a list is enough to exclude the whole feature on a
						// connection morph.
						if (obj instanceof EObject
								&& morphRules.getMorphUtil().isSourceOrTarget((EObject) obj, oldSource, oldTarget, element)) {
							return false;
						}
					}
				}
				else if (value instanceof EObject
						&& morphRules.getMorphUtil().isSourceOrTarget((EObject) value, oldSource, oldTarget, element)) {
					return false;

				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	protected boolean considerSetting(Setting setting, View oldView) {
		// The old view's own reference to its element is skipped, since that view is morphed
		// separately. References from other objects are kept.
		if (setting.getEStructuralFeature().isChangeable() && !setting.getEStructuralFeature().isDerived()) {

			//don't bother dealing with reference from  new view to old element (to old element to new view is fine)
			if (oldView == null
					|| (setting.getEStructuralFeature() != NotationPackage.eINSTANCE.getView_Element() || setting.getEObject() != oldView)) {
				return true;
			}
		}
		return false;
	}

	protected boolean deleteElement(EObject oldElement) throws ExecutionException {
		// only the given element is destroyed here; any views of it are not deleted.

		ICommand command = morphRules.getMorphUtil().getDestroyEObjectCommand(oldElement);
		// Returns false, and destroys nothing, when no command is available or it cannot execute.
		if (command != null && command.canExecute()) {
			command.execute(new NullProgressMonitor(), null);
			return true;
		}
		return false;
	}

	/**
	 * Check for views pointing to target new element. If any exist, delete them so that the template view does not end up
	 * be a child lower down the diagram veiw tree and not visible.
	 * 
	 * @param newElement
	 * @throws ExecutionException
	 */
	protected void findViewForNewElement(EObject newElement) throws ExecutionException {

		List<EObject> result = null;
		ECrossReferenceAdapter crossReferenceAdapter = ECrossReferenceAdapter.getCrossReferenceAdapter(newElement.eResource());

		Collection<Setting> inverseReferences = null;
		if (crossReferenceAdapter != null) {
			inverseReferences = crossReferenceAdapter.getNonNavigableInverseReferences(newElement);
		}

		if (inverseReferences != null) {
			for (Setting setting : new ArrayList<Setting>(inverseReferences)) {
				// collect the views that reference the new element
				if (setting.getEStructuralFeature() == NotationPackage.eINSTANCE.getView_Element()
						&& setting.getEObject() instanceof View) {
					if (result == null) {
						result = new ArrayList<EObject>();
					}
					result.add(setting.getEObject());
				}
			}
		}

		if (result != null) {
			// All views of the new element are destroyed by one command.
			ICommand command = morphRules.getMorphUtil().getDestroyEObjectCommand(result);
			if (command != null && command.canExecute()) {
				command.execute(null, null);
			}
			// sub-class must take responsibility here to record all info necessary
			// to deal with deletions. In particular the original position and associated
			// element so that it may be made a part of a syncronisation operation.
		}
	}

	/**
	 * Method to allow subclasses to make additional changes. This method does nothing.
	 * 
	 * @param oldElement
	 * @param newElement
	 * @throws ExecutionException
	 */
	protected void makeCustomChanges(EObject oldElement, EObject newElement) throws ExecutionException {
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#getMorphRules
	 * ()
	 */
	public IMorphRules getMorphRules() {
		return morphRules;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#setMorphRules
	 * (com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules)
	 */
	public void setMorphRules(IMorphRules morphRules) {
		this.morphRules = morphRules;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#getErrorMessage
	 * ()
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#setErrorMessage
	 * (java.lang.String)
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#getDataLossInfo
	 * ()
	 */
	public List<MorphDataLoss> getDataLossInfo() {
		return dataLossInfo;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#setDataLossInfo
	 * (java.util.List)
	 */
	public void setDataLossInfo(List<MorphDataLoss> dataLossInfo) {
		this.dataLossInfo = dataLossInfo;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#getOldElementNewElementRequestMap()
	 */
	public Map<EObject, CreateElementRequest> getOldElementNewElementRequestMap() {
		return oldElementNewElementRequestMap;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#setOldElementNewElementRequestMap(java.util.Map)
	 */
	public void setOldElementNewElementRequestMap(Map<EObject, CreateElementRequest> oldElementNewElementRequestMap) {
		this.oldElementNewElementRequestMap = oldElementNewElementRequestMap;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#getSecondaryInputMap()
	 */
	public Map<EObject, EObject> getSecondaryInputMap() {
		return secondaryInputMap;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler#setSecondaryInputMap(java.util.Map)
	 */
	public void setSecondaryInputMap(Map<EObject, EObject> secondaryInputMap) {
		this.secondaryInputMap = secondaryInputMap;
	}

	protected TransactionalEditingDomain getEditingDomain() {
		return domain;
	}

}
