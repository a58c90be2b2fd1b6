package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NObjectProfileViewString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.I18NSectionString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Provides methods to parse xml language locale nodes for object profile views and sections. Data read from file will be compared to data on disk and will be updated if all components exist.
 */


public class LocaleTranslatorsHandler extends AbstractObjectManagerHandler {

	public static final String XML_CONFIG_LOCALE_TRANSLATIONS_VIEW = "viewNameTranslations";
	public static final String XML_CONFIG_LOCALE_TRANSLATIONS_SECTION = "sectionNameTranslations";
	public static final String XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE = "viewGuidanceTranslations";

	/**
	 * Records which container is open. save and verifyContent branch on it.
	 */
	public String handlerId = XML_CONFIG_LOCALE_TRANSLATIONS_VIEW;

	/**
	 * Maps are keyed by locale id and stay null until readXML opens a container. readXML must
	 * therefore run before any child calls addLocaleString.
	 */
	private Map<LocaleId, String> viewLocaleStrings = null;
	private Map<LocaleId, String> viewGuidanceLocaleStrings = null;
	private Map<LocaleId, String> sectionLocaleStrings = null;

	/**
	 * Constructor
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public LocaleTranslatorsHandler(ObjectManagerSession session, Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * Get perpetual dtd string for this handler
	 * 
	 * @return String
	 */
	@Override
	public String getDTD() {
		return getDTD(XML_CONFIG_LOCALE_TRANSLATIONS_VIEW);
	}

	/**
	 * Declares the container as holding zero or more entry elements, then appends the entry DTD.
	 * For "viewNameTranslations" this gives <!ELEMENT viewNameTranslations
	 * (viewNameTranslation*)>.
	 */
	public String getDTD(String elementName) {
		String childElement = null;

		if (XML_CONFIG_LOCALE_TRANSLATIONS_VIEW.equals(elementName)) {
			childElement = LocaleTranslatorHandler.XML_CONFIG_TRANSLATION_VIEW;
		} else if (XML_CONFIG_LOCALE_TRANSLATIONS_SECTION.equals(elementName)) {
			childElement = LocaleTranslatorHandler.XML_CONFIG_TRANSLATION_SECTION;
		}
		StringBuffer sbDTDElements = new StringBuffer();

		sbDTDElements.append(new StringBuilder("<!ELEMENT ").append(elementName).append(" ").append("(").append(childElement).append("*)>").append("\r\n").toString());

		// expand element.
		LocaleTranslatorHandler localeHandler = new LocaleTranslatorHandler(this.session, this.documentLocator);
		sbDTDElements.append(localeHandler.getDTD(elementName));
		return (sbDTDElements.toString());
	}

	/**
	 * Get name of element being handled
	 * 
	 * @return
	 */
	@Override
	public String getDTDElement() {
		return XML_CONFIG_LOCALE_TRANSLATIONS_VIEW;
	}

