package com.ralrito.hitv.statistics.database;

import android.content.Context;

import java.util.List;

/**
 * 统计数据表的操作类
 */
public class StatisticsDao<T> extends b.d.a.c.f.b_2<T>
{
	public final static int INVALID_ID = -1;
	private final String tableName = "DBTable";

	public StatisticsDao(Context context, Class<T> entityClass)
	{
		super(new StatisticsDatabaseHelper(context), entityClass);
	}

	/**
	 * Each method wraps its single inherited call between two others; new methods should keep that
	 * pairing.
	 */
	public List<T> queryAll()
	{
		e();
		List<T> list = a();
		d();
		return list;
	}

	public long insertEntity(T model)
	{
		a(false);
		long id = b(model);
		d();
		return id;
	}

	public void deleteByIds(Integer[] ids)
	{
		a(false);
		// 删除
		a(ids);
		d();
	}
}
