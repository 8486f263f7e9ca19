package com.ibm.xtools.rmp.ui.diagram.morph;

/**
 * This class holds information about data lost during a morph operation.
 */
public class MorphDataLoss
{
    private String message;

    // The location of the affected resource or null if not applicable
    private String affectedResourceLocation;

    // Not null if item in the resources is listed in the list display
    // of the data loss information. This way we can refocuses the UI
    // On an item.
    private String convertedElementName;

    /**
     * Constructor
     * 
     * @param strMessage
     *            The error message
     * @param affectedResourceLocation
     *            Location of resource physically modified to correct the data loss - or null if no
     *            modification was done.
     * @param elementName
     *            Name of the converted element.
     */
    public MorphDataLoss(String strMessage, String affectedResourceLocation, String elementName) {
        message = strMessage;
        this.affectedResourceLocation = affectedResourceLocation;
        convertedElementName = elementName;
    }

    /**
     * @return String
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the affected resource location
     */
    public String getAffectedResourceLocation() {
        return affectedResourceLocation;
    }

    /**
     * @param affectedResourceLocation
     */
    public void setAffectedResourceLocation(String affectedResourceLocation) {
        this.affectedResourceLocation = affectedResourceLocation;
    }

    /**
     * @return the converted element name
     */
    public String getConvertedElementName() {
        return convertedElementName;
    }

    /**
     * @param name
     */
    public void setConvertedElementName(String name) {
        this.convertedElementName = name;
    }
}
