/*
 * Variant of the Struts write tag that looks up a bean property, formats it and optionally filters
 * it. It can then turn one URL in the text into an anchor. Finally it either removes the line
 * breaks from text that already holds a closing HTML tag or converts them with
 * HtmlStringUtil.keepBreaks. The result is stored as a page attribute when id is set, and is
 * written to the page otherwise.
 */
package com.prilaro.apps.common.taglib.html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.util.ResponseUtils;

public class WriteKeepBreaksTag extends WriteTag
{
    protected boolean clickableLink = false;
    protected boolean checkIsHtml = false;
    /**
     * Matches any closing tag such as </p> or </a>; a single match anywhere is enough for isHtml.
     */
    public static String HTML_CLOSING_TAG_REGEX = "</.+?>";
    /**
     * Relative path that convertUrls prefixes with the request's context path.
     */
    private static String OBJECT_DETAIL_URL = "/view.resource.do";

    public boolean getClickableLink()
    {
        return clickableLink;
    }

    public void setClickableLink(boolean parm)
    {
        clickableLink = parm;
    }

    public boolean getCheckIsHtml()
    {
        return checkIsHtml;
    }

    public void setCheckIsHtml(boolean parm)
    {
        checkIsHtml = parm;
    }

    // ----------------------------------------------------------- Tag Handlers
    public int doStartTag() throws JspException
    {
        // With ignore set, a missing bean ends the tag silently; a null property value below does
        // the same.
        if (ignore)
        {
            if (TagUtils.getInstance().lookup(pageContext, name, scope) == null)
            {
                return (SKIP_BODY);
            }
        }
        Object value = TagUtils.getInstance().lookup(pageContext, name, property, scope);
        if (value == null)
        {
            return (SKIP_BODY);
        } // Nothing to output
        String output = formatValue(value);
        // Filtering comes before link conversion, so the anchor markup added next is not escaped.
        if (filter) output = ResponseUtils.filter(output);
        if ( clickableLink )
        {
            try {
                output = convertUrls( output );
            } catch( Exception e ) {
                JspException ej = new JspException( e.getMessage() );
                TagUtils.getInstance().saveException( this.pageContext, ej );
                throw ej;
            }
        }
        // This check runs after link conversion. With clickableLink and checkIsHtml both on, an
        // inserted anchor alone makes the text count as HTML, and its breaks are then dropped.
        if ( checkIsHtml && isHtml(output) )
        {
            output = stripBreaks(output);
        }
        else
        {
            output = HtmlStringUtil.keepBreaks(output);
        }

        if (id != null)
        {
            pageContext.setAttribute(id, output, PageContext.PAGE_SCOPE);
        }
        else
        {
            TagUtils.getInstance().write(pageContext, output);
        }

        return (SKIP_BODY);
    }

    /**
     * Drops every carriage return and line feed and keeps all other characters in order.
     */
    protected String stripBreaks(String s)
    {
        StringBuffer buf = new StringBuffer();
        int limit = s.length();
        for (int i = 0; i < limit; i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\r':
                    buf.append("");
                    break;
                case '\n':
                    buf.append("");
                    break;
                default:
                buf.append(c);
                break;
            }
        }
        return buf.toString();
    }

    protected String convertUrl(String text, int pos)
        throws Exception
    {
        return convertUrl(text,pos,true);
    }

    protected String convertUrl(String text, int pos, boolean openInNewWindow)
        throws Exception
    {
        int spacePos = text.indexOf( " ", pos );
        int breakPos = text.indexOf( "\n", pos );
        if ( breakPos >= 0 && ( spacePos < 0 || breakPos < spacePos ) ) spacePos = breakPos;
        String url = "";

        if ( spacePos < 0 )
        {
            spacePos = text.indexOf( "\n", pos );

            if ( spacePos < 0 )
            {
                url = text.substring(pos);
                spacePos = text.length();
            }
            else
            {
                url = text.substring(pos, spacePos);
            }
        }
        else
        {
            url = text.substring(pos, spacePos);
        }

        StringBuffer textBuf = new StringBuffer(text);

        // Only the object-detail case passes false, so its link opens in the same window; the
        // scheme cases add target _blank.
        url = "<a href=\"" + url + "\"" + (openInNewWindow ? " target=\"_blank\"" : "") + ">" + url + "</a>";

        textBuf.replace(pos, spacePos, url);

        return textBuf.toString();
    }

    protected String convertUrls( String text )
        throws Exception
    {
        int pos = 0;

        pos = text.indexOf("http://");

        // handle http case
        if ( pos >= 0 ) return convertUrl( text, pos);

        pos = text.indexOf("https://");

        // handle https case
        if ( pos >= 0 ) return convertUrl( text, pos);

        pos = text.indexOf("ftp://");

        // handle ftp case
        if ( pos >= 0 ) return convertUrl( text, pos);

        pos = text.indexOf(OBJECT_DETAIL_URL);
        if ( pos >= 0 )
        {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            String contextPath = request.getContextPath();
            // Context path /app turns /view.resource.do?id=5 into /app/view.resource.do?id=5. pos
            // is unchanged, so the anchor covers the prefixed path.
            text = text.substring(0, pos) + contextPath + text.substring(pos);
            return convertUrl( text, pos, false);
        }

        // handle non url case
        return text;
    }
    public void release()
    {
        super.release();
        clickableLink = false;
        checkIsHtml = false;
    }

    /**
     * Compiles the pattern on each call and returns true if a closing tag occurs anywhere in the
     * text.
     */
    protected boolean isHtml(String output)
    {
        Pattern myPattern = Pattern.compile(HTML_CLOSING_TAG_REGEX);
        Matcher matcher = myPattern.matcher(output);
        return matcher.find();
    }
}
