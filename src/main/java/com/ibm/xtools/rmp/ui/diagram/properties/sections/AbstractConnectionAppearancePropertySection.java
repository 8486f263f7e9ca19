/*
 * Builds and drives the appearance property section for selected connections. createControlGroups
 * creates the border (line) group first, then jump-link, routing and smoothness groups, each
 * positioned against groups made before it. updateModel writes one attribute to every selected
 * connection as a single composite command, and doRefresh reloads both composites from the single
 * input. createControlGroups must run before doRefresh, because it creates both composites.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.BorderPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.ConnectionPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

abstract public class AbstractConnectionAppearancePropertySection extends
		AbstractBorderAppearancePropertySection {

	protected ConnectionPropertyComposite connComposite;

	protected void createControlGroups() {
		Composite compositeOnTop = super.createAppearanceSelectionControls(2);
		// The border group comes first because the jump-link and routing groups are laid out
		// relative to it.
		Composite borderGroup = createBorderGroup(compositeOnTop);		
		connComposite = new ConnectionPropertyComposite(this);
		Composite jumpLinksGroup = connComposite.createJumpLinksGroup(
				composite, borderGroup);
		Composite routingGroup = connComposite.createRoutingGroup(composite,
				borderGroup, compositeOnTop);
		Composite smoothnessGroup = connComposite.createSmoothnessGroup(
				composite, routingGroup, jumpLinksGroup);
		UIUtil.equalizeControlWidth(new Control[] { borderGroup,
				jumpLinksGroup }, -5);
		UIUtil.equalizeControlWidth(new Control[] { routingGroup,
				smoothnessGroup }, -5);
	}

	public void updateModel(final String strCmd, final EAttribute attribute,
			final Object val) {
		// When read-only, refresh resets the widget to the model value and no command is created.
		if (isReadOnly()) {
			refresh();
			//This will rollback the value of the combo to its original state,
			//hence not showing any wrong information to the user

			return;
		}
		ArrayList<ICommand> commands = new ArrayList<ICommand>();
		Iterator<IGraphicalEditPart> it = getInputIterator();
		while (it.hasNext()) {
			// The cast requires every input to be a ConnectionNodeEditPart; any other edit part
			// throws ClassCastException.
			final ConnectionNodeEditPart ep = (ConnectionNodeEditPart) it
					.next();
			final Resource res = ((View) ep.getModel()).eResource();
			// Each edit part gets its own command tied to its view's resource, and the runnable
			// captures that part through the final local.
			commands.add(createCommand(strCmd, res, new Runnable() {
				public void run() {
					ep.setStructuralFeatureValue(attribute, val);
				}
			}));
		}
		// With no inputs the list stays empty and nothing is executed.
		if (!commands.isEmpty())
			executeAsCompositeCommand(strCmd, commands);
	}

	protected int getElementType() {
		return 2;
	}

	protected void doRefresh() {
        borderComposite.refreshBorderGroup(getSingleInput(), isReadOnly());
        // The cast requires the single input to be a ConnectionEditPart.
        connComposite.refreshConnectionSpecificGroups(
                (ConnectionEditPart) getSingleInput(), isReadOnly());
    }
	
	protected Composite createBorderGroup(Composite compositeOnTop) {
		this.borderComposite = new BorderPropertyComposite(this, false);
		return borderComposite.createBorderGroup(composite, compositeOnTop,
				getBorderGroupName());
	}
	
	protected String getBorderGroupName() {
		return UIDiagramMessages.ConnectionAppearanceDetails_LineGroupName;
	}
	
	
	public void dispose() {
		super.dispose();
		// The null check covers disposal before createControlGroups has created the connection
		// composite.
		if(connComposite != null)
			connComposite.dispose();
	}

}
