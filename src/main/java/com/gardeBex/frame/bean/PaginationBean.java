/*
 * Holds paging figures as plain fields with getters and setters. Nothing here derives the page
 * count from the total and the page size, so a caller that changes pageSize or countSize must also
 * update countPage itself.
 */
package com.gardeBex.frame.bean;

/**
 * 分页信息
 */
public class PaginationBean extends BaseBean {

	/** 每页条数 **/
	private int pageSize;
	/** 总条数 **/
	private int countSize;
	/** 总页数 **/
	private int countPage;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCountSize() {
		return countSize;
	}

	public void setCountSize(int countSize) {
		this.countSize = countSize;
	}

	public int getCountPage() {
		return countPage;
	}

	public void setCountPage(int countPage) {
		this.countPage = countPage;
	}
}
