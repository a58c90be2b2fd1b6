/*
 * Builds a TeamMate "TmData" XML export from an ordered set of test contexts, using JDOM, and
 * returns it as a string. serializeTestContextsToXML walks the contexts in order. Each context
 * adds a FOLDER for its entity, an AREA for its subprocess or process, and a STEP for its test,
 * and a folder or area is reused only while consecutive contexts share it. The STEP's children
 * come from configured property mappings. When attachments are included, each context's documents
 * become numbered LINK elements and are gathered into a map of work papers, which is later written
 * as WORK_PAPER entries and referenced from step HTML by link id. Callers set the test contexts,
 * and optionally the author and description, before serializing.
 */
package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.Version;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class TeamMateXMLDOMWriter {
    private static final Log log;
    /**
     * Content type ids are shared by all instances. Only the request-taking constructor fills
     * them, and it looks each one up only while it is still null.
     */
    private static ContentTypeId entityObjectTypeId;
    private static ContentTypeId processObjectTypeId;
    private static ContentTypeId subProcessObjectTypeId;
    private static ContentTypeId controlObjectiveObjectTypeId;
    private static ContentTypeId controlObjectTypeId;
    private static ContentTypeId riskObjectTypeId;
    private static ContentTypeId testObjectTypeId;
    private HttpServletRequest request;
    /**
     * The iteration order of this set decides when folders and areas are reused, because reuse
     * compares each context only with the one just before it.
     */
    private SortedSet testContexts;
    /**
     * Maps a document ResourceId to its TempWorkPaper. Each serialization replaces the map, and
     * buildHyperLink, addWorkPapers and getWorkPapers read it.
     */
    private HashMap _workPapers;
    private String exportDescription;
    private String exportAuthor;
    /**
     * Incremented before each LINK is written, so link ids start at 1 and keep rising across calls
     * on the same instance.
     */
    private int linkCounter;
    private boolean includeAttachments;

    static {
        log = LoggerFactory.getLogger();
        entityObjectTypeId = null;
        processObjectTypeId = null;
        subProcessObjectTypeId = null;
        controlObjectiveObjectTypeId = null;
        controlObjectTypeId = null;
        riskObjectTypeId = null;
        testObjectTypeId = null;
    }

    public TeamMateXMLDOMWriter() {
    }

    /**
     * Besides storing the request for later lookups, resolves any content type ids that are still
     * null. A failure is logged and rethrown unchanged.
     */
    public TeamMateXMLDOMWriter(boolean includeAttachments, HttpServletRequest request) throws Exception {
        this.request = request;
        this.linkCounter = 0;
        this.includeAttachments = includeAttachments;
        try {
            if (entityObjectTypeId == null) {
                entityObjectTypeId = SOXConfiguration.getObjectTypeId("SOXBusEntity", request);
            }
            if (processObjectTypeId == null) {
                processObjectTypeId = SOXConfiguration.getObjectTypeId("SOXProcess", request);
            }
            if (subProcessObjectTypeId == null) {
                subProcessObjectTypeId = SOXConfiguration.getObjectTypeId("SOXSubprocess", request);
            }
            if (controlObjectiveObjectTypeId == null) {
                controlObjectiveObjectTypeId = SOXConfiguration.getObjectTypeId("SOXControlObjective", request);
            }
            if (controlObjectTypeId == null) {
                controlObjectTypeId = SOXConfiguration.getObjectTypeId("SOXControl", request);
            }
            if (riskObjectTypeId == null) {
                riskObjectTypeId = SOXConfiguration.getObjectTypeId("SOXRisk", request);
            }
            if (testObjectTypeId == null) {
                testObjectTypeId = SOXConfiguration.getObjectTypeId("SOXTest", request);
            }
        } catch (Exception e) {
            // Logs the exception before rethrowing it so the failure also shows up in this class's
            // log.
            String errorMessage = TeamMateUtil.assembleMessageOneArg("The following exception occurred:  \"{0}\"", e);
            log.error(errorMessage);
            throw e;
        }
    }

    /**
     * Returns a single fixed user name, so the TEAM element always holds exactly one USER.
     */
    private List getUsers() {
        ArrayList ret = new ArrayList();
        ret.add("SOXAdmin");
        return ret;
    }

    /**
     * Adds the PROJECT element with its INFO and TEAM children first. serializeTestContextsToXML
     * appends the remaining sections later, so they always follow TEAM.
     */
    private Element addProject(Element root) {
        Element project = new Element("PROJECT");
        root.addContent(project);
        project.setAttribute("ID", "1");
        project.setAttribute("Type", TeamMateConstants.TM_ATTRIBUTE_TYPE_VALUE);
        project.setAttribute("Version", "6.0");
        addInfo(project);
        addTeam(project);
        return project;
    }

    private Element addInfo(Element project) {
        Element info = new Element("INFO");
        project.addContent(info);
        // These three values are fixed literal texts and are not read from any entity in the
        // contexts.
        info.addContent(new Element("NAME").setText("OpenPages Entity Name"));
        info.addContent(new Element("CODE").setText("OpenPages Entity Code"));
        info.addContent(new Element("PARENT").setText("OpenPages Entity Division"));
        return info;
    }

    private Element addTeam(Element project) {
        Element team = new Element("TEAM");
        project.addContent(team);
        Iterator users = getUsers().iterator();
        while (users.hasNext()) {
            Object teamUser = users.next();
            addUser(team, teamUser);
        }
        return team;
    }

    /**
     * Every user gets the same export admin ID. That ID matches the ASSIGN ID that addStep writes,
     * and the user name fills both FIRSTNAME and LASTNAME.
     */
    private Element addUser(Element team, Object teamUser) {
        Element user = new Element("USER");
        user.setAttribute("ID", TeamMateConstants.EXPORT_ADMIN_ID);
        String userName = (String) teamUser;
        team.addContent(user);
        user.addContent(new Element("INITIALS").setText("SOX"));
        user.addContent(new Element("FIRSTNAME").setText(userName));
        user.addContent(new Element("LASTNAME").setText(userName));
        user.addContent(new Element("ROLE").setText(TeamMateConstants.EXPORT_ADMIN_ROLE));
        user.addContent(new Element("ROLE_LEVEL").setText(TeamMateConstants.EXPORT_ADMIN_ROLE_LEVEL));
        return user;
    }

    /**
     * The Date attribute uses Date.toString, which is in the JVM's default time zone. Description
     * and Author are written only when StringUtil.isGood accepts them.
     */
    private void setHeader(Element root) {
        root.setAttribute("Version", "3.0");
        root.setAttribute("Date", new Date().toString());
        root.setAttribute("Format", TeamMateConstants.EXPORT_TM_DATA_FORMAT);
        if (StringUtil.isGood(this.exportDescription)) {
            root.setAttribute("Description", this.exportDescription);
        }
        if (StringUtil.isGood(this.exportAuthor)) {
            root.setAttribute("Author", this.exportAuthor);
        }
    }

    /**
     * Each context must contain an entity, a subprocess or process, and a test, or an
     * IllegalStateException stops the export. Any exception is logged and rethrown.
     */
    public String serializeTestContextsToXML() throws Exception {
        try {
            Document doc = new Document(new Element("TmData"));
            Element root = doc.getRootElement();
            setHeader(root);
            Element project = addProject(root);
            Element areasElement = new Element("AREAS");
            Element folder = null;
            Element area = null;
            // Hold the folder and area that the previous context used, so adjacent contexts can be
            // compared for reuse.
            Element lastFolder = null;
            Element lastArea = null;
            Element workPapersElement = new Element("WORK_PAPERS");
            Element linksElement = new Element("LINKS");
            // Holds the current context's WORK_PAPERS reference list, or null when it has no newly
            // seen documents. It is refreshed only when attachments are included.
            Element folderLinksElement = null;
            // A fresh map is built on every call, so work papers from an earlier export are not
            // carried over.
            this._workPapers = new HashMap();
            Iterator contextItr = this.testContexts.iterator();
            while (contextItr.hasNext()) {
                TestContext tctx = (TestContext) contextItr.next();
                ResourceNode entityNode = TeamMateUtil.findFirstInstanceOf(entityObjectTypeId, tctx);
                if (entityNode == null) {
                    throw new IllegalStateException("Missing leaf level entity from test context");
                }
                String folderUNID = null;
                // A folder is reused only when it matches the previous context's entity. For
                // entities A, A, B, A the output holds folders A, B, A, with the third and first A
                // folders separate.
                if (lastFolder != null) {
                    folderUNID = lastFolder.getAttributeValue("UNID");
                }
                if (folderUNID == null || !entityNode.getResourceId().toString().equals(folderUNID)) {
                    folder = addFolder(areasElement, entityNode);
                    log.debug("Created new folder element:  " + entityNode.getResource().getName());
                } else {
                    folder = lastFolder;
                }
                ResourceNode areaNode = TeamMateUtil.findFirstInstanceOf(subProcessObjectTypeId, tctx);
                // The subprocess is preferred as the area, and the process is used only when the
                // context has no subprocess.
                if (areaNode == null && (areaNode = TeamMateUtil.findFirstInstanceOf(processObjectTypeId, tctx)) == null) {
                    throw new IllegalStateException("Missing leaf level process/subprocess from test context");
                }
                if (this.includeAttachments) {
                    // Only documents not already in _workPapers before this context are listed in
                    // the folder links. The putAll runs before addStep, so buildHyperLink can find
                    // this context's link ids while the step is built.
                    HashMap links = addLinks(linksElement, tctx);
                    List folderLinks = new ArrayList();
                    Set ks = links.keySet();
                    Iterator iter = ks.iterator();
                    while (iter.hasNext()) {
                        ResourceId resourceId = (ResourceId) iter.next();
                        Object tmpWP = this._workPapers.get(resourceId);
                        if (tmpWP == null) {
                            folderLinks.add(resourceId);
                        }
                    }
                    // Returns null when all of this context's documents were seen earlier, and
                    // then no reference list is added to the area.
                    folderLinksElement = addFolderLinks(folderLinks);
                    this._workPapers.putAll(links);
                }
                String areaUNID = null;
                if (lastArea != null) {
                    areaUNID = lastArea.getAttributeValue("UNID");
                }
                // The same adjacency rule applies to areas. An area is reused only when the folder
                // is also the previous one, so each entity gets its own area.
                if (areaUNID == null || folder != lastFolder || !areaNode.getResourceId().toString().equals(areaUNID)) {
                    area = addArea(folder, areaNode);
                    log.debug("Created new area element:  " + areaNode.getResource().getName());
                } else {
                    area = lastArea;
                }
                // The test node is only checked for here. addStep itself reads the first entry of
                // the context as the test node.
                ResourceNode stepNode = TeamMateUtil.findFirstInstanceOf(testObjectTypeId, tctx);
                if (stepNode == null) {
                    throw new IllegalStateException("Missing test from test context");
                }
                addStep(area, tctx);
                log.debug("Created new step element:  " + stepNode.getResource().getName());
                // The reference list is appended to the area after the STEP, so it follows the
                // step it belongs to.
                if (this.includeAttachments && folderLinksElement != null) {
                    area.addContent(folderLinksElement);
                }
                // Updated after the step is written so the next context compares against this
                // context's elements.
                lastFolder = folder;
                lastArea = area;
            }
            // Work papers are written only after the loop, once _workPapers holds every document.
            // With attachments the project order is WORK_PAPERS, AREAS, then LINKS.
            if (this.includeAttachments) {
                addWorkPapers(workPapersElement);
                project.addContent(workPapersElement);
                project.addContent(areasElement);
                project.addContent(linksElement);
            } else {
                project.addContent(areasElement);
            }
            // Passing false keeps the XML declaration at the start of the output.
            return documentToString(doc, false);
        } catch (Exception e) {
            String errorMessage = TeamMateUtil.assembleMessageOneArg("The following exception occurred:  \"{0}\"", e);
            log.error(errorMessage);
            throw e;
        }
    }

    /**
     * The UNID is the entity's resource id string, which is the value the folder reuse check
     * compares. The title is the resource name without its extension.
     */
    private Element addFolder(Element areasElement, ResourceNode entityNode) {
        Element folder = new Element("FOLDER");
        folder.setAttribute("UNID", entityNode.getResourceId().toString());
        Element title = new Element("TITLE").setText(StringUtil.removeExtension(entityNode.getResource().getName()));
        folder.addContent(title);
        areasElement.addContent(folder);
        return folder;
    }

    /**
     * Works like addFolder, and the UNID set here is what the area reuse check compares.
     */
    private Element addArea(Element folderElement, ResourceNode processNode) {
        Element area = new Element("AREA");
        area.setAttribute("UNID", processNode.getResourceId().toString());
        Element title = new Element("TITLE").setText(StringUtil.removeExtension(processNode.getResource().getName()));
        area.addContent(title);
        folderElement.addContent(area);
        return area;
    }

    /**
     * TITLE and TYPE both receive the test name without extension. The mapped child elements
     * follow in the order generateStepChildElements returns them.
     */
    private Element addStep(Element area, TestContext tctx) throws Exception {
        ResourceNode testNode = (ResourceNode) tctx.get(0);
        Resource testResource = testNode.getResource();
        Element step = new Element("STEP");
        step.setAttribute("UNID", testNode.getResourceId().toString());
        Element title = new Element("TITLE").setText(StringUtil.removeExtension(testResource.getName()));
        step.addContent(title);
        Element type = new Element("TYPE").setText(StringUtil.removeExtension(testResource.getName()));
        step.addContent(type);
        Element assign = new Element("ASSIGN");
        assign.setAttribute(new Attribute("ID", TeamMateConstants.EXPORT_ADMIN_ID));
        step.addContent(assign);
        List stepsChildren = generateStepChildElements(tctx);
        int listSize = stepsChildren.size();
        for (int i = 0; i < listSize; i++) {
            Element childElement = (Element) stepsChildren.get(i);
            step.addContent(childElement);
        }
        area.addContent(step);
        return step;
    }

    /**
     * Returns null for an empty list rather than an empty WORK_PAPERS element, and callers check
     * for null.
     */
    private Element addFolderLinks(List workPaperIds) {
        if (workPaperIds.size() == 0) {
            return null;
        }
        Element wpsElement = new Element("WORK_PAPERS");
        for (int i = 0; i < workPaperIds.size(); i++) {
            ResourceId id = (ResourceId) workPaperIds.get(i);
            Element wpElement = new Element("WORK_PAPER");
            wpElement.setAttribute("UNID", id.toString());
            wpsElement.addContent(wpElement);
        }
        return wpsElement;
    }

    /**
     * Writes one LINK per document or external document in the context, from the step's test id to
     * the document's id. It returns this context's work papers keyed by resource id. For two
     * contexts with two documents each, the LINK ids are 1 and 2, then 3 and 4.
     */
    private HashMap addLinks(Element linksElement, TestContext tctx) throws Exception {
        ContentTypeId documentContentTypeId = SOXConfiguration.getObjectTypeId("SOXDocument", this.request);
        List documents = TeamMateUtil.findAllInstancesOf(documentContentTypeId, tctx);
        // Adds the external documents to the list returned by findAllInstancesOf, so that list
        // must accept additions.
        documents.addAll(TeamMateUtil.findAllInstancesOf(SOXConfiguration.getObjectTypeId("SOXExternalDocument", this.request), tctx));
        Iterator docIterator = documents.iterator();
        HashMap workPapers = new HashMap();
        while (docIterator.hasNext()) {
            this.linkCounter++;
            ResourceNode doc = (ResourceNode) docIterator.next();
            Resource docResource = doc.getResource();
            // A document that appears twice in one context keeps one TempWorkPaper. The second
            // addLink for the same test id replaces the first, so the later link id is the one
            // kept.
            TempWorkPaper tmpWP = (TempWorkPaper) workPapers.get(docResource.getResourceId());
            if (tmpWP == null) {
                tmpWP = new TempWorkPaper(docResource);
            }
            tmpWP.addLink(tctx.getTestId(), new Integer(this.linkCounter));
            workPapers.put(docResource.getResourceId(), tmpWP);
            Element link = new Element("LINK");
            link.setAttribute("ID", Integer.toString(this.linkCounter));
            Element source = new Element("SOURCE");
            link.addContent(source);
            Element label = new Element("LABEL").setText(docResource.getName());
            source.addContent(label);
            Element objectType = new Element("OBJECTTYPE").setText(TeamMateConstants.TM_OBJECT_TYPE_STEP);
            source.addContent(objectType);
            Element objectUNID = new Element("OBJECTUNID").setText(tctx.getTestId().toString());
            source.addContent(objectUNID);
            Element target = new Element("TARGET");
            link.addContent(target);
            Element targetObjectType = new Element("OBJECTTYPE").setText(TeamMateConstants.TM_OBJECT_TYPE_WP);
            target.addContent(targetObjectType);
            Element targetObjectUNID = new Element("OBJECTUNID").setText(docResource.getResourceId().toString());
            target.addContent(targetObjectUNID);
            linksElement.addContent(link);
        }
        return workPapers;
    }

    /**
     * Writes one WORK_PAPER per collected document. Attachment names are numbered in the HashMap's
     * iteration order, so the third value visited becomes "Attachment2." followed by its file
     * type's extension. The name is also stored on the TempWorkPaper for later readers of
     * getWorkPapers.
     */
    private void addWorkPapers(Element workPapersElement) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Collection tmpWPs = this._workPapers.values();
        Iterator iterator = tmpWPs.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            TempWorkPaper tmp = (TempWorkPaper) iterator.next();
            Resource res = tmp.getResource();
            MetaDataService mdSvc = HttpContext.getMetadataService(this.request);
            FileTypeId typeId = res.getFileTypeId();
            FileType type = mdSvc.getFileType(typeId);
            String attachmentName = "Attachment" + i + "." + type.getFileExtension();
            tmp.setTempName(attachmentName);
            Element workPaper = new Element("WORK_PAPER");
            workPaper.setAttribute("UNID", res.getResourceId().toString());
            Element file = new Element("FILE").setText(attachmentName);
            workPaper.addContent(file);
            Element title = new Element("TITLE").setText(res.getName());
            workPaper.addContent(title);
            // The bundle type is looked up for each work paper. A missing bundle aborts the
            // export, but only when at least one work paper exists.
            BundleType docBundle = mdSvc.getBundleType("SOXDocumentTeammate");
            if (docBundle == null) {
                throw new TeamMateException("Teammate attachment bundle has not been loaded.");
            }
            Version current = res.getLatestVersion();
            // GUID, LMD and CODE are written only when the latest version has the bundle and the
            // property holds a non-null value.
            if (current != null) {
                Bundle bundle = current.getBundle(docBundle.getBundleTypeId());
                if (bundle != null) {
                    Property guidProperty = bundle.getProperty("TeamMate ID");
                    if (guidProperty != null && guidProperty.getValue() != null) {
                        workPaper.setAttribute("GUID", guidProperty.getValue().toString());
                    }
                    Property timestampProperty = bundle.getProperty("TeamMate Timestamp");
                    if (timestampProperty != null && timestampProperty.getValue() != null) {
                        Element LMD = new Element("LMD").setText(timestampProperty.getValue().toString());
                        workPaper.addContent(LMD);
                    }
                    Property codeProperty = bundle.getProperty("TeamMate Code");
                    if (codeProperty != null && codeProperty.getValue() != null) {
                        Element Code = new Element("CODE").setText(codeProperty.getValue().toString());
                        workPaper.addContent(Code);
                    }
                }
            }
            // The pattern has no zone, so the modified date is written in the JVM's default time
            // zone.
            Element exLMD = new Element("EXTERNAL_LMD").setText(formatter.format(res.getModifiedDate()));
            workPaper.addContent(exLMD);
            workPapersElement.addContent(workPaper);
            i++;
        }
    }

    /**
     * For each element name, in the order of TM_STEP_ELEMENT_CHILDREN, builds that element from
     * its configured property paths. A name with no mapping produces no element.
     */
    private List generateStepChildElements(TestContext tctx) throws Exception {
        List stepsChildren = new ArrayList();
        String[] elementNames = TeamMateConstants.TM_STEP_ELEMENT_CHILDREN;
        int length = elementNames.length;
        for (int i = 0; i < length; i++) {
            String elemName = elementNames[i];
            List propMapping = TeamMateConfiguration.getExportTestElementMapping(elemName, this.request);
            if (propMapping != null && propMapping.size() != 0) {
                ArrayList content = new ArrayList();
                Element element = new Element(elemName);
                // Multi-property elements are marked as HTML. Their content is the "<HTML>" text,
                // one run per group of paths, then "</HTML>", and with attachments HYPERLINK
                // elements sit between the text pieces.
                if (isMultiPropElement(elemName)) {
                    element.setAttribute(new Attribute("Format", "html"));
                    String currentPrefix = null;
                    List currentMapping = new ArrayList();
                    content.add("<HTML>");
                    Iterator itr = propMapping.iterator();
                    // group consecutive property paths by their object type prefix
                    while (itr.hasNext()) {
                        String propPath = (String) itr.next();
                        // The prefix is the text before the first dot and names the object type. A
                        // path with no dot makes substring throw.
                        String nextPrefix = propPath.substring(0, propPath.indexOf("."));
                        // Groups only consecutive paths. The sequence SOXControl.a, SOXControl.b,
                        // SOXRisk.c, SOXControl.d becomes three groups: [a, b], [c] and [d].
                        if (currentPrefix == null || nextPrefix.equals(currentPrefix)) {
                            currentPrefix = nextPrefix;
                            currentMapping.add(propPath);
                        } else {
                            content.addAll(assembleProperties(tctx, currentMapping));
                            currentPrefix = nextPrefix;
                            currentMapping.clear();
                            currentMapping.add(propPath);
                        }
                    }
                    // Flushes the last group. propMapping is non-empty here, so this group always
                    // holds at least one path.
                    content.addAll(assembleProperties(tctx, currentMapping));
                    content.add("</HTML>");
                } else {
                    // Single-property elements accept exactly one mapped path and take their value
                    // from the first matching node of that path's type.
                    if (propMapping.size() > 1) {
                        throw new TeamMateException(TeamMateUtil.assembleMessageOneArg("Can only map one property to the \"{0}\" TeamMate XML element.", elemName));
                    }
                    String propertyPath = (String) propMapping.get(0);
                    String typeName = propertyPath.substring(0, propertyPath.indexOf("."));
                    ContentTypeId typeId = SOXConfiguration.getObjectTypeId(typeName, this.request);
                    ResourceNode node = TeamMateUtil.findFirstInstanceOf(typeId, tctx);
                    // A type this test's context does not hold gives the element an empty value.
                    String propVal = node == null ? "" : TeamMateUtil.getPropertyValue(propertyPath, node.getResource(), this.request);
                    content.add(propVal);
                    log.debug("Assigning value '" + propVal + "' to element '" + elemName + "' for resource " + (node == null ? null : node.getResource().getName()));
                }
                element.setContent(content);
                stepsChildren.add(element);
            }
        }
        return stepsChildren;
    }

    /**
     * Formats every node of the group's type with all of the group's paths and joins the nodes
     * with a break, rule, break separator. With attachments, the buffered text is flushed before
     * each hyperlink, so text pieces and HYPERLINK elements alternate in the result.
     */
    private List assembleProperties(TestContext tctx, List mapping) throws Exception {
        List content = new ArrayList();
        StringBuffer htmlBuffer = new StringBuffer();
        String prop = (String) mapping.get(0);
        // The type comes from the first path only. generateStepChildElements guarantees that every
        // path in the group shares this prefix and that the list is non-empty.
        String typeName = prop.substring(0, prop.indexOf("."));
        ContentTypeId typeId = SOXConfiguration.getObjectTypeId(typeName, this.request);
        List nodes = TeamMateUtil.findAllInstancesOf(typeId, tctx);
        Iterator itr = nodes.iterator();
        while (itr.hasNext()) {
            ResourceNode next = (ResourceNode) itr.next();
            String nextStr = TeamMateUtil.formatVersionForExport(next.getResource(), mapping, this.request);
            htmlBuffer.append(nextStr);
            if (this.includeAttachments) {
                List attachments = TeamMateUtil.getAttachmentNodes(next);
                for (int i = 0; i < attachments.size(); i++) {
                    ResourceNode node = (ResourceNode) attachments.get(i);
                    content.add(htmlBuffer.toString());
                    htmlBuffer = new StringBuffer();
                    content.add(buildHyperLink(tctx, node));
                    // The break starts the next text piece, so it appears right after the
                    // hyperlink.
                    htmlBuffer.append("<BR/>");
                }
            }
            // The separator goes only between nodes, never after the last one.
            if (itr.hasNext()) {
                htmlBuffer.append("<BR/><HR/><BR/>");
            }
        }
        // The trailing text is always added, and it is empty when the context has no node of this
        // type.
        content.add(htmlBuffer.toString());
        return content;
    }

    /**
     * Checks by linear search whether the name is listed in TM_STEP_MULTI_PROP_ELEMENT_CHILDREN.
     */
    private boolean isMultiPropElement(String elemName) {
        String[] elementNames = TeamMateConstants.TM_STEP_MULTI_PROP_ELEMENT_CHILDREN;
        int length = elementNames.length;
        for (int i = 0; i < length; i++) {
            if (elementNames[i].equals(elemName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the attachment is not among the collected work papers. Otherwise it uses
     * the link id that was recorded for this context's test.
     */
    private Element buildHyperLink(TestContext tctx, ResourceNode node) throws Exception {
        Resource res = node.getResource();
        TempWorkPaper tmpWP = (TempWorkPaper) this._workPapers.get(res.getResourceId());
        if (tmpWP == null) {
            return null;
        }
        Integer linkId = tmpWP.getLink(tctx.getTestId());
        Element link = new Element("HYPERLINK");
        Element linkIdElement = new Element("LINKID").setText(linkId.toString());
        link.addContent(linkIdElement);
        return link;
    }

    /**
     * Uses the raw format with a two-space indent and trims leading and trailing whitespace from
     * the result.
     */
    private String documentToString(Document doc, boolean omitDeclaration) throws Exception {
        XMLOutputter out = new XMLOutputter(Format.getRawFormat().setOmitDeclaration(omitDeclaration).setIndent("  "));
        StringWriter strWriter = new StringWriter();
        out.output(doc, strWriter);
        String ret = strWriter.toString();
        strWriter.flush();
        return ret.toString().trim();
    }

    public void setExportAuthor(String exportAuthor) {
        this.exportAuthor = exportAuthor;
    }

    public void setExportDescription(String exportDescription) {
        this.exportDescription = exportDescription;
    }

    public void setTestContexts(SortedSet testContexts) {
        this.testContexts = testContexts;
    }

    /**
     * Reflects the most recent serialization. It can be called only after
     * serializeTestContextsToXML has created the map, and temp names are set only when attachments
     * were included.
     */
    Collection getWorkPapers() {
        return this._workPapers.values();
    }

    /**
     * Records a document resource, the attachment file name it is given in the export, and a map
     * from test id to LINK id.
     */
    class TempWorkPaper {
        private String tempName = null;
        private Resource resource = null;
        private HashMap links = null;

        public TempWorkPaper(Resource resource) {
            this.resource = resource;
            this.links = new HashMap();
        }

        public Resource getResource() {
            return this.resource;
        }

        public void setTempName(String tempName) {
            this.tempName = tempName;
        }

        public String getTempName() {
            return this.tempName;
        }

        /**
         * One link is kept per test id, and a later call for the same test replaces the earlier
         * id.
         */
        public void addLink(ResourceId uniqueTestIdentifier, Integer id) {
            this.links.put(uniqueTestIdentifier, id);
        }

        public Integer getLink(ResourceId uniqueTestIdentifier) {
            return (Integer) this.links.get(uniqueTestIdentifier);
        }
    }
}
