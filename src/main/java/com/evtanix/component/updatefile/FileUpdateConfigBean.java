/*
 * Holds one file's update settings: name, URL path, relative storage directory, the server's MD5,
 * whether the server copy wins and a local search strategy. Marked as a group, it holds child
 * beans of its own type, so groups can nest.
 */
package com.evtanix.component.updatefile;

import java.util.ArrayList;
import java.util.List;

public class FileUpdateConfigBean {
	private String fileName;// 文件名称
	private String path;// 文件url路径
	private String dir;// 文件存储相对路径
	private String md5;// 服务端传递的文件md5码
	private boolean isMustNew;// 是否优先使用服务端文件
	private int findStrategy;// 查找本地文件策略
	private boolean isGroup = false;// 是否是文件组
	/**
	 * Starts empty rather than null so callers can add or iterate at once; setBeanGroupList may
	 * replace it with any list, even null.
	 */
	private List<FileUpdateConfigBean> beanGroupList = new ArrayList<FileUpdateConfigBean>();
	
	public FileUpdateConfigBean() {
		super();
	}

	/**
	 * isGroup stays false here; path and md5 have no setters, so only this constructor fills them.
	 */
	public FileUpdateConfigBean(String fileName, String path, String dir, String md5, boolean isMustNew, int findStrategy) {
		super();
		this.fileName = fileName;
		this.path = path;
		this.dir = dir;
		this.md5 = md5;
		this.isMustNew = isMustNew;
		this.findStrategy = findStrategy;
	}
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public boolean isMustNew() {
		return isMustNew;
	}
	public void setMustNew(boolean isMustNew) {
		this.isMustNew = isMustNew;
	}
	public int getFindStrategy() {
		return findStrategy;
	}
	public void setFindStrategy(int findStrategy) {
		this.findStrategy = findStrategy;
	}
	public String getPath() {
		return path;
	}
	public String getMd5() {
		return md5;
	}
	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
	
	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean group) {
		isGroup = group;
	}

	public List<FileUpdateConfigBean> getBeanGroupList() {
		return beanGroupList;
	}
	public void setBeanGroupList(List<FileUpdateConfigBean> beanGroupList) {
		this.beanGroupList = beanGroupList;
	}

}
