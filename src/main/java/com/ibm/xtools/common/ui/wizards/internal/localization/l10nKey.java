package com.ibm.xtools.common.ui.wizards.internal.localization;

/**
 * The key under which a translatable property value of a model element is externalized:
 * the element's id within its resource, the property, and a hint for the translator.
 * Two keys of the same element and property are the same key.
 */
public class l10nKey {

	private final String id;

	private final String property;

	private final String translationHint;

	private final boolean generatedId;

	/**
	 * @param id
	 *            the element's id within its resource
	 * @param property
	 *            the externalized property
	 * @param translationHint
	 *            what the translator is told of the value
	 * @param generatedId
	 *            whether the id was made for the key rather than taken from the element
	 */
	public l10nKey(String id, String property, String translationHint, boolean generatedId) {
		this.id = id;
		this.property = property;
		this.translationHint = translationHint;
		this.generatedId = generatedId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof l10nKey && ((l10nKey) other).id.equals(id) && ((l10nKey) other).property.equals(property);
	}

	@Override
	public int hashCode() {
		return id.hashCode() * 31 + property.hashCode();
	}

	@Override
	public String toString() {
		return property + '/' + id + (generatedId ? " (generated)" : "") + ": " + translationHint; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