	/**
	 * Get id that indicates the node being processed.
	 * 
	 * @return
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
		viewLocaleStrings = null;
		viewGuidanceLocaleStrings = null;
		sectionLocaleStrings = null;
	}

	/**
	 * Writes out xml code using info contained in specified object.
	 * 
	 * @param view
	 *            FieldView
	 * @param xmlOutput
	 *            Writer
	 * @throws Throwable
	 *             on error
	 */
	protected void toXML(FieldView view, Writer xmlOutput, int padIndex) throws Throwable {

		// The view-name container is always written, even when it ends up empty. Entries are
		// indented one level deeper than the container.
		getStartElement(XML_CONFIG_LOCALE_TRANSLATIONS_VIEW, xmlOutput, padIndex);
		LocaleTranslatorHandler localeTranslator = new LocaleTranslatorHandler(this.session, this.documentLocator);
		localeTranslator.toXML(view, LocaleTranslatorHandler.XML_CONFIG_TRANSLATION_VIEW, xmlOutput, padIndex + 1);
		getEndElement(XML_CONFIG_LOCALE_TRANSLATIONS_VIEW, xmlOutput, padIndex);

		// process guidance...
		// guidance translations are only written for grid views
		if ("Grid".equals(view.getViewTypeName())) {
			getStartElement(XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE, xmlOutput, padIndex);
			localeTranslator.toXML(view, LocaleTranslatorHandler.XML_CONFIG_TRANSLATION_GUIDANCE, xmlOutput, padIndex + 1);
			getEndElement(XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE, xmlOutput, padIndex);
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

		getStartElement(XML_CONFIG_LOCALE_TRANSLATIONS_SECTION, xmlOutput, padIndex);
		LocaleTranslatorHandler localeTranslator = new LocaleTranslatorHandler(this.session, this.documentLocator);
		localeTranslator.toXML(section, xmlOutput, padIndex + 1);
		getEndElement(XML_CONFIG_LOCALE_TRANSLATIONS_SECTION, xmlOutput, padIndex);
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

		if (XML_CONFIG_LOCALE_TRANSLATIONS_VIEW.equals(qName)) {
			handlerId = XML_CONFIG_LOCALE_TRANSLATIONS_VIEW;
		} else if (XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE.equals(qName)) {
			handlerId = XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE;
		} else if (XML_CONFIG_LOCALE_TRANSLATIONS_SECTION.equals(qName)) {
			handlerId = XML_CONFIG_LOCALE_TRANSLATIONS_SECTION;
		}

		// need a map to hold translations information
		viewLocaleStrings = new HashMap<LocaleId, String>();
		viewGuidanceLocaleStrings = new HashMap<LocaleId, String>();
		sectionLocaleStrings = new HashMap<LocaleId, String>();

	}

	/**
	 * Save local translation map to parent.
	 */
	@Override
	protected void save() {
		try {

			// Each map goes to the parent only when the parent has the expected type. Otherwise
			// nothing is passed up.
			if (XML_CONFIG_LOCALE_TRANSLATIONS_VIEW.equals(this.handlerId)) {
				if (this.getParentHandler() instanceof ObjectProfileViewHandler) {
					((ObjectProfileViewHandler) this.getParentHandler()).setViewLocalesMap(this.viewLocaleStrings);
				}

			} else if (XML_CONFIG_LOCALE_TRANSLATIONS_SECTION.equals(this.handlerId)) {
				if (this.getParentHandler() instanceof ObjectProfileViewSectionHandler) {
					((ObjectProfileViewSectionHandler) this.getParentHandler()).setSectionLocalesMap(this.sectionLocaleStrings);
				}

			} else if (XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE.equals(this.handlerId)) {
				if (this.getParentHandler() instanceof ObjectProfileViewHandler) {
					((ObjectProfileViewHandler) this.getParentHandler()).setViewGuidanceLocalesMap(this.viewGuidanceLocaleStrings);
				}
			}
		} catch (Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}

	/**
	 * Compare node content between file and database.
	 */
	@Override
	protected void verifyContent() {
		IObjectManagerHandler parentHandler = this.getParentHandler();

		try {
			// View names and guidance share one branch. Only MOE top and grid views are compared,
			// and other view types are not verified.
			if (XML_CONFIG_LOCALE_TRANSLATIONS_VIEW.equals(this.handlerId) || XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE.equals(this.handlerId)) {
				if (parentHandler instanceof ObjectProfileViewHandler) {
					ObjectProfileViewHandler viewHandler = (ObjectProfileViewHandler) parentHandler;
					IProfileView view = viewHandler.getView();

					// Only verify label and guidance translations if the view is a MOE top or grid view
					if (ObjectProfileConstants.ViewType.MOE_TOP_TYPE_ID.equals(view.getViewTypeId()) || ObjectProfileConstants.ViewType.GRID_TYPE_ID.equals(view.getViewTypeId())) {
						verifyLocaleTranslations(view.getViewId());
					}
				}

			} else if (XML_CONFIG_LOCALE_TRANSLATIONS_SECTION.equals(this.handlerId)) {
				if (parentHandler instanceof ObjectProfileViewSectionHandler) {
					ObjectProfileViewSectionHandler sectionHandler = (ObjectProfileViewSectionHandler) parentHandler;

					// need to use xml section name as the index.
					String xmlSectionName = sectionHandler.getSectionName();

					// A section's grandparent can be a profile view or a sub-activity view. Any
					// other type leaves fieldView null and skips verification.
					IObjectManagerHandler grandParentHandler = sectionHandler.getParentHandler();
					FieldView fieldView = null;

					if (grandParentHandler instanceof ObjectProfileViewHandler) {
						ObjectProfileViewHandler viewHandler = (ObjectProfileViewHandler) grandParentHandler;
						fieldView = (FieldView) viewHandler.getView();
					} else if (grandParentHandler instanceof ObjectProfileSubActivityViewHandler) {
						ObjectProfileSubActivityViewHandler viewHandler = (ObjectProfileSubActivityViewHandler) grandParentHandler;
						fieldView = viewHandler.getView();
					}

					if (fieldView != null) {
						List<ProfileSection> sections = fieldView.getSections();

						// only the first section with a matching name is verified
						for (ProfileSection section : sections) {
							if (section.getName().equals(xmlSectionName)) {
								verifyLocaleTranslations(section.getProfileSectionId());
								break;
							}
						}

					}
				}
			}
		} catch (Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}

	/**
	 * Add locale string entry to map.
	 * 
	 * @param localeId
	 * @param localeLabel
	 * @param qName
	 */
	public void addLocaleString(LocaleId localeId, String localeLabel, String qName) {
		// Routing depends on the parent type, not on handlerId. Under a view, qName picks the map
		// and other names are dropped. Under a section, every entry goes to the section map. A
		// repeated locale overwrites the earlier value.
		if (this.getParentHandler() instanceof ObjectProfileViewHandler) {
			if (StringUtil.isGood(qName) && qName.equals(LocaleTranslatorHandler.XML_CONFIG_TRANSLATION_VIEW)) {
				viewLocaleStrings.put(localeId, localeLabel);
			} else if (StringUtil.isGood(qName) && qName.equals(LocaleTranslatorHandler.XML_CONFIG_TRANSLATION_GUIDANCE)) {
				viewGuidanceLocaleStrings.put(localeId, localeLabel);
			}

		} else if (this.getParentHandler() instanceof ObjectProfileViewSectionHandler) {
			sectionLocaleStrings.put(localeId, localeLabel);
		}
	}

	/**
	 * Verify translations for current view or section
	 */
	private void verifyLocaleTranslations(ObjectId objectId) {
		// Only locales the service returns are compared, so a file entry for any other locale is
		// never checked.
		try {
			I18NService i18nservice = getI18NService();
			// get all locales
			I18NOptions options = new I18NOptions();
			options.setIgnoreDisabled(true);

			// Call the I18NService through the SDK.
			List<OpenpagesLocale> locales = i18nservice.getLocales(options);

			// compare each locale string to database
			for (OpenpagesLocale opLocale : locales) {

				// for each profile/section compare the values
				I18NObjectString i18Str = i18nservice.getObjectString(objectId, opLocale.getLocaleId());

				// When the service has no string for a locale, both sides stay empty and no
				// discrepancy is reported.
				String xmlLocaleValue = "";
				String xmlGuidanceLocaleValue = "";
				String dbLocaleValue = "";
				String dbLocaleGuidanceValue = "";
				if (i18Str instanceof I18NObjectProfileViewString) {
					I18NObjectProfileViewString viewLabel = (I18NObjectProfileViewString) i18nservice.getObjectString(objectId, opLocale.getLocaleId());

					// If guidance then need to get guidance label
					if (XML_CONFIG_LOCALE_TRANSLATIONS_GUIDANCE.equals(this.handlerId)) {
						dbLocaleGuidanceValue = viewLabel.getGuidance();
						xmlGuidanceLocaleValue = viewGuidanceLocaleStrings.get(opLocale.getLocaleId());

						verifyLocaleValue(xmlGuidanceLocaleValue, dbLocaleGuidanceValue);
						// If there is guidance we move on to the next locale here
						continue;
					} else {
						dbLocaleValue = viewLabel.getName();
						// Returns null when the file had no entry for this locale.
						// verifyLocaleValue then reports it if the database value is not null.
						xmlLocaleValue = viewLocaleStrings.get(opLocale.getLocaleId());
					}

				} else if (i18Str instanceof I18NSectionString) {
					I18NSectionString sectionLabel = (I18NSectionString) i18nservice.getObjectString(objectId, opLocale.getLocaleId());
					dbLocaleValue = sectionLabel.getName();
					xmlLocaleValue = sectionLocaleStrings.get(opLocale.getLocaleId());
				}

				verifyLocaleValue(xmlLocaleValue, dbLocaleValue);
			}
		} catch (Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}

	/**
	 * Compare processed xml element value to processed database value and report on discrepancies
	 * 
	 * @param xmlLocaleValue
	 * @param dbocaleValue
	 */
	private void verifyLocaleValue(String xmlLocaleValue, String dbocaleValue) {
		// Report discrepancies
		if (xmlLocaleValue == null || dbocaleValue == null) {
			if (dbocaleValue != null || xmlLocaleValue != null) {
				String[] args = { LocaleTranslatorHandler.LOCALE_NAME, dbocaleValue, xmlLocaleValue };
				verificationError(getMessage("com.om.invalid.attribute.value", args));
			}

		} else if (!dbocaleValue.equals(xmlLocaleValue)) {
			String[] args = { LocaleTranslatorHandler.LOCALE_NAME, dbocaleValue, xmlLocaleValue };
			verificationError(getMessage("com.om.invalid.attribute.value", args));
		}
	}

	/**
	 * Generate XML output for start of containing element
	 * 
	 * @param translatorTypeElement
	 * @param xmlOutput
	 * @param padIndex
	 * @throws Throwable
	 */
	private void getStartElement(String translatorTypeElement, Writer xmlOutput, int padIndex) throws Throwable {
		// Writes the opening tag of a container whose entries follow. getEndElement closes it at
		// the same padIndex.
		writeElementStart(xmlOutput, translatorTypeElement, padIndex, false);
		writeElementEnd(xmlOutput, translatorTypeElement, padIndex, false, true);
	}

	/**
	 * Generate XML output for end of containing element
	 * 
	 * @param translatorTypeElement
	 * @param xmlOutput
	 * @param padIndex
	 * @throws Throwable
	 */
	private void getEndElement(String translatorTypeElement, Writer xmlOutput, int padIndex) throws Throwable {
		writeElementEnd(xmlOutput, translatorTypeElement, padIndex, true, true);
	}

}
