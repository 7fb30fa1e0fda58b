/*
 * Five update states for a file, each built with three flags: update pending, download running,
 * download finished. noNeedToUpdate and updateComplete carry identical flags.
 */
package com.evtanix.component.updatefile;

public enum FileConfigState {
	/**
	 * 初始化参数
	 **/
	initParams(false, false, false),
	/**
	 * 等待更新
	 **/
	waitingToUpdate(true, false, false),

	/**
	 * 不需要更新
	 **/
	noNeedToUpdate(false, false, true),
	
	/**
	 * 下载中
	 **/
	updatting(false, true, false),
	
	/**
	 * 更新完成
	 **/
	updateComplete(false, false, true);
	
	private FileConfigState(boolean needUpdate, boolean isDownloading, boolean downloadComplete){
		isNeedUpdate = needUpdate;
		this.isDownloading = isDownloading;
		isDownloadComplete = downloadComplete;
	}
	private boolean isNeedUpdate;
	private boolean isDownloading;
	private boolean isDownloadComplete;
	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}
	/**
	 * Enum constants are single shared instances, so this and the other setters change the flag
	 * everywhere the constant is used, not for one file.
	 */
	public void setNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}
	public boolean isDownloading() {
		return isDownloading;
	}
	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}
	public boolean isDownloadComplete() {
		return isDownloadComplete;
	}
	public void setDownloadComplete(boolean isDownloadComplete) {
		this.isDownloadComplete = isDownloadComplete;
	}
	
}
