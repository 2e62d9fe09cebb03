package app.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * DAO基础接口
 * 提供增删改查等基本数据库操作
 * 
 * @param <T> 实体类型
 */
public interface BaseDao<T> {
    /** 执行无返回值的SQL语句 */
    void execute(String sql, Object[] args);
    
    /** 批量保存实体（插入或更新由replace参数控制）*/
    long[] saveAll(List<T> entities, boolean replace);
    
    /** 插入单个实体，返回插入的行ID */
    long insert(T entity);
    
    /** 保存实体（插入或更新由replace参数控制）*/
    long save(T entity, boolean replace);
    
    /** 根据ID查找单个实体 */
    T findById(int id);
    
    /** 根据ID删除实体 */
    int deleteById(int id);
    
    /** 删除所有匹配的实体 */
    int deleteAll(List<T> entities);
    
    /** 删除指定实体 */
    int delete(T entity);
    
    /** 查找所有实体 */
    List<T> findAll();
    
    /** 查询并以指定类型返回实体列表 */
    List<T> queryAs(String query, String[] args, Class<T> clazz);
    
    /** 查询返回实体列表 */
    List<T> query(String query, String[] args);
    
    /** 批量插入实体 */
    long[] insertAll(List<T> entities);
    
    /** 查询返回Map列表 */
    List<Map<String, String>> queryMaps(String query, String[] args);
    
    /** 统计满足条件的记录数 */
    int countWhere(String where, String[] args);
    
    /** 检查是否存在满足条件的记录 */
    boolean exists(String where, String[] args);
    
    /** 删除满足条件的记录，返回删除的记录数 */
    int deleteWhere(String where, String[] args);
    
    /** 统计总记录数 */
    int count();
    
    /** 获取数据库帮助类 */
    SQLiteOpenHelper getHelper();

	/** 根据ID列表批量删除实体，返回受影响的行数 */
	int deleteByIds(Integer... ids);

	/** 按列、条件、分组、排序和数量限制查询实体列表 */
	List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
}
