/*
 * Wraps the greenDAO session's browsing-history DAO in static helpers for insert-or-replace,
 * delete by key, delete all, update and load all, with no state of its own.
 */
package com.zenvabex.dao.gen;

import com.zenvabex.bean.newbean.SeeHistory;
import com.belleto.ui.BelletoApplication;

import java.util.List;

public class MySeeHistoryDao {

	// 插入一条浏览记录
	public static void insert(SeeHistory seeHistory) {
		// insertOrReplace means inserting a record whose key already exists overwrites that row
		// instead of failing.
		BelletoApplication.getDaoSession().getSeeHistoryDao().insertOrReplace(seeHistory);
	}

	// 删除一条浏览记录
	public static void delete(Long id) {
		BelletoApplication.getDaoSession().getSeeHistoryDao().deleteByKey(id);

	}

	// 删除所有浏览记录
	public static void deleteAll() {
		BelletoApplication.getDaoSession().getSeeHistoryDao().deleteAll();

	}

	// 更新一条浏览记录
	public static void update(SeeHistory seeHistory) {
		BelletoApplication.getDaoSession().getSeeHistoryDao().update(seeHistory);

	}

	// 查询所有浏览集合
	public static List<SeeHistory> queryAll() {
		return BelletoApplication.getDaoSession().getSeeHistoryDao().loadAll();
	}
}
