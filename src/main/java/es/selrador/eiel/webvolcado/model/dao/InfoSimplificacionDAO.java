package es.selrador.eiel.webvolcado.model.dao;

import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.lbd.eiel.util.exceptions.InstanceNotFoundException;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Esta clase es el dao con la base de datos para las InfoSimplificacion.
 *
 */
public class InfoSimplificacionDAO {

    /**
     * Held already wrapped in double quotes, so every query refers to the schema as a quoted
     * identifier, matched with its exact case.
     */
    private String schema;

    /** Constructor de la clase.
     *
     * @param schema El schema donde esta la tabla simplificacion_algoritmos.
     */
    public InfoSimplificacionDAO(final String schema) {
        // The schema name is concatenated into the SQL text rather than bound, because JDBC
        // parameters cannot stand for identifiers such as schema names.
        this.schema = "\"" + schema + "\"";
    }

    /** Devuelve todas las InfoSimplificacion de la tabla simplificacion_algoritmos.
     *
     * @param con
     * @return Una lista de VO InfoSimplificacion
     * @throws InstanceNotFoundException
     * @throws InternalErrorException
     */
    public List<InfoSimplificacionVO> getInfoSimplificacionList(final Connection con) throws InstanceNotFoundException, InternalErrorException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        // Reads every row with no filter and no ORDER BY, so the list follows whatever order the
        // database returns. An empty table gives an empty list, and InstanceNotFoundException is
        // never thrown here.
        String queryString = "SELECT id, tabla, esquema, atributo, algoritmo, filtrable, divisible, campo_divisible, filtro_interseccion, id_contenedor, atr_contenedor, simpl_comun FROM " + schema +".simplificacion_algoritmos";

        try {
            ps = con.prepareStatement(queryString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rs = ps.executeQuery();

            int i;

            List<InfoSimplificacionVO> resultados = new ArrayList(); // Guardamos una lista para poder devolver mas de un valor.

            while (rs.next()){
                // The reads below depend on the column order of the SELECT above. i restarts at 1
                // for each row and each read advances it, so adding or moving a column means
                // changing the query and these reads together.
                i=1;
                Integer id = rs.getInt(i++);
                String tabla = rs.getString(i++);
                String esquema= rs.getString(i++);
                String atributo = rs.getString(i++);
                String algoritmo= rs.getString(i++);
                // getBoolean returns false for SQL NULL, so a NULL flag reaches the VO as false
                // and cannot be told apart from a stored false.
                Boolean filtrable = rs.getBoolean(i++);
                Boolean divisible = rs.getBoolean(i++);
                String campoDivisible = rs.getString(i++);
                Boolean filtroInterseccion = rs.getBoolean(i++);
                // getInt returns 0 for SQL NULL, so a row without id_contenedor reaches the VO as
                // 0, not null.
                Integer idContenedor = rs.getInt(i++);
                String atrContenedor= rs.getString(i++);
                Boolean simplComun= rs.getBoolean(i++);

                resultados.add(new InfoSimplificacionVO(id,tabla,esquema,atributo,algoritmo, filtrable, divisible, campoDivisible, filtroInterseccion, idContenedor, atrContenedor, simplComun));
            }

            return resultados;
        }
        catch (SQLException e) {
            // Any SQL failure, including one partway through the rows, is rethrown as
            // InternalErrorException, and no partial list is returned.
            throw new InternalErrorException(e);
        }
        finally {
            // The result set is closed before the statement that produced it. Both calls run on
            // every exit, whether the method returns or throws.
            GeneralOperations.closeResultSet(rs);
            GeneralOperations.closeStatement(ps);
        }
    }

    /** Devuelve una VO InfoSimplificacion a partir de su nombre de tabla, esquema y atributo.
     *
     * @param con
     * @param tabla
     * @param esquema
     * @param atributo
     * @return
     * @throws InstanceNotFoundException
     * @throws InternalErrorException
     */
    public InfoSimplificacionVO findByTableSchemaAndAttribute(final Connection con, final String tabla,final String esquema,final String atributo) throws InstanceNotFoundException, InternalErrorException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        // tabla, esquema and atributo are all matched, and copied into the returned VO as given.
        String queryString = "SELECT id, algoritmo, filtrable, divisible, campo_divisible, filtro_interseccion, id_contenedor, atr_contenedor, simpl_comun  FROM " + schema + ".simplificacion_algoritmos "
                +"WHERE tabla = ? and esquema = ? and atributo = ?";

