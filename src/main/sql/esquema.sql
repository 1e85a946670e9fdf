-- Esquema de la base de datos de webvolcado (PostgreSQL 15 + PostGIS 3).
-- Cárguese en una base de datos que ya tenga la extensión postgis.

CREATE EXTENSION IF NOT EXISTS postgis;

-- PostGIS 3 ya no tiene asText ni GeomFromText, que llaman las consultas de GeometryDAO
CREATE OR REPLACE FUNCTION astext(geometry) RETURNS text
    AS 'SELECT ST_AsText($1)' LANGUAGE sql IMMUTABLE STRICT;
CREATE OR REPLACE FUNCTION geomfromtext(text, integer) RETURNS geometry
    AS 'SELECT ST_GeomFromText($1, $2)' LANGUAGE sql IMMUTABLE STRICT;

CREATE SCHEMA IF NOT EXISTS aplicaciones;
CREATE SCHEMA IF NOT EXISTS municipal;

-- Usuarios con acceso y su grupo (UserDAO)
CREATE TABLE aplicaciones.usuario_grupo (
    cod_usuario varchar(50) NOT NULL,
    cod_grupo   varchar(50) NOT NULL
);

-- Capas y atributos geométricos que se simplifican (InfoSimplificacionDAO)
CREATE TABLE aplicaciones.simplificacion_algoritmos (
    id                  serial PRIMARY KEY,
    tabla               varchar(100) NOT NULL,
    esquema             varchar(100) NOT NULL,
    atributo            varchar(100) NOT NULL,
    algoritmo           varchar(100) NOT NULL,
    filtrable           boolean,
    divisible           boolean,
    campo_divisible     varchar(100),
    filtro_interseccion boolean,
    id_contenedor       integer,
    atr_contenedor      varchar(100),
    simpl_comun         boolean
);

-- Municipios (MunicipiosDAO) y sus límites, contenedores de otras capas (GeometryDAO)
CREATE TABLE municipal.municipios (
    geoid       serial PRIMARY KEY,
    fase        varchar(4),
    provincia   varchar(2),
    municipio   varchar(3),
    geometria   geometry,
    geometria_1 geometry,
    geometria_2 geometry,
    geometria_3 geometry,
    geometria_4 geometry
);

-- Carreteras (GeometryDAO.findCarreteras)
CREATE TABLE municipal.carreteras (
    geoid       serial PRIMARY KEY,
    fase        varchar(4),
    provincia   varchar(2),
    municipio   varchar(3),
    cod_carrt   varchar(20),
    titular     varchar(2),
    geometria   geometry,
    geometria_1 geometry,
    geometria_2 geometry,
    geometria_3 geometry,
    geometria_4 geometry
);
