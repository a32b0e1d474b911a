/*
 * Pairs a category identifier NTID with its TypeName; NTID has the same name and type as in
 * NewsContent.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class NewsTypeListItem implements Serializable {
	private String NTID;
    private String TypeName;
	public String getNTID() {
		return NTID;
	}
	public void setNTID(String nTID) {
		NTID = nTID;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}


}
