package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.ui.WidgetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;

public class WidgetTagUtil
{
    /**
     * This method adds the passed in id to the stack, and returns true if it is the first 
     * id onto the stack (or the outer widget id)
     * @param id
     * @param request
     * @return true if the stack was empty before the id was pushed
     */
    public static boolean addToWidgetIdStack(String id, HttpServletRequest request)
    {
        Stack<String> widgetStack = (Stack) request.getAttribute("dojoWidgetIdStack");
        if(widgetStack==null)
        {
            widgetStack = new Stack<String>();
            request.setAttribute("dojoWidgetIdStack", widgetStack);
        }
        boolean isFirstWidget = widgetStack.isEmpty();
        if(isFirstWidget) WidgetUtil.addDojoWidgetId(id, request);
        widgetStack.push(id);
        return isFirstWidget;
    }

    /**
     * Returns a list of IDs which are children of the passed in id and pops them
     * off the stack. The caller is a closing tag; when rootWidget is true the
     * remaining top entry is popped as well, since that was the root level.
     * 
     * @param id
     * @param rootWidget
     * @param request
     * @return the ids pushed after the passed in id
     */
    public static List<String> getChildWidgetIds(String id, boolean rootWidget, HttpServletRequest request)
    {
        Stack<String> widgetStack = (Stack) request.getAttribute("dojoWidgetIdStack");
        int index = widgetStack.indexOf(id);
        List<String> childWidgetIds = Collections.emptyList();
        if(index+1!=widgetStack.size())
        {
            childWidgetIds = new ArrayList<String>(widgetStack.subList(index + 1, widgetStack.size()));
        }
        while(widgetStack.size()>index+1)
        {
            widgetStack.pop();
        }
        if(rootWidget && !widgetStack.isEmpty())
        {
            //we pop regardless, as long as rootWidget is true, cause that was our 'root' level
            widgetStack.pop();
        }
        return childWidgetIds;
    }
}
