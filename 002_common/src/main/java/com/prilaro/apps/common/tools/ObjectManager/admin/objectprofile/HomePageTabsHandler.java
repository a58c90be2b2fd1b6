/*
 * Handles the homePageTabs element that groups an object profile's home page tabs. On export,
 * toXML gathers associations of the four tab types, in the order of homePageTabTypes, and has a
 * HomePageTabHandler write each one. On import, each child HomePageTabHandler passes its
 * association to addHomePageTab, which collects it in tabList. save then removes the existing
 * associations the incoming tabs replace, or with explicitListing every existing one not replaced,
 * and adds the collected tabs. In load mode all of this runs inside a transaction; the profile
 * comes from the parent ObjectProfileViewProfileHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.repository.ResourceId;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class HomePageTabsHandler extends AbstractObjectManagerHandler {
	public static final String XML_CONFIG_HOME_PAGE_TABS = "homePageTabs";
	// default, report, dashboard, BPM process portal
	private static final int[] homePageTabTypes = { 16, 12, 24, 20 };
	/**
	 * Set from isInError once attributes are read; false makes save stop before touching the
	 * profile.
	 */
	private boolean isValid = true;
	/**
	 * Tabs sent by child elements; addHomePageTab keeps equal entries out.
	 */
	private List<ObjectProfileResourceAssociation> tabList = new ArrayList();
	/**
	 * True means the incoming tabs are the whole list: a default tab is required and existing tabs
	 * not listed are removed.
	 */
	private boolean attrIsExplicitListing = false;

	public HomePageTabsHandler(ObjectManagerSession session,
			Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	public String getDTD() {
		StringBuffer sbDTDElements = new StringBuffer();

		sbDTDElements.append("<!ELEMENT homePageTabs (homePageTab*)>\r\n");
		sbDTDElements
				.append("<!ATTLIST homePageTabs explicitListing CDATA #REQUIRED>\r\n");
		sbDTDElements.append("\r\n");

		HomePageTabHandler homePageTab = new HomePageTabHandler(this.session,
				this.documentLocator);
		sbDTDElements.append(homePageTab.getDTD());

		return sbDTDElements.toString();
	}

	public String getDTDElement() {
		return "homePageTabs";
	}

	public String getId() {
		return "homePageTabs";
	}

	protected void clearAll() {
		this.isValid = true;
		this.tabList.clear();
		this.attrIsExplicitListing = false;
	}

	/**
	 * explicitListing is always written as true, so importing an export replaces the profile's
	 * full set of tabs.
	 */
	protected void toXML(ObjectProfile objectProfile, Writer xmlOutput,
			int padIndex) throws Throwable {
		List<ObjectProfileResourceAssociation> tabs = new ArrayList();
		for (int i = 0; i < homePageTabTypes.length; i++) {
			tabs.addAll(objectProfile
					.getResourceAssociations(homePageTabTypes[i]));
		}
		writeElementStart(xmlOutput, "homePageTabs", padIndex, false);
		writeAttribute(xmlOutput, "explicitListing", "true", padIndex);
		writeElementEnd(xmlOutput, "homePageTabs", padIndex, false, true);

		HomePageTabHandler tabHandler = new HomePageTabHandler(this.session,
				this.documentLocator);
		for (ObjectProfileResourceAssociation tab : tabs) {
			tabHandler.toXML(tab, xmlOutput, padIndex + 1);
		}
		writeElementEnd(xmlOutput, "homePageTabs", padIndex, true, true);
	}

	protected void readXML(String namespaceURI, String localName,
			String qName, Attributes attrList) {
		readAndValidateXMLData(attrList);
	}

	protected void save() throws Throwable {
		if (!this.isValid) {
			verificationError(getMessage("com.om.cannot.save",
					getObjectProfile().getName()));
			return;
		}
		OPTransaction trn = null;
		boolean doRollback = false;
		try {
			// In load mode a transaction is required, and the save stops if none is available;
			// outside load mode the matching still runs but the admin service is never called.
			if ((isLoadMode())
					&& ((trn = this.session.getOpenpagesSession()
							.getTransaction()) == null)) {
				verificationError(getMessage("com.om.cannot.start.transaction"));
				doRollback = true;
				return;
			}
			if (isLoadMode()) {
				trn.begin();
			}
			ObjectProfile objectProfile = getObjectProfile();
			Map<ResourceId, ObjectProfileResourceAssociation> associationMap = getCurrentAssociations(objectProfile);

			List<ObjectProfileResourceAssociationId> removeList = new ArrayList();

			boolean isDefaultSpecified = false;
			// existing associations replaced by incoming tabs are removed before re-adding
			for (ObjectProfileResourceAssociation association : this.tabList) {
				// Report tabs match an existing one by resource id and are taken out of
				// associationMap, so explicit listing does not queue it again; other types replace
				// the first existing association of their type.
				if (association.getType() == 12) {
					ResourceId resourceId = association.getResourceId();
					ObjectProfileResourceAssociation currentAssociation = associationMap
							.get(resourceId);
					if (currentAssociation != null) {
						removeList.add(currentAssociation.getAssociationId());
						associationMap.remove(resourceId);
					}
				} else {
					List<ObjectProfileResourceAssociation> tabs = objectProfile
							.getResourceAssociations(association.getType());
					if (tabs.size() > 0) {
						removeList.add(tabs.get(0).getAssociationId());
					}
				}
				ObjectProfileId objectProfileId = objectProfile
						.getObjectProfileId();
				association.setObjectProfileId(objectProfileId);
				if (association.getType() == 16) {
					isDefaultSpecified = true;
				}
			}
			// A missing default tab (type 16) sets doRollback, so the changes below are rolled
			// back in the finally block instead of committed.
			if (this.attrIsExplicitListing) {
				if (!isDefaultSpecified) {
					validationError(getMessage(
							"com.om.validation.homepage.tab.no.default"));
					doRollback = true;
				}
				for (ObjectProfileResourceAssociation association : associationMap
						.values()) {
					removeList.add(association.getAssociationId());
				}
			}
			// Removals run before additions, so replaced associations are gone before the new ones
			// are stored.
			if ((removeList.size() > 0) && (isLoadMode())) {
				getAdminService().disassociateResourcesFromObjectProfiles(
						removeList);
			}
			if ((this.tabList.size() > 0) && (isLoadMode())) {
				getAdminService().associateResourcesToObjectProfiles(
						this.tabList);
			}
			if ((trn != null) && (!doRollback))
				trn.commit();
		} catch (Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
			doRollback = true;
		} finally {
			// A failing rollback is reported, not rethrown.
			if ((trn != null) && (doRollback)) {
				try {
					trn.rollback();
				} catch (Exception te) {
					exceptionError(getMessage("com.om.error.general.exception", te.getMessage()), te);
				}
			}
		}
	}

	/**
	 * Returns false for an association equal to one already collected, which
	 * HomePageTabHandler.save reports as a duplicate entry.
	 */
	public boolean addHomePageTab(ObjectProfileResourceAssociation association) {
		boolean contains = this.tabList.contains(association);
		if (!contains) {
			this.tabList.add(association);
		}
		return !contains;
	}

	/**
	 * Requires the parent handler to be an ObjectProfileViewProfileHandler; any other parent fails
	 * the cast.
	 */
	public ObjectProfile getObjectProfile() {
		return ((ObjectProfileViewProfileHandler) getParentHandler())
				.getObjectProfile();
	}

	/**
	 * Keyed by resource id, so associations sharing an id collapse to the last one read; the
	 * lookup covers all four tab types.
	 */
	private Map<ResourceId, ObjectProfileResourceAssociation> getCurrentAssociations(
			ObjectProfile objectProfile) throws Exception {
		List<ObjectProfileResourceAssociation> associations = new ArrayList();
		for (int i = 0; i < homePageTabTypes.length; i++) {
			associations.addAll(objectProfile
					.getResourceAssociations(homePageTabTypes[i]));
		}
		Map<ResourceId, ObjectProfileResourceAssociation> associationMap = new HashMap();
		for (ObjectProfileResourceAssociation association : associations) {
			associationMap.put(association.getResourceId(), association);
		}
		return associationMap;
	}

	private void readAndValidateXMLData(Attributes attrList) {
		this.attrIsExplicitListing = getBooleanAttr(attrList,
				"explicitListing", this.attrIsExplicitListing);
		this.isValid = (!isInError());
	}
}
