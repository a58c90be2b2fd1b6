/*
 * Holds a repository folder's path, creation flag, creator, ACL flags and admin group names, and
 * renders it as an XML "resource" element. getXML splits the path at its last slash into parent
 * folder and short name, fills fixed folder attributes, then calls setFolderPermissions to append
 * one "acl" child per admin group. The one-argument constructor strips a trailing slash and starts
 * with an empty group list. The six-argument constructor stores the path and list as given, so
 * getXML needs a non-null list.
 */
package com.prilaro.apps.common.tools.fastmap.opresource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OPFolder
{
	private String name = null;
	private boolean bCreate = true;	//indicates whether to create the folder or not
	private boolean inheritAcl = false;
	private boolean explicitAcl = false;
	private String creator = "";
	/**
	 * Raw list whose entries setFolderPermissions casts to String group names.
	 */
	private List colAdminGroups = null;
	private boolean isSubfolder = false;

	public OPFolder(String name)
	{
		// Dropping one trailing slash lets lastIndexOf find the last segment, so "/Root/Docs/"
		// becomes "/Root/Docs" with short name "Docs"; the name must not be null.
		if(name.endsWith("/"))
			name = name.substring(0, name.length() - 1);
		this.name = name;
		bCreate = true;
		colAdminGroups = new ArrayList();
	}

	/**
	 * Unlike the other constructor, the name keeps any trailing slash, and a trailing slash would
	 * make the short name empty.
	 */
	public OPFolder(String name, boolean bCreate, String creatorName, boolean inheritAcl, boolean explicitAcl, List adminGroups)
	{
		this.name = name;
		this.bCreate = bCreate;
		this.creator = creatorName;
		this.inheritAcl = inheritAcl;
		this.explicitAcl = explicitAcl;

		this.colAdminGroups = adminGroups;
	}

	//--------------------- Getter / Setters -------------------

	public List getAdminGroups() {
		return colAdminGroups;
	}

	public void setAdminGroups(List colAdminGroups) {
		this.colAdminGroups = colAdminGroups;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public boolean isExplicitAcl() {
		return explicitAcl;
	}

	public void setExplicitAcl(boolean explicitAcl) {
		this.explicitAcl = explicitAcl;
	}

	public boolean isInheritAcl() {
		return inheritAcl;
	}

	public void setInheritAcl(boolean inheritAcl) {
		this.inheritAcl = inheritAcl;
	}

	public String getName() {
		return name;
	}

	public void setCreate(boolean create) {
		bCreate = create;
	}

	//--------------------- methods -------------------

//	Returns whether the folder need to be created or not
	public boolean shouldCreate()
	{
		return bCreate;
	}

	public Element getXML(Document doc)
	{
		Element resource = doc.createElement("resource");
		// Takes the text after the last slash, e.g. "/Root/Docs" gives "Docs"; with no slash,
		// lastIndexOf returns -1 and the whole name is used.
		String shortName = getName().substring(getName().lastIndexOf("/") + 1, getName().length());

		//resource
		resource.setAttribute("name", getName());
		resource.setAttribute("description", "");
		// The name must contain a slash, since substring(0, -1) throws otherwise; "/Root" gives an
		// empty parent folder.
		resource.setAttribute("parentFolder",  getName().substring(0, getName().lastIndexOf("/")));
		resource.setAttribute("shortName", shortName);
		resource.setAttribute("checkedOut", "false");
		resource.setAttribute("checkedOutBy", "");
		resource.setAttribute("checkedOutDate", "");
		resource.setAttribute("contentLanguage", "");
		resource.setAttribute("contentLength", "0");
		resource.setAttribute("contentType", "");
		resource.setAttribute("creationDate", "");
		resource.setAttribute("creator", getCreator());
		resource.setAttribute("fileType", "");
		resource.setAttribute("inheritAcls", String.valueOf(isInheritAcl()));
		resource.setAttribute("explicitAcls", String.valueOf(isExplicitAcl()));
		resource.setAttribute("modificationDate", "");
		resource.setAttribute("modifiedBy", getCreator());
		resource.setAttribute("multiVersionable", "true");
		resource.setAttribute("resourceType", "Folder");
		resource.setAttribute("sourceResource", "");
		resource.setAttribute("storageServer", "");
		resource.setAttribute("subResourceType", "Normal");
		resource.setAttribute("visibilityType", "Normal");

		// ACL children are appended after the attributes are set, one per group in list order.
		setFolderPermissions(doc, resource);

		return resource;
	}

	/**
	 * Adds an admin acl for each admin group to the folder element
	 * @param document The document object needed to create the xml
	 * @param resource The element containing the folder path
	 */
	protected void setFolderPermissions(Document document, Element resource)
	{
		Iterator itr = getAdminGroups().iterator();

		while(itr.hasNext())
		{
			// A non-String entry in the admin group list throws ClassCastException here.
			String sNext = (String)itr.next();
			addAdminPermissionToFolder(document, resource, sNext);
		}
	}

	/**
	 * The name parameter is the group name and hides the folder's name field; each call grants all
	 * five rights to that group.
	 */
	protected void addAdminPermissionToFolder(Document document, Element resource, String name)
	{
		Element soxACL = document.createElement("acl");

		//acl attributes
		soxACL.setAttribute("name", name);
		soxACL.setAttribute("canRead", "Granted");
		soxACL.setAttribute("canWrite", "Granted");
		soxACL.setAttribute("canDelete", "Granted");
		soxACL.setAttribute("canManage", "Granted");
		soxACL.setAttribute("canAssociate", "Granted");

		//add to the resource
		resource.appendChild(soxACL);
	}

	public boolean isSubfolder()
	{
		return isSubfolder;
	}

	public void setSubfolder(boolean isSubfolder)
	{
		this.isSubfolder = isSubfolder;
	}

}
