// Stand-in for xUtils 2's DbUtils: a small reflective ORM over android.database.sqlite. One table per
// entity class (named after the class, '.' -> '_'), one column per field; the id column is the field
// named id, _id or pkid. The table is created from the entity's fields when missing.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private final SQLiteDatabase database;
	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbDir, String dbName) {
		File dir = new File(dbDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Opens a new DbUtils and database connection on every call, each with its own
		// checkedTables; xUtils instead hands back one cached DbUtils per database name.
		return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
	}

	public static String getTableName(Class<?> entityType) {
		// Always built from the class name; xUtils' DbUtils uses the @Table annotation's name when
		// one is present.
		return entityType.getName().replace('.', '_');
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, selector.toString());
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, selector.toString() + " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	public void delete(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		Field id = idField(type);
		try {
			checkTable(type);
			Object value = id.get(entity);
			// Deletes rows whose id is NULL, where xUtils' DbUtils throws a DbException for an
			// entity with no id value.
			if (value == null) {
				database.delete(getTableName(type), id.getName() + " IS NULL", null);
			} else {
				database.delete(getTableName(type), id.getName() + " = ?", new String[] { String.valueOf(value) });
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** id 为空（或数值 0）时新增并回填 id，否则按 id 替换 */
	public void saveOrUpdate(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		Field id = idField(type);
		try {
			checkTable(type);
			Object idValue = id.get(entity);
			boolean isNew = idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0);
			ContentValues values = new ContentValues();
			for (Field f : columns(type)) {
				if (isNew && f.getName().equals(id.getName())) {
					continue;
				}
				putValue(values, f.getName(), f.get(entity));
			}
			if (isNew) {
				long rowId = database.insertOrThrow(getTableName(type), null, values);
				setValue(entity, id, rowId);
			} else {
				database.replaceOrThrow(getTableName(type), null, values);
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Selector selector, String sql) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			checkTable(type);
			List<Field> fields = columns(type);
			cursor = database.rawQuery(sql, selector.getArgs());
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T entity = (T) type.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(f.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					setValue(entity, f, readColumn(cursor, index, f.getType()));
				}
				list.add(entity);
			}
		} catch (InstantiationException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** 表不存在时按实体字段建表 */
	private synchronized void checkTable(Class<?> type) throws DbException {
		if (checkedTables.contains(type)) {
			return;
		}
		Field id = findIdField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type)).append(" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(f.getName()).append(" ").append(columnType(f.getType()));
			if (id != null && f.getName().equals(id.getName())) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(")");
		database.execSQL(sql.toString());
		checkedTables.add(type);
	}

	/** 实体及其父类中可存的非静态字段 */
	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Fields of any other type, such as Date or byte[], are left out of the table
				// without notice, while xUtils' DbUtils stores them through its column converters.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || columnType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Field findIdField(Class<?> type) {
		String[] names = { "id", "_id", "pkid" };
		List<Field> fields = columns(type);
		for (String name : names) {
			for (Field f : fields) {
				if (f.getName().equals(name)) {
					return f;
				}
			}
		}
		return null;
	}

	private static Field idField(Class<?> type) throws DbException {
		Field id = findIdField(type);
		if (id == null) {
			throw new DbException("no id field (id, _id or pkid) in " + type.getName());
		}
		return id;
	}

	private static String columnType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(index);
		}
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		}
		if (t == short.class || t == Short.class) {
			return cursor.getShort(index);
		}
		if (t == byte.class || t == Byte.class) {
			return (byte) cursor.getInt(index);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) == 1;
		}
		if (t == double.class || t == Double.class) {
			return cursor.getDouble(index);
		}
		if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		}
		String s = cursor.getString(index);
		return s.length() > 0 ? s.charAt(0) : null;
	}

	/** 数值按字段类型转换后赋值 */
	private static void setValue(Object entity, Field f, Object value) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (value instanceof Number && !(t == double.class || t == Double.class || t == float.class || t == Float.class)) {
			long n = ((Number) value).longValue();
			if (t == int.class || t == Integer.class) {
				value = (int) n;
			} else if (t == long.class || t == Long.class) {
				value = n;
			} else if (t == short.class || t == Short.class) {
				value = (short) n;
			} else if (t == byte.class || t == Byte.class) {
				value = (byte) n;
			} else if (t == String.class) {
				value = String.valueOf(n);
			} else {
				return;
			}
		}
		f.set(entity, value);
	}

	private static void putValue(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(key, ((Number) value).doubleValue());
		} else {
			values.put(key, value.toString());
		}
	}
}
