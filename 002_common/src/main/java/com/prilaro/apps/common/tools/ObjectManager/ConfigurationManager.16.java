package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.asset.NotFoundException;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.GroupVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.util.FileIOUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.aurora.webapp.jspparams.EnumStringParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.JspInputParamSpec;
import com.prilaro.aurora.webapp.jspparams.JspInputParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.JspPageSpec;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetNode;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.rule.PropertyUpdateRule;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.rule.Ruleset;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that either loads configuration XML into the platform or verifies it against the
 * platform. State built up for an element lives in fields and is cleared when the element closes,
 * so the next sibling starts clean.
 */
public class ConfigurationManager extends DefaultHandler {
    
    /**
     * Holds a transaction only while a file resource update is in progress. It must be null
     * between resource elements.
     */
    private OPTransaction opTransaction = null;
    
    /**
     * These clients are shared by all instances and must be set before any parsing starts.
     */
    static AdminClient adminClient;
    
    static AssetClient assetClient;
    
    static ChannelClient channelClient;
    
    static MetadataClient metadataClient;
    
    static MetaDataService metaDataService;
    
    static RepositoryService repositoryService;
    
    static SecurityService securityService;
    
    static RuleService ruleService;
    
    static AdminService adminService;
    
    static I18NService i18nService;
    
    static SearchService searchService;
    
    static ObjectService objectService;
    
    static FileIOUtil fileIOUtil;
    
    /**
     * Verification counters go up by one per child element and are reported when the section
     * closes.
     */
    private int bundleTypeVerificationRequests = 0;
    
    private int fileUploadContentTypeVerificationRequests = 0;
    
    private int jspBasedContentTypeVerificationRequests = 0;
    
    private int contentTypeRelationshipSetVerificationRequests = 0;
    
    private int actorGroupMembershipsVerificationRequests = 0;
    
    private int nonFormBasedResourceVerificationRequests = 0;
    
    private int resourceSetVerificationRequests = 0;
    
    private int registryVerificationRequests = 0;
    
    private int objectProfileVerificationRequests = 0;
    
    private int resourceDeletionVerificationRequests = 0;
    
    private int applicationStringKeysVerificationRequests = 0;
    
    private int applicationStringVerificationRequests = 0;
    
    private int errorStringVerificationRequests = 0;
    
    private int objectStringVerificationRequests = 0;
    
    /**
     * Load-mode totals per type, reported with the created, updated and skipped totals when the
     * section closes.
     */
    private int moduleObjects = 0;
    
    private int bundleTypeObjects = 0;
    
    private int fileUploadContentTypeObjects = 0;
    
    private int jspBasedContentTypeObjects = 0;
    
    private int contentTypeRelationshipSetObjects = 0;
    
    private int actorGroupMembershipObjects = 0;
    
    private int actorObjectProfileAssociationObjects = 0;
    
    private int nonFormBasedResourceObjects = 0;
    
    private int formBasedContentTypeObjects = 0;
    
    private int formBasedResourceObjects = 0;
    
    private int channelObjects = 0;
    
    private int resourceSetObjects = 0;
    
    private int ruleSetObjects = 0;
    
    private int ruleSetExecuteSessionRequests = 0;
    
    private int registryObjects = 0;
    
    private int objectProfileObjects = 0;
    
    private int localeObjects = 0;
    
    private int applicationStringKeyObjects = 0;
    
    private int applicationStringObjects = 0;
    
    private int errorStringObjects = 0;
    
    private int objectStringObjects = 0;
    
    private int moveResourceRequests = 0;
    
    private int deleteResourceRequests = 0;
    
    private int deleteAssociatedResourceRequests = 0;
    
    private int renameResourceRequests = 0;
    
    private int unlockAssociatedResourceRequests = 0;
    
    private int jobTypeObjects = 0;
    
    private int currencyObjects = 0;
    
    private int baseCurrencyObjects = 0;
    
    private int exchangeRateObjects = 0;
    
    private int moduleObjectsCreated = 0;
    
    private int fileUploadContentTypeObjectsCreated = 0;
    
    private int jspBasedContentTypeObjectsCreated = 0;
    
    private int contentTypeRelationshipSetObjectsCreated = 0;
    
    private int formBasedContentTypeObjectsCreated = 0;
    
    private int resourceSetObjectsCreated = 0;
    
    private int ruleSetObjectsCreated = 0;
    
    private int registryObjectsCreated = 0;
    
    private int objectProfileObjectsCreated = 0;
    
    private int localeObjectsCreated = 0;
    
    private int applicationStringKeyObjectsCreated = 0;
    
    private int applicationStringObjectsCreated = 0;
    
    private int errorStringObjectsCreated = 0;
    
    private int objectStringObjectsCreated = 0;
    
    private int currencyObjectsCreated = 0;
    
    private int baseCurrencyObjectsCreated = 0;
    
    private int exchangeRateObjectsCreated = 0;
    
    private int moduleObjectsUpdated = 0;
    
    private int fileUploadContentTypeObjectsUpdated = 0;
    
    private int jspBasedContentTypeObjectsUpdated = 0;
    
    private int contentTypeRelationshipSetObjectsUpdated = 0;
    
    private int formBasedContentTypeObjectsUpdated = 0;
    
    private int resourceSetObjectsUpdated = 0;
    
    private int ruleSetObjectsUpdated = 0;
    
    private int registryObjectsUpdated = 0;
    
    private int objectProfileObjectsUpdated = 0;
    
    private int localeObjectsUpdated = 0;
    
    private int applicationStringKeyObjectsUpdated = 0;
    
    private int applicationStringObjectsUpdated = 0;
    
    private int errorStringObjectsUpdated = 0;
    
    private int objectStringObjectsUpdated = 0;
    
    private int currencyObjectsUpdated = 0;
    
    private int baseCurrencyObjectsUpdated = 0;
    
    private int exchangeRateObjectsUpdated = 0;
    
    private int moduleObjectsSkipped = 0;
    
    private int fileUploadContentTypeObjectsSkipped = 0;
    
    private int jspBasedContentTypeObjectsSkipped = 0;
    
    private int contentTypeRelationshipSetObjectsSkipped = 0;
    
    private int resourceSetObjectsSkipped = 0;
    
    private int ruleSetObjectsSkipped = 0;
    
    private int registryObjectsSkipped = 0;
    
    private int objectProfileObjectsSkipped = 0;
    
    private int localeObjectsSkipped = 0;
    
    private int applicationStringKeyObjectsSkipped = 0;
    
    /**
     * Used in membership messages. It is cleared when each membership or association set closes.
     */
    private String actorName = null;
    
