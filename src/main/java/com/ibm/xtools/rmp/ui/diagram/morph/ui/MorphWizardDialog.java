package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog the morph wizard runs in. It hands its progress monitor to the wizard for
 * the search and the morph, shows the data loss page that the wizard turns to once the
 * morph is done, and then closes on Finish, keeping the morph, or on Cancel, which has the
 * wizard undo it.
 */
public class MorphWizardDialog extends WizardDialog {

	/** whether Finish closes the dialog on the data loss page, the morph being kept */
	private boolean morphed;

	/**
	 * @param parentShell
	 *            the parent shell
	 * @param wizard
	 *            the morph wizard
	 */
	public MorphWizardDialog(Shell parentShell, MorphWizard wizard) {
		super(parentShell, wizard);
	}

	@Override
	protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout pmlayout) {
		ProgressMonitorPart part = super.createProgressMonitorPart(composite, pmlayout);
		((MorphWizard) getWizard()).setProgressMonitor(part);
		return part;
	}

	/**
	 * Shows the page; the data loss page, which is not among the wizard's pages, becomes a
	 * page of the wizard first.
	 */
	@Override
	public void showPage(IWizardPage page) {
		if (page.getWizard() == null) {
			page.setWizard(getWizard());
		}
		super.showPage(page);
	}

	/**
	 * Shows the title of the page, or the wizard's default page title where the page has none.
	 */
	@Override
	public void updateTitleBar() {
		super.updateTitleBar();
		if (getCurrentPage() != null && getCurrentPage().getTitle() == null) {
			setTitle(((MorphWizard) getWizard()).getDefaultPageTitle());
		}
	}

	/**
	 * Updates the buttons; Back stays disabled on the data loss page, as the morph is done and
	 * only Finish keeps it or Cancel undoes it.
	 */
	@Override
	public void updateButtons() {
		super.updateButtons();
		if (getCurrentPage() != null && MorphDataLossWizardPage.PAGE_NAME.equals(getCurrentPage().getName())) {
			getButton(IDialogConstants.BACK_ID).setEnabled(false);
		}
	}

	/**
	 * Finishes the wizard, or, on the data loss page, closes the dialog.
	 */
	@Override
	protected void finishPressed() {
		if (MorphDataLossWizardPage.PAGE_NAME.equals(getCurrentPage().getName())) {
			morphed = true;
			setReturnCode(OK);
			close();
		} else {
			super.finishPressed();
		}
	}

	/**
	 * @return the page shown, or <code>null</code> once Finish on the data loss page closes
	 *         the dialog: the wizard's cancel, which the closing asks, then keeps the morph
	 */
	@Override
	public IWizardPage getCurrentPage() {
		return morphed ? null : super.getCurrentPage();
	}
}
