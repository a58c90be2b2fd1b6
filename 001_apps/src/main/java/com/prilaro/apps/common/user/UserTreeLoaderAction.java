package com.prilaro.apps.common.user;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Tree loader for the user selector. It lists users that are not hidden, and when there are more
 * users than the bucket size it groups them into named buckets.
 */
public class UserTreeLoaderAction extends ActorTreeLoaderAction
{
    protected static final String USER_BUCKET_SIZE_KEY = "User Selector/Bucket Size";
    protected static final String USER_BUCKET_SIZE_DEFAULT_VALUE = "10";

    /**
     * Implementation specific to the user selector that lists the users that are not hidden,
     * grouping them into buckets when there are more users than the configured bucket size.
     */
    protected void createTreeNodeActionFormList(final TreeNodeListActionForm actionForm,
        final ActionErrors errors, final ComponentContext componentContext,
        final HttpServletRequest request, final ServletContext servletContext)
        throws Exception
    {
        // Create a dummy TreeContext, this will be used to generate a fake root node,
        // which will be used to create the TreeNodeActionForms.
        final TreeContext treeContext = new TreeContext();
        // Flat list in display order. Each bucket node is followed by its user nodes when
        // expanded; when no bucketing applies, only user nodes appear.
        final List actionForms = new ArrayList();
        final int indent = getIndentInterval(componentContext, request);

        // Read once per call. getBucketSize throws IllegalStateException if the setting is not an
        // integer.
        int bucketSize = getBucketSize(componentContext, request, servletContext);

        // Get the configured list of users
        final List<ActorWrapper> users = new ArrayList<ActorWrapper>(
            getListOfUsersFromSettings(componentContext, servletContext, request));

        // Display name of the first user in the current bucket. Together with the last name it
        // forms the bucket label.
        String startingName = "";
        int count = 0;
        // Zero-based bucket index. It becomes the id of each bucket node, so buckets keep their
        // order.
        int bucketCount = 0;

        // User forms gathered for the current bucket. It is replaced with a new list each time a
        // bucket is closed.
        List childActionForms = new ArrayList();

        // Going backwards, start bucketing at the first "good" user
        for (int k = users.size() - 1; k > 0; k--)
        {
            // Trailing hidden users are dropped so the last entry is visible and can close the
            // final partial bucket through the j == users.size() - 1 test. Hidden users elsewhere
            // stay in the list and still count in users.size().
            final ActorWrapper wrapper = users.get(k);
            final Actor actor = wrapper.getActor();

            if (actor.getIsHidden())
            {
                // Remove hidden item from list
                users.remove(k);
            }
            else
            {
                // We have our first "good" user
                break;
            }
        }

        // Only visible users decide whether bucketing applies
        int visibleCount = 0;
        for (final ActorWrapper visibleWrapper : users)
        {
            if (!visibleWrapper.getActor().getIsHidden())
            {
                visibleCount++;
            }
        }

        // Iterate through and generate the bucket tree nodes and the actions forms
        // for this level
        int j = -1;
        // j follows the list index alongside the iterator, hidden users included, so it can be
        // compared with users.size() - 1.
        for (final Iterator itUsers = users.iterator(); itUsers.hasNext();)
        {
            j++;
            ActorWrapper actorObj = (ActorWrapper) itUsers.next();
            final Actor user = actorObj.getActor();

            // Get a "friendlier" sounding name than the user's actual name
            if (!user.getIsHidden())
            {
                String name = actorObj.getDisplayName();

                // A count of zero marks the first visible user of a new bucket.
                if (count == 0)
                {
                    startingName = name;
                }

                // User nodes sit at level 1; bucket nodes use level 0.
                String nodeName = getNodeTypeName(user, 1, componentContext,
                    request);

                // Create a new TreeContext to be used when generating the action form
                TreeContext newTreeContext = TreeUtil.createTreeContext(treeContext.getStart(),
                    treeContext.getNodes(), nodeName, user);

                TreeNodeActionForm childActionForm = createTreeNodeActionForm(user,
                    1, indent, newTreeContext, errors, componentContext, request,
                    servletContext);

                // With a bucket size of 10 and 23 visible users, buckets close after users 10, 20
                // and 23, giving three buckets. With 8 users, no bucket nodes are made and the
                // users are added directly.
                childActionForms.add(childActionForm);

                // If either policy considered full, or, last element of the list, add the node,
                // and clear the child node list
                if (++count == bucketSize || j == users.size() - 1)
                {
                    // If we have more users than our threshold, still have to add bucketing
                    if (visibleCount > bucketSize)
                    {
                        // Add the bucket node to the list of action forms
                        final String endingName = name;

                        // The label is built from the first and last display names in this bucket.
                        final TreeNodeActionForm nodeActionForm = createBucketNodeActionForm(
                            startingName, endingName, bucketCount, indent, errors,
                            componentContext, request, servletContext);

                        // The bucket node goes before its children, so the children render beneath
                        // it.
                        actionForms.add(nodeActionForm);

                        // If not expanded, do not add the child nodes
                        if (!nodeActionForm.isCollapsed())
                        {
                            // A collapsed bucket contributes only its own node. Its user forms are
                            // built but not added.
                            actionForms.addAll(childActionForms);
                        }

                        bucketCount++;
                    }
                    else
                    {
                        // Add all the children directly to the parent
                        actionForms.addAll(childActionForms);
                    }

                    // Reset group size counter and node list
                    count = 0;
                    // Start a fresh list for the next bucket.
                    childActionForms = new ArrayList();
                }
            }
        }

        // Set the action forms on the action form
        actionForm.setTreeNodeActionForms(actionForms);
    }


