/*
 * Array user type for String[] values, with "varchar" as its database type.
 */
package hibernate;

import java.util.Arrays;

import org.hibernate.HibernateException;

public class StringArrayUserType extends AbstractArrayUserType<String[]> {
    @Override
    protected String getDatabaseType() {
        return "varchar";
    }

    @Override
    public Class<String[]> returnedClass() {
        return String[].class;
    }

    @Override
    public Object deepCopy(Object value) throws HibernateException {
        // Copying the array suffices because Strings are immutable; null or any non-String[] value
        // yields an empty array.
        return value instanceof String[] ? Arrays.copyOf((String[]) value, ((String[])value).length) : new String[0];
    }
}
