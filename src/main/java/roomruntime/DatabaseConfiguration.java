/*
 * Carries the settings for opening a database as public final fields, each set once from the
 * constructor's arguments and never changed afterwards.
 */
package roomruntime;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DatabaseConfiguration {
	
	public final boolean allowMainThreadQueries;

	public final boolean multiInstanceInvalidationEnabled;

	public final Context context;

	public final boolean requireMigration;
	
	/**
	 * Queries and transactions each get their own executor field; the constructor does not check
	 * either for null.
	 */
	public final Executor queryExecutor;

	public final Executor transactionExecutor;

	/**
	 * Kept as the raw int passed in; no range check happens here.
	 */
	public final int journalMode;
	/**
	 * Holds the caller's list reference itself, not a copy, so later changes to that list show
	 * through this field.
	 */
	public final List<RoomDatabase.Migration> migrations;
	public final RoomDatabase.MigrationContainer migrationContainer;

	public final String name;

	public final sqlitedb.OpenHelper.Factory sqliteOpenHelperFactory;
	
	
	/**
	 * Takes raw List and Set types and assigns each stored field straight from its argument, with
	 * no validation.
	 */
	public DatabaseConfiguration(Context context, String name,
                                 sqlitedb.OpenHelper.Factory sqliteOpenHelperFactory, RoomDatabase.MigrationContainer migrationContainer, List migrations,
                                 boolean allowMainThreadQueries, int journalMode, Executor queryExecutor,
                                 Executor transactionExecutor, boolean useTempTrackingTable, boolean multiInstanceInvalidationServiceEnabled,
                                 boolean requireMigration, Set assetsDatabaseVersionCheck) {
		this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
		this.context = context;
		this.name = name;
		this.migrationContainer = migrationContainer;
		this.migrations = migrations;
		this.allowMainThreadQueries = allowMainThreadQueries;
		this.journalMode = journalMode;
		this.queryExecutor = queryExecutor;
		this.transactionExecutor = transactionExecutor;
		// The service-enabled argument is stored under the shorter field name.
		this.multiInstanceInvalidationEnabled = multiInstanceInvalidationServiceEnabled;
		this.requireMigration = requireMigration;
	}
}
