/*
 * Reads the municipio column of the municipios table in the schema given to the constructor,
 * sorted by that column, and returns the values as strings in that order.
 */
package es.selrador.eiel.webvolcado.model.dao;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

public class MunicipiosDAO {

    private String schema;

    public MunicipiosDAO(final String schema) {
        // Wrapping the name in double quotes makes the database read it as a quoted identifier, so
        // its case and characters are kept as given.
        this.schema = "\"" + schema + "\"";
    }

    public Collection getMunicipioCodes(final Connection con) throws InternalErrorException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        final Collection municipioCodes = new ArrayList();
        final String queryString =
                        "select municipio"
                            + " from " + schema + ".municipios "
                            + "order by municipio";
        try {
            ps = con.prepareStatement(queryString);
            rs = ps.executeQuery();
            while (rs.next()) {
                municipioCodes.add(rs.getString(1));
            }
        }
        catch (final Exception e) {
            // Any exception is only printed here and not rethrown.
            System.out.println("Ha ocurrido un error al recurperar la informacion de municipios ");
            e.printStackTrace();
        }
        finally {
            GeneralOperations.closeResultSet(rs);
            GeneralOperations.closeStatement(ps);
        }


        // After an error this holds whatever rows were read before it, which may be none, so the
        // caller gets a list in every case.
        return municipioCodes;
    }

}
