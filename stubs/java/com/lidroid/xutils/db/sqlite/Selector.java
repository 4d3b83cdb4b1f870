// Stand-in for xUtils 2's Selector: SELECT * FROM the entity's table with a WHERE (bound parameters)
// and ORDER BY. Changes itself in place and returns this.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

public class Selector {

	private final Class<?> entityType;
	private final WhereBuilder where = new WhereBuilder();
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector and(WhereBuilder wb) {
		where.and(wb);
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBy = columnName;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** 按顺序对应 SQL 中的 ? */
	public String[] getArgs() {
		return where.args.toArray(new String[where.args.size()]);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SELECT * FROM ").append(DbUtils.getTableName(entityType));
		if (!where.isEmpty()) {
			sb.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sb.append(" ORDER BY ").append(orderBy).append(" ASC");
		}
		return sb.toString();
	}
}
