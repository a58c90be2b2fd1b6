/*
 * A tree node that holds raw search terms and exposes them URL-encoded as UTF-8, both as the node
 * value and as the last part of the node identity.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.aurora.common.GenericRuntimeException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GlobalSearchTreeNode extends TreeNode {

	private String _searchTerms; 
	
	public GlobalSearchTreeNode(String displayName, int level, String searchTerms) {
		super(displayName, level);
		setSearchTerms(searchTerms);
	}

	public String getSearchTerms() {
		return _searchTerms;
	}
	public void setSearchTerms(String searchTerms) {
		_searchTerms = searchTerms ;
	}

  @Override
  public String getNodeIdentity() {

    // For example, name "Find", level 2 and terms "a b" give the identity "Find.2.a+b".
    return getNodeName() + "." + getNodeLevel() + "." + getUrlEncodedSearchTerms() ;

  }

  @Override
  public String getNodeValue() {
   
    return getUrlEncodedSearchTerms() ;
    
  }

	private String getUrlEncodedSearchTerms() {
		try {
			return URLEncoder.encode(getSearchTerms(), "UTF-8") ;
		} catch (UnsupportedEncodingException e) {
			// Every Java platform is required to support UTF-8, so this conversion to an unchecked
			// exception is not expected to run.
			throw new GenericRuntimeException(e);
		}
	}
	
}
