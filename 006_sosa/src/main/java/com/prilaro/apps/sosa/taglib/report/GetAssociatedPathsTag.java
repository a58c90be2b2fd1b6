package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNode;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;

/**
 * Iterates Associations to a given levels and provides the paths of the
 * associations
 * 
 */
public class GetAssociatedPathsTag extends SosaReportTag {

    /**
     * Standard Logging Declaration
     */
    static final String componentName = "GetAssociatedPathsTag";
    static Log logger = LoggerFactory.getLogger();
    static final String INCLUSIVE = "inclusive";
    static final String EXCLUSIVE = "exclusive";

    /**
     * One link tag per instance. Its request is reset on every doEndTag.
     */
    final GetLinkTag getLinkTag = new GetLinkTag();

    static {
        try {
            if (logger.isDebugEnabled())
                logger.debug("GetAssociatedPathsTag Loaded");
        } catch (Exception e) {
        }
    }

    /*
     * page attribute that receives the list of paths; if not set, the paths
     * are written to the page.
     */
    private String id;

    private ResourceNode resourceNode;

    /* topDown = true (defaulted) direction in which to traverse the tree */
    private boolean topDown;

    /* Number of levels to traverse default = 99999 */
    private int levels;

    /* boolean to include links */
    private boolean createLinks;

    /* boolean to include top node */
    private boolean includeRoot;

    /* separator for the path */
    private String pathSeparator;

    /* Branch filter for filtering the branches graphed */
    private String branchFilter;

    /* Filter type for specifying if the filter is inclusive or exclusive */
    private String branchFilterType;

    /** ************************** Constructor ************************** */
    public GetAssociatedPathsTag() {
        super();
        // Both calls are needed because this initState does not chain to the superclass's.
        initState();
        super.initState();
    }

    public int doStartTag() throws JspException {
        if (logger.isDebugEnabled())
            logger.debug("Entered doStartTag() ...");
        super.doStartTag();
        // The body is included. The tree is walked in doEndTag, after the body has run.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        if (logger.isDebugEnabled())
            logger.debug("Entered doEndTag() ...");
        ArrayList paths = new ArrayList();
        try {
            init(); // validate, retrieve user, etc.

            getLinkTag.setRequest(this.request);
            if (logger.isDebugEnabled())
                logger.debug("Navigating Tree.");
            // The walk starts at level 1 with an empty path and no filter match.
            paths = navTree(paths, resourceNode, "", 1, false, request);
            if (logger.isDebugEnabled())
                logger.debug("Finished Navigating Tree.");

            // With no id, each path is printed followed by "<br>". Otherwise the list goes into
            // page scope under id.
            if (id == null) {
                if (logger.isDebugEnabled())
                    logger
                            .debug("The id attribute was not specified. Outputing values to screen.");
                for (int i = 0; i < paths.size(); i++) {
                    pageContext.getOut().println((String) paths.get(i) + "<br>");
                }
                return EVAL_PAGE;
            } else {
                if (logger.isDebugEnabled())
                    logger
                            .debug("The id attribute was specified. Setting id attribute.");
                pageContext.setAttribute(id, paths, PageContext.PAGE_SCOPE);
                return EVAL_PAGE;
            }
        } catch (Exception e) {
            if (logger.isDebugEnabled())
                logger.debug("Problem in getProperty Taglib: " + e.toString());
            logger.error(e);
            throw new JspException(e.toString());
        }
    }

    /**
     * navigates a tree node performing actions on each node.
     * 
     * @param resourceNode
     * @param path
     * @param level
     * @param inclusiveMatch
     * @return ArrayList The list of paths
     * @throws java.io.IOException
     * @throws Exception
     */
    public ArrayList navTree(ArrayList paths, ResourceNode resourceNode,
            String path, int level, boolean inclusiveMatch,
            HttpServletRequest request) throws IOException, Exception {

        try {
            Resource resource = resourceNode.getResource();
            if (logger.isDebugEnabled()) logger.debug(resource.getName());

            // With levels below 1, nothing is recorded.
            if (level > levels)
                return paths; // finished here

            // The branch test comes before the path is extended, so a pruned node adds nothing to
            // any path.
            if (excludeBranch(resource, level))
                return paths; // finished here ... no need to go any further

            path = amendPath(path, resource, level, request);

            if (!inclusiveMatch) {
                inclusiveMatch = isFilterMatch(resource);
            }

            // if last iteration, base path on last node processed
            if (level == levels) {
                paths = updatePaths(paths, path, inclusiveMatch);
            } else {

                // put the associations into a collection.
                ArrayList associations = resourceNode.getAssociations();

                // iterate through the collection
                if (associations.size() > 0) {
                    for (int i = 0; i < associations.size(); i++) {

                        paths = navTree(paths, (ResourceNode) associations
                                .get(i), path, level + 1, inclusiveMatch,
                                request);

                    }
                } else { // no more associations, add path
                    paths = updatePaths(paths, path, inclusiveMatch);
                }
            }
        } catch (Exception e) {
            if (logger.isDebugEnabled())
                logger.debug("Problem in getProperty.navTree: " + e.toString());
            logger.error(e);
            throw new JspException(e.toString());
        }

        return paths;
    }

