/*
 * A generic DAO over StatisticsDatabaseHelper in which each public method opens the database, runs
 * one query, insert or delete, and closes the database again before returning.
 */
package com.ralrito.hitv.statistics.database;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

import java.util.List;

/**
 * 统计数据表的操作类
 */
public class StatisticsDao<T> extends AbDBDaoImpl<T>
{
	public final static int INVALID_ID = -1;
	private final String tableName = "DBTable";

	/**
	 * Each instance creates its own StatisticsDatabaseHelper for the given context.
	 */
	public StatisticsDao(Context context, Class<T> entityClass)
	{
		super(new StatisticsDatabaseHelper(context), entityClass);
	}

	public List<T> queryAll()
	{
		startReadableDatabase();
		List<T> list = queryList();
		closeDatabase();
		return list;
	}

	public long insertEntity(T model)
	{
		startWritableDatabase(false);
		long id = insert(model);
		closeDatabase();
		return id;
	}

	public void deleteByIds(Integer[] ids)
	{
		startWritableDatabase(false);
		// 删除
		delete(ids);
		closeDatabase();
	}
}
