/*
 * Reads and writes geometry columns of schema-qualified tables over a JDBC Connection owned by the
 * caller, converting between database geometries and JTS Geometry through WKT text. The query
 * methods build SQL with private helpers that emit one "?" per filter value, then bind the values
 * in the same iteration order, so clause and bindings stay aligned. find and findCarreteras return
 * lists of GeometryVO, findByVariableParameters returns one, findParametersByGeoId returns column
 * values, and update writes a geometry into a level-suffixed column. SQL and WKT parse errors
 * become InternalErrorException, and statements and result sets are closed in finally blocks.
 */
package es.selrador.eiel.webvolcado.model.dao;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jts.io.WKTWriter;

import es.selrador.eiel.webvolcado.model.util.GlobalValues;
import es.udc.geosimplifier.model.vo.GeometryVO;
import es.udc.lbd.eiel.util.exceptions.InstanceNotFoundException;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.GeneralOperations;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class GeometryDAO {
    
    /**
     * Default floating precision model and SRID 0, so parsed geometries carry SRID 0; update
     * supplies GlobalValues.SRID in the SQL instead.
     */
    private static GeometryFactory factory = new GeometryFactory(new PrecisionModel(), 0);
    
    private static WKTReader geometryReader = new WKTReader(factory);
	private static WKTWriter geometryWriter = new WKTWriter();
    
    public GeometryDAO() {
        super();
    }
     
	/**
	 * Returns the rows of phase '2000' and province '15', limited to the given municipios unless
	 * allMunicipios is true or the collection is empty; municipios may be null only when
	 * allMunicipios is true, since size() is called otherwise.
	 */
	public List<GeometryVO> find(Connection connection, String tabla, String esquema, String atributoGeog, Collection municipios, boolean allMunicipios)
			throws InstanceNotFoundException, InternalErrorException {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List geometryVOs = new ArrayList();
		String queryFilter = createWhereClauseFromMunicipios(municipios, allMunicipios);
		
		try { 

            String queryString =" SELECT geoId, asText("+ atributoGeog+") "
                                + " FROM \""+ esquema + "\"." + tabla
                                + " WHERE fase = '2000' and provincia = '15' ";                                
            
            // The filter is added and bound under the same condition, so placeholders match bound
            // values; e.g. {"A","B","C"} adds "(municipio = ? or municipio = ? or municipio = ?)"
            // bound to A, B, C in toArray order.
            if (!(allMunicipios) && (municipios.size()!=0))
            	queryString += " and " + queryFilter;

            // Only the "carreteras" table gets the extra titular restriction to ES, CA or PR.
            if (tabla.equals("carreteras"))
            	queryString += " and (titular = 'ES' or titular = 'CA' or titular = 'PR')";
       
            preparedStatement = connection.prepareStatement(queryString);

            int i = 1;
            if (!(allMunicipios) && (municipios.size()!=0)) {
            	// toArray into a String array requires every element to be a String.
            	String[] municipiosArray = (String[]) municipios.toArray(new String[0]);
            	for (int m = 0; m < municipiosArray.length; m++) {
            		preparedStatement.setString(i++, municipiosArray[m]);
            	}
            }
            resultSet = preparedStatement.executeQuery();
            while(resultSet.next()) {
                Integer geoId = new Integer(resultSet.getInt(1));
                Geometry geometry = null;
                
    			// asText output is read as a character stream; a null value means no geometry, and
    			// that row is left out of the result rather than added with a null geometry.
    			Reader geomReader = resultSet.getCharacterStream(2);
                if (geomReader!=null) {
        			geometry = geometryReader.read(geomReader);
                    geometryVOs.add(new GeometryVO(geoId, geometry));
                }
            }
    
            return geometryVOs;
            
        } catch (ParseException e) {
			throw new InternalErrorException(e);

		} catch (SQLException e) {
			throw new InternalErrorException(e);
		
		} finally {
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(preparedStatement);
		}

	}
	
	/**
	 * Same query as find, but the optional filter is on cod_carrt values from carreteras instead
	 * of municipio.
	 */
	public List<GeometryVO> findCarreteras(Connection connection, String tabla, String esquema, String atributoGeog, Collection carreteras, 
			boolean allCarreteras) throws InstanceNotFoundException, InternalErrorException {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List geometryVOs = new ArrayList();
		String queryFilter = createWhereClauseFromCarreteras(carreteras, allCarreteras);
		
		try { 
            String queryString =" SELECT geoId, asText("+ atributoGeog+") "
                                + " FROM \""+ esquema + "\"." + tabla
                                + " WHERE fase = '2000' and provincia = '15' ";
            
            if (!(allCarreteras) && (carreteras.size()!=0))
            	queryString += " and " + queryFilter;
            
            if (tabla.equals("carreteras"))
            	queryString += " and (titular = 'ES' or titular = 'CA' or titular = 'PR')";
            
            preparedStatement = connection.prepareStatement(queryString);

            int i = 1;
            if (!(allCarreteras) && (carreteras.size()!=0)) {
            	String[] carreterasArray = (String[]) carreteras.toArray(new String[0]);
            	for (int c = 0; c < carreterasArray.length; c++) {
            		preparedStatement.setString(i++, carreterasArray[c]);
            	}
            }
            resultSet = preparedStatement.executeQuery();
            while(resultSet.next()) {
                Integer geoId = new Integer(resultSet.getInt(1));
                Geometry geometry = null;
                
    			Reader geomReader = resultSet.getCharacterStream(2);
                if (geomReader!=null) {
        			geometry = geometryReader.read(geomReader);
                    geometryVOs.add(new GeometryVO(geoId, geometry));
                }
            }
    
            return geometryVOs;
            
        } catch (ParseException e) {
			throw new InternalErrorException(e);

		} catch (SQLException e) {
			throw new InternalErrorException(e);
		
		} finally {
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(preparedStatement);
		}

	}
	
	/**
	 * Writes into the column named atributoGeog + "_" + nivel, e.g. "geom" and 2 give "geom_2",
	 * for the row with the VO's geoId.
	 */
	public void update(Connection connection, String tabla, String esquema, String atributoGeog, Integer nivel, 
				GeometryVO geometryVO) throws InstanceNotFoundException, InternalErrorException {

		PreparedStatement preparedStatement = null;

		try {
			
			String queryString;
			// An empty GeometryCollection or a null geometry stores NULL; any other geometry is
			// sent as WKT and rebuilt by GeomFromText with GlobalValues.SRID.
			if (geometryVO == null || isMultiGeometryEmpty(geometryVO) || geometryVO.getGeometry()==null) {
		        queryString = " UPDATE \"" + esquema + "\"." + tabla
                            + " SET " + atributoGeog + "_" + nivel + " = NULL WHERE geoId = ?";
				
				preparedStatement = connection.prepareStatement(queryString);
				int i = 1;
				preparedStatement.setInt(i++, geometryVO.getGeoId());

			} else {
	            queryString = " UPDATE \""+ esquema + "\"." + tabla
							+ " SET " + atributoGeog + "_" + nivel + " = GeomFromText(?, "+ GlobalValues.SRID +" ) "
                            + " WHERE geoId = ?";

				preparedStatement = connection.prepareStatement(queryString);
				int i = 1;
				preparedStatement.setString(i++, geometryWriter.write(geometryVO.getGeometry()));
	            preparedStatement.setInt(i++, geometryVO.getGeoId());
			}

			// Exactly one row must change: 0 raises InstanceNotFoundException, more than 1 raises
			// an SQLException that the catch below wraps; the update has already run by then, so
			// undoing it rests on the caller's transaction.
			int updatedRows = preparedStatement.executeUpdate();
	
	        // Check update
	        if (updatedRows == 0) {
	            throw new InstanceNotFoundException(geometryVO.getGeoId(),geometryVO.getClass() .getName());
	        } else if (updatedRows > 1) {
	            throw new SQLException("Duplicate row for identifier = '" + geometryVO.getGeoId()+ "' in table " + tabla);
	        }
	        
	        System.out.println(">>>>>>> Sentencia Update Ejecutada");
			System.out.println(preparedStatement.toString());
	        
        } catch (SQLException e) {
        	// On failure the statement and stack trace go to standard output before the error is
        	// wrapped.
        	System.out.println(">>>>>>> Sentencia Update que falló");
			System.out.println(preparedStatement);
			
			e.printStackTrace();
			throw new InternalErrorException(e);

		} finally {
			GeneralOperations.closeStatement(preparedStatement);
		}

	}
	
	/**
	 * Looks up one geometry by equality on every key of parameters, with no province filter; e.g.
	 * {"municipio"="030"} gives "fase = '2000' and municipio = ?" bound to "030".
	 */
	public GeometryVO findByVariableParameters(Connection connection, String tabla, String esquema, String atributoGeog, HashMap parameters)
			throws InstanceNotFoundException, InternalErrorException {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		GeometryVO geometryVO = null;
		String queryFilter = createWhereClauseFromHashMap(parameters);

		try { 

            String queryString =" SELECT geoId, asText("+ atributoGeog+") "
                                + " FROM \""+ esquema + "\"." + tabla
                                + " WHERE fase = '2000' and "+ queryFilter;
            
            preparedStatement = connection.prepareStatement(queryString);

            int i = 1;
            // Iterates the same unmodified HashMap as createWhereClauseFromHashMap, so values bind
            // in key order; each value is bound as String.valueOf, so a null value becomes the
            // text "null".
            for (Iterator it = parameters.keySet().iterator(); it.hasNext();) {
            	preparedStatement.setString(i++, String.valueOf(parameters.get(it.next())));
            }

            resultSet = preparedStatement.executeQuery();

            // No match raises InstanceNotFoundException; only the first row is read and any
            // further rows are ignored.
            if (!resultSet.next()) {
                throw new InstanceNotFoundException("tabla = "+tabla, 
                        GeometryVO.class.getName());
            }
            
            Geometry geometry;

            i = 1;

            Integer geoId = new Integer(resultSet.getInt(i++));
            
			Reader geomReader = resultSet.getCharacterStream(i++);
            // Returns null when the found row has no geometry text.
            if (geomReader!=null) {
    			geometry = geometryReader.read(geomReader);
                geometryVO = new GeometryVO(geoId, geometry);
            }
    
            return geometryVO;
            
        } catch (ParseException e) {
			throw new InternalErrorException(e);

		} catch (SQLException e) {
			throw new InternalErrorException(e);
		
		} finally {
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(preparedStatement);
		}

	}
	
	/**
	 * Returns the values of the named columns for the phase '2000' row with this geoId, keyed by
	 * column name.
	 */
	public HashMap findParametersByGeoId(Connection connection, String tabla, String esquema, Integer geoId, Vector parameters)
			throws InstanceNotFoundException, InternalErrorException {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap paramValues = new HashMap();
		String querySelect = createSelectClause(parameters);

		try { 
			String queryString = " SELECT " + querySelect + " "
								+" FROM \""+ esquema + "\"." + tabla
                                +" WHERE fase = '2000' and geoId = ? ";
            
            preparedStatement = connection.prepareStatement(queryString);

            int i = 1;
            preparedStatement.setInt(i++, geoId.intValue());

            resultSet = preparedStatement.executeQuery();

            if (!resultSet.next()) {
                throw new InstanceNotFoundException("tabla = "+tabla, 
                        GeometryVO.class.getName());
            } 
            resultSet.getMetaData();
            // Column p+1 belongs to parameters.get(p) because createSelectClause joins the Vector
            // in the same order; e.g. ["municipio","nucleo"] selects "municipio , nucleo".
            for(int p = 0; p < parameters.size() ; p++){
            	paramValues.put(parameters.get(p), resultSet.getObject(p+1));
            }
            return paramValues;
            
        } catch (SQLException e) {
			throw new InternalErrorException(e);
		
		} finally {
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(preparedStatement);
		}

	}
	
	// Métodos Privados
	private String createWhereClauseFromMunicipios(Collection municipios, boolean allMunicipios) {
		// Null, empty or allMunicipios yields "". For n values it emits the first term, n-2 middle
		// terms from the loop and a closing term; e.g. n=2 gives "(municipio = ? or municipio =
		// ?)", and n=1 gives the bare "municipio = ?".
		String filter = "";
		
		if (municipios == null) {
			return "";
		}
		if (municipios.size() == 0){
			return "";
		}
		if (!(allMunicipios)) {
			String[] municipiosArray = (String[]) municipios.toArray(new String[0]); 
			if (municipiosArray.length != 1){	
				filter = "(municipio = ? or ";	
				for (int i = 1; i < municipiosArray.length - 1; i++) {
					filter += "municipio = ? or ";
				}
				filter += "municipio = ?)";
			}else{
				filter = "municipio = ?";
			}
		}
		return filter;
	}

	/**
	 * Same placeholder construction as for municipios, on column cod_carrt; its output must be
	 * bound with exactly carreteras.size() values.
	 */
	private String createWhereClauseFromCarreteras(Collection carreteras, boolean allCarreteras) {

		String filter = "";
		if(carreteras==null) {
			return "";
		}
		if (carreteras.size()==0){
			return "";
		}
		if (!(allCarreteras)) {
			String[] carreterasArray = (String[]) carreteras.toArray(new String[0]);
			if (carreterasArray.length != 1){	
				
				filter = "(cod_carrt = ? or ";
				
				for (int i = 1; i < carreterasArray.length - 1; i++) {
					filter += "cod_carrt = ? or ";
				}
				
				filter += "cod_carrt = ?)";
				
			}else{
				filter = "cod_carrt = ?";
			}
		}
		return filter;

	}
	
	/**
	 * Joins each key as "key = ?" with " and "; keys must be Strings, and an empty map yields "".
	 */
	private String createWhereClauseFromHashMap(HashMap parameters) {
		String queryFilter = "";
		for(Iterator i = parameters.keySet().iterator(); i.hasNext();) {
			String parameter = (String) i.next();
			queryFilter += parameter + " = ?";
			if(i.hasNext()) {
				queryFilter += " and ";
			}
		}
		return queryFilter;
	}
	
	/**
	 * Joins the column names with " , " in Vector order; names are inserted into the SQL as given.
	 */
	private String createSelectClause(Vector parameters) {
		String querySelect = "";
		for(Iterator i = parameters.iterator(); i.hasNext();) {
			String parameter = (String) i.next();
			querySelect += parameter;
			if(i.hasNext()) {
				querySelect += " , ";
			}
		}
		return querySelect;
	}
	
	/**
	 * True only for a GeometryCollection (including its multi-geometry subclasses) with zero
	 * members; a null or non-collection geometry gives false.
	 */
	private boolean isMultiGeometryEmpty(GeometryVO geometryVO) {
		
		boolean isMultiGeometryEmpty = false;
		Geometry geom = geometryVO.getGeometry();
		
		if (geom instanceof GeometryCollection) {
			if (((GeometryCollection) geom).getNumGeometries()==0) {
				isMultiGeometryEmpty = true;
			}
		}
		
		return isMultiGeometryEmpty;
	}
}
