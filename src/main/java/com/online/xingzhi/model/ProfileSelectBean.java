/*
 * Fixed id-and-name pair, set once in the constructor.
 */
package com.online.xingzhi.model;

/**
 * 资料选择项：编号与名称
 */
public class ProfileSelectBean {
	private String id;
	private String name;

	public ProfileSelectBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
