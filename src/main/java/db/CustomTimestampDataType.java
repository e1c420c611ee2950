/*
 * DbUnit data type for TIMESTAMP columns. typeCast turns dataset cell values into
 * java.sql.Timestamp. It passes null and NO_VALUE through as null, keeps a Timestamp as it is,
 * converts a Date or a Long of milliseconds, and tries a string against several text forms in
 * turn. setSqlValue sends every value through typeCast before binding it, and getSqlValue reads
 * the column back as a Timestamp.
 */
package db;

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

/**
 * Reads timestamp cells of the datasets in the forms CustomDateDataType reads dates.
 */
public class CustomTimestampDataType extends AbstractDataType {
  public CustomTimestampDataType() {
    // Registers under the name TIMESTAMP with JDBC type TIMESTAMP. The last argument marks the
    // type as not numeric.
    super("TIMESTAMP", Types.TIMESTAMP, Timestamp.class, false);
  }

  public Object typeCast(Object value) throws TypeCastException {
    if (value == null || value == ITable.NO_VALUE) {
      return null;
    } else if (value instanceof Timestamp) {
      return value;
    } else if (value instanceof java.util.Date) {
      return new Timestamp(((java.util.Date) value).getTime());
    } else if (value instanceof Long) {
      return new Timestamp((Long) value);
    } else if (value instanceof String) {
      String stringValue = (String) value;
      try {
        // Tried first, for the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...]. Fractional seconds
        // are kept.
        return Timestamp.valueOf(stringValue);
      } catch (IllegalArgumentException e) {
        // try the other forms
      }
      // A string of exactly 10 characters is tried as yyyy-mm-dd, which gives midnight in the
      // JVM's time zone.
      if (stringValue.length() == 10) {
        try {
          return new Timestamp(java.sql.Date.valueOf(stringValue).getTime());
        } catch (IllegalArgumentException e) {
          // try the other forms
        }
      }
      // Strings of up to 14 characters are tried as milliseconds since the epoch.
      // NumberFormatException is a subclass of IllegalArgumentException, so the catch handles a
      // string that is not a number.
      if (stringValue.length() <= 14) {
        try {
          return new Timestamp(Long.parseLong(stringValue));
        } catch (IllegalArgumentException e) {
          // try the other forms
        }
      }
      // The patterns are tried in order, each with a new lenient formatter in the JVM's default
      // time zone. The first pattern that parses wins.
      for (String pattern : new String[] {"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm a", "yyyy-MM-dd HH:mm:ss"}) {
        try {
          return new Timestamp(new SimpleDateFormat(pattern).parse(stringValue).getTime());
        } catch (ParseException e) {
          // try the next pattern
        }
      }
    }
    // Reached for types that are not handled and for strings that match no form.
    throw new TypeCastException(value, this);
  }

  @Override
  public boolean isDateTime() {
    return true;
  }

  @Override
  public Object getSqlValue(int column, ResultSet resultSet) throws SQLException, TypeCastException {
    Timestamp value = resultSet.getTimestamp(column);
    // wasNull is checked as well, so a SQL NULL is reported as null.
    if (value == null || resultSet.wasNull()) {
      return null;
    }
    return value;
  }

  @Override
  public void setSqlValue(Object value, int column, PreparedStatement statement) throws SQLException, TypeCastException {
    // Because of typeCast, any form it accepts, including strings and Longs, can be bound. A value
    // it cannot convert throws TypeCastException before anything is bound.
    statement.setTimestamp(column, (Timestamp) typeCast(value));
  }
}
