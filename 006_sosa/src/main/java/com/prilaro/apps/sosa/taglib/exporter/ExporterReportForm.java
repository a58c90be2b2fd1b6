/*
 * Holds the state that the exporter tags share during a request; each tag looks it up in page
 * scope by its form name. It carries the W3C and DOM4J forms of the converted document, a
 * DOMSource and DOMResult pair, the business entity list, the set of export directories, the
 * folder paths and a status with its message. ConvertAFQToXML fills the documents,
 * CreateBusinessEntityHierarchy records the hierarchy file path, and DeleteLoaderFiles empties the
 * export directories.
 */
package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.dom4j.Document;

public class ExporterReportForm extends AbstractActionForm {
  private Document dom4jDocument;
  private org.w3c.dom.Document document;
  private DOMSource source;
  private DOMResult result;
  private List businessEntities = new ArrayList();
  /**
   * Sorted in natural String order, so a parent path always sorts before any path nested under it,
   * because it is a prefix of that path; DeleteLoaderFiles takes last() first, so "/a/b" is
   * removed before "/a".
   */
  private TreeSet exportDirectories = new TreeSet();
  private String currentPath = "";
  private String shortPath = "";
  private String status = "";
  private String statusMsg = "";
  private String exportDirectory;
  private String exportFileURL;
  private String name;
  private String hierarchyFileName;

  /**
   * Sets new, empty collections rather than emptying the old ones, so references taken earlier
   * still hold their old contents.
   */
  public void clear() {
    dom4jDocument = null;
    document = null;
    source = null;
    result = null;
    businessEntities = new ArrayList();
    exportDirectories = new TreeSet();
    currentPath = "";
    shortPath = "";
    status = "";
    statusMsg = "";
    name = null;
    exportDirectory = "";
    exportFileURL = null;
    name = null;
    hierarchyFileName = null;
  }

  public void setBusinessEntities(List businessEntities) {
    this.businessEntities = businessEntities;
  }

  public List getBusinessEntities() {
    return this.businessEntities;
  }

  /**
   * Any ".txt" or ".xml" in the path marks it as a file path, which is cut back to its last slash
   * to get the folder. The core or exporter prefix is then stripped to give the short path:
   * "/_exporter/Unit1/data.xml" gives the current path "/_exporter/Unit1" and the short path
   * "/Unit1". A null argument leaves both paths unchanged.
   */
  public String updateCurrentPath(String fullPath) {
    if (fullPath != null) {
      // set the current path

      int idx = fullPath.lastIndexOf(".txt");
      if (idx == -1) {
        idx = fullPath.lastIndexOf(".xml");
      }
      if (idx != -1) {
        fullPath = fullPath.substring(0, fullPath
            .lastIndexOf(ExporterConstants.FORWARD_SLASH));
      }
      setCurrentPath(fullPath);
      // set the short path
      if (fullPath
          .startsWith("/_op_sox/Project/Default/BusinessEntity")) {
        fullPath = fullPath.substring("/_op_sox/Project/Default/BusinessEntity"
            .length());
      } else if (fullPath.startsWith("/_exporter")) {
        fullPath = fullPath.substring("/_exporter".length());
      }
      setShortPath(fullPath);

    }

    return getCurrentPath();
  }

  public void setCurrentPath(String currentPath) {
    this.currentPath = currentPath;
  }

  public String getCurrentPath() {
    return this.currentPath;
  }

  public void setShortPath(String shortPath) {
    this.shortPath = shortPath;
  }

  public String getShortPath() {
    return this.shortPath;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStatus() {
    return this.status;
  }

  public void setStatusMessage(String statusMsg) {
    this.statusMsg = statusMsg;
  }

  public String getStatusMessage() {
    return this.statusMsg;
  }

  public Document getDOM4JDocument() {
    return this.dom4jDocument;
  }

  public void setDOM4JDocument(Document dom4jDocument) {
    this.dom4jDocument = dom4jDocument;
  }

  public org.w3c.dom.Document getDocument() {
    return document;
  }

  public void setDocument(org.w3c.dom.Document document) {
    this.document = document;
  }

  public DOMSource getSource() {
    return this.source;
  }

  public void setSource(DOMSource source) {
    this.source = source;
  }

  public DOMResult getResult() {
    return result;
  }

  public void setResult(DOMResult result) {
    this.result = result;
  }

  public String getExportDirectory() {
    return this.exportDirectory;
  }

  /**
   * Each directory set here is also added to the set, so DeleteLoaderFiles removes it later;
   * setting the same path twice stores it once.
   */
  public void setExportDirectory(String exportDirectory) {
    this.exportDirectory = exportDirectory;
    exportDirectories.add(exportDirectory);
  }

  /**
   * Returns the live set, so the entries DeleteLoaderFiles removes are removed from the form
   * itself.
   */
  public TreeSet getExportDirectories() {
    return exportDirectories;
  }

  public String getExportFileURL() {
    return exportFileURL;
  }

  public void setExportFileURL(String exportFileURL) {
    this.exportFileURL = exportFileURL;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setHierarchyFileName(String hierarchyFileName) {
    this.hierarchyFileName = hierarchyFileName;
  }

  public String getHierarchyFileName() {
    return hierarchyFileName;
  }
}
