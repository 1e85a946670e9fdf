/*
 * Publishes each data source in the servlet's inherited dataSources map through DataSourceLocator
 * under the same name, logging each one; Struts calls initDataSources while initializing the
 * servlet, and this override runs only that registration.
 */
package es.selrador.eiel.webvolcado.http.util.struts.action;

import es.udc.lbd.eiel.util.sql.DataSourceLocator;

import java.util.Iterator;

import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.apache.struts.action.ActionServlet;

/**
 * {@link org.apache.struts.action.ActionServlet} does not register data sources in {@link DataSourceLocator}.
 */
public class DefaultActionServlet extends ActionServlet {

	protected void initDataSources() throws ServletException {

		registerDataSources();

	}

	/**
	 * Copies every entry of the inherited name-to-DataSource map into DataSourceLocator; a name
	 * already registered there is passed to addDataSource again.
	 */
	private void registerDataSources() throws ServletException {

		Iterator dataSourceNameIterator = dataSources.keySet().iterator();
		while (dataSourceNameIterator.hasNext()) {
			String dataSourceName = (String) dataSourceNameIterator.next();
			DataSource dataSource = (DataSource) dataSources.get(dataSourceName);
			DataSourceLocator.addDataSource(dataSourceName, dataSource);
			log(new StringBuilder("***DataSource '")
				.append(dataSourceName)
				.append("' registered in DataSourceLocator***").toString());
		}

	}

}
