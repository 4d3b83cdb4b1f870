// Stand-in for xUtils 2's WhereBuilder: a WHERE clause of "col op ?" items joined by AND/OR; values go
// in as bound parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	final List<String> args = new ArrayList<String>();

	WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder wb = new WhereBuilder();
		wb.append(null, columnName, op, value);
		return wb;
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		append("OR", columnName, op, value);
		return this;
	}

	WhereBuilder and(String columnName, String op, Object value) {
		append("AND", columnName, op, value);
		return this;
	}

	/** 整组加括号以 AND 接在后面 */
	WhereBuilder and(WhereBuilder group) {
		sql.append(sql.length() == 0 ? "(" : " AND (").append(group.sql).append(")");
		args.addAll(group.args);
		return this;
	}

	boolean isEmpty() {
		return sql.length() == 0;
	}

	private void append(String conj, String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" ").append(conj).append(" ");
		}
		sql.append(columnName);
		// With a null value, any op other than "=" gives IS NOT NULL in this stub; xUtils 2 gives
		// IS NOT NULL only for "<>".
		if (value == null) {
			sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
			return;
		}
		sql.append(" ").append(op).append(" ?");
		if (value instanceof Boolean) {
			args.add(((Boolean) value) ? "1" : "0");
		} else {
			args.add(String.valueOf(value));
		}
	}

	@Override
	public String toString() {
		return sql.toString();
	}
}