    /*
     * Finishes the configuration element that just ended, both in load mode
     * and in verification mode.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        // The qualified name is preferred. The local name is used when the parser reports an empty
        // qName.
        String element = null;
        if (qName != null && qName.trim().length() > 0) {
            element = qName;
        } else {
            element = localName;
        }
        try {
            // In validation mode only mapped validation handlers run; none of the load or
            // verification branches below run.
            if (bValidationMode) {
                String mappingLookup = getValidationMappingLookup(element);
                if (validationHandlerMappings.get(mappingLookup) != null) {
                    // This sets currentHandler, so it must come before endElements.
                    loadValidationHandlerInstance(element);
                    currentHandler.endElements();
                    if (currentHandler.validationStatus() == false)
                        validationResult = false;
                }
            } else if (objectsMappings.get(element) != null) {
                currentHandler.reconcile();
                currentHandler.endElements();
                if (currentHandler.validationStatus() == false)
                    validationResult = false;
                // In session mode 3 the completion line is printed only for handlers that support
                // verification.
                if (omSession.getMode() != 3 || currentHandler.isVerifySupported())
                    showComplete(getCounts().getProcessedCount(currentHandler.getId()));
                currentHandler = null;
                parentHandler = null;
            } else if (handlerMappings.get(element) != null) {
                // load() runs in both modes. In verification mode verify() is called first and
                // load() right after it; the cdata hand-off below happens only in load mode.
                if (bVerificationMode)
                    currentHandler.verify();
                else if (element.equalsIgnoreCase("rlsRule")
                        || element.equalsIgnoreCase("flsRule")
                        || element.equalsIgnoreCase("homePageTab")) {
                    // These three elements carry character data. The buffer is handed over and
                    // replaced so that the next element starts empty.
                    currentHandler.setCdata(cdata.toString());
                    cdata = new StringBuffer();
                }
                currentHandler.load();
                if (currentHandler.validationStatus() == false)
                    validationResult = false;
                int status = currentHandler.getStatus();
                // Statuses -2, -3 and -4 are not added to the counts.
                if (status != -2 && status != -3 && status != -4)
                    getCounts().addCount(currentHandler.getId(), status, 1);
                showProcessing(getCounts().getProcessedCount(currentHandler.getId()),
                        10, currentHandler.isShowProcessing());
                lastHandlerId = currentHandler.getId();
                // The current handler is popped to its parent and parentHandler moves up one
                // level. At the top level both become null.
                currentHandler = currentHandler.getParentHandler();
                parentHandler = (currentHandler != null) ? currentHandler.getParentHandler() : null;
            } else if (element.equals("systemAdminMode")) {
                /*
                 * Do nothing!
                 */
            } else if (element.equals("modules")) {
                if (!bVerificationMode) {
                    showComplete(moduleObjects);
                    getCounts().addProcessedCount("module", 1, moduleObjects);
                    // The created, updated and skipped totals are filed under statuses 3, 4 and
                    // -1, the same scheme every section below uses.
                    getCounts().addCount("module", 3, moduleObjectsCreated);
                    getCounts().addCount("module", 4, moduleObjectsUpdated);
                    getCounts().addCount("module", -1, moduleObjectsSkipped);
                    processingModules = false;
                }
            } else if (element.equals("bundleTypes")) {
                if (!bVerificationMode) {
                    showComplete(bundleTypeObjects);
                    getCounts().addProcessedCount("bundleType", 1, bundleTypeObjects);
                    processingBundleTypes = false;
                } else {
                    showComplete(bundleTypeVerificationRequests);
                    getCounts().addProcessedCount("bundleType", 1, bundleTypeVerificationRequests);
                }
            } else if (element.equals("fileUploadContentTypes")) {
                if (!bVerificationMode) {
                    showComplete(fileUploadContentTypeObjects);
                    getCounts().addProcessedCount("fileUploadContentTypes", 1, fileUploadContentTypeObjects);
                    getCounts().addCount("fileUploadContentTypes", 3,
                            fileUploadContentTypeObjectsCreated);
                    getCounts().addCount("fileUploadContentTypes", 4,
                            fileUploadContentTypeObjectsUpdated);
                    getCounts().addCount("fileUploadContentTypes", -1,
                            fileUploadContentTypeObjectsSkipped);
                    processingFileUploadContentTypes = false;
                } else {
                    showComplete(fileUploadContentTypeVerificationRequests);
                    getCounts().addProcessedCount("fileUploadContentTypes", 1,
                            fileUploadContentTypeVerificationRequests);
                    processingFileUploadContentTypes = false;
                }
            } else if (element.equals("jspBasedContentTypes")) {
                if (!bVerificationMode) {
                    showComplete(jspBasedContentTypeObjects);
                    getCounts().addProcessedCount("jspBasedContentTypes", 1,
                            jspBasedContentTypeObjects);
                    getCounts().addCount("jspBasedContentTypes", 3, jspBasedContentTypeObjectsCreated);
                    getCounts().addCount("jspBasedContentTypes", 4, jspBasedContentTypeObjectsUpdated);
                    getCounts().addCount("jspBasedContentTypes", -1, jspBasedContentTypeObjectsSkipped);
                    processingJspBasedContentTypes = false;
                } else {
                    // A failed lookup leaves the list null, and verifyContentTypes receives it
                    // that way.
                    ArrayList actualContentTypes = null;
                    try {
                        actualContentTypes = metadataClient.getAssetTypes();
                    } catch (Exception e) {
                        /*
                         * No existing Content Types!
                         */
                    }
                    verifyContentTypes(actualContentTypes, contentTypesFromXml);
                    showComplete(jspBasedContentTypeVerificationRequests);
                    getCounts().addProcessedCount("jspBasedContentTypes", 1,
                            jspBasedContentTypeVerificationRequests);
                    processingJspBasedContentTypes = false;
                    // The collected list is dropped so that another section starts empty.
                    this.contentTypesFromXml = null;
                }
            } else if (element.equals("contentTypeRelationshipSets")) {
                if (!bVerificationMode) {
                    showComplete(contentTypeRelationshipSetObjects);
                    getCounts().addProcessedCount("contentTypeRelationshipSet", 1,
                            contentTypeRelationshipSetObjects);
                    getCounts().addCount("contentTypeRelationshipSet", 3,
                            contentTypeRelationshipSetObjectsCreated);
                    getCounts().addCount("contentTypeRelationshipSet", 4,
                            contentTypeRelationshipSetObjectsUpdated);
                    getCounts().addCount("contentTypeRelationshipSet", -1,
                            contentTypeRelationshipSetObjectsSkipped);
                    processingContentTypeRelationshipSets = false;
                } else {
                    showComplete(contentTypeRelationshipSetVerificationRequests);
                    getCounts().addProcessedCount("contentTypeRelationshipSet", 1,
                            contentTypeRelationshipSetVerificationRequests);
                    processingContentTypeRelationshipSets = false;
                }
            } else if (element.equals("actorGroupMemberships")) {
                if (bVerificationMode) {

                    /*
                     * Verify Actors that do not have Group Memberships in the
                     * XML which exist in OPX Platform Database.
                     */

                    ArrayList<String> dbActorNames = new ArrayList<String>();
                    // Only active actors with at least one group are compared. Their names take
                    // the same path-or-name form as the XML list.
                    ArrayList<ActorVO> actors = adminClient.getActiveActors();
                    for (ActorVO actor : actors) {
                        List<GroupVO> actorGroups = actor.getGroups();
                        if (actorGroups != null && actorGroups.size() > 0) {
                            String friendlyActorName = null;
                            if (actor.getContextResourceId() != null)
                                friendlyActorName = getResourcePath((ResourceId) actor
                                        .getContextResourceId());
                            else
                                friendlyActorName = actor.getName();
                            dbActorNames.add(friendlyActorName);
                        }
                    }

                    for (String dbActorName : dbActorNames) {
                        // The XML must list every such actor; any actor it leaves out is reported.
                        if (!xmlActorGroupMemberNames.contains(dbActorName)) {
                            verificationError("actorGroupMembership"
                                    + " with name (" + dbActorName + ") does" + " not verify.");
                        }
                    }

                    showComplete(actorGroupMembershipsVerificationRequests);
                    getCounts().addProcessedCount("actorGroupMembership", 1,
                            actorGroupMembershipsVerificationRequests);
                    processingActorGroupMemberships = false;
                    return;
                } else {
                    showComplete(actorGroupMembershipObjects);
                    getCounts().addProcessedCount("actorGroupMembership", 1, actorGroupMembershipObjects);
                    processingActorGroupMemberships = false;
                }
            } else if (element.equals("actorObjectProfileAssociationSets")) {
                if (!bVerificationMode) {
                    // With explicit listing, actors that have object profile associations in the
                    // database but no association set in the XML lose their associations.
                    if (bProfileUserAssociationExplicitListing == true) {
                        List actorsWithObjectProfileAssociationsFromTheDb =
                                new ArrayList();
                        List actorList = securityService.getActorList();
                        if (actorList != null && actorList.size() > 0) {
                            int actorCount = actorList.size();
                            for (int i = 0; i < actorCount; i++) {
                                Actor actor = (Actor) actorList.get(i);
                                ArrayList associatedProfiles =
                                        (ArrayList) adminService
                                                .getObjectProfiles(actor.getActorId(), true);
                                if (associatedProfiles != null && associatedProfiles.size() > 0)
                                    actorsWithObjectProfileAssociationsFromTheDb.add(actor);
                            }

                        }
                        List actorsWithRemovedAssociations =
                                removedObjects(
                                        actorsWithObjectProfileAssociationsFromTheDb,
                                        actorsWithObjectProfileAssociationsFromXml);

                        if (actorsWithRemovedAssociations != null) {
                            int actorsWithRemovedAssociationsSize =
                                    actorsWithRemovedAssociations.size();
                            // The same empty id list is passed for every actor, because none of
                            // these actors has profiles listed in the XML.
                            List associatedProfileIds =
                                    new ArrayList();
                            for (int i = 0; i < actorsWithRemovedAssociationsSize; i++) {
                                Actor actorWithRemovedAssociations =
                                        (Actor) actorsWithRemovedAssociations.get(i);
                                disassociateObjectProfilesFromActorNotProvidedInXml(
                                        actorWithRemovedAssociations, associatedProfileIds);
                            }
                        }
                    }
                    showComplete(actorObjectProfileAssociationObjects);
                    getCounts().addProcessedCount("actorObjectProfileAssociation", 1,
                            actorObjectProfileAssociationObjects);
                    processingActorObjectProfileAssociations = false;
                    this.actorsWithObjectProfileAssociationsFromXml = null;
                }
            } else if (element.equals("baseCurrency")) {
                if (!bVerificationMode) {
                    getCounts().addProcessedCount("baseCurrency", 1, baseCurrencyObjects);
                    getCounts().addCount("baseCurrency", 3, baseCurrencyObjectsCreated);
                    getCounts().addCount("baseCurrency", 4, baseCurrencyObjectsUpdated);
                    getCounts().addCount("baseCurrency", -1, baseCurrencyObjectsSkipped);
                }
            } else if (element.equals("currencies")) {
                if (!bVerificationMode) {
                    showComplete(currencyObjects);
                    getCounts().addProcessedCount("currency", 1, currencyObjects);
                    getCounts().addCount("currency", 3, currencyObjectsCreated);
                    getCounts().addCount("currency", 4, currencyObjectsUpdated);
                    getCounts().addCount("currency", -1, currencyObjectsSkipped);
                }
            } else if (element.equals("exchangeRates")) {
                if (!bVerificationMode) {
                    showComplete(exchangeRateObjects);
                    getCounts().addProcessedCount("exchangeRate", 1, exchangeRateObjects);
                    getCounts().addCount("exchangeRate", 3, exchangeRateObjectsCreated);
                    getCounts().addCount("exchangeRate", 4, exchangeRateObjectsUpdated);
                    getCounts().addCount("exchangeRate", -1, exchangeRateObjectsSkipped);
                }
            } else if (element.equals("nonFormBasedResources")) {
                if (!bVerificationMode) {
                    // Log back in as the master admin user.
                    if (bPreserveResourceOwnership)
                        userLogin(masterUserName);
                    showComplete(nonFormBasedResourceObjects);
                    printNonFormBasedResourceStats();
                } else {
                    showComplete(nonFormBasedResourceVerificationRequests);
                    getCounts().addProcessedCount("nonFormBasedResources", 1,
                            nonFormBasedResourceVerificationRequests);
                }
                processingNonFormBasedResources = false;
            } else if (element.equals("formBasedContentTypes")) {
                if (!bVerificationMode) {
                    showComplete(formBasedContentTypeObjects);
                    getCounts().addProcessedCount("formBasedContentTypes", 1,
                            formBasedContentTypeObjects);
                    processingFormBasedContentTypes = false;
                }
            } else if (element.equals("formBasedResources")) {
                if (!bVerificationMode) {
                    // Log back in as the master admin user.
                    if (bPreserveResourceOwnership)
                        userLogin(masterUserName);
                    showComplete(formBasedResourceObjects);
                    getCounts().addProcessedCount("formBasedResources", 1,
                            formBasedResourceObjects);
                    processingFormBasedResources = false;
                }
            } else if (element.equals("channels")) {
                if (!bVerificationMode) {
                    showComplete(channelObjects);
                    getCounts().addProcessedCount("channel", 1, channelObjects);
                    processingChannels = false;
                }
            } else if (element.equals("resourceSets")) {
                if (!bVerificationMode) {
                    showComplete(resourceSetObjects);
                    printResourceSetStats();
                } else {
                    showComplete(resourceSetVerificationRequests);
                    getCounts().addProcessedCount("resourceSet", 1,
                            resourceSetVerificationRequests);
                }
                processingResourceSets = false;
            } else if (element.equals("ruleSets")) {
                if (!bVerificationMode) {
                    showComplete(ruleSetObjects);
                    getCounts().addProcessedCount("ruleSet", 1, ruleSetObjects);
                    getCounts().addCount("ruleSet", 3, ruleSetObjectsCreated);
                    getCounts().addCount("ruleSet", 4, ruleSetObjectsUpdated);
                    getCounts().addCount("ruleSet", -1, ruleSetObjectsSkipped);
                    processingRuleSets = false;
                }
            } else if (element.equals("ruleSetExecuteSessions")) {
                if (!bVerificationMode) {
                    showComplete(ruleSetExecuteSessionRequests);
                    getCounts().addProcessedCount("ruleSetExecuteSession", 1,
                            ruleSetExecuteSessionRequests);
                    processingRuleSetExecuteSessions = false;
                }
            } else if (element.equals("registry")) {
                if (!bVerificationMode) {
                    // Registry entries are saved in one batch when the section closes. If the
                    // batch fails, the processed total moves to skipped (plus one), and the
                    // processed, created and updated totals drop to zero, so the summary shows
                    // none of the section as applied.
                    if (registryEntries != null) {
                        try {
                            adminService.saveEntries(registryEntries);
                        } catch (Exception e) {
                            registryObjectsSkipped = registryObjects;
                            registryObjectsCreated = 0;
                            registryObjectsUpdated = 0;
                            registryObjects = 0;
                            getCounts().addCount("registry", -4, 1);
                            registryObjectsSkipped++;
                            printException("Registry entry could not be updated.", e,
                                    mode);
                        }
                    }
                    showComplete(registryObjects);
                    getCounts().addProcessedCount("registry", 1, registryObjects);
                    getCounts().addCount("registry", 3, registryObjectsCreated);
                    getCounts().addCount("registry", 4, registryObjectsUpdated);
                    getCounts().addCount("registry", -1, registryObjectsSkipped);
                } else {
                    showComplete(registryVerificationRequests);
                    getCounts().addProcessedCount("registry", 1, registryVerificationRequests);
                }
                processingRegistry = false;
            } else if (element.equals("objectProfiles")) {
                if (!bVerificationMode) {
                    // With explicit listing, object profiles that existed before the load but are
                    // absent from the XML are deleted. A profile that cannot be found or deleted
                    // is reported, and the loop moves on to the rest.
                    if (bObjectProfileExplicitListing == true) {
                        ArrayList objectProfilesToBeRemoved =
                                (ArrayList) removedObjects(oldObjectProfileNames,
                                        newObjectProfileNames);
                        if (objectProfilesToBeRemoved != null) {
                            int noOfRemovedObjectProfiles =
                                    objectProfilesToBeRemoved.size();
                            for (int i = 0; i < noOfRemovedObjectProfiles; i++) {
                                String objectProfileName =
                                        (String) objectProfilesToBeRemoved.get(i);
                                try {
                                    ObjectProfileId objectProfileId =
                                            adminService.getObjectProfile(objectProfileName)
                                                    .getObjectProfileId();
                                    adminService.deleteObjectProfile(objectProfileId);
                                } catch (ProfileNotFoundException e) {
                                    printException("Object Profile to be deleted cannot"
                                            + " be found", e, mode);
                                } catch (Exception e) {
                                    printException(
                                            "Problem encountered while delteing" + " Object Profile ("
                                                    + objectProfileName + ")", e, mode);
                                }
                            }
                        }
                    }
                    showComplete(objectProfileObjects);
                    getCounts().addProcessedCount("objectProfile", 1, objectProfileObjects);
                    getCounts().addCount("objectProfile", 3, objectProfileObjectsCreated);
                    getCounts().addCount("objectProfile", 4, objectProfileObjectsUpdated);
                    getCounts().addCount("objectProfile", -1, objectProfileObjectsSkipped);
                } else {
                    showComplete(objectProfileVerificationRequests);
                    getCounts().addProcessedCount("objectProfile", 1,
                            objectProfileVerificationRequests);
                }
                processingObjectProfiles = false;
            } else if (element.equals("locales")) {
                if (!bVerificationMode) {
                    showComplete(localeObjects);
                    getCounts().addProcessedCount("locale", 1, localeObjects);
                    getCounts().addCount("locale", 3, localeObjectsCreated);
                    getCounts().addCount("locale", 4, localeObjectsUpdated);
                    getCounts().addCount("locale", -1, localeObjectsSkipped);
                    processingLocales = false;
                }
            } else if (element.equals("applicationStringKeys")) {
                if (!bVerificationMode) {
                    if (applicationStringKeyList != null
                            && applicationStringKeyList.size() > 0) {
                        try {
                            i18nService.putKeys(applicationStringKeyList);
                        } catch (Exception e) {
                            printException("", e, mode);
                        }
                    }
                    processingApplicationStringKeys = false;
                    showComplete(applicationStringKeyObjects);
                    getCounts().addProcessedCount("applicationStringKey", 1,
                            applicationStringKeyObjects);
                    getCounts().addCount("applicationStringKey", 3,
                            applicationStringKeyObjectsCreated);
                    getCounts().addCount("applicationStringKey", 4,
                            applicationStringKeyObjectsUpdated);
                    getCounts().addCount("applicationStringKey", -1,
                            applicationStringKeyObjectsSkipped);
                    applicationStringKeyList = null;
                } else {
                    showComplete(applicationStringKeysVerificationRequests);
                    getCounts().addProcessedCount("applicationStringKey", 1,
                            applicationStringKeysVerificationRequests);
                    applicationStringKeyList = null;
                }
            } else if (element.equals("applicationStrings")) {
                if (!bVerificationMode) {
                    showComplete(applicationStringObjects);
                    getCounts().addProcessedCount("applicationString", 1, applicationStringObjects);
                    getCounts().addCount("applicationString", 3, applicationStringObjectsCreated);
                    getCounts().addCount("applicationString", 4, applicationStringObjectsUpdated);
                    getCounts().addCount("applicationString", -1, applicationStringObjectsSkipped);
                    processingApplicationStrings = false;
                } else {
                    showComplete(applicationStringVerificationRequests);
                    getCounts().addProcessedCount("applicationString", 1,
                            applicationStringVerificationRequests);
                }
            } else if (element.equals("errorStrings")) {
                if (!bVerificationMode) {
                    showComplete(errorStringObjects);
                    getCounts().addProcessedCount("errorString", 1, errorStringObjects);
                    getCounts().addCount("errorString", 3, errorStringObjectsCreated);
                    getCounts().addCount("errorString", 4, errorStringObjectsUpdated);
                    getCounts().addCount("errorString", -1, errorStringObjectsSkipped);
                    processingErrorStrings = false;
                } else {
                    showComplete(errorStringVerificationRequests);
                    getCounts().addProcessedCount("errorString", 1,
                            errorStringVerificationRequests);
                }
            } else if (element.equals("objectStrings")) {
                if (!bVerificationMode) {
                    showComplete(objectStringObjects);
                    getCounts().addProcessedCount("objectString", 1, objectStringObjects);
                    getCounts().addCount("objectString", 3, objectStringObjectsCreated);
                    getCounts().addCount("objectString", 4, objectStringObjectsUpdated);
                    getCounts().addCount("objectString", -1, objectStringObjectsSkipped);
                    processingObjectStrings = false;
                } else {
                    showComplete(objectStringVerificationRequests);
                    getCounts().addProcessedCount("objectString", 1, objectStringVerificationRequests);
                }
            } else if (element.equals("moveResources")) {
                if (!bVerificationMode) {
                    showComplete(moveResourceRequests);
                    getCounts().addProcessedCount("moveResource", 2, moveResourceRequests);
                    processingMoveResources = false;
                }
            } else if (element.equals("deleteResources")) {
                if (!bVerificationMode) {
                    showComplete(deleteResourceRequests);
                    getCounts().addProcessedCount("deleteResource", 2, deleteResourceRequests);
                } else {
                    showComplete(resourceDeletionVerificationRequests);
                    getCounts().addProcessedCount("deleteResource", 2,
                            resourceDeletionVerificationRequests);
                }
                processingDeleteResources = false;
            } else if (element.equals("deleteAssociatedResources")) {
                if (!bVerificationMode) {
                    showComplete(deleteAssociatedResourceRequests);
                    getCounts().addProcessedCount("deleteAssociatedResource", 2,
                            deleteAssociatedResourceRequests);
                    processingDeleteAssociatedResources = false;
                }
            } else if (element.equals("renameResources")) {
                if (!bVerificationMode) {
                    showComplete(renameResourceRequests);
                    getCounts().addProcessedCount("renameResource", 2, renameResourceRequests);
                    processingRenameResources = false;
                }
            } else if (element.equals("unlockAssociatedResources")) {
                if (!bVerificationMode) {
                    showComplete(unlockAssociatedResourceRequests);
                    getCounts().addProcessedCount("unlockAssociatedResource", 2,
                            unlockAssociatedResourceRequests);
                    processingUnlockAssociatedResources = false;
                }
            } else if (element.equals("jobTypes")) {
                if (!bVerificationMode) {
                    showComplete(jobTypeObjects);
                    getCounts().addProcessedCount("jobType", 1, jobTypeObjects);
                    processingJobTypes = false;
                }
            } else if (element.equals("module")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("bundleType")) {
                if (!bVerificationMode) {
                    // Property types from the child elements are attached before the save. A null
                    // bundle type id means add; otherwise the type is updated and its long string
                    // fields get their display type adjusted.
                    if (bundleType != null) {
                        if (propertyTypes != null)
                            bundleType.setPropertyTypes(propertyTypes);
                        if (bundleType.getBundleTypeId() == null) {
                            try {
                                metaDataService.addBundleType(bundleType);
                            } catch (Exception e) {
                                logException("", e, mode);
                                validationError("Problem encountered while adding"
                                        + " bundle type (" + bundleType.getName() + ")");
                            }
                        } else {
                            try {
                                metaDataService.updateBundleType(bundleType);
                                try {
                                    updateLargeTextDisplayType();
                                } catch (Exception e) {
                                    logException("", e, mode);
                                    validationError("Problem encountered while updating the"
                                            + " Display Type of the Long String fields from"
                                            + " Field Group '" + bundleType.getName() + "'.");
                                }
                            } catch (BundleTypeNotFoundException e) {
                                validationError("A bundle type of this name '"
                                        + bundleType.getName()
                                        + "' already exists in the database. "
                                        + "Please provide a unique bundle type.");
                                logException("", e, mode);
                            } catch (IllegalOperationException e) {
                                /*
                                 * The error is only reported if the Bundle Type
                                 * is not protected, not built-in and not a
                                 * template.
                                 */
                                if (!bundleType.getIsProtected()
                                        && bundleType.getBundleTypeId().getId() != 1
                                        && !bundleType.getIsTemplate()) {
                                    validationError("Problem encountered while updating bundle type" +
                                            " (" + bundleType.getName() + "). Either improper attribute"
                                            + " values are provided or this operation is illegal.");
                                    logException("", e, mode);
                                }
                            } catch (Exception e) {
                                logException("", e, mode);
                                validationError("Problem encountered while updating bundle type" + " (" +
                                        bundleType.getName() + ")");
                            }
                        }
                        // Both lists are cleared so that nothing carries into the next bundle
                        // type.
                        if (propertyTypes != null)
                            propertyTypes = null;
                        bundleTypeObjects++;
                        showProcessing(bundleTypeObjects, 10);
                        bundleType = null;
                    }
                } else {
                    bundleTypeVerificationRequests++;
                    showProcessing(bundleTypeVerificationRequests, 10);
                    fieldGroup = null;
                }
            } else if (element.equals("jobType")) {
                if (!bVerificationMode) {
                    jobTypeObjects++;
                    showProcessing(jobTypeObjects, 10);
                }
            } else if (element.equals("propertyType")) {
                if (!bVerificationMode) {
                    if (propertyType != null) {
                        if (propertyTypes != null) {
                            // Data type 5 is a currency property type.
                            if (propertyType.getDataType() == 5) {
                                CurrencyPropertyType currencyPropertyType = (CurrencyPropertyType) propertyType;
                                currencyPropertyType.setIsTwoField(!includeConversion);
                                propertyTypes.add(currencyPropertyType);
                            } else if (bundleType != null)
                                propertyTypes.add(propertyType);
                        }
                        propertyType = null;
                    }
                } else {
                    field = null;
                }
            } else if (element.equals("computationHandler")) {
                if (!bVerificationMode) {
                    // The computation handler is accepted only if every attribute name in the XML
                    // is one of the handler's own attribute names. For example, handler attributes
                    // {a, b} accept XML {a} but reject XML {a, c}.
                    if (bundleType != null && propertyType != null && computationHandler != null) {
                        boolean bComputationHandlerSet = false;

                        Map dbcomputHandlerAttributeMap = computationHandler.getAttributes();
                        Set dbcomputHandlerAttributeKeySet = dbcomputHandlerAttributeMap.keySet();
                        Set computationHandlerAttributeMapKeySet = computationHandlerAttributeMap
                                .keySet();
                        if (dbcomputHandlerAttributeKeySet.containsAll(computationHandlerAttributeMapKeySet)) {
                            bComputationHandlerSet = true;

                        }

                        if (bComputationHandlerSet) {
                            propertyType.setComputationHandlerId(handlerId);
                            propertyType
                                    .setComputationHandlerAttributeValues(computationHandlerAttributeMap);
                        } else {
                            validationError("Invalid Computation Handler Attribute Name or Attribute Value" +
                                    " (Attribute might require a value) for Computation Handler Name" + " (" +
                                    (currentComputationHandlerName != null ? currentComputationHandlerName : "") +
                                    ") specified in Property Type (" + currentPropertyTypeName + ")" + " in" +
                                    " Bundle Type (" + currentBundleTypeName + ").");
                            // Clearing both fields drops this property type, and the whole bundle
                            // type, because the bundleType end tag saves nothing when bundleType
                            // is null.
                            bundleType = null;
                            propertyType = null;
                        }
                    }
                    computationHandlerAttributeMap = null;
                } else {
                    if (computationHandler != null && field != null) {

                        boolean isValidComputationHandlerAttributes = true;
                        Set dbcomputHandlerAttributeKeySet = field
                                .getComputationHandlerAttributeValues().keySet();
                        Set computationHandlerAttributeMapKeySet = computationHandlerAttributeMap.keySet();
                        // Verification applies the same subset rule on names, then compares each
                        // value. A name with no stored value compares against null and is always
                        // reported.
                        if (!dbcomputHandlerAttributeKeySet.containsAll(computationHandlerAttributeMapKeySet)) {
                            isValidComputationHandlerAttributes = false;
                            validationError("Invalid Computation Handler Attribute Name for Computation" +
                                    " Handler Name (" +
                                    (currentComputationHandlerName != null ? currentComputationHandlerName
                                            : "")
                                    + ") specified for Property Type (" + currentPropertyTypeName
                                    + ") belonging to Bundle Type (" +
                                    currentBundleTypeName + ").");
                        } else
                            isValidComputationHandlerAttributes = true;
                        Map dbcomputHandlerAttributeMap = field.getComputationHandlerAttributeValues();
                        if (!computationHandlerAttributeMap.isEmpty() && isValidComputationHandlerAttributes) {
                            Iterator it = (computationHandlerAttributeMap.keySet()).iterator();

                            while (it.hasNext()) {

                                String key = (String) (it.next());
                                String value = (String) computationHandlerAttributeMap.get(key);
                                String existingValue = (String) dbcomputHandlerAttributeMap.get(key);
                                if (!value.equals(existingValue))
                                    verificationError("Element 'ComputationHandlerAttributeValue'" +
                                            " (" + value + ") of" +
                                            " 'ComputationHandlerAttributeName' (" + key + ")" +
                                            " specified for Property Type (" + field.getName() +
                                            ") belonging to Bundle Type (" + fieldGroup.getName() +
                                            ") does not verify. XML Value: " + value +
                                            " OPX Platform Value: " + existingValue);
                            }
                        }
                    }
                    computationHandlerAttributeMap = null;
                }
            }

            else if (element.equals("enumType")) {
                if (!bVerificationMode) {
                    if (enumType != null) {
                        // Enum values stored in the database but missing from the XML are put back
                        // into enumValues in both branches, so the saved enum type keeps every
                        // existing value. An error is reported only when the owning bundle type is
                        // in use.
                        if (actualEnumValues != null) {

                            ArrayList removedEnumvalues = (ArrayList) removedObjects(
                                    actualEnumValues, enumValues);
                            if (removedEnumvalues != null &&
                                    removedEnumvalues.size() > 0
                                    && bundleType != null &&
                                    isInUse(bundleType.getBundleTypeId())) {
                                for (int i = 0; i < removedEnumvalues.size(); i++) {
                                    EnumVal removedEnumValue = (EnumVal) removedEnumvalues.get(i);
                                    enumValues.add(removedEnumValue);
                                    validationError("Bundle Type (" + bundleType.getName() +
                                            ") in use , so cannot remove enumValue ("
                                            + removedEnumValue.getName() + ") from enumType(" +
                                            enumType.getName());
                                }
                            } else {
                                if (removedEnumvalues != null && removedEnumvalues.size() > 0
                                        && bundleType != null) {

                                    for (int i = 0; i < removedEnumvalues.size(); i++) {
                                        EnumVal removedEnumValue = (EnumVal) removedEnumvalues.get(i);
                                        enumValues.add(removedEnumValue);
                                    }
                                }
                            }
                            // Reordering applies only when some values changed position. An empty
                            // or null sorted result leaves enumValues in its current order.
                            if (changedEnumValues != null && changedEnumValues.size() > 0 &&
                                    enumValues != null) {

                                ArrayList sortedEnumValues =
                                        (ArrayList) getSortedEnumValues(enumValues, changedEnumValues);
                                if (sortedEnumValues != null && sortedEnumValues.size() > 0)
                                    enumValues = sortedEnumValues;
                            }
                        }
                        if (enumValues != null)
                            enumType.setValues(enumValues);

                        // An enum type inside a property element becomes that property's value.
                        // Otherwise it belongs to the property type being defined.
                        if (property != null &&
                                ObjectPropertyUtil.isEnumMetadataType(property.getPropertyType())) {
                            property.setValue(enumType);
                        } else {
                            propertyType.setEnumType(enumType);
                        }

                        enumType = null;
                        enumValues = null;
                        actualEnumValues = null;
                        changedEnumValues = null;
                        removedEnumValues = null;
                    }
                } else {
                    // Verification reports enum values stored in the database but missing from the
                    // XML.
                    if (actualEnumType != null && actualEnumValues != null) {
                        verifyRemovedEnumValues(actualEnumValues, enumValuesFromXml);
                    }
                    actualEnumType = null;
                    actualEnumValues = null;
                    enumValuesFromXml = null;
                }
            } else if (element.equals("enumValue")) {

            } else if (element.equals("contentType")) {
                if (!bVerificationMode) {
                    if (contentType != null) {
                        if (bVerbose) {
                            if (processingFileUploadContentTypes)
                                System.out.println("File Upload Content Type " +
                                        (fileUploadContentTypeObjects + 1) + ":\n" + contentType.toString() +
                                        "\n");
                            else if (processingJspBasedContentTypes)
                                System.out.println("JSP-based Content Type " +
                                        (jspBasedContentTypeObjects + 1) + ":\n" + contentType.toString() + "\n");
                            else {
                                System.out.println("Form-based Content Type " +
                                        (formBasedContentTypeObjects + 1) + ":\n" + contentType.toString() + "\n");
                            }
                        }
                        if (fileTypeIds != null && fileTypeIds.size() > 0)
                            contentType.setContentTypeIds(fileTypeIds);
                        // A content type with no asset type id is new. Only new ones look for
                        // custom form files.
                        if (contentType.getAssetTypeId() == null) {
                            /*
                             * A new Content Type may have custom xslt/jsp Form
                             * files in the custom forms jar file, named
                             * <label>-op-custom-forms.jar. If both files are
                             * found there, they are copied to the Forms
                             * folder and the xslt is registered in
                             * aurora.properties.
                             */
                            File customXSLTSrcFile = null;
                            File customJSPSrcFile = null;
                            String customXSLTFileName = contentType.getName() + ".xslt";
                            String customJSPFileName = contentType.getName() + ".jsp";
                            // The custom forms jar is opened at most once and then reused for
                            // later content types. With configLabel "abc" the path is
                            // configFolderPath + "/abc-op-custom-forms.jar"; with no label it ends
                            // in "/op-custom-forms.jar". If opening fails, the field stays null
                            // and opening is tried again for the next new content type.
                            if (customFormsJarFile == null) {
                                String customFormsJarPath = configFolderPath +
                                        "/" + ((configLabel != null) ? configLabel + "-" : "") +
                                        "op-custom-forms.jar";
                                try {
                                    customFormsJarFile = new JarFile(customFormsJarPath);
                                } catch (Exception e) {
                                    /*
                                     * Custom Forms jar file was not supplied.
                                     */
                                    customFormsJarFile = null;
                                }
                            }
                            if (customFormsJarFile != null) {
                                String customXSLTEntryPath = "aurora/conf/Forms/" +
                                        customXSLTFileName;

                                // JarFile returns no stream for an entry name it does not contain,
                                // so a missing form file leaves its source file null.
                                JarEntry jarEntry = new JarEntry(customXSLTEntryPath);
                                InputStream jarEntryIS = customFormsJarFile.getInputStream(jarEntry);
                                if (jarEntryIS != null) {
                                    // deleteOnExit only covers the case where the copy below never
                                    // runs. After a successful copy the temporary file is deleted
                                    // explicitly.
                                    customXSLTSrcFile = File.createTempFile("opc", null, null);
                                    customXSLTSrcFile.deleteOnExit();
                                    BufferedInputStream jarEntryBIS = new BufferedInputStream(
                                            jarEntryIS);
                                    byte data[] = new byte[2048];
                                    FileOutputStream customXSLTSrcFileFOS = new FileOutputStream(
                                            customXSLTSrcFile);
                                    BufferedOutputStream customXSLTSrcFileBOS = new BufferedOutputStream(
                                            customXSLTSrcFileFOS, 2048);
                                    int count;
                                    // The entry is copied in 2048-byte chunks until read returns
                                    // -1.
                                    while ((count = jarEntryBIS.read(data, 0, 2048)) != -1) {
                                        customXSLTSrcFileBOS.write(data, 0, count);
                                    }

                                    /*
                                     * Flush the output & close it.
                                     */
                                    customXSLTSrcFileBOS.flush();
                                    customXSLTSrcFileBOS.close();
                                    customXSLTSrcFileFOS.close();
                                    jarEntryBIS.close();
                                }
                                String customJSPEntryPath = "aurora/conf/Forms/" +
                                        customJSPFileName;
                                jarEntry = new JarEntry(customJSPEntryPath);
                                jarEntryIS = customFormsJarFile.getInputStream(jarEntry);
                                if (jarEntryIS != null) {
                                    customJSPSrcFile = File.createTempFile("opc", null, null);
                                    customJSPSrcFile.deleteOnExit();
                                    BufferedInputStream jarEntryBIS = new BufferedInputStream(
                                            jarEntryIS);
                                    byte data[] = new byte[2048];
                                    FileOutputStream customJSPSrcFileFOS = new FileOutputStream(
                                            customJSPSrcFile);
                                    BufferedOutputStream customJSPSrcFileBOS = new BufferedOutputStream(
                                            customJSPSrcFileFOS, 2048);
                                    int count;
                                    while ((count = jarEntryBIS.read(data, 0, 2048)) != -1) {
                                        customJSPSrcFileBOS.write(data, 0, count);
                                    }

                                    /*
                                     * Flush the output & close it.
                                     */
                                    customJSPSrcFileBOS.flush();
                                    customJSPSrcFileBOS.close();
                                    customJSPSrcFileFOS.close();
                                    jarEntryBIS.close();
                                }
                            }
                            // The custom form is set up only when both the xslt and the jsp are in
                            // the jar. Either one alone is ignored.
                            if (customXSLTSrcFile != null && customXSLTSrcFile.exists() &&
                                    customJSPSrcFile != null && customJSPSrcFile.exists()) {

                                if (bVerbose)
                                    System.out.println(
                                            "Setting up custom Form-based content type environment" +
                                            " (" + contentType.getName() + ") ...");

                                // Deploy the custom form XSDs only once.
                                if (!customFormXSDsProcessed) {
                                    // Every .xsd entry in the jar is copied, whatever its folder,
                                    // into ./aurora/conf/Forms under its bare file name.
                                    Enumeration customFormEntries = customFormsJarFile
                                            .entries();
                                    while (customFormEntries.hasMoreElements()) {
                                        JarEntry jarEntry = (JarEntry) customFormEntries.nextElement();
                                        String jarEntryFullPath = jarEntry.getName();

                                        jarEntryFullPath.substring(0,
                                                jarEntryFullPath.lastIndexOf("/"));
                                        String jarEntryFileName = jarEntryFullPath.substring(
                                                jarEntryFullPath.lastIndexOf("/") + 1,
                                                jarEntryFullPath.length());
                                        // The extension is the text after the last dot.
                                        // "forms/risk.xsd" gives "xsd"; a directory entry such as
                                        // "forms/" gives an empty name and an empty extension.
                                        String jarEntryFileExt = jarEntryFileName.substring(
                                                jarEntryFileName.lastIndexOf(".") + 1,
                                                jarEntryFileName.length());
                                        if (jarEntryFileExt.equals("xsd")) {
                                            InputStream jarEntryIS = customFormsJarFile
                                                    .getInputStream(jarEntry);
                                            if (jarEntryIS != null) {
                                                File xsdSrcFile = File.createTempFile("opc",
                                                        null, null);
                                                xsdSrcFile.deleteOnExit();
                                                BufferedInputStream jarEntryBIS = new BufferedInputStream(
                                                        jarEntryIS);
                                                byte data[] = new byte[2048];
                                                FileOutputStream xsdSrcFileFOS = new FileOutputStream(
                                                        xsdSrcFile);
                                                BufferedOutputStream xsdSrcFileBOS = new BufferedOutputStream(
                                                        xsdSrcFileFOS, 2048);
                                                int count;
                                                while ((count = jarEntryBIS.read(data, 0, 2048)) != -1) {
                                                    xsdSrcFileBOS.write(data, 0, count);
                                                }

                                                /*
                                                 * Flush the output & close it.
                                                 */
                                                xsdSrcFileBOS.flush();
                                                xsdSrcFileBOS.close();
                                                xsdSrcFileFOS.close();
                                                jarEntryBIS.close();

                                                if (xsdSrcFile != null && xsdSrcFile.exists()) {

                                                    // The destination is relative to the working
                                                    // directory, the same base used for
                                                    // aurora.properties below.
                                                    String xsdFileDestPath =
                                                            "./aurora/conf/Forms/" +
                                                                    jarEntryFileName;
                                                    fileIOUtil.copyFile(
                                                            xsdSrcFile,
                                                            new File(xsdFileDestPath),
                                                            true);
                                                    xsdSrcFile.delete();
                                                }
                                            }
                                        }
                                    }
                                    customFormXSDsProcessed = true;
                                }

                                String customXSLTFileDestPath = "./aurora/conf/Forms/" +
                                        customXSLTFileName;
                                String customJSPFileDestPath = "./aurora/conf/Forms/" +
                                        customJSPFileName;

                                fileIOUtil.copyFile(
                                        customXSLTSrcFile,
                                        new File(customXSLTFileDestPath),
                                        true);
                                customXSLTSrcFile.delete();

                                fileIOUtil
                                        .copyFile(customJSPSrcFile, new File(customJSPFileDestPath), true);
                                customJSPSrcFile.delete();

                                // Registering a custom form rewrites aurora.properties through
                                // Properties.store, which does not keep the file's comments or key
                                // order. For a content type "Memo" the entry is
                                // forms.altxslt.Memo=aurora/conf/Forms/Memo.xslt.
                                Properties auroraProps = new Properties();
                                auroraProps.load(new FileInputStream(
                                        "./aurora/conf/aurora.properties"));
                                String customFormPropKey = "forms.altxslt." + contentType.getName();
                                String customFormPropValue = "aurora/conf/Forms/"
                                        + customXSLTFileName;
                                auroraProps.setProperty(customFormPropKey, customFormPropValue);
                                auroraProps.store(new FileOutputStream("./aurora/conf/aurora.properties"),
                                        null);
                            }

                            // Bundle type ids are attached in a second step. The new content type
                            // is re-read by name to get its id, then updated.
                            metadataClient.addAssetType(contentType);

                            if (bundleTypeIds != null && bundleTypeIds.size() > 0) {
                                /*
                                 * The bundle type ids are attached only once
                                 * the content type has been created.
                                 */
                                contentType = metadataClient.getAssetTypeByName(contentType.getName());
                                contentType.setBundleDefIds(bundleTypeIds);
                                metadataClient.updateAssetType(contentType);
                            }
                            // Counters follow whichever section flag is set. Form-based is the
                            // fallback when neither the file-upload flag nor the JSP-based flag is
                            // set.
                            if (processingFileUploadContentTypes) {
                                fileUploadContentTypeObjectsCreated++;
                            } else if (processingJspBasedContentTypes)
                                jspBasedContentTypeObjectsCreated++;
                            else
                                formBasedContentTypeObjectsCreated++;
                        } else {
                            if (bundleTypeIds != null && bundleTypeIds.size() > 0)
                                contentType.setBundleDefIds(bundleTypeIds);
                            metadataClient.updateAssetType(contentType);
                            if (processingFileUploadContentTypes) {
                                fileUploadContentTypeObjectsUpdated++;
                            } else if (processingJspBasedContentTypes) {
                                jspBasedContentTypeObjectsUpdated++;
                            } else
                                formBasedContentTypeObjectsUpdated++;
                        }
                        if (processingFileUploadContentTypes) {
                            fileUploadContentTypeObjects++;
                            showProcessing(fileUploadContentTypeObjects, 10);
                        } else if (processingJspBasedContentTypes) {
                            jspBasedContentTypeObjects++;
                            showProcessing(jspBasedContentTypeObjects, 10);
                        } else {
                            formBasedContentTypeObjects++;
                            showProcessing(formBasedContentTypeObjects, 10);
                        }
                        contentType = null;
                    }
                } else {
                    // Verification compares ids and collects each content type. The
                    // jspBasedContentTypes end tag compares the collected list against the
                    // platform.
                    verifyBundleTypeIds(bundleTypeIds, bundleTypeIdsFromXml);
                    verifyFileTypeIds(fileTypeIds, fileTypeIdsFromXml);
                    if (contentType != null) {

                        if (this.contentTypesFromXml == null) {
                            this.contentTypesFromXml = new ArrayList();
                        }
                        this.contentTypesFromXml.add(contentType);
                    }
                    if (processingFileUploadContentTypes) {
                        fileUploadContentTypeVerificationRequests++;
                        showProcessing(fileUploadContentTypeVerificationRequests, 10);
                    } else if (processingJspBasedContentTypes) {
                        jspBasedContentTypeVerificationRequests++;
                        showProcessing(jspBasedContentTypeVerificationRequests, 10);
                    }
                    contentType = null;
                    bundleTypeIds = null;
                    bundleTypeIdsFromXml = null;
                    fileTypeIds = null;
                    fileTypeIdsFromXml = null;
                }
            } else if (element.equals("contentTypeRelationshipSet")) {
                if (!bVerificationMode) {
                    if (contentTypeRelationshipSet != null) {
                        // All relationships of a set are saved in one call. A failure is printed,
                        // and the set is counted anyway.
                        if (contentTypeRelationships != null &&
                                contentTypeRelationships.size() > 0) {
                            try {
                                metaDataService.setContentTypeAssociations(contentTypeRelationships);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                    }
                    contentTypeRelationshipSetObjects++;
                    showProcessing(contentTypeRelationshipSetObjects, 10);
                } else {
                    contentTypeRelationshipSetVerificationRequests++;
                    showProcessing(contentTypeRelationshipSetVerificationRequests, 10);
                }
            } else if (element.equals("contentTypeRelationship")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("actorGroupMembership")) {
                if (bVerificationMode) {
                    // Group memberships are checked in both directions. With XML groups {A, B} and
                    // database groups {B, C}, A is reported as not existing and C as not
                    // verifying.
                    ActorVO memberActor = adminClient.getActor(memberActorId);
                    List<GroupVO> actorGroups = memberActor.getGroups();

                    List<String> dbActorGroupNames = new ArrayList<String>();
                    for (GroupVO group : actorGroups) {
                        String friendlyActorName = null;
                        // Group names use the resource path when the group has a context resource,
                        // so that they match the form used in the XML.
                        if (group.getContextResourceId() != null)
                            friendlyActorName = getResourcePath((ResourceId) group.getContextResourceId());
                        else
                            friendlyActorName = group.getName();
                        dbActorGroupNames.add(friendlyActorName);
                    }

                    for (String groupName : xmlActorGroupNames) {
                        if (!dbActorGroupNames.contains(groupName))
                            verificationError("group (" + groupName + ") does not exist for " +
                                    "actorGroupMembership" + " (" + actorName + ").");
                    }
                    for (String dbGroupName : dbActorGroupNames) {
                        if (!xmlActorGroupNames.contains(dbGroupName))
                            verificationError("group (" + dbGroupName + ") does not verify for " +
                                    "actorGroupMembership" + " (" + actorName + ").");
                    }
                    showProcessing(++actorGroupMembershipsVerificationRequests, 10);
                    return;
                } else {
                    // The membership counter moves only when an actor name was read.
                    SetActorGroupMemberships(memberActorId, actorGroupIds, oldActorGroups);
                    if (actorName != null) {
                        actorGroupMembershipObjects++;
                        showProcessing(actorGroupMembershipObjects, 10);
                        actorName = null;
                        memberActorId = null;
                    }
                }
            } else if (element.equals("actorObjectProfileAssociationSet")) {
                if (!bVerificationMode) {
                    // Associations are made only for a valid set. Disassociation of profiles left
                    // out of the XML also needs explicit listing.
                    if (actorFromXml != null && newActorObjectProfileIds != null && bValid) {
                        associateObjectProfilesToActor(actorFromXml, newActorObjectProfileIds,
                                actorPreferredProfileId);
                    }
                    if (actorFromXml != null && newActorObjectProfileIds != null && bExplicitListing &&
                            bValid)
                        disassociateObjectProfilesFromActorNotProvidedInXml(actorFromXml,
                                newActorObjectProfileIds);
                    actorObjectProfileAssociationObjects++;
                    showProcessing(actorObjectProfileAssociationObjects, 10);
                    actorName = null;
                    actorId = null;
                    actorFromXml = null;
                    newActorObjectProfileIds = null;
                    // bValid is reset so that one invalid set does not block the next one.
                    bValid = true;
                }
            } else if (element.equals("baseCurrency")) {
                baseCurrencyObjects++;
                showComplete(baseCurrencyObjects);
            } else if (element.equals("currency")) {
                if (!bVerificationMode) {
                    currencyObjects++;
                    showProcessing(currencyObjects, 10);
                }
            } else if (element.equals("exchangeRate")) {
                // Exchange rates are counted in verification mode as well.
                exchangeRateObjects++;
                showProcessing(exchangeRateObjects, 10);
            } else if (element.equals("resource")) {
                if (!bVerificationMode) {
                    // A resource with no object type only carries folder ACLs. They apply only
                    // when a folder id was set.
                    if (_resourceObjectType == null) {
                        if (folderResId != null) {
                            this.SetResourceACLs(null, resAcls, oldResAcls);
                            this.SetInheritACLs(folderResId, inheritResAcls);
                            folderResId = null;
                        }
                    } else {
                        // Object-based resources of the listed kinds go through objectService. All
                        // other resources go through the repository file path below, which needs a
                        // detail, a file and bundles.
                        if (_resourceObjectType.getType() != 1
                                && ("SOXBusEntity".equals(resourceObjectTypeName)
                                        || _objectTypeCategoryId == 12
                                        || _objectTypeCategoryId == 20)) {
                            Resource object = null;
                            if (this.resourceDetail == null) {
                                // Creation is skipped when a property error set bSkipResourceLoad
                                // or when no folder path was given.
                                if (!bSkipResourceLoad &&
                                        StringUtil.isGood(createObjectOptions
                                                .getFolderFullPath())) {
                                    object = objectService.create(resourceName, bundles,
                                            resourceObjectTypeName, createObjectOptions);
                                }
                            } else {
                                // update Resource
                                List<Bundle> bundleListForUpdate =
                                        transferResourceProperties(
                                                resourceDetail.getResourceId(),
                                                bundles);
                                object = objectService.update(
                                        resourceDetail.getResourceId(),
                                        bundleListForUpdate,
                                        updateObjectOptions);
                            }
                            // The reference key maps to the saved full path so that later elements
                            // can refer to this object.
                            if (object != null) {
                                addReferenceKey(_referenceKey,
                                        object.getFullPath());
                            }
                        } else if (resourceDetail != null && resourceFile != null
                                && bundles != null) {
                            try {
                                Version resourceVersion = null;
                                // A new resource gets one initial version sized to the file. An
                                // existing one reuses its latest version with the new length.
                                if (resourceDetail.getResourceId() == null) {
                                    /*
                                     * Add a version to this newly created
                                     * resource.
                                     */
                                    resourceVersion = new Version();
                                    resourceVersion.setComment("Initial version");
                                    resourceVersion.setContentLength(resourceFile.length());
                                    ArrayList versions = new ArrayList();
                                    versions.add(resourceVersion);
                                    resourceDetail.setVersions(versions);
                                } else {
                                    /*
                                     * Reuse the latest version of the existing
                                     * resource.
                                     */
                                    resourceVersion = resourceDetail.getLatestVersion();
                                    resourceVersion.setComment("Updated version");
                                    resourceVersion.setContentLength(resourceFile.length());
                                }
                                resourceDetail.getLatestVersion().setBundles(bundles);
                                // hmDeferredAsset is non-null only when a file-reference property
                                // of this resource named a path that did not resolve yet. In that
                                // case the resource is queued in deferredAssetList with its file,
                                // owner, detail and ACLs instead of being saved now.
                                if (hmDeferredAsset == null) {
                                    FileInputStream resourceFIS = new FileInputStream(resourceFile);
                                    ResourceSummary savedresourceDetail = null;

                                    if (resourceDetail.getResourceId() == null) {
                                        savedresourceDetail = repositoryService.createResource(resourceDetail,
                                                resourceFIS);
                                    } else {
                                        /*
                                         * Look for missing Properties and
                                         * Bundles (if any) in order to update
                                         * the Resource.
                                         */
                                        ArrayList<Bundle> bundleListForUpdate = transferResourceProperties(
                                                resourceDetail.getResourceId(), bundles);
                                        if (bundleListForUpdate != null)
                                            resourceDetail.getLatestVersion().setBundles(bundleListForUpdate);

                                        // The update order for an existing file resource is: write
                                        // the new content to the version's file location, save the
                                        // resource metadata, save the version, check the file in,
                                        // then commit. opTransaction is cleared after the commit
                                        // so the rollback at the end of this element does not
                                        // touch it.
                                        FileLocation fileLocation = repositoryService.getFileLocation(
                                                resourceDetail.getResourceId(),
                                                resourceDetail.getVersionId());
                                        fileLocation.write(resourceFIS);

                                        repositoryService.updateResource(resourceDetail, null);
                                        repositoryService.updateResource(resourceDetail.getResourceId(),
                                                resourceVersion, null);
                                        repositoryService.checkinFile(resourceDetail.getResourceId());

                                        opTransaction.commit();
                                        opTransaction = null;
                                        ResourceOptions options = new ResourceOptions();
                                        savedresourceDetail = repositoryService.getResource(
                                                resourceDetail.getResourceId(), options);
                                    }
                                    // ACLs are set after the save because they need the saved
                                    // resource id.
                                    SetResourceACLs(savedresourceDetail.getResourceId(), resAcls, oldResAcls);
                                    resourceFIS.close();
                                    // The local file is deleted once it is uploaded. A deferred
                                    // resource keeps its file for the later load.
                                    resourceFile.delete();
                                    addReferenceKey(_referenceKey, savedresourceDetail.getFullPath());
                                } else {
                                    hmDeferredAsset.put("resourceFile", resourceFile);
                                    hmDeferredAsset.put("resourceOwner", resOwner);
                                    hmDeferredAsset.put("resourceDetail", resourceDetail);
                                    hmDeferredAsset.put("resourceAcls", resAcls);
                                    if (deferredAssetList == null)
                                        deferredAssetList = new ArrayList();
                                    deferredAssetList.add(hmDeferredAsset);
                                    hmDeferredAsset = null;
                                }

                            } catch (Exception e) {
                                // A failure is recorded as a validation error. The per-resource
                                // fields below are still cleared, so the next resource starts
                                // clean.
                                validationError(
                                        "Problem encountered while creating resource.\n");
                                logException("", e, mode);
                            }
                        }
                        resourceDetail = null;
                        resourceFile = null;
                        resOwner = null;
                        bundles = null;
                        resourceObjectTypeName = null;
                        _resourceObjectType = null;
                        resourceName = null;
                        _referenceKey = null;
                        bSkipResourceLoad = false;
                    }
                    // A transaction still open at this point is rolled back. That covers every
                    // path that did not reach the commit above, including the create path and any
                    // update that threw part way through.
                    if (opTransaction != null) {
                        opTransaction.rollback();
                        opTransaction = null;
                    }
                    if (processingNonFormBasedResources) {
                        nonFormBasedResourceObjects++;
                        showProcessing(nonFormBasedResourceObjects, 10);
                    } else if (processingFormBasedResources) {
                        formBasedResourceObjects++;
                        showProcessing(formBasedResourceObjects, 10);
                    }
                } else {
                    // Validate Resource Properties.
                    if (verifyResourceId != null) {
                        if (bundles != null && bundles.size() > 0)
                            verifyResourceProperties(verifyResourceId, bundles);
                        verifyResourceId = null;
                    }
                    showProcessing(++nonFormBasedResourceVerificationRequests, 10);
                }
            } else if (element.equals("bundle")) {
                // Inside rule sets a bundle element only names the bundle type for a property
                // update, so it is cleared here.
                if (processingRuleSets) {
                    /*
                     * null or empty is ok.
                     */
                    propertyUpdateRuleBundleType = null;
                } else {
                    // Properties are attached only if at least one was collected, and they are
                    // cleared for the next bundle.
                    if (bundles != null && bundle != null) {
                        if (properties != null && properties.size() > 0) {
                            bundle.setProperties(properties);
                            properties = null;
                        }
                        bundles.add(bundle);
                        bundle = null;
                    }
                }
            } else if (element.equals("property")) {
                if (processingRuleSets) {
                    // A property update is kept only when it has both a target and values.
                    if (propertyUpdates != null && propertyUpdate != null &&
                            propertyUpdateValues != null) {
                        propertyUpdate.setValues(propertyUpdateValues);
                        propertyUpdates.add(propertyUpdate);
                    }
                    propertyUpdateValues = null;
                    propertyUpdate = null;

                } else {
                    if (property != null) {
                        PropertyType propertyType = property.getPropertyType();
                        if (propertyType != null) {
                            // In this branch the XML text holds enum value names, and each name is
                            // mapped to its stored value. A multi-valued property splits the text
                            // on commas; empty tokens are dropped but spaces are kept. "High,,Low"
                            // gives two names, while "High, Low" gives " Low", which matches no
                            // value.
                            if (propertyType.getDataType() == 7) {
                                boolean bMultiValued = false;
                                if (propertyType.getIsMultiValued()) {
                                    bMultiValued = true;
                                }
                                if (resourcePropertyValueString != null &&
                                        resourcePropertyValueString.trim().length() > 0) {
                                    if (bMultiValued) {
                                        StringTokenizer tokenizer = new StringTokenizer(
                                                resourcePropertyValueString, ",", false);
                                        while (tokenizer.hasMoreTokens()) {
                                            String token = tokenizer.nextToken();
                                            enumPropertyValues.add(token);
                                        }
                                    } else {
                                        // A single-valued property takes the whole text as one
                                        // name, commas included.
                                        enumPropertyValues.add(resourcePropertyValueString);
                                    }
                                }

                                Integer value = null;
                                ArrayList valueList = null;
                                EnumType enumType = propertyType.getEnumType();
                                ArrayList enumValues = enumType.getValues();
                                // Names must match an enum value name exactly. Each name that
                                // matches nothing is reported, and resourceDetail is cleared,
                                // which stops the repository file save at the resource end tag.
                                for (int i = 0; enumPropertyValues != null &&
                                        enumPropertyValues.size() > i; i++) {
                                    String propValueString = (String) enumPropertyValues.get(i);
                                    boolean bEnumPropertyValueFound = false;
                                    for (int j = 0; enumValues != null &&
                                            enumValues.size() > j; j++) {
                                        EnumVal enumVal = (EnumVal) enumValues.get(j);
                                        if (enumVal.getName().equals(propValueString)) {
                                            bEnumPropertyValueFound = true;
                                            if (bMultiValued) {
                                                if (valueList == null) {
                                                    valueList = new ArrayList();
                                                }
                                                valueList.add(enumVal.getValue());
                                            } else {
                                                value = enumVal.getValue();
                                            }
                                            break;
                                        }
                                    }
                                    if (bEnumPropertyValueFound == false) {
                                        validationError("Invalid enumeration value (" +
                                                propValueString + ") specified for Property (" +
                                                propertyType.getName() + ") " +
                                                "contained in Bundle (" + bundle.getBundleType().getName() +
                                                ")!");
                                        resourceDetail = null;
                                    }
                                }
                                // A multi-valued property is set only if at least one name
                                // matched, and a single-valued one only if its name matched.
                                // Otherwise the value stays null and the required-value check
                                // below applies.
                                if (bMultiValued) {
                                    if (valueList != null && valueList.size() > 0)
                                        property.setValue(valueList);
                                } else {
                                    if (value != null)
                                        property.setValue(value);
                                }
                            } else if (!ObjectPropertyUtil.isEnumMetadataType(propertyType)) {
                                // A file-reference value is a resource path. If no resource has
                                // that path yet, it is kept in the deferred map under
                                // "BundleType->Property", for example "Risk->Evidence", so the
                                // resource can be queued instead of saved.
                                if (propertyType.getDataType() == 8) {
                                    if (resourcePropertyValueString != null &&
                                            resourcePropertyValueString.trim().length() > 0) {
                                        Resource resource =
                                                getResourceByFullPathName(resourcePropertyValueString);
                                        if (resource != null) {
                                            property.setValue(resource.getResourceId());
                                        } else {
                                            if (bVerbose)
                                                System.out.println(
                                                        "File Reference Property Value (" +
                                                                resourcePropertyValueString +
                                                                ") does not yet exist!");
                                            if (hmDeferredAsset == null)
                                                hmDeferredAsset = new HashMap();
                                            String key = bundle.getBundleType().getName() +
                                                    "->" + property.getName();
                                            hmDeferredAsset.put(key, resourcePropertyValueString);
                                        }
                                    }
                                } else {
                                    property.setValue(getDataTypeObject(new Integer(
                                            propertyType.getDataType()), resourcePropertyValueString));
                                }
                            }
                            // A missing value is an error when the property is required and has no
                            // default. Otherwise it is an error only when loading with undefined
                            // values is disabled. In that case the object-based load is skipped
                            // through bSkipResourceLoad as well.
                            if (property.getValue() == null) {
                                if (propertyType.getIsRequired() &&
                                        propertyType.getDefaultValue() == null) {
                                    validationError("Required Property (" + propertyType.getName() +
                                            ") contained in Bundle (" + bundle.getBundleType().getName() +
                                            ") needs a value specified since it has no default defined!");
                                    resourceDetail = null;
                                } else if (bLoadResourceWithUndefinedPropValue == false) {
                                    String undefinedPropertyValueErrorString = "Property (" +
                                            propertyType.getName() +
                                            ") contained in Bundle (" +
                                            bundle.getBundleType().getName() + ") needs a value specified.";
                                    validationError(undefinedPropertyValueErrorString);
                                    logException(undefinedPropertyValueErrorString, null, mode);
                                    bSkipResourceLoad = true;
                                    resourceDetail = null;
                                    undefinedPropertyValueErrorString = null;
                                }
                            }
                            // A currency property is added through currencyProperty rather than
                            // property.
                            if (properties != null) {
                                // Data type 5 is a currency property.
                                if (propertyType.getDataType() == 5)
                                    properties.add(currencyProperty);
                                else
                                    properties.add(property);
                            }
                        }
                    }
                }
            } else if (element.equals("propertyValue")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("channel")) {
                if (!bVerificationMode) {
                    if (channel != null) {
                        channelObjects++;
                        showProcessing(channelObjects, 10);
                        channel = null;
                    }
                }
            } else if (element.equals("channelDestination")) {
                if (!bVerificationMode) {
                    // A channel with a resource id is updated. Otherwise it is created with the
                    // collected destinations, and the returned channel replaces the field so that
                    // later elements see its id.
                    if (channel != null) {
                        try {
                            if (channel.getSummary() != null &&
                                    channel.getSummary().getResourceId() != null) {
                                channelClient.updateChannelDetail(channel);
                            } else {
                                channel.setSiteInfo(channelDestinations);
                                channel = channelClient.createChannel(channel);
                            }
                        } catch (Exception e) {
                            loaderException("", e);
                        }
                    }
                }
            }
            // Folder Resource Id to which the Channel was added.
            else if (element.equals("channelFolder")) {
                if (!bVerificationMode) {
                    if (folderResourceId != null) {
                        this.SetResourceACLs(folderResourceId, resAcls, oldResAcls);
                        this.SetInheritAcls(folderResourceId, inheritAcls);
                        folderResourceId = null;
                    }
                }
            } else if (element.equals("pageTemplate")) {
                if (!bVerificationMode) {
                    if (pageTemplate != null) {
                        JspInputParamSpec[] jspParameterTypeArray = new JspInputParamSpec[jspParameterTypes
                                .size()];
                        for (int i = 0; i < jspParameterTypes.size(); i++) {
                            jspParameterTypeArray[i] = (JspInputParamSpec) jspParameterTypes.get(i);
                        }
                        jspParametersSpec.setInputParamSpecs(jspParameterTypeArray);
                        pageTemplate.setJspParametersSpec(jspParametersSpec);
                        try {
                            // An existing page template is updated under the channel found by the
                            // template's own resource id. A new one is created in
                            // folderResourceId.
                            if (pageTemplate.getSummary() != null &&
                                    pageTemplate.getSummary().getResourceId() != null) {
                                ResourceSummaryVO channel = channelClient.getChannel(pageTemplate
                                        .getSummary().getResourceId());
                                channelClient.updatePageTemplate(pageTemplate,
                                        channel.getResourceId());
                            } else
                                channelClient.createPageTemplate(pageTemplate, folderResourceId);
                        } catch (Exception e) {
                            loaderException("", e);
                        }
                        jspParameterTypes = null;
                        pageTemplate = null;
                    }
                }
            } else if (element.equals("jspParameterType")) {
                if (!bVerificationMode) {
                    if (jspParameterType != null && jspParameterTypes != null) {
                        /*
                         * Unless overwriting is requested, an existing
                         * parameter type of the same name is kept.
                         */
                        boolean bAddJspParameterType = true;
                        // When the template already exists and overwriting is off, a stored
                        // parameter type with the same name is kept instead of the XML one. Only
                        // the first match counts.
                        if (pageTemplate.getSummary() != null &&
                                pageTemplate.getSummary().getResourceId() != null &&
                                !bOverwriteJspParameterType) {
                            JspInputParamSpec[] existingJspParameterTypes =
                                    jspParametersSpec.getInputParamSpecs();
                            // Parameter types already stored on the template are searched by name
                            // only.
                            if (existingJspParameterTypes != null &&
                                    existingJspParameterTypes.length > 0) {
                                for (int i = 0; i < existingJspParameterTypes.length; i++) {
                                    JspInputParamSpec existingJspParameterType =
                                            existingJspParameterTypes[i];
                                    if (existingJspParameterType.getJspParamName().equals(
                                            jspParameterType.getJspParamName())) {
                                        jspParameterTypes.add(existingJspParameterType);
                                        bAddJspParameterType = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (bAddJspParameterType)
                            jspParameterTypes.add(jspParameterType);

                    }
                    jspParameterType = null;
                }
            } else if (element.equals("jspEnumeratedStringParameterTypeDetail")) {
                if (!bVerificationMode) {
                    if (jspEnumeratedStringParameterTypeValues != null &&
                            jspEnumeratedStringParameterTypeValues.size() > 0) {
                        String[] enumValueArray = new String[jspEnumeratedStringParameterTypeValues
                                .size()];
                        for (int i = 0; i < jspEnumeratedStringParameterTypeValues.size(); i++) {
                            enumValueArray[i] = (String) jspEnumeratedStringParameterTypeValues.get(i);
                        }
                        JspInputParamTypeSpec jspParameterTypeSpecificDetail = new EnumStringParamTypeSpec();
                        if (jspParameterType != null && jspParameterTypeSpecificDetail != null) {
                            ((EnumStringParamTypeSpec) jspParameterTypeSpecificDetail)
                                    .setEnumValues(enumValueArray);
                            jspParameterType.setTypeSpec(jspParameterTypeSpecificDetail);
                        }
                    }
                }
            } else if (element.equals("page")) {
                if (!bVerificationMode) {
                    if (page != null) {
                        // Pages follow the same pattern as page templates: bindings go into an
                        // array, then the page is updated or created.
                        JspPageSpec.ParameterBinding[] jspParameterBindingArray = new JspPageSpec.ParameterBinding[jspParameterBindings
                                .size()];
                        for (int i = 0; i < jspParameterBindings.size(); i++) {
                            jspParameterBindingArray[i] = (JspPageSpec.ParameterBinding) jspParameterBindings
                                    .get(i);
                        }
                        jspPageSpec.setParameterBindings(jspParameterBindingArray);
                        page.setJspPageSpec(jspPageSpec);
                        try {
                            if (page.getSummary() != null &&
                                    page.getSummary().getResourceId() != null) {
                                ResourceSummaryVO channel = channelClient
                                        .getChannel(page.getSummary().getResourceId());
                                channelClient.updatePageSpec(page, channel.getResourceId());
                            } else
                                channelClient.createPageSpec(page, folderResourceId);
                        } catch (Exception e) {
                            loaderException("", e);
                        }
                        jspParameterBindings = null;
                        page = null;
                    }
                }
            } else if (element.equals("resourceSet")) {
                if (!bVerificationMode) {
                    // Resource sets load in one of two ways. Normally the whole node tree is built
                    // and saved at the resourceSet end tag. With children loaded separately, the
                    // set is created at a resourceNode end tag and this end tag only clears state.
                    if (!this.bLoadResourceSetChildrenSeparately) {
                        if (resourceSet != null && rootNode != null) {
                            ResourceSet resourceSetToUpdate = null;
                            try {
                                // A NotFoundException means the set is created. Any other lookup
                                // failure is logged and also leads to creation, since
                                // resourceSetToUpdate stays null.
                                resourceSetToUpdate = assetClient.getSet(resourceSet.getName());
                            } catch (NotFoundException nfe) {
                                resourceSetToUpdate = null;
                            } catch (Exception e) {
                                logException("", e, mode);
                            }

                            try {
                                if (resourceSetToUpdate != null) {
                                    resourceSetToUpdate
                                            .setDescription(resourceSet.getDescription());
                                    resourceSetToUpdate.setRoot(rootNode);

                                    System.out.println("      Updating Resource Set "
                                            + resourceSetToUpdate.getName() + " ...");
                                    // An existing set keeps its identity; only its description and
                                    // root are replaced.
                                    this.updateResourceSet(resourceSetToUpdate);
                                    resourceSetObjectsUpdated++;
                                } else {
                                    resourceSet.setRoot(rootNode);

                                    System.out.println("      Creating Resource Set "
                                            + resourceSet.getName() + " ...");

                                    this.createResourceSet(resourceSet);
                                    resourceSetObjectsCreated++;
                                }
                            } catch (Exception e) {
                                resourceSetObjectsSkipped++;
                                loaderException("", e);
                            }

                            rootNode = null;
                            resourceSetObjects++;
                            showProcessing(resourceSetObjects, 10);
                            resourceSet = null;
                        }
                    } else {
                        rootNode = null;
                        resourceSet = null;
                    }
                } else {
                    /*
                     * Nothing to do.
                     */
                    resourceSet = null;
                }
            } else if (element.equals("resourceNode")) {
                if (!bVerificationMode) {
                    if (!this.bLoadResourceSetChildrenSeparately) {
                        // Only the first resourceNode end tag inside a set sets the root; later
                        // ones leave it as it is.
                        if (rootNode == null) {
                            rootNode = currentNode;
                        }
                    } else {
                        /*
                         * Do this only while no Resource Set has been
                         * processed yet.
                         */
                        if (resourceSetObjects == 0 && resourceSet != null &&
                                resourceNodeResourceId != null) {
                            rootNode = new SetNode(resourceNodeResourceId);
                            ResourceSet resourceSetToCreate = null;
                            try {
                                resourceSetToCreate = assetClient.getSet(resourceSet.getName());
                            } catch (NotFoundException nfe) {
                                resourceSetToCreate = null;
                            } catch (Exception e) {
                                logException("", e, mode);
                            }
                            if (resourceSetToCreate == null) {
                                try {
                                    resourceSet.setRoot(rootNode);

                                    System.out.println("      Creating Resource Set "
                                            + resourceSet.getName() + " ...");

                                    this.createResourceSet(resourceSet);
                                    resourceSetObjectsCreated++;
                                } catch (Exception e) {
                                    resourceSetObjectsSkipped++;
                                    loaderException("", e);
                                }
                            }
                            rootNode = null;
                            resourceSetObjects++;
                            showProcessing(resourceSetObjects, 10);
                        }
                    }
                } else {
                    // Children are compared in both directions. If the repository has {A, B} and
                    // the XML lists {B, C}, then A is reported as missing from the list and C as
                    // wrongly listed.
                    if (resourceSet != null && resourceNodeResourceId != null &&
                            resourceNodeChildren != null) {
                        ResourceNode resourceNode = null;
                        try {
                            resourceNode = repositoryService.getNodes(resourceSet.getSetId(),
                                    resourceNodeResourceId, 1);
                        } catch (Exception e) {
                            resourceNode = null;
                        }
                        if (resourceNode != null) {
                            ArrayList childNodes = resourceNode.getAssociations();
                            if ((childNodes != null && childNodes.size() > 0)
                                    || resourceNodeChildren.size() > 0) {
                                /*
                                 * At this time, the Repository has to have at
                                 * least one or more Parent-Child associations.
                                 */
                                if (childNodes == null || childNodes.size() == 0) {
                                    verificationError("The specified parent resource (" +
                                            getResourcePath(resourceNodeResourceId) + ") does not have" +
                                            " any children.");
                                }
                                /*
                                 * Remove the children found both in the
                                 * Repository and in the XML list.
                                 */
                                for (int i = 0; i < childNodes.size(); i++) {
                                    ResourceNode childNode = (ResourceNode) childNodes.get(i);
                                    ResourceId childResourceId = childNode.getResourceId();
                                    for (int j = 0; j < resourceNodeChildren.size(); j++) {
                                        if (childResourceId
                                                .equals((ResourceId) resourceNodeChildren.get(j))) {
                                            // Matched children are removed from both lists. i is
                                            // stepped back so that the element shifted into slot i
                                            // is not skipped.
                                            resourceNodeChildren.remove(j);
                                            childNodes.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                                /*
                                 * What remains does not verify: repository
                                 * children missing from the list and listed
                                 * <resourceNodeChild> elements missing from
                                 * the repository.
                                 */
                                for (int i = 0; i < childNodes.size(); i++) {
                                    ResourceNode childNode = (ResourceNode) childNodes.get(i);
                                    ResourceId childResourceId = childNode.getResourceId();
                                    verificationError("The resource (" +
                                            getResourcePath(childResourceId) +
                                            ") is a valid child of parent (" +
                                            getResourcePath(resourceNodeResourceId) +
                                            ") but was not found in the list.");
                                }
                                for (int i = 0; i < resourceNodeChildren.size(); i++) {
                                    ResourceId childListResourceId =
                                            (ResourceId) resourceNodeChildren.get(i);
                                    verificationError("The resource (" +
                                            getResourcePath(childListResourceId) +
                                            ") was incorrectly listed as a child of parent (" +
                                            getResourcePath(resourceNodeResourceId) + ").");
                                }
                            }
                        } else {
                            verificationError("Could not retrieve Resource Node object.");
                        }
                    }
                    resourceNodeChildren = null;
                    resourceNodeResourceId = null;
                    showProcessing(++resourceSetVerificationRequests, 10);
                }
            } else if (element.equals("resourceNodeChild")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("ruleSet")) {
                if (!bVerificationMode) {
                    if (ruleSet != null) {
                        if (bRuleSetValid) {
                            // Rules are attached only if at least one rule element was collected.
                            if (rules != null && rules.size() > 0)
                                ruleSet.setRules(rules);
                            Ruleset existingRuleSet = null;
                            try {
                                existingRuleSet = ruleService.getRuleset(ruleSet.getName());
                            } catch (Exception e) {
                                existingRuleSet = null;
                            }
                            try {
                                // An existing ruleset is replaced, not merged: it is removed first
                                // and then created from the XML. If createRuleset fails after the
                                // removal, no ruleset of that name remains.
                                if (existingRuleSet != null) {
                                    ruleService.removeRuleset(existingRuleSet.getRulesetId());
                                    ruleSetObjectsUpdated++;
                                } else
                                    ruleSetObjectsCreated++;
                                ruleService.createRuleset(ruleSet);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        } else {
                            System.out.println("Ruleset (" +
                                    (ruleSet.getName() != null ? ruleSet.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            ruleSetObjectsSkipped++;
                        }
                        showProcessing(++ruleSetObjects, 10);
                    }
                    rules = null;
                    ruleSet = null;
                }
            } else if (element.equals("rule")) {
                if (!bVerificationMode) {
                    if (rules != null && rule != null)
                        rules.add(rule);
                    rule = null;
                }
            } else if (element.equals("objectDeleteRule")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("objectDisassociateRule")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("propertyUpdateRule")) {
                if (!bVerificationMode) {
                    if (rule != null && propertyUpdates != null)
                        ((PropertyUpdateRule) rule).setPropertyUpdates(propertyUpdates);
                    propertyUpdates = null;
                }
            } else if (element.equals("criteria")) {
                if (!bVerificationMode) {
                    if (rule != null && criteria != null)
                        rule.setCriteria(criteria);
                    criteria = null;
                }
            } else if (element.equals("criterion")) {
                if (!bVerificationMode) {
                    if (criteria != null && criterion != null && criterionValues != null &&
                            !criterionValues.isEmpty()) {
                        // A criterion keeps only its last value. With values "a" and "b" it is set
                        // to "b".
                        criterion.setValue((String) criterionValues.get(criterionValues.size() - 1));
                        criteria.add(criterion);
                    }
                    criterionValues = null;
                    criterion = null;
                }
            } else if (element.equals("ruleSetExecuteSession")) {
                if (!bVerificationMode) {
                    // A session runs only when its scope has at least one entry. Otherwise it is
                    // dropped without being counted.
                    if (ruleSetExecuteSession != null && ruleSetExecuteSessionScope != null &&
                            ruleSetExecuteSessionScope.size() > 0) {
                        ruleSetExecuteSession.setScope(ruleSetExecuteSessionScope);
                        try {
                            ruleService.executeRuleset(ruleSetExecuteSession);
                        } catch (Exception e) {
                            printException("", e, mode);
                        }
                        showProcessing(++ruleSetExecuteSessionRequests, 10);
                    }
                    ruleSetExecuteSessionScope = null;
                    ruleSetExecuteSession = null;
                }
            } else if (element.equals("registryEntry")) {
                if (bVerificationMode) {
                    /*
                     * Nothing to do.
                     */
                    showProcessing(++registryVerificationRequests, 10);
                }
            } else if (element.equals("objectProfile")) {
                if (!bVerificationMode) {
                    if (objectProfile != null) {
                        if (bObjectProfileValid) {
                            // An existing profile takes the reordered object types, then drops
                            // object types not named in the update. The removal needs profileId
                            // and a non-empty included set.
                            if (objectProfile.getObjectProfileId() != null) {
                                /*
                                 * Apply the reordered Object Types.
                                 */

                                if (changedObjectTypes != null && changedObjectTypes.size() > 0) {
                                    try {
                                        List changedObjectTypesList = new ArrayList(changedObjectTypes.values());
                                        objectProfile.setObjectTypes(changedObjectTypesList);
                                    } catch (Exception ex) {
                                        printException("Problem encountered while updating object type display order", ex, mode);
                                    }
                                }

                                if ((objectProfile != null) &&
                                        (profileId != null) && includedObjectTypesInUpdate != null &&
                                        includedObjectTypesInUpdate.size() > 0) {

                                    List actualObjectTypes = objectProfile.getObjectTypes();
                                    for (int i = 0; i < actualObjectTypes.size(); i++) {
                                        ProfileObjectType actualObjectType =
                                                (ProfileObjectType) actualObjectTypes.get(i);
                                        ProfileObjectTypeId actualObjectTypeId =
                                                actualObjectType.getObjectTypeId();

                                        if (actualObjectTypeId != null) {
                                            if (!includedObjectTypesInUpdate.contains(actualObjectTypeId)) {
                                                objectProfile.removeObjectType(actualObjectType.getContentTypeId());
                                            }
                                        }
                                    }
                                }

                                try {
                                    adminService.updateObjectProfile(objectProfile);
                                    objectProfileObjectsUpdated++;
                                } catch (Exception e) {
                                    printException("", e, mode);
                                }
                            } else {
                                try {
                                    adminService.createObjectProfile(objectProfile);
                                    objectProfileObjectsCreated++;
                                } catch (Exception e) {
                                    printException("", e, mode);
                                }
                            }

                            // These fields are cleared only after a valid profile. An invalid one
                            // leaves them to be reset on the next profile.
                            profileId = null;
                            changedObjectTypes = null;
                            includedObjectTypesInUpdate = null;
                        } else {
                            System.out.println("Object Profile (" +
                                    (objectProfile.getName() != null ? objectProfile.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            objectProfileObjectsSkipped++;
                        }
                    }
                    showProcessing(++objectProfileObjects, 10);
                    objectProfile = null;
                } else {
                    // Verification reports object types stored on the profile but missing from the
                    // XML.
                    objectTypesRemovedFromObjectProfile();
                    objectProfile = null;
                    objectTypesInObjectProfile = null;
                    showProcessing(++objectProfileVerificationRequests, 10);
                }
            } else if (element.equals("includedObjectType")) {
                if (!bVerificationMode) {
                    if (objectProfile != null && includedObjectType != null) {
                        /*
                         * Remove the fields that are not part of the update.
                         */
                        if (includedObjectType != null && objectTypeId != null &&
                                fieldIdsInUpdate != null && fieldIdsInUpdate.size() > 0) {
                            List actualFields = includedObjectType.getFields();
                            for (int i = 0; i < actualFields.size(); i++) {
                                PropertyTypeField actualField = (PropertyTypeField) actualFields.get(i);
                                ProfileFieldId actualFieldId = actualField.getFieldId();
                                if (actualFieldId != null) {
                                    if (!fieldIdsInUpdate.contains(actualField.getPropertyTypeId())) {
                                        includedObjectType.removeField(actualFieldId);
                                    }
                                }
                            }
                        }

                        /*
                         * View gathering code.
                         */

                        if (tmIncludedObjectTypeFieldViewsMap != null) {
                            // Update 'Display Order' of included Fields in the Views.

                            if (modifiedDetailViewFieldOrders != null &&
                                    modifiedDetailViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Detail", modifiedDetailViewFieldOrders);
                            }
                            if (modifiedListViewFieldOrders != null &&
                                    modifiedListViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("List", modifiedListViewFieldOrders);
                            }
                            if (modifiedFilteredListViewFieldOrders != null &&
                                    modifiedFilteredListViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Filtered List",
                                        modifiedFilteredListViewFieldOrders);
                            }
                            if (modifiedFolderViewFieldOrders != null &&
                                    modifiedFolderViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Folder", modifiedFolderViewFieldOrders);
                            }
                            if (modifiedHomePageViewFieldOrders != null &&
                                    modifiedHomePageViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Home Page",
                                        modifiedHomePageViewFieldOrders);
                            }
                            if (modifiedContextViewOrders != null &&
                                    modifiedContextViewOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("context", modifiedContextViewOrders);
                            }

                            /*
                             * Remove the Included Fields that have no
                             * corresponding Properties in the XML file or
                             * remove OP Core deleted properties from the View.
                             */
                            removeFieldsFromView();

                            removeViewsFromObjectType();

                            List<FieldView> fieldViews = new ArrayList<>();
                            // Each gathered view is set on the object type. Only views that
                            // already have an object id are saved directly here.
                            Iterator it = (tmIncludedObjectTypeFieldViewsMap.values()).iterator();
                            while (it.hasNext()) {
                                FieldView fieldView = (FieldView) it.next();
                                if (fieldView != null) {
                                    /*
                                     * Reconfirm.
                                     */
                                    includedObjectType.setView(fieldView);

                                    if (fieldView.getObjectId() != null) {
                                        fieldViews.add(fieldView);
                                    }
                                }
                            }

                            // A ProfileNotFoundException causes the object type to be saved on the
                            // profile first, and the views are then saved once more. A second
                            // failure falls through to the outer handler.
                            try {
                                if (!fieldViews.isEmpty()) {
                                    updateObjectProfileViews(fieldViews);
                                }
                            } catch (ProfileNotFoundException e) {
                                // Update the object profile object type first, then retry the views.
                                adminService.updateObjectProfileObjectType(objectProfile.getObjectProfileId(), includedObjectType);
                                updateObjectProfileViews(fieldViews);
                            }
                        }

                        if (includedObjectTypeOverview != null) {
                            includedObjectType.setView(includedObjectTypeOverview);
                        }

                        if (homePageView != null) {
                            includedObjectType.setView(homePageView);
                        }

                        /*
                         * Do not add the Object Type to the Object Profile if
                         * it is only being reordered.
                         */
                        if (!(objectTypeId != null && changedObjectTypes != null && changedObjectTypes
                                .containsKey(objectTypeId))) {
                            objectProfile.setObjectType(includedObjectType);
                        }
                        includedObjectType = null;
                    }
                    objectTypeId = null;
                    modifiedDetailViewFieldOrders = null;
                    modifiedListViewFieldOrders = null;
                    modifiedFilteredListViewFieldOrders = null;
                    modifiedHomePageViewFieldOrders = null;
                    modifiedFolderViewFieldOrders = null;
                    fieldIdsInUpdate = null;
                    fieldsInViewForUpdateMap = null;
                    nameFieldPropertyId = null;
                    modifiedContextViewOrders = null;
                } else {
                    // Verification reports fields and views that the XML left out of this object
                    // type.
                    fieldsRemovedFromTheObjectType();
                    fieldsRemovedFromView();
                    removeViewsFromObjectType();
                    includedObjectType = null;
                }
            } else if (element.equals("overview")) {
                if (!bVerificationMode) {
                    if (includedObjectType != null && includedObjectTypeOverview != null &&
                            objectTypeReferenceIds != null) {
                        // An existing overview has its old references replaced by the ones from
                        // the XML. A new overview only gains the XML references.
                        if (includedObjectTypeOverviewId != null) {
                            /*
                             * Replace the old object type overview references
                             * with the references from the XML.
                             */
                            List existingRefIds = includedObjectTypeOverview.getContentTypes();
                            includedObjectTypeOverview.removeContentTypes(existingRefIds);
                        }
                        includedObjectTypeOverview.addContentTypes(objectTypeReferenceIds);
                    }
                } else {
                    verifyObjectTypeReferencesNotProvided(includedObjectTypeOverview,
                            objectTypeReferenceIds);
                    objectTypeReferenceIds = null;
                    includedObjectTypeOverview = null;
                }
            } else if (element.equals("objectTypeReference")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("filteredListView")) {
                if (!bVerificationMode) {
                    // Query definitions associated with the view but missing from the XML are
                    // disassociated. Each failure is printed, and the loop continues with the
                    // rest.
                    List removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        int removedAssociationsSize = removedAssociations.size();
                        for (int i = 0; i < removedAssociationsSize; i++) {
                            QueryDefinition queryDefinition = (QueryDefinition) removedAssociations
                                    .get(i);
                            QueryDefinitionId queryDefnId = queryDefinition.getQueryDefinitionId();
                            ProfileViewId profileViewId = filteredListView.getViewId();
                            try {
                                searchService.disassociateQueryDefinitionFromProfileView(queryDefnId,
                                        profileViewId);
                            } catch (Exception e) {
                                printException("Problem encountered while disassociating query" +
                                        " definition from profile view.", e, mode);
                            }
                        }
                    }
                } else {
                    // Verification reports the same removed associations instead of changing them.
                    List removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        int removedAssociationsSize = removedAssociations.size();
                        for (int i = 0; i < removedAssociationsSize; i++) {
                            QueryDefinition queryDefinition = (QueryDefinition) removedAssociations
                                    .get(i);
                            verificationErrorRemoved("Associated Query Definition",
                                    queryDefinition.getName());
                        }
                    }
                }
                filteredListView = null;
                existingQueryDefinitionList = null;
            } else if (element.equals("homePageView")) {
                if (!bVerificationMode) {
                    List<QueryDefinition> removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        for (QueryDefinition queryDefinition : removedAssociations) {
                            QueryDefinitionId queryDefnId = queryDefinition.getQueryDefinitionId();
                            ProfileViewId profileViewId = homePageView.getViewId();
                            try {
                                searchService.disassociateQueryDefinitionFromProfileView(queryDefnId,
                                        profileViewId);
                            } catch (Exception e) {
                                printException("Problem encountered while disassociating query" +
                                        " definition from profile view.", e, mode);
                            }
                        }
                    }
                } else {
                    List<QueryDefinition> removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        for (QueryDefinition queryDefinition : removedAssociations) {
                            verificationErrorRemoved("Associated Query Definition",
                                    queryDefinition.getName());
                        }
                    }
                }
                homePageView = null;
                existingQueryDefinitionList = null;
            } else if (element.equals("includedFieldGroup")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("includedField")) {
                if (!bVerificationMode) {
                    if (includedObjectType != null && includedField != null) {
                        includedObjectType.setField(includedField);
                        includedField = null;
                    }
                } else {
                    includedField = null;
                }
            } else if (element.equals("displayType")) {
                // The display type is rebuilt with the same class and span-columns flag. Every
                // other setting comes from displayTypeProperties.
                if (!bVerificationMode && includedField != null && displayTypeId != null) {
                    try {
                        String className = ((Object) includedFieldDisplayType).getClass().getName();
                        boolean spanColumns = includedFieldDisplayType.getSpanColumns();
                        includedFieldDisplayType = DisplayTypeHelper.constructDisplayType(displayTypeId,
                                new Date(), className, displayTypeProperties);
                        includedFieldDisplayType.setSpanColumns(spanColumns);
                        includedField.setDisplayType(includedFieldDisplayType);
                    } catch (Exception ex) {
                        printException("DisplayType" + displayTypeProperty +
                                "was not updated", ex, mode);
                    }
                }
                includedFieldDisplayType = null;
                displayTypeName = null;
                displayTypeId = null;
                // A fresh map, not null, is left for the next displayType, because
                // displayTypeProperty end tags put entries into it directly.
                displayTypeProperties = new HashMap<>();
            } else if (element.equals("displayTypeProperty")) {
                // For minimumAccess, the numeric field replaces whatever text the XML gave.
                if ("minimumAccess".equals(displayTypeProperty))
                    displayTypePropertyValue = Integer.toString(minimumAccess);
                if (!bVerificationMode) {
                    if (displayTypePropertyValue != null)
                        displayTypeProperties.put(displayTypeProperty, displayTypePropertyValue);
                } else if (isNameValid(displayTypePropertyValue) && propertyBelongsToDisplayType) {
                    String actualPropertyValue = getPropertyValue(displayTypeProperty,
                            includedFieldDisplayType);
                    if (actualPropertyValue != null &&
                            !actualPropertyValue.trim().equals(displayTypePropertyValue.trim())) {
                        verificationErrorForElement("displayTypePropertyValue",
                                displayTypePropertyValue, actualPropertyValue,
                                "Display Type Property", displayTypeProperty);
                    }
                }
                minimumAccess = 0;
                displayTypeProperty = null;
                displayTypePropertyValue = null;
            } else if (element.equals("locale")) {
                if (!bVerificationMode) {
                    if (locale != null) {
                        // Locale create or update is followed by an enable or disable call, but
                        // only when the stored state differs from the XML.
                        if (bLocaleValid) {
                            OpenpagesLocale storedLocale = null;
                            if (locale.getLocaleId() != null) {
                                try {
                                    storedLocale = i18nService.updateLocale(locale);
                                    localeObjectsUpdated++;
                                } catch (Exception e) {
                                    storedLocale = null;
                                    printException("", e, mode);
                                }
                            } else {
                                try {
                                    storedLocale = i18nService.createLocale(locale);
                                    localeObjectsCreated++;
                                } catch (Exception e) {
                                    storedLocale = null;
                                    printException("", e, mode);
                                }
                            }
                            if (storedLocale != null && bLocaleEnabled != storedLocale.getIsEnabled()) {
                                try {
                                    if (bLocaleEnabled)
                                        i18nService.enableLocale(storedLocale.getLocaleId());
                                    else
                                        i18nService.disableLocale(storedLocale.getLocaleId());
                                } catch (Exception e) {
                                    printException("", e, mode);
                                }
                            }
                        } else {
                            System.out.println("Locale (" +
                                    (locale.getName() != null ? locale.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            localeObjectsSkipped++;
                        }
                    }
                    showProcessing(++localeObjects, 10);
                    locale = null;
                }
            } else if (element.equals("applicationStringKey")) {
                if (!bVerificationMode) {
                    if (applicationStringKey != null) {
                        if (bApplicationStringKeyValid) {
                            // Keys are collected here and saved in one batch when
                            // applicationStringKeys closes.
                            if (applicationStringKeyList == null)
                                applicationStringKeyList = new ArrayList();
                            applicationStringKeyList.add(applicationStringKey);
                            if (applicationStringKey.getKeyId() != null)
                                applicationStringKeyObjectsUpdated++;
                            else
                                applicationStringKeyObjectsCreated++;
                        } else {
                            System.out.println("Application String Key (" +
                                    (applicationStringKey.getName() != null ? applicationStringKey.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            applicationStringKeyObjectsSkipped++;
                        }
                    }
                    // String keys report progress every 250 elements rather than every 10.
                    showProcessing(++applicationStringKeyObjects, 250);
                    applicationStringKey = null;
                } else {
                    if (applicationStringKey != null) {
                        if (applicationStringKeyList == null)
                            applicationStringKeyList = new ArrayList();
                        applicationStringKeyList.add(applicationStringKey);
                    }
                    showProcessing(++applicationStringKeysVerificationRequests, 10);
                    applicationStringKey = null;
                }
            } else if (element.equals("localeStrings")) {
                if (!bVerificationMode) {
                    // Strings are saved per localeStrings block in three separate calls. A failure
                    // in one list does not stop the other two.
                    if (localeContext != null) {
                        if (applicationStringList != null && applicationStringList.size() > 0) {
                            try {
                                i18nService.updateStrings(applicationStringList);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                        if (errorStringList != null && errorStringList.size() > 0) {
                            try {
                                i18nService.updateStrings(errorStringList);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                        if (objectStringList != null && objectStringList.size() > 0) {
                            try {
                                i18nService.updateStrings(objectStringList);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                        applicationStringList = null;
                        errorStringList = null;
                        objectStringList = null;
                        localeContext = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        applicationStringList = null;
                        errorStringList = null;
                        objectStringList = null;
                        localeContext = null;
                        sorter = null;
                    }
                }
            } else if (element.equals("applicationString")) {
                if (!bVerificationMode) {
                    // A string is collected and counted only inside a localeStrings block. Outside
                    // one it is ignored.
                    if (localeContext != null) {
                        if (applicationString != null) {
                            if (bApplicationStringValid) {
                                if (applicationStringList == null)
                                    applicationStringList = new ArrayList();
                                applicationStringList.add(applicationString);
                                if (applicationString.getTranslationId() != null)
                                    applicationStringObjectsUpdated++;
                                else
                                    applicationStringObjectsCreated++;
                            } else {
                                System.out.println("Application String (" +
                                        (applicationString.getKey() != null ? applicationString.getKey() : "") +
                                        ") will not be loaded due to the above validation issues.");
                                applicationStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++applicationStringObjects, 250);
                        applicationString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (applicationString != null) {
                            if (applicationStringList == null)
                                applicationStringList = new ArrayList();
                            applicationStringList.add(applicationString);
                        }
                        showProcessing(++applicationStringVerificationRequests, 10);
                        applicationString = null;
                    }
                }
            } else if (element.equals("errorString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (errorString != null) {
                            if (bErrorStringValid) {
                                if (errorStringList == null)
                                    errorStringList = new ArrayList();
                                errorStringList.add(errorString);
                                if (errorString.getTranslationId() != null)
                                    errorStringObjectsUpdated++;
                                else
                                    errorStringObjectsCreated++;
                            } else {
                                System.out.println("Error String will not be loaded due to" +
                                        " the above validation issues.");
                                errorStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++errorStringObjects, 10);
                        errorString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (errorString != null) {
                            if (errorStringList == null)
                                errorStringList = new ArrayList();
                            errorStringList.add(errorString);
                        }
                        showProcessing(++errorStringVerificationRequests, 10);
                        errorString = null;
                    }
                }
            } else if (element.equals("objectTypeString")) {
                // Object type, field, enum value, view and section strings all go into
                // objectStringList and share the object string counters.
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("fieldString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("enumValueString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("viewString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("sectionString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("targetFolder")) {
                if (!bVerificationMode) {
                    targetFolderResourceId = null;
                }
            } else if (element.equals("sourceResourceSet")) {
                if (!bVerificationMode) {
                    sourceResourceSetId = null;
                    includeContentTypeIds = null;
                }
            } else if (element.equals("includeContentType")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("sourceResource")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("renameResource")) {
                if (!bVerificationMode) {

                }
            }
        } catch (Exception e) {
            // An exception ends handling of this element only, and parsing continues. In
            // validation mode it is not reported here.
            if (!bValidationMode) {
                loaderException("", e);
            }
        }
    }
    
}