        try {
            ps = con.prepareStatement(queryString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

            int i = 1;
            ps.setString(i++, tabla);
            ps.setString(i++, esquema);
            ps.setString(i++, atributo);

            rs = ps.executeQuery();
            if (!rs.next()) { // Si no tenemos resultados lanzamos una excepcion
                throw new InstanceNotFoundException(tabla+","+atributo,
                        InfoSimplificacionVO.class.getName());
            }

            // Only the first matching row is read. If several rows share tabla, esquema and atributo,
            // there is no ORDER BY, so which one comes first is up to the database.
            i = 1;
            Integer id = rs.getInt(i++);
            String algoritmo = rs.getString(i++);
            Boolean filtrable = rs.getBoolean(i++);
            Boolean divisible = rs.getBoolean(i++);
            String campoDivisible = rs.getString(i++);
            Boolean filtroInterseccion = rs.getBoolean(i++);
            Integer idContenedor = rs.getInt(i++);
            String atrContenedor= rs.getString(i++);
            Boolean simplComun= rs.getBoolean(i++);

            InfoSimplificacionVO infoSimplificacion = new InfoSimplificacionVO(id,tabla,esquema,atributo,algoritmo, filtrable, divisible, campoDivisible, filtroInterseccion, idContenedor, atrContenedor, simplComun);

            return infoSimplificacion;
        }
        catch (SQLException e) {
            throw new InternalErrorException(e);
        }
        finally {
            GeneralOperations.closeResultSet(rs);
            GeneralOperations.closeStatement(ps);
        }
    }


    /** Devuelve una VO InfoSimplificacion a partir de su identificador unico.
     *
     * @param con
     * @param id
     * @return
     * @throws InstanceNotFoundException
     * @throws InternalErrorException
     */
    public InfoSimplificacionVO findById(final Connection con, final Integer id) throws InstanceNotFoundException, InternalErrorException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        // This SELECT lists atributo before esquema, unlike the other queries in this class, and
        // the reads below follow this order.
        String queryString = "SELECT tabla, atributo, esquema, algoritmo, filtrable,  divisible, campo_divisible, filtro_interseccion, id_contenedor, atr_contenedor, simpl_comun   FROM " + schema + ".simplificacion_algoritmos "
                + " WHERE id = ?";

        try {
            ps = con.prepareStatement(queryString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

            int i = 1;
            // id is unboxed here, so a null id throws NullPointerException before any query runs.
            ps.setInt(i++, id);

            rs = ps.executeQuery();
            if (!rs.next()) { // Si no tenemos resultados lanzamos una excepcion
                throw new InstanceNotFoundException("id = " + id,
                        InfoSimplificacionVO.class.getName());
            }

            i = 1;
            String tabla = rs.getString(i++);
            String atributo = rs.getString(i++);
            String esquema= rs.getString(i++);

            String algoritmo = rs.getString(i++);
            Boolean filtrable = rs.getBoolean(i++);
            Boolean divisible = rs.getBoolean(i++);
            String campoDivisible = rs.getString(i++);
            Boolean filtroInterseccion = rs.getBoolean(i++);
            Integer idContenedor = rs.getInt(i++);
            String atrContenedor= rs.getString(i++);
            Boolean simplComun= rs.getBoolean(i++);

            // The id stored in the VO is the argument, not a value read back from the row.
            InfoSimplificacionVO infoSimplificacion = new InfoSimplificacionVO(id,tabla,esquema,atributo,algoritmo, filtrable, divisible, campoDivisible, filtroInterseccion, idContenedor, atrContenedor, simplComun);

            return infoSimplificacion;
        }
        catch (SQLException e) {
            throw new InternalErrorException(e);
        }
        finally {
            GeneralOperations.closeResultSet(rs);
            GeneralOperations.closeStatement(ps);
        }
    }


