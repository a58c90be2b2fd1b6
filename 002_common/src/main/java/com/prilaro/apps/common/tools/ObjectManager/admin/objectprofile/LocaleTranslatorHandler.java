package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.i18n.I18NObjectProfileViewString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.I18NSectionString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Provides methods to parse xml language locale nodes for object profile views and sections. Data read from file will be compared to data on disk and will be updated if all components exist.
 */


public class LocaleTranslatorHandler extends AbstractObjectManagerHandler {

	/**
	 * Element names for the single translation entries. Each matches one container name in
	 * LocaleTranslatorsHandler without the trailing "s".
	 */
	public static final String XML_CONFIG_TRANSLATION_VIEW = "viewNameTranslation";
	public static final String XML_CONFIG_TRANSLATION_SECTION = "sectionNameTranslation";
	public static final String XML_CONFIG_TRANSLATION_GUIDANCE = "viewGuidanceTranslation";

	public static final String LOCALE_NAME = "locale";
	public static final String LOCALE_LABEL = "value";
	/**
	 * Starts as the view entry name. readXML overwrites it for each recognised element, and
	 * readAndValidateXMLData reads it through getId() to choose how the value attribute is read.
	 */
	public String handlerId = XML_CONFIG_TRANSLATION_VIEW;

	private String attrLocaleName;
	private String attrLocaleLabel;

	/**
	 * Constructor
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public LocaleTranslatorHandler(ObjectManagerSession session, Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * Get perpetual dtd string for this handler
	 * 
	 * @return String
	 */
	@Override
	public String getDTD() {
		return getDTD(LocaleTranslatorsHandler.XML_CONFIG_LOCALE_TRANSLATIONS_VIEW);
	}

	/**
	 * Builds the DTD fragment for the entry element that matches the given container element: view
	 * name, section name or guidance. For "sectionNameTranslations" it emits an EMPTY
	 * sectionNameTranslation element with required CDATA attributes locale and value, then a blank
	 * line.
	 */
	public String getDTD(String parentElement) {
		String childElement = null;
		if (LocaleTranslatorsHandler.XML_CONFIG_LOCALE_TRANSLATIONS_VIEW.equals(parentElement)) {
			childElement = XML_CONFIG_TRANSLATION_VIEW;
		} else if (LocaleTranslatorsHandler.XML_CONFIG_LOCALE_TRANSLATIONS_SECTION.equals(parentElement)) {
			childElement = XML_CONFIG_TRANSLATION_SECTION;
		} else if (LocaleTranslatorsHandler.XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE.equals(parentElement)) {
			childElement = XML_CONFIG_TRANSLATION_GUIDANCE;
		}
		StringBuffer sbDTDElements = new StringBuffer();

		sbDTDElements.append(new StringBuilder("<!ELEMENT ").append(childElement).append(" ").append("EMPTY>").append("\r\n").toString());
		// expand attribute list embedded in this element.
		sbDTDElements.append(new StringBuilder("<!ATTLIST ").append(childElement).append(" ").append(LocaleTranslatorHandler.LOCALE_NAME).append(" ").append("CDATA #REQUIRED>").append("\r\n").toString());
		sbDTDElements.append(new StringBuilder("<!ATTLIST ").append(childElement).append(" ").append(LocaleTranslatorHandler.LOCALE_LABEL).append(" ").append("CDATA #REQUIRED>").append("\r\n").toString());
		sbDTDElements.append("\r\n");

		return (sbDTDElements.toString());
	}

	/**
	 * Get name of element being handled
	 * 
	 * @return
	 */
	@Override
	public String getDTDElement() {
		return XML_CONFIG_TRANSLATION_VIEW;
	}

	/**
	 * Get xml element id handled by this handler.
	 * 
	 * @return String
	 */
	@Override
	public String getId() {
		return (handlerId);
	}

	/**
	 * Clear variables.
	 */
	@Override
	protected void clearAll() {
		// Both fields are passed back to getStringAttr as their prior values, so clearing them
		// keeps one entry's attributes from reaching the next.
		attrLocaleName = null;
		attrLocaleLabel = null;
	}

	/**
	 * Writes out xml code using info contained in specified object.
	 * 
	 * @param view
	 *            FieldView
	 * @param element
	 *            String
	 * @param xmlOutput
	 *            Writer
	 * @throws Throwable
	 *             on error
	 */
	protected void toXML(FieldView view, String element, Writer xmlOutput, int padIndex) throws Throwable {

		// Writes one entry per locale returned by the service that has a stored string for this
		// view. Locales without a string are skipped, so the output can hold fewer entries than
		// there are locales. Any element other than view name or guidance writes nothing.
		ProfileViewId viewId = view.getViewId();
		I18NService i18nservice = getI18NService();
		// get all locales
		I18NOptions options = new I18NOptions();
		// The options ask the service to ignore disabled locales.
		options.setIgnoreDisabled(true);

		// Call the I18NService through the SDK.
		List<OpenpagesLocale> locales = i18nservice.getLocales(options);

		//Iterate through each locale
		for (OpenpagesLocale opLocale : locales) {
			I18NObjectString localeLabel = i18nservice.getObjectString(viewId, opLocale.getLocaleId());

			if (localeLabel != null) {
				if (element.equals(XML_CONFIG_TRANSLATION_VIEW)) {
					toXML(opLocale.getName(), localeLabel, XML_CONFIG_TRANSLATION_VIEW, xmlOutput, padIndex);
				} else if (element.equals(XML_CONFIG_TRANSLATION_GUIDANCE)) {
					toXML(opLocale.getName(), localeLabel, XML_CONFIG_TRANSLATION_GUIDANCE, xmlOutput, padIndex);
				}
			}
		}

	}

