package es.udc.lbd.eiel.util.sql;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * DataSource de PostgreSQL en server:port/dbName con el usuario y la contraseña indicados.
 */
public class UserDataSource extends PGSimpleDataSource {

	public UserDataSource(String server, String port, String dbName, String user, String password) {
		setServerNames(new String[] {server});
		setPortNumbers(new int[] {Integer.parseInt(port)});
		setDatabaseName(dbName);
		setUser(user);
		setPassword(password);
	}
}
