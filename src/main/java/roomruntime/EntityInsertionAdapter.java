/*
 * Inserts one entity at a time with a statement borrowed through SharedStatement: acquire, let the
 * subclass bind values, execute the insert, then release.
 */
package roomruntime;

public abstract class EntityInsertionAdapter<T> extends SharedStatement {
	
	public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }
	
	public abstract void bind(sqliteframework.FrameworkStatement statement, T entity);
	
	public final void insert(T entity) {
        sqliteframework.FrameworkStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.delegate.executeInsert();
        } finally {
            // Runs even when bind or executeInsert throws, so the shared statement is always
            // handed back.
            release(stmt);
        }
    }
}