	/**
	 * Writes out xml code using info contained in specified object.
	 * 
	 * @param section
	 *            ProfileSection
	 * @param xmlOutput
	 *            Writer
	 * @throws Throwable
	 *             on error
	 */
	protected void toXML(ProfileSection section, Writer xmlOutput, int padIndex) throws Throwable {

		// Get the id info for the current section.
		ProfileSectionId sectionId = section.getProfileSectionId();
		I18NService i18nservice = getI18NService();
		// get all locales         
		I18NOptions options = new I18NOptions();
		options.setIgnoreDisabled(true);

		// Call the I18NService through the SDK.
		List<OpenpagesLocale> locales = i18nservice.getLocales(options);

		// Iterate through the set of locales
		for (OpenpagesLocale opLocale : locales) {
			I18NObjectString localeLabel = i18nservice.getObjectString(sectionId, opLocale.getLocaleId());

			if (localeLabel != null) {
				toXML(opLocale.getName(), localeLabel, XML_CONFIG_TRANSLATION_SECTION, xmlOutput, padIndex);
			}
		}

	}

	/**
	 * Generate xml string output based on locale and label passed in.
	 * 
	 * @param localeName
	 * @param localeString
	 * @param element
	 * @param xmlOutput
	 * @param padIndex
	 * @throws Throwable
	 */
	protected void toXML(String localeName, I18NObjectString localeString, String element, Writer xmlOutput, int padIndex) throws Throwable {

		// Stays empty when the string is neither a view nor a section string, or when the element
		// is not view name or guidance. In that case an empty value attribute is written.
		String localeLabel = "";

		if (localeString instanceof I18NObjectProfileViewString) {
			I18NObjectProfileViewString viewString = (I18NObjectProfileViewString) localeString;
			if (element.equals(XML_CONFIG_TRANSLATION_VIEW)) {
				localeLabel = viewString.getName();
			} else if (element.equals(XML_CONFIG_TRANSLATION_GUIDANCE)) {
				localeLabel = viewString.getGuidance();
			}
		} else if (localeString instanceof I18NSectionString) {
			I18NSectionString sectionString = (I18NSectionString) localeString;
			localeLabel = sectionString.getName();
		}

		// Both attributes must be written between the start and end calls, so this order has to
		// stay.
		writeElementStart(xmlOutput, element, padIndex, false);
		writeAttribute(xmlOutput, LocaleTranslatorHandler.LOCALE_NAME, localeName, padIndex);
		writeAttribute(xmlOutput, LocaleTranslatorHandler.LOCALE_LABEL, localeLabel, padIndex);
		writeElementEnd(xmlOutput, element, padIndex, false, false);
	}

	// Handler Methods

	/**
	 * Method to process an XML element.
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param attrList
	 */
	@Override
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {

		// Must run before readAndValidateXMLData, because that method picks the guidance rule from
		// getId(). An unrecognised element keeps the previous id.
		if (XML_CONFIG_TRANSLATION_VIEW.equals(qName)) {
			handlerId = XML_CONFIG_TRANSLATION_VIEW;
		} else if (XML_CONFIG_TRANSLATION_SECTION.equals(qName)) {
			handlerId = XML_CONFIG_TRANSLATION_SECTION;
		} else if (XML_CONFIG_TRANSLATION_GUIDANCE.equals(qName)) {
			handlerId = XML_CONFIG_TRANSLATION_GUIDANCE;
		}

		// Read attributes specific to current element and check for invalid values.
		readAndValidateXMLData(attrList);

		// In validate mode the attributes are read and checked, but no locale lookup happens and
		// nothing reaches the parent.
		if (isValidateMode()) {
			return;
		}

		try {
			//Get I18NService through SDK
			I18NService i18nservice = getI18NService();
			// If the locale name is unknown, the lookup fails or the parent is not a
			// LocaleTranslatorsHandler, the resulting exception is reported through exceptionError
			// rather than propagated.
			OpenpagesLocale opLocale = i18nservice.getLocaleByName(attrLocaleName);

			// add to parent handler for comparison in save method
			((LocaleTranslatorsHandler) this.getParentHandler()).addLocaleString(opLocale.getLocaleId(), attrLocaleLabel, qName);
		} catch (Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}

	/**
	 * Read and validate xml data
	 * 
	 * @param attrList
	 */
	private void readAndValidateXMLData(Attributes attrList) {

		// Process locale name
		attrLocaleName = getStringAttr(attrList, LOCALE_NAME, attrLocaleName, true);

		// Guidance values use a different getStringAttr overload from names. This relies on
		// handlerId already being set by readXML.
		if (XML_CONFIG_TRANSLATION_GUIDANCE.equals(this.getId())) {
			attrLocaleLabel = getStringAttr(attrList, LOCALE_LABEL, attrLocaleLabel, true, true);
		} else {
			attrLocaleLabel = getStringAttr(attrList, LOCALE_LABEL, attrLocaleLabel);
		}
	}
}