    /** Devuelve una lista de InfoSimplificacion de aquellos atributos de las diferentes tablas que deben ser simplificados de forma comun por todas las fuentes.
     * @param con
     * @return lista de InfoSimplificacion de aquellos atributos de las diferentes tablas que deben ser simplificados de forma comun por todas las fuentes.
     */
    public List<InfoSimplificacionVO> getInfoSimplificacionComunesList(final Connection con) throws InstanceNotFoundException, InternalErrorException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        // Rows whose simpl_comun is NULL match neither this query nor the one in
        // getInfoSimplificacionNoComunesList.
        String queryString = "SELECT id, tabla, esquema, atributo, algoritmo, filtrable, divisible, campo_divisible, filtro_interseccion, id_contenedor, atr_contenedor , simpl_comun FROM " + schema + ".simplificacion_algoritmos "
                +"WHERE simpl_comun = true";

        try {
            ps = con.prepareStatement(queryString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rs = ps.executeQuery();

            int i;

            List<InfoSimplificacionVO> resultados = new ArrayList(); // Guardamos una lista para poder devolver mas de un valor.

            // Same column layout and NULL handling as getInfoSimplificacionList, so the two
            // mappings must change in step.
            while (rs.next()){
                i=1;
                Integer id = rs.getInt(i++);
                String tabla = rs.getString(i++);
                String esquema= rs.getString(i++);
                String atributo = rs.getString(i++);
                String algoritmo= rs.getString(i++);
                Boolean filtrable = rs.getBoolean(i++);
                Boolean divisible = rs.getBoolean(i++);
                String campoDivisible = rs.getString(i++);
                Boolean filtroInterseccion = rs.getBoolean(i++);
                Integer idContenedor = rs.getInt(i++);
                String atrContenedor= rs.getString(i++);
                Boolean simplComun= rs.getBoolean(i++);

                resultados.add(new InfoSimplificacionVO(id,tabla,esquema,atributo,algoritmo, filtrable,  divisible, campoDivisible, filtroInterseccion, idContenedor, atrContenedor, simplComun));
            }

            return resultados;
        }
        catch (SQLException e) {
            throw new InternalErrorException(e);
        }
        finally {
            GeneralOperations.closeResultSet(rs);
            GeneralOperations.closeStatement(ps);
        }
    }


    /** Devuelve una lista de InfoSimplificacion de aquellos atributos filtrables de las diferentes tablas que NO deben ser simplificados de forma comun por todas las fuentes (simplificacion local).
     *
     * @param con
     * @return
     */
    public List<InfoSimplificacionVO> getInfoSimplificacionNoComunesList(final Connection con) throws InstanceNotFoundException, InternalErrorException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        // Both conditions must hold. Rows with simpl_comun true, filtrable false, or either column
        // NULL are left out.
        String queryString = "SELECT id, tabla, esquema, atributo, algoritmo, filtrable, divisible, campo_divisible, filtro_interseccion, id_contenedor, atr_contenedor, simpl_comun FROM " + schema + ".simplificacion_algoritmos "
                +"WHERE simpl_comun = false and filtrable = true";

        try {
            ps = con.prepareStatement(queryString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rs = ps.executeQuery();

            int i;

            List<InfoSimplificacionVO> resultados = new ArrayList(); // Guardamos una lista para poder devolver mas de un valor.

            // An empty match gives an empty list, not InstanceNotFoundException.
            while (rs.next()){
                i=1;
                Integer id = rs.getInt(i++);
                String tabla = rs.getString(i++);
                String esquema= rs.getString(i++);
                String atributo = rs.getString(i++);
                String algoritmo= rs.getString(i++);
                Boolean filtrable = rs.getBoolean(i++);
                Boolean divisible = rs.getBoolean(i++);
                String campoDivisible = rs.getString(i++);
                Boolean filtroInterseccion = rs.getBoolean(i++);
                Integer idContenedor = rs.getInt(i++);
                String atrContenedor= rs.getString(i++);
                Boolean simplComun= rs.getBoolean(i++);

                resultados.add(new InfoSimplificacionVO(id,tabla,esquema,atributo,algoritmo, filtrable, divisible, campoDivisible, filtroInterseccion, idContenedor, atrContenedor, simplComun));
            }

            return resultados;
        }
        catch (SQLException e) {
            throw new InternalErrorException(e);
        }
        finally {
            GeneralOperations.closeResultSet(rs);
            GeneralOperations.closeStatement(ps);
        }
    }

}
