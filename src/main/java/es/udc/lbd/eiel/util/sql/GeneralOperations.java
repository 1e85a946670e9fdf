/*
 * Closes JDBC result sets and statements for the DAOs. A null argument is skipped, and a
 * SQLException thrown by close is rethrown wrapped in InternalErrorException.
 */
package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Operaciones comunes de los DAOs sobre JDBC.
 */
public final class GeneralOperations {

	private GeneralOperations() {}

	public static void closeResultSet(ResultSet resultSet) throws InternalErrorException {
		// Accepting null lets a finally block close a variable that was never assigned because the
		// query failed early.
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				throw new InternalErrorException(e);
			}
		}
	}

	public static void closeStatement(Statement statement) throws InternalErrorException {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				throw new InternalErrorException(e);
			}
		}
	}
}
