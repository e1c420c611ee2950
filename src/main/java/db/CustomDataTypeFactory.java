/*
 * Supplies DbUnit with PostgreSQL data types, but returns the custom timestamp and date types for
 * TIMESTAMP and DATE columns; every other SQL type goes to the inherited factory.
 */
package db;

import java.sql.Types;

import org.dbunit.dataset.datatype.DataType;
import org.dbunit.dataset.datatype.DataTypeException;
import org.dbunit.ext.postgresql.PostgresqlDataTypeFactory;

public class CustomDataTypeFactory extends PostgresqlDataTypeFactory {

  @Override
  public DataType createDataType(int sqlType, String sqlTypeName) throws DataTypeException {

    if (sqlType == Types.TIMESTAMP) {
      return new CustomTimestampDataType();
    }
    if (sqlType == Types.DATE) {
      return new CustomDateDataType();
    }

    return super.createDataType(sqlType, sqlTypeName);
  }
}