    /**
     * Adds paths based on filter settings
     * 
     * @param paths
     * @param path
     * @param inclusiveMatch
     * @return
     */
    private ArrayList updatePaths(ArrayList paths, String path,
            boolean inclusiveMatch) {
        // Inclusive mode keeps a path only if some node on it matched, or if no filter is set. Exclusive mode keeps every
        // non-empty path. An empty path, such as the lone root with includeRoot false, is never
        // kept.
        if (branchFilterType.equals(INCLUSIVE)) {
            if ((inclusiveMatch || branchFilter == null) && !"".equals(path)) {
                paths.add(path);
            }
        } else { // Exclusive
            if (!"".equals(path)) {
                paths.add(path);
            }
        }

        return paths;
    }

    /**
     * Appends the resource and seperator to the path
     * 
     * @param pathIn
     * @param resource
     * @param level
     * @return String The updated path.
     * @throws Exception
     */
    private String amendPath(String pathIn, Resource resource, int level, HttpServletRequest request)
            throws Exception {
        StringBuffer path;
        if (!"".equals(pathIn)) {
            path = new StringBuffer(pathIn);

            if (topDown) {
                path = path.append(pathSeparator + linkIt(resource, request));
            } else {
                // Bottom-up order puts the new, deeper node in front of the path.
                path = path.insert(0, linkIt(resource, request) + pathSeparator);
            }
        } else {
            if (includeRoot) {
                path = new StringBuffer(linkIt(resource, request));
            } else {
                // When the root is omitted, the first node below it starts the path.
                if (level > 1) {
                    path = new StringBuffer(linkIt(resource, request));
                } else {
                    path = new StringBuffer("");
                }
            }
        }

        return path.toString();
    }

    /**
     * Returns the link for the resource
     * 
     * @param resource
     * @return String The link for the resource
     * @throws Exception
     */
    private String linkIt(Resource resource, HttpServletRequest request) throws Exception {
        if (createLinks) {
            if (logger.isDebugEnabled())
                logger.debug("Creating link for: " + resource.getName());
            return getLinkTag.linkIt(resource, request);
        } else {
            return StringUtil.removeExtension(resource.getName());
        }
    }

    /**
     * true if item should not be included
     * 
     * @param resource
     * @return boolean true if item should not be included
     * @throws Exception
     */
    private boolean excludeBranch(Resource resource, int level) throws Exception {
        if (branchFilter == null) {
            return false;
        }

        boolean match = isFilterMatch(resource);

        // Inclusive mode keeps unmatched nodes above the last level so the walk can reach deeper
        // matches. At the last level an unmatched node is pruned.
        if (branchFilterType.equals(INCLUSIVE)) {
            if (match || level < levels) {
                return false;
            } else {
                return true;
            }
        } else { // Exclusive
            // Exclusive mode prunes a matching node together with its whole subtree.
            if (match) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * See if the filter matches the resource
     * 
     * @param resource
     * @return boolean true if it matches
     * @throws Exception
     */
    private boolean isFilterMatch(Resource resource) throws Exception {
        if (branchFilter == null) {
            return false;
        }

        if (logger.isDebugEnabled())
            logger.debug("Testing resource for exclusion: " + resource.getName());
        // A match needs the content type name to equal branchFilter exactly.
        return super.getMetaDataService().getContentTypeNameForId(
                resource.getContentTypeId()).equals(branchFilter);
    }

    /**
     * Initialize the properties of this custom tag.
     */
    protected void initState() {
        id = null;
        resourceNode = null;
        topDown = true;
        // 99999 levels puts no practical limit on depth.
        levels = 99999;
        createLinks = false;
        pathSeparator = null;
        branchFilter = null;
        // Only a value equal to "inclusive" selects inclusive mode. Any other value behaves as
        // exclusive.
        branchFilterType = INCLUSIVE;
        includeRoot = false;
    }

    /**
     * Release any resources allocated during use of this custom tag.
     */
    public void release() {
        initState();
        super.release();
    }

    public String getBranchFilterType() {
        return branchFilterType;
    }

    public String getBranchFilter() {
        return branchFilter;
    }

    public boolean isCreateLinks() {
        return createLinks;
    }

    public String getId() {
        return id;
    }

    public int getLevels() {
        return levels;
    }

    public String getPathSeparator() {
        return pathSeparator;
    }

    public ResourceNode getResourceNode() {
        return resourceNode;
    }

    public boolean isTopDown() {
        return topDown;
    }

    public void setBranchFilterType(String branchFilterType) {
        this.branchFilterType = branchFilterType;
    }

    public void setBranchFilter(String branchFilter) {
        this.branchFilter = branchFilter;
    }

    public void setCreateLinks(boolean createLinks) {
        this.createLinks = createLinks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public void setPathSeparator(String pathSeparator) {
        this.pathSeparator = pathSeparator;
    }

    public void setResourceNode(ResourceNode resourceNode) {
        this.resourceNode = resourceNode;
    }

    public void setTopDown(boolean topDown) {
        this.topDown = topDown;
    }

    public boolean isIncludeRoot() {
        return includeRoot;
    }

    public void setIncludeRoot(boolean includeRoot) {
        this.includeRoot = includeRoot;
    }
}
