/*
 * Converts dataset values to java.sql.Date for DbUnit DATE columns. typeCast accepts nulls, dates,
 * timestamps, millisecond longs and several string forms. Reading returns the column as a
 * timestamp, and writing passes the value through typeCast before binding it as a date.
 */
package db;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.dbunit.dataset.ITable;
import org.dbunit.dataset.datatype.AbstractDataType;
import org.dbunit.dataset.datatype.TypeCastException;

public class CustomDateDataType extends AbstractDataType {
  public CustomDateDataType() {
    // The false flag marks the type as non-numeric.
    super("DATE", Types.DATE, Date.class, false);
  }
  
  public Object typeCast(Object value) throws TypeCastException {
    // NO_VALUE is DbUnit's marker for an absent column and is handled like null.
    if (value == null || value == ITable.NO_VALUE) {
      return null;
    } else if (value instanceof java.sql.Date) {
      return value;
    } else if (value instanceof java.sql.Timestamp) {
      java.sql.Timestamp psValue = (java.sql.Timestamp) value;
      return new java.sql.Date(psValue.getTime());
    } else if (value instanceof Long) {
      Long longValue = (Long) value;

      return new Date(longValue);
    } else if (value instanceof String) {

      String stringValue = (String) value;

      // Ten characters is the length of an ISO date such as 2020-01-31, which Date.valueOf parses;
      // a parse failure falls through to the next forms.
      if (stringValue.length() == 10) {
      try {
        long longValue = java.sql.Date.valueOf(stringValue).getTime();
        return new java.sql.Date(longValue);
      } catch (IllegalArgumentException e) {
        // do nothing
      }
      }

      // Strings of at most 14 characters are tried as epoch milliseconds, so 86400000 gives one
      // day after the epoch; NumberFormatException is caught as an IllegalArgumentException.
      if (stringValue.length() > 14) {
        // do nothing
      } else {
        try {
          long longValue = Long.parseLong(stringValue);
          return new java.sql.Date(longValue);
        } catch (IllegalArgumentException e) {
          // do nothing
        }
      }
      
      try {
        String[] formatterStrings = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm a", "yyyy-MM-dd HH:mm:ss"};

        // The patterns are tried in order and the first successful parse wins; because parse may
        // stop before the end of the text, a value with seconds already matches the first pattern.
        for (int i = 0; i < formatterStrings.length; i++) {
          SimpleDateFormat f = new SimpleDateFormat(formatterStrings[i]);
          try {
            return new java.sql.Date(f.parse(stringValue).getTime());
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }
      } catch (IllegalArgumentException e) {
        throw new TypeCastException(value, this, e);
      }
    }

    // Reached for value classes not handled above and for strings that no form could parse.
    throw new TypeCastException(value, this);
  }

  @Override
  public boolean isDateTime() {
    return true;
  }

  @Override
  public Object getSqlValue(int column, ResultSet resultSet) throws SQLException, TypeCastException {
    // Reads the column as a Timestamp rather than a Date; SQL NULL yields null.
    Timestamp value = resultSet.getTimestamp(column);
    if (value == null || resultSet.wasNull()) {
      return null;
    }
    return value;
  }

  @Override
  public void setSqlValue(Object value, int column, PreparedStatement statement) throws SQLException, TypeCastException {
    {
      // Null and NO_VALUE are bound as a null Date; anything typeCast rejects raises
      // TypeCastException before binding.
      statement.setDate(column, (java.sql.Date) typeCast(value));
    }
  }
}
