/*
 * Connects the header tile to the shared loader base class. Its doLoad does nothing, so all header
 * loading behaviour comes from AbstractLoaderAction.
 */
package com.prilaro.apps.common.header;

import com.prilaro.apps.common.AbstractLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.tiles.ComponentContext;

public final class HeaderLoaderAction extends AbstractLoaderAction {
    @Override
    protected void doLoad(ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response,
        ServletContext servletContext) throws Exception {
    }
}
