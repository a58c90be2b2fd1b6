/*
 * Writes generated test data as markup fragments to several output streams from FileManager:
 * folders, subfolders, resources, actors, group memberships, resource relationships, role
 * assignments, entity folders and profile associations. generateFolders walks a FolderTreeNode
 * tree depth first and writes one folder per object type per node, with ACLs built from the leaf
 * group names below that node. createNestedResourceObject also creates per-object groups and
 * users, links them into a group chain and fills property bundles from content type metadata with
 * random or configured values. allGroupsList collects those groups and drops each one that a later
 * group is linked under, so attachGroupsToRoot should run after all resource objects are written.
 * Which branches run depends on the Configuration flags for simplified and Arme security.
 */
package com.prilaro.apps.common.tools.DataBuilder;

import com.prilaro.apps.common.tools.DataBuilder.nodes.FolderTreeNode;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjectWriter
{

    /**
     * Group names added by createNestedResourceObject. A name is removed when it is used as the
     * parent group of a newer group, so the list holds only groups that no other group from this
     * writer has been linked under. attachGroupsToRoot casts it to ArrayList, which holds because
     * it is created as one.
     */
    private List allGroupsList = new ArrayList();

    /**
     * Permission suffixes in a fixed order. createFolder0 maps each suffix to an ACL level,
     * getAllLeafGroupNames builds four names per leaf from them, and getPropertyValue picks index
     * 3, "_associate", for actor values, so reordering changes all three.
     */
    private final String[] suffix = { "_read", "_write", "_delete", "_associate"};

    /**
     * Writes one association set per profile and user pair, so a user listed under two profiles
     * gets two separate sets. An empty map still writes the two wrapper elements on each side. The
     * stream is only printed to here, not closed.
     */
    public void generateArmeUserProfiles() throws Exception
    {
        Map profileUsersMap = SpreadsheetHelper.getProfileUsersMap();

        PrintStream profilePS = FileManager.getProfileRelationshipsPS();
        profilePS.println("<openpagesConfiguration>");
        profilePS.println("<actorObjectProfileAssociationSets>");

        // Output order follows the key set order of the map returned by SpreadsheetHelper.
        Iterator itr = profileUsersMap.keySet().iterator();
        while (itr.hasNext())
        {
            String profileName = (String) itr.next();
            List usersList = (List) profileUsersMap.get(profileName);

            Iterator itr2 = usersList.iterator();
            while (itr2.hasNext())
            {
                String currentUser = (String) itr2.next();
                profilePS.println("\t<actorObjectProfileAssociationSet name=\"" + currentUser + "\">");
                profilePS.println("\t\t<actorObjectProfileAssociation name=\"" + profileName + "\"/>");
                profilePS.println("\t</actorObjectProfileAssociationSet>");
            }
        }

        profilePS.println("</actorObjectProfileAssociationSets>");
        profilePS.println("</openpagesConfiguration>");
    }

    /**
     * Writes a folder with inheritAcls false, so outside simplified security it gets ACLs for the
     * administrative groups and for the given groups.
     */
    public String createFolder(String name, String parentFolder, String date, List groups) throws Exception {

        return createFolder0(name, parentFolder, date, groups, false, FileManager.getFoldersPS());
    }

    /**
     * Writes an inheriting folder without group ACLs to the same folders stream as the
     * four-argument form.
     */
    public String createFolder(String name, String parentFolder, String date) throws Exception {

        return createFolder0(name, parentFolder, date, null, true, FileManager.getFoldersPS());
    }

    /**
     * Same as the three-argument createFolder, but the output goes to the subfolders stream
     * instead of the folders stream.
     */
    public String createSubFolder(String name, String parentFolder, String date) throws Exception {

        return createFolder0(name, parentFolder, date, null, true, FileManager.getSubFoldersPS());
    }

    /**
     * Writes one folder resource element and returns its full path, e.g. name "Sales" with parent
     * "/Root" gives "/Root/Sales". The path is made by plain concatenation, so the parent must not
     * end with a slash. Creation and modification date both use the given string.
     */
    private String createFolder0(String name, String parentFolder, String date, List groups, boolean inheritAcls, PrintStream printStream) throws Exception {

        printStream.print("<resource name=\"" + parentFolder + "/" + name + "\"\r\n");
        printStream.print("shortName=\"" + name + "\"\r\n");
        printStream.print("parentFolder=\"" + parentFolder + "\"\r\n");
        printStream.print("description=\"" + name + " folder\"\r\n");
        printStream.print("resourceType=\"Folder\"\r\n");
        printStream.print("subResourceType=\"Normal\"\r\n");
        printStream.print("storageServer=\"default-lfs\"\r\n");
        printStream.print("contentLength=\"\"\r\n");
        printStream.print("contentLocation=\"\"\r\n");
        printStream.print("multiVersionable=\"false\"\r\n");
        printStream.print("contentLanguage=\"\"\r\n");
        printStream.print("fileType=\"\"\r\n");
        printStream.print("contentType=\"\"\r\n");
        printStream.print("sourceResource=\"\"\r\n");
        printStream.print("creator=\"OpenPagesAdministrator\"\r\n");
        printStream.print("creationDate=\"" + date + "\"\r\n");
        printStream.print("checkedOut=\"false\"\r\n");
        printStream.print("checkedOutBy=\"\"\r\n");
        printStream.print("checkedOutDate=\"\"\r\n");
        printStream.print("modifiedBy=\"OpenPagesAdministrator\"\r\n");
        printStream.print("modificationDate=\"" + date + "\"\r\n");
        printStream.print("visibilityType=\"Normal\"\r\n");

        // Simplified security forces the written attribute to "true", but the local inheritAcls
        // flag keeps its value; the ACL block below is skipped in simplified mode anyway.
        String strInheritAcls = Boolean.toString(inheritAcls);
        if (Configuration.useSimplifiedSecurity())
            strInheritAcls = "true";
        // The opening tag closes here with ">" so that any ACL elements written next end up inside
        // this resource.
        printStream.print("inheritAcls=\"" + strInheritAcls + "\">\r\n");

        // if we are not using simplified security then we still need to set the ACLs on the folders
        if (!Configuration.useSimplifiedSecurity() && (inheritAcls == false)) {
        	// Each administrative group gets all five permissions on every non-inheriting folder,
        	// whether or not Arme security is on.
        	List administrativeGroups = Configuration.getAdministrativeGroups();
        	Iterator itr = administrativeGroups.iterator();
                while (itr.hasNext()) {
                    createACL((String)itr.next(), true, true, true, true, true, printStream);
                }
            // Per-group ACLs are written only without Arme security, only when a group list was
            // passed, and only when at least one user per group is configured.
            if (!Configuration.useArmeSecurity()) {
                final boolean haveUsers = Configuration.getUserLeafNodes() > 0;
                if (inheritAcls == false && groups != null && haveUsers) {
                    // create permissions for groups
                    int size = groups.size();
                    for (int i = 0; i < size; i++) {
                        String nextGroup = (String) groups.get(i);
                        // Suffix to permission mapping: "_read" grants read only; "_write" adds
                        // write; "_delete" adds delete; "_associate" grants all five including
                        // manage. The checks run in this order, and a group whose name ends in
                        // none of the suffixes gets no ACL.
                        if (nextGroup.endsWith("_read")) {
                            createACL(nextGroup, true, false, false, false, false, printStream);
                        }
                        else if (nextGroup.endsWith("_write")) {
                            createACL(nextGroup, true, true, false, false, false, printStream);
                        }
                        else if (nextGroup.endsWith("_delete")) {
                            createACL(nextGroup, true, true, true, false, false, printStream);
                        }
                        else if (nextGroup.endsWith("_associate")) {
                            createACL(nextGroup, true, true, true, true, true, printStream);
                        }

                    }

                }
            }
        }

        printStream.print("</resource>\r\n");

        // The folder is counted after its closing tag is written, once per call.
        DataBuilder.incrementCount("Folder");

        return parentFolder + "/" + name;
    }

    /**
     * Writes a text asset named name plus number plus ".txt", e.g. "Risk" and "7" give "Risk7.txt"
     * under parentFolder, and returns its full path. Without Arme security it first creates, per
     * suffix, a group and userLeafNodes users, writes their memberships, and links the group under
     * the group of the enclosing folder.
     */
    public String createNestedResourceObject(String objectTypeName, String name, String number, String parentFolder, String contentTypeName) throws Exception {

        String userNamingConvention = Configuration.getUserNamingConvention();
        int userLeafNodes = Configuration.getUserLeafNodes();

        String fullname = name + number + ".txt";
        // The date is now minus a random number of milliseconds from Configuration.getRandInt();
        // both date attributes share it.
        Date date = new Date(new Date().getTime() - Configuration.getRandInt());
        String d = Configuration.dateFormat.format(date);

        if (!Configuration.useArmeSecurity()) {
            // The suffix array and roleTemplateNames are indexed with the same j, so in simplified
            // mode the configured suffixes and role template names are paired by position.
            String[] suffixesForGroups = suffix;
            String[] roleTemplateNames =  Configuration.getRoleTemplateNames();
            if (Configuration.useSimplifiedSecurity())
                suffixesForGroups = Configuration.getsuffixesForGroups();
            for (int j=0;j<suffixesForGroups.length;j++) {
                // create group
                String groupName = name + number + "Group" + suffixesForGroups[j];
                createGroup(groupName);
                allGroupsList.add(groupName);

                // create users
                ArrayList children = new ArrayList();
                for (int i = 0; i < userLeafNodes; i++) {
                    // e.g. convention "user", number "7", i 0 and suffix "_read" give
                    // "user7_0_read"; with zero leaf nodes the group gets no users.
                    String userName = userNamingConvention + number + "_" + i + suffixesForGroups[j];
                    createUser(userName);
                    children.add(userName);
                }
                // create membership for this group
                if (Configuration.useSimplifiedSecurity())
                    createActorGroupMembershipSimplifiedSecurity(groupName, children, null);
                else
                    createActorGroupMembership(groupName, children);

                // For categorized object types the parent folder path loses its last segment, e.g.
                // "/Root/Sales/Risks" becomes "/Root/Sales"; temp is only used to find the parent
                // group below.
                String temp = parentFolder;
                if (Configuration.getIsCategorizedBy(objectTypeName))
                    temp = parentFolder.substring(0,parentFolder.lastIndexOf("/"));
                if (Configuration.useSimplifiedSecurity()) {
                    if (Configuration.getIsCategorizedBy(objectTypeName)) {
                        String entitygroup = parentFolder + "/" + fullname;
                        // For categorized types in simplified mode the group joins an entity group
                        // named by the object's own full path, written with isEntityGroup true.
                        createActorGroupMembershipSimplifiedSecurity(null, groupName, entitygroup);
                    }
                    // create assignment for this group
                    PrintStream roleAssignmentsPS = FileManager.getRoleAssignmentsPS();
                    roleAssignmentsPS.print("<roleAssignment status=\"assign\">\r\n");
                    roleAssignmentsPS.print("<businessUnits>\r\n");
                    roleAssignmentsPS.print("<businessUnit name=\"" + parentFolder + "\"/>\r\n");
                    roleAssignmentsPS.print("</businessUnits>\r\n");
                    roleAssignmentsPS.print("<roleActors>\r\n");
                    roleAssignmentsPS.print("<roleActor name=\"" + groupName + "\"/>\r\n");
                    roleAssignmentsPS.print("</roleActors>\r\n");
                    roleAssignmentsPS.print("<roles>\r\n");
                    roleAssignmentsPS.print("<role name=\"" + roleTemplateNames[j] + "\"/>\r\n");
                    roleAssignmentsPS.print("</roles>\r\n");
                    roleAssignmentsPS.print("</roleAssignment>\r\n");
                }

                // No parent link is made when temp is a root folder. Otherwise the parent group
                // name is the folder name of temp plus this group's suffix, e.g. folder "Sales"
                // and group "Risk7Group_read" give a name ending in the same suffix.
                if (!Configuration.isRootFolder(temp)) {
                    String parentGroupName = StringUtil.getFolderName(temp)
                    + StringUtil.getGroupSuffixFromGroupName(groupName);

                    // In simplified mode the categorized types skip this link because they were
                    // already joined to their entity group, but the parent is still removed from
                    // allGroupsList below.
                    if (! (Configuration.useSimplifiedSecurity() && Configuration.getIsCategorizedBy(objectTypeName)))
                        createActorGroupMembership(groupName, parentGroupName);
                    // remove the parent group from the global list of groups since we now have a child
                    allGroupsList.remove(parentGroupName);
                }
            }
        }

        // The asset itself is written in every security mode, always with inherited ACLs and no
        // acl elements.
        PrintStream printStream = FileManager.getResourcesPS();

        printStream.print("<resource name=\"" + parentFolder + "/" + fullname + "\"\r\n");
        printStream.print("shortName=\"" + fullname + "\"\r\n");
        printStream.print("parentFolder=\"" + parentFolder + "\"\r\n");
        printStream.print("description=\"" + name + number + "\"\r\n");
        printStream.print("resourceType=\"Asset\"\r\n");
        printStream.print("subResourceType=\"Normal\"\r\n");
        printStream.print("storageServer=\"\"\r\n");
        printStream.print("contentLength=\"0\"\r\n");
        printStream.print("contentLocation=\"" + parentFolder + "/" + fullname + "\"\r\n");
        printStream.print("multiVersionable=\"true\"\r\n");
        printStream.print("contentLanguage=\"\"\r\n");
        printStream.print("fileType=\"txt (text/plain)\"\r\n");
        printStream.print("contentType=\"" + contentTypeName + "\"\r\n");
        printStream.print("sourceResource=\"\"\r\n");
        printStream.print("creator=\"OpenPagesAdministrator\"\r\n");
        printStream.print("creationDate=\"" + d + "\"\r\n");
        printStream.print("checkedOut=\"false\"\r\n");
        printStream.print("checkedOutBy=\"\"\r\n");
        printStream.print("checkedOutDate=\"\"\r\n");
        printStream.print("modifiedBy=\"OpenPagesAdministrator\"\r\n");
        printStream.print("modificationDate=\"" + d + "\"\r\n");
        printStream.print("visibilityType=\"Normal\"\r\n");
        printStream.print("inheritAcls=\"true\">\r\n");

        // Property values that depend on the folder use the folder name of parentFolder, not of
        // the trimmed temp path.
        printStream.print(buildResourcePropertyBundle(contentTypeName, StringUtil.getFolderName(parentFolder), parentFolder));

        printStream.print("</resource>\r\n");

        return parentFolder + "/" + fullname;
    }

    /**
     * Writes one parent element listing every child; an empty list writes nothing and counts
     * nothing, otherwise the count grows by the number of children.
     */
    public void createResourceNode(String parent, ArrayList children) throws Exception {

        if (children.size() == 0) return;

        PrintStream printStream = FileManager.getResRelationshipsPS();

        printStream.print("<resourceNode name=\"" + parent + "\">\r\n");

        int size = children.size();
        for (int i = 0; i < size; i++) {
            printStream.print("\t<resourceNodeChild name=\"" + children.get(i) + "\"/>\r\n");
        }

        printStream.print("</resourceNode>\r\n");

        DataBuilder.incrementCount("Resource Relationships", size);
    }

    /**
     * Single-child form; writes a complete parent element per call, so two calls for the same
     * parent give two elements, and counts one relationship.
     */
    public void createResourceNode(String parent, String child) throws Exception {

        PrintStream printStream = FileManager.getResRelationshipsPS();

        printStream.print("<resourceNode name=\"" + parent + "\">\r\n");

        printStream.print("\t<resourceNodeChild name=\"" + child + "\"/>\r\n");

        printStream.print("</resourceNode>\r\n");

        DataBuilder.incrementCount("Resource Relationships");
    }

    /**
     * Writes a text asset without creating any groups or users and returns its path ending in
     * ".txt". Unlike createFolder0 it does not update any count.
     */
    public String createResourceObject(String parentFolder, String name, String contentType) throws Exception {

        Date date = new Date(new Date().getTime() - Configuration.getRandInt());
        String d = Configuration.dateFormat.format(date);

        PrintStream printStream = FileManager.getResourcesPS();

        printStream.print("<resource name=\"" + parentFolder + "/" + name + ".txt\"\r\n");
        printStream.print("shortName=\"" + name + ".txt\"\r\n");
        printStream.print("parentFolder=\"" + parentFolder + "\"\r\n");
        printStream.print("description=\"" + name + " " + contentType + "\"\r\n");
        printStream.print("resourceType=\"Asset\"\r\n");
        printStream.print("subResourceType=\"Normal\"\r\n");
        printStream.print("storageServer=\"\"\r\n");
        printStream.print("contentLength=\"0\"\r\n");
        printStream.print("contentLocation=\"" + parentFolder + "/" + name + ".txt\"\r\n");
        printStream.print("multiVersionable=\"true\"\r\n");
        printStream.print("contentLanguage=\"\"\r\n");
        printStream.print("fileType=\"txt (text/plain)\"\r\n");
        printStream.print("contentType=\"" + contentType + "\"\r\n");
        printStream.print("sourceResource=\"\"\r\n");
        printStream.print("creator=\"OpenPagesAdministrator\"\r\n");
        printStream.print("creationDate=\"" + d + "\"\r\n");
        printStream.print("checkedOut=\"false\"\r\n");
        printStream.print("checkedOutBy=\"\"\r\n");
        printStream.print("checkedOutDate=\"\"\r\n");
        printStream.print("modifiedBy=\"OpenPagesAdministrator\"\r\n");
        printStream.print("modificationDate=\"" + d + "\"\r\n");
        printStream.print("visibilityType=\"Normal\"\r\n");
        printStream.print("inheritAcls=\"true\">\r\n");

        printStream.print(buildResourcePropertyBundle(contentType, StringUtil.getFolderName(parentFolder), parentFolder));

        printStream.print("</resource>\r\n");

        return parentFolder + "/" + name + ".txt";
    }

    /**
     * Groups and users share the actors stream, so their elements interleave in call order. Each
     * call counts one group.
     */
    public void createGroup(String name) {

        PrintStream printStream = FileManager.getActorsPS();

        printStream.print("<actor name=\"" + name + "\"\r\n");
        printStream.print("type=\"Group\"\r\n");
        printStream.print("description=\"" + name + " Group\"\r\n");
        printStream.print("emailAddress=\"\"\r\n");
        printStream.print("adminLevel=\"Default\"\r\n");
        printStream.print("enabled=\"true\"\r\n");
        printStream.print("hidden=\"false\"\r\n");
        printStream.print("editable=\"true\">\r\n");

        printStream.print("</actor>\r\n");

        DataBuilder.incrementCount("Group");
    }

    /**
     * Password rules: without simplified security the password equals the name. In simplified mode
     * it is the configured default password when that option is on, else the text before the last
     * underscore, e.g. "user7_0_read" gives "user7_0". A name with no underscore, or with only a
     * leading one, keeps the full name.
     */
    public void createUser(String name) throws Exception {

        PrintStream printStream = FileManager.getActorsPS();
        printStream.print("<actor name=\"" + name + "\"\r\n");
        printStream.print("type=\"User\"\r\n");
        if (Configuration.useSimplifiedSecurity()) {
            String passwd = name;
            if (Configuration.useDefaultPasswordForAllRoleUsers())
                passwd = Configuration.getDefaultPassword();
            else {
                int pos = name.lastIndexOf("_");
                if (pos > 0)
                    passwd = name.substring(0, pos);
            }
            printStream.print("password=\"" + passwd + "\"\r\n");
        }
        else
            printStream.print("password=\"" + name + "\"\r\n");
        printStream.print("firstName=\"" + name + "\"\r\n");
        printStream.print("middleName=\"\"\r\n");
        printStream.print("lastName=\"" + name + "\"\r\n");
        printStream.print("description=\"" + name + " User\"\r\n");
        printStream.print("emailAddress=\"" + name + "@mail.example\"\r\n");
        printStream.print("adminLevel=\"Default\"\r\n");
        printStream.print("enabled=\"true\"\r\n");
        printStream.print("hidden=\"false\"\r\n");
        printStream.print("editable=\"true\">\r\n");

        printStream.print("</actor>\r\n");

        DataBuilder.incrementCount("User");
    }

    /**
     * Makes every group still in allGroupsList a member of rootGroupName. The list is not cleared,
     * so a second call writes the same memberships again.
     */
    public void attachGroupsToRoot(String rootGroupName) {
        createActorGroupMembership(rootGroupName, (ArrayList) allGroupsList);
    }

    /**
     * Writes one membership element per child, each naming the same parent group; an empty list
     * writes nothing.
     */
    public void createActorGroupMembership(String parent, ArrayList children) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            createActorGroupMembership(parent, (String) children.get(i));
        }
    }

    /**
     * Writes a membership named after the child with the parent as its only group. Memberships are
     * not counted.
     */
    public void createActorGroupMembership(String parent, String child) {

        PrintStream printStream = FileManager.getGroupRelationshipsPS();

        printStream.print("<actorGroupMembership name=\"" + child + "\">\r\n");

        printStream.print("\t<group name=\"" + parent + "\"/>\r\n");

        printStream.print("</actorGroupMembership>\r\n");
    }

    /**
     * Passes the same entitygroup to every child, so a non-null entitygroup makes the parent
     * argument unused for all of them.
     */
    public void createActorGroupMembershipSimplifiedSecurity(String parent, ArrayList children, String entitygroup) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            createActorGroupMembershipSimplifiedSecurity(parent, (String)children.get(i), entitygroup);
        }
    }

    /**
     * When entitygroup is non-null the parent is ignored and the group element names the entity
     * group with isEntityGroup true; otherwise it names the parent with isEntityGroup false.
     */
    public void createActorGroupMembershipSimplifiedSecurity(String parent, String child, String entitygroup) {
        PrintStream printStream = FileManager.getGroupRelationshipsPS();
        printStream.print("<actorGroupMembership name=\"" + child + "\" isEntityGroup= \"false\">\r\n");
        if (entitygroup != null)
            printStream.print("\t<group name=\"" + entitygroup + "\" isEntityGroup= \"true\"/>\r\n");
        else
            printStream.print("\t<group name=\"" + parent + "\" isEntityGroup= \"false\"/>\r\n");
        printStream.print("</actorGroupMembership>\r\n");
    }

    /**
     * Writes a self-closing acl element with five Granted or Denied attributes in a fixed order
     * and counts one ACL. The caller must already have an open resource element on the same
     * stream.
     */
    public void createACL(String name, boolean read, boolean write, boolean delete, boolean manage, boolean associate, PrintStream printStream) {
        printStream.print("<acl name=\"" + name + "\"\r\n");

        printStream.print("\tcanRead=\"");
        if (read) {
            printStream.print("Granted\"\r\n");
        } else {
            printStream.print("Denied\"\r\n");
        }

        printStream.print("\tcanWrite=\"");
        if (write) {
            printStream.print("Granted\"\r\n");
        } else {
            printStream.print("Denied\"\r\n");
        }

        printStream.print("\tcanDelete=\"");
        if (delete) {
            printStream.print("Granted\"\r\n");
        } else {
            printStream.print("Denied\"\r\n");
        }

        printStream.print("\tcanManage=\"");
        if (manage) {
            printStream.print("Granted\"\r\n");
        } else {
            printStream.print("Denied\"\r\n");
        }

        printStream.print("\tcanAssociate=\"");
        if (associate) {
            // The last attribute also closes the element with "/>".
            printStream.print("Granted\"/>\r\n");
        } else {
            printStream.print("Denied\"/>\r\n");
        }

        DataBuilder.incrementCount("ACL");
    }

    // Recursively creates folders for the object types
    public void generateFolders(FolderTreeNode currentTreeNode, String currentParentPath) throws Exception {

        // With Arme security every node except the one named "ROOT" writes an entity folder line.
        // currentParentPath is the path of currentTreeNode itself, since each recursive call
        // appends the child's name; "/A/B" becomes "Yes,A,B" after slashes turn into commas and
        // the leading comma is dropped.
        String rootNodeCategorization = Configuration.getRootNodeCategorization();
        String treeNodeName = currentTreeNode.getName();
        if (Configuration.useArmeSecurity()) {
            PrintStream entityFoldersPS = FileManager.getEntityFoldersPS();
            if (!treeNodeName.equals("ROOT")) {
                String commaSeparatedPath = currentParentPath.replace('/', ',');
                if (commaSeparatedPath.startsWith(","))
                    commaSeparatedPath = commaSeparatedPath.substring(1);
                entityFoldersPS.print("Yes," + commaSeparatedPath + "\r\n");
            }
        }


        Iterator itr = currentTreeNode.getChildren().iterator();
        FolderTreeNode nextTreeNode;
        while(itr.hasNext()) {
        	nextTreeNode = (FolderTreeNode)itr.next();
        	// Each child folder gets one fresh random date, shared by the copies written for every
        	// object type.
        	Date date = new Date(new Date().getTime() - Configuration.getRandInt());
        	String d = Configuration.dateFormat.format(date);

            // folders named in the root node categorization inherit their ACLs instead of getting group ACLs
            boolean inheritAcls = false;
            // The test is a substring search in the categorization string, so a child name
            // appearing anywhere in it makes the folder inherit; simplified security makes every
            // folder inherit.
            if (rootNodeCategorization.indexOf(nextTreeNode.getName()) != -1)
                inheritAcls = true;
            if (Configuration.useSimplifiedSecurity())
                inheritAcls = true;

            // get all leaf group names below this root group
            List rootGroupNames = getAllLeafGroupNames(nextTreeNode);

            // create the folder under the categorized path of each object type
        	PrintStream printStream = FileManager.getFoldersPS();
        	// One folder per configured object type is written for this child, each under the
        	// categorized path that Configuration builds from the object type and
        	// currentParentPath; the returned paths are not used.
        	List objectTypeNames = Configuration.getObjectTypeNames();
        	Iterator objectTypeIterator = objectTypeNames.iterator();
        	while (objectTypeIterator.hasNext()) {
        		String objectType = (String)objectTypeIterator.next();
        		createFolder0(nextTreeNode.getName(), Configuration.getNewCategorizedFolderPath(objectType, currentParentPath), d, rootGroupNames, inheritAcls, printStream);
        	}

        	// Recursion is depth first after the child's folders are written, so a folder always
        	// appears in the output before its subfolders.
        	generateFolders(nextTreeNode, currentParentPath + "/" + nextTreeNode.getName());

        }
    }

    // helper method for generateFolders
    private List getAllLeafGroupNames(FolderTreeNode treeNode) throws Exception {
        // Collects the four suffixed group names of every leaf below treeNode, in tree order; a
        // leaf passed in yields its own four names. e.g. node A with a leaf B and a child C
        // holding a leaf D gives B's four names then D's four, eight in all, and none for A or C.
        List groupNames = new ArrayList();

        Configuration.getRootNodeCategorization();

        if (treeNode.getChildren().size() > 0) {
            Iterator itr = treeNode.getChildren().iterator();
            FolderTreeNode nextTreeNode;
            while(itr.hasNext()) {
            	nextTreeNode = (FolderTreeNode)itr.next();
                if (nextTreeNode.getChildren().size() == 0) {
                    for (int i=0;i<suffix.length;i++)
                        groupNames.add(nextTreeNode.getName() + "Group" + suffix[i]);
                }
                else
                    groupNames.addAll(getAllLeafGroupNames(nextTreeNode));
            }
            return groupNames;
        }
        else {
            for (int i=0;i<suffix.length;i++)
                groupNames.add(treeNode.getName() + "Group" + suffix[i]);
        }

        return groupNames;
    }


    /**
     * Builds the bundle markup for a content type: one bundle element per associated bundle type,
     * with properties written when required, or when populateAllFields is on and
     * Configuration.getRandInt(100) is below populatePercentage. Bundles that end up with no
     * properties are removed again, so the result can be empty.
     */
    private String buildResourcePropertyBundle(String contentTypeName, String currentFolderName, String parentFolderPath) throws Exception {

        int populatePercentage = Configuration.getPopulatePercentage();
        boolean populateAllFields = Configuration.getPopulateAllFields();

        StringBuffer resourcePropertyBundle = new StringBuffer();
        MetaDataService metaDataService = MetaDataManager.getMetaDataService();

        try {
            ContentType contentType = metaDataService.getContentType(contentTypeName);
            ArrayList bundleTypes = metaDataService.getAssociatedBundleTypeList(contentType.getContentTypeId());
            int size = bundleTypes.size();

            for (int i = 0; i < size; i++) {
                BundleType bundle = (BundleType) bundleTypes.get(i);
                resourcePropertyBundle.append("<bundle name=\"" + bundle.getName() + "\">\r\n");

                // Nested bundle types get no properties here, so their opening tag is always
                // removed by the empty-bundle check below.
                if (!bundle.getIsNestedBundle()) {

                ArrayList propertyTypes = bundle.getPropertyTypes();

                for (int j = 0; j < propertyTypes.size(); j++) {
                    PropertyType property = (PropertyType) propertyTypes.get(j);

                    if (property.getIsRequired() || (populateAllFields && Configuration.getRandInt(100) < populatePercentage)) {
                        String value = null;
                        BundleType nestedBundleType = property.getNestedBundleType();

                        resourcePropertyBundle.append("\t<property name=\"" + property.getName() + "\">\r\n");

                        // A property with a nested bundle type gets one nested entry per nested
                        // property; the standardized names localAmount and exchangeRate get fixed
                        // values, all others go through getPropertyValue.
                        if (nestedBundleType != null) {
                            ArrayList nestedPropertyTypes = nestedBundleType.getPropertyTypes();
                            int listSize = nestedPropertyTypes.size();
                            for (int k = 0; k < listSize; k++) {
                                PropertyType nestedProperty = (PropertyType) nestedPropertyTypes.get(k);
                                String nestedPropertyName = nestedProperty.getName();
                                String standardNestedPropertyName = StringUtil.getStandardNestedPropertyName(nestedPropertyName);

                                if (standardNestedPropertyName.equals("localAmount"))
                                    value = "10000.00";
                                else if (standardNestedPropertyName.equals("exchangeRate"))
                                    value = "1.00";
                                else
                                    value = getPropertyValue(nestedProperty, contentTypeName, currentFolderName, parentFolderPath);
                                resourcePropertyBundle.append("\t\t<nestedProperty name=\"" + standardNestedPropertyName + "\">\r\n");

                                resourcePropertyBundle.append("\t\t\t<nestedPropertyValue name=\"" + value + "\"/>\r\n");

                                resourcePropertyBundle.append("\t\t</nestedProperty>\r\n");
                            }
                        }
                        else {
                            value = getPropertyValue(property, contentTypeName, currentFolderName, parentFolderPath);
                            resourcePropertyBundle.append("\t\t<propertyValue name=\"" + value + "\"/>\r\n");
                        }

                        resourcePropertyBundle.append("\t</property>\r\n");
                    }
                }
                }
                // drop the bundle again if no property was written into it
                String tmp = new String("<bundle name=\"" + bundle.getName() + "\">\r\n");
                // If the buffer still ends with this bundle's own opening tag, nothing was added
                // after it, so exactly that many characters are deleted from the end; otherwise
                // the bundle is closed.
                if (resourcePropertyBundle.toString().endsWith(tmp)) {
                    resourcePropertyBundle.delete(resourcePropertyBundle.length() - tmp.length(), resourcePropertyBundle.length());
                }
                else
                    resourcePropertyBundle.append("</bundle>\r\n");
            }

        } catch (NullPointerException npe) {
            // Every failure, including those thrown by getPropertyValue, is rethrown as a plain
            // Exception that keeps the cause. The specific catches must stay above the general one
            // for this to compile.
            throw new Exception("Null pointer exception caught while building property list" + npe.getMessage(), npe);
        } catch (AuroraSessionException ase) {
            throw new Exception("Aurora Session Exception caught while building property list\r\n---nested by---\r\n" + ase.getMessage(), ase);
        } catch (Exception e) {
            throw new Exception ("Unknown exception caught while building property list\r\n---nested by---\r\n" + e.getMessage(), e);
        }

        return resourcePropertyBundle.toString();
    }

	/**
	 * Chooses a value by the property's numeric data type code and returns it escaped by
	 * StringUtil.formatCharsForXML. Codes 8 and any code not listed throw, and a branch that ends
	 * with a null value also throws.
	 */
	private String getPropertyValue(PropertyType property, String contentTypeName, String currentFolderName, String parentFolderPath) throws Exception {

        int userLeafNodes = Configuration.getUserLeafNodes();
        String userNamingConvention = Configuration.getUserNamingConvention();

        String value = null;

        switch (property.getDataType()) {
            case 1: {
                // A non-empty minimum value is used as is; otherwise the value is
                // Configuration.getRandInt(100) as text.
                if (property.getMinValue() != null && !property.getMinValue().toString().equals("")) {
                    value = new String(property.getMinValue().toString());
                } else {
                    int intValue = Configuration.getRandInt(100);
                    value = String.valueOf(intValue);
                }
                break;
            }
            case 2: {
                // Order of choice: a non-empty default value, then a non-empty minimum value, then
                // a random number times 100 with two decimals, e.g. 0.4567 gives "45.67".
                if (property.getDefaultValue() != null && !property.getDefaultValue().toString().equals("")) {
                    value = property.getDefaultValue().toString();
                } else {
                    if (property.getMinValue() != null && ! property.getMinValue().toString().equals("")) {
                        value = property.getMinValue().toString();
                    } else {
                        double doubleValue = Configuration.getRandDouble() * 100.0;
                        DecimalFormat df = new DecimalFormat("0.00");
                        value = df.format(doubleValue);
                    }
                }
                break;
            }
            // Codes 11 and 3 share this branch. The property name is checked as an actor
            // indicator, then as an ignore indicator, then as a currency code indicator, and any
            // other name gets the literal "something".
            case 11:
            case 3: {
                if (Configuration.isValueActorIndicator(property.getName())) {
                    if (Configuration.useArmeSecurity()) {
                        // look up the user for this folder and object profile
                        String trimmedPath = StringUtil.getTrimmedFolderPath(parentFolderPath);
                        String objectProfileName = Configuration.getObjectProfile(contentTypeName);
                        // With Arme security the user comes from the spreadsheet lookup by trimmed
                        // folder path and the content type's object profile.
                        value = SpreadsheetHelper.getUser(trimmedPath,objectProfileName);
                    } else {
                        if (userLeafNodes == 0) {
                            // populate with just 1 user
                            value = Configuration.getUserName();
                        } else {
                            int userNumber = Configuration.getRandInt(userLeafNodes);

                            // e.g. convention "user", folder suffix "7" and userNumber 2 give
                            // "user7_2_associate", the same shape as the user names built in
                            // createNestedResourceObject.
                            value = userNamingConvention + StringUtil.getFolderSuffixFromFolderName(currentFolderName) + "_" + userNumber + suffix[3];
                        }
                    }
                    break;
                } else if (Configuration.isIgnoreIndicator(property.getName())) {
                    // ignore this property
                    value = "";
                    break;
                } else if (Configuration.isCurrencyCodeIndicator(property.getName())) {
                	value = Configuration.getRandomCurrencyCode();
                	break;
                }

                value = "something";

                break;
            }
            case 4: {
                // Dates use the same random past offset and date format as resource creation
                // dates.
                Date date = new Date(new Date().getTime() - Configuration.getRandInt());
                value = Configuration.dateFormat.format(date);
                break;
            }
            case 6:
                // Configuration.getRandInt(2) returning 1 gives "true"; any other result gives
                // "false".
                if ( Configuration.getRandInt(2) == 1) {
                    value = new String("true");
                } else {
                    value = new String("false");
                }
                break;
            case 7: {
                EnumType enum_types = property.getEnumType();
                ArrayList vals = enum_types.getValues();
                // Picks the enum value at index Configuration.getRandInt(vals.size()) and uses its
                // name.
                value = new String(((EnumVal)vals.get(Configuration.getRandInt(vals.size()))).getName());
                break;
            }
            case 8:
                // can't handle this
                throw new Exception("Can't handle property of type REFERENCE_TYPE");
            default:
                throw new Exception("Unknown data type encountered while building property bundle");
        }
        // This catches any branch that left value null, for example an actor lookup that returned
        // null.
        if(value == null){
            throw new Exception("Could not assign a value to property:  "+property.getName());
        }

        // format the value so it can be inserted into XML
        value = StringUtil.formatCharsForXML(value);

        return value;
    }
}
