/*
 * Base for Hibernate UserTypes that map Java object arrays to SQL ARRAY columns. A subclass
 * supplies the SQL element type name, the returned class and deepCopy. Values are read with
 * ResultSet.getArray and written with Connection.createArrayOf. Equality and hashing compare array
 * contents, and caching and merging always go through deepCopy, so Hibernate never shares one
 * array instance between an entity and its snapshots.
 */
package hibernate;

import java.io.Serializable;
import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * Maps a Java array to a PostgreSQL array column of getDatabaseType().
 */
public abstract class AbstractArrayUserType<T> implements UserType {

    /**
     * The element type name handed to createArrayOf when a value is written.
     */
    protected abstract String getDatabaseType();

    @Override
    public abstract Class<T> returnedClass();

    @Override
    public int[] sqlTypes() {
        return new int[] {Types.ARRAY};
    }

    @Override
    public boolean equals(Object x, Object y) throws HibernateException {
        // Wrapping each value in a one-element array lets deepEquals compare array contents and
        // treat nulls correctly. For example, two separate arrays that both hold "a" and "b" are
        // equal, and null equals only null.
        return Arrays.deepEquals(new Object[] {x}, new Object[] {y});
    }

    @Override
    public int hashCode(Object x) throws HibernateException {
        // Uses the same wrapping as equals, so arrays with equal contents also get equal hash
        // codes.
        return Arrays.deepHashCode(new Object[] {x});
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws HibernateException, SQLException {
        // Only the first column name is used, because the type maps to a single ARRAY column.
        Array array = rs.getArray(names[0]);
        return array == null ? null : array.getArray();
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.ARRAY);
        } else {
            // A non-null value must be an Object[], such as String[] or Integer[], because of this
            // cast. An array of primitives throws ClassCastException.
            st.setArray(index, st.getConnection().createArrayOf(getDatabaseType(), (Object[]) value));
        }
    }

    @Override
    public boolean isMutable() {
        // Declared mutable, so Hibernate snapshots values through deepCopy and finds changes made
        // to an array in place by comparing contents.
        return true;
    }

    @Override
    public Serializable disassemble(Object value) throws HibernateException {
        // Used for the second-level cache. The copy has to be Serializable, or this cast fails.
        return (Serializable) deepCopy(value);
    }

    @Override
    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        return deepCopy(cached);
    }

    @Override
    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        // On merge the target array is not reused; a copy of the original takes its place.
        return deepCopy(original);
    }
}
