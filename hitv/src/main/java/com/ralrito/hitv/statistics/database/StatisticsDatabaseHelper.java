/*
 * Configures the statistics SQLite database file sqlite_db.db at version 1, with StatisticsRecord
 * as its only entity class, passing a null cursor factory to AbDBHelper.
 */
package com.ralrito.hitv.statistics.database;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.ralrito.hitv.statistics.database.entity.StatisticsRecord;

/**
 * 本地数据库Helper设定
 */
public class StatisticsDatabaseHelper extends AbDBHelper
{
	/**
	 * 数据库名称
	 */
	private final static String DATABASE_NAME = "sqlite_db.db";
	/**
	 * 数据库版本
	 */
	private final static int DATABASE_VERSION = 1;

	/**
	 * 实体类
	 */
	private final static Class<?>[] ENTITY_CLASSES = new Class[]{StatisticsRecord.class};

	public StatisticsDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION, ENTITY_CLASSES);
	}
}
