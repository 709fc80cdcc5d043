package com.prinorex.bean;

import java.util.List;

public interface PageList<T> {
	/**
	 * 得到当前分页
	 * 
	 * @return
	 */
	public int getPageSize();

	/**
	 * 当前拥有的记录数量
	 * 
	 * @return
	 */
	public int getCount();

	/**
	 * 当前的列表集合
	 * 
	 * @return
	 */
	public List<T> getList();
}