    /**
     * Loads the list of users that should be loaded by this component, based on the
     * component's settings.  The collection will contain ActorWrapper objects.
     */
    protected Collection getListOfUsersFromSettings(final ComponentContext componentContext,
        final ServletContext servletContext, final HttpServletRequest request)
        throws Exception
    {
        // Root groups, the subgroup flag and the inactive flag all come from the component
        // settings through ActorLoaderUtil.
        final List rootGroupNames = ActorLoaderUtil.getRootGroupNames(componentContext, request, servletContext);
        boolean includeSubgroups = ActorLoaderUtil.includeSubgroups(componentContext, request);
        boolean includeInactiveUsers = ActorLoaderUtil.includeInactiveActors(componentContext, request);
        
        Collection users = ActorLoaderUtil.loadUsers(rootGroupNames, includeSubgroups,
                                    includeInactiveUsers, componentContext, request, servletContext);
        
        return users;
    }

    /**
     * Returns whether or not the TreeNode should have a checkbox in the component.
     *
     * @param object the object
     * @param componentContext the current component context
     * @return true if the object should have a checkbox
     */
    protected boolean hasCheckbox(final AbstractObject object,
        final ComponentContext componentContext, final HttpServletRequest request)
    {
        final Actor actor = (Actor) object;

        // Only actors that are users get a checkbox; groups do not.
        return actor.isUser();
    }

    /**
     * Returns whether or not the node is a hyperlink when rendered in the component.
     *
     * @param object the object
     * @param componentContext the current component context
     * @return true if the name is linked
     */
    protected boolean isNameLinked(final AbstractObject object,
        final ComponentContext componentContext, final HttpServletRequest request)
    {
        // User names are never rendered as hyperlinks in the selector
        return false;
    }

    /**
     * Returns the configured maximum number of users that should be bucketed together.
     *
     * @param componentContext the current component context
     * @return the bucket size
     */
    protected int getBucketSize(final ComponentContext componentContext,
        final HttpServletRequest request, final ServletContext servletContext)
        throws Exception
    {
        // Falls back to "10" when the setting is absent. Surrounding whitespace is trimmed before
        // the integer check.
        String value = FrameworkConfiguration.getSetting(
                                            USER_BUCKET_SIZE_KEY, USER_BUCKET_SIZE_DEFAULT_VALUE, request);
        value = value.trim();

        // A non-integer setting is treated as a configuration error and reported with a localized
        // message instead of falling back to the default.
        if (!StringUtil.isInteger(value))
        {
            String message = RequestUtil.getMessage(request,
                "com.exception.registry.value.integer",
                USER_BUCKET_SIZE_KEY);
            throw new IllegalStateException(message);
        }

        return StringUtil.parseInteger(value);
    }

    /**
     * Returns whether, or not, the object can be collapsed in the component.
     * Override this method if you need to specify different behavior.
     *
     * @param object the object
     * @param componentContext the component context
     * @return true if it can be collapsed
     */
    protected boolean getCanCollapse(final AbstractObject object,
        final ComponentContext componentContext, final HttpServletRequest request)
        throws Exception
    {
        final Actor actor = (Actor) object;

        boolean canCollapse = false;

        // Only groups can be collapsed; users are leaf nodes.
        if (actor.isGroup())
        {
            canCollapse = true;
        }

        return canCollapse;
    }

    /**
     * Returns a TreeNodeActionForm for a bucket of users.  This method is similiar to
     * createTreeNodeActionForm as it creates a TreeNodeActionForm for a dummy TreeNode whose id
     * is the bucket count.  The count is used to keep track of the order of the buckets.
     *
     * @param startingName the first name in the bucket
     * @param endingName the last name in the bucket
     * @param count is used as a counter to keep track of the buckets' order
     * @param componentContext the component context
     * @param request the HTTP request
     * @param servletContext the servlet context
     * @return a TreeNodeActionForm containing a dummy bucketing tree node
     */
    protected TreeNodeActionForm createBucketNodeActionForm(final String startingName,
        final String endingName, final int count, final int indent, final ActionErrors errors,
        final ComponentContext componentContext, final HttpServletRequest request,
        final ServletContext servletContext)
        throws Exception
    {
        // The arguments fill the bucket name message format in order: first name, then last name.
        final String[] args = new String[] {startingName, endingName};

        final String bucketName = RequestUtil.getMessage(request, "com.user.bucket.name.format", args);

        // Create a bucket node
        final Actor bucket = new Actor();
        bucket.setName(bucketName);
        bucket.setType(new Integer(2));

        final String nodeTypeName = getNodeTypeName(bucket, 0, componentContext,
            request);

        // Create a dummy tree context
        final List nodes = new ArrayList();
        // The bucket count becomes the node id, giving each bucket a distinct id in creation
        // order.
        final TreeNode node = new TreeNode(new ActorId(count));
        nodes.add(node);

        final TreeContext bucketTreeContext = new TreeContext("", nodeTypeName, (ArrayList) nodes);

        // Level 0 places the bucket above its level-1 user nodes.
        final TreeNodeActionForm nodeActionForm = createTreeNodeActionForm(bucket, 0,
            indent, bucketTreeContext, errors, componentContext, request, servletContext);

        // Make sure there's no checkbox
        nodeActionForm.setCheckbox(false);

        return nodeActionForm;
    }

   
}
